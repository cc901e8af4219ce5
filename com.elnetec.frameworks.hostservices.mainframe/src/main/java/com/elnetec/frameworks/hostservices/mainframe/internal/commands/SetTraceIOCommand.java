/*
 * Turns on IO tracing for the user's host connection by passing the command argument, read as a
 * path string, to the HSS command set. The response comes back with no payload, message or return
 * code set. Any failure, including an argument that is not a String, is rethrown as a
 * HostServicesCoreException naming the host.
 */
package com.elnetec.frameworks.hostservices.mainframe.internal.commands;

import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSet;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSetFactory;
import com.elnetec.frameworks.hostservices.server.core.HostServicesExceptionRecoveryProvider;
import com.elnetec.frameworks.hostservices.server.core.ICommandProviderHandler;

import java.net.SocketTimeoutException;

/**
 * Command handler for setting the IO trace on the host connection
 * 
 * 
 */
public class SetTraceIOCommand extends HostServicesExceptionRecoveryProvider implements ICommandProviderHandler
{

	@Override
	public HostServicesResponse execute(IHostURI iHostURI, String provider, String userAccessToken, Object command)
			throws HostServicesCoreException, SocketTimeoutException
	{
		HostServicesResponse response = new HostServicesResponse();

		try
		{
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(iHostURI.getIPAddressURI(),userAccessToken);
			HSSCommandSet hssCommandSet = HSSCommandSetFactory.getHSSCommandSet(hciSystem.getHCIComm());
			
			// The cast sits inside the try, so a wrong argument type is reported through the
			// settraceio message rather than as a ClassCastException.
			String path = (String) command;
			hssCommandSet.setTraceIOCommand(path);

		}
		catch (Exception e)
		{
			String[] msgArgs = new String[]
			{ iHostURI.getHostNameURIAsString(), e.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_settraceio_exception",
					msgArgs);
		}

		// Reached only when tracing was set without error.
		return response;
	}
}
