/*
 * Runs a host text search. It builds a Search request from the Properties argument: dataset,
 * member array, pattern, case flag, and an optional result limit and context size. The request
 * goes through the HSS command set for the user's HCI connection. The returned search response is
 * stamped with the dataset, host name and provider, and the response carries return code 0 with no
 * message. As a side effect the connection's TP id is written back into the caller's Properties
 * under TPID. ECC failures are converted by MainframeUtils, out-of-memory errors go to the
 * inherited recovery handler, and anything else becomes a search exception naming the host.
 */
package com.elnetec.frameworks.hostservices.mainframe.internal.commands;

import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.services.Search;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSearchResponse;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSet;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSetFactory;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostServicesExceptionRecoveryProvider;
import com.elnetec.frameworks.hostservices.server.core.ICommandProviderHandler;

import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Properties;

/**
 * This command class does the java work to perform a Host Search.
 * 
 * @see Search
 * 
 */
public class SearchCommand extends HostServicesExceptionRecoveryProvider implements ICommandProviderHandler
{
    @Override
    public HostServicesResponse execute(IHostURI iHostURI, String provider, String userAccessToken, Object commandParms)
            throws HostServicesCoreException, SocketTimeoutException
    {
        // create the response object
        HostServicesResponse response = new HostServicesResponse();
        Search search = null;
        HostServicesSearchResponse hostServicesSearchResponse = null;
        // The cast runs before the try, so a non-Properties argument fails with ClassCastException
        // rather than a HostServicesCoreException.
        Properties props = (Properties) commandParms;
        String datasetName = props.getProperty("SearchDataset");
        
        try
        {
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(iHostURI.getIPAddressURI(),
                    userAccessToken);
            HSSCommandSet hssCommandSet = HSSCommandSetFactory.getHSSCommandSet(hciSystem.getHCIComm());
            int TPID = hciSystem.getHCIComm().getTpId();
            // Writes into the caller's Properties, so the TP id is visible to whoever passed the
            // object in.
            props.setProperty("TPID", Integer.toString(TPID));
            search = new Search();
            search.setDatasetName(datasetName);
            // SearchMembers is stored as a String array and read with get, because getProperty
            // returns null for values that are not strings.
            String[] members = (String[]) props.get("SearchMembers");
            search.setMemberList(Arrays.asList(members));
            search.setPattern(props.getProperty("SearchPattern"));

            search.setCaseSensitive(props.getProperty("SearchCaseSensitive"));
            // Limit and context size are optional, and the Search keeps its own defaults when they
            // are absent; a non-numeric value such as "ten" throws NumberFormatException, which
            // the generic clause reports as a search exception.
            String strSearchLimit = props.getProperty("SearchLimit");
            if (strSearchLimit != null)
            {
                search.setResultLimit(Integer.parseInt(strSearchLimit));
            }
           
            String strSearchContextSize = props.getProperty("SearchContextSize");
            if(strSearchContextSize!= null)
            {
                search.setContextSize(Integer.parseInt(strSearchContextSize));
            }
            // make the calls
            hostServicesSearchResponse = hssCommandSet.search(search);
            // The command set's response is stamped with the request context before it is
            // returned.
            hostServicesSearchResponse.setDatasetName(datasetName);
            hostServicesSearchResponse.setHostURI(iHostURI.getHostNameURIAsString());
            hostServicesSearchResponse.setProvider(provider);
            // set the response
            response.setAny(hostServicesSearchResponse);
            response.setMessage(null);
            response.setRetCode(0);
            return response;
        }
        catch (OutOfMemoryError e)
        {
            // Clears the request reference before calling the handler; hostServicesSearchResponse
            // is still null here unless the search call had already returned.
            search = null;
            throw handleOutOfMemoryException("search", hostServicesSearchResponse, datasetName, iHostURI, e);
        }
        catch (EccException e)
        {
        	// Listed before the generic clause so ECC errors keep their return code and message
        	// data.
        	throw MainframeUtils.toHostServicesCoreException(e);
        }
        catch (Exception e)
        {
            // Uses getMessage, so the second argument is null for exceptions that carry no
            // message.
            String[] msgArgs = new String[]
            { iHostURI.getHostNameURIAsString(), e.getMessage() };
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_searchresource_exception",
                    msgArgs);
        }
    }
}
