/*
 * Handles a JCL parse request. It reads the dataset, member, proclib list and response type from a
 * Properties argument. It then gets the user's HCI system for the host and asks the HSS command
 * set to parse the member. On success the parser result becomes the response payload, with return
 * code 0 and an informational message naming the member and host. A missing dataset or member
 * causes no host call and gives a null payload, return code 8 and an error message. Failures
 * during the host call are rethrown as HostServicesCoreException, and out-of-memory errors go
 * through the inherited recovery handler.
 */
package com.elnetec.frameworks.hostservices.mainframe.internal.commands;

import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParser;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSet;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSetFactory;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostServicesExceptionRecoveryProvider;
import com.elnetec.frameworks.hostservices.server.core.ICommandProviderHandler;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 
 * HostServices command handler for JCL parsing
 * 
 * 
 */
public class ParseJCL extends HostServicesExceptionRecoveryProvider implements ICommandProviderHandler
{
	/**
	 * Every parameter comes from the Properties object, so any other commandParms type leaves
	 * dataset and member null and ends in the dataset error branch.
	 */
	@Override
	public HostServicesResponse execute(IHostURI iHostURI, String provider, String userAccessToken, Object commandParms)
			throws HostServicesCoreException, SocketTimeoutException
	{
		HostServicesResponse response = new HostServicesResponse();
		String datasetName = null;
		String memberName = null;
		// Stays empty when no proclibs property is given, and is still passed to parseJCL in that
		// case.
		List<String> proclibs = new ArrayList<String>(0);
		String parserResponse = null;

		if (commandParms instanceof Properties)
		{
			Properties pcs = (Properties) commandParms;
			datasetName = pcs.getProperty("datasetName");
			memberName = pcs.getProperty("memberName");
			String procsStr = pcs.getProperty("proclibs");
			if(procsStr!=null)
			{
				// Splits a comma list and trims each entry, so "A.PROCLIB, B.PROCLIB" becomes
				// [A.PROCLIB, B.PROCLIB]; an empty property gives one empty entry.
				String[] procs = procsStr.split(",");
				if(procs!=null)
				{
					for(String procName : procs)
					{
						proclibs.add(procName.trim());
					}
				}
			}
			parserResponse = pcs.getProperty("parserResponseType");
		}

		if ((datasetName != null) && (memberName != null))
		{
			try
			{
				// Looks up the HCI system for the host's IP address URI with the user's access
				// token, then gets the command set bound to its communication object.
				HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(iHostURI.getIPAddressURI(),
						userAccessToken);
				HSSCommandSet hssCommandSet = HSSCommandSetFactory.getHSSCommandSet(hciSystem.getHCIComm());

				HostServicesJCLParser jclParser = hssCommandSet.parseJCL(datasetName, memberName, proclibs, parserResponse);

				response.setAny(jclParser);

				// Display form used in messages; for example, dataset USER.JCL and member MYJOB
				// give USER.JCL(MYJOB).
				String dsDisplayName = datasetName + "(" + memberName + ")";
				String[] msgArgs = new String[]
				{ dsDisplayName, iHostURI.getHostNameURIAsString() };
				HostServicesMessage responseMessage = HostServicesObjectFactory
						.createHostServicesInformationalMessage("hostservices_parsejcl_success", msgArgs);
				response.setMessage(responseMessage);
				response.setRetCode(0);
			}
			catch (OutOfMemoryError e)
			{
				// OutOfMemoryError is an Error, not an Exception, so it needs its own clause; it
				// goes to the inherited handler with no partial response or resource name.
				String command = "parseJCL";
				throw handleOutOfMemoryException(command, null, null, iHostURI, e);
			}
			catch (EccException e)
			{
				// Caught before the generic clause so ECC failures keep their return code, message
				// keys and exception data, and become a password exception when they are one.
				throw MainframeUtils.toHostServicesCoreException(e);
			}
			catch (Exception e)
			{
				// Any other failure is wrapped with the member, the host and the exception's
				// localized text as message arguments.
				String dsDisplayName = datasetName + "(" + memberName + ")";
				String[] msgArgs = new String[]
				{ dsDisplayName, iHostURI.getHostNameURIAsString(), e.getLocalizedMessage() };
				throw HostServicesCoreUtilities.createHostServicesCoreException(
						"hostservices_parsejcl_exception", msgArgs);
			}

		}
		else
		{
			response.setAny(null);
			HostServicesMessage responseMessage = null;
			// The dataset check comes first, so when both values are missing only the dataset
			// error is reported.
			if (datasetName == null)
			{
				responseMessage = HostServicesObjectFactory.createHostServicesErrorMessage(
						"hostservices_parsejcl_parmserror_dataset", null);

			}
			else
			{
				responseMessage = HostServicesObjectFactory.createHostServicesErrorMessage(
						"hostservices_parsejcl_parmserror_member", null);
			}

			response.setMessage(responseMessage);
			// Return code 8 marks the parameter error; no exception is thrown on this path.
			response.setRetCode(8);
		}
		return response;
	}
}
