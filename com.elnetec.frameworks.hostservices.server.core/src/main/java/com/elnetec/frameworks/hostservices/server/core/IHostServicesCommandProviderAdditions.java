/*
 * Contract for releasing a named resource on a host connection, reporting failures as
 * HostServicesCoreException.
 */
package com.elnetec.frameworks.hostservices.server.core;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

public interface IHostServicesCommandProviderAdditions
{
	public void releaseHostResources(IHostURI hostAddress, String connectionName, String resourceObject) throws HostServicesCoreException;
}
