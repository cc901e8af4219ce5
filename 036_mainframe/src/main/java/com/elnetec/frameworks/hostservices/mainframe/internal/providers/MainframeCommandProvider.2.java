package com.elnetec.frameworks.hostservices.mainframe.internal.providers;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.io.DataSetMetaData;
import com.elnetec.ecc.css.api.services.Browse;
import com.elnetec.ecc.css.api.services.Copybook;
import com.elnetec.ecc.css.api.services.Import;
import com.elnetec.ecc.css.api.services.VerifyDS;
import com.elnetec.ecc.css.api.structures.DSList;
import com.elnetec.ecc.css.api.structures.MemList;
import com.elnetec.ecc.css.api.structures.Results;
import com.elnetec.ecc.css.api.structures.Statistics;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCopybookDataset;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCopybookMember;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCopybookResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesFileData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesJAXBUtilities;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSet;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;
import java.io.Reader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * Runs host commands over an HCI connection obtained per call with reconnect, and converts the
 * results into HostServices objects. Each public method maps errors the same way: out-of-memory
 * and socket timeouts go to their handlers, core exceptions pass through, host exceptions are
 * converted, and anything else becomes a message-keyed core exception.
 */
public class MainframeCommandProvider extends HostServicesCommandProvider
{
    private static final HostServicesLogger logger = new HostServicesLogger(MainframeCommandProvider.class);
    private static final String SLASH = String.valueOf('/');

    /*
     * Lists the sections of a load library member as resources
     */
    private Vector<HostServicesResource> listLoadModuleResources(IHostURI hostURI, HSSCommandSet hssCommandSet, String dsn, String member, String commandProviderKey) throws EccException, SocketTimeoutException
    {
        // Get the list of sections in the load library member
        Vector<HostServicesResource> loadModuleResourceList = hssCommandSet.listLoadModuleSections(dsn, member);

        // Add the other properties
        for (HostServicesResource section : loadModuleResourceList)
        {
            // A section without a name yields "", so its URI ends with a slash.
            String sectionName = HostServicesObjectFactory.getHostServicesStringProperty(section, "ResourceName", "");
            // Host URI Property
            HostServicesObjectFactory.addHostServicesStringProperty(section, "HostURI", hostURI.getHostNameURIAsString());

            // Resource URI Property
            String resourceURI = new StringBuilder("ddio:///").append(dsn).append(SLASH).append(member).append(SLASH).append(sectionName).toString();
            resourceURI = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(resourceURI);
            HostServicesObjectFactory.addHostServicesStringProperty(section, "ResourceURI", resourceURI);

            // Command Provider Key Property
            HostServicesObjectFactory.addHostServicesStringProperty(section, "ProviderName", commandProviderKey);
        }
        // These are the same objects returned by listLoadModuleSections, with properties added in
        // place.
        return loadModuleResourceList;
    }
    


    /**
     * Returns only the datasets that do not exist, as name to status. NULLFILE and DUMMY are never
     * sent for verification.
     */
    public Properties validateDatasets(IHostURI hostURI, String categoryProviderName, String userAccessToken,
            ArrayList<String> dsnListProvided) throws HostServicesCoreException
    {
        VerifyDS verifyResp = null;
        ArrayList<String> dsnList = new ArrayList<String>();
        HashMap<String, String> resultMap = new HashMap<String, String>(0);
        String STATUS_EXISTS = "exists";
        Properties resourceProperties = null;
        ArrayList<Results> resultSet = null;
        
        try
        {
            // A null list or a null entry throws NullPointerException, which the generic catch
            // reports as hostservices_verifyds_exception.
            for(String dsn : dsnListProvided)
            {
                // Skip the NULLFILE and DUMMY dataset names.
                if(dsn.equalsIgnoreCase("NULLFILE") || dsn.equalsIgnoreCase("DUMMY"))
                {
                    continue;
                }
                
                dsnList.add(dsn);
            }
            
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
            resourceProperties = new Properties();
            CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
            // When every name was filtered out, no verify command is sent. verifyResp stays null
            // and an empty Properties is returned, although the connection has already been
            // obtained.
            if(! dsnList.isEmpty())
            {
                verifyResp = cssCommandSet.verifyDatasets(dsnList);
            }
            // Fill resultMap with the datasets that do not exist
            if (verifyResp != null && verifyResp.getReturnCode() == 0)
            {
                resultMap = new HashMap<String, String>();
                resultSet = verifyResp.getResults();
                for(Results verifiedDsn : resultSet)
                {
                    // Only datasets whose status is not "exists", in any case, are reported, keyed
                    // by name with their status as the value.
                    if(!verifiedDsn.getStatus().equalsIgnoreCase(STATUS_EXISTS))
                    {
                        resultMap.put(verifiedDsn.getName(), verifiedDsn.getStatus());
                        // Return resultMap items in resourceProperties
                        resourceProperties.setProperty(verifiedDsn.getName(), verifiedDsn.getStatus());
                    }
                }
            }
        } // try
        catch(OutOfMemoryError e)
        {
            // Drops these references so the collections can be reclaimed before the handler builds
            // its exception. verifyResp is still passed on.
            resultMap = null;
            resultSet = null;
            resourceProperties = null;
            dsnList = null;
            throw handleOutOfMemoryException("verifyds", verifyResp, hostURI, e);
        }
        catch (SocketTimeoutException se)
        {
            throw handleSocketTimeoutException("verifyds", verifyResp, hostURI, se);
        }
        catch(HostServicesCoreException e)
        {
            // This catch and the EccException catch must stay ahead of the generic Exception
            // catch. Otherwise core exceptions would be rewrapped as
            // hostservices_verifyds_exception.
            throw e;
        }
        catch(EccException ecc)
        {
            throw MainframeUtils.toHostServicesCoreException(ecc);
        }
        catch (Exception e)
        {
            logger.error("An exception occurred in validateDatasets while verifying the datasets.");
            String[] msgArgs = new String[] { hostURI.getHostNameURIAsString(), e.getMessage() };
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_verifyds_exception", msgArgs);
        }

        return resourceProperties;
    }

    /**
     * Looks up copybook members in the concatenation and returns the found and missing members per
     * dataset.
     */
    public HostServicesCopybookResponse locateCopybooks(IHostURI hostURI, String commandProviderKey, String userAccessToken, List<String> concatenationList, List<String> copybookNames) throws HostServicesCoreException
    {
        HostServicesCopybookResponse hsCopybookResp = null;
        Copybook copybookResp = null;
        
        // Null names are treated as an empty list, which skips the host call. A null concatenation
        // list instead throws and is reported as hostservices_locate_copybooks_exception.
        if (copybookNames == null)
        {
            copybookNames = new ArrayList<String>();
        }
        
        try
        {
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
            CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
            // If either list is empty, copybookResp stays null and the response goes back without
            // rc, reason or datasets.
            if (!concatenationList.isEmpty() && !copybookNames.isEmpty())
            {
                copybookResp = cssCommandSet.locateCopybooks(concatenationList, copybookNames);
            }
            hsCopybookResp = createHostServicesCopybookResponse(copybookResp, hostURI, commandProviderKey);
        }
        catch (OutOfMemoryError e)
        {
            throw handleOutOfMemoryException("copybook", copybookResp, hostURI, e);
        }
        catch (SocketTimeoutException se)
        {
            throw handleSocketTimeoutException("copybook", copybookResp, hostURI, se);
        }
        catch (HostServicesCoreException e)
        {
            throw e;
        }
        catch (EccException ecc)
        {
            throw MainframeUtils.toHostServicesCoreException(ecc);
        }
        catch (Exception e)
        {
            String[] msgArgs = new String[] { hostURI.getHostNameURIAsString(), e.getMessage() };
            HostServicesCoreException coreException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_locate_copybooks_exception", msgArgs);
            // Keeps the original stack trace on the wrapped exception.
            coreException.setStackTrace(e.getStackTrace());
            throw coreException;
        }

        return hsCopybookResp;
    }

    private HostServicesCopybookResponse createHostServicesCopybookResponse(Copybook copybookResp, IHostURI hostURI, String commandProviderKey)
    {
        HostServicesCopybookResponse hsCopybookResp = HostServicesObjectFactory.createHostServicesCopybookResponse();

        // A null host response yields an empty response with rc and reason unset.
        if (copybookResp != null)
        {
            // Send back the RC and Reason
            int rc = copybookResp.getReturnCode();
            hsCopybookResp.setRc(String.valueOf(rc));
            hsCopybookResp.setReason(copybookResp.getReasonCode());

            // Datasets and members are filled in only on return code 0. Otherwise the client gets
            // only rc and reason.
            if (rc == 0)
            {
                // Create the HostServices Object Model object to send over the wire
                List<DSList> dsLists = copybookResp.getDSLists();
                List<HostServicesCopybookDataset> hsDatasets = hsCopybookResp.getDatasets();
                List<HostServicesCopybookMember> hsMissingMembers = hsCopybookResp.getMissingMembers();
                for (DSList dsList : dsLists)
                {
                    // Every dataset is added regardless of its own rc.
                    HostServicesCopybookDataset dataset = HostServicesObjectFactory.createHostServicesCopybookDataset(dsList.getDSName(), dsList.getRc(), dsList.getReason());
                    hsDatasets.add(dataset);
                    List<MemList> memLists = dsList.getMemLists();
                    List<HostServicesCopybookMember> members = dataset.getMembers();
                    for (MemList memList : memLists)
                    {
                        HostServicesCopybookMember member = HostServicesObjectFactory.createHostServicesCopybookMember(memList.getPDSMem(), memList.getRc(), memList.getReason());
                        // Properties are built for every member, including ones that are reported
                        // missing.
                        Properties props = getProperties(memList, hostURI, commandProviderKey, dsList.getDSName());
                        member.setProperties(props);
                        if (memList.getRc() == 0)
                        {
                            members.add(member);
                        }
                        else
                        {
                            // don't include SQLCA and SQLDA in the missing list
                            if (! ((member.getName().equals("SQLCA") || member.getName().equals("SQLDA"))))
                            {
                                hsMissingMembers.add(member);
                            }
                        }
                    }
                }
            }
        }
        return hsCopybookResp;
    }

    private Properties getProperties(MemList memList, IHostURI hostURI, String commandProviderKey, String datasetName)
    {
        Properties memberProperties = new Properties();

        Statistics stats = memList.getStatistics();

        // Without statistics, only the wire properties below are set. setProperty throws on a null
        // statistic value.
        if (stats != null)
        {
            memberProperties.setProperty("VersionLevel", stats.getVersionLevel());
            memberProperties.setProperty("ModificationLevel", stats.getModLevel());
            memberProperties.setProperty("CreationDate", stats.getCreationDate());
            memberProperties.setProperty("LastChangedDate", stats.getChangedDate());
            memberProperties.setProperty("CurrentSize", Integer.toString(stats.getCurrentSize()));
            memberProperties.setProperty("InitialSize", Integer.toString(stats.getInitSize()));
            memberProperties.setProperty("ModificationNumber", Integer.toString(stats.getModNumber()));
            memberProperties.setProperty("UserID", stats.getUserID());
        }

        // These are the ones we need to send over the wire to the client
        // Resource Name
        HostServicesObjectFactory.addHostServicesStringProperty(memberProperties, "ResourceName", memList.getPDSMem());

        // Resource Type
        HostServicesObjectFactory.addHostServicesStringProperty(memberProperties, "ResourceType", "PDSMEMBER");

        // Can have children
        HostServicesObjectFactory.addHostServicesBooleanProperty(memberProperties, "ResourceCanHaveChildren", false);

        // Host URI Property
        HostServicesObjectFactory.addHostServicesStringProperty(memberProperties, "HostURI", hostURI.getHostNameURIAsString());

        // Command Provider Key Property
        HostServicesObjectFactory.addHostServicesStringProperty(memberProperties, "ProviderName", commandProviderKey);

        // Resource URI Property
        String memberName = HostServicesCommonUtilities.getInstance().fromSpecialCharToURIEncoding(memList.getPDSMem());
        String resourceURI = new StringBuilder("file:///").append(datasetName).append("(").append(memberName).append(")").toString();
        resourceURI = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(resourceURI);
        HostServicesObjectFactory.addHostServicesStringProperty(memberProperties, "ResourceURI", resourceURI);

        return memberProperties;
    }

    /**
     * Returns the imported library list as key-value properties.
     */
    public Properties importISPFvariables(IHostURI hostURI, String commandProviderKey, String userAccessToken) throws HostServicesCoreException
    {
        Properties resourceProperties = new Properties();
        Import importResp = null;
        try
        {
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
            CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
            importResp = cssCommandSet.importLibraries();
            // A null response or a nonzero return code gives an empty Properties, not an error.
            if (importResp != null && importResp.getReturnCode() == 0)
            {
                // add import list to resourceProperties;
                HashMap<String, String> importHashmap = importResp.getHashMap();
                Set<Map.Entry<String, String>> set = importHashmap.entrySet();
                Iterator<Map.Entry<String, String>> iter = set.iterator();
                while(iter.hasNext())
                {
                    String nextStr = iter.next().getKey();
                    // Properties rejects null values, so a null entry in the host map throws
                    // NullPointerException. The generic catch reports it as
                    // hostservices_ispfimport_exception.
                    resourceProperties.setProperty(nextStr, importHashmap.get(nextStr));
                }
            }
        }
        catch (OutOfMemoryError e)
        {
            throw handleOutOfMemoryException("import", importResp, hostURI, e);
        }
        catch (SocketTimeoutException se)
        {
            throw handleSocketTimeoutException("import", importResp, hostURI, se);
        }
        catch (HostServicesCoreException e)
        {
            throw e;
        }
        catch (EccException ecc)
        {
            throw MainframeUtils.toHostServicesCoreException(ecc);
        }
        catch (Exception e)
        {
            String[] msgArgs = new String[] { hostURI.getHostNameURIAsString(), e.getMessage() };
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_ispfimport_exception", msgArgs);
        }
        
        return resourceProperties;
    }

    /**
     * Browses a dataset, a member or a ddio resource and returns its content as text or bytes.
     * Host translation and binary warnings are attached as response messages.
     */
    public HostServicesResourceData loadResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI, HostServicesLoadResourceDataParms loadParms) throws HostServicesCoreException
    {
        String fileName = null;
        String memberName = "";
        Browse browseData = null;
        StringBuffer dataLines = new StringBuffer("");
        String filter = null;
        String command = "browse";
        
        try
        {
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
            CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
            fileName = hostResourceURI.toString();
            fileName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(fileName);
            if (fileName.startsWith("file:///") || fileName.startsWith("ddio:///"))
            {
                fileName = fileName.substring("file:///".length());
            }

            int firstOpenParenPos = fileName.indexOf("(");

            if (firstOpenParenPos != -1)
            {
                int firstClosedParenPos = fileName.indexOf(")");
                // Example: "A.B.COPY(MEM)" gives member "MEM" and file "A.B.COPY". A "(" with no
                // ")" makes substring throw StringIndexOutOfBoundsException, which surfaces
                // through the generic catch as hostservices_listresourcedata_server_exception.
                memberName = fileName.substring(firstOpenParenPos + 1, firstClosedParenPos);
                fileName = fileName.substring(0, firstOpenParenPos);
            }
            logger.debug(new StringBuilder("LOADHCIRESOURCE: FileName: ").append(fileName).append(" MemberName: ").append(memberName).toString());

            try
            {
                HostServicesResourceData resourceData = null;
                char editFlag = 'N';
                String lockKey = null;
                boolean isBinaryTransfer = false;

                Properties properties = null;

                if (loadParms.getProviderParmObject() instanceof Properties)
                {

                    properties = (Properties) loadParms.getProviderParmObject();

                    Object isBinaryTransferObj = properties.get("BinaryTransfer");
                    // Only a String equal to "Y", in any case, turns on binary transfer; a Boolean
                    // value is ignored.
                    if (isBinaryTransferObj instanceof String && "Y".equalsIgnoreCase((String) isBinaryTransferObj))
                    {
                        isBinaryTransfer = true;
                    }
                }

                // An edit request always browses with flag 'Y' and ignores the multi-browse
                // properties. Only read-only loads take the flag and lock key from the caller.
                if (!loadParms.isReadOnly())
                {
                    editFlag = 'Y';
                }

                else if (properties != null)
                {
                    Object editFlagObj = properties.get("MultiBrowseSupportFlag");
                    // Only a Character value is honoured; a String such as "Y" is ignored and the
                    // flag stays 'N'.
                    if (editFlagObj instanceof Character)
                    {
                        editFlag = (Character) editFlagObj;
                    }

                    Object lockKeyObj = properties.get("MultiBrowseSupportLockKey");
                    if (lockKeyObj instanceof String)
                    {
                        lockKey = (String) lockKeyObj;
                    }
                }

                // The scheme also picks the command name used in error reporting.
                if (hostResourceURI.isSchemeOfType("ddio:///"))
                {
                    command = "ddiobrowse";
                    resourceData = browseDdio(fileName, memberName, hciSystem);
                }
                else
                {
                    DataSetMetaData metadata = readMetaData(loadParms);
                    boolean readTextAsBinary = canReadTextAsBinary(metadata);

                    Browse browseReq = new Browse();
                    browseReq.setDsn(fileName);
                    browseReq.setMember(memberName);
                    browseReq.setEditFlag(editFlag);
                    browseReq.setLockKey(lockKey);
                    // Binary transfer is used when either the metadata allows reading text as
                    // binary or the caller asked for it.
                    browseReq.setBinaryTransferFlag(readTextAsBinary || isBinaryTransfer);
                    
                    browseData = cssCommandSet.browse(browseReq);

                    if (browseData != null)
                    {
                        int returnCode = browseData.getReturnCode();
                    
                        // Return codes up to 4 count as a successful read. Anything higher, or a
                        // null browse result, leaves resourceData null, so null is returned
                        // without an exception.
                        if (returnCode <= 4)
                        {
                            // binary data ?
                            if (isBinaryTransfer && browseData.getBinaryData().hasData())
                            {
                                resourceData = HostServicesObjectFactory.createHostServicesResourceData("data");
                                HostServicesObjectFactory.setHostServicesByteData(resourceData, browseData.getBinaryData().getBytes());
                            }
                            else
                            {
                                Reader reader = browseData.createReader(metadata);
                                HostServicesFileData fileDataContent = new HostServicesFileData();
                                fileDataContent.setLockingSupported(true);
                                fileDataContent.setLockkey(browseData.getLockKey());
                                resourceData = HostServicesObjectFactory.createHostServicesResourceData("data", fileDataContent);

                                HostServicesJAXBUtilities.getInstance().setResourceDataObject(fileDataContent, reader);
                            }
                            
                            // Return code of 4 indicates translation failed.
                            // This is not treated as an error since the host browse/read
                            // was successful.
                            // Create a warning message so the client knows it's not actually text data.
                            if (returnCode == 4)
                            {
                                // Byte-data results carry no file data object, so no warning is
                                // attached to them.
                                HostServicesFileData fileDataContent = resourceData.getHostServicesFileData();
                                if (fileDataContent != null)
                                {
                                    // For a whole dataset with no member, the dataset name is used
                                    // in the message.
                                    String resourceName = (memberName == null || memberName.isEmpty()) ? fileName : memberName;
                                    String[] msgArgs = new String[]{ resourceName };
                                    
                                    HostServicesMessage responseMessage = null;
                                    if (editFlag == 'Y')
                                    {
                                        responseMessage = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_resource_translation_failed_edit_warning", msgArgs);
                                        // translation failed, don't let user edit the resource
                                        fileDataContent.setLockkey(null);
                                    }
                                    else
                                    {
                                        responseMessage = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_resource_translation_failed", msgArgs);
                                    }
                                    
                                    resourceData.setResponse(responseMessage);
                                }
                            }
                            // If the reason code was for binary (00 00 00 04), send a warning message too
                            else if ("00000004".equals(browseData.getReasonCode()))
                            {
                                HostServicesFileData fileDataContent = resourceData.getHostServicesFileData();
                                if (fileDataContent != null)
                                {
                                    String resourceName = (memberName == null || memberName.isEmpty()) ? fileName : memberName;
                                    // The second argument is the Unicode replacement character,
                                    // for use in the message text.
                                    String[] msgArgs = new String[]{ resourceName, "\ufffd" };

                                    HostServicesMessage responseMessage = null;
                                    if (editFlag == 'Y')
                                    {
                                        responseMessage = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_resource_contains_binary_edit_warning", msgArgs);
                                        // file contains binary data, don't let user edit the resource
                                        fileDataContent.setLockkey(null);
                                    }
                                    else
                                    {
                                        responseMessage = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_resource_contains_binary", msgArgs);
                                    }
                                    
                                    resourceData.setResponse(responseMessage);
                                }
                            }
                        }
                    }
                }
                return resourceData;
            }
            catch (EccException eccException)
            {
                // Host errors from the browse itself are converted with the enqueue-aware variant.
                // The outer EccException catch only sees failures raised before this inner try,
                // such as while connecting.
                throw MainframeUtils.toHostServicesCoreExceptionWithEnqueue(eccException);
            }
        } 
        catch (OutOfMemoryError e)
        {
            // fileName is still null if the error occurs before the URI is read. In that case the
            // filter becomes the text "null" plus any member.
            filter = fileName;
            if(memberName != null && memberName.length()>0)
            {
             filter = filter + "(" + memberName + ")";
            }
            throw handleOutOfMemoryException(command, dataLines, filter, hostURI, e);
        }
        catch (SocketTimeoutException se)
        {
            filter = fileName;
            // Here the member is passed separately rather than appended to the filter.
            throw handleSocketTimeoutException(command, dataLines, filter, memberName, hostURI, se);
        }
        catch (HostServicesCoreException e) 
        {
            throw e;
        }
        catch (EccException ecc)
        {
            throw MainframeUtils.toHostServicesCoreException(ecc);
        }
        catch (Exception exception) 
        {
            String[] msgArgs = new String[] { hostResourceURI.toString(), hostURI.getHostNameURIAsString(), exception.getMessage() };
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_listresourcedata_server_exception", msgArgs);
        }
    }

}
