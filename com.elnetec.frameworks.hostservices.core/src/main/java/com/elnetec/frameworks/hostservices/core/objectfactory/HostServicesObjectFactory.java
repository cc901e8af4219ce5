package com.elnetec.frameworks.hostservices.core.objectfactory;

import com.elnetec.ecc.core.connections.BaseSystem;
import com.elnetec.ecc.core.connections.CICSSystem;
import com.elnetec.frameworks.hostservices.common.api.HostSystemURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.IHostServicesMessageConstants;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesAccessToken;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesByteData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCompileInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCopybookDataset;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCopybookMember;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCopybookResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDDInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDDList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDataset;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDiagnostic;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesFileData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesHost;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesHostList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJob;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJobList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMatch;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMatchSet;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesProperties;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAction;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAssociation;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSearchResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesServerResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesServerResponseMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSpoolData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSystem;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSystems;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTSOCommandResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesUncatalogResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesUncatalogResponseList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesVersionMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesVersionMessageList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesZOSCommandResponse;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesJAXBUtilities;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * A utility factory class used to create new instances of Host Services Framework
 * JAXB generated object types on demand.
 * <p>
 * This factory class is used to hide/simplify the Java/JAXB conversion complexities
 * (and implementation) for API developers.
 * <p>
 * This ObjectFactory class is NOT intended to be used outside of a single
 * JVM/HostServices framework plug-in (server side) or Java application
 * (remote client side).
 *
 */

public class HostServicesObjectFactory {

	/**
	 * This logger is shared by all the static factory methods, and validation failures are logged
	 * through it before they are thrown or returned as null.
	 */
	private static final HostServicesLogger logger = new HostServicesLogger(HostServicesObjectFactory.class);
	
	/**
	 * Creates a new instance of a <code>HostServicesServerResponse</code> object.
	 * 
	 * The <code>HostServicesServerResponse</code> contains a single <code>HostServicesResponse</code>
	 * object.
	 *  
	 * @return
	 *     A new instance of a <code>HostServicesServerResponse</code> object.
	 */
	public static HostServicesServerResponse createHostServicesServerResponse()
	{
		HostServicesServerResponse hsServerResponse = new HostServicesServerResponse();
		// Every server response starts with an empty HostServicesResponse attached, so callers can
		// fill it in without a null check.
		hsServerResponse.setResponse(createHostServicesResponse());
		return hsServerResponse;
	}

	/**
	 * Creates a new instance of a <code>HostServicesResponse</code> object.
	 * 
	 * This class is used to represent error and informational messages returned to the user
	 * based on framework or product plug-in functionality.
	 *  
	 * @return
	 *     A new instance of a <code>HostServicesResponse</code> object.
	 */
	public static HostServicesResponse createHostServicesResponse()
	{
		return new HostServicesResponse();
	}
	
	public static HostServicesResponse createResponseByMessage(HostServicesMessage hsMessage) 
	{
	   // hsMessage must not be null. Its return code, job status and DD name are copied onto the
	   // response, so readers of the response see them without opening the message.
	   HostServicesResponse hsResponse = HostServicesObjectFactory.createHostServicesResponse();  
	   hsResponse.setRetCode(hsMessage.getMsgRetCode()); 
	   hsResponse.setJobStatus(hsMessage.getMsgJobStatus());
	   hsResponse.setDdName(hsMessage.getMsgDdName());

	   hsResponse.setMessage(hsMessage);
	     
	   return hsResponse; 
	}
	
	/**
	 * Creates a new instance of a informational type <code>HostServicesMessage</code> object.
	 * 
	 * This class is used to represent informational messages returned to the user.
	 *  
	 * @param rc Return code passed back to the caller from product plug-in
	 *   
	 * @param reason Detailed message/text that is returned to the caller
	 * 
	 * @param msgArgs String array of arguments that can be used in the message text
	 * 
	 * @return A new <code>HostServicesMessage</code> object configured with the message
	 * detailed information.
	 */
	public static HostServicesMessage createHostServicesInformationalMessage(int rc, String reason, String[] msgArgs)
	{
		return createHostServicesMessage(IHostServicesMessageConstants.HOSTSERVICESMESSAGE_INFORMATIONAL, rc, reason, null, msgArgs);
	}

	/**
	 * Creates a new instance of an informational type <code>HostServicesMessage</code> object.
	 * 
	 * This factory method is used to create return <code>HostServicesMessage</code> objects
	 * from a product plug-in to be set in a resource response object.
	 *
	 * @param reason Detailed message/text that is returned to the caller
	 * 
	 * @param msgArgs String array of arguments that can be used in the message text
	 * 
	 * @return A new <code>HostServicesMessage</code> object configured with the message
	 * detailed information.
	 */	
	public static HostServicesMessage createHostServicesInformationalMessage(String reason, String[] msgArgs)
	{
		// A return code of -1 marks a message for which the plug-in supplied no return code of its
		// own.
		return createHostServicesMessage(IHostServicesMessageConstants.HOSTSERVICESMESSAGE_INFORMATIONAL, 
				                         -1, 
				                         reason, null, msgArgs);
	}
	
	/**
	 * Creates a new instance of a warning type <code>HostServicesMessage</code> object.
	 * 
	 * This class is used to represent warning messages returned to the user.
	 *  
	 * @param rc Return code passed back to the caller from product plug-in
	 *   
	 * @param reason Detailed message/text that is returned to the caller
	 * 
	 * @param msgArgs String array of arguments that can be used in the message text
	 * 
	 * @return A new <code>HostServicesMessage</code> object configured with the message
	 * detailed information.	 
	 */
	public static HostServicesMessage createHostServicesWarningMessage(int rc, String reason, String[] msgArgs)
	{
		return createHostServicesMessage(IHostServicesMessageConstants.HOSTSERVICESMESSAGE_WARNING, rc, reason, null, msgArgs);
	}

	/**
	 * Creates a new instance of a warning type <code>HostServicesMessage</code> object.
	 * 
	 * This factory method is used to create the default return <code>HostServicesMessage</code> object
	 * from a product plug-in to be set in a resource response object.
	 *
	 * @param reason Detailed message/text that is returned to the caller
	 * 
	 * @param msgArgs String array of arguments that can be used in the message text
	 * 
	 * @return HostServicesMessage A new <code>HostServicesMessage</code> object configured with the message
	 * detailed information.
	 */
	public static HostServicesMessage createHostServicesWarningMessage(String reason, String[] msgArgs)
	{
		return createHostServicesMessage(IHostServicesMessageConstants.HOSTSERVICESMESSAGE_WARNING, -1, reason, null, msgArgs);
	}
	
	/**
	 * Creates a new instance of an error type <code>HostServicesMessage</code> object.
	 * 
	 * This class is used to represent error messages returned to the user.
	 *  
	 * @param rc Return code passed back to the caller from product plug-in
	 *   
	 * @param reason Detailed message/text that is returned to the caller
	 * 
	 * @param msgArgs String array of arguments that can be used in the message text
	 * 
	 * @return HostServicesMessage A new <code>HostServicesMessage</code> object configured with the message
	 * detailed information.	 
	 */
	public static HostServicesMessage createHostServicesErrorMessage(int rc, String reason, String[] msgArgs)
	{
		return createHostServicesMessage(IHostServicesMessageConstants.HOSTSERVICESMESSAGE_ERROR, rc, reason, null, msgArgs);
	}

	/**
	 * Creates a new instance of an error type <code>HostServicesMessage</code> object.
	 * 
	 * This factory method is used to create the default return <code>HostServicesMessage</code> object
	 * from a product plug-in to be set in a resource response object.
	 *
	 * @param reason Detailed message/text that is returned to the caller
	 * 
	 * @param msgArgs String array of arguments that can be used in the message text
	 * 
	 * @return HostServicesMessage A new <code>HostServicesMessage</code> object configured with the message
	 * detailed information.
	 */
	public static HostServicesMessage createHostServicesErrorMessage(String reason, String[] msgArgs)
	{
		return createHostServicesMessage(IHostServicesMessageConstants.HOSTSERVICESMESSAGE_ERROR, -1, reason, null, msgArgs);
	}
	
	/**
	 * Creates a new instance of an exception type <code>HostServicesMessage</code> object.
	 * 
	 * This method is used to create the default return <code>HostServicesMessage</code> object
	 * from a product plug-in to be set in a resource response object.
     *
	 * @param rc Return code passed back to the caller from product plug-in
	 * 
	 * @param reason Detailed message/text that is returned to the caller
	 * 
	 * @param ddName Name of the affected DD on the host system
	 * 
	 * @param msgArgs String array of arguments that can be used in the message text
	 * 
	 * @return HostServicesMessage A new <code>HostServicesMessage</code> object configured with the message
	 * detailed information.
	 */
	public static HostServicesMessage createHostServicesExceptionMessage(int rc, String reason, String ddName, String[] msgArgs)
	{
		return createHostServicesMessage(IHostServicesMessageConstants.HOSTSERVICESMESSAGE_EXCEPTION, rc, reason, ddName, msgArgs);
	}
	
	/**
	 * Creates a new instance of an exception type <code>HostServicesMessage</code> object.
	 * 
	 * This method is used to create the default return <code>HostServicesMessage</code> object
	 * from a product plug-in to be set in a resource response object.
     *
	 * @param rc Return code passed back to the caller from product plug-in
	 * 
	 * @param reason Detailed message/text that is returned to the caller
	 * 
	 * @param msgArgs String array of arguments that can be used in the message text
	 * 
	 * @return HostServicesMessage A new <code>HostServicesMessage</code> object configured with the message
	 * detailed information.
	 */
	public static HostServicesMessage createHostServicesExceptionMessage(int rc, String reason, String[] msgArgs)
	{
		return createHostServicesMessage(IHostServicesMessageConstants.HOSTSERVICESMESSAGE_EXCEPTION, rc, reason, null, msgArgs);
	}
	
	/**
	 * Creates a new instance of an exception type <code>HostServicesMessage</code> object.
	 * 
	 * This method is used to create the default return <code>HostServicesMessage</code> object
	 * from a product plug-in to be set in a resource response object.
	 *
	 * @param reason Detailed message/text that is returned to the caller
	 * 
	 * @param msgArgs String array of arguments that can be used in the message text
	 * 
	 * @return HostServicesMessage A new <code>HostServicesMessage</code> object configured with the message
	 * detailed information.
	 */
	public static HostServicesMessage createHostServicesExceptionMessage(String reason, String[] msgArgs)
	{
		return createHostServicesMessage(IHostServicesMessageConstants.HOSTSERVICESMESSAGE_EXCEPTION, -1, reason, null, msgArgs);
	}
	
	
	/**
	 * Creates a new message of the specified type (informational, warning, error or exception).
	 * 
	 * @param type of message (0 informational, 4 warning, 12 error, 16 exception)
	 * @param rc The return code to be associated with the message
	 * @param reason The reason of the message
	 * @param ddName   DD name on the host system associated with the message
	 * @param msgArgs  Arguments for the message
	 * @return HostServicesMessage
	 */
	private static HostServicesMessage createHostServicesMessage(int type, int rc, String reason, String ddName, String[] msgArgs)
	{
		// Create the message and set its values
		HostServicesMessage hsMessage = new HostServicesMessage();
		// The type codes are 0 for informational, 4 for warning, 12 for error and 16 for
		// exception. The public overloads pass only these values, and the overloads without an rc
		// pass -1 as the return code.
		hsMessage.setMsgType(type);

		hsMessage.setMsgRetCode(rc);
		hsMessage.setMsgReason(reason);
		hsMessage.setMsgDdName(ddName);

		// A null msgArgs leaves the message with no MsgArgs element at all. An empty array
		// produces an empty MsgArgs element instead.
		if(msgArgs != null)
		{
			// Arguments for the message text
			HostServicesMessage.MsgArgs msgInfoArgs = new HostServicesMessage.MsgArgs();
	        // JAXB list getters return the live list, so adding to argList fills msgInfoArgs
	        // directly, and there is no setter to call.
	        List<String> argList = msgInfoArgs.getArg();
	        Collections.addAll(argList, msgArgs);
	        hsMessage.setMsgArgs(msgInfoArgs);
	    }
		return hsMessage;
	}

	/**
	 * Creates a new instance of a <code>HostServicesServerResponseMessage</code> object
	 * 
	 * This class is used to represent status information about the progress of a resource
	 * request.
	 *  
	 * @param hostMessage HostServerResponse message object provided by caller that will
	 *                    be returned to the caller (client).
	 *   
	 * @return New instance of a <code>HostServicesServerResponseMessage</code> object
	 *
	 */
	public static HostServicesServerResponseMessage createHostServicesServerResponseMessage(HostServicesMessage hostMessage)
	{
		HostServicesServerResponseMessage respMessage = new HostServicesServerResponseMessage();
		respMessage.setResponse(hostMessage);
		
		return respMessage;
	}
	
	/**
	 * Creates a new instance of a <code>HostServicesHostList</code> object.
	 * 
	 * This class is used to represent a list of host objects.
	 *  
	 * @return
	 *     A new instance of a <code>HostServicesHostList</code> object.
	 */
	public static HostServicesHostList createHostServicesHostList() 
	{
		return new HostServicesHostList();
	}

	/**
	 * Creates a new instance of a <code>HostServicesHost</code> object.
	 * 
	 * This class is used to represent a host object.
	 *  
	 * @param strHostURI Host URI string of the host
	 *   
	 * @param hostName Name of the host being represented
	 * 
	 * @param hostType Type of host object (i.e., MAINFRAME)
	 * 
	 * @return A new instance of a <code>HostServicesHost</code> object.
	 */
	public static HostServicesHost createHostServicesHost(String strHostURI, String hostName, String hostType) 
	{
		String errMsg = null;
		
	    // Must have a hostURI to represent the HostServicesHost
		if(strHostURI == null)
		{
			errMsg = "Unable to create a new instance 'HostServicesHost' object.  Missing hostURI.";
			logger.error("ERROR - " + errMsg);
			throw new IllegalArgumentException(errMsg);
		}
		// Must have a host name to represent the HostServicesHost
		if(hostName == null || hostName.length() == 0)
		{
			errMsg = "Unable to create a new instance 'HostServicesHost' object.  Missing hostName.";
			logger.error("ERROR - " + errMsg);
			throw new IllegalArgumentException(errMsg);
		}
		// Must have a host type to represent the HostServicesHost
		if(hostType == null || hostType.length() == 0)
		{
			errMsg = "Unable to create a new instance 'HostServicesHost' object.  Missing hostType.";
			logger.error("ERROR - " + errMsg);
			throw new IllegalArgumentException(errMsg);
		}
		
		
		// Determine host URI parts if possible
		String uriHostName = null;
		String uriHostIPAddress = null;
		String uriResolvedHostName = null;
		int    uriPort = 0;  // default (will be ignored if not valid)
		
		// Need to check that the URI IS valid.
		try 
		{
			IHostURI hostURI = HostURI.createInstance(strHostURI);

			uriHostName = hostURI.getHost();        // May be null if a resolvable host was not specified in the URI
			uriHostIPAddress = hostURI.getIPAddress();
			uriPort = hostURI.getPort();    // will be -1 if no port specified

			// A resolvable host URI gets its host name looked up from the IP address;
			// otherwise the IP address is used as the resolved name.
			if(HostServicesCommonUtilities.getInstance().isResolvableHostStringURI(strHostURI))
			{
				uriResolvedHostName = HostServicesCommonUtilities.getInstance().getHostName(uriHostIPAddress);
			}
			else
			{
				uriResolvedHostName = hostURI.getIPAddress();
			}
		}
		catch (Exception ex)
		{
			errMsg = "Invalid URI: " + strHostURI;
			logger.error("ERROR - " + errMsg);
		    throw new IllegalArgumentException(errMsg);			
		}
		
		// Create the HostServicesHost
		logger.debug("Creating new instance of 'HostServicesHost' object - URI: " + strHostURI + 
				                                                        " Name: " + hostName +
                                                                        " Type: " + hostType);
		
		HostServicesHost host = new HostServicesHost();
	    host.setHosturi(strHostURI);
		host.setHostname(hostName);
		host.setHosttype(hostType);          

		// Properties (required for host connection)
        Properties properties = new Properties();
        // The Properties must be attached before the adds below, because
        // addHostServicesStringProperty writes into whatever properties object the host already
        // holds.
        host.setHostProperties(properties);			
        // These three are always stored. The connection properties that follow are added only for
        // the URI parts that could be determined.
        addHostServicesStringProperty(host, "HostURI", strHostURI);
        addHostServicesStringProperty(host, "HostName", hostName); 
        addHostServicesStringProperty(host, "HostType", hostType);
        
        // The URI host is null when the URI gives no resolvable host. In that case
        // HostConnectionConfig and HostConnectionConfigHostName are not set, but HostConnection
        // and HostConnectionIP can still be set from the resolved name and the IP address.
        if(uriHostName != null)
        {
        	// A port of 0 is the local default before parsing, and -1 is what the URI reports when
        	// it names no port. Both mean "no port", so only the bare name is stored. For example,
        	// host "myhost" with port 8080 stores "myhost:8080", while with no port it stores
        	// "myhost".
        	if(uriPort == 0 || uriPort == -1)
        	{
            	// Valid URI host/ip address and NO port to power this HostServicesHost
                addHostServicesStringProperty(host, "HostConnectionConfig", uriHostName);
        	}
        	else
        	{
            	// Valid URI host/ip address AND PORT to power this HostServicesHost
        		String connectionInfo = uriHostName + ":" + uriPort;
                addHostServicesStringProperty(host, "HostConnectionConfig", connectionInfo);        		
        	}
            addHostServicesStringProperty(host, "HostConnectionConfigHostName", uriHostName);        			    
        }
        if(uriResolvedHostName != null)
        {
        	// Set host connection as 'resolved' host name as possible
        	if(uriPort == 0 || uriPort == -1)
        	{
	        	// Valid URI host to power 'this' HostServicesHost
		        addHostServicesStringProperty(host, "HostConnection", uriResolvedHostName);
        	}
        	else
        	{
	        	// Valid URI host to power 'this' HostServicesHost
        		String connectionInfo = uriResolvedHostName + ":" + uriPort;        		
		        addHostServicesStringProperty(host, "HostConnection", connectionInfo);                		
        	}
            addHostServicesStringProperty(host, "HostConnectionResolvedHostName", uriResolvedHostName);
        }
        if(uriHostIPAddress != null)
        {
        	// Set host connection as IP address as possible as well
        	if(uriPort == 0 || uriPort == -1)
        	{
	        	// Valid URI host to power 'this' HostServicesHost
		        addHostServicesStringProperty(host, "HostConnectionIP", uriHostIPAddress);
        	}
        	else
        	{
	        	// Valid URI host to power 'this' HostServicesHost
        		String connectionIPInfo = uriHostIPAddress + ":" + uriPort;        		
		        addHostServicesStringProperty(host, "HostConnectionIP", connectionIPInfo);        		
        	}        	
            addHostServicesStringProperty(host, "HostConnectionIPAddress", uriHostIPAddress);        	
        }
        
		return host;
	}

	/**
	 * Adds host connection information for the specified HostServicesHost object.
	 * 
	 * The host connection information MUST be in the format of <hostname> or <ip address> and MAY
	 * optionally include the port as well (i.e ':<port>').
	 * 
	 * This is a convenience method to also set the BINDING set in the HostServicesHost properties.
	 *  
	 * @param host Host object to set host connection info with.
	 *   
	 * @param connectionInfo Host connection information (<host> or <ip address> and optionally - ':<port>')
	 * 
	 */
	public static boolean addHostConnectionInfo(HostServicesHost host, String connectionInfo)
	{
		// This overwrites the HostConnection value that createHostServicesHost derived from the
		// URI. It returns false, and stores nothing, when host or connectionInfo is null.
		return addHostServicesStringProperty(host, "HostConnection", connectionInfo);		
	}

	/**
	 * Creates a new instance of a <code>HostServicesAccessToken</code> object.
	 * 
	 * This class is used to represent the user's access token in the form of an encoded string.
	 *  
	 * @param userAccessToken Base64 encoded string representing the user's access token in Host Services Framework
	 *   
	 * @return A new instance of a <code>HostServicesAccessToken</code> object.
	 */
	public static HostServicesAccessToken createHostServicesAccessToken(String userAccessToken) 
	{
		HostServicesAccessToken hostAccessToken = new HostServicesAccessToken();
		hostAccessToken.setAccessToken(userAccessToken);
		
		return hostAccessToken;
	}

	/**
	 * Creates a new instance of a <code>HostServicesResourceList</code> object.
	 * 
	 * This class is used to represent a collection list of <code>HostServicesResource</code> objects.
	 *  
	 * @return
	 *     A new instance of a <code>HostServicesResourceList</code> object.
	 */
	public static HostServicesResourceList createHostServicesResourceList() 
	{
		return new HostServicesResourceList();
	}

	/**
	 * Creates a new instance of a <code>HostServicesResource</code> object.
	 * 
	 * This class is used to represent details of a resource (and its capabilities) 
	 * for a specific host.
	 *  
	 * @param hostURI <code>IHostURI</code> representing the host (from which the resource comes from)
	 * 
	 * @param categoryProviderName The name of the category provider associated with this resource
	 *   
	 * @param resourceURI <code>IHostResourceURI</code> representing the URI of the resource
	 * 
	 * @param resourceName Resource file system name
	 * 
	 * @param resourceType Resource type
	 *   
	 * @param canHaveChildren Flag (true/false) indicating if the resource can potentially have
	 * children associated with it
	 * 
	 * @return A new instance of a <code>HostServicesResource</code> object.
	 */	
	public static HostServicesResource createHostServicesResource(IHostURI hostURI, 
			                                                      String categoryProviderName,
			                                                      IHostResourceURI resourceURI, 
			                                                      String resourceName,
			                                                      String resourceType,
			                                                      boolean canHaveChildren)
	{
		// Need to check for hostURI (if null, return null since we need the hostURI);
		// Need to check for resource name
		// Need to check for resourceURI
		// Need to check for resourceType
	    // Need to check for categoryProvider Name
		if(hostURI == null)
		{
			logger.error("ERROR - Unable to create a new instance 'HostServicesResource' object.  Missing hostURI.");
			return null;
		}
		else if(categoryProviderName == null)
		{
			logger.error("ERROR - Unable to create a new instance 'HostServicesResource' object.  Missing categoryProviderName.");
			return null;			
		}
		else if(resourceURI == null) 
		{
			logger.error("ERROR - Unable to create a new instance 'HostServicesResource' object.  Missing resourceURI.");
			return null;			
		}
		else if(resourceName == null || resourceName.length() == 0) 
		{
			logger.error("ERROR - Unable to create a new instance 'HostServicesResource' object.  Missing resourceName.");
			return null;			
		}
		else if(resourceType == null || resourceType.length() == 0) 
		{
			logger.error("ERROR - Unable to create a new instance 'HostServicesResource' object.  Missing resourceType.");
			return null;			
		}

		HostServicesResource hsResource = new HostServicesResource();
		
		// Get existing property list (if any)
		Properties properties = hsResource.getResourceProperties();
		// A freshly built resource may hold no property list, so one is created here and attached
		// to the resource below. Without that attachment, the values set here would be lost.
		if(properties == null)
		{
			// Create new property list
			properties = new Properties();
		}
		
        String hostURIString = hostURI.getHostNameURIAsString();
        String resourceURIString = resourceURI.getHostResourceURIAsString();

        logger.debug("Creating new instance of 'HostServicesResource' object - HostURI: " + hostURIString + " URI: " + resourceURIString + " Name: " + resourceName + " Type: " + resourceType);		
        
        // The name is decoded after the debug line above, so the log shows the encoded form while
        // the ResourceName property holds the decoded one.
        resourceName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(resourceName);

		// Add required info
		properties.setProperty("HostURI", hostURIString);
		properties.setProperty("ProviderName", categoryProviderName);
		properties.setProperty("ResourceURI", resourceURIString);
		properties.setProperty("ResourceName", resourceName);
		properties.setProperty("ResourceType", resourceType);
		properties.setProperty("ResourceCanHaveChildren", Boolean.toString(canHaveChildren));
		
		// Need to set up the HostResource properties for the HostResource
		hsResource.setResourceProperties(properties);
		return hsResource;
	}
	
	/**
	 * Creates an instance of <code>HostServicesResource</code> object.
	 *
	 * This is a helper method which is expecting a JUnit test to fill the fields of the returned
	 * object instance.   
	 * 
	 * @return An instance of a <code>HostServicesResource</code> object.
	 */
	public static HostServicesResource createHostServicesResourceForJUnitTests()
	{
		HostServicesResource hostResource = new HostServicesResource();
		// An empty Properties is attached so that a test can add properties straight away without
		// first creating a list.
		hostResource.setResourceProperties(new Properties());
		return hostResource;
	}

	/**
	 * Creates a new instance of a <code>HostServicesResourceData</code> object.
	 * 
	 * This class is used to encapsulate the data (content type and content) of a 
	 * retrieved host resource.
	 *  
	 * @param contentType Content type (JAXB-Java types - allowable is String MIME content types)
	 * 
	 * @return A new instance of a <code>HostServicesResourceData</code> object.
	 * 
	 * @throw IllegalArgumentException if the argument 'contentType' is null or empty
	 */
	public static HostServicesResourceData createHostServicesResourceData(String contentType) throws IllegalArgumentException
	{
		// An empty content type is rejected like a null one, but with a different message, so the
		// log tells the two cases apart.
		if(contentType == null || contentType.length() == 0)
		{
			String errMsg = null;
			if(contentType == null)
				errMsg = "Unable to create a new instance 'HostServicesResourceData' object.  Content type(parameter 1) cannot be null";
			else
				errMsg = "Unable to create a new instance 'HostServicesResourceData' object.  Content type(parameter 1) is invalid";
			
			logger.error("ERROR - " + errMsg);
			throw new IllegalArgumentException(errMsg);						
		}
		
		HostServicesResourceData hsResourceData = new HostServicesResourceData();
		hsResourceData.setContenttype(contentType);
		return hsResourceData;
	}

	/**
	 * Creates a new instance of a <code>HostServicesResourceData</code> object.
	 * 
	 * This class is used to encapsulate the data (message) of a retrieved host resource when there
	 * is no resource data to return to the caller.
	 *  
	 * @param hsMessage <code>HostServicesMessage</code> object being returned to the caller (follow up message)
	 * 
	 * @return A new instance of a <code>HostServicesResourceData</code>.
	 * 
	 * @throw IllegalArgumentException if the argument 'hsMessage' is null
	 */
	public static HostServicesResourceData createHostServicesResourceData(HostServicesMessage hsMessage) throws IllegalArgumentException
	{
		if(hsMessage == null)
		{
			String errMsg = "Unable to create a new instance 'HostServicesResourceData' object.  HostServicesMessage instance(parameter 1) can not be null";
			logger.error("ERROR - " + errMsg);
			throw new IllegalArgumentException(errMsg);			
		}
		
		HostServicesResourceData hsResourceData = new HostServicesResourceData();
		hsResourceData.setResponse(hsMessage);
		return hsResourceData;
	}

	/**
	 * Creates a new instance of a <code>HostServicesResourceData</code> object.
	 * 
	 * This class is used to encapsulate the data (content type and data itself) of a 
	 * retrieved host resource from a product plug-in provider.
	 * 
	 * <p>
	 * In this case, no response message is set in the resource data.
	 *  
	 * @param contentType Content type (JAXB-Java types - allowable is String MIME content types)
	 * 
	 * @param hsByteData Base64 encoded type data 
	 * 
	 * @return A new instance of a <code>HostServicesResourceData</code> object.
	 * 
	 * @throw IllegalArgumentException if the argument 'contentType' or 'hsByteData' is null
	 */
	public static HostServicesResourceData createHostServicesResourceData(String contentType, 
			                                                              HostServicesByteData hsByteData) throws IllegalArgumentException
	{
		return createHostServicesResourceData(contentType, hsByteData, null);
	}

	/**
	 * Creates a new instance of a <code>HostServicesResourceData</code> object.
	 * 
	 * This class is used to encapsulate the data (content type and data itself) of a 
	 * retrieved host resource from a product plug-in provider.
	 * 
	 * <p>
	 * In this case, no response message is set in the resource data.
	 *  
	 * @param contentType Content type (JAXB-Java types - allowable is String MIME content types)
	 * 
	 * @param hsFileData FileData to access the resource's data as a file 
	 * 
	 * @return A new instance of a <code>HostServicesResourceData</code> object.
	 * 
	 * @throw IllegalArgumentException if the argument 'contentType' or 'hsFileData' is null
	 */
	public static HostServicesResourceData createHostServicesResourceData(String contentType, 
			                                                              HostServicesFileData hsFileData) throws IllegalArgumentException
	{
		return createHostServicesResourceData(contentType, hsFileData, null);
	}
	
	/**
	 * Creates a new instance of a <code>HostServicesResourceData</code> object.
	 * 
	 * This class is used to encapsulate the data (content type and data itself) of a 
	 * retrieved host resource.
	 *  
	 * @param contentType Content type (JAXB-Java types - allowable is String MIME content types)
	 * 
	 * @param hsByteData Base64 encoded type data 
	 * 
	 * @param hsMessage <code>HostServicesMessage</code> response object
	 * 
	 * @return A new instance of a <code>HostServicesResourceData</code> object.
	 * 
	 * @throw IllegalArgumentException if the argument 'contentType' or 'hsByteData' is null
	 */
	public static HostServicesResourceData createHostServicesResourceData(String contentType, 
			                                                              HostServicesByteData hsByteData,
			                                                              HostServicesMessage hsMessage) throws IllegalArgumentException
	{
		if(contentType == null || contentType.length() == 0)
		{
			String errMsg = null;
			if(contentType == null)
				errMsg = "Unable to create a new instance 'HostServicesResourceData' object.  Content type(parameter 1) cannot be null";
			else
				errMsg = "Unable to create a new instance 'HostServicesResourceData' object.  Content type(parameter 1) is invalid";
			
			logger.error("ERROR - " + errMsg);
			throw new IllegalArgumentException(errMsg);						
		}
		
		if(hsByteData == null)
		{
			String errMsg = "Unable to create a new instance 'HostServicesResourceData' object.  HostServicesByteData instance (parameter 2) can not be null.";
			logger.error("ERROR - " + errMsg);
			throw new IllegalArgumentException(errMsg);			
		}
		
		// Create requested object and return
		HostServicesResourceData hsResourceData = new HostServicesResourceData();
		hsResourceData.setContenttype(contentType);
		hsResourceData.setHostServicesByteData(hsByteData);
		// hsMessage may be null here, which leaves the response unset. The two-argument overloads
		// rely on this.
		hsResourceData.setResponse(hsMessage);

		return hsResourceData;
	}

	/**
	 * Creates a new instance of a <code>HostServicesResourceData</code> object.
	 * 
	 * This class is used to encapsulate FileData (content type and a file (that contains the data)) of a 
	 * retrieved host resource from a product plug-in provider.
	 *  
	 * @param contentType Content type (JAXB-Java types - allowable is String MIME content types)
	 * 
	 * @param hsFileData FileData to access the resource's data as a file 
	 * 
	 * @param hsMessage <code>HostServicesMessage</code> response object
	 * 
	 * @return A new instance of a <code>HostServicesResourceData</code> object.
	 * 
	 * @throw IllegalArgumentException if the argument 'contentType' or 'hsFileData' is null
	 */
	public static HostServicesResourceData createHostServicesResourceData(String contentType, 
			                                                              HostServicesFileData hsFileData,
			                                                              HostServicesMessage hsMessage) throws IllegalArgumentException
	{
		if(contentType == null || contentType.length() == 0)
		{
			String errMsg = null;
			if(contentType == null)
				errMsg = "Unable to create a new instance 'HostServicesResourceData' object.  Content type(parameter 1) cannot be null";
			else
				errMsg = "Unable to create a new instance 'HostServicesResourceData' object.  Content type(parameter 1) is invalid";
			
			logger.error("ERROR - " + errMsg);
			throw new IllegalArgumentException(errMsg);						
		}
		
		if(hsFileData == null)
		{
			String errMsg = "Unable to create a new instance 'HostServicesResourceData' object.  HostServicesFileData instance (parameter 2) can not be null.";
			logger.error("ERROR - " + errMsg);
			throw new IllegalArgumentException(errMsg);			
		}
		
		// Create requested object and return
		HostServicesResourceData hsResourceData = new HostServicesResourceData();
		hsResourceData.setContenttype(contentType);
		hsResourceData.setHostServicesFileData(hsFileData);
		hsResourceData.setResponse(hsMessage);

		return hsResourceData;
	}
	/**
	 * Creates a new instance of a <code>HostServicesByteData</code> object.
	 * 
	 * This class is used to encapsulate the data (content type and content) of a 
	 * retrieved host resource.
	 *  
	 * @return A new instance of a <code>HostServicesByteData</code> object.
	 */
	public static HostServicesByteData createHostServicesByteData() 
	{
		return new HostServicesByteData();
	}

	/**
	 * Creates a new instance of a <code>HostServicesFileData</code> object.
	 * 
	 * This class is used to provide a reference (location) to file data.  For example, the file
	 * data could be based upon data retrieved from mainframe.
	 *  
	 * @return A new instance of a <code>HostServicesFileData</code> object.
	 */
	public static HostServicesFileData createHostServicesFileData() 
	{
		return new HostServicesFileData();
	}

	/**
	 * Creates a new instance of a <code>HostServicesJobList</code> object.
	 * 
	 * This class is used to represent a collection list of <code>HostServicesJob</code>
	 * objects returned from a zOS job service request.
	 *  
	 * @return A new instance of a <code>HostServicesJobList</code> object.
	 */
	public static HostServicesJobList createHostServicesJobList() 
	{
		return new HostServicesJobList();
	}

	/**
	 * Creates a new instance of a <code>HostServicesJob</code> object.
	 * 
	 * This class is used to represent the information about a zOS job (batch) from a given host.
	 *  
	 * @return A new instance of a <code>HostServicesJob</code> object.
	 */
	public static HostServicesJob createHostServicesJob() 
	{
		return new HostServicesJob();
	}

	/**
	 * Creates a new instance of a <code>HostServicesDDList</code> object.
	 * 
	 * This class is used to represent a collection list of <code>HostServicesDDInfo</code> objects.
	 *  
	 * @return A new instance of a <code>HostServicesDDList</code> object.
	 */
	public static HostServicesDDList createHostServicesDDList() 
	{
		return new HostServicesDDList();
	}

	/**
	 * Creates a new instance of a <code>HostServicesDDInfo</code> object.
	 * 
	 * This class is used to represent information about a zOS job DD spool data for a job.
	 *  
	 * @return A new instance of a <code>HostServicesDDInfo</code> object.
	 */
	public static HostServicesDDInfo createHostServicesDDInfo() 
	{
		return new HostServicesDDInfo();
	}

	/**
	 * Creates a new instance of a <code>HostServicesSpoolData</code> object.
	 * 
	 * This class is used to represent a zOS job DD spool data.
	 *  
	 * @return A new instance of a <code>HostServicesSpoolData</code> object.
	 */
	public static HostServicesSpoolData createHostServicesSpoolData() 
	{
		return new HostServicesSpoolData();
	}
	
	/**
	 * Creates a new instance of a <code>HostServicesUncatalogResponseList</code>.
	 * 
	 * This class is used to represent a collection list of <code>HostServicesUncatalogResponse</code> objects.
	 *  
	 * @return A new instance of a <code>HostServicesUncatalogResponseList</code> object.
	 */
	public static HostServicesUncatalogResponseList createHostServicesUncatalogResponseList() 
	{
		return new HostServicesUncatalogResponseList();
	}
	
	/**
	 * Creates a new instance of a <code>HostServicesUncatalogResponse</code> object.
	 * 
	 * This class is used to represent a zOS dataset 'uncatalog' response object.
	 *  
	 * @return A new instance of a <code>HostServicesUncatalogResponse</code> object.
	 */
	public static HostServicesUncatalogResponse createHostServicesUncatalogResponse() 
	{
		return new HostServicesUncatalogResponse();
	}

	/**
	 * Creates a new instance of a <code>HostServicesProperties</code> object.
	 * 
	 * This class is used to represent a host resource's properties.  Same as
	 * <code>createHostServicesProperties()</code>.
	 *  
	 * @return A new instance of a <code>HostServicesProperties</code> object.
	 */
	public static HostServicesProperties createHostServicesResourceProperties() 
	{
		// This delegates, so a resource property set also starts with an empty, non-null
		// Properties attached.
		return createHostServicesProperties();
	}

	/**
	 * Creates a new instance of a <code>HostServicesSystems</code> object.
	 * 
	 * This class is used to represent a collection list of <code>HostServicesSystem</code> objects.
	 *  
	 * @return A new instance of a <code>HostServicesSystems</code> object.
	 */
	public static HostServicesSystems createHostServicesSystems() 
	{
		return new HostServicesSystems();
	}

	/**
	 * Creates a new instance of a <code>HostServicesSystem</code> object from a System Category Provider.
	 * 
	 * This class is used to represent details of a system (a connectable business process
	 * on the host such as a CICSSystem, DB2System, IMSSystem, JMSSystem, TCPIPConnection, etc.)
	 *  
	 * @param strSystemURI Adapter System URI string of the system
	 *   
	 * @param systemName Name of the system being represented
	 * 
	 * @param systemType Type of system object 
	 * 
	 * @param systemID Provider's ID of the system represented by the system object
	 * 
	 * @return A new instance of a <code>HostServicesSystem</code> object.
	 */
	public static HostServicesSystem createHostServicesSystem(String strSystemURI, String systemName, String systemType, String systemID) 
	{
		String errMsg = null;
		
	    // Must have a systemURI to represent the HostServicesSystem
		if(strSystemURI == null)
		{
			errMsg = "Unable to create a new instance 'HostServicesSystem' object.  Missing systemURI.";
			logger.error("ERROR - " + errMsg);
			throw new IllegalArgumentException(errMsg);
		}
		// Must have a system name to represent the HostServicesSystem
		if(systemName == null || systemName.length() == 0)
		{
			errMsg = "Unable to create a new instance 'HostServicesSystem' object.  Missing systemName.";
			logger.error("ERROR - " + errMsg);
			throw new IllegalArgumentException(errMsg);
		}
		// Must have a system type to represent the HostServicesSystem
		if(systemType == null || systemType.length() == 0)
		{
			errMsg = "Unable to create a new instance 'HostServicesSystem' object.  Missing systemType.";
			logger.error("ERROR - " + errMsg);
			throw new IllegalArgumentException(errMsg);
		}
		
		// Validate the system URI
		try 
		{
			// The parsed URI is used only as a check and is then discarded. The stored systemURI
			// is the caller's original string.
			HostSystemURI.createInstance(strSystemURI);
		}
		catch (URISyntaxException ex)
		{
			errMsg = "Invalid URI: " + strSystemURI;
			logger.error("ERROR - " + errMsg);
		    throw new IllegalArgumentException(errMsg);			
		}
		
		// Create the HostServicesSystem
		logger.debug("Creating new instance of 'HostServicesSystem' object - URI: " + strSystemURI + 
				                                                           " Name: " + systemName +
                                                                           " Type: " + systemType +
                                                                           " ID: "   + systemID);
		
		HostServicesSystem system = new HostServicesSystem();
	    system.setSystemURI(strSystemURI);
	    system.setSystemName(systemName);
		system.setSystemType(systemType);          
		// systemID is not validated and may be null.
		system.setSystemID(systemID);
        
		return system;
	}


	/**
	 * Creates a new instance of a <code>HostServicesSystem</code> object from a System Category Provider.
	 * 
	 * This class is used to represent details of a system (a connectable business process
	 * on the host such as a CICSSystem, DB2System, IMSSystem, JMSSystem, TCPIPConnection, etc.)
	 *  
	 * @param strSystemURI Adapter System URI string of the system
	 *   
	 * @param systemName Name of the system being represented
	 * 
	 * @param systemType Type of system object 
	 * 
	 * @param baseSystem System information from a specific system category provider
	 *
	 * @return A new instance of a <code>HostServicesSystem</code> object.
	 */
	public static HostServicesSystem createHostServicesSystem(String strSystemURI, 
			                                                  String systemName, 
			                                                  String systemType, 
			                                                  BaseSystem baseSystem) 
	{
		// baseSystem is dereferenced before any validation, so a null baseSystem fails with
		// NullPointerException rather than IllegalArgumentException.
		HostServicesSystem system = createHostServicesSystem(strSystemURI, systemName, systemType, baseSystem.getSysid());
		
		// Extra stuff for CICS System
		if((Object)baseSystem instanceof CICSSystem)
		{
			CICSSystem cicsSystem = (CICSSystem)(Object)baseSystem;
			system.setEncodedProtocol(cicsSystem.getEncodedProtocol().toString());
		}

		return system;
	}
	
	/**
	 * Creates a new instance of a <code>HostServicesResourceAssociation</code> object.
	 * 
	 * This class is used to represent details of a resource that may be associated with another
	 * resource (for example, a REXX program associated to a PROC for an "Associate" resource action).
	 *  
	 * @param name Name of the associated resource being represented
	 * 
	 * @param extendedType Extended type of the associated resource
	 * 
	 * @return A new instance of a <code>HostServicesResourceAssociation</code> object.
	 */
	public static HostServicesResourceAssociation createHostServicesResourceAssociation(String name, String extendedType) 
	{
	    // Must have a name to represent the HostServicesResourceAssociation object
		if(name == null || name.length() == 0)
		{
			String errMsg = "Unable to create a new instance 'HostServicesResourceAssociation' object.  Missing name.";
			logger.error("ERROR - " + errMsg);
			throw new IllegalArgumentException(errMsg);
		}
		// Must have an extended type to represent the HostServicesResourceAssociation object
		if(extendedType == null || extendedType.length() == 0)
		{
			String errMsg = "Unable to create a new instance 'HostServicesResourceAssociation' object.  Missing extendedType.";
			logger.error("ERROR - " + errMsg);
			throw new IllegalArgumentException(errMsg);
		}
		
		HostServicesResourceAssociation association = new HostServicesResourceAssociation();
		association.setName(name);
		association.setExtendedType(extendedType);
		return association;
	}

	/**
	 * Adds the specified property ('name' and 'string value') is added to the specified
	 * container's properties object.
	 * 
	 * If the specified container does not have a <code>Properties</code> object associated
	 * with it, a new <code>Properties</code> is created and set in the container.
	 * 
	 * @param obj HostServices object that contains a <code>HostServicesProperties</code> instance.
	 * The <code>HostServicesProperties</code> instance is obtained from the container.  If a
	 * <code>HostServicesProperties</code> object does not exist, a new instance is created and 
	 * associated to the container object.
	 * 
	 * @param name Name representing the property
	 * 
	 * @param value Current <code>String</code> value of the property
	 * 
	 * @return A <code>boolean</code> representing results of processing the call
	 */
	public static boolean addHostServicesStringProperty(Object obj, String name, String value)
	{
		Properties properties = null;

		// The supported containers are HostServicesProperties, HostServicesHost,
		// HostServicesResource and a bare Properties. Any other type, or null, leaves properties
		// null, and the call returns false without storing anything.
		if(obj instanceof HostServicesProperties)
		{
			// Get existing property list (if any)
			HostServicesProperties hsProperties = (HostServicesProperties)obj;
			properties = hsProperties.getProperties();
			if(properties == null)
			{
				// Create new property list
				properties = new Properties();
				hsProperties.setProperties(properties);
			}
		}
		else if(obj instanceof HostServicesHost)
		{
			// Get existing property list (if any)
			HostServicesHost host = (HostServicesHost)obj;
			properties = host.getHostProperties();			
			
			// A "HostDescription" name, in any case, is also copied into the host's description
			// field. This happens before the null checks below, so a null value still clears that
			// field even though the property itself is not stored. The int, boolean and long
			// adders do not do this.
			if("HostDescription".equalsIgnoreCase(name))
			{
				// Set description field
				host.setHostdescription(value);
			}
			
			if(properties == null)
			{
				// Create new property list
				properties = new Properties();
				host.setHostProperties(properties);
			}
		}
		else if(obj instanceof HostServicesResource)
		{
			HostServicesResource hostResource = (HostServicesResource)obj;
			properties = hostResource.getResourceProperties();
			if(properties == null)
			{
				// Create new property list
				properties = new Properties();
				hostResource.setResourceProperties(properties);
			}
		}
		else if(obj instanceof Properties)
		{
			properties = (Properties)obj;
		}
		
		// Properties extends Hashtable, which rejects null keys and values, so a null name or
		// value is refused here and reported as false. For a HostServicesHost,
		// HostServicesProperties or HostServicesResource, an empty Properties may already have
		// been created and attached by the branch above, even when this returns false.
		if(properties != null && name != null && value != null)
		{
			// Add resource property
			properties.setProperty(name, value);
			return true;
		}
		else
		{
			return false;
		}		
	}	

	/**
	 * Adds the specified property ('name' and 'int value') is added to the specified
	 * container's properties object.
	 * 
	 * If the specified container does not have a <code>Properties</code> object associated
	 * with it, a new <code>Properties</code> is created and set in the container.
	 * 
	 * @param obj HostServices object that contains a <code>HostServicesProperties</code> instance.
	 * The <code>HostServicesProperties</code> instance is obtained from the container.  If a
	 * <code>HostServicesProperties</code> object does not exist, a new instance is created and 
	 * associated to the container object.
	 * 
	 * @param name Name representing the property
	 * 
	 * @param value Current <code>int</code> value of the property
	 * 
	 * @return A <code>boolean</code> representing results of processing the call
	 */
	public static boolean addHostServicesIntProperty(Object obj, String name, int value)
	{
		Properties properties = null;

		if(obj instanceof HostServicesProperties)
		{
			// Get existing property list (if any)
			HostServicesProperties hsProperties = (HostServicesProperties)obj;
			properties = hsProperties.getProperties();
			if(properties == null)
			{
				// Create new property list
				properties = new Properties();
				hsProperties.setProperties(properties);
			}
		}
		else if(obj instanceof HostServicesHost)
		{
			// Get existing property list (if any)
			HostServicesHost host = (HostServicesHost)obj;
			properties = host.getHostProperties();
			if(properties == null)
			{
				// Create new property list
				properties = new Properties();
				host.setHostProperties(properties);
			}
		}
		else if(obj instanceof HostServicesResource)
		{
			HostServicesResource hostResource = (HostServicesResource)obj;
			properties = hostResource.getResourceProperties();
			if(properties == null)
			{
				// Create new property list
				properties = new Properties();
				hostResource.setResourceProperties(properties);
			}
		}
		else if(obj instanceof Properties)
		{
			properties = (Properties)obj;
		}
		
		// The value is a primitive and can never be null, so only the container and the name are
		// checked. It is stored as decimal text, for example 42 becomes "42".
		if(properties != null && name != null)
		{
			// Add resource property
			properties.setProperty(name, Integer.toString(value));
			return true;
		}
		else
		{
			return false;
		}		
	}	

	/**
	 * Adds the specified property ('name' and 'boolean value') is added to the specified
	 * container's properties object.
	 * 
	 * If the specified container does not have a properties object associated
	 * with it, a new <code>Properties</code> is created and set in the container.
	 * 
	 * @param obj HostServices object that contains a <code>HostServicesProperties</code> instance.
	 * The <code>HostServicesProperties</code> instance is obtained from the container.  If a
	 * <code>HostServicesProperties</code> object does not exist, a new instance is created and 
	 * associated to the container object.
	 * 
	 * @param name Name representing the property
	 * 
	 * @param value Current <code>boolean</code> value of the property
	 * 
	 * @return A <code>boolean</code> representing results of processing the call
	 */
	public static boolean addHostServicesBooleanProperty(Object obj, String name, boolean value)
	{
		Properties properties = null;

		if(obj instanceof HostServicesProperties)
		{
			// Get existing property list (if any)
			HostServicesProperties hsProperties = (HostServicesProperties)obj;
			properties = hsProperties.getProperties();
			if(properties == null)
			{
				// Create new property list
				properties = new Properties();
				hsProperties.setProperties(properties);
			}
		}
		else if(obj instanceof HostServicesHost)
		{
			// Get existing property list (if any)
			HostServicesHost host = (HostServicesHost)obj;
			properties = host.getHostProperties();
			if(properties == null)
			{
				// Create new property list
				properties = new Properties();
				host.setHostProperties(properties);
			}
		}
		else if(obj instanceof HostServicesResource)
		{
			HostServicesResource hostResource = (HostServicesResource)obj;
			properties = hostResource.getResourceProperties();
			if(properties == null)
			{
				// Create new property list
				properties = new Properties();
				hostResource.setResourceProperties(properties);
			}
		}
		else if(obj instanceof Properties)
		{
			properties = (Properties)obj;
		}
		
		if(properties != null && name != null)
		{
			// Add resource property
			properties.setProperty(name, Boolean.toString(value));
			return true;
		}
		else
		{
			return false;
		}		
	}

	/**
	 * Adds the specified property ('name' and 'long value') is added to the specified
	 * container's properties object.
	 * 
	 * If the specified container does not have a properties object associated
	 * with it, a new <code>Properties</code> is created and set in the container.
	 * 
	 * @param obj HostServices object that contains a <code>HostServicesProperties</code> instance.
	 * The <code>HostServicesProperties</code> instance is obtained from the container.  If a
	 * <code>HostServicesProperties</code> object does not exist, a new instance is created and 
	 * associated to the container object.
	 * 
	 * @param name Name representing the property
	 * 
	 * @param value Current <code>long</code> value of the property
	 * 
	 * @return A <code>boolean</code> representing results of processing the call
	 */
	public static boolean addHostServicesLongProperty(Object obj, String name, long value) 
	{
		Properties properties = null;

		if(obj instanceof HostServicesProperties)
		{
			// Get existing property list (if any)
			HostServicesProperties hsProperties = (HostServicesProperties)obj;
			properties = hsProperties.getProperties();
			if(properties == null)
			{
				// Create new property list
				properties = new Properties();
				hsProperties.setProperties(properties);
			}
		}
		else if(obj instanceof HostServicesHost)
		{
			// Get existing property list (if any)
			HostServicesHost host = (HostServicesHost)obj;
			properties = host.getHostProperties();
			if(properties == null)
			{
				// Create new property list
				properties = new Properties();
				host.setHostProperties(properties);
			}
		}
		else if(obj instanceof HostServicesResource)
		{
			HostServicesResource hostResource = (HostServicesResource)obj;
			properties = hostResource.getResourceProperties();
			if(properties == null)
			{
				// Create new property list
				properties = new Properties();
				hostResource.setResourceProperties(properties);
			}
		}
		else if(obj instanceof Properties)
		{
			properties = (Properties)obj;
		}
		
		if(properties != null && name != null)
		{
			// Add resource property
			properties.setProperty(name, Long.toString(value));
			return true;
		}
		else
		{
			return false;
		}		
	}

	/**
	 * Sets binary data object in the specified <code>HostServicesResourceData</code> object.
     *
	 * If the specified container does not have a 
	 * <code>HostServicesByteData</code> object associated with it, a new 
	 * <code>HostServicesByteData</code> is created and set in the container.
	 * 
	 * @param hsResourceData <code>HostServicesResourceData</code> container object that 
	 * contains a <code>HostServicesByteData</code> instance.  The instance is obtained 
	 * from the container.  If a <code>HostServicesByteData</code> object does not exist, 
	 * a new instance is created and associated to the container object.
	 * 
	 * @param data raw file data (JAXB schema complex object instance) to set in resource object
	 */
	public static void setHostServicesByteData(HostServicesResourceData hsResourceData, Object data) 
	{
		HostServicesByteData hsByteData = null;
		
		// Get existing byte data object (if any)
		hsByteData = hsResourceData.getHostServicesByteData();
		if(hsByteData == null)
		{
			// Create new byte data object
			hsByteData = createHostServicesByteData();
			hsResourceData.setHostServicesByteData(hsByteData);
		}
		
		// Set data object in byte data object
		HostServicesJAXBUtilities.getInstance().setResourceDataObject(hsByteData, data);
	}
	
	/**
	 * Sets binary meta data object in the specified <code>HostServicesResourceData</code> object.
     *
	 * If the specified container does not have a <code>HostServicesByteData</code> object 
	 * associated with it, a new <code>HostServicesByteData</code> is created and set in the container.
	 * 
	 * @param hsResourceData <code>HostServicesResourceData</code> container object that 
	 * contains a <code>HostServicesByteData</code> instance.  The instance is obtained from 
	 * the container.  If a <code>HostServicesByteData</code> object does not exist, a new 
	 * instance is created and associated to the container object.
	 * 
	 * @param metaData raw file meta data (JAXB schema complex object instance) to set in 
	 * resource object
	 */
	public static void setHostServicesMetaData(HostServicesResourceData hsResourceData, Object metaData) 
	{
		HostServicesByteData hsByteData = null;
		
		// Get existing byte data object (if any)
		hsByteData = hsResourceData.getHostServicesByteData();
		if(hsByteData == null)
		{
			// Create new byte data object
			hsByteData = createHostServicesByteData();
			hsResourceData.setHostServicesByteData(hsByteData);
		}
		
		// Set meta data object in byte data object
		HostServicesJAXBUtilities.getInstance().setResourceMetaDataObject(hsByteData, metaData);		
	}

	/**
	 * Creates a new instance of a <code>HostServicesVersionMessageList</code> object.
	 * 
	 * This class is used to represent a collection list of <code>HostServicesVersionMessage</code> objects.
	 *  
	 * @return A new instance of a <code>HostServicesVersionMessageList</code> object.
	 */
	public static HostServicesVersionMessageList createHostServicesVersionMessageList() 
	{
		return new HostServicesVersionMessageList();
	}
	
	/**
	 * Creates a new instance of a <code>HostServicesVersionMessage</code> object.
	 * 
	 * This class is used to represent an informational/warning message about and specific 
	 * SW product / component message of the host.
	 *  
	 * @param msgType Identifier of the type of message (Informational [0], Warning [4], Error [12], Exception [16])
	 * 
	 * @param productName Name of the product that the message represents (i.e., Host Services Framework)
	 * 
	 * @param productVersion Version of the product that the message represents
	 * 
	 * @param summaryMessage One-liner message that summarizes the detailedMessage
	 * 
	 * @param detailMessage Detailed information (that may span multiple lines)
	 * 
	 * @return A new instance of a <code>HostServicesVersionMessage</code> object.
	 */
	public static HostServicesVersionMessage createHostServicesVersionMessage(int msgType, 
			                                                                  String productName, String productVersion, 
			                                                                  HostServicesMessage summaryMessage, 
			                                                                  HostServicesMessage detailMessage)
	{
		return createHostServicesVersionMessage(msgType, 
                                                productName, productVersion, 
                                                summaryMessage, detailMessage,
                                                null);
        
	}
	
	/**
	 * Creates a new instance of a <code>HostServicesVersionMessage</code> object.
	 * 
	 * This class is used to represent an informational/warning message about and specific 
	 * SW product / component message of the host.
	 *  
	 * @param msgType Identifier of the type of message (Informational [0], Warning [4], Error [12], Exception [16])
	 * 
	 * @param productName Name of the product that the message represents (i.e., Host Services Framework)
	 * 
	 * @param productVersion Version of the product that the message represents
	 * 
	 * @param summaryMessage One-liner message that summarizes the detailedMessage
	 * 
	 * @param detailMessage Detailed information (that may span multiple lines)
	 * 
     * @param donotDisplayKey Key that can be used when deciding if the message should be displayed
     *        to the caller or not
     *        
	 * @return A new instance of a <code>HostServicesVersionMessage</code> object.
	 */
	public static HostServicesVersionMessage createHostServicesVersionMessage(int msgType, 
			                                                                  String productName, String productVersion, 
			                                                                  HostServicesMessage summaryMessage, 
			                                                                  HostServicesMessage detailMessage,
			                                                                  String donotDisplayKey)
	{
		HostServicesVersionMessage verMessage = new HostServicesVersionMessage();
		verMessage.setMsgType(msgType);
		verMessage.setProduct(productName);
		verMessage.setProductVersion(productVersion);
		verMessage.setSummaryMessage(summaryMessage);
		verMessage.setDetailMessage(detailMessage);
		
		// Set the do not display key (if any)
		if(donotDisplayKey != null)
		{
			verMessage.setDoNotDisplayKey(donotDisplayKey);
		}
	
		return verMessage;	
	}
	
	/**
	 * Creates a new instance of a <code>HostServicesCompileInfo</code> object.
	 * 
	 * This class is used to represent information about a host compile of resource data.
	 *  
	 * @return A new instance of a <code>HostServicesCompileInfo</code> object.
	 */
	public static HostServicesCompileInfo createHostServicesCompileInfo()
	{
		return new HostServicesCompileInfo();
	}

	/**
	 * Creates a new instance of a <code>HostServicesDataset</code> object.
	 * 
	 * This class is used to represent information about a host dataset used by a product/adapter
	 * during compile / execute request processing.
	 *  
	 * @return A new instance of a <code>HostServicesDataset</code> object.
	 */
	public static HostServicesDataset createHostServicesDataset()
	{
		return new HostServicesDataset();
	}

	/**
	 * Creates a new instance of a <code>HostServicesDiagnostic</code> object.
	 * 
	 * This class is used to represent information about a diagnostic object used by a product/adapter
	 * during compile request processing.
	 *  
	 * @return A new instance of a <code>HostServicesDiagnostic</code> object.
	 */
	public static HostServicesDiagnostic createHostServicesDiagnostic()
	{
		return new HostServicesDiagnostic();
	}

	/**
	 * Creates a new instance of a <code>HostServicesProperties</code> object.
	 * 
	 * This class is used to represent a host resource's properties.
	 *  
	 * @return A new instance of a <code>HostServicesProperties</code> object.
	 */	
	public static HostServicesProperties createHostServicesProperties()
	{
		HostServicesProperties hsProperties = new HostServicesProperties();
		// An empty Properties is attached up front, so getProperties on a freshly created object
		// is never null.
		hsProperties.setProperties(new Properties());
		return hsProperties;
	}
	
	/**
	 * Retrieves the <code>String</code> value of the specified property from
	 * the properties associated with the container object.
	 * 
	 * If the specified container does not have a <code>Properties</code> object 
	 * associated with it, null is returned to the caller.
	 * 
	 * @param obj HostServices object that contains a <code>HostServicesProperties</code> instance.
	 * The <code>HostServicesProperties</code> instance is obtained from the container.  If a
	 * <code>HostServicesProperties</code> object does not exist, null is returned to the caller.
	 * 
	 * @param name Name representing the property
	 * 
	 * @return Current <code>String</code> value of the property, otherwise null is returned to
	 * the caller.
	 */
	public static String getHostServicesStringProperty(Object obj, String name)
	{
		return getHostServicesStringProperty(obj, name, null);
	}

	/**
	 * Retrieves the <code>String</code> value of the specified property from
	 * the properties associated with the container object.
	 * 
	 * If the specified container does not have a <code>Properties</code> object 
	 * associated with it, the default value is returned to the caller.
	 * 
	 * @param obj HostServices object that contains a <code>HostServicesProperties</code> instance.
	 * The <code>HostServicesProperties</code> instance is obtained from the container.  If a
	 * <code>HostServicesProperties</code> object does not exist, the default value is returned to the caller.
	 * 
	 * @param name Name representing the property
	 * 
	 * @param defaultValue Default string value to return
	 * 
	 * @return Current <code>String</code> value of the property, otherwise the default string
	 * value is returned to the caller.
	 */
	public static String getHostServicesStringProperty(Object obj, String name, String defaultValue)
	{
		Properties properties = null;

		if(obj instanceof HostServicesProperties)
		{
			// Get existing property list (if any)
			HostServicesProperties hsProperties = (HostServicesProperties)obj;
			properties = hsProperties.getProperties();
		}
		else if(obj instanceof HostServicesHost)
		{
			// Get existing property list (if any)
			HostServicesHost host = (HostServicesHost)obj;
			properties = host.getHostProperties();
		}
		else if(obj instanceof HostServicesResource)
		{
			HostServicesResource hostResource = (HostServicesResource)obj;
			properties = hostResource.getResourceProperties();
		}
		else if(obj instanceof Properties)
		{
			properties = (Properties)obj;
		}

		if(properties != null)
		{
			// The default is returned both when the container holds no property list and when the
			// name is absent from it.
			return properties.getProperty(name, defaultValue);			
		}
		else
		{
			return defaultValue;
		}		
	}

	/**
	 * Retrieves the <code>int</code> value of the specified property from
	 * the properties associated with the container object.
	 * 
	 * If the specified container does not have a <code>Properties</code> object 
	 * associated with it, the default value is returned to the caller.
	 * 
	 * @param obj HostServices object that contains a <code>HostServicesProperties</code> instance.
	 * The <code>HostServicesProperties</code> instance is obtained from the container.  If a
	 * <code>HostServicesProperties</code> object does not exist, the default value is returned to the caller.
	 * 
	 * @param name Name representing the property
	 * 
	 * @param defaultValue Default <code>int</code> value to return
	 * 
	 * @return Current <code>int</code> value of the property, otherwise the default value
	 * is returned to the caller.
	 */
	public static int getHostServicesIntProperty(Object obj, String name, int defaultValue)
	{
		Properties properties = null;

		if(obj instanceof HostServicesProperties)
		{
			// Get existing property list (if any)
			HostServicesProperties hsProperties = (HostServicesProperties)obj;
			properties = hsProperties.getProperties();
		}
		else if(obj instanceof HostServicesHost)
		{
			// Get existing property list (if any)
			HostServicesHost host = (HostServicesHost)obj;
			properties = host.getHostProperties();
		}
		else if(obj instanceof HostServicesResource)
		{
			HostServicesResource hostResource = (HostServicesResource)obj;
			properties = hostResource.getResourceProperties();
		}
		else if(obj instanceof Properties)
		{
			properties = (Properties)obj;
		}

		if(properties != null)
		{
			String propValue = properties.getProperty(name);
			if(propValue != null)
			{
				// The default is returned only when the property is absent. A stored value that is
				// not a decimal int throws NumberFormatException to the caller. Keep the writers
				// to Integer.toString so the two sides stay symmetric.
				return Integer.parseInt(propValue);
			}
		}
		
		// Return default value (property not found, or container type not supported)
		return defaultValue;		
	}

	/**
	 * Retrieves the <code>boolean</code> value of the specified property from
	 * the properties associated with the container object.
	 * 
	 * If the specified container does not have a <code>Properties</code> object 
	 * associated with it, the default value is returned to the caller.
	 * 
	 * @param obj HostServices object that contains a <code>HostServicesProperties</code> instance.
	 * The <code>HostServicesProperties</code> instance is obtained from the container.  If a
	 * <code>HostServicesProperties</code> object does not exist, the default value is returned to the caller.
	 * 
	 * @param name Name representing the property
	 * 
	 * @param defaultValue Default <code>boolean</code> value to return
	 * 
	 * @return Current <code>boolean</code> value of the property, otherwise the default value
	 * is returned to the caller.
	 */
	public static boolean getHostServicesBooleanProperty(Object obj, String name, boolean defaultValue)
	{
		Properties properties = null;

		if(obj instanceof HostServicesProperties)
		{
			// Get existing property list (if any)
			HostServicesProperties hsProperties = (HostServicesProperties)obj;
			properties = hsProperties.getProperties();
		}
		else if(obj instanceof HostServicesHost)
		{
			// Get existing property list (if any)
			HostServicesHost host = (HostServicesHost)obj;
			properties = host.getHostProperties();
		}
		else if(obj instanceof HostServicesResource)
		{
			HostServicesResource hostResource = (HostServicesResource)obj;
			properties = hostResource.getResourceProperties();
		}
		else if(obj instanceof Properties)
		{
			properties = (Properties)obj;
		}

		if(properties != null)
		{
			String propValue = properties.getProperty(name);
			if(propValue != null)
			{
				// Only "true", in any case, reads as true. Every other stored text, including
				// "yes" or "1", reads as false rather than as the default.
				return Boolean.valueOf(propValue);
			}
		}
		
		// Return default value (property not found, or container type not supported)
		return defaultValue;		
	}

	/**
	 * Retrieves the <code>long</code> value of the specified property from
	 * the properties associated with the container object.
	 * 
	 * If the specified container does not have a <code>Properties</code> object 
	 * associated with it, the default value is returned to the caller.
	 * 
	 * @param obj HostServices object that contains a <code>HostServicesProperties</code> instance.
	 * The <code>HostServicesProperties</code> instance is obtained from the container.  If a
	 * <code>HostServicesProperties</code> object does not exist, the default value is returned to the caller.
	 * 
	 * @param name Name representing the property
	 * 
	 * @param defaultValue Default <code>long</code> value to return
	 * 
	 * @return Current <code>long</code> value of the property, otherwise the default value
	 * is returned to the caller.
	 */
	public static long getHostServicesLongProperty(Object obj, String name, long defaultValue)
	{
		Properties properties = null;

		if(obj instanceof HostServicesProperties)
		{
			// Get existing property list (if any)
			HostServicesProperties hsProperties = (HostServicesProperties)obj;
			properties = hsProperties.getProperties();
		}
		else if(obj instanceof HostServicesHost)
		{
			// Get existing property list (if any)
			HostServicesHost host = (HostServicesHost)obj;
			properties = host.getHostProperties();
		}
		else if(obj instanceof HostServicesResource)
		{
			HostServicesResource hostResource = (HostServicesResource)obj;
			properties = hostResource.getResourceProperties();
		}
		else if(obj instanceof Properties)
		{
			properties = (Properties)obj;
		}

		if(properties != null)
		{
			String propValue = properties.getProperty(name);
			if(propValue != null)
			{
				// Long.decode, not Long.parseLong, so hex and octal forms are read as numbers:
				// "0x1F" gives 31, "#10" gives 16, and "010" gives 8, not 10. Text that is present
				// but not numeric throws NumberFormatException instead of returning the default.
				return Long.decode(propValue);
			}
		}
		
		// Return default value (property not found, or container type not supported)
		return defaultValue;		
	}

	/**
	 * Creates a new instance of a <code>HostServicesSearchResponse</code> object.
	 *  
	 * @return A new instance of a <code>HostServicesSearchResponse</code> object.
	 */
	public static HostServicesSearchResponse createHostServicesSearchResponse() 
	{
		return new HostServicesSearchResponse();
	}

	/**
	 * Creates a new instance of a <code>HostServicesZOSCommandResponse</code> object.
	 *  
	 * @return A new instance of a <code>HostServicesZOSCommandResponse</code> object.
	 */
	public static HostServicesZOSCommandResponse createHostServicesZOSCommandResponse() 
	{
		return new HostServicesZOSCommandResponse();
	}
	
	/**
	 * Creates a new instance of a <code>HostServicesTSOCommandResponse</code> object.
	 *  
	 * @return A new instance of a <code>HostServicesTSOCommandResponse</code> object.
	 */
	public static HostServicesTSOCommandResponse createHostServicesTSOCommandResponse() 
	{
		return new HostServicesTSOCommandResponse();
	}
	
	public static HostServicesMatchSet createHostServicesMatchSet() {
		return new HostServicesMatchSet();
	}
	
	public static HostServicesMatch createHostServicesMatch() {
		return new HostServicesMatch();
	}
	
	public static HostServicesResourceAction createHostServicesResourceAction(String resourceName,
																									String resourceURIStr,
																									String resourceType,
																									Properties actionProperties)
	{			
		logger.debug("Creating new instance of 'HostServicesResourceAction' object - URI: " + resourceURIStr + " Name: " + resourceName + " Type: " + resourceType);	
		
		HostServicesResourceAction resourceAction = new HostServicesResourceAction();
		resourceAction.setResourcename(resourceName);
		resourceAction.setResourceuri(resourceURIStr);
		resourceAction.setResourcetype(resourceType);
		// A null actionProperties is replaced with an empty Properties, so readers of the action
		// never see null. The name, URI and type are not validated and may be null.
		resourceAction.setActionProperties(actionProperties ==null?new Properties():actionProperties);
		
		return resourceAction;
	}

    public static HostServicesCopybookResponse createHostServicesCopybookResponse() {
        return new HostServicesCopybookResponse();
    }

    public static HostServicesCopybookDataset createHostServicesCopybookDataset(String datasetName, int rc, String reason) {
        HostServicesCopybookDataset dataset = new HostServicesCopybookDataset();
        dataset.setName(datasetName);
        // The return code is stored as decimal text, so 8 becomes "8" and -1 becomes "-1".
        dataset.setRc(String.valueOf(rc));
        dataset.setReason(reason);
        return dataset;
    }
    
    public static HostServicesCopybookMember createHostServicesCopybookMember(String memberName, int rc, String reason) {
        HostServicesCopybookMember member = new HostServicesCopybookMember();
        member.setName(memberName);
        // As for datasets, the numeric rc is stored as text, for example 4 becomes "4".
        member.setRc(String.valueOf(rc));
        member.setReason(reason);
        return member;
    }

}
