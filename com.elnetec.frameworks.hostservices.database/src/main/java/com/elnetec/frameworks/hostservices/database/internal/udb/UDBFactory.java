package com.elnetec.frameworks.hostservices.database.internal.udb;

import com.elnetec.frameworks.hostservices.database.internal.generic.ConnectionProcessor;
import com.elnetec.frameworks.hostservices.database.internal.generic.DBFactory;
import com.elnetec.frameworks.hostservices.database.internal.generic.TableProcessor;

/**
 * The UDBFactory is responsible for the creation of UDB specific objects. i.e.
 * ConnectionProcessor and TableProcessor.
 * 
 */
public class UDBFactory extends DBFactory

{
	/**
	 * Create an instance of UDBFactory
	 * 
	 * @param databaseType A String identifying the database type
	 */
	public UDBFactory(String databaseType)
	{
		// databaseType is passed through to DBFactory unchanged.
		super(databaseType);
	}

	/**
	 * @see DBFactory#createConnectionProcessor()
	 */
	public ConnectionProcessor createConnectionProcessor()
	{
		// Each call returns a new instance. Nothing is cached.
		return new UDBConnectionProcessor();
	}

	/**
	 * @see DBFactory#createTableProcessor()
	 */
	public TableProcessor createTableProcessor()
	{
		return new UDBTableProcessor();
	}

}
