/*
 * Stand-in for the Oracle JDBC driver, under the class name the code loads: the stand-in driver of
 * the database servers (com.elnetec.stubs.jdbc.DatabaseServerDriver).
 */
package oracle.jdbc;

import com.elnetec.stubs.jdbc.DatabaseServerDriver;

public class OracleDriver extends DatabaseServerDriver {
}
