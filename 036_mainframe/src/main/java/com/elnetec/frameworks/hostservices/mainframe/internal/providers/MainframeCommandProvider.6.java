package com.elnetec.frameworks.hostservices.mainframe.internal.providers;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.commandsets.DDIOCommandSet;
import com.elnetec.ecc.css.api.services.Catalog;
import com.elnetec.ecc.css.api.services.Cease;
import com.elnetec.ecc.css.api.services.Compress;
import com.elnetec.ecc.css.api.services.DDIOCreate;
import com.elnetec.ecc.css.api.services.Uncatalog;
import com.elnetec.ecc.css.api.structures.Results;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesUncatalogResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesUncatalogResponseList;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.apache.commons.lang.StringUtils;

/**
 * Java command provider.
 * This provider will provide operations for mainframe hosts.
 */
public class MainframeCommandProvider extends HostServicesCommandProvider
{

  private static final HostServicesLogger    logger = new HostServicesLogger(MainframeCommandProvider.class);

	public HostServicesMessage compressResource(IHostURI hostURI,
			String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI)
			throws HostServicesCoreException
	{
	  Compress compressResp = null;
    HostServicesMessage hostMessage = null;
    String fileName = hostResourceURI.toString();
    fileName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(fileName);
    if (fileName.startsWith("file:///"))
    {
      fileName = fileName.substring("file:///".length());
    }

    logger.debug("COMPRESSRESOURCE: FileName: " + fileName);

    try
    {
      HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(),
          userAccessToken);
      CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
      compressResp = cssCommandSet.compressDataset(fileName);
      String[] msgArgs = {fileName};
      // A nonzero return code is not treated as a failure. It produces a warning that uses the
      // same message key as success.
      if (compressResp.getReturnCode() == 0)
      {
        // Create the HostServices informational message
        hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
            "hostservices_resourcecompressed", msgArgs);
      }
      else
      {
        // Create the HostServices warning message
        hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage(
            "hostservices_resourcecompressed", msgArgs);
      }

    }
    catch (OutOfMemoryError e) 
    {
      // The response argument is still null unless the host command returned before the error, so
      // the handler must accept a null response.
      throw handleOutOfMemoryException("compress", compressResp, fileName, hostURI, e);
    }
    catch (SocketTimeoutException se)
    {
      throw handleSocketTimeoutException("compress", compressResp, fileName, hostURI, se);
    }
    catch (HostServicesCoreException e)
	  {
	    throw e;
	  }
    catch (EccException ecc)
    {
      // Only the compress operation converts ECC failures with the enqueue variant; catalog,
      // cease, uncatalog and DDIO creation use the plain conversion.
      throw MainframeUtils.toHostServicesCoreExceptionWithEnqueue (ecc);
    }
    catch (Exception exception)
    {
      // Create the HostServices exception message
      String[] msgArgs = {hostURI.getHostNameURIAsString(), exception.getMessage()};
      throw HostServicesCoreUtilities.createHostServicesCoreException(
          "hostservices_resourcecompress_exception", msgArgs);
    }
    return hostMessage;

	}

  public HostServicesMessage catalogResource(IHostURI hostURI,
      String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI, String volumeSerial)
      throws HostServicesCoreException
  {
    Catalog catalogRequest = null;  // Catalog input request
    Catalog catalogResp = null;  // catalog response
    HostServicesMessage hostMessage = null;
    String fileName = hostResourceURI.toString();
    fileName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(fileName);
    if (fileName.startsWith("file:///"))
    {
      fileName = fileName.substring("file:///".length());
    }

    logger.debug("CATALOGRESOURCE: FileName: " + fileName);

    try
    {
      HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(),
          userAccessToken);
      CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
      
      catalogRequest = new Catalog();
      catalogRequest.setDSN(fileName);
      catalogRequest.setVolSer(volumeSerial);

      catalogResp = cssCommandSet.catalogDataset(catalogRequest);
      String[] msgArgs = {fileName};
      if (catalogResp.getReturnCode() == 0)
      {
        // Create the HostServices informational message
        hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
            "hostservices_resourcecataloged", msgArgs);
      }
      else
      {
        // Create the HostServices warning message
        hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage(
            "hostservices_resourcecataloged", msgArgs);
      }
    }
    catch (OutOfMemoryError e) 
    {
      throw handleOutOfMemoryException("catlgds", catalogResp, fileName, hostURI, e);
    }
    catch (SocketTimeoutException se)
    {
      throw handleSocketTimeoutException("catlgds", catalogResp, fileName, hostURI, se);
    }
    catch (HostServicesCoreException e)
    {
      throw e;
    }
    catch (EccException ecc)
    {
      throw MainframeUtils.toHostServicesCoreException (ecc);
    }
    catch (Exception exception)
    {
      // Create the HostServices exception message
      String[] msgArgs = {hostURI.getHostNameURIAsString(), exception.getMessage()};
      throw HostServicesCoreUtilities.createHostServicesCoreException(
          "hostservices_resourcecatalog_exception", msgArgs);
    }
    return hostMessage;

  }

	public HostServicesMessage cease(IHostURI hostURI,
			String commandProviderKey, String userAccessToken, String tpID, String taskID)
			throws HostServicesCoreException
	{
		// Cease by process and task ID, with no TCB address.
		return cease(hostURI, commandProviderKey, userAccessToken, tpID, taskID, null);
	}

  public HostServicesMessage ceaseTcb(IHostURI hostURI,
      String commandProviderKey, String userAccessToken, String tcbAddress)
      throws HostServicesCoreException
  {
    // Cease by TCB address only, with the process and task IDs left null.
    return cease(hostURI, commandProviderKey, userAccessToken, null, null, tcbAddress);
  }

	/**
	 * Shared cease path. All three identifiers go into the request as given, including nulls. The
	 * log line shows the process ID if there is one, otherwise the TCB address.
	 */
	private HostServicesMessage cease(IHostURI hostURI,
			String commandProviderKey, String userAccessToken, String tpID, String taskID, String tcbAddress)
			throws HostServicesCoreException
	{
    Cease ceaseRequest = null;
    Cease ceaseResp = null;
    HostServicesMessage hostMessage = null;
    if (!StringUtils.isEmpty(tpID))
    {
      logger.debug("CEASE: process ID: " + tpID);
    }
    else if (!StringUtils.isEmpty(tcbAddress))
    {
      logger.debug("CEASE: tcbAddress: " + tcbAddress);
    }
    try
    {
      HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(),
          userAccessToken);
      CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
      ceaseRequest = new Cease();
      ceaseRequest.setTpID(tpID);
      ceaseRequest.setTaskID(taskID);
      ceaseRequest.setTcbAddress(tcbAddress);
      
      ceaseResp = cssCommandSet.cease(ceaseRequest);
      // The message names only the host, because a cease request has no resource name.
      String[] msgArgs = {hostURI.getHostNameURIAsString()};
      if (ceaseResp.getReturnCode() == 0)
      {
        // Create the HostServices informational message
        hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
            "hostservices_ceaseprocess", msgArgs);
      }
      else
      {

        // Create the HostServices warning message
        hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage(
            "hostservices_ceaseprocess", msgArgs);
      }
    }
    catch (OutOfMemoryError e) 
    {
      throw handleOutOfMemoryException("cease", ceaseResp, hostURI.getHostNameURIAsString(), hostURI, e);
    }
    catch (SocketTimeoutException se)
    {
      throw handleSocketTimeoutException("cease", ceaseResp, hostURI.getHostNameURIAsString(), hostURI, se);
    }
    catch (HostServicesCoreException e)
    {
      throw e;
    }
    catch (EccException ecc)
    {
      throw MainframeUtils.toHostServicesCoreException (ecc);
    }
    catch (Exception exception)
    {
      // Create the HostServices exception message
      String[] msgArgs = {hostURI.getHostNameURIAsString(), exception.getMessage()};
      throw HostServicesCoreUtilities.createHostServicesCoreException(
          "hostservices_ceaseprocess_exception", msgArgs);
    }

    return hostMessage;
	}
	
  /**
   * Uncatalogs every resource in one host call. One response entry is returned per result the host
   * reports, so the entries follow the host results rather than the input array. A null entry in
   * resourceURIs fails on toString() and surfaces as the generic uncatalog exception.
   */
  public HostServicesUncatalogResponseList uncatalogResources(IHostURI hostURI,
      String commandProviderKey, String userAccessToken, String[] resourceURIs)
      throws HostServicesCoreException
  {
    HostServicesMessage respMessage = null;
    HostServicesUncatalogResponseList uncatalogResponseList = null;  // uncatalog list response
    List<HostServicesUncatalogResponse> responseList = null;
    ArrayList<String> dsList = null;
    HostServicesUncatalogResponse uncatalogResponse = null; // individual uncatalog response

    try
    {
      uncatalogResponseList = HostServicesObjectFactory.createHostServicesUncatalogResponseList();
      responseList = uncatalogResponseList.getHostServicesUncatalogResponse();

      HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(),
          userAccessToken);
      CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
      
      dsList = new ArrayList<String>();
      for (String resourceURI : resourceURIs)
      {
        String fileName = resourceURI.toString();
        fileName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(fileName);
        if (fileName.startsWith("file:///"))
        {
          fileName = fileName.substring("file:///".length());
        }
        dsList.add(fileName);
        logger.debug("UNCATALOGRESOURCE: FileName: " + fileName);
      }

      Uncatalog uncatalogResp = cssCommandSet.uncatalogDatasets(dsList);
      
      // If the host returns no result object or no results, the returned list stays empty rather
      // than null.
      if ((uncatalogResp != null) && (uncatalogResp.getResults() != null))
      {
        ArrayList<Results> uncatalogResults = uncatalogResp.getResults();
        for (Results results : uncatalogResults)
        {
          int rc = results.getReturnCode();
          String reason = results.getReasonCode();
          String[] msgArgs = {results.getName()};
          if (rc == 0)
          {
            // Create the HostServices OK message
            respMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
                "hostservices_resourceuncataloged", msgArgs);
          }
          else
          {
            // Create the HostServices rc message
            respMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(
                rc, reason, msgArgs);
          }
          uncatalogResponse = HostServicesObjectFactory.createHostServicesUncatalogResponse();
          uncatalogResponse.setResourcename(results.getName());
          uncatalogResponse.setResourceuri("file:///" + results.getName());
          uncatalogResponse.setResponse(respMessage);
          responseList.add(uncatalogResponse);
        }
      }
    }
    catch (OutOfMemoryError e) 
    {
      // This passes the last response entry built, which is null if the error happened before any
      // result was processed.
      throw handleOutOfMemoryException("uncatlgds", uncatalogResponse, hostURI, e);
    }
    catch (SocketTimeoutException se)
    {
      throw handleSocketTimeoutException("uncatlgds", uncatalogResponse, hostURI, se);
    }
    catch (HostServicesCoreException e)
    {
      throw e;
    }
    catch (EccException ecc)
    {
      throw MainframeUtils.toHostServicesCoreException (ecc);
    }
    catch (Exception exception)
    {
      // Create the HostServices exception message
      String[] msgArgs = {hostURI.getHostNameURIAsString(), exception.getMessage()};
      throw HostServicesCoreUtilities.createHostServicesCoreException(
          "hostservices_resourceuncatalog_exception", msgArgs);
    }

    return uncatalogResponseList;
  }

	public HostServicesMessage createDDIODatasets(IHostURI hostURI,
	    String commandProviderKey, String userAccessToken, Properties properties) 
	    throws HostServicesCoreException {

	  // Only ECC failures during connection setup are converted here. Anything else from this
	  // block propagates unwrapped.
	  DDIOCommandSet ddioCommandSet = null;
    try
    {
      HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(),
          userAccessToken);
      ddioCommandSet = CommandSetFactory.getDDIOCommandSet(hciSystem.getHCIComm());
      
    } catch (EccException ecc) {
      throw MainframeUtils.toHostServicesCoreException (ecc);
    }

	  
    DDIOCreate ddioCreateReq = new DDIOCreate();

    HostServicesMessage hostMessage = null;
    DDIOCreate ddioCreateResp = null;
    // These properties are read outside any try block. "sdprimary", "dbprimary" and "dbmemcount"
    // must be present decimal integers, otherwise Integer.parseInt throws NumberFormatException
    // straight to the caller.
    ddioCreateReq.setSDDSN(properties.getProperty("sddsn"));
    // Optional properties (volumes and the management, data and storage classes) default to an
    // empty string rather than null when they are absent.
    ddioCreateReq.setSDVolume("");
    if (properties.getProperty("sdvolume") != null)
    {
      ddioCreateReq.setSDVolume(properties.getProperty("sdvolume"));
    }
    ddioCreateReq.setSDSpaceUnits(properties.getProperty("sdspaceunits"));
    ddioCreateReq.setSDPrimary(Integer.parseInt(properties.getProperty("sdprimary")));
    ddioCreateReq.setDBDSN(properties.getProperty("dbdsn"));
    ddioCreateReq.setDBVolume("");
    if (properties.getProperty("dbvolume") != null)
    {
      ddioCreateReq.setDBVolume(properties.getProperty("dbvolume"));
    }
    ddioCreateReq.setDBSpaceUnits(properties.getProperty("dbspaceunits"));
    ddioCreateReq.setDBPrimary(Integer.parseInt(properties.getProperty("dbprimary")));
    ddioCreateReq.setDBMemCount(Integer.parseInt(properties.getProperty("dbmemcount")));
    ddioCreateReq.setMngClass("");
    if (properties.getProperty("mngclass") != null)
    {
      ddioCreateReq.setMngClass(properties.getProperty("mngclass"));
    }
    ddioCreateReq.setDataClass("");
    if (properties.getProperty("dataclass") != null)
    {
      ddioCreateReq.setDataClass(properties.getProperty("dataclass"));
    }
    ddioCreateReq.setStgClass("");
    if (properties.getProperty("stgclass") != null)
    {
      ddioCreateReq.setStgClass(properties.getProperty("stgclass"));
    }
    // This is built before the try so the error handlers can name both the SD and DB datasets.
    String[] msgArgs = {ddioCreateReq.getSDDSN(), ddioCreateReq.getDBDSN()};

    try
    {
      ddioCreateResp = ddioCommandSet.createDDIODatasets(ddioCreateReq);

      if (ddioCreateResp.getReturnCode() == 0)
      {
        // Create the HostServices informational message
        hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
            "hostservices_ddiocreated", msgArgs);
      }
      else
      {
        // Create the HostServices warning message
        hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage(
            "hostservices_ddiocreated", msgArgs);
      }

    }
    catch (OutOfMemoryError e) 
    {
      throw handleOutOfMemoryException("ddiocreate", ddioCreateResp, msgArgs[0], msgArgs[1], hostURI, e);
    }
    catch (SocketTimeoutException se)
    {
      throw handleSocketTimeoutException("ddiocreate", ddioCreateResp, msgArgs[0], msgArgs[1], hostURI, se);
    }
    catch (EccException ecc)
    {
      throw MainframeUtils.toHostServicesCoreException (ecc);
    }
    catch (Exception exception)
    {
      // Create the HostServices exception message
      msgArgs = new String[] {ddioCreateReq.getSDDSN(), ddioCreateReq.getDBDSN(),
                              hostURI.getHostNameURIAsString()};
      throw HostServicesCoreUtilities.createHostServicesCoreException(
          "hostservices_ddiocreate_exception", msgArgs);
    }
    return hostMessage;

	}
	
	
}
