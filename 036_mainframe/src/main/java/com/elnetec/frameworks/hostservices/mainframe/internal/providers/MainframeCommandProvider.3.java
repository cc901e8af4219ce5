package com.elnetec.frameworks.hostservices.mainframe.internal.providers;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.commandsets.DDIOCommandSet;
import com.elnetec.ecc.css.api.io.DataSetMetaData;
import com.elnetec.ecc.css.api.io.MainframeStreamReader;
import com.elnetec.ecc.css.api.services.DDIOBrowse;
import com.elnetec.ecc.css.api.services.DeleteDs;
import com.elnetec.ecc.css.api.services.DeleteMem;
import com.elnetec.ecc.css.api.structures.EnqOwner;
import com.elnetec.ecc.css.api.structures.EnqOwners;
import com.elnetec.ecc.css.api.structures.Results;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.MessageArgs;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesFileData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAction;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesJAXBUtilities;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Command provider for mainframe resources. It browses DDIO sections and deletes datasets, PDS
 * members, migrated datasets, DDIO members and GDGs, reporting the outcome of each deletion in its
 * resource action's response.
 */
public class MainframeCommandProvider extends HostServicesCommandProvider
{
    private static final HostServicesLogger logger = new HostServicesLogger(MainframeCommandProvider.class);

    /**
     * String.split treats its argument as a regular expression. '/' is not a metacharacter, so it
     * splits on the literal slash.
     */
    private static final String SLASH = String.valueOf('/');

    /**
     * This method check to see if the input metadata object matches that for a dataset or PDS member that can have its
     * text representation read from its binary representation.
     * 
     * @param metadata
     *            The input metadata
     * @return A boolean value indicating if the text representation for the dataset or PDS member that the metadata
     *         represents can be retrieved from the binary representation.
     */
    private boolean canReadTextAsBinary(DataSetMetaData metadata)
    {
        // Null metadata counts as not readable, so callers need no separate null check.
        if (metadata != null && MainframeStreamReader.canReadTextFromBinary(metadata))
            return true;
        else
            return false;
    }

    /**
     * Method to read the dataset metadata
     * 
     * @param loadParms
     *            LoadResourceData parameters
     * @return DataSetMetaData
     */
    private DataSetMetaData readMetaData(HostServicesLoadResourceDataParms loadParms)
    {
        // Metadata is read only when the provider parameter is a Properties object. A null or any
        // other object gives null.
        Object providerParmObject = loadParms.getProviderParmObject();
        DataSetMetaData metadata = null;
        if (providerParmObject instanceof Properties)
            metadata = new DataSetMetaData().readFrom((Properties) providerParmObject);

        return metadata;
    }

    /**
     * Retrieve the section(s) (or page(s)) for a DDIO dataset.
     * <p>
     * A single section will be retrieved when a position is provided for the listText parameter. (The section will
     * be retrieved by it's position within the DDIO file.)
     * <p>
     * A single section will be retrieved when the member and section name are provided as
     * <i>indexFile/member/section</i>.
     * 
     * @param fileName
     *            The DDIO file name, or indexFile/member/section
     * @param listText
     *            The section position, or empty to use the member and section name
     * @param hciSystem
     *            The mainframe connection
     * @return The #HostServicesResourceData instance
     * @throws SocketTimeoutException
     * @throws EccException
     * @throws HostServicesCoreException
     */
    private HostServicesResourceData browseDdio(String fileName, String listText, HCISystem hciSystem) throws SocketTimeoutException, EccException,
            HostServicesCoreException
    {
        HostServicesResourceData resourceData = null;

        DDIOCommandSet ddioCommandSet = CommandSetFactory.getDDIOCommandSet(hciSystem.getHCIComm());
        // A non-empty listText must parse as an int. Otherwise Integer.parseInt throws an
        // unchecked NumberFormatException that leaves this method.
        DDIOBrowse browseDataDDIO = null;

        //Determine if this is a find by listnum or member/section
        if (!StringUtils.isEmpty(listText))
        {
            //Find by listnum,
            //Parse the input listNum as an int to be passed
            int listNum = Integer.parseInt(listText);

            browseDataDDIO = ddioCommandSet.browseDDIO(fileName, listNum);
        }
        else
        {
            //Find by indexFile/member/section
            String[] tokens = fileName.split(SLASH);

            // String.split drops trailing empty tokens. "IDX/MEM/" yields two tokens and is
            // rejected here, while "IDX/MEM/SEC" yields three.
            if (tokens.length != 3)
            {
                //Invalid DDIO resource URI to retrieve the section (or page):
                String[] msgArgs = new String[1];
                msgArgs[0] = fileName;
                throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_ddiobrowse_section_exception", msgArgs);
            }
            else
            {
                // From here on fileName holds only the index file part, for example "IDX" from
                // "IDX/MEM/SEC".
                fileName = tokens[0];
                String member = tokens[1];
                String section = tokens[2];

                browseDataDDIO = ddioCommandSet.browseDDIO(fileName, member, section);
            }
        }

        if (browseDataDDIO != null)
        {
            //Return = 0 or 4 is valid
            int returnCode = browseDataDDIO.getReturnCode();
            // Any return code at or below 4 is accepted. Higher codes, or a null browse result,
            // leave resourceData null.
            if (returnCode <= 4)
            {
                StringBuffer dataLines = browseDataDDIO.getDataInput();

                //Create the resource data...
                HostServicesFileData fileDataContent = new HostServicesFileData();

                //Supports locked updates
                fileDataContent.setLockingSupported(true);

                //Add the read data object to the JAXB content
                HostServicesJAXBUtilities.getInstance().setResourceDataObject(fileDataContent, dataLines.toString());

                //Create the resource data.
                resourceData = HostServicesObjectFactory.createHostServicesResourceData("data", fileDataContent);
            }
        }

        // Callers must handle null, which means the section could not be read.
        return resourceData;
    }

    /*
     * deleteResources on mainframe
     */
    public void deleteResources(IHostURI hostURI, String commandProviderKey, String userAccessToken,
                                List<HostServicesResourceAction> resourceActionList) throws HostServicesCoreException
    {
        // The maps are created only when an action of that type appears. A null map is skipped
        // below by MapUtils.isNotEmpty.
        Map<String, HostServicesResourceAction> datasetMap = null;
        Map<String, HostServicesResourceAction> pdsMemberMap = null;
        Map<String, HostServicesResourceAction> migratedMap = null;
        Map<String, HostServicesResourceAction> ddioMemberMap = null;
        Map<String, HostServicesResourceAction> gdgMap = null;

        //Classify the resource actions by type
        for (HostServicesResourceAction resourceAction : resourceActionList)
        {
            String resourceURI = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(resourceAction.getResourceuri());
            String resourceType = resourceAction.getResourcetype();

            logger.debug(new StringBuilder("deleteResources - resourceURI: ").append(resourceURI).append(" Type: ").append(resourceType).toString());

            String datasetName;

            //Strip the URI scheme to get the dataset name
            if (resourceURI.startsWith("file:///"))
            {
                datasetName = resourceURI.substring("file:///".length());
            }
            else if (resourceURI.startsWith("ddio:///"))
            {
                datasetName = resourceURI.substring("ddio:///".length());
            }
            else
            {
                datasetName = resourceURI;
            }

            datasetName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(datasetName);

            // A switch on a String throws NullPointerException for a null type. This loop runs
            // before the try, so that exception is not converted to a HostServicesCoreException.
            switch (resourceType)
            {
                case "PDSMEMBER":
                case "LOADMOD":
                {
                    //This is a member of a PDS
                    //Group the resourceActions related to the same PDS for deleting the Members in groups.
                    if (pdsMemberMap == null)
                        pdsMemberMap = new HashMap<>();

                    // Keys are dataset names after decoding. When two actions name the same
                    // resource, only the last one is kept and answered.
                    pdsMemberMap.put(datasetName, resourceAction);
                    break;
                }
                case "MIGR":
                {
                    if (migratedMap == null)
                        migratedMap = new HashMap<>();

                    migratedMap.put(datasetName, resourceAction);
                    break;
                }
                case "DDIOMEMBER":
                {
                    if (ddioMemberMap == null)
                        ddioMemberMap = new HashMap<>();

                    ddioMemberMap.put(datasetName, resourceAction);
                    break;
                }
                case "GDG":
                {
                    if (gdgMap == null)
                        gdgMap = new HashMap<>();

                    gdgMap.put(datasetName, resourceAction);
                    break;
                }
                // Every type not listed above, including unknown ones, is deleted as a plain
                // dataset.
                default:
                {
                    if (datasetMap == null)
                        datasetMap = new HashMap<>();

                    datasetMap.put(datasetName, resourceAction);
                }
            }
        }

        // The type groups are deleted in a fixed order: members, datasets, migrated, DDIO members,
        // then GDGs. A request naming both a PDS and its members removes the members before the
        // PDS.
        try
        {
            //Get a channel with the mainframe.
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
            // Both command sets use the same host connection.
            CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
            DDIOCommandSet ddioCommandSet = CommandSetFactory.getDDIOCommandSet(hciSystem.getHCIComm());

            // The helpers turn most failures into per-resource responses. A socket timeout or
            // out-of-memory error is thrown out of them instead, which skips every group after the
            // failing one.
            if (MapUtils.isNotEmpty(pdsMemberMap))
                deletePdsMembers(hostURI, cssCommandSet, pdsMemberMap);

            if (MapUtils.isNotEmpty(datasetMap))
                deleteDatasets(hostURI, cssCommandSet, datasetMap);

            if (MapUtils.isNotEmpty(migratedMap))
                deleteMigratedDatasets(hostURI, cssCommandSet, migratedMap);

            if (MapUtils.isNotEmpty(ddioMemberMap))
                deleteDdioMembers(hostURI, ddioCommandSet, ddioMemberMap);

            if (MapUtils.isNotEmpty(gdgMap))
                deleteGdgs(hostURI, cssCommandSet, gdgMap);
        }
        catch (HostServicesCoreException e)
        {
            // This clause comes first so that a core exception from the helpers passes through
            // unchanged instead of being wrapped by the generic clause.
            throw e;
        }
        catch (EccException e)
        {
            // Errors from the mainframe layer keep their own code and key through the conversion.
            throw MainframeUtils.toHostServicesCoreException(e);
        }
        catch (Exception e)
        {
            // Any other failure, such as one while connecting, is reported with the host name and
            // the exception text.
            String[] msgArgs = new String[2];
            msgArgs[0] = hostURI.getHostNameURIAsString();
            msgArgs[1] = e.getMessage();
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resourcedelete_exception", msgArgs);
        }
    }

    /**
     * Deletes PDS members, grouped by the PDS they belong to, and sets the response of each resource action.
     * 
     * @param hostURI
     * @param cssCommandSet
     * @param pdsMemberMap
     * @throws HostServicesCoreException
     */
    private void deletePdsMembers(IHostURI hostURI, CSSCommandSet cssCommandSet, Map<String, HostServicesResourceAction> pdsMemberMap) throws HostServicesCoreException
    {
        // This maps each PDS name to the member names to delete, so each PDS gets one delete call
        // for all its members.
        Map<String, List<String>> pdsNameToMemberNamesMap = new HashMap<String, List<String>>();

        Set<Map.Entry<String, HostServicesResourceAction>> pdsSet = pdsMemberMap.entrySet();

        for (Map.Entry<String, HostServicesResourceAction> pdsSetEntry : pdsSet)
        {
            String pdsMemberKey = pdsSetEntry.getKey();

            // Keys without "(" are never grouped. Their actions are not deleted and get no
            // response. For example, "A.B(MEM1)" groups under PDS "A.B" with member "MEM1".
            if (StringUtils.contains(pdsMemberKey, "("))
            {
                String pdsName = StringUtils.substringBefore(pdsMemberKey, "(");
                List<String> memberNameList;

                if (pdsNameToMemberNamesMap.containsKey(pdsName))
                {
                    memberNameList = pdsNameToMemberNamesMap.get(pdsName);
                }
                else
                {
                    memberNameList = new ArrayList<String>();
                }

                if (memberNameList != null)
                {
                    HostServicesResourceAction resourceAction = pdsSetEntry.getValue();

                    if (resourceAction != null)
                    {
                        // The list holds the resource name, not the text parsed from the key. The
                        // lookup by rebuilt key further down depends on the two being the same.
                        memberNameList.add(resourceAction.getResourcename());

                        pdsNameToMemberNamesMap.put(pdsName, memberNameList);
                    }
                }
            }
        }//End for Map entry

        if (MapUtils.isNotEmpty(pdsNameToMemberNamesMap))
        {
            Set<Map.Entry<String, List<String>>> pdsDeleteSet = pdsNameToMemberNamesMap.entrySet();

            for (Map.Entry<String, List<String>> pdsName : pdsDeleteSet)
            {
                List<String> memList = pdsName.getValue();
                if (memList != null)
                {
                    // The action is declared outside the try so the catch clause can use the last
                    // action looked up. It is still null if the failure came before any lookup.
                    HostServicesResourceAction resourceAction = null;
                    try
                    {
                        logger.debug(new StringBuilder("deleteResources - Deleting ").append(Integer.toString(memList.size())).append(" members from PDS: ")
                                .append(pdsName).toString());

                        List<Results> memberDelResults = null;
                        // One call per PDS deletes its whole member list.
                        DeleteMem deleteMembers = cssCommandSet.deletePDSMembers(pdsName.getKey(), memList);

                        if (deleteMembers != null)
                        {
                            memberDelResults = deleteMembers.getResults();
                        }

                        if (memberDelResults != null)
                        {
                            for (int i = 0; i < memberDelResults.size(); ++i)
                            {
                                Results delResult = memberDelResults.get(i);

                                //Find the resource action for the member/PDS map
                                int rc = delResult.getReturnCode();
                                String reason = delResult.getReasonCode();
                                String resourceDeleteKey = new StringBuilder(pdsName.getKey()).append("(").append(delResult.getName()).append(")").toString();
                                // Results are matched back to actions by rebuilding the
                                // "PDS(member)" key from the result name. This only works when
                                // each action's resource name equals the text inside the
                                // parentheses of its key. A result naming an unknown member is
                                // ignored, and an action with no matching result gets no response.
                                resourceAction = pdsMemberMap.get(resourceDeleteKey);

                                if (resourceAction != null)
                                {
                                    if (rc == 0)
                                    {
                                        //If return code = 0, the member was deleted.
                                        //Set the returned hostMessage with informational message that the resource was deleted
                                        String[] msgArgs = new String[1];
                                        msgArgs[0] = resourceAction.getResourcename();
                                        HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_deleted", msgArgs);

                                        //Create a HostServices response for each resourceAction (i.e. set resource's hostMessage)
                                        resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                                    }
                                    else
                                    {
                                        //Response is an error. Resource can not be deleted.
                                        //hostMessage contains error text...
                                        MessageArgs messageArgs = new MessageArgs(new String[0]);
                                        messageArgs.add(pdsName.getKey());
                                        messageArgs.add(delResult.getName());

                                        boolean noEnqueue = true;    //Assume there are no enqueues on the resource

                                        //If there are enqueue owners, add the job user id and the system id where the job is running
                                        EnqOwners enqOwners = delResult.getEnqOwners();
                                        // Only the first owner goes into the message text. The
                                        // whole owner list is attached to the response below.
                                        if (enqOwners != null)
                                        {
                                            EnqOwner enqOwner = enqOwners.getFirst();
                                            if (enqOwner != null)
                                            {
                                                //Determine the job user id that has an enqueue on this resource and add that to the
                                                //message arguments to display to the user...
                                                String userId = getJobUserId(enqOwner, hostURI);
                                                noEnqueue = false;    //There is an enqueue owner

                                                messageArgs.add(userId);
                                                messageArgs.add(enqOwner.getSystemID());
                                            }
                                        }

                                        // Without an enqueue owner there are two arguments (PDS,
                                        // member). With an owner there are four, adding the job
                                        // user id and the system id.
                                        String[] msgArgs = messageArgs.toArray();

                                        //RC = 492: Dataset is in use.
                                        //If the character string '_1' is appended to the reason - it means that there
                                        //was no enqueue owner and no user or system to display in the error message
                                        if (rc == 492 && noEnqueue && reason.equals("00000004"))
                                            reason = "00000004_1";    //Set the error message key to include _1

                                        //Create an error message whose description will contain the error received
                                        HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
                                        HostServicesResponse hsResp = HostServicesObjectFactory.createResponseByMessage(hostMessage);

                                        //Set the enqowners in the response if there were any...
                                        setEnqOwnersInHostServicesResponse(hsResp, enqOwners);
                                        resourceAction.setResponse(hsResp);
                                    }
                                }
                            }//end for
                        }
                        else
                        {
                            //The delete was issued against a list of members but no response returned.
                            //Set the resource's hostMessage with error that it was not deleted...
                            for (String memberName : memList)
                            {
                                String resourceDeleteKey = new StringBuilder(pdsName.getKey()).append("(").append(memberName).append(")").toString();

                                resourceAction = pdsMemberMap.get(resourceDeleteKey);

                                if (resourceAction != null)
                                {
                                    String[] msgArgs = new String[1];
                                    msgArgs[0] = resourceDeleteKey;

                                    HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage("hostservices_resourcedelete_error", msgArgs);

                                    //Create a HostServices response for each resourceAction (i.e. set resource's hostMessage)
                                    resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                                }
                            }
                        }
                    }
                    catch (SocketTimeoutException e)
                    {
                        // OutOfMemoryError is an Error, not an Exception, so it needs its own
                        // clause; the generic clause below would not catch it. Both handlers
                        // throw, which abandons any PDS groups not yet processed.
                        throw handleSocketTimeoutException("deletemem", pdsMemberMap, hostURI, e);
                    }
                    catch (OutOfMemoryError e)
                    {
                        throw handleOutOfMemoryException("deletemem", pdsMemberMap, hostURI, e);
                    }
                    catch (Exception e)
                    {
                        //Request failed. Return error to the user.
                        //Respond with an error message
                        int rc = 16;
                        // Non-Ecc failures are reported with return code 16. EccException supplies
                        // its own code, message key and arguments.
                        String reason = null;
                        String[] msgArgs = null;

                        if (e instanceof EccException)
                        {
                            EccException eccException = (EccException) e;
                            rc = eccException.getReturnCode();
                            reason = eccException.getMessageKey();
                            msgArgs = eccException.getMessageArgs();
                        }
                        else
                        {
                            msgArgs = new String[3];

                            if (resourceAction != null)
                                msgArgs[0] = resourceAction.getResourceuri();

                            msgArgs[1] = hostURI.getHostNameURIAsString();
                            msgArgs[2] = e.getMessage();
                            reason = "hostservices_resourcedelete_exception";
                        }

                        //Set the error response for all members in this PDS.
                        for (String memberName : memList)
                        {
                            String resourceDeleteKey = new StringBuilder(pdsName.getKey()).append("(").append(memberName).append(")").toString();

                            resourceAction = pdsMemberMap.get(resourceDeleteKey);

                            //When the second argument is a host URI, the first argument names the resource
                            if (msgArgs != null && msgArgs.length == 2 && msgArgs[1].startsWith("hci://"))
                                msgArgs[0] = resourceDeleteKey;

                            if (resourceAction != null)
                            {
                                HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
                                resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                            }
                        }
                    }
                }

            }//End For Map Set
        }
    }

    /**
     * Deletes datasets and sets the response of each resource action.
     * 
     * @param hostURI
     * @param cssCommandSet
     * @param datasetMap
     * @throws HostServicesCoreException
     */
    private void deleteDatasets(IHostURI hostURI, CSSCommandSet cssCommandSet, Map<String, HostServicesResourceAction> datasetMap) throws HostServicesCoreException
    {
        // All dataset names go into one delete call.
        List<String> dsList = new ArrayList<String>();

        Set<String> dsSet = datasetMap.keySet();

        //Get a list of just the dataset names
        for (String dsn : dsSet)
            dsList.add(dsn);

        HostServicesResourceAction resourceAction = null;

        try
        {
            logger.debug("deleteResources - Deleting datasets");

            List<Results> datasetDelResults = null;
            DeleteDs delResponses = cssCommandSet.deleteDatasets(dsList);

            if (delResponses != null)
                datasetDelResults = delResponses.getResults();

            if (datasetDelResults != null)
            {
                for (int i = 0; i < datasetDelResults.size(); ++i)
                {
                    Results delResult = datasetDelResults.get(i);

                    String datasetName = delResult.getName();
                    int rc = delResult.getReturnCode();
                    String reason = delResult.getReasonCode();

                    // The lookup needs the name returned by the host to equal the map key exactly.
                    // Actions whose name matches no result are left without a response.
                    resourceAction = datasetMap.get(datasetName);

                    if (resourceAction != null)
                    {
                        HostServicesMessage hostMessage;
                        String[] msgArgs = new String[1];
                        msgArgs[0] = datasetName;

                        if (rc == 0)
                        {
                            //If return code = 0, the dataset was deleted.
                            //Set the returned hostMessage with informational message that the resource was deleted
                            hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_deleted", msgArgs);

                            //Create a HostServices response for each resourceAction (i.e. set resource's hostMessage)
                            resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                        }
                        else
                        {
                            //Response is an error. Resource can not be deleted.
                            //hostMessage contains error text...
                            EnqOwners enqOwners = delResult.getEnqOwners();

                            // This is the default error message. It is replaced below only for
                            // return code 576 with reason 000400FF, the enqueue case.
                            hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);

                            //RC=576, Reason Code=000400FF means that there is an enqueue owner who is using the dataset
                            //Get the dataset name enqueued and the owner information from the enqueue owner...
                            if (rc == 576 && "000400FF".equals(reason))
                            {
                                boolean noEnqueue = true;

                                MessageArgs messageArgs = new MessageArgs(new String[0]);
                                // The arguments start with the dataset name. With exactly one
                                // owner they become four: dataset, dataset, user id, system id.
                                // Otherwise they stay a single argument and the "_1" key is used.
                                messageArgs.addArray(msgArgs);

                                //If there is a single enqueue owner, add the job user id and the system id where the job is running
                                if (enqOwners != null && enqOwners.size() == 1)
                                {
                                    EnqOwner enqOwner = enqOwners.getFirst();

                                    if (enqOwner != null)
                                    {
                                        noEnqueue = false;

                                        String userId = getJobUserId(enqOwner, hostURI);
                                        messageArgs.add(datasetName);
                                        messageArgs.add(userId);
                                        messageArgs.add(enqOwner.getSystemID());
                                    }
                                }

                                //If the character string '_1' is appended to the reason - it means that there
                                //was no enqueue owner and no user or system to display in the error message
                                if (noEnqueue)
                                    reason = reason + "_1";    //Set the error message key to include _1

                                String[] msgArgs2 = messageArgs.toArray();

                                //Create an error message whose description will contain the error received
                                hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs2);
                            }

                            HostServicesResponse hsResp = HostServicesObjectFactory.createResponseByMessage(hostMessage);

                            //Set the enqowners in the response if there were any...
                            setEnqOwnersInHostServicesResponse(hsResp, enqOwners);

                            //Set the message with the return code and the reason in the resourceAction response
                            //i.e. delete resource failed
                            resourceAction.setResponse(hsResp);
                        }
                    }
                }
            }
            else
            {
                //The delete was issued against a list of datasets but no response returned. Set the datasets'
                //hostMessage with error that it was not deleted...
                for (String dsn : dsSet)
                {
                    resourceAction = datasetMap.get(dsn);

                    if (resourceAction != null)
                    {
                        String[] msgArgs = new String[1];
                        msgArgs[0] = dsn;

                        HostServicesMessage exceptionMessage = HostServicesObjectFactory.createHostServicesErrorMessage("hostservices_resourcedelete_error", msgArgs);

                        //Create a HostServices response for each resourceAction (i.e. set resource's hostMessage)
                        resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(exceptionMessage));
                    }
                }
            }
        }
        catch (SocketTimeoutException e)
        {
            throw handleSocketTimeoutException("delete", datasetMap, hostURI, e);
        }
        catch (OutOfMemoryError e)
        {
            throw handleOutOfMemoryException("delete", datasetMap, hostURI, e);
        }
        catch (HostServicesCoreException e)
        {
            // This rethrow must come before the generic clause, or a core exception would become
            // per-dataset error responses. The member path has no such clause, so there a core
            // exception becomes per-member responses.
            throw e;
        }
        catch (Exception e)
        {
            //Request failed. Return error to the user.
            //Respond with an error message
            int rc = 16;
            String reason = null;
            String[] msgArgs = null;

            if (e instanceof EccException)
            {
                EccException eccException = (EccException) e;
                rc = eccException.getReturnCode();
                reason = eccException.getMessageKey();
                msgArgs = eccException.getMessageArgs();
            }
            else
            {
                msgArgs = new String[2];
                msgArgs[0] = hostURI.getHostNameURIAsString();
                msgArgs[1] = e.getMessage();
                reason = "hostservices_resourcedelete_exception";
            }

            //Set the error response for all resources in the resource action
            for (String dsn : dsSet)
            {
                resourceAction = datasetMap.get(dsn);

                //When the second argument is a host URI, the first argument names the resource
                if (msgArgs != null && msgArgs.length == 2 && msgArgs[1] != null && msgArgs[1].startsWith("hci://"))
                    msgArgs[0] = dsn;

                if (resourceAction != null)
                {
                    HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(rc, reason, msgArgs);
                    resourceAction.setResponse(HostServicesObjectFactory.createResponseByMessage(hostMessage));
                }
            }
        }
    }

}
