/*
 * Oracle variant of DBFactory: each create call returns a new ORAConnectionProcessor or
 * ORATableProcessor, and the base class keeps the given database type string unchanged.
 */
package com.elnetec.frameworks.hostservices.database.internal.oracle;

import com.elnetec.frameworks.hostservices.database.internal.generic.ConnectionProcessor;
import com.elnetec.frameworks.hostservices.database.internal.generic.DBFactory;
import com.elnetec.frameworks.hostservices.database.internal.generic.TableProcessor;

public class ORAFactory extends DBFactory
{
	public ORAFactory(String databaseType)
	{
		super(databaseType);
	}

	@Override
	public ConnectionProcessor createConnectionProcessor()
	{
		return new ORAConnectionProcessor();
	}

	@Override
	public TableProcessor createTableProcessor()
	{
		return new ORATableProcessor();
	}
}
