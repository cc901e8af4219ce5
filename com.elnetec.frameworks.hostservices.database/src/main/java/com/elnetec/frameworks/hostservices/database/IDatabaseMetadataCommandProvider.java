package com.elnetec.frameworks.hostservices.database;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

import java.util.Properties;
import java.util.Vector;

/**
 * An implementation of this interface can be made to provide the Database plugin with a
 * {@link Vector<Properties> vector of properties} in response to a query for the columns of a table
 * described by a given schema name and table name.
 */
public interface IDatabaseMetadataCommandProvider {

	/**
	 * Each element of the returned vector describes one column of the table named by schemaName
	 * and tableName, on the host that hostURI identifies.
	 */
	Vector<Properties> getTableColumnProperties(IHostURI hostURI, String schemaName, String tableName)
			throws HostServicesCoreException;

	String getDatabaseType(IHostURI hostURI, String databaseName) throws HostServicesCoreException;
}
