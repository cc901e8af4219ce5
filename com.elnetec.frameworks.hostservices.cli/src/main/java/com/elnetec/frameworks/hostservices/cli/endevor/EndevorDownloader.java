package com.elnetec.frameworks.hostservices.cli.endevor;

import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.commandsets.ENDEVORCommandSet;
import com.elnetec.ecc.css.api.services.IEndevorService;
import com.elnetec.ecc.css.api.structures.EndElement;
import com.elnetec.ecc.css.api.structures.EndRequest;
import com.elnetec.ecc.css.api.structures.EndResults;
import com.elnetec.frameworks.hostservices.cli.AbstractOptionProcessor;
import com.elnetec.frameworks.hostservices.cli.IDownloader;
import com.elnetec.frameworks.hostservices.cli.OptionProcessorHs;
import com.elnetec.frameworks.hostservices.cli.resources.Messages;
import com.elnetec.frameworks.hostservices.cli.utils.DateUtils;
import com.elnetec.frameworks.hostservices.cli.utils.FileUtils;
import com.elnetec.frameworks.hostservices.cli.utils.NumberUtils;
import com.elnetec.frameworks.hostservices.cli.utils.Stopwatch;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Downloads files from CA Endevor and writes them to a local folder
 */
public class EndevorDownloader implements IDownloader {

    private static final Logger m_logger = LoggerFactory.getLogger(EndevorDownloader.class);
    /**
     * The member date and time are joined with a space (see getModifiedDate) to match this
     * pattern.
     */
    private static final String ENDEVOR_MEMBER_DATE_TIME_FORMAT = "yyyyMMdd HHmmssSS";

    private long m_totalLines;
    private long m_downloadCount;
    private long m_endevorDisplayProcessingTime;
    private long m_endevorListElementProcessingTime; // in milliseconds
    private long m_endevorCommandCount;  // keeps track number of Endevor commands
    private static long ENDEVOR_CONNECTION_LIMIT = 40L;
    /**
     * Maps dataset folder to local file names not yet matched by a host member. The names left
     * over are deleted.
     */
    private Map<String, Set<String>> m_previousDownloadedFilesInventory = new HashMap<String, Set<String>>();
    /**
     * Maps env.system.subsystem.type to member names already taken from some stage.
     */
    private Map<String, Set<String>> m_stagedFilesInventory = new HashMap<String, Set<String>>();
    private String m_ext;

    static { // check for any connection limit property
        // A negative or non-numeric value keeps the default of 40 and is logged. A value of 0 is
        // accepted and turns off connection resets.
        String endevorConnLimit = System.getProperty("endevorConnLimit");

        if (endevorConnLimit != null) {
            try {
                long nEndevorConnLimit = Long.parseLong(endevorConnLimit);

                if (nEndevorConnLimit >= 0) {
                    ENDEVOR_CONNECTION_LIMIT = nEndevorConnLimit;
                } else {
                    String[] args = {endevorConnLimit, String.valueOf(ENDEVOR_CONNECTION_LIMIT)};
                    m_logger.info(Messages.bind(Messages.msg_endevor_invalid_connection_limit, args));

                }
            } catch (NumberFormatException ex) {
                String[] args = {endevorConnLimit, String.valueOf(ENDEVOR_CONNECTION_LIMIT)};
                m_logger.info(Messages.bind(Messages.msg_endevor_invalid_connection_limit, args));
            }
        }

        m_logger.info("Endevor connection limit = " + ENDEVOR_CONNECTION_LIMIT);
    }

    /* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.cli.IDownloader#doDownload(com.elnetec.ecc.core.connections.HCISystem, com.elnetec.frameworks.hostservices.cli.AbstractOptionProcessor, java.io.File)
	 */
    @Override
    public int doDownload(final HCISystem hciSystem, final AbstractOptionProcessor optionsArg, File targetFolder) throws Exception {
        int rc = 0;

        long beginTime = System.currentTimeMillis();

        ENDEVORCommandSet cmdSet = CommandSetFactory.getENDEVORCommandSet(hciSystem.getStartedTaskHCIComm("Endevor"));
        OptionProcessorHs options = null;

        // Only OptionProcessorHs supplies the filter and file extension used here.
        if (optionsArg instanceof OptionProcessorHs) {
            options = (OptionProcessorHs) optionsArg;
        } else {
            throw new IllegalArgumentException("Invalid OptionProcessor type!");
        }

        String endvFilters = options.getFilter();
        m_logger.info(new StringBuilder("Endevor filters: ").append(endvFilters).toString());
        // Filters are comma-separated, and empty entries between commas are skipped.
        StringTokenizer filterTokens = new StringTokenizer(endvFilters, ",");

        while (filterTokens.hasMoreElements()) {
            String filter = filterTokens.nextToken();
            // The highest return code across filters is kept, and a failing filter does not stop
            // the later ones from running.
            rc = Math.max(downloadFilter(hciSystem, options, targetFolder, cmdSet, filter), rc);
        }

        // Deletion runs only when every filter returned 0. Any member a failed filter never listed
        // would still be in its folder's inventory set, so its local file would wrongly be
        // deleted.
        if (rc == 0) {
            removeDeletedFiles(targetFolder);
        }

        m_logger.info(Messages.bind(Messages.msg_total_downloaded_members, NumberUtils.getDisplayNumber(m_downloadCount)));
        m_logger.info(Messages.bind(Messages.msg_total_downloaded_lines, NumberUtils.getDisplayNumber(m_totalLines)));
        Stopwatch.logTimedEvent(m_logger, Messages.msg_total_processing_time, beginTime);

        Stopwatch.logElapsedTime(m_logger, Stopwatch.LogLevel.DEBUG, "Total Endevor \"display\" API call",
                m_endevorDisplayProcessingTime);
        Stopwatch.logElapsedTime(m_logger, Stopwatch.LogLevel.DEBUG, "Total Endevor \"list element\" API call",
                m_endevorListElementProcessingTime);

        return rc;
    }

    /**
     * Downloads all Endevor members for a filter
     *
     * @param hciSystem The HCI system object needed to make a connection.
     * @param targetFolder
     * @param cmdSet
     * @param filter
     *
     * @return the return code
     * @throws EccException
     * @throws IOException
     */
    private int downloadFilter(final HCISystem hciSystem, OptionProcessorHs options, File targetFolder,
            ENDEVORCommandSet cmdSet, String filter)
            throws EccException, IOException {
        int rc = 0;

        EndevorFilter endevorFilter = new EndevorFilter(filter);
        // This is reassigned for every filter from the same options, so all filters use one
        // extension.
        m_ext = options.getFileExtension();

        // execute List Element command
        long beginListElemTime = System.currentTimeMillis();
        EndRequest listElemReq = createListElementRequest(endevorFilter);
        cmdSet = CommandSetFactory.getENDEVORCommandSet(hciSystem.getStartedTaskHCIComm("Endevor"));
        IEndevorService response = cmdSet.processCommand(listElemReq,
                ENDEVORCommandSet.EndevorCommand.listelem.getCommandName(), null);
        m_endevorListElementProcessingTime += (System.currentTimeMillis() - beginListElemTime);

        // A null response leaves rc at 0, so the filter counts as successful with nothing
        // downloaded.
        if (response != null) {
            rc = response.getReturnCode();

            if (rc == 0) {
                EndResults results = response.getResults();
                if (results != null) {
                    // Stops at the first member that fails, so the rest of this filter is skipped.
                    rc = downloadMembers(hciSystem, targetFolder, endevorFilter, results);
                }
            } else {
                m_logger.error(formatErrorMessage(Messages.msg_endevor_list_elem_failed, response));

                // An ignorable warning counts as success for this filter, but no members are
                // downloaded for it because its results are not processed.
                if (canIgnoreEndevorResponse(response)) {
                    rc = 0;
                }
            }
        }

        return rc;
    }

    /**
     * Downloads all members for a Endevor filter
     *
     * @param hciSystem The HCI system object needed to make a connection.
     * @param targetFolder
     * @param endevorFilter
     * @param endevorResults
     *
     * @return the return code
     * @throws EccException
     * @throws IOException
     */
    private int downloadMembers(final HCISystem hciSystem, File targetFolder, EndevorFilter endevorFilter,
            EndResults endevorResults)
            throws EccException, IOException {
        int rc = 0;

        List<Object> objList = endevorResults.getObjects();
        m_logger.debug("Endevor \"listelem\" API call results size = " + objList.size());

        for (Object obj : objList) {
            if (obj instanceof EndElement) {
                EndElement member = (EndElement) obj;

                rc = processMember(hciSystem, member, targetFolder, endevorFilter);

                if (rc != 0) {
                    break;
                }
            }
        }

        return rc;
    }

    /**
     * Checks if the response has return code 1788 together with an Endevor API
     * return code of 0004 and an IMGR warning message (message code starting with
     * "IMGR" and ending with "W"). Such a response is treated as a warning and
     * can be ignored.
     *
     * @param response Endevor error response
     * @return true if canIgnore Response, false otherwise
     */
    private boolean canIgnoreEndevorResponse(final IEndevorService response) {
        boolean canIgnore = false;

        // All of these must hold: return code 1788, API return code "0004", and a message code
        // that starts with IMGR and ends with W.
        if (response.getReturnCode() == 1788) {

            EndResults endvResults = response.getResults();
            if (endvResults != null) {
                String apiRc = endvResults.getEndRC();
                String apiMsg = endvResults.getEndMsg();
                // Only the first space-separated word is checked. A null message becomes "", which
                // never matches "IMGR".
                String imrMsgCode = (apiMsg == null) ? "" : apiMsg.split(" ")[0];
                // RC = 0004 and message code IMGR...W
                if ("0004".equals(apiRc) && (imrMsgCode != null) && imrMsgCode.startsWith("IMGR") && imrMsgCode.endsWith("W")) {
                    canIgnore = true;
                }
            }
        }

        return canIgnore;
    }

    /**
     * Removes the previously downloaded files that no longer exist on the Mainframe
     *
     * @param targetFolder
     */
    private void removeDeletedFiles(File targetFolder) {
        for (String datasetName : m_previousDownloadedFilesInventory.keySet()) {
            Set<String> filesToBeDeleted = m_previousDownloadedFilesInventory.get(datasetName);
            // A set is empty when every local file in that folder was matched by a listed member.
            if (!filesToBeDeleted.isEmpty()) {
                FileUtils.deleteFiles(filesToBeDeleted, targetFolder, datasetName);
            }
        }
    }

    /**
     * Processes a single member for download
     *
     * @param hciSystem The HCI system object needed to make a connection.
     * @param member
     * @param targetFolder
     * @param endvFilter
     *
     * @return the return code
     * @throws EccException
     * @throws IOException
     */
    private int processMember(final HCISystem hciSystem, EndElement member, File targetFolder,
            EndevorFilter endvFilter)
            throws EccException, IOException {
        int rc = 0;

        // build the dataset location as 'ENV.SYSTEM.SUBSYSTEM.TYPE.STAGE'
        String env = member.getEndEnv();
        String system = member.getEndSystem();
        String subSystem = member.getEndSubsys();
        String type = member.getEndType();
        String stage = member.getEndStage();
        String memberName = member.getEndMember();
        // Example: env DEV, system PAY, subsystem PSUB, type COBOL, stage 1 gives the folder
        // "DEV.PAY.PSUB.COBOL.1".
        String datasetLocation = String.format("%s.%s.%s.%s.%s", env, system, subSystem, type, stage);

        // create parent directory
        File datasetFolder = FileUtils.createDirectory(targetFolder, datasetLocation);

        // check if file exists
        File memberFile = new File(datasetFolder, (memberName + '.' + m_ext));
        long memberModDate = getModifiedDate(member);

        // get the list of files and determine if able to delete ones that no longer exist on the Mainframe
        Set<String> downloadedFiles = m_previousDownloadedFilesInventory.get(datasetLocation);
        // The inventory is read from disk once per dataset folder and then shrinks as members are
        // seen. Whatever is left at the end is treated as deleted on the host.
        if (downloadedFiles == null) {
            downloadedFiles = FileUtils.getCurrentDownloadedFiles(targetFolder, datasetLocation);
            m_previousDownloadedFilesInventory.put(datasetLocation, downloadedFiles);
        }

        // With a wildcard stage, the first stage listed for an env.system.subsystem.type wins, and
        // later stages of the same member are skipped. A skipped member's name stays in this
        // folder's inventory, so its local copy under this stage folder is deleted at the end of a
        // clean run.
        if (!existsFromHigherStage(endvFilter, member)) { // check if have higher stage
            // add to stage inventory
            addToStageInventory(member);

            // remove file to track which files still exist on Mainframe
            downloadedFiles.remove(memberFile.getName());

            if (!FileUtils.isDownloaded(memberFile, memberModDate)) {
                rc = downloadMember(hciSystem, member, datasetLocation, memberFile, memberModDate);
            } else {
                // file already downloaded, move on to next member
                m_logger.info(Messages.bind(Messages.msg_file_already_downloaded, memberFile.getAbsolutePath()));
            }
        } else {
            // file already downloaded from a higher stage, move to next member
            m_logger.info(Messages.bind(Messages.msg_file_already_downloaded_from_higher_stage, memberFile.getAbsolutePath()));
        }

        return rc;

    }

    /**
     * Checks if member was already downloaded from a higher stage.
     * The check is only done when the filter's stage is a wildcard.
     *
     * @param endvFilter
     * @param member
     * @return true if the member was already downloaded from another stage
     */
    private boolean existsFromHigherStage(EndevorFilter endvFilter, final EndElement member) {
        boolean existsFromHigherStage = false;

        // check as file is being downloaded for a stage wildcard
        if (endvFilter.isStageWildcard()) {
            String qualifier = getStageQualifier(member);
            Set<String> downloadedMembers = m_stagedFilesInventory.get(qualifier);
            if (downloadedMembers != null) {
                // check if file was already downloaded from a higher stage
                existsFromHigherStage = downloadedMembers.contains(member.getEndMember());
            }
        }

        return existsFromHigherStage;
    }

    /**
     * Download a single Endevor member
     *
     * @param hciSystem     The HCI system object needed to make a connection.
     * @param member
     * @param datasetName
     * @param memberFile
     * @param memberModDate
     *
     * @return the return code
     * @throws EccException
     * @throws SocketTimeoutException
     * @throws IOException
     */
    private int downloadMember(final HCISystem hciSystem, EndElement member, String datasetName, File memberFile,
            long memberModDate)
            throws EccException, SocketTimeoutException, IOException {
        int rc = 0;
        Object[] memberBindings = {datasetName, member.getEndMember(), member.getEndVV(), member.getEndLL()};
        m_logger.info(Messages.bind(Messages.msg_downloading_endevor_member, memberBindings));

        // execute the display command
        EndRequest displayReq = new EndRequest();
        displayReq.setEndEnv(member.getEndEnv());
        displayReq.setEndSystem(member.getEndSystem());
        displayReq.setEndSubsys(member.getEndSubsys());
        displayReq.setEndType(member.getEndType());
        displayReq.setEndStage(member.getEndStage());
        displayReq.setEndMember(member.getEndMember());

        m_endevorCommandCount++;
        // Only display commands are counted. With the default limit of 40, the connection is reset
        // before the 40th, 80th, 120th display and so on. A limit of 0 never resets.
        if ((ENDEVOR_CONNECTION_LIMIT > 0) && (m_endevorCommandCount == ENDEVOR_CONNECTION_LIMIT)) {
            // reset connection
            m_logger.info(Messages.bind(Messages.msg_endevor_connection_reset, Long.valueOf(m_endevorCommandCount)));
            hciSystem.reconnectStartedTaskHCIComm("Endevor");
            m_endevorCommandCount = 0;
        }

        // The command set is fetched again so the request uses the connection obtained after any
        // reconnect, not the one from before it.
        ENDEVORCommandSet cmdSet = CommandSetFactory.getENDEVORCommandSet(hciSystem.getStartedTaskHCIComm("Endevor"));

        long begindisplayTime = System.currentTimeMillis();
        IEndevorService response = cmdSet.processCommand(displayReq,
                ENDEVORCommandSet.EndevorCommand.display.getCommandName(), null);
        m_endevorDisplayProcessingTime += (System.currentTimeMillis() - begindisplayTime);

        if (response != null) {
            rc = response.getReturnCode();

            if (rc == 0) {
                EndResults results = response.getResults();
                if (results != null) {

                    // get the member data and write to local file
                    List<Object> objList = results.getObjects();
                    m_logger.debug("Display API call list size = " + objList.size());
                    for (Object obj : objList) {
                        if (obj instanceof EndElement) {
                            EndElement displayElement = (EndElement) obj;
                            long stmtCount = 0L;
                            try {
                                // A missing or non-numeric statement count throws here. The member
                                // is still written, with 0 lines, and is not added to the total.
                                stmtCount = Integer.valueOf(displayElement.getEndStatements()).intValue();
                                m_totalLines += stmtCount;
                            } catch (Exception ex) {
                                // statement count is optional, keep 0
                            }

                            // This has no effect if the file already exists.
                            memberFile.createNewFile();
                            FileUtils.writeFile(memberFile, displayElement.getDataInput());

                            // change the modified timestamp
                            if (memberModDate > 0) {
                                // The timestamp is set after writing so the write does not replace
                                // it. The file then carries the Endevor date that was passed to
                                // isDownloaded.
                                memberFile.setLastModified(memberModDate);
                            }

                            m_downloadCount++;
                            Object[] countBindings = {NumberUtils.getDisplayNumber(m_downloadCount),
                                    NumberUtils.getDisplayNumber(stmtCount),
                                    NumberUtils.getDisplayNumber(m_totalLines)};
                            m_logger.info(Messages.bind(Messages.msg_download_count, countBindings));
                        }
                    }
                }
            } else {
                // create the error message
                String msg = Messages.bind(Messages.msg_download_failed, memberFile.getAbsolutePath());
                m_logger.error(formatErrorMessage(msg, response));
            }
        }

        return rc;
    }

    /**
     * Generates error message based on Endevor's response.
     *
     * @param message  message to be prepended to error.
     * @param response Endevor's response
     * @return formatted error message
     */
    private String formatErrorMessage(String message, IEndevorService response) {
        StringBuilder formattedMsg = new StringBuilder(message);

        // concatenate the return code and reason code to help identify the cause
        String rcMsg = Messages.bind(Messages.msg_rc_reason_code, Integer.valueOf(response.getReturnCode()),
                response.getReasonCode());
        formattedMsg.append(" ").append(rcMsg);

        EndResults endvResults = response.getResults();
        if (endvResults != null) {
            String apiRc = endvResults.getEndRC();
            String apiReason = endvResults.getEndRSN();
            String apiMsg = endvResults.getEndMsg();

            Object[] bindings = {apiRc, apiReason, apiMsg};
            String apiFormattedMsg = Messages.bind(Messages.msg_endevor_api_rc_reason, bindings);
            formattedMsg.append(" ").append(apiFormattedMsg);
        }

        return formattedMsg.toString();
    }

    /**
     * Creates a request to be used in ListElement command
     *
     * @param endvFilter
     * @return the new request object
     */
    private EndRequest createListElementRequest(EndevorFilter endvFilter) {
        EndRequest listElemReq = new EndRequest();
        listElemReq.setEndEnv(endvFilter.getEnvironment());
        listElemReq.setEndSystem(endvFilter.getSystem());
        listElemReq.setEndSubsys(endvFilter.getSubSystem());
        listElemReq.setEndType(endvFilter.getType());
        listElemReq.setEndStage(endvFilter.getStage());
        listElemReq.setEndMember(endvFilter.getMember());

        return listElemReq;
    }

    /**
     * Retrieve the Endevor date/time and create a long value representing the time/date in millis
     *
     * @param endvElement
     * @return the modified date in milliseconds
     */
    private long getModifiedDate(EndElement endvElement) {
        long modDate = 0;

        String memberDate = String.format("%s %s", endvElement.getEndMemdate(), endvElement.getEndMemtime());
        modDate = DateUtils.convertToLongDate(memberDate, ENDEVOR_MEMBER_DATE_TIME_FORMAT);

        return modDate;
    }

    /**
     * Constructs the stage qualifier.
     *
     * @param member Endevor info about the member.
     * @return the stage qualifier.
     */
    private String getStageQualifier(EndElement member) {
        // The stage is left out, so every stage of the same env.system.subsystem.type shares one
        // member set.
        return String.format("%s.%s.%s.%s", member.getEndEnv(), member.getEndSystem(),
                member.getEndSubsys(), member.getEndType());
    }

    /**
     * Adds the member to the stage inventory. Used to check if file had been
     * downloaded from a higher stage.
     *
     * @param endvMember Endevor info about the member.
     */
    private void addToStageInventory(EndElement endvMember) {
        String endvQualifier = getStageQualifier(endvMember);

        Set<String> downloadedMembers = m_stagedFilesInventory.get(endvQualifier);
        if (downloadedMembers == null) {
            downloadedMembers = new HashSet<String>(512);
            m_stagedFilesInventory.put(endvQualifier, downloadedMembers);
        }

        downloadedMembers.add(endvMember.getEndMember());
    }
}
