/*
 * Runs a z/OS system command for a host-services request. It gets the host connection,
 * reconnecting if needed, and checks the connection's command authority flag; only when that flag
 * is "Y" does it send the command through the connection's HSS command set. When the caller passes
 * Properties, they carry the command text in and return TPID and CMDID values, while the response
 * carries the command result and return code. Any exception raised is rethrown as a
 * HostServicesCoreException naming the command and host.
 */
package com.elnetec.frameworks.hostservices.mainframe.internal.commands;

import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.structures.ZOSSystemCommand;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesZOSCommandResponse;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSet;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSetFactory;
import com.elnetec.frameworks.hostservices.server.core.HostServicesExceptionRecoveryProvider;
import com.elnetec.frameworks.hostservices.server.core.ICommandProviderHandler;

import java.net.SocketTimeoutException;
import java.util.Properties;

/**
 * This class will execute the serverside ZOS command requests.
 */
@SuppressWarnings("serial")
public class ZOSCommand extends HostServicesExceptionRecoveryProvider implements ICommandProviderHandler
{
	@Override
	public HostServicesResponse execute(IHostURI hostURI, String configProviderName, String userAccessToken, Object cmdObject) throws HostServicesCoreException,
			SocketTimeoutException
	{
		HostServicesResponse wsResponse = new HostServicesResponse();
		ZOSSystemCommand cmd = null;
		HostServicesZOSCommandResponse commandResponse = null;

		try
		{
			// getHCISystemWithReconnect() will attempt to reconnect the host.
			HCISystem system = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			String cmdAuth = system.getHCIComm().getCmdAuth();
			// A missing authority value is treated as "N". Any value other than "Y" returns the
			// new response untouched, without running a command.
			if (cmdAuth == null)
				cmdAuth = "N";
			if (cmdAuth.equals("Y"))
			{
				HSSCommandSet hssCommandSet = HSSCommandSetFactory.getHSSCommandSet(system.getHCIComm());
				if (cmdObject instanceof Properties)
				{
					// TODO: put this all in a utility
					Properties attrs = (Properties) cmdObject;
					cmd = new ZOSSystemCommand(attrs.getProperty("command"));
					int tpid = system.getHCIComm().getTpId();
					// TPID is written back into the caller's Properties as an output alongside the
					// command text.
					attrs.setProperty("TPID", Integer.toString(tpid));
				}
				commandResponse = hssCommandSet.zosCommand(cmd);
				wsResponse.setAny(commandResponse);
				wsResponse.setMessage(null);

				// These defaults hold when zosCommand returns null: the return code stays 0 and
				// CMDID is reported as "-1".
				String cmdid = "-1";
				int rc = 0;
				if (commandResponse != null)
				{
					rc = commandResponse.getRc();
					cmdid = commandResponse.getCmdid();
				}

				wsResponse.setRetCode(rc);

				if (cmdObject instanceof Properties)
				{
					Properties attrs = (Properties) cmdObject;
					attrs.setProperty("CMDID", cmdid);
				}
			}
		}
		catch (Exception e)
		{
			String[] msgArgs =
			{ cmd != null ? cmd.getCommand() : null, hostURI.getHostNameURIAsString(), e.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_zoscommandresource_exception", msgArgs);
		}

		return wsResponse;
	}

}
