package com.elnetec.frameworks.hostservices.mainframe.internal.providers;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.communications.HCICommunicationsManager;
import com.elnetec.ecc.core.configuration.HCIConfiguration;
import com.elnetec.ecc.core.configuration.HCIConfigurationProperties;
import com.elnetec.ecc.core.connections.CICSSystem;
import com.elnetec.ecc.core.connections.HCIConnection;
import com.elnetec.ecc.core.connections.HCIConnectionsManager;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.connections.Login;
import com.elnetec.ecc.core.connections.LoginFactory;
import com.elnetec.ecc.core.connections.TSOSystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.structures.CustomerInfo;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommandProvider;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesActiveConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesActiveConnectionList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCustomerInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesHost;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesProperties;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesProperty;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSystem;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSystems;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTestConnectionResponse;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreConstants;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostProvider;
import com.elnetec.frameworks.hostservices.server.core.utilities.HostServicesServerUtilities;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * The Class MainframeHostProvider extends HostProvider and 
 * contains supporting methods to support host provider functions.
 */
public class MainframeHostProvider extends HostProvider
{
	// Setup the Logger
  private static final HostServicesLogger logger = new HostServicesLogger(MainframeHostProvider.class);
  /**
   * Generated access tokens, which are also connection names, start with this prefix. UI sessions
   * add "-UIUSER".
   */
  private final static String ACCESS_TOKEN_PREFIX="HOSTSERVICES-MAINFRAME"; //$NON-NLS-1$
  private final static String COLON=":"; //$NON-NLS-1$
  private final static String SLASH="/"; //$NON-NLS-1$
  /**
   * The constructor to create a MainframeHostProvider instance.
   */
  public MainframeHostProvider()
  {
    logger.debug("Creating class: " + MainframeHostProvider.class.getName()); //$NON-NLS-1$
  }
  
  /**
   * Test host connection. The testHostConnection method tests the connection to the host.
   * If the testMode is set to 1, a ping is issued to the host otherwise if the testMode is set
   * to 2 or 3, the host licensing is checked.
   *
   * @param hostURI 
   *        an object implementing the IHostURI interface for the host name
   * @param hostProviderKey 
   *        the host provider key
   * @param testMode 
   *        the test mode: 1 means a ping, 2 means get host licensing, 3 means refresh host licensing,
   *        5 means get active users, 6 means check whether the connection is in use,
   *        7 means get host properties
   *
   * @return On successful completion, the HostServicesTestConnectionResponse object containing
   *         a HostServicesMessage object with any results
   *
   * @throws HostServicesCoreException
   *         Thrown when the test fails
   */
  @Override
  public HostServicesTestConnectionResponse testHostConnection(IHostURI hostURI, String hostProviderKey, int testMode) throws HostServicesCoreException 
  {
    HostServicesTestConnectionResponse testResponse = new HostServicesTestConnectionResponse();
    HostServicesMessage message = null;
    try
    {
      // Perform a basic system validation
      String host = hostURI.getHost();
      int port = hostURI.getPort();
      // A missing host or an unset port (-1) is answered with an error message in the response,
      // not an exception. This applies to every test mode.
      if ((host==null || host.length()==0) || port ==  -1)
      {
        String[] msgArgs = {hostURI.getHostNameURIAsString()};
        message = HostServicesObjectFactory.createHostServicesErrorMessage("hostservices_testhost_invalid_uri", msgArgs); //$NON-NLS-1$
        testResponse.setMessage(message);
       	return testResponse;
      }

      // Do a ping test
      if (testMode==1)
      {
        boolean bPinged = HCICommunicationsManager.pingHost(host, port);
        String pingResults = "hostservices_testhost_ping_failed";  //$NON-NLS-1$
        if (bPinged)
        {
          pingResults = "hostservices_testhost_ping_successful";  //$NON-NLS-1$
        }	
        String[] msgArgs = {hostURI.getHost() + ":" + port}; //$NON-NLS-1$
        message = HostServicesObjectFactory.createHostServicesInformationalMessage(pingResults, msgArgs);
        testResponse.setMessage(message);
       	return testResponse;
      }

      // Get Host Licensing information
      else if (testMode==2 ||
               testMode==3)
      {
        boolean bForceCheck=false;
        // Mode 3 forces the licence to be checked again instead of returning a cached result.
        if (testMode==3)
        {
          bForceCheck = true;
        }

        CustomerInfo customerInfo = null;
        // This only looks up an existing connection for the IP address and port. It never creates
        // one, so an unopened host gets the "nolicense" warning.
        HCIConnection hciConnection = HCIConnectionsManager.getHCIConnection(hostURI.getIPAddress(), hostURI.getPort());
        if (hciConnection != null)
        {
    	    customerInfo = hciConnection.getCustomerInfo(bForceCheck);
        }

    	  if (customerInfo != null)
    	  {
    		  HostServicesCustomerInfo hsCustInfo = new HostServicesCustomerInfo();
    		  hsCustInfo.setName(customerInfo.getCustomerName());
    		  hsCustInfo.setNumber(customerInfo.getCustomerNumber());
    		  hsCustInfo.setSiteId(customerInfo.getCustomerSiteId());
    		  testResponse.setAny(hsCustInfo);
          String[] msgArgs = {customerInfo.getCustomerName()}; 
          message = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_testhost_license_successful", msgArgs); //$NON-NLS-1$
     		  testResponse.setMessage(message);
     		  return testResponse;
    	  }
    	  else
    	  {
    		  message = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_testhost_nolicense", null); //$NON-NLS-1$
          testResponse.setMessage(message);
         	return testResponse;
    	  }
      }

      // Get Host Active Users information
      else if (testMode==5)
      {
    	   String hostIPAddress = hostURI.getIPAddress();
         HostServicesActiveConnectionList activeConnectionList = new HostServicesActiveConnectionList();
         List<HostServicesActiveConnection> activeList = activeConnectionList.getHostServicesActiveConnection();

         String[] commKeys = HCICommunicationsManager.getHCICommunicationsKeys();
         if (commKeys != null)  // an array of communications keys will be returned
         {
        	for(String commKey : commKeys)
        	{                  	    		  
              // Skip HCI Communications Client Manager Pooled Connection Keys
              int posn = commKey.indexOf("_SSTASK"); //$NON-NLS-1$
              if (posn != -1)
              {
                continue;
              }

              // Get the Host's IPAddress and port number (port number should equal 'port' and host should equal IPAddress)
              HCICommunication hciComm = HCICommunicationsManager.findHCICommunication(commKey);
              if (hciComm != null)
              {
                String hciCommHost = HostServicesCommonUtilities.getInstance().getIPAddress(hciComm.getConnectionHost());
                int hciPort = hciComm.getConnectionPort();
                if (hostIPAddress.equalsIgnoreCase(hciCommHost) && port==hciPort)
                {
                  HostServicesActiveConnection activeConnection = new HostServicesActiveConnection();
                  activeConnection.setHostName(hostURI.getHost());
                  activeConnection.setHostPort(hciPort);

                  // Split the commKey into its access token segments (user name, machine name, open time)
                  String[] keySegments = HostServicesCoreUtilities.parseAccessToken(commKey);
                  if (keySegments != null)
                  {
                    if (keySegments.length >= 4)
                    {
                      activeConnection.setUserName(keySegments[1]);

                      activeConnection.setMachineName(keySegments[2]);
                      String openTimeSeg = keySegments[3];
                      // The fourth segment begins with a parenthesis, and any fraction after the
                      // first '.' is dropped before decoding. For example "(1234.56" becomes
                      // "1234". Text that is not a number makes Long.decode throw, and the outer
                      // catch turns that into hostservices_testhost_exception.
                      openTimeSeg = openTimeSeg.substring(1);  // strip off 'left' paren
                      posn = openTimeSeg.indexOf(".");
                      if (posn != -1)
                      {
                        openTimeSeg = openTimeSeg.substring(0, posn);
                      }
                      // Long.decode also accepts a sign and a hex or octal prefix, so the segment
                      // is read by those rules and not as plain decimal.
                      Long openTime = Long.decode(openTimeSeg);
                      activeConnection.setLoginTime(openTime);
                      activeConnection.setLastActivity(hciComm.getLastActivity());
                      activeList.add(activeConnection);
                    }
                    else if (keySegments.length == 3)
                    {
                      activeConnection.setMachineName(keySegments[2]);
                      activeConnection.setUserName(keySegments[1]);
                      activeConnection.setLastActivity(hciComm.getLastActivity());
                      activeList.add(activeConnection);
                    }
                    else if (keySegments.length == 2)
                    {
                      // With two segments the only name present is taken as the machine name.
                      activeConnection.setMachineName(keySegments[1]);
                      activeConnection.setUserName("<UNKNOWN>"); //$NON-NLS-1$
                      activeConnection.setLastActivity(hciComm.getLastActivity());
                      activeList.add(activeConnection);
                    }
                  }
                }
              }
            }

    		    // The list is attached only when the key array is non-null. An empty list is still
    		    // attached when no key matches this host and port.
    		    testResponse.setAny(activeConnectionList);
         }

         String[] msgArgs = {hostURI.getHost() + ":" + port}; 
         // Modes 5, 6 and 7 reuse the ping-successful message key. The actual result travels in
         // the response's "any" payload.
         message = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_testhost_ping_successful", msgArgs); //$NON-NLS-1$
   		   testResponse.setMessage(message);
    		 return testResponse;
      }

      // Return true/false as to whether the hostURI host and port is in use
      else if (testMode==6)
      {
        // This stays false when there are no keys at all or none matches. toString then sends
        // "true" or "false" as the property value.
        Boolean connectionInUse = false;

        String hostIPAddress = hostURI.getIPAddress();
        String[] commKeys = HCICommunicationsManager.getHCICommunicationsKeys();
        if (commKeys != null)  // an array of communications keys will be returned
        {
      	  for(String commKey : commKeys)
      	  {
      		  // Get the Host's IPAddress and port number (port number should equal 'port' and host should equal IPAddress)
      		  HCICommunication hciComm = HCICommunicationsManager.findHCICommunication(commKey);
      		  if (hciComm != null)
      		  {
      			  String hciCommHost = HostServicesCommonUtilities.getInstance().getIPAddress(hciComm.getConnectionHost());
      			  int hciPort = hciComm.getConnectionPort();
      			  if (hostIPAddress.equalsIgnoreCase(hciCommHost) && port == hciPort)
      			  {
      				  connectionInUse = true;
      				  break;
      		  	}
      	     }
      	  }
        }
        
        HostServicesProperty hsProp = new HostServicesProperty();
        hsProp.setName("connectionInUse");
        hsProp.setValue(connectionInUse.toString());
        hsProp.setValueType("boolean");
        
        testResponse.setAny(hsProp);
        String[] msgArgs = {hostURI.getHost() + ":" + port}; 
        message = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_testhost_ping_successful", msgArgs); //$NON-NLS-1$
   		  testResponse.setMessage(message);
    		return testResponse;
      }
      
      // Get Host Properties information
      else if (testMode==7)
      {
        HostServicesProperties hsProperties = HostServicesObjectFactory.createHostServicesProperties();
  		  
    		boolean definedConnection = false;
    		try
        {
          HCIConnection hciConnection = HCIConnectionsManager.getHCIConnection(hostURI.getIPAddress(), hostURI.getPort());
          if (hciConnection == null)
          {
            String connectionName = hostURI.getIPAddress() + ":" + hostURI.getPort(); //$NON-NLS-1$
            // The connection is named "ip:port" so the finally block can rebuild the same name to
            // remove it.
            hciConnection = HCIConnectionsManager.createHCIConnection(connectionName, hostURI.getIPAddress(), hostURI.getPort());
            definedConnection = true;
    	    }
          if (hciConnection != null)
          {
            // Retrieve the host property values
        	  Properties hostProps = null;
        	  Object cmdObj = HostServicesServerUtilities.getCommandProvider(hostURI, "HostServicesMainframeCommandProvider"); //$NON-NLS-1$
        	  if (cmdObj != null)
        	  {
        	    IHostServicesCommandProvider commandProvider  = (IHostServicesCommandProvider)cmdObj;
              hostProps = commandProvider.retrieveHostProperties(hostURI, "HostServicesMainframeCommandProvider", null);  //$NON-NLS-1$
        	  }

        	  // An empty Properties object is sent as null, the same as when no command provider
        	  // is found.
        	  if (hostProps != null && !hostProps.isEmpty())
        	  {
        		  hsProperties.setProperties(hostProps);
        	  }
        	  else
        	  {
        		  hsProperties.setProperties(null);
        	  }
          
        	  testResponse.setAny(hsProperties);

        	  String[] msgArgs = {hostURI.getHost() + ":" + port};
        	  message = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_testhost_ping_successful", msgArgs); //$NON-NLS-1$
          testResponse.setMessage(message);
          return testResponse;
          }
        }
    		finally
    		{
    		  // If we created the connection (because we couldn't find it), remove it now
    		  if (definedConnection)
    		  {
    			String connectionName = hostURI.getIPAddress() + ":" + hostURI.getPort(); //$NON-NLS-1$
    		    HCIConnectionsManager.removeHCIConnection(connectionName);
    		  }
    		}
      }

      // Test mode 4, every unlisted mode, and a mode 7 that got no connection all end here with an
      // error message naming the mode number.
      String[] msgArgs = {Integer.toString(testMode)}; 
      message = HostServicesObjectFactory.createHostServicesErrorMessage("hostservices_testhost_invalid", msgArgs); //$NON-NLS-1$
      testResponse.setMessage(message);
      return testResponse;
    }
    catch (EccException eccException)                                     
    {                                                           
      // EccExceptions keep their own return code and message through the conversion. Every other
      // exception is wrapped with the URI and the exception text.
      throw MainframeUtils.toHostServicesCoreException(eccException);                                   	  
    }                                                           
    catch (Exception exception)                                     
    {                                                           
      String[] msgArgs = {hostURI.getHostNameURIAsString(), exception.toString()};        	  
      throw new HostServicesCoreException("hostservices_testhost_exception", msgArgs); //$NON-NLS-1$            
    }                                                           
  }

  /**
   * The listHosts method returns a Vector of HostServicesHost objects which define
   * the hosts known by the Host Provider.
   *
   * @return the vector
   */
  @Override
  public Vector<HostServicesHost> listHosts()
  {
    String configConnectionIPAddress = ""; //$NON-NLS-1$
    String configConnectionType = ""; //$NON-NLS-1$
    String hostDescription = ""; //$NON-NLS-1$

    // Get the Host Configuration records for this host
    Vector<HostServicesHost> hostListResponses = new Vector<HostServicesHost>();
    HCIConfiguration[] hciConfigurationList = HCIConfigurationProperties.getHCIConfigurations();
    if (hciConfigurationList != null && hciConfigurationList.length > 0)
    {
      for ( HCIConfiguration hciConfiguration : hciConfigurationList)
      {
        if (hciConfiguration != null)
        {
          String configConnectionHost = hciConfiguration.getHost();
          String configConnectionPort = Integer.toString(hciConfiguration.getPort());
          String configConnectionNameAndPort = configConnectionHost + ":" + configConnectionPort; //$NON-NLS-1$
          configConnectionIPAddress = hciConfiguration.getHostIPAddress();
          
          HCIConnection hciConnection = null;
          try
          {
            // findOrCreate may create and register a connection for each configured host. Those
            // connections stay registered after the list is built.
            hciConnection = HCIConnectionsManager.findOrCreateHCIConnection(configConnectionIPAddress, hciConfiguration.getPort());
          }
          catch (EccException ex)
          {
            logger.error("An exception occurred crearing connection '" + configConnectionNameAndPort + "'. Exception: ", ex);  //$NON-NLS-1$  //$NON-NLS-2$
            hciConnection = null;
          }
          // A configuration whose connection could not be found or created is left out of the
          // list; the failure is only logged.
          if (hciConnection != null)
          {
            configConnectionType = "zos"; //$NON-NLS-1$
            try
            {
              IHostURI hostURI = HostURI.createInstanceForHCIHost(hciConfiguration.getHost(), hciConfiguration.getPort());
              HostServicesHost newHost = HostServicesObjectFactory.createHostServicesHost(hostURI.getIPAddressURIAsString(), 
            		  																					  configConnectionNameAndPort, 
            		  																					  configConnectionType);
              hostDescription = hciConfiguration.getDescription();
              if ((hostDescription != null && hostDescription.length() != 0))
              {
                HostServicesObjectFactory.addHostServicesStringProperty(newHost, "HostDescription", hostDescription); //$NON-NLS-1$
              }
              HostServicesObjectFactory.addHostConnectionInfo(newHost, configConnectionNameAndPort);      
              HostServicesObjectFactory.addHostServicesStringProperty(newHost, "SystemType", "HCI"); //$NON-NLS-1$ //$NON-NLS-2$
              HostServicesObjectFactory.addHostServicesStringProperty(newHost, "HostConfigHost", configConnectionHost); //$NON-NLS-1$
              HostServicesObjectFactory.addHostServicesStringProperty(newHost, "HostConfigIPAddress", configConnectionIPAddress); //$NON-NLS-1$
              HostServicesObjectFactory.addHostServicesStringProperty(newHost, "HostConfigPort", configConnectionPort); //$NON-NLS-1$
              HostServicesObjectFactory.addHostServicesStringProperty(newHost, "HostConfigDescription", hciConfiguration.getDescription()); //$NON-NLS-1$
              HostServicesObjectFactory.addHostServicesBooleanProperty(newHost, "HostConfigSecureConnection", hciConfiguration.getSecureConnection()); //$NON-NLS-1$
              HostServicesObjectFactory.addHostServicesStringProperty(newHost, "HostConfigProtocol", hciConfiguration.getProtocol()); //$NON-NLS-1$
              HostServicesObjectFactory.addHostServicesIntProperty(newHost, "HostConfigReadTimeOut", hciConfiguration.getReadTimeout()); //$NON-NLS-1$
              HostServicesObjectFactory.addHostServicesIntProperty(newHost, "HostConfigTraceIO", hciConfiguration.getTraceIO()); //$NON-NLS-1$
              HostServicesObjectFactory.addHostServicesStringProperty(newHost, "HostConfigCredentialProviderId", hciConfiguration.getCredentialProvider()); //$NON-NLS-1$
              hostListResponses.add(newHost);
            }
            catch (Exception exception)
            {
              String strHostURI = "hci://" + configConnectionNameAndPort; //$NON-NLS-1$
              
              if (configConnectionType==null || configConnectionType.length()==0)
              {
                configConnectionType = "zos"; //$NON-NLS-1$
              }
              if (exception instanceof EccException)
              {
                EccException eccException = (EccException)exception;
                int returnCode = eccException.getReturnCode();
                String msgKey = eccException.getMessageKey();
                String[] msgArgs = eccException.getMessageArgs();
 
                HostServicesHost newHost = HostServicesObjectFactory.createHostServicesHost(strHostURI, 
               		  																								  configConnectionNameAndPort, 
               		  																								  configConnectionType);
               HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(returnCode, msgKey, msgArgs);
                newHost.setResponse(hostMessage);
                hostListResponses.add(newHost);
              }
              else
              {
                String msgKey = null;
                String[] msgArgs = {exception.getMessage()};
               
                HostServicesHost newHost = HostServicesObjectFactory.createHostServicesHost(strHostURI, 
               		  																								  configConnectionNameAndPort, 
               		  																								  configConnectionType);
                msgKey = "hostservices_exception";             
                HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(msgKey, msgArgs);
                newHost.setResponse(hostMessage);
                hostListResponses.add(newHost);            
              }
            }
          }
        }
      }
    }
    return hostListResponses;
  }
  
  /**
   * The getSystems method returns a HostServicesSystems object which contains a collection
   * of the systems name defined on a host.
   *
   * @param hostURI 
   *        an object implementing the IHostURI interface for the host name
   *
   * @return On successful completion, the HostServicesSystems object containing
   *         a collection of system names
   *
   * @throws HostServicesCoreException
   *         Thrown when the systems cannot be retrieved
   */
  @Override
  public HostServicesSystems getSystems(IHostURI hostURI) throws HostServicesCoreException
  {
	 // Create a HostServicesSystems object to contain the systems known by the hostURI	  
    HostServicesSystems hostSystems = HostServicesObjectFactory.createHostServicesSystems();
       
    // The incoming URI's IP address and port are compared with those of each system
    String hostIPAddress = hostURI.getIPAddress();
    int hostPort = hostURI.getPort();
    
    // See if the HCIConnection already exists for this HostURI, if not, create it  
    HCIConnection hciConnection = null;
    try
    {
      hciConnection = HCIConnectionsManager.findOrCreateHCIConnection(hostURI.getIPAddress(), hostURI.getPort());
    }
    catch (EccException e)
    {
      logger.error("An exception occurred creating connection '" + hostURI.getIPAddressAuthority() + "'. Exception: ", e);  //$NON-NLS-1$ //$NON-NLS-2$
      hciConnection = null;
    }

    // When the connection cannot be found or created, the failure is only logged and an empty
    // HostServicesSystems is returned instead of an exception.
    if (hciConnection != null)
    {
	  try
	  {
        HCISystem[] hciSystems = hciConnection.getHCISystems();
        if (hciSystems != null)
        {          
        	List<HostServicesSystem> hciSystemList = hostSystems.getHCISystems();
			for (HCISystem hciSystem : hciSystems )
			{
			  logger.debug("HCI System - Name: " + hciSystem.getName() + //$NON-NLS-1$
	          	       " Host: " + hciSystem.getHost() +  //$NON-NLS-1$
	          	       " Port: " + hciSystem.getPort() +  //$NON-NLS-1$
	          	       " System ID: " + hciSystem.getSysid());  //$NON-NLS-1$

			  String systemHost = hciSystem.getHost();
			  if (systemHost != null)
			  {        
			    int systemPort = hciSystem.getPort();
			    String systemIPAddress = hciSystem.getHostIPAddress();
			    // HCI and TSO systems are kept only when their IP address and port equal the
			    // requested ones. Systems with a null host are skipped.
			    if (hostIPAddress.equalsIgnoreCase(systemIPAddress) && hostPort==systemPort)
			    {
				    String systemName = hciSystem.getName();

				    StringBuilder systemUriBfr = new StringBuilder("hci://"); //$NON-NLS-1$
				    systemUriBfr.append(systemHost);
				    systemUriBfr.append(":"); //$NON-NLS-1$
				    systemUriBfr.append(systemPort);
				    systemUriBfr.append("/"); //$NON-NLS-1$
				    systemUriBfr.append(systemName);

				    HostServicesSystem hsSystem = 
				  	  HostServicesObjectFactory.createHostServicesSystem(systemUriBfr.toString(), 
				  		  																				 systemName, 
				  		  																				 "zos", //$NON-NLS-1$
				  		  																				 hciSystem);
				    hciSystemList.add(hsSystem);
			    }
			  }
			}
        }
        
        CICSSystem[] cicsSystems = hciConnection.getCICSSystems();
        if (cicsSystems != null)
        {
		    List<HostServicesSystem> cicsSystemList = hostSystems.getCICSSystems();
            for (CICSSystem cicsSystem : cicsSystems)
            {
			      logger.debug("CICS System - Name: " + cicsSystem.getName() + //$NON-NLS-1$
			          	       " Host: " + cicsSystem.getHost() +  //$NON-NLS-1$
			          	       " Port: " + cicsSystem.getPort() +  //$NON-NLS-1$
			          	       " System ID: " + cicsSystem.getSysid());  //$NON-NLS-1$
            	
				  // Unlike the HCI and TSO lists, CICS systems are not filtered by host or port.
				  // Every one returned by the connection is listed.
				  String systemHost = cicsSystem.getHost();
				  int systemPort = cicsSystem.getPort();
				  String systemName = cicsSystem.getName();

				  StringBuilder systemUriBfr = new StringBuilder("cics://"); //$NON-NLS-1$
				  systemUriBfr.append(systemHost);
				  systemUriBfr.append(":"); //$NON-NLS-1$
				  systemUriBfr.append(systemPort);
				  systemUriBfr.append("/"); //$NON-NLS-1$
				  systemUriBfr.append(systemName);

				  HostServicesSystem hsSystem = 
						  HostServicesObjectFactory.createHostServicesSystem(systemUriBfr.toString(), 
                                                                             systemName, 
                                                                             "zos-cics", //$NON-NLS-1$
                                                                             cicsSystem);
				  cicsSystemList.add(hsSystem);
            }
        }

        TSOSystem[] tsoSystems = hciConnection.getTSOSystems();
        if (tsoSystems != null)
        {
		    List<HostServicesSystem> tsoSystemList = hostSystems.getTSOSystems();
            for (TSOSystem tsoSystem : tsoSystems)
            {
			      logger.debug("TSO System - Name: " + tsoSystem.getName() + //$NON-NLS-1$
			          	       " Host: " + tsoSystem.getHost() +  //$NON-NLS-1$
			          	       " Port: " + tsoSystem.getPort() +  //$NON-NLS-1$
			          	       " System ID: " + tsoSystem.getSysid());  //$NON-NLS-1$

				  String systemHost = tsoSystem.getHost();
				  if (systemHost != null)
				  {
				    int systemPort = tsoSystem.getPort();
				    String systemIPAddress = tsoSystem.getHostIPAddress();
				    if (hostIPAddress.equalsIgnoreCase(systemIPAddress) && hostPort==systemPort)
				    {
					    String systemName = tsoSystem.getName();

					    StringBuilder systemUriBfr = new StringBuilder("tso://"); //$NON-NLS-1$
					    systemUriBfr.append(systemHost);
					    systemUriBfr.append(":"); //$NON-NLS-1$
					    systemUriBfr.append(systemPort);
					    systemUriBfr.append("/"); //$NON-NLS-1$
					    systemUriBfr.append(systemName);

					    HostServicesSystem hsSystem = 
							    HostServicesObjectFactory.createHostServicesSystem(systemUriBfr.toString(), 
                                                                                   systemName, 
                                                                                   "zos-tso", //$NON-NLS-1$
                                                                                   tsoSystem);
					    tsoSystemList.add(hsSystem);
				    }
				  }
            }
        }

        return hostSystems;
	  }
	  catch (Exception e)
	  {
		if (e instanceof EccException)
		{
		  throw MainframeUtils.toHostServicesCoreException((EccException)e);
		} 

		String[] msgArgs = {e.getMessage()};
		throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_exception", msgArgs); //$NON-NLS-1$
	  }	
    }
    return hostSystems;
  }
  
  /**
   * The open method establishes a connection to the system. The user and password
   * credentials are used to logon.
   *
   * @param hostURI 
   *        an object implementing the IHostURI interface for the host name
   * @param userMachineName 
   *        the machine name from which the request originated
   * @param providerOpenParmObject 
   *        the open parameters (typically a Properties object with host user credentials)
   *
   * @return On successful completion, the string containing an access token
   *         is returned.
   *
   * @throws HostServicesCoreException
   *         Thrown when the connection cannot be opened
   */
  @Override
  public String open(IHostURI hostURI, String userMachineName, Object providerOpenParmObject) throws HostServicesCoreException
  {
    String userName = ""; //$NON-NLS-1$
    String password = ""; //$NON-NLS-1$
    String userGroupID = ""; //$NON-NLS-1$
    String codePage = ""; //$NON-NLS-1$
    String newUserPassword = ""; //$NON-NLS-1$
    String authenticationType = "";
    boolean loginWithJobNotification = false;
    String commonUserAccessToken = null;
    boolean uiUserConnecting = false;

    // If Properties object, get the user name, password and user group id from it
    if (providerOpenParmObject instanceof Properties)
    {
      Properties props = (Properties)providerOpenParmObject;
      userName = props.getProperty("HostUserName", ""); //$NON-NLS-1$ //$NON-NLS-2$
      password = props.getProperty("HostAuthenticationString", ""); //$NON-NLS-1$ //$NON-NLS-2$
      codePage = props.getProperty("HostCodepage", ""); //$NON-NLS-1$ //$NON-NLS-2$

      userGroupID = props.getProperty("HostUserGroupID", ""); //$NON-NLS-1$ //$NON-NLS-2$
      newUserPassword = props.getProperty("HostNewUserPassword", ""); //$NON-NLS-1$ //$NON-NLS-2$
      loginWithJobNotification = Boolean.parseBoolean(props.getProperty(
          "UserJobNotification", "false")); //$NON-NLS-1$ //$NON-NLS-2$
      commonUserAccessToken = props.getProperty("HostCommonAccessToken"); //$NON-NLS-1$
      uiUserConnecting = Boolean.parseBoolean(props.getProperty("UIUserConnecting", "false")); //$NON-NLS-1$ //$NON-NLS-2$
      authenticationType = props.getProperty("HostAuthenticationType", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    // The password is never written to the log; a fixed mask is logged in its place.
    logger.debug("OPEN - hostURI: " + hostURI.getHostNameURIAsString() + " MachineName: " + userMachineName +  //$NON-NLS-1$ //$NON-NLS-2$
                                                                      " UserName: " + userName +   //$NON-NLS-1$
                                                                      " Password: " + "********");  //$NON-NLS-1$  //$NON-NLS-2$
    
    
    // See if the HCIConnection already exists for this HostURI, if not, create it  
    HCIConnection hciConnection = null;
    try
    {
      hciConnection = HCIConnectionsManager.findOrCreateHCIConnection(hostURI.getIPAddress(), hostURI.getPort());
    }
    catch (EccException ex)
    {
      logger.error("An exception occurred crearing connection '" + hostURI.getHostNameAuthority() + "'. Exception: ", ex);  //$NON-NLS-1$  //$NON-NLS-2$
      String[] msgArgs = {hostURI.getHostNameURIAsString()};
      throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_hcifind_error", msgArgs); //$NON-NLS-1$
    }
    
    // Generate the ConnectionName needed to create the HCIConnection
    String userConnectionName = null; 
    // A common access token, when given, is used as the connection name
    if (commonUserAccessToken == null)
    {
        if (uiUserConnecting)
        {
            // The "-UIUSER" prefix keeps UI sessions under a different connection name from other
            // sessions of the same user and machine.
            userConnectionName = HostServicesServerUtilities.generateAccessToken(ACCESS_TOKEN_PREFIX + "-UIUSER", userName, userMachineName);   //$NON-NLS-1$
        }
        else
        {
            // The generated name is also the access token returned to the caller. Later calls and
            // close use it to find this connection.
            userConnectionName = HostServicesServerUtilities.generateAccessToken(ACCESS_TOKEN_PREFIX, userName, userMachineName);
        }
    }
    else
    {
      userConnectionName = commonUserAccessToken;
    }
    logger.debug("OPEN - ConnectionName: " + userConnectionName); //$NON-NLS-1$
   
    // The system name is the URI path without its leading slash
    String hostName = hostURI.getPath();
    // The system name is the URI path without its leading slash. For example "/SYSA" gives "SYSA",
    // which names the HCISystem looked up below.
    if (hostName.startsWith(SLASH))
    {
      hostName = hostName.substring(1);
    }
    
    // See if HCIConnection already known for this user on this machine
    hciConnection = HCIConnectionsManager.getHCIConnection(userConnectionName);
    
    // If there has not been a host connection defined for the userConnectionName yet,
    // Then create it here
    if (hciConnection == null)
    {
      // Create and add the HCI Connection to the model
      String connectionHost = hostURI.getIPAddress();
      int connectionPort = hostURI.getPort();              
      try
      {
    	logger.debug("OPEN - ADDHCICONNECTION ConnectionName: " + userConnectionName + //$NON-NLS-1$
              " ConnectionHost: " + connectionHost + //$NON-NLS-1$
              " ConnectionPort: " + connectionPort); //$NON-NLS-1$
    	 
        // When a connection for the bare host and port already exists, it serves as the model for
        // the per-user copy. Only when none exists is a new connection built from the system name
        // and port.
        HCIConnection modelHCIConnection = HCIConnectionsManager.getHCIConnection(connectionHost, connectionPort);
        if (modelHCIConnection != null)
        {
          hciConnection = HCIConnectionsManager.createHCIConnection(modelHCIConnection, userConnectionName);
        }
        else
        {
          hciConnection = HCIConnectionsManager.createHCIConnection(userConnectionName, hostName, connectionPort);
        }
        
        // Build the HCISystem
        HCISystem userHCISystem = new HCISystem(hostName, connectionHost, connectionPort, hciConnection);
        hciConnection.addUserHCISystem(userHCISystem);
      }
      catch (Exception exception)
      {
        // A connection created only partly is removed, so a later open with the same token does
        // not find it and skip creation.
        HCIConnectionsManager.removeHCIConnection(userConnectionName);
        String[] msgArgs = {userName, hostURI.getHostNameURIAsString(), exception.getMessage()};
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_opencreate_exception", msgArgs); //$NON-NLS-1$
      }
    }

    // Get the HCISystem for this host connection    
    HCISystem userHCISystem = null;
    try
    {
      userHCISystem = hciConnection.getUserHCISystem(hostName);
    }
    catch (Exception e)
    {
      // Ignored; a missing user system is reported below
    }
    
    // Unless the connection's maximum read timeout is the default maximum, cap the configured
    // read timeout at that maximum
    int maxReadTimeout = hciConnection.getMaxReadTimeout();
    if (maxReadTimeout != HostServicesCoreConstants.HOST_CONNECTION_DEFAULT_MAX_READTIMEOUT_SECONDS)
    {
      int configReadTimeout = HCIConfigurationProperties.getReadTimeout(hostURI.getHost(), hostURI.getPort());
      if (configReadTimeout > maxReadTimeout)
      {
        HCIConfigurationProperties.setReadTimeout(hostURI.getHost(), hostURI.getPort(), maxReadTimeout);
        HCIConfigurationProperties.saveHCIConfiguration();
      }
    }
    
    // Connect to the host
    try
    {
      if (userHCISystem != null)
      {
        Login login = LoginFactory.createLoginFromStringValues(userName, password, codePage, userGroupID, newUserPassword, authenticationType, hostURI);
        login.setNotify(loginWithJobNotification);
        userHCISystem.setLogin(login);
        int iConnected = userHCISystem.connect();
        if (iConnected != 0)
        {
          // A non-zero connect result removes the per-user connection, so a retry starts from a
          // fresh connection.
          HCIConnectionsManager.removeHCIConnection(userConnectionName);
          String[] msgArgs = {userName, hostURI.getHostNameURIAsString()};
          // This throw is inside the try, so the catch below receives it. That catch removes the
          // connection a second time and rethrows it as hostservices_openuserconnect_exception
          // unless it is an EccException.
          throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_openuser_error", msgArgs); //$NON-NLS-1$
        }
        return userConnectionName;
      }
    }
    catch (Exception exception)
    {
      HCIConnectionsManager.removeHCIConnection(userConnectionName);
      
      if (exception instanceof EccException)
      {
        throw MainframeUtils.toHostServicesCoreException((EccException)exception);
      }
      else
      {
        String[] msgArgs = {userName, hostURI.getHostNameURIAsString(), exception.getMessage()};
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_openuserconnect_exception", msgArgs); //$NON-NLS-1$
      }
    }    
    // This is reached only when no HCISystem named by the URI path exists on the connection.
    // Connect is not attempted in that case.
    String[] msgArgs = {hostURI.getHostNameURIAsString()};
    throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_openuserconnect_error", msgArgs); //$NON-NLS-1$
  }

  /**
   * The close method terminates an open connection to the host.
   * 
   * @param hostURI
   *        an object implementing the IHostURI interface for the host name
   * @param providerCloseObject
   *        the accessToken, or a Properties object containing it
   *
   * @throws HostServicesCoreException
   *         Thrown when the connection cannot be closed
   */
  @Override
  public void close(IHostURI hostURI, Object providerCloseObject) throws HostServicesCoreException
  {
    HCIConnection hciConnection = null;
    String userAccessToken = null;
	
    // If it is a Properties object, get the access token from it
    if (providerCloseObject instanceof Properties)
    {
      Properties closeProperties = null;
      closeProperties = (Properties)providerCloseObject;
      userAccessToken = closeProperties.getProperty("CLOSE_PROPERTY_ACCESS_TOKEN"); //$NON-NLS-1$
    }

    // If it is just a string, it means just the accessToken was passed in
    if (providerCloseObject instanceof String)
    {
      userAccessToken = (String)providerCloseObject;
    }
  
    logger.debug("CLOSE hostURI: " + hostURI.getHostNameURIAsString() + " userAcccessToken" + userAccessToken);  //$NON-NLS-1$  //$NON-NLS-2$
    
    String connName;
    try
    {
      // A lookup that returns null fails on the next call. That is reported as
      // hostservices_disconnect_exception, unless the failure is an EccException.
      HCISystem hciSystem = HCICommandsUtilities.getHCISystem(hostURI.getIPAddressURI(), userAccessToken);
      hciConnection = hciSystem.getHCIConnection();
      hciSystem.disconnect(true);
      // Besides marking the name as not yet known, this assignment makes connName definitely
      // assigned on every path that reaches the second try. The catch there reads it, so removing
      // this line stops the class from compiling.
      connName = "<unknown>"; //$NON-NLS-1$
    }
    catch (Exception exception)
    {      
      if (exception instanceof EccException)
      {
        throw MainframeUtils.toHostServicesCoreException((EccException)exception);
      }
      else
      {
        String[] msgArgs = {hostURI.getHostNameURIAsString(), exception.getMessage()};
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_disconnect_exception", msgArgs); //$NON-NLS-1$
      }
    }
    
    try
    {
      if (hciConnection != null)
      {
    	connName = hciConnection.getName();
        logger.debug("CLOSE - CLOSEHCICONNECTION systemURI: " + hostURI.getHostNameURIAsString() + //$NON-NLS-1$
                                  " ConnectionName: " + connName);  //$NON-NLS-1$
        // The connection is removed under its own name, which need not equal the token passed in.
        HCIConnectionsManager.removeHCIConnection(connName);
      }
    }
    catch (Exception exception)
    {
      String[] msgArgs = {connName, exception.getMessage()};
      throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_removeconnect_exception", msgArgs); //$NON-NLS-1$
    }
  }
}
