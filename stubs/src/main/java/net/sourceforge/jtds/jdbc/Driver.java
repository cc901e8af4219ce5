/*
 * Stand-in for the jTDS JDBC driver (SQL Server and Sybase), under the class name the code loads:
 * the stand-in driver of the database servers (com.elnetec.stubs.jdbc.DatabaseServerDriver).
 */
package net.sourceforge.jtds.jdbc;

import com.elnetec.stubs.jdbc.DatabaseServerDriver;

public class Driver extends DatabaseServerDriver {
}
