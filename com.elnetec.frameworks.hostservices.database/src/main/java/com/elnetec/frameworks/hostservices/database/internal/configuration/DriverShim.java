package com.elnetec.frameworks.hostservices.database.internal.configuration;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Hands every call on to a JDBC driver loaded by another class loader, so that
 * DriverManager, which only serves drivers visible to the caller, accepts it.
 */
public class DriverShim implements Driver
{
	private final Driver m_Driver;

	public DriverShim(Driver driver)
	{
		m_Driver = driver;
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		return m_Driver.connect(url, info);
	}

	public boolean acceptsURL(String url) throws SQLException
	{
		return m_Driver.acceptsURL(url);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
	{
		return m_Driver.getPropertyInfo(url, info);
	}

	public int getMajorVersion()
	{
		return m_Driver.getMajorVersion();
	}

	public int getMinorVersion()
	{
		return m_Driver.getMinorVersion();
	}

	public boolean jdbcCompliant()
	{
		return m_Driver.jdbcCompliant();
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		return m_Driver.getParentLogger();
	}
}
