/*
 * Contract for running a command object through a named command provider on a host connection,
 * returning a HostServicesResponse; timeouts surface as SocketTimeoutException.
 */
package com.elnetec.frameworks.hostservices.server.core;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;

import java.net.SocketTimeoutException;

public interface ICommandProviderHandler
{
	public HostServicesResponse execute(IHostURI targetHost, String connectionName, String commandProvider, Object cmdObject) throws HostServicesCoreException, SocketTimeoutException;
}
