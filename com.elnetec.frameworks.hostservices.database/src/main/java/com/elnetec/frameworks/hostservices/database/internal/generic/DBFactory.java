/*
 * Abstract factory pairing a database type string with matching connection and table processors;
 * RequestProcessor takes its two processors and its type from one instance.
 */
package com.elnetec.frameworks.hostservices.database.internal.generic;

public abstract class DBFactory
{
	protected String m_DatabaseType;
	
	public DBFactory(String databaseType)
	{
		m_DatabaseType = databaseType;
	}
	
	public String getDatabaseType()
	{
		return m_DatabaseType;
	}
	
	public abstract ConnectionProcessor createConnectionProcessor();
	public abstract TableProcessor createTableProcessor();
}
