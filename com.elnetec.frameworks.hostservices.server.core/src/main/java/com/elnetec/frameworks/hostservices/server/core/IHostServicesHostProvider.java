/*
 * Extends the base host-provider contract with listing known hosts as a Vector of
 * HostServicesHost, failing with HostServicesCoreException.
 */
package com.elnetec.frameworks.hostservices.server.core;

import com.elnetec.frameworks.hostservices.core.IHostServicesHostProviderBase;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesHost;

import java.util.Vector;

public interface IHostServicesHostProvider extends IHostServicesHostProviderBase
{
	public Vector<HostServicesHost> listHosts() throws HostServicesCoreException;

}
