/*
 * Stand-in for the DB2 JDBC driver, under the class name the code loads: the stand-in driver of
 * the database servers (com.elnetec.stubs.jdbc.DatabaseServerDriver).
 */
package com.ibm.db2.jcc;

import com.elnetec.stubs.jdbc.DatabaseServerDriver;

public class DB2Driver extends DatabaseServerDriver {
}
