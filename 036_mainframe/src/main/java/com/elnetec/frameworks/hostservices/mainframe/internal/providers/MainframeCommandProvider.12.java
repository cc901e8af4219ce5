package com.elnetec.frameworks.hostservices.mainframe.internal.providers;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.CSSDebugUtilities;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.io.DataSetMetaData;
import com.elnetec.ecc.css.api.services.Save;
import com.elnetec.ecc.css.api.structures.EnqOwner;
import com.elnetec.ecc.css.api.structures.EnqOwners;
import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesData;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesSaveResourceData;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxb.HostServicesServerResponseData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwnerList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesFileData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesVersionMessage;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeActivator;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;
import com.ibm.icu.charset.CharsetICU;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class MainframeCommandProvider extends HostServicesCommandProvider
{
	private static final HostServicesLogger logger = new HostServicesLogger(MainframeCommandProvider.class);

	@Override
	public HostServicesMessage getLock(IHostURI hostURI,
			String commandProviderKey, String userAccessToken,
			IHostResourceURI resourceURI, HostServicesData resourceData)
			throws HostServicesCoreException {
		HostServicesMessage returnMessage = null;
		String fileName = resourceURI.toString();
		String lockKey = null;

		try {
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
			lockKey = (String) resourceData.getLockKey();
			// A lock is requested only when the caller holds no key yet. The new key is stored
			// back into resourceData so later calls reuse it instead of locking again.
			if (lockKey == null || lockKey.length() == 0) {
				lockKey = getLockForMember(resourceURI.toString(), fileName, cssCommandSet, lockKey);
				resourceData.setLockKey(lockKey);
			}
			// The same informational message is returned whether the key was just obtained or
			// already present.
			String[] msgArgs = { resourceURI.toString() };
			returnMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(0,
					"hostservices_getlock_locked", msgArgs);

		} catch (EccException eccException) {
			throw MainframeUtils.toHostServicesCoreException(eccException);
		} catch (Exception e) {
			String[] msgArgs = { resourceURI.toString(), hostURI.getHostNameURIAsString(), e.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_getlock_exception", msgArgs);
		}

		return returnMessage;
	}

	private String getLockForMember(String resourceURI, String fileName,
			CSSCommandSet cssCommandSet, String lockKey) throws EccException,
			Exception {
		String fileN = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(resourceURI);
		if (fileN.startsWith("file:///")) {
			fileN = fileN.substring("file:///".length());
			String memberName = null;
			int posn = fileN.indexOf("(");
			if (posn != -1) {
				memberName = fileN.substring(posn+1);
				// Every ")" is removed, not just the trailing one.
				memberName = memberName.replace(")", "");
				fileN = fileN.substring(0, posn);
			}
			lockKey = cssCommandSet.lock(fileN, memberName);
		}
		return lockKey;
	}

	@Override
	public HostServicesResourceData saveResourceDataAs(IHostURI hostURI,
			String commandProviderKey, String userAccessToken,
			IHostResourceURI hostResourceURI,
			HostServicesSaveResourceData resourceData, Object providerParmObject)
			throws HostServicesCoreException {
		HostServicesResourceData returnResult = null;
		HostServicesCoreException serverException = null;
		Save saveAsResponse = null;
		Save saveAsReq = null;
		HostServicesFileData fileDataContent = null;
		String fileName = "";
		
		try 
		{
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			fileName = hostResourceURI.toString();
			if (fileName.startsWith("file:///"))
			{
				fileName = fileName.substring("file:///".length());
				String memberName = null;
				int posn = fileName.indexOf("(");
				if (posn != -1) {
					memberName = fileName.substring(posn+1);
					memberName = memberName.replace(")", "");
					fileName = fileName.substring(0, posn);
				}
				CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
				
				// A File is opened, an InputStream is decoded as UTF-8, a byte[] needs a positive
				// "BlockSize", and any other type builds the request from providerParmObject
				// alone.
				saveAsReq = buildSaveRequest((Object) resourceData.getResourceData(), providerParmObject, cssCommandSet.isBinaryTransferSupported());
				saveAsReq.setDsn(fileName);
				saveAsReq.setMember(memberName);

				int n_retry = 0;
				boolean retrySave;
				do {
					retrySave = false;
					try {
						saveAsResponse = cssCommandSet.save(saveAsReq);
					} catch (EccException eccException) {
						if ((eccException.getReturnCode() == 624 || eccException.getReturnCode() == 604) &&
								n_retry == 0) {
							retrySave = true;
							n_retry++;
							continue;
						} else {
							throw eccException;
						}
					}
				} while (retrySave && n_retry < 1);
				
				String[] msgArgs = { hostResourceURI.toString() };
				// A null response means no save result came back, which is reported as "not saved"
				// rather than as a host return code.
				if(saveAsResponse!=null && saveAsResponse.getReturnCode() == 0)
				{
					// After a good save the resource is reloaded so the caller gets the host's
					// current content. The in-use key from the save response is then attached as
					// the lock key.
					HostServicesLoadResourceDataParms loadParms = new HostServicesLoadResourceDataParms(true, providerParmObject);
					returnResult = loadResourceData(hostURI, commandProviderKey, userAccessToken, hostResourceURI, loadParms);
					fileDataContent = returnResult.getHostServicesFileData();
					if(fileDataContent!=null)	
						fileDataContent.setLockkey(saveAsResponse.getInUseKey());
				}
				else if (saveAsResponse != null)
				{
					serverException = HostServicesCoreUtilities.createHostServicesCoreException(saveAsResponse.getReturnCode(), saveAsResponse.getReasonCode(), new String[0]);
				}
				else
				{
					serverException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resource_notSaved", msgArgs);
				}
			}
		}
		catch(OutOfMemoryError e)
		{
			returnResult=null;
			saveAsResponse=null;		
			throw handleOutOfMemoryException("save",saveAsResponse,hostResourceURI.getResourceName(),hostURI,e);
		}
		catch(SocketTimeoutException se)
		{
			returnResult=null;
			saveAsResponse=null;
			throw handleSocketTimeoutException("save",saveAsResponse,hostResourceURI.getResourceName(),hostURI,se);
		} catch (EccException eccException) {
			// The converted exception is thrown after the try block, like the other server-side
			// failures.
			serverException = MainframeUtils.toHostServicesCoreException(eccException);
		}
		catch (HostServicesCoreException e) {
			throw e;
		}
		catch (Exception e) 
		{
			String[] msgArgs = { hostResourceURI.toString(), hostURI.getHostNameURIAsString(), e.getMessage() };
			serverException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_saveresourcedata_mainframe_exception", msgArgs);
		}

		if (serverException != null)
		{
			throw serverException;
		}
		
		return returnResult;
	}

	@Override
	public HostServicesResource getResource(IHostURI hostURI,
			String commandProviderKey, String userAccessToken,
			IHostResourceURI hostResourceURI, Object providerParmObject)
			throws HostServicesCoreException {
		String resourceName = null;
		try {
			HostServicesResource  retResource = null;
			resourceName = hostResourceURI.toString();
			if (resourceName.startsWith("file:///"))
			{
				resourceName = resourceName.substring("file:///".length());
			}
			Vector<HostServicesResource> hostResourceList = listResources(hostURI, commandProviderKey, userAccessToken, "$ROOT$", resourceName, providerParmObject);
			if (hostResourceList != null)
			{
				for (Iterator<?> iterator = hostResourceList.iterator(); iterator.hasNext();) {
					HostServicesResource resource  = (HostServicesResource)iterator.next();
					String strResourceURI = HostServicesObjectFactory.getHostServicesStringProperty(resource, "ResourceURI");
					if(strResourceURI!=null && strResourceURI.equalsIgnoreCase(hostResourceURI.toString()))
					{
						retResource = resource;
						return retResource;
					}
				}
			}
			return retResource;
		} catch (HostServicesCoreException e) {
			int rc = e.getReturnCode();
			// These two return codes are reported as "resource does not exist", keeping the
			// original code; all others are rethrown as they are.
			if (rc == 440 || rc == 760) {
				String[] msgArgs = { resourceName, hostURI.getHostNameURIAsString() };
				throw HostServicesCoreUtilities.createHostServicesCoreException(rc, "hostservices_hostresource_doesnot_exist", msgArgs);
			}
			throw e;
		} catch (Exception e) {
			String[] msgArgs = { hostResourceURI.toString(), hostURI.getHostNameURIAsString(), e.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_getresource_exception", msgArgs);
		}
	}

	@Override
	public List<HostServicesVersionMessage> checkVersionCompatibility(IHostURI hostURI, String commandProviderKey, 
			String userAccessToken, Properties properties) throws HostServicesCoreException {

		// The list stays empty when the host's version checks out; entries are added only on an
		// EccException.
		List<HostServicesVersionMessage> hostVersionMessages = new ArrayList<HostServicesVersionMessage>();
		logger.debug( "checkVersionCompatibility - hostURI: "+hostURI.getHostNameURIAsString());
		try {
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			// do nothing if CSS api version checks out ok
			hciSystem.checkVersionCompatibility();
		} catch (EccException eccException) {
			int returnCode = eccException.getReturnCode();
			String msgKey = eccException.getMessageKey();
			String[] msgArgs = eccException.getMessageArgs();
			String workbenchProduct, hostLocation;
			// If the host system and host plugins are remotely installed,
			//   then the client product is File-AID Services, otherwise Workbench
			boolean inClient = HostServicesCommonUtilities.getInstance().isHostExplorerPresent();
			if (inClient) {
				workbenchProduct = "Topaz Workbench";
				hostLocation = "LOCAL";
			} else {
				workbenchProduct = "File-AID Services";
				hostLocation = "REMOTE";
			}
			String cssAPIVersion = null, cssProductVersion = null, hostName = hostURI.getHost();
			int port = hostURI.getPort();
			// if we did retrieved the decoded version of the CSS api as a (java) Properties object from the server
			//    then use it. Otherwise parse it out of the message parms retrieved from the host
			if (properties != null) {
				cssAPIVersion = properties.getProperty("HostCSSAPIVersion", "Unknown");
				cssProductVersion = properties.getProperty("HostProductVersion", "Unknown");
			} else if (msgArgs.length >= 1) {
				cssAPIVersion = msgArgs[0];
				if (msgArgs.length >= 2)
					cssProductVersion = msgArgs[1];
			}
			HostServicesMessage summaryMsg = null;
			HostServicesMessage detailMsg = null;
			String prefKey = null;
			// Type 4 marks the bypassable outdated-API warning and 12 any other incompatibility.
			int msgType = 4;
			// An outdated CSS API version gives a warning that can be bypassed;
			//     prefKey is only non-null in that case
			if (msgKey != null && msgKey.equalsIgnoreCase("css_old_api_version")) {
				summaryMsg = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_incompatible_css_api_message", null);
				String[] detailArgs = new String[] { cssProductVersion, workbenchProduct, 
						MainframeActivator.getInstance().getPluginVersion(),
						hostName, String.valueOf(port), cssAPIVersion, "XZ 19.03.01" };
				detailMsg = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_incompatible_css_api_details", detailArgs);
				// The key uses the resolved IP address, so one host reached by different names
				// shares one bypass setting. It has the form
				// "CSS_VERSION_BYPASS_MESSAGE:LOCAL:<ip>:<port>:HSAPI:XZ
				// 19.03.01:CSSAPI:<version>:", including the trailing colon.
				prefKey = "CSS_VERSION_BYPASS_MESSAGE" + ":" + hostLocation + ":" + 
						HostServicesCommonUtilities.getInstance().getIPAddress(hostName) + ":" + port + ":" + "HSAPI" + ":" + "XZ 19.03.01" + ":" + "CSSAPI" + ":" + cssAPIVersion + ":";
				
			} else {
				msgType = 12;
				summaryMsg = HostServicesObjectFactory.createHostServicesWarningMessage(returnCode, msgKey, msgArgs);
				// Outside the outdated-API case, summary and detail are the same message and no
				// bypass key is set.
				detailMsg = summaryMsg;
			}

			HostServicesVersionMessage verMessage = HostServicesObjectFactory.createHostServicesVersionMessage(msgType, 
					"Elnetec Shared Services", cssProductVersion, 
					summaryMsg, detailMsg, prefKey);
			hostVersionMessages.add(verMessage);
		}
		return hostVersionMessages;
	}

	private Save buildSaveRequest(Object dataObject, Object providerParmObject, boolean hostSupportsBinary) throws Exception {
		Save saveReq = null;
		if (dataObject instanceof InputStream) {
			saveReq = buildSaveRequest((InputStream)dataObject, providerParmObject, hostSupportsBinary);

		} else if (dataObject instanceof File) {
			saveReq = buildSaveRequest((File)dataObject, providerParmObject, hostSupportsBinary);

		} else if (dataObject instanceof byte[]) {
			saveReq = buildSaveRequest((byte[])dataObject, providerParmObject);
		} else {
			saveReq = new Save(providerParmObject);
		}
		return saveReq;
	}

	private Save buildSaveRequest(File file, Object providerParmObject, boolean hostSupportsBinary) throws Exception {
		// The stream opened here is closed by the try-with-resources in the InputStream overload.
		return buildSaveRequest(new FileInputStream(file), providerParmObject, hostSupportsBinary);
	}

	private Save buildSaveRequest(InputStream fileInputStream, Object providerParmObject, boolean hostSupportsBinary) throws Exception {
		Save saveRequest = null;

		saveRequest = new Save();

		// The decoder from newDecoder() reports malformed input by default, so bytes that are not
		// valid UTF-8 raise an error instead of being replaced.
		Charset utf8Charset = CharsetICU.forNameICU("UTF-8");
		
		DataSetMetaData metadata = new DataSetMetaData();
		// Data set metadata is read only from a Properties parameter; otherwise defaults are used.
		if (providerParmObject instanceof Properties) {
			metadata.readFrom((Properties)providerParmObject);
		}
		// Closing the reader also closes the caller's stream, so the stream cannot be reused after
		// this call.
		try(InputStreamReader reader = new InputStreamReader(fileInputStream, utf8Charset.newDecoder())){
			saveRequest.setData(reader, metadata, hostSupportsBinary);
			return saveRequest;
		}
	}

	/**
	 * Binary data ignores the host's binary-transfer flag and always goes through setBinaryData.
	 */
	private Save buildSaveRequest(byte[] bytes, Object providerParmObject) {
		Save saveRequest = new Save();
		saveRequest.setBinaryData(bytes);
		int blockSize = -1;
		if (providerParmObject instanceof Properties) {
			Properties props = (Properties)providerParmObject;
			// A missing "BlockSize" defaults to -1 and is rejected below, so a non-Properties
			// parameter always fails. A non-numeric value throws NumberFormatException.
			blockSize = Integer.parseInt(props.getProperty("BlockSize", "-1"));
		}
		if (blockSize <= 0) {
			throw new IllegalArgumentException("providerParmObject must specify a \""+"BlockSize"+"\" value greater than 0.");
		}
		saveRequest.setBlockSize(blockSize);
		return saveRequest; 
	}

	/**
	 * Set the given enqOwners into the HostServicesResponse object. NOTE: Unchecked JAXB type is noted.
	 * 
	 * @param hsResp The HostServicesResponse object.
	 * @param enqOwners The CSS Shared Services EnqOwner objects.
	 * @throws HostServicesCoreException
	 */
	private void setEnqOwnersInHostServicesResponse(HostServicesResponse hsResp, EnqOwners enqOwners) throws HostServicesCoreException{
		//Get any data from the HostServicesResponse object
		HostServicesServerResponseData hsRespData = (HostServicesServerResponseData)hsResp.getAny();
		// Existing response data is reused so entries already in its map are kept.
		if(hsRespData==null) { //create a new HostServicesServerResponseData if object does not exist
			hsRespData = new HostServicesServerResponseData();
		}

		//Convert enqOwners to JAXB object with unchecked types and insert into HostServicesResponse
		if(enqOwners!=null) {
			HostServicesEnqOwnerList jaxbEnqOwners = MainframeUtils.convertEnqOwnersToHostServicesObj(enqOwners);
			// The owner list is stored under the canonical class name of HostServicesEnqOwnerList.
			hsRespData.getMap().put(HostServicesEnqOwnerList.class.getCanonicalName(), jaxbEnqOwners);
			hsResp.setAny(hsRespData);
		}
	}
	
	private String getJobUserId(EnqOwner enqOwner, IHostURI hostURI) {
		String jobType = MainframeUtils.getJobType(enqOwner, hostURI);
		String userId = enqOwner.getFallbackUserID();
		String jobTypeString = CSSDebugUtilities.getMessage(jobType);
		// A non-empty job type text is prefixed to the fallback user ID, separated by one space.
		if (!jobTypeString.isEmpty()) {
			userId = jobTypeString + " " + userId;
		}
		return userId;
	}

	public String getCodePage(IHostURI hostURI)
	{
		String codePage;
		try {
			IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
			codePage = host.getHostCredentials().getCodePage();
		} catch (HostServicesException e) {
			// If the host cannot be found or its credentials fail, the code page is null.
			codePage = null;
		}
		
		return codePage;
	}
}
