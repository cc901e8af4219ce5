package com.elnetec.frameworks.hostservices.client.extended.api.hosts;

/**
 * Extended interface (see {@link IDatabaseHost}) to represent a Database server host system.
 *
 */
public interface IDatabaseHostEx extends IHostEx {

	
	/**
	 * Name of the target Database.  
	 */
	public static final String NAME_PROPERTY_KEY = "dbName";
	
	/**
	 * Name of the target Database instance.  
	 */
	public static final String INSTANCE_PROPERTY_KEY = "dbInstance";
}
