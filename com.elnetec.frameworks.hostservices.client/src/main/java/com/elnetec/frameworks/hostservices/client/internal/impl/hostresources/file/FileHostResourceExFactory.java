package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.file;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.file.IDirectoryEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.file.IDriveEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.file.IFileEx;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceObjectFactory;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.IHostResourceFactory;

/**
 * Implementation of the 'IHostResourceFactory' interface for the 'filesystem' 
 * resource type.
 */
public class FileHostResourceExFactory implements IHostResourceFactory
{
	/**
	 * Shared by getInstance() and registerFactory(); whichever runs first creates it.
	 */
	private static FileHostResourceExFactory instance;

	/**
	 * Set once the instance has been registered with HostResourceObjectFactory.
	 */
	private static boolean registered;

	/**
	 * Constructor
	 */
	private FileHostResourceExFactory()
	{		
	}

	/**
	 * Creates (if necessary) and returns the singleton instance of this class
	 * 
	 * @return The singleton instance of this class.
	 */
	public static synchronized FileHostResourceExFactory getInstance()
	{
		if (instance == null)
		{
			instance = new FileHostResourceExFactory();
		}
		return instance;
	}

	/**
	 * Creates and registers the singleton instance of this class with the 
	 * common HostResourceObjectFactory class
	 */
	public static synchronized void registerFactory()
	{
		// Registration happens once, whether or not getInstance() has already created the instance.
		if (!registered)
		{
			registered = true;
			HostResourceObjectFactory.getInstance().registerFactory(CallerContext.Extended, "filesystem", getInstance());
		}
	}

	/*
	 * @see com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.IHostResourceFactory#createHostResourceObject(java.lang.String, com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken, java.lang.String, java.lang.String)
	 */
	public Object createHostResourceObject(String connectionToken, IHostResourceToken hrToken, String resourceType, String resourceName)
	{
		// A null type becomes "generic", which matches no named type and yields a plain
		// FileResourceExImpl.
		if (resourceType == null)
		{
			resourceType = "generic";
		}
				
		// Matching ignores case, so "drive" and "DRIVE" both give a DriveExImpl; unknown types
		// never fail and fall back to FileResourceExImpl.
		if (resourceType.equalsIgnoreCase("Drive"))
		{
			return new DriveExImpl(hrToken, resourceName);
		}

		else if (resourceType.equalsIgnoreCase("Directory"))
		{
			return new DirectoryExImpl(hrToken, resourceName);
		}
		else if (resourceType.equalsIgnoreCase("File"))
		{
			return new FileExImpl(hrToken, resourceName);
		}
		else
		{
			return new FileResourceExImpl(hrToken, resourceName);
		}
	}

	/*
	 * @see com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.IHostResourceFactory#isHostResourceObjectValidForType(java.lang.Object, java.lang.String)
	 */
	public boolean isHostResourceObjectValidForType(Object hostResource, String resourceType)
	{
		boolean isHostResourceObjectValidForType = false;

		if (resourceType == null)
		{
			resourceType = "generic";
		}
		
		// Only "Drive", "Directory" and "File" can validate; any other type, including null,
		// returns false, so the fallback object never validates.
		if (resourceType.equalsIgnoreCase("Drive"))
		{
			if (hostResource instanceof IDriveEx)
			{
				isHostResourceObjectValidForType = true;
			}
		}
		else if (resourceType.equalsIgnoreCase("Directory"))
		{
			if (hostResource instanceof IDirectoryEx)
			{
				isHostResourceObjectValidForType = true;
			}
		}
		else if (resourceType.equalsIgnoreCase("File"))
		{
			if (hostResource instanceof IFileEx)
			{
				isHostResourceObjectValidForType = true;
			}
		}

		return isHostResourceObjectValidForType;
	}
}
