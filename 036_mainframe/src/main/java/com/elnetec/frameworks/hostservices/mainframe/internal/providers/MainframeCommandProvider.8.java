package com.elnetec.frameworks.hostservices.mainframe.internal.providers;

import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.CSSDebugUtilities;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.ExtTrace;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.services.DsInfo;
import com.elnetec.ecc.css.api.services.MaintLevel;
import com.elnetec.ecc.css.api.structures.Cluster;
import com.elnetec.ecc.css.api.structures.DataComp;
import com.elnetec.ecc.css.api.structures.GenList;
import com.elnetec.ecc.css.api.structures.IndexComp;
import com.elnetec.ecc.css.api.structures.Statistics;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.MessageArgs;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesHashMap;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwner;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwnerList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpExtTrace;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Properties;
import org.apache.commons.lang.StringUtils;

/**
 * Serves mainframe requests by obtaining a CSSCommandSet from the HCI connection for the caller's
 * access token. It maps the host results into Properties or a HostServicesTpExtTrace.
 */
public class MainframeCommandProvider extends HostServicesCommandProvider {

    private static final HostServicesLogger logger = new HostServicesLogger(MainframeCommandProvider.class);

    /**
     * Runs a TP external trace command (start, stop, capture) or retrieves the maintenance level.
     */
    public HostServicesTpExtTrace retrieveTpExtTrace(IHostURI hostURI, String commandProviderKey, String userAccessToken, String extCommand) throws HostServicesCoreException {
        CSSCommandSet cssCommandSet = null;
        HostServicesTpExtTrace hsExtTrace = null;

        //
        // get the CSSCommandSet
        //
        try {
            // Connection failures are converted outside the main try, so they keep their own
            // exception and never get the TP external trace wrapper.
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
            cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
        } catch (EccException ecc) {
            throw MainframeUtils.toHostServicesCoreException(ecc);
        }

        try {
            hsExtTrace = new HostServicesTpExtTrace();
            hsExtTrace.setExtCommand(extCommand);
            ExtTrace extTrace = null;
            MaintLevel maintLevel = null;
            // start/stop/capture commands
            if ("start".equals(extCommand)) {
                extTrace = cssCommandSet.startTpExtTrace();
            } else if ("stop".equals(extCommand)) {
                extTrace = cssCommandSet.stopTpExtTrace();
            } else if ("capture".equals(extCommand)) {
                extTrace = cssCommandSet.captureTpExtTrace();

                List<String> journals = extTrace.getJournals();
                // add the journal names returned by the host
                hsExtTrace.getJournals().addAll(journals);
            } else if ("maintlevel".equals(extCommand)) {
                maintLevel = cssCommandSet.getMaintLevel();
            } else {
                String[] messageArgs = new String[] { extCommand, hostURI.getHostNameURIAsString() };
                String reasonText = "exttrace_no_such_command_exception";
                String errMsg = CSSDebugUtilities.getReasonText(-1, reasonText, messageArgs);
                // This plain Exception is caught by the clause below. Its reason text then becomes
                // the third argument of "hostservices_tp_ext_trace_exception_1", so an unknown
                // command is reported through the same key as host failures.
                throw new Exception(errMsg);
            }

            HostServicesResponse hsResp = new HostServicesResponse();
            HostServicesMessage hsMsg = new HostServicesMessage();

            // check for maint level XML
            if ("maintlevel".equals(extCommand)) {
                hsMsg.setMsgRetCode(maintLevel.getReturnCode());
                hsMsg.setMsgReason(maintLevel.getReasonCode());
                hsExtTrace.setRawXml(maintLevel.getRawXml());
            } else {
                hsMsg.setMsgRetCode(extTrace.getReturnCode());
                hsMsg.setMsgReason(extTrace.getReasonCode());
            }

            hsResp.setMessage(hsMsg);
            hsExtTrace.setResponse(hsResp);
        } catch (Exception x) {
            logger.error("Error to retrieve TP external trace/maint level", x);
            String[] msgArgs = { extCommand, hostURI.getHostNameURIAsString(), x.getMessage() };
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_tp_ext_trace_exception_1", msgArgs);
        }

        return hsExtTrace;
    }

    /**
     * Retrieves the properties of a dataset or PDS member named by the resource URI.
     */
    public Properties retrieveResourceProperties(IHostURI hostURI, String commandProviderKey, String userAccessToken,
            IHostResourceURI hostResourceURI) throws HostServicesCoreException {
        CSSCommandSet cssCommandSet = null;
        Properties resourceProperties = null;

        String datasetName = null;
        String memberName = null;

        try {
            //
            // get the CSSCommandSet
            //
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
            cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
        } catch (EccException e) {
            throw MainframeUtils.toHostServicesCoreException(e);
        }

        try {
            if (hostResourceURI != null) {
                String fileName = hostResourceURI.toString();
                if (StringUtils.startsWith(fileName, "file:///")) {
                    fileName = StringUtils.substringAfter(fileName, "file:///");
                    if (!StringUtils.contains(fileName, "(")) {
                        // retrieve dataset attributes
                        datasetName = fileName;
                        resourceProperties = retrieveDatasetProperties(cssCommandSet, datasetName);
                    } else {
                        // retrieve member information
                        datasetName = StringUtils.substringBefore(fileName, "(");
                        memberName = StringUtils.substringBetween(fileName, "(", ")");
                        resourceProperties = retrievePdsMemberProperties(cssCommandSet, datasetName, memberName);
                    }
                }
            }
            // The method never returns null. A null URI, a non-file URI or a null DsInfo all yield
            // empty Properties.
            if (resourceProperties == null) {
                resourceProperties = new Properties();
            }
        } catch (OutOfMemoryError e) {
            // see if the error occurred while trying to retrieve dataset or pds member properties
            if (memberName == null) {
                // dataset
                throw handleOutOfMemoryException("dsprop", resourceProperties, datasetName, hostURI, e);
            } else {
                // PDS member
                throw handleOutOfMemoryException("memprop", resourceProperties, datasetName + "(" + memberName + ")", hostURI, e);
            }
        } catch (SocketTimeoutException e) {
            if (memberName == null) {
                // dataset
                throw handleSocketTimeoutException("dsprop", resourceProperties, datasetName, hostURI, e);
            } else {
                // PDS member
                throw handleSocketTimeoutException("memprop", resourceProperties, datasetName + "(" + memberName + ")",
                        hostURI, e);
            }
        } catch (EccException e) {
            HostServicesCoreException coreException = MainframeUtils.toHostServicesCoreExceptionWithEnqueue(e);
            int returnCode = coreException.getReturnCode();
            String reasonCode = coreException.getReason();
            // Return code 452 with reason "00000004" is the only case rebuilt here. It reads the
            // "enqownerlist" entry from the exception data, so this branch expects that entry to
            // be set by toHostServicesCoreExceptionWithEnqueue. Every other host error is rethrown
            // unchanged.
            if (returnCode == 452 && "00000004".equals(reasonCode)) {
                HostServicesHashMap hsHashMap = coreException.getExceptionData();
                HostServicesEnqOwnerList hsEnqOwnerList = (HostServicesEnqOwnerList) coreException.getExceptionData()
                        .getObject("enqownerlist");

                MessageArgs messageArgs = new MessageArgs(new String[0]);
                boolean noEnqueue = true;
                List<HostServicesEnqOwner> enqOwners = hsEnqOwnerList.getHostServicesEnqOwner();
                // Only exactly one non-null owner fills the message arguments. An empty list, a
                // null list or several owners all leave noEnqueue true and take the "_1" variant.
                if (enqOwners != null && enqOwners.size() == 1) {
                    HostServicesEnqOwner enqOwner = enqOwners.get(0);
                    if (enqOwner != null) {
                        noEnqueue = false;

                        String userId = enqOwner.getUserID();
                        String jobName = enqOwner.getJobName();

                        // calculate owner type
                        String jobType = MainframeUtils.getJobType(userId, jobName, hostURI);

                        String jobTypeString = CSSDebugUtilities.getMessage(jobType);
                        String enqueue = "";
                        // complete text
                        if (StringUtils.isNotBlank(userId)) {
                            enqueue = userId;
                        } else if (StringUtils.isNotBlank(jobName)) {
                            enqueue = jobName;
                        }
                        if (StringUtils.isNotEmpty(jobTypeString)) {
                            enqueue = jobTypeString + " " + enqueue;
                        }
                        // The argument order is fixed as owner text, then system id, and the
                        // message key for this reason code depends on it.
                        messageArgs.add(enqueue);
                        messageArgs.add(enqOwner.getSystemID());
                    }
                }

                // The "_1" suffix selects the variant of the message that has no owner arguments.
                // For example, "00000004" becomes "00000004_1", thrown with an empty argument
                // array.
                if (noEnqueue) {
                    // no enqueue
                    reasonCode += "_1";
                }

                // create a new exception
                coreException = new HostServicesCoreException(returnCode, reasonCode, messageArgs.toArray());
                // The rebuilt exception keeps the original exception data, including the owner
                // list, so callers can still read the raw owners.
                coreException.setExceptionData(hsHashMap);
            }
            throw coreException;
        } catch (Exception e) {
            String[] msgArgs = { hostResourceURI.toString(), hostURI.getHostNameURIAsString(), e.getMessage() };
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resource_properties_exception",
                    msgArgs);
        }

        return resourceProperties;
    }

    /**
     * Retrieves dataset related information from the host.
     * 
     * @param cssCommandSet
     *            A reference to the CSSCommandSet instance
     * @param datasetName
     *            The fully qualified dataset name
     * @return
     * 
     *         the properties object that contains dataset information. The information contains VSAM
     *         fields, non-VSAM fields or GDG fields.
     * @throws Exception
     *             if the host request fails
     */
    private Properties retrieveDatasetProperties(CSSCommandSet cssCommandSet, String datasetName) throws Exception {
        Properties datasetProperties = null;
        DsInfo dsInfo = cssCommandSet.getDsInfo(datasetName);
        if (dsInfo != null) {
            // VSAM check first, then GDG, then non-VSAM
            if (dsInfo.getCluster() != null) {
                // VSAM
                datasetProperties = obtainVsamProperties(dsInfo);
            } else if (StringUtils.isNotEmpty(dsInfo.getGdgFifo())) {
                // GDG
                datasetProperties = obtainGdgProperties(dsInfo);
            } else {
                // non-VSAM
                datasetProperties = obtainNonVsamProperties(dsInfo);
            }
        }
        return datasetProperties;
    }

    /**
     * Constructs a properties object that contains VSAM fields.
     * 
     * @param dsInfo
     *            The information retrieved from the host for VSAM datasets.
     * @return
     * 
     *         the properties object with all the VSAM related fields.
     */
    private Properties obtainVsamProperties(DsInfo dsInfo) {
        // Properties.setProperty rejects null values, as Hashtable does. Every getter used below
        // must return non-null, or the request fails with a NullPointerException that the caller
        // reports as a resource properties exception.
        Properties vsamProperties = new Properties();

        // add VSAM fields
        Cluster cluster = dsInfo.getCluster();
        vsamProperties.setProperty("clustname", cluster.getName());
        vsamProperties.setProperty("clusttype", cluster.getClusttype());
        vsamProperties.setProperty("clustcatalog", cluster.getCatalog());
        vsamProperties.setProperty("ownerid", cluster.getOwnerid());
        // "CreationDate", "ExpirationDate", "ManagementClass" and "StorageClass" use the same keys
        // as the non-VSAM properties, so consumers can read them without knowing the dataset type.
        vsamProperties.setProperty("CreationDate", cluster.getCredate());
        vsamProperties.setProperty("ExpirationDate", cluster.getExpdate());
        vsamProperties.setProperty("dclass", cluster.getDClass());
        vsamProperties.setProperty("ManagementClass", cluster.getMClass());
        vsamProperties.setProperty("StorageClass", cluster.getSClass());
        vsamProperties.setProperty("Encryption", cluster.getEncryption());
        vsamProperties.setProperty("KeyLabel", cluster.getKeylabel());

        // Data and index components are optional. Their keys are present only when the host
        // returned them, and the statistics keys only when the data component carried statistics.
        if (dsInfo.getDataComp() != null) {
            DataComp dataComp = dsInfo.getDataComp();
            vsamProperties.setProperty("dataname", dataComp.getName());
            vsamProperties.setProperty("datavolumes", dataComp.getVolumes());
            vsamProperties.setProperty("dataalunits", dataComp.getAlUnits());
            vsamProperties.setProperty("datapri", dataComp.getPri());
            vsamProperties.setProperty("datasec", dataComp.getSec());
            vsamProperties.setProperty("datarecsizeavg", dataComp.getRecSizeAvg());
            vsamProperties.setProperty("datarecsizemax", dataComp.getRecSizeMax());
            vsamProperties.setProperty("datacisz", dataComp.getCISz());
            vsamProperties.setProperty("databufsp", dataComp.getBufSp());
            vsamProperties.setProperty("datakeypos", dataComp.getKeyPos());
            vsamProperties.setProperty("datakeylength", dataComp.getKeyLength());
            vsamProperties.setProperty("dataopterase", dataComp.getOptErase());
            vsamProperties.setProperty("dataoptreuse", dataComp.getOptReuse());
            vsamProperties.setProperty("dataoptspeed", dataComp.getOptSpeed());
            vsamProperties.setProperty("dataoptspanned", dataComp.getOptSpanned());
            vsamProperties.setProperty("dataoptwrtchk", dataComp.getOptWrtChk());
            vsamProperties.setProperty("datashareopt1", dataComp.getShareOpt1());
            vsamProperties.setProperty("datashareopt2", dataComp.getShareOpt2());
            vsamProperties.setProperty("datafreeCI", dataComp.getFreeCI());
            vsamProperties.setProperty("datafreeCA", dataComp.getFreeCA());
            vsamProperties.setProperty("datahighallocrba", dataComp.getHiAllocRBA());
            vsamProperties.setProperty("datahighuedba", dataComp.getHighUsedRBA());
            vsamProperties.setProperty("datadeviceType", dataComp.getDevice());
            vsamProperties.setProperty("dataallocextents", dataComp.getNoExtents());

            Statistics stats = dataComp.getStatistics();
            if (stats != null) {
                vsamProperties.setProperty("statsok", stats.getStatsOk());
                vsamProperties.setProperty("CIperCA", stats.getCIperCA());
                vsamProperties.setProperty("numrecs", stats.getNumRecs());
                vsamProperties.setProperty("numrecsdel", stats.getNumRecsDel());
                vsamProperties.setProperty("numrecsins", stats.getNumRecsIns());
                vsamProperties.setProperty("numrecsupd", stats.getNumRecsUpd());
                vsamProperties.setProperty("numrecsret", stats.getNumRecsRet());
                vsamProperties.setProperty("splitsCI", stats.getSplitsCI());
                vsamProperties.setProperty("splitsCA", stats.getSplitsCA());
                vsamProperties.setProperty("excps", stats.getExcps());
            }
        }

        if (dsInfo.getIndexComp() != null) {
            IndexComp indexComp = dsInfo.getIndexComp();
            vsamProperties.setProperty("idxname", indexComp.getName());
            vsamProperties.setProperty("idxvolumes", indexComp.getVolumes());
            vsamProperties.setProperty("idxalunits", indexComp.getAlUnits());
            vsamProperties.setProperty("idxpri", indexComp.getPri());
            vsamProperties.setProperty("idxsec", indexComp.getSec());
            vsamProperties.setProperty("idxcisz", indexComp.getCISz());
            vsamProperties.setProperty("idxoptreuse", indexComp.getOptReuse());
            vsamProperties.setProperty("idxoptwrtchk", indexComp.getOptWrtChk());
            vsamProperties.setProperty("idxshareopt1", indexComp.getShareOpt1());
            vsamProperties.setProperty("idxshareopt2", indexComp.getShareOpt2());
            vsamProperties.setProperty("indexhighallocrba", indexComp.getHiAllocRBA());
            vsamProperties.setProperty("indexhighuedba", indexComp.getHighUsedRBA());
            vsamProperties.setProperty("indexdeviceType", indexComp.getDevice());
            vsamProperties.setProperty("indexallocextents", indexComp.getNoExtents());
        }
        return vsamProperties;
    }

    /**
     * Constructs a properties object that contains non-VSAM fields.
     * 
     * @param dsInfo
     *            The information retrieved from the host for non-VSAM datasets.
     * @return
     * 
     *         the properties object with all the non-VSAM related fields.
     */
    private Properties obtainNonVsamProperties(DsInfo dsInfo) {
        Properties nonVsamProperties = new Properties();

        nonVsamProperties.setProperty("ManagementClass", dsInfo.getMngtClass());
        nonVsamProperties.setProperty("StorageClass", dsInfo.getStgClass());
        nonVsamProperties.setProperty("VolumeSerial", dsInfo.getVolSer());
        nonVsamProperties.setProperty("DeviceType", dsInfo.getDevType());
        nonVsamProperties.setProperty("DSOrg", dsInfo.getDsOrg());
        nonVsamProperties.setProperty("DSType", dsInfo.getDsType());
        nonVsamProperties.setProperty("RecordFormat", dsInfo.getRecFM());
        nonVsamProperties.setProperty("LogicalRecordLength", dsInfo.getLRecL());
        nonVsamProperties.setProperty("BlockSize", dsInfo.getBlkSize());
        nonVsamProperties.setProperty("CreationDate", dsInfo.getCreateDate());
        nonVsamProperties.setProperty("ExpirationDate", dsInfo.getExpireDate());
        nonVsamProperties.setProperty("AllocationType", dsInfo.getAllocType());
        nonVsamProperties.setProperty("AllocationUnits", dsInfo.getAllocUnits());
        nonVsamProperties.setProperty("AllocationExtents", dsInfo.getAllocExt());
        nonVsamProperties.setProperty("FirstExtentUnits", dsInfo.getFirstExtUnits());
        nonVsamProperties.setProperty("SecondExtentUnits", dsInfo.getSecUnits());
        nonVsamProperties.setProperty("UsedUnits", dsInfo.getUsedUnits());
        nonVsamProperties.setProperty("UsedExtent", dsInfo.getUsedExt());
        nonVsamProperties.setProperty("TTR", dsInfo.getTTR());
        // Directory block and member counts are added only for PO. PDSE version, encryption and
        // key label are added only when the type is "LIBRARY" and a version was returned.
        if("PO".equals(dsInfo.getDsOrg())) {
            nonVsamProperties.setProperty("MaxDirectoryBlocks", dsInfo.getMaxDirBlks());
            nonVsamProperties.setProperty("UsedDirectoryBlocks", dsInfo.getUsedDirBlks());
            nonVsamProperties.setProperty("MemberCount", dsInfo.getMemCount());
            if( StringUtils.equals("LIBRARY", dsInfo.getDsType()) &&
                    StringUtils.isNotEmpty(dsInfo.getPDSEVersion())) {
                nonVsamProperties.setProperty("PDSEVersion", dsInfo.getPDSEVersion());
                nonVsamProperties.setProperty("Encryption", dsInfo.getEncryption());
                nonVsamProperties.setProperty("KeyLabel", dsInfo.getKeylabel());
            }
        } else if("PS".equals(dsInfo.getDsOrg()) &&
                "Y".equals(dsInfo.getExtended())) {
            // overwrite the dataset type value if a sequential dataset is extended
            nonVsamProperties.setProperty("DSType", "EXTENDED");
        }
        
        return nonVsamProperties;
    }

    /**
     * Constructs a properties object that contains GDG fields.
     * 
     * @param dsInfo
     *            The information retrieved from the host for GDG datasets.
     * @return
     * 
     *         the properties object with all the GDG related fields.
     */
    private Properties obtainGdgProperties(DsInfo dsInfo) {
        Properties gdgProperties = new Properties();

        gdgProperties.setProperty("GdgLastAlteredDate", dsInfo.getGdgAltDate());
        gdgProperties.setProperty("GdgEmptyFlag", dsInfo.getGdgEmpty());
        gdgProperties.setProperty("GdgScratchFlag", dsInfo.getGdgScratch());
        gdgProperties.setProperty("GdgFifoFlag", dsInfo.getGdgFifo());
        gdgProperties.setProperty("GdgPurgeFlag", dsInfo.getGdgPurge());
        gdgProperties.setProperty("GdgExtendedFlag", dsInfo.getExtended());
        gdgProperties.setProperty("GdgLimit", dsInfo.getGdgGenlimit());
        gdgProperties.setProperty("GdgOwner", dsInfo.getGdgOwner());

        // handle the active generation list
        String activeGenerationCount = String.valueOf(0);
        String activeGenerationCdList = "";
        GenList genList = dsInfo.getGdgGenList();
        if ((genList != null)) {
            List<String> generationList = genList.getGenerationList();
            if (generationList != null) {
                activeGenerationCount = String.valueOf(generationList.size());
                activeGenerationCdList = HostServicesCommonUtilities.createCDString(generationList);
            }
        }
        gdgProperties.setProperty("GdgActiveGenerationCount", activeGenerationCount);
        gdgProperties.setProperty("GdgActiveGenerationCdList",
                activeGenerationCdList);

        return gdgProperties;
    }

}
