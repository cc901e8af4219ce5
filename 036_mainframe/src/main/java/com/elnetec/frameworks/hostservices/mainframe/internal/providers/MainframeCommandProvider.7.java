package com.elnetec.frameworks.hostservices.mainframe.internal.providers;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.connections.HCIConnection;
import com.elnetec.ecc.core.connections.HCIConnectionsManager;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.commandsets.DDIOCommandSet;
import com.elnetec.ecc.css.api.services.DDIOLock;
import com.elnetec.ecc.css.api.services.DDIOUnlock;
import com.elnetec.ecc.css.api.services.TpTrace;
import com.elnetec.ecc.css.api.structures.DDIOMem;
import com.elnetec.ecc.css.api.structures.Results;
import com.elnetec.ecc.css.api.structures.TraceEntry;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAction;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpTrace;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTraceEntry;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTraceEntryList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.MainframeConnection;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;
import com.elnetec.frameworks.hostservices.server.core.utilities.HostServicesServerUtilities;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Runs mainframe host commands through the HCI connection layer: locking and unlocking DDIO
 * members, reading host properties and reading TP traces.
 */
public class MainframeCommandProvider extends HostServicesCommandProvider {

    private static final HostServicesLogger logger = new HostServicesLogger(MainframeCommandProvider.class);

    /**
     * Locks or unlocks the DDIO resources provided by the user.
     * @param hostURI
     * @param commandProviderKey
     * @param userAccessToken
     * @param resourceLockUnlockList
     * @param isLock
     * @throws HostServicesCoreException
     */
    public void lockUnlockDDIOResources(final IHostURI hostURI, final String commandProviderKey,
                                        final String userAccessToken, final List<HostServicesResourceAction> resourceLockUnlockList,
                                        final boolean isLock) throws HostServicesCoreException
    {
        // Outcomes are reported by setting a response on each given HostServicesResourceAction;
        // nothing is returned.
        HashMap<String, HostServicesResourceAction> ddioList = new HashMap<String, HostServicesResourceAction>();
        HostServicesMessage hostMessage = null;
        HashMap<String, ArrayList<DDIOMem>> ddioLockUnlockList = null;
        Set<Map.Entry<String, HostServicesResourceAction>> ddioSet = null;
        ArrayList<DDIOMem> memList = null;
        String datasetName = null;
        DDIOMem ddioMem = null;
        try {
            // Get all of the DDIOs that have been selected.
            for (HostServicesResourceAction resourceLockUnlock : resourceLockUnlockList) {
                final String resourceURI = resourceLockUnlock.getResourceuri();
                final String resourceType = resourceLockUnlock.getResourcetype();

                logger.debug("lockUnlockDDIOResources - resourceURI: " + resourceURI + " Type: " + resourceType);

                datasetName = resourceURI.substring("ddio:///".length());
                datasetName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(datasetName);

                // The list key is the datasetname - Trying using datasetURI without the schame.
                logger.debug("lockUnlockDDIOResources - resourceURI: " + resourceURI + " Type: " + resourceType + " ListKey: " + datasetName);

                if (resourceType.equalsIgnoreCase("DDIOMEMBER")) {
                    // Only DDIOMEMBER resources are kept, and other types never get a response
                    // set. Two resources that decode to the same name share one key, and the later
                    // one replaces the earlier.
                    ddioList.put(datasetName, resourceLockUnlock);
                }
            } // for

            // With no DDIO members selected, no host connection is made and nothing is changed.
            if (ddioList.isEmpty() == false) {
                DDIOCommandSet ddioCommandSet = null;

                // Obtaining the command set is the only step whose EccException is converted and
                // thrown straight out of the method.
                try {
                    // Get the HCI System
                    HCISystem hciSystem = com.elnetec.ecc.core.util.HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
                    ddioCommandSet = CommandSetFactory.getDDIOCommandSet(hciSystem.getHCIComm());
                } catch (EccException ecc) {
                    throw MainframeUtils.toHostServicesCoreException(ecc);
                }

                // Maps each DDIO name to the members selected from it.
                ddioLockUnlockList = new HashMap<String, ArrayList<DDIOMem>>();

                // Create a list of DDIOMems that can be sent to ECC for Locking
                // or UnLocking
                // Create a list of DDIOs Names.
                ddioSet = ddioList.entrySet();

                // Loop through the DDIOs and put them in the appropriate list.
                for (Map.Entry<String, HostServicesResourceAction> ddioSetEntry : ddioSet) {
                    // The list key is the datasetname - Trying using datasetURI
                    // without the schame.
                    final int memPosn = ddioSetEntry.getKey().indexOf("(");

                    // Keys without a "(" carry no member and are skipped.
                    if (memPosn != -1) {
                        // The DDIO name is the key up to the first "(", so "A.B(3)" groups under
                        // "A.B".
                        final String ddioName = ddioSetEntry.getKey().substring(0, memPosn);

                        memList = new ArrayList<DDIOMem>();

                        // Retrieve the existing list for a specific DDIO -
                        // otherwise create a new member list for a specific
                        // DDIO
                        if (ddioLockUnlockList.containsKey(ddioName)) {
                            memList = ddioLockUnlockList.get(ddioName);
                        } else {
                            memList = new ArrayList<DDIOMem>();
                        }

                        // Add the DDIO member to the list that can be sent to
                        // ECC for Locking/UnLocking
                        if (memList != null) {
                            final HostServicesResourceAction lockUnlockResource = ddioSetEntry.getValue();
                            if (lockUnlockResource != null) {
                                ddioMem = new DDIOMem();
                                ddioMem.setName(lockUnlockResource.getResourcename());

                                // Set the ddio member number.
                                final int numPosn = lockUnlockResource.getResourceuri().indexOf("(");
                                if (numPosn != -1) {
                                    String memNum = lockUnlockResource.getResourceuri().substring(numPosn);
                                    memNum = memNum.replace("(", "").replace(")", "");

                                    ddioMem.setNumber(Integer.parseInt(memNum));
                                }

                                // Add the DDIOMem into the list.
                                memList.add(ddioMem);

                                // Add the DDIOMem list into the map
                                ddioLockUnlockList.put(ddioName, memList);
                            }
                        }
                    }
                }

                // Issue the lock/unlock command against the specific DDIOs
                if (ddioLockUnlockList.isEmpty() == false) {
                    int respRC = 0;
                    String respRS = "";
                    Set<Map.Entry<String, ArrayList<DDIOMem>>> ddioLockUnlockSet = ddioLockUnlockList.entrySet();
                    // Loop through the list of DDIOs and call the lock/unlock
                    // command.
                    for (Map.Entry<String, ArrayList<DDIOMem>> ddioName : ddioLockUnlockSet) {
                        // Reset for each DDIO so codes from the previous command are not reported
                        // against this one.
                        respRC = 0;
                        respRS = "";

                        memList = ddioName.getValue();

                        if (memList != null) {
                            try {
                                ArrayList<Results> memberLockUnlockResults = null;

                                if (isLock == true) {
                                    // Issue the lock command against the list of
                                    // members that are related to a specific
                                    // DDIO.
                                    logger.debug("lockResources - Locking " + Integer.toString(memList.size()) + " members from DDIO: " + ddioName.getKey());

                                    // One command is sent per DDIO, covering all of its selected
                                    // members.
                                    DDIOLock ddioResp = ddioCommandSet.lockDDIOMembers(ddioName.getKey(), memList);

                                    if (ddioResp != null) {
                                        respRC = ddioResp.getReturnCode();

                                        respRS = ddioResp.getReasonCode();

                                        memberLockUnlockResults = ddioResp.getResults();
                                    }

                                } else {
                                    // Unlock the members for the specific DDIO.
                                    logger.debug("unlockingResources - Unlocking " + Integer.toString(memList.size()) + " members from DDIO: " + ddioName.getKey());

                                    DDIOUnlock ddioResp = ddioCommandSet.unlockDDIOMembers(ddioName.getKey(), memList);

                                    if (ddioResp != null) {
                                        respRC = ddioResp.getReturnCode();

                                        respRS = ddioResp.getReasonCode();

                                        memberLockUnlockResults = ddioResp.getResults();
                                    }
                                }

                                if (memberLockUnlockResults != null) {
                                    // Resources that have a specific status
                                    // set this properly.
                                    // Loop through each member and see what the
                                    // lock status is.
                                    for (int i = 0; i < memberLockUnlockResults.size(); i++) {
                                        final Results lockUnlockResult = memberLockUnlockResults.get(i);

                                        final int rc = lockUnlockResult.getReturnCode();
                                        final String reason = lockUnlockResult.getReasonCode();

                                        // A result is matched back to its request only when its
                                        // name equals the text between the parentheses of the
                                        // original key, for example "A.B" plus "12" gives
                                        // "A.B(12)". Results that match no request are ignored.
                                        final String resourceLockUnlockKey = ddioName.getKey() + "(" + lockUnlockResult.getName() + ")";

                                        final HostServicesResourceAction lockUnlockResource = ddioList.get(resourceLockUnlockKey);

                                        if (lockUnlockResource != null) {
                                            String memNum = "";
                                            final int numPosn = lockUnlockResource.getResourceuri().indexOf("(") + 1;

                                            if (numPosn != -1) {
                                                memNum = lockUnlockResource.getResourceuri().substring(numPosn);
                                            }

                                            // A single argument joins the DDIO, the resource name
                                            // and the member text, for example "A.B(NAME- 12)".
                                            final String[] msgArgs = { ddioName.getKey() + "(" + lockUnlockResource.getResourcename() + "- " + memNum };

                                            // A zero return code gives an informational message;
                                            // any other code gives an error message with the
                                            // member's own code and reason.
                                            if (rc == 0) {
                                                if (isLock) {
                                                    hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_locked",
                                                                                                                                   msgArgs);
                                                } else {
                                                    hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_unlocked",
                                                                                                                                   msgArgs);
                                                }

                                                lockUnlockResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                                            } else {
                                                hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage(rc, reason, msgArgs);
                                                lockUnlockResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                                            }
                                        }
                                    } // for
                                } else {
                                    // For the list entry create warning
                                    // messages.
                                    // Had error not at member level.
                                    for (DDIOMem memberName : memList) {

                                        final String resourceLockUnlockKey = ddioName.getKey() + "(" + Integer.toString(memberName.getNumber()) + ")";

                                        final HostServicesResourceAction lockUnlockResource = ddioList.get(resourceLockUnlockKey);

                                        if (lockUnlockResource != null) {
                                            hostMessage = HostServicesObjectFactory.createHostServicesWarningMessage(respRC, respRS, null);
                                            lockUnlockResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                                        }
                                    } //for
                                }
                            } catch (final SocketTimeoutException se) {
                                // A timeout ends the whole call. DDIOs not yet processed get no
                                // response, and those already processed keep theirs.
                                memList = null;
                                datasetName = null;

                                String command = "ddiounlock";

                                // The command name tells the handler which operation timed out.
                                if (isLock == true) {
                                    command = "ddiolock";
                                }

                                throw handleSocketTimeoutException(command, ddioList, datasetName, hostURI, se);

                            } catch (Exception exception) {
                                // Any other failure is recorded on every member of this DDIO, and
                                // the loop then moves on to the next DDIO. 16 is the return code
                                // used when the failure is not an EccException.
                                int rc = 16;
                                String reason = null;
                                String[] msgArgs = null;

                                if (exception instanceof EccException) {
                                    final EccException eccException = (EccException)exception;

                                    rc = eccException.getReturnCode();
                                    reason = eccException.getMessageKey();
                                    msgArgs = eccException.getMessageArgs();
                                } else {
                                    msgArgs = new String[2];
                                    msgArgs[0] = hostURI.getHostNameURIAsString();
                                    msgArgs[1] = exception.getMessage();

                                    if (isLock) {
                                        reason = "hostservices_resourcelock_exception";
                                    } else {
                                        reason = "hostservices_resourceunlock_exception";
                                    }
                                }

                                for (DDIOMem memberName : memList) {
                                    final String resourceLockUnlockKey = ddioName.getKey() + "(" + Integer.toString(memberName.getNumber()) + ")";

                                    final HostServicesResourceAction lockUnlockResource = ddioList.get(resourceLockUnlockKey);

                                    if (msgArgs != null) {
                                        if (msgArgs.length == 2) {
                                            if (msgArgs[1] != null && (msgArgs[1].startsWith("hci://") == true)) {
                                                msgArgs[0] = resourceLockUnlockKey;
                                            }
                                        }

                                    }

                                    if (lockUnlockResource != null) {
                                        hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
                                        lockUnlockResource.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                                    }
                                } // for
                            } //catch
                        } // if memList=null
                    }
                }
            }
        } catch (final OutOfMemoryError e) {
            // Dropping the grouped lists lets their memory be reclaimed, so the handler receives
            // null for them.
            ddioLockUnlockList = null;

            String command = "ddiounlock";

            if (isLock == true) {
                command = "ddiolock";
            }

            // datasetName holds the last name decoded in the first loop; only its DDIO part,
            // before "(", is passed on.
            final int index = datasetName.indexOf('(');
            if (index != -1) {
                datasetName = datasetName.substring(0, index);
            }

            throw handleOutOfMemoryException(command, ddioLockUnlockList, datasetName, hostURI, e);
        }
    }

    /**
     * Retrieves the host CSS properties.
     *
     * @param hostURI The hostURI
     * @param commandProviderKey The command provider key
     * @param userAccessToken The userAccessToken
     * @return  properties The properties object for the host
     */
    public Properties retrieveHostProperties(final IHostURI hostURI, final String commandProviderKey, final String userAccessToken) {
        // This never throws. Any failure is logged, and the properties set before it are still
        // returned. With no matching connection the result is empty.
        final Properties hostProperties = new Properties();

        try {
            final String connectionHost = hostURI.getIPAddress();
            final int connectionPort = hostURI.getPort();
            HCIConnection hciConnection = HCIConnectionsManager.getHCIConnection(connectionHost, connectionPort);
            if (null != hciConnection) {
                hciConnection.hasSystems(true);

                //HostSupportsNotify Property
                hostProperties.setProperty("HostSupportsNotify", Boolean.toString(hciConnection.isComponentSupported("notify")));

                //HostSupportsEncryption Property
                hostProperties.setProperty("HostSupportsEncryption", Boolean.toString(hciConnection.isEncryptionSupported()));

                // Endevor is enabled only when the host supports it and the Endevor bundle is
                // installed locally.
                boolean supportsEndevor = hciConnection.isComponentSupported("endevor")
                    && HostServicesCoreUtilities.bundleExist("com.elnetec.frameworks.hostservices.endevor");
                if (supportsEndevor) {
                    hostProperties.setProperty("EndevorFiles", "enabled");
                }

                // FileAIDLicensed is only ever set to "true"; when unlicensed the key is absent.
                if (true == hciConnection.isLicensed("licFA", false)) {
                    hostProperties.setProperty("FileAIDLicensed", "true");
                }

                hostProperties.setProperty("ZOSFiles", "enabled");

                final String apiVersion = hciConnection.getAPIVersion();
                // Properties rejects null values, so a null version here ends the method with only
                // the properties gathered so far.
                hostProperties.setProperty("HostCSSAPIVersion", apiVersion);

                String productVersion = hciConnection.getProductVersion();
                hostProperties.setProperty("HostProductVersion", productVersion);
                
                String seapn = hciConnection.getSeapn();
                if (seapn != null){
                    hostProperties.setProperty("HostSeapn", seapn);
                }

                String hciXtMV = hciConnection.getHciXtModuleVersion();
                if (hciXtMV != null) {
                    hostProperties.setProperty("HostXTEclpAPIVersion", hciXtMV);
                }

                //HostCommandAuth Property
                String cmdAuth = "N";

                if (userAccessToken != null) {
                    HCISystem hciSystem = com.elnetec.ecc.core.util.HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);

                    if (hciSystem != null) {
                        HCICommunication hciComm = hciSystem.getHCIComm();
                        if (hciComm != null) {
                            // Status 4: connected
                            if (hciComm.getConnectionStatus() == 4) {
                                cmdAuth = hciComm.getCmdAuth();
                                if (cmdAuth == null) {
                                    cmdAuth = "N";
                                }
                            }
                        }
                    }
                }

                hostProperties.setProperty("HostCommandAuth", cmdAuth);

                //Host HCI Job ID
                String hciJobID = hciConnection.getHCIJobID();
                if (hciJobID != null) {
                    hostProperties.setProperty("HostHCIJobID", hciJobID);
                }

                //Host HCI Job Name
                String hciJobName = hciConnection.getHCIJobName();
                if (hciJobName != null) {
                    hostProperties.setProperty("HostHCIJobName", hciJobName);
                }

                // Smart Card Property
                boolean smartCardRequired = hciConnection.isComponentSupported("oidcard");
                if (smartCardRequired) {
                    hostProperties.setProperty("HostSmartcardRequired", "true");
                    // When a smart card is required, the saved connection entry is switched to the
                    // smart card credential provider. Configuration errors are only logged, so the
                    // properties are still returned.
                    IHostServicesConfigurationProvider configProvider = HostServicesServerUtilities.getConfigurationProvider("HostServicesMainframeConfigurationProvider");

                    if (configProvider != null){
                        try{
                            Object configObj = configProvider.getConfigurationEntryById("HostServicesMainframeConfigurationProvider",hostURI);
                            if (configObj instanceof MainframeConnection){
                                MainframeConnection mfConnection = (MainframeConnection)configObj;
                                mfConnection.setCredentialProviderId("HostExplorer.CredentialProvider.SmartCard");
                                configProvider.updateConfigurationEntry("HostServicesMainframeConfigurationProvider",mfConnection);
                            }
                        } catch (HostServicesCoreException e){
                            logger.error(e.toString());
                        }
                    }
                } else {
                    hostProperties.setProperty("HostSmartcardRequired", "false");
                }

                // Timeouts are stored as decimal strings, for example 300 becomes "300".
                String inactivity = Integer.toString(hciConnection.getInactivityTimeout());
                hostProperties.setProperty("HostInactivityTimeOut", inactivity);
                String lparName = hciConnection.getLPARName();
                if (lparName != null){
                    hostProperties.setProperty("LPARName", lparName);
                }
                // The value is stored as "true" or "false", as with HostSupportsNotify.
                String allowsSavedCredentials = Boolean.toString(hciConnection.isComponentSupported("credentials"));
                hostProperties.setProperty("HostAllowsSavedCredentials", allowsSavedCredentials);
                
                String maxReadTimeoutSeconds = Integer.toString(hciConnection.getMaxReadTimeout());
                
                hostProperties.setProperty("HostMaxReadTimeoutSeconds", maxReadTimeoutSeconds);

                String hostIP = hciConnection.getHostIP();
                if ( hostIP != null){
                    hostProperties.setProperty("HostIP", hostIP);
                }
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return hostProperties;
    }

    /**
     * Retrieves the TP trace for the given TP id.
     * @param hostURI
     * @param commandProviderKey
     * @param userAccessToken
     * @param tpId
     * @return the TP trace
     * @throws HostServicesCoreException
     */
    public HostServicesTpTrace retrieveTpTrace(final IHostURI hostURI, final String commandProviderKey, final String userAccessToken, final int tpId)
        throws HostServicesCoreException
    {
        CSSCommandSet cssCommandSet = null;
        TpTrace tpTrace;
        HostServicesTpTrace hsTpTrace = null;
        ArrayList<TraceEntry> traceEntries;
        HostServicesTraceEntry hste;
        HostServicesTraceEntryList hsteList;

        // Connection failures are converted from EccException here, separately from failures while
        // reading the trace below.
        try {
            // Get the HCI System
            final HCISystem hciSystem = com.elnetec.ecc.core.util.HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);

            cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
        } catch (final EccException ecc) {
            throw MainframeUtils.toHostServicesCoreException(ecc);
        }

        try {
            tpTrace = cssCommandSet.getTpTrace(tpId);

            hsTpTrace = new HostServicesTpTrace();
            hsTpTrace.setTpID(tpId);

            HostServicesResponse hsResp = new HostServicesResponse();
            HostServicesMessage hsMsg = new HostServicesMessage();
            // The command's return and reason codes are copied even when nonzero; the entries are
            // still copied afterwards.
            hsMsg.setMsgRetCode(tpTrace.getReturnCode());
            hsMsg.setMsgReason(tpTrace.getReasonCode());
            hsResp.setMessage(hsMsg);

            hsTpTrace.setResponse(hsResp);

            traceEntries = tpTrace.getTraceEntries();
            hsteList = new HostServicesTraceEntryList();
            for (TraceEntry te : traceEntries) {
                hste = new HostServicesTraceEntry();
                hste.setTraceID(te.getTraceId());
                hste.setTrp1(te.getTrp1());
                hste.setTrp2(te.getTrp2());
                hste.setTrchar(te.getTrchar());
                hsteList.getHostServicesTraceEntry().add(hste);
            }
            hsTpTrace.setHostServicesTraceEntryList(hsteList);
            return hsTpTrace;

        } catch (Exception x) {
            logger.error("Error to retrieve tp trace", x);
            final String[] msgArgs = { String.valueOf(tpId), hostURI.getHostNameURIAsString(), x.getMessage() };
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_tp_trace_exception_1", msgArgs);
        }
    }
}
