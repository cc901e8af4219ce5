/*
 * Supplies the extended-context factory for the "database" resource kind: registerFactory makes
 * one instance and hands it to HostResourceObjectFactory, which can then ask it to build or check
 * resource objects. Every resource type, including null or unknown ones, is built as a
 * DatabaseResourceExImpl, while validation accepts only the databaseSchema and databaseTable
 * types.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.database;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.database.IDatabaseResourceEx;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceObjectFactory;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.IHostResourceFactory;

/**
 * Implementation of the 'IHostResourceFactory' interface for the 'database' 
 * resource type.
 */
public class DatabaseHostResourceExFactory implements IHostResourceFactory
{
	/**
	 * Stays null until the first registerFactory call, and its non-null value is what stops later
	 * calls from registering again.
	 */
	private static IHostResourceFactory instance;

	/**
	 * Constructor
	 */
	private DatabaseHostResourceExFactory()
	{		
	}

	/**
	 * Creates and registers the singleton instance of this class with the 
	 * common HostResourceObjectFactory class
	 */
	public static synchronized void registerFactory()
	{
		// Holding the class lock through this check and the registration keeps concurrent callers
		// from creating and registering two instances.
		if (instance == null)
		{
			instance = new DatabaseHostResourceExFactory();
			HostResourceObjectFactory.getInstance().registerFactory(CallerContext.Extended, "database", instance);
		}
	}

	/*
	 * @see com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.IHostResourceFactory#createHostResourceObject(java.lang.String, com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken, java.lang.String, java.lang.String)
	 */
	public Object createHostResourceObject(String providerName, IHostResourceToken hrToken, String resourceType, String resourceName)
	{
		Object obj;
		if (resourceType == null)
		{
			// Mapping null to "generic" lets the equalsIgnoreCase calls below run without a null
			// check, and "generic" falls through to the last branch.
			resourceType = "generic";
		}

		if (resourceType.equalsIgnoreCase("databaseSchema"))
		{
			obj = new DatabaseResourceExImpl(hrToken, resourceName);
		}
		else if (resourceType.equalsIgnoreCase("databaseTable"))
		{
			obj = new DatabaseResourceExImpl(hrToken, resourceName);
		}
		else
		{
			obj = new DatabaseResourceExImpl(hrToken, resourceName);
		}

		return obj;
	}

	/*
	 * @see com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.IHostResourceFactory#isHostResourceObjectValidForType(java.lang.Object, java.lang.String)
	 */
	public boolean isHostResourceObjectValidForType(Object hostResource, String resourceType)
	{
		// Any type other than databaseSchema or databaseTable, matched case-insensitively, leaves
		// this false, so a null type (read as "generic") yields false for any object.
		boolean isHostResourceObjectValidForType = false;

		if (resourceType == null)
		{
			resourceType = "generic";
		}

		if (resourceType.equalsIgnoreCase("databaseSchema"))
		{
			if (hostResource instanceof IDatabaseResourceEx)
			{
				isHostResourceObjectValidForType = true;
			}
		}
		else if (resourceType.equalsIgnoreCase("databaseTable"))
		{
			if (hostResource instanceof IDatabaseResourceEx)
			{
				isHostResourceObjectValidForType = true;
			}
		}

		return isHostResourceObjectValidForType;
	}
}
