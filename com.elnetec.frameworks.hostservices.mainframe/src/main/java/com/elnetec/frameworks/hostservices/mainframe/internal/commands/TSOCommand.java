/*
 * Runs a TSO request described by the Properties argument against the user's HCI system. When a
 * CommKey is given, the command text is sent over that key's started-task communication. Otherwise
 * a cancel request for the given job id and job name is built on the main communication. The
 * command set's result becomes the response payload and its rc the return code, and its dataset
 * name, when present, is written back into the caller's Properties as tsoresponsedsn. A
 * non-Properties argument skips the host call and returns a null payload with return code 0. Every
 * failure is printed and rethrown as a HostServicesCoreException.
 */
package com.elnetec.frameworks.hostservices.mainframe.internal.commands;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.structures.TSOCancelSystemCommand;
import com.elnetec.ecc.css.api.structures.TSOSystemCommand;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTSOCommandResponse;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSet;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSetFactory;
import com.elnetec.frameworks.hostservices.server.core.HostServicesExceptionRecoveryProvider;
import com.elnetec.frameworks.hostservices.server.core.ICommandProviderHandler;

import java.net.SocketTimeoutException;
import java.util.Properties;

/**
 * This command class will run a java class to perform a TSOCommand Request.
 * 
 * @see TSOSystemCommand
 * @see TSOCancelSystemCommand
 * 
 */

public class TSOCommand extends HostServicesExceptionRecoveryProvider implements ICommandProviderHandler
{
	@Override
	public HostServicesResponse execute(IHostURI iHostURI, String provider, String userAccessToken, Object commandParms)
			throws HostServicesCoreException, SocketTimeoutException
	{
		// create the response object
		HostServicesResponse response = new HostServicesResponse();
		// Both are declared outside the try so the catch can name the command and add the extended
		// reason when they exist.
		Object tsoCommandRequest = null;
		HostServicesTSOCommandResponse tsoCommandResponse = null;
		try
		{
			if (commandParms instanceof Properties)
			{
				Properties props = (Properties) commandParms;
				HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(iHostURI.getIPAddressURI(),
						userAccessToken);

				/* now get HCICommunication object from HCISystem */
				HCICommunication hciComm;

				// we should run this command on a started task conn? If so
				// get the started task HCIComm
				String commId = props.getProperty("CommKey");
				// CommKey decides both which communication is used and which kind of request is
				// built.
				if (commId != null)
				{
					hciComm = hciSystem.getStartedTaskHCIComm(commId);
					tsoCommandRequest = new TSOSystemCommand(props.getProperty("command"));
				}
				else
				{
					hciComm = hciSystem.getHCIComm();
					tsoCommandRequest = new TSOCancelSystemCommand(
							props.getProperty("jobId"), props.getProperty("jobName"));
				}

				// The command set is bound to the chosen communication, which is also passed again
				// with the request.
				HSSCommandSet hssCommandSet = HSSCommandSetFactory.getHSSCommandSet(hciComm);

				// make the call
				tsoCommandResponse = hssCommandSet.tsoCommand((TSOSystemCommand) tsoCommandRequest, hciComm);
			}

			// set response
			response.setAny(tsoCommandResponse);
			response.setMessage(null);

			// Defaults to 0, so a call skipped for a non-Properties argument still reports
			// success.
			int responseRc = 0;
			/*
			 * if commands request returned successfully gather the return code
			 */
			if (tsoCommandResponse != null)
			{
				responseRc = tsoCommandResponse.getRc();
			}

			response.setRetCode(responseRc);
			
			/** set property values back in the properties object */
			if (commandParms instanceof Properties)
			{
				Properties props = (Properties) commandParms;
				// Only a non-null dataset name is copied back; otherwise any existing
				// tsoresponsedsn entry is left unchanged.
				if (tsoCommandResponse != null)
				{
					String tsoresponsedsn = tsoCommandResponse.getDsName();
					if (tsoresponsedsn != null)
					{
						props.setProperty("tsoresponsedsn", tsoresponsedsn);
					}
				}
			}			
			
			return response;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// the request is not yet created when the connection could not be obtained
			String requestCommand = tsoCommandRequest != null ? ((TSOSystemCommand) tsoCommandRequest).getCommand() : null;
			// A response exists here only if tsoCommand returned before the failure; in that case
			// its extended reason is added as a fourth message argument and the extended message
			// key is used.
			if (tsoCommandResponse != null)
			{
				String[] msgArgs = new String[]
				{ requestCommand, iHostURI.getHostNameURIAsString(), e.getMessage(),
						tsoCommandResponse.getExtReason() };
				throw HostServicesCoreUtilities.createHostServicesCoreException(
						"hostservices_tsocommandresource_exception_extended", msgArgs);
			}
			else
			{
				String[] msgArgs = new String[]
				{ requestCommand, iHostURI.getHostNameURIAsString(), e.getMessage() };
				throw HostServicesCoreUtilities.createHostServicesCoreException(
						"hostservices_tsocommandresource_exception", msgArgs);
			}
		}

	}
}
