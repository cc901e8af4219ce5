/*
 * Picks a row set writer from a database product name: exact matches select the SQL Server, Sybase
 * or Oracle writers, a "DB2" prefix selects the DB2 LUW writer, and any other name gets the base
 * CachedRowSetWriter.
 */
package com.elnetec.frameworks.hostservices.database.cachedrowset.impl;

import com.elnetec.frameworks.hostservices.database.cachedrowset.RowSetWriter;

public class CachedRowSetWritterFactory 
{
    public static RowSetWriter createRowSetFieldFactory(String dbmsProduct) 
    {
        // Matching is case-sensitive, so "Microsoft SQL Server" and lowercase "sql server" reach
        // different writers; a null name throws NullPointerException here.
        if (dbmsProduct.equals("Microsoft SQL Server"))
        {
           return new SQLCachedRowSetWriter();
        }
        else if (dbmsProduct.equals("sql server") || dbmsProduct.equals("ASE"))
        {
           return new SybaseCachedRowSetWriter();
        }
        else if (dbmsProduct.equals("Oracle"))
        {
           return new OracleCachedRowSetWriter();
        }
        else if (dbmsProduct.startsWith("DB2"))
        {
            return new DB2LUWCachedRowSetWriter();
        }

        //If unrecognized DBMS, use default CachedRowSetWriter
        return new CachedRowSetWriter();
    }
}
