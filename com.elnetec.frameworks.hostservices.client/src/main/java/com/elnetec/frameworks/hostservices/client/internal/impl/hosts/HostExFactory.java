/*
 * Builds host objects for the Extended caller context and checks whether an existing object suits
 * a requested host type. registerFactory hands an instance to HostObjectFactory. createHostObject
 * and isHostObjectValidForType apply the same type rules: "zos" and "filesystem" ignoring case,
 * any type starting with "database" case-sensitively, and everything else goes to the base host.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hosts;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IDatabaseHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IFileSystemHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

///////////////////////////////////////////////////////////////////////////
//
// Host Services API internal class creates an IHostEx Object
//
///////////////////////////////////////////////////////////////////////////


class HostExFactory implements IHostFactory 
{	
    public static synchronized void registerFactory()
    {
        // register this factory class with the object factory
    	HostObjectFactory.getInstance().registerFactory(CallerContext.Extended, new HostExFactory());	
    }

 	public HostExFactory() 
 	{
 		// public constructor
	}

 	public IHostEx createHostObject(IHostURI hostURI, String hostType)
 	{
 		IHostEx hostObject = null;

 		// A null type becomes "generic", which avoids a NullPointerException in equalsIgnoreCase
 		// and falls through to the base host.
 		if (hostType == null)
 		    hostType = "generic";
 		
 		if ( hostType.equalsIgnoreCase("zos")) {
 			hostObject = new ZOSHostExImpl(hostURI);
 		}
 		else if (hostType.equalsIgnoreCase("filesystem")) {
 			hostObject = new FileSystemHostExImpl(hostURI);
 		}
 		else if (hostType.startsWith("database")) {
 			hostObject = new DatabaseHostExImpl(hostURI);
 		}
 		else {
         	hostObject = new HostExImpl(hostURI);
 		}

 		return hostObject;
 	}
 	 	
 	public boolean isHostObjectValidForType(Object hostObject, String hostType)
 	{
 		boolean isHostValidForType = false;
 		
 		// IHostEx is the default object type
 		if (hostType == null) 
 			hostType = "generic";

 		// These branches mirror createHostObject so that an object built for a type passes this
 		// check for that same type.
 		if (hostType.equalsIgnoreCase("zos")) {
 		    if (hostObject instanceof IZOSHostEx)
 		        isHostValidForType = true;
 		}
 		else if (hostType.equalsIgnoreCase("filesystem")) {
 			if (hostObject instanceof IFileSystemHostEx)
 			    isHostValidForType = true;
 		}
 		else if (hostType.startsWith("database")) {
 			if (hostObject instanceof IDatabaseHostEx)
 			    isHostValidForType = true;
 		}
 		else if (hostObject instanceof IHostEx) {
 		    isHostValidForType = true;
 		}
 		 		
 		return isHostValidForType;
 	}

 }
