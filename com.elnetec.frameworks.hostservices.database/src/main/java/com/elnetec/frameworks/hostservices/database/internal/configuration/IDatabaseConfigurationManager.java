package com.elnetec.frameworks.hostservices.database.internal.configuration;

import java.util.SortedSet;

/**
 * The Database Configuration Manager Interface
 */
public interface IDatabaseConfigurationManager
{
   /**
    * DB2 Connection Type
    */
   public static final String CONNECTION_TYPE_DB2 = "DB2";
   /**
    * Oracle Connection Type
    */
   public static final String CONNECTION_TYPE_ORACLE = "ORACLE";
   /**
    * SQL Server Connection Type
    */
   public static final String CONNECTION_TYPE_SQLSERVER = "SQLSERVER";
   /**
    * Sybase Connection Type
    */
   public static final String CONNECTION_TYPE_SYBASE = "SYBASE";
   /**
    * UDB Connection Type
    */
   public static final String CONNECTION_TYPE_UDB = "UDB";
   /**
    * Derby Connection Type
    */
   public static final String CONNECTION_TYPE_DERBY = "DERBY";

   /**
    * Determines if the specified Database Connection Type is supported
    * @param connectionType Database Connection Type
    * @return True if supported, false if not
    */
   boolean isDatabaseConnectionTypeSupported(String connectionType);

   /**
    * Retrieves a set of Database Connection Types that are supported
    * @return Set of Database Connection Types
    */
   SortedSet<String> getSupportedDatabaseConnectionTypes();

   /**
    * Retrieves the driver class name for the specified Database Connection Type
    * @param connectionType Database Connection Type
    * @return Driver Class Name (may be null)
    */
   String getDriverClassNameForConnectionType(String connectionType);

   /**
    * Registers the driver file at the given full path as supplying the named driver class. The
    * boolean reports whether registration took place.
    */
   boolean registerDriverFile(String fullFilePath, String driverClassName);

   /**
    * Drops every driver file registered through registerDriverFile.
    */
   void clearRegisteredDriverFiles();
}
