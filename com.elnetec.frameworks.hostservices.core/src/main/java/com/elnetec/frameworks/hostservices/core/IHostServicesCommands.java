/*
 * Merges the connection methods and resource commands into one interface, adding a connection test
 * and a host listing.
 */
package com.elnetec.frameworks.hostservices.core;

import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesHost;

import java.util.List;

public interface IHostServicesCommands
  extends IHostServicesHostProviderBase, IHostServicesCommandProvider
{
	/**
	 * Unlike testHostConnection, it takes no host URI.
	 */
	String testConnection() throws HostServicesCoreException;
	List<HostServicesHost> getHosts(boolean verify, String[] userIds)
	  throws HostServicesCoreException;
}
