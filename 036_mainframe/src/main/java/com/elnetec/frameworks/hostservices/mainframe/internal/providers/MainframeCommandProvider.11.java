package com.elnetec.frameworks.hostservices.mainframe.internal.providers;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.services.AllocVSAM;
import com.elnetec.ecc.css.api.services.Save;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesHashMap;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesSaveResourceData;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;
import java.net.SocketTimeoutException;
import java.nio.charset.CharacterCodingException;
import java.util.Properties;

/**
 * Runs mainframe host service commands through the CSS command set on an HCI connection.
 */
public class MainframeCommandProvider extends HostServicesCommandProvider
{

	private static final HostServicesLogger logger = new HostServicesLogger(MainframeCommandProvider.class);

	
	/**
	 * Allocates a VSAM cluster from the given properties. A return code of 0 yields an
	 * informational message and any other return code a warning, both under the same message key.
	 * Only OutOfMemoryError and SocketTimeoutException are converted; every other exception
	 * reaches the caller unchanged.
	 */
	private HostServicesMessage createVSAMResource(IHostURI hostURI, String commandProviderKey,
		      String userAccessToken, IHostResourceURI hostResourceURI, Properties properties) throws Exception
	{
		HostServicesMessage hostMessage = null;
		
		AllocVSAM allocResp = null;
		AllocVSAM allocRequest = null;
		// Nothing reassigns this value, so both error handlers always receive "unidentified" as
		// the data set name.
		String dsn = "unidentified";
		try
		{
	        HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
	        CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
	
	        allocRequest = new AllocVSAM();
	        
	        // The cluster name, cluster type, data name and index name are always set, even when
	        // the property is absent and the value is null. Every other attribute is set only when
	        // its property is present.
	        allocRequest.setClusterName(properties.getProperty("clustname")); // Cluster Name
	        allocRequest.setClusterType(properties.getProperty("clusttype")); // Cluster Type
	
			// Data Set Attributes
	        if (properties.getProperty("dclass") != null) {
	            allocRequest.setDataClass(properties.getProperty("dclass")); // Dclass 
	        }
	        
	        if (properties.getProperty("ManagementClass") != null){
	        	allocRequest.setMngClass(properties.getProperty("ManagementClass"));
	        }
	        
	        if (properties.getProperty("StorageClass") != null){
	        	allocRequest.setStgClass(properties.getProperty("StorageClass"));
	        }
	       
	        if (properties.getProperty("ownerid") != null) {
	            allocRequest.setOwnerId(properties.getProperty("ownerid"));  // Owner ID
	        }
	        if (properties.getProperty("ExpirationDate") != null) {
	            allocRequest.setExpDate(properties.getProperty("ExpirationDate"));  // Expiration Date
	        }
				
	        if (properties.getProperty("clustalunits") != null) {
	            allocRequest.setClusterUnits(properties.getProperty("clustalunits"));  // CLUSTER- Allocation Units
	        }
	        if (properties.getProperty("clustpri") != null) {
	            allocRequest.setClusterPrimary(properties.getProperty("clustpri"));  //CLUSTER- Primary
	        }
	        if (properties.getProperty("clustsec") != null) {
	            allocRequest.setClusterSecondary(properties.getProperty("clustsec"));  //CLUSTER- Secondary
	        }
	        if (properties.getProperty("clustvolumes") != null) {
	            allocRequest.setClusterVolume(properties.getProperty("clustvolumes"));  //CLUSTER Volumes
	        }
			
	        if (properties.getProperty("clustbufsp") != null) {
	            allocRequest.setClusterBufSpace(properties.getProperty("clustbufsp"));  // CLUSTER- Buffer Space
	        }
				
	        if (properties.getProperty("clustcisz") != null) {
	            allocRequest.setClusterCISz(properties.getProperty("clustcisz"));  //  CLUSTER- CI Size
	        }
	        if (properties.getProperty("clustfreeCI") != null) {
	               allocRequest.setClusterFreeCI(properties.getProperty("clustfreeCI"));  // Free CI percentage
	          }
	        if (properties.getProperty("clustfreeCA") != null) {
	               allocRequest.setClusterFreeCA(properties.getProperty("clustfreeCA"));  // Free CA percentage
	          }
				//Cluster Indexed Record Options
	        if (properties.getProperty("clustkeypos") != null) {
	            allocRequest.setClusterKeyPos(properties.getProperty("clustkeypos"));  // Key Position
	        }
	        if (properties.getProperty("clustkeylength") != null) {
	            allocRequest.setClusterKeyLen(properties.getProperty("clustkeylength"));   // key Length
	        }
	        if (properties.getProperty("clustrecsizeavg") != null) {
	            allocRequest.setClusterRecSzAvg(properties.getProperty("clustrecsizeavg"));  // Record Size - Avg:
	        }
	        if (properties.getProperty("clustrecsizemax") != null) {
	            allocRequest.setClusterRecSzMax(properties.getProperty("clustrecsizemax"));  // Record Size - Max:
	        }
				//Cluster Non-Indexed Record Options
	        if (properties.getProperty("clustshareopt1") != null) {
	            allocRequest.setClusterShareOpt1(properties.getProperty("clustshareopt1"));  // Region - Cross region
	        }
	        if (properties.getProperty("clustshareopt2") != null) {
	            allocRequest.setClusterShareOpt2(properties.getProperty("clustshareopt2"));  // Region - Cross system
	        }
	        if (properties.getProperty("clustopterase") != null) {
	            allocRequest.setClusterOptErase(properties.getProperty("clustopterase"));  // To Scratch - Erase
	        }
	        if (properties.getProperty("clustoptreuse") != null) {
	            allocRequest.setClusterOptReuse(properties.getProperty("clustoptreuse"));  // Other Options - Reuse
	        }
	        if (properties.getProperty("clustoptspeed") != null) {
	            allocRequest.setClusterOptSpeed(properties.getProperty("clustoptspeed"));  //Other Options - Speed
	        }
	        if (properties.getProperty("clustoptspanned") != null) {
	            allocRequest.setClusterOptSpanned(properties.getProperty("clustoptspanned"));  // Other Options - Spanned
	        }
	        if (properties.getProperty("clustoptwrtchk") != null) {
	               allocRequest.setClusterOptWrtChk(properties.getProperty("clustoptwrtchk"));  // Other Options - Write Check
	          }
				
				// Data Component Attributes
	        
	        if (properties.getProperty("vsamenckey") != null && hciSystem.getHCIConnection().isEncryptionSupported()) {
	               allocRequest.setClustervsamenckey(properties.getProperty("vsamenckey"));  // DATA COMPONENT Attributes - VSAM Encryption Key Label
	          }
	        
		    allocRequest.setDataName(properties.getProperty("dataname")); // Data Component Name
	
	        if (properties.getProperty("dataalunits") != null) {
	            allocRequest.setDataUnits(properties.getProperty("dataalunits")); // DATA- Allocation Units
	        }
	        if (properties.getProperty("datapri") != null) {
	            allocRequest.setDataPrimary(properties.getProperty("datapri"));  // DATA- Primary
	        }
	        if (properties.getProperty("datasec") != null) {
	            allocRequest.setDataSecondary(properties.getProperty("datasec"));  // DATA- Secondary
	        }
	        if (properties.getProperty("datavolumes") != null) {
	            allocRequest.setDataVolume(properties.getProperty("datavolumes"));  // DATA- Volumes
	        }
	        if (properties.getProperty("databufsp") != null) {
	            allocRequest.setDataBufSpace(properties.getProperty("databufsp"));  // DATA- Buffer Space
	        }
	        if (properties.getProperty("datacisz") != null) {
	            allocRequest.setDataCISz(properties.getProperty("datacisz"));  // DATA- CI Size
	        }
	        if (properties.getProperty("datafreeCI") != null) {
	            allocRequest.setDataFreeCI(properties.getProperty("datafreeCI"));  // Free CI percentage
	        }
	        if (properties.getProperty("datafreeCA") != null) {
	            allocRequest.setDataFreeCA(properties.getProperty("datafreeCA"));  // Free CA percentage
	        }
	       //Data Indexed Record Options
	        if (properties.getProperty("datakeypos") != null) {
	            allocRequest.setDataKeyPos(properties.getProperty("datakeypos"));  // Key Position
	        }
	        if (properties.getProperty("datakeylength") != null) {
	            allocRequest.setDataKeyLen(properties.getProperty("datakeylength"));  // Key Length
	        }
	        if (properties.getProperty("datarecsizeavg") != null) {
	            allocRequest.setDataRecSzAvg(properties.getProperty("datarecsizeavg")); // Record Size - Avg
	        }
	        if (properties.getProperty("datarecsizemax") != null) {
	            allocRequest.setDataRecSzMax(properties.getProperty("datarecsizemax"));  // Record Size - Max
	        }
	        
	       //Data Non-Indexed Record Options
	        if (properties.getProperty("datashareopt1") != null) {
	            allocRequest.setDataShareOpt1(properties.getProperty("datashareopt1"));  // Region - Cross region
	        }
	        if (properties.getProperty("datashareopt2") != null) {
	            allocRequest.setDataShareOpt2(properties.getProperty("datashareopt2"));  // Region - Cross system
	        }
	        if (properties.getProperty("dataopterase") != null) {
	            allocRequest.setDataOptErase(properties.getProperty("dataopterase"));  // To Scratch - Erase
	        }
	        if (properties.getProperty("dataoptreuse") != null) {
	            allocRequest.setDataOptReuse(properties.getProperty("dataoptreuse"));  // Other Options - Reuse
	        }
	        if (properties.getProperty("dataoptspeed") != null) {
	            allocRequest.setDataOptSpeed(properties.getProperty("dataoptspeed"));  // Other Options - Speed
	        }
	        if (properties.getProperty("dataoptspanned") != null) {
	            allocRequest.setDataOptSpanned(properties.getProperty("dataoptspanned"));  // Other Options - Spanned
	        }
	        if (properties.getProperty("dataoptwrtchk") != null) {
	            allocRequest.setDataOptWrtChk(properties.getProperty("dataoptwrtchk"));  // Other Options - Write Check
	        }
	    
	        //Index Component Attributes
			     allocRequest.setIdxName(properties.getProperty("idxname"));  // Index Component Name
	        if (properties.getProperty("idxalunits") != null) {
	            allocRequest.setIdxUnits(properties.getProperty("idxalunits"));  // INDEX- Allocation Units
	        }
	        if (properties.getProperty("idxpri") != null) {
	            allocRequest.setIdxPrimary(properties.getProperty("idxpri"));  // INDEX- Primary
	        }
	        if (properties.getProperty("idxsec") != null) {
	            allocRequest.setIdxSecondary(properties.getProperty("idxsec"));  // INDEX- Secondary
	        }
	        if (properties.getProperty("idxvolumes") != null) {
	            allocRequest.setIdxVolume(properties.getProperty("idxvolumes"));  // INDEX- Volumes
	        }
	        if (properties.getProperty("idxcisz") != null) {
	            allocRequest.setIdxCISz(properties.getProperty("idxcisz"));  // INDEX- CI Size
	        }
	       //Index Record Options
	        if (properties.getProperty("idxshareopt1") != null) {
	            allocRequest.setIdxShareOpt1(properties.getProperty("idxshareopt1"));  // Region - Cross region
	        }
	        if (properties.getProperty("idxshareopt2") != null) {
	            allocRequest.setIdxShareOpt2(properties.getProperty("idxshareopt2"));  // Region - Cross system
	        }
	        if (properties.getProperty("idxoptreuse") != null){
	            allocRequest.setIdxOptReuse(properties.getProperty("idxoptreuse"));  // Other Options - Reuse
	        } 
	        if (properties.getProperty("idxoptwrtchk") != null){
	               allocRequest.setIdxOptWrtChk(properties.getProperty("idxoptwrtchk"));  // Other Options - Write Check
	          }
	        
	        // Run Allocate Command
	        allocResp = cssCommandSet.allocateVSAM(allocRequest);
			// The cluster name is read back from the request, so the message shows whatever value
			// was set, including null.
			String[] msgArgs = new String[] {allocRequest.getClusterName(), hostURI.getHostNameAuthority()};

			if (allocResp.getReturnCode() == 0)
			{
				hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_datasetallocated", msgArgs);
			} 
			else
			{
				hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_datasetallocated", msgArgs);
			}			
		}
		catch (OutOfMemoryError e)
		{
		    throw handleOutOfMemoryException("allocVSAM", allocResp, dsn, hostURI, e);
		}
		catch(SocketTimeoutException se)
		{
			throw handleSocketTimeoutException("allocVSAM", allocResp, dsn,  hostURI, se); 
		}

		return hostMessage;
		
	}


	
	
    /**
     * Save the local host resource data to the host resource, retrying the lock
     * key on a lock mismatch. A lock on the host resource is requested before
     * saving if the resource data holds no lock key.
     * 
     * @param hostURI
     * @param commandProviderKey
     * @param userAccessToken
     * @param hostResourceURI
     * @param resourceData
     * @param releaseLock
     * @param providerParmObject
     * @return HostServicesResourceData if success
     * @throws HostServicesCoreException if the save fails
     */
	@Override
    public HostServicesResourceData saveResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI,
        HostServicesSaveResourceData resourceData, boolean releaseLock, Object providerParmObject) throws HostServicesCoreException
    {
		// Delegates with retryLockKey set to true, so a 624 lock mismatch gets one reacquire
		// attempt.
		return saveResourceData(hostURI, commandProviderKey, userAccessToken, hostResourceURI, resourceData, releaseLock, providerParmObject, true);
    }


    @Override
	/**
     * Save the local host resource data to the host resource. A lock on the host
     * resource is requested before saving if the resource data holds no lock key.
     * 
     * @param hostURI
     * @param commandProviderKey
     * @param userAccessToken
     * @param hostResourceURI
     * @param resourceData
     * @param releaseLock
     * @param providerParmObject
     * @param retryLockKey indicates whether the lock key should be reacquired if there's a lock mismatch
     * @return HostServicesResourceData if success
     * @throws HostServicesCoreException if the save fails
     * 
     */
    public HostServicesResourceData saveResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI,
        HostServicesSaveResourceData resourceData, boolean releaseLock, Object providerParmObject, boolean retryLockKey) throws HostServicesCoreException
    {
        HostServicesMessage returnMessage = null;
        HostServicesCoreException serverException = null;
        HostServicesMessage releaseMessage = null;
        Save saveResponse = null;
        Save saveReq = null;
        String fileName = hostResourceURI.toString();
        String lockKey = null;
        boolean mustAttemptLockRelease = false;
        try
        {
            // *** Get a connection configured to talk to the server ***
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
            CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
            lockKey = (String) resourceData.getLockKey();
            // A null or empty key both count as holding no lock, so a new lock is requested before
            // the save.
            if (lockKey == null || lockKey.length() == 0)
            {
            	// At this point fileName still equals the full resource URI string, so both
            	// arguments are the same value.
            	lockKey = getLockForMember(hostResourceURI.toString(), fileName, cssCommandSet, lockKey);
            	resourceData.setLockKey(lockKey);
            	
            	// If we've just acquired a lock, then we should plan to release it in the finally block
            	mustAttemptLockRelease = (releaseLock && lockKey != null);
            }
            
            saveReq = buildSaveRequest((Object) resourceData.getResourceData(), providerParmObject, cssCommandSet.isBinaryTransferSupported());
            saveReq.setInUseKey(lockKey);

            if (fileName.startsWith("file:///"))
            {
                fileName = fileName.substring("file:///".length());
                String memberName = null;

                // Check to see if a member was specified. If so, parse out the
                // member name and set the member parameter.
                int posn = fileName.indexOf("(");
                if (posn != -1)
                {
                    memberName = fileName.substring(posn + 1);
                    // Every ")" is removed, not just the last one. So "A(B)" yields member "B".
                    memberName = memberName.replace(")", "");
                    fileName = fileName.substring(0, posn);
                }

                saveReq.setDsn(fileName);
                if (memberName != null)
                {
                    saveReq.setMember(memberName);
                }
            }

            // *** Attempt to run the specified command ***
            int retryCount = 0;
            boolean retrySave = true;
            do
            {
                try
                {
                    // If the connection has been lost, we should attempt to reconnect
                    if (!hciSystem.isConnected())
                    {
                        hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
                        cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
                    }
                    
                    saveResponse = cssCommandSet.save(saveReq);
                    // The lock key is written back after a successful save, so resourceData always
                    // holds the key the save actually used.
                    resourceData.setLockKey(lockKey);
                    retrySave = false;

                }
                catch (EccException eccException)
                {
                    // Do not retry on a lock mismatch when the caller asked not to
                    if (eccException.getReturnCode() == 624 && !retryLockKey)
                    {
                        // This exception leaves the retry loop at once. The outer EccException
                        // handler converts it to a HostServicesCoreException. The lock key on
                        // resourceData is left as it was.
                        throw eccException;
                    }
                    
                    // Reacquire the lock once on a lock mismatch (624) or a lock processing failure (604)
                    if (((eccException.getReturnCode() == 624 && 
                    		retryLockKey)
                    		|| 
                    		eccException.getReturnCode() == 604)
                            && retryCount == 0)
                    {
                        // Attempt to reset the lock
                        attemptToResetLock(resourceData, lockKey, cssCommandSet);
                        
                        lockKey = getLockForMemberWithRelease(hostURI, commandProviderKey, userAccessToken, fileName, cssCommandSet, lockKey, hostResourceURI);
                        
                        // The request is built only once, so the new key must be written into it
                        // before the loop runs again.
                        saveReq.setInUseKey(lockKey);

                        resourceData.setLockKey(lockKey);
                        ++retryCount;
                        
                        // Only plan to release the lock if we were able to reset the lock
                        mustAttemptLockRelease = (releaseLock && lockKey != null);
                    }
                    else
                    // Handle all other exceptions
                    {
                        // Each failure code handles the lock differently. On 652 the lock is
                        // released on the host and the key is cleared. On 644 with message key
                        // 00100D37 the key is kept and only a warning is logged. On any other code
                        // the local key is cleared, but no release is sent to the host.
                        if (eccException.getReturnCode() == 652)
                        // Release the lock on the member and clear the lock key
                        {
                            attemptToResetLock(resourceData, lockKey, cssCommandSet);
                        }
                        else if (eccException.getReturnCode() == 644 && eccException.getMessageKey().equals("00100D37")) {
                        	logger.warn("PDS is out of space");
                        }
                        else
                        {
                            // The host lock is not released on this path; only the key on
                            // resourceData is cleared.
                            resourceData.setLockKey(null);
                        }

                        throw eccException;
                    }
                }
            }
            while (retrySave);

            String[] msgArgs = new String[] {hostResourceURI.toString()};
            // A missing response and a nonzero return code both end in serverException. Only
            // return code 0 leads to a resource data result.
            if (saveResponse != null && (saveResponse.getReturnCode() == 0))
            {
                // ***
                // *** Successful save operation. Now unlock the member, if the
                // ***
                // client requested it.
                // ***
                if (releaseLock)
                {
                    try
                    {
                    	// Disable the finally block from releasing the lock again
                    	mustAttemptLockRelease = false;
                        releaseMessage =
                            releaseResourceData(hostURI, commandProviderKey, userAccessToken, hostResourceURI, lockKey,
                                providerParmObject);
        
                        // A message type other than 0 from the release means the data was saved
                        // but the lock is still held. This yields a warning, not an error.
                        if (releaseMessage.getMsgType() != 0)
                        {
                            returnMessage =
                                HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_resource_savedButNotReleased", msgArgs);
                        }
                        else
                        {
                            returnMessage =
                                HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_saved", msgArgs);
                        }
                    }
                    catch (Exception e)
                    {
                        // Completion will be partially successful
                        returnMessage =
                            HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_resource_savedButNotReleased", msgArgs);
                    }
                }
                else
                {
                    // The client did not request the lock to be released.
                    returnMessage =
                        HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_saved", msgArgs);
                }
            }
            else if (saveResponse != null)
            {
                // *** Server side error. ***
                serverException =
                    HostServicesCoreUtilities.createHostServicesCoreException(saveResponse.getReturnCode(),
                        saveResponse.getReasonCode(), new String[0]);
            }
            else
            {
                serverException =
                    HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resource_notSaved", msgArgs);
            }
        }
        catch (OutOfMemoryError e)
        {
            returnMessage = null;
            serverException = null;
            releaseMessage = null;
            saveResponse = null;
            saveReq = null;
            throw handleOutOfMemoryException("save", saveResponse, fileName.replace("file:///", ""), hostURI, e);
        }
        catch (SocketTimeoutException se)
        {
            returnMessage = null;
            serverException = null;
            releaseMessage = null;
            saveResponse = null;
            saveReq = null;
            // As with OutOfMemoryError, the handler receives a null response and the unprefixed
            // data set name.
            throw handleSocketTimeoutException("save", saveResponse, fileName.replace("file:///", ""), hostURI, se);
        }
        catch (EccException eccException)
        {
            // Mainframe adapter exception
            serverException = MainframeUtils.toHostServicesCoreException(eccException);
        }
        catch (HostServicesCoreException e)
        {
            // Rethrown as is, so the generic Exception handler below does not wrap it a second
            // time. This handler must stay above that one.
            throw e;
        }
        catch (CharacterCodingException e)
        {
            // Exception while processing data
            String[] msgArgs = new String[] {hostResourceURI.toString(), hostURI.getHostNameURIAsString(), e.getClass().getSimpleName()};
            // CharacterCodingException must be caught before Exception so that it maps to the
            // malformed-data exception and not the general one.
            serverException =
                HostServicesCoreUtilities.createHostServicesCoreMalFormException("hostservices_saveresourcedata_mainframe_exception", msgArgs);
        }
        catch (Exception e)
        {
            // Any other exception
            String[] msgArgs = new String[] {hostResourceURI.toString(), hostURI.getHostNameURIAsString(), e.getMessage()};
            serverException =
                HostServicesCoreUtilities.createHostServicesCoreException("hostservices_saveresourcedata_mainframe_exception", msgArgs);
        }
        finally
        {
        	// Runs after every outcome, including a rethrown exception, but only when this call
        	// took or retook the lock itself. A lock key supplied by the caller is never released
        	// here. A release failure is only logged, so it can never replace the save result or
        	// the save error.
        	if (mustAttemptLockRelease) {
        		try {
                    releaseResourceData(hostURI, commandProviderKey, userAccessToken, hostResourceURI, lockKey, providerParmObject);
                } 
                catch (Throwable t) {
                    logger.warn(String.format("A problem has occurred " +  
                    		"while trying to release %s after the original CSS save command.  Exception: %s", hostResourceURI.toString(), t.toString()));
                }
        	}
        }

        // Errors are kept in serverException rather than thrown where they occur. This lets the
        // finally block release the lock first. Only OutOfMemoryError, SocketTimeoutException and
        // HostServicesCoreException are thrown before this point.
        if (serverException != null)
        {
            throw serverException;
        }

        return HostServicesObjectFactory.createHostServicesResourceData(returnMessage);
    }

	/**
	 * Attempt to reacquire the lock. On a lock processing failure (604) the TCB holding
	 * the lock is ceased and the lock is requested once more; other ECC errors are
	 * ignored and the given lock key is returned.
	 * @param hostURI
	 * @param commandProviderKey
	 * @param userAccessToken
	 * @param fileName
	 * @param cssCommandSet
	 * @param lockKey provided lock key current set on the resourceData
	 * @param hostResourceURI
	 * @return new lock key if it could successfully obtained
	 */
	private String getLockForMemberWithRelease(IHostURI hostURI, String commandProviderKey,
			String userAccessToken, String fileName, CSSCommandSet cssCommandSet,
			String lockKey, IHostResourceURI hostResourceURI) throws Exception
	{
		// The incoming key is returned unchanged in three cases: a 604 with no tcbaddress, a cease
		// that does not report message type 0, and any EccException code other than 604. The
		// caller then sends the save again with that same key.
		String newLockKey = lockKey;
		try
		{
			newLockKey = getLockForMember(hostResourceURI.toString(), fileName, cssCommandSet, newLockKey);
		}
		catch (EccException e)
		{
		    if (e.getReturnCode() == 604)
		    {
		    	// Attempt to extract the TCB Address from the exception
                HostServicesHashMap dataMap = e.getExceptionData();
                if (dataMap.hasObject("tcbaddress"))
                {
                    // Cease the TCB
                    String tcbAddress = dataMap.getObject("tcbaddress").toString();
                    HostServicesMessage msg = ceaseTcb(hostURI, commandProviderKey, userAccessToken, tcbAddress);
                    // The lock is requested again only after the cease reports message type 0. A
                    // second EccException from that request is not caught by the handler above and
                    // goes to the caller.
                    if (msg.getMsgType() == 0)
                    {
                    	// Only attempt to lock again if we were able to cease the previously held thread
        		    	newLockKey = getLockForMember(hostResourceURI.toString(), fileName, cssCommandSet, newLockKey);
        		    }
                }
		    }
		} 
		catch (Exception e)
		{
			// Non-ECC exceptions pass through unchanged to saveResourceData, where its outer
			// handlers convert them.
			throw e;
		}
		
		return newLockKey;
	}

	/**
	 *  Attempt to reset the lock key for an error condition. This method will not throw an exception.
	 */
	private void attemptToResetLock(HostServicesSaveResourceData resourceData, String lockKey, CSSCommandSet cssCommandSet)
	{
		// Attempt to reset the lock
		try 
		{
			// Any failure, including a release that throws, is swallowed. In that case the key on
			// resourceData is left in place, because the line that clears it is skipped.
			cssCommandSet.release(lockKey);
			resourceData.setLockKey(null);
		}
		catch (Exception e)
		{
			
		}
		
		
	}
}
