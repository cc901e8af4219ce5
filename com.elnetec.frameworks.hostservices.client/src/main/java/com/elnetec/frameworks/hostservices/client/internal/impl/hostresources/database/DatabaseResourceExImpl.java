/*
 * Gives database resources the IDatabaseResourceEx type on top of the shared HostResourceExImpl
 * behaviour, and that type is what the database factory's instanceof checks accept for schema and
 * table types. The constructor passes the token and name through unchanged.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.database;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.database.IDatabaseResourceEx;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceExImpl;

/**
 * Default implementation of the 'IDatabaseResourceEx' interface.
 */
class DatabaseResourceExImpl extends HostResourceExImpl implements
		IDatabaseResourceEx 
{
	
	/**
	 * Constructor
	 * @param hrToken
	 * @param databaseName
	 */
	public DatabaseResourceExImpl(IHostResourceToken hrToken, String databaseName)
	{
		super(hrToken, databaseName);
	}	
}
