package com.elnetec.frameworks.hostservices.cli.ispw;

import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.frameworks.hostservices.cli.CliAuthenticationArguments;
import com.elnetec.frameworks.hostservices.cli.CliConnectionArguments;
import com.elnetec.frameworks.hostservices.cli.OptionProcessorHs;
import com.elnetec.frameworks.hostservices.cli.resources.Messages;
import com.elnetec.frameworks.hostservices.cli.utils.FileUtils;
import com.elnetec.frameworks.hostservices.cli.utils.HCIConnectionUtils;
import com.elnetec.frameworks.hostservices.cli.utils.NumberUtils;
import com.elnetec.frameworks.hostservices.cli.utils.Stopwatch;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.ispw.wzzms.IspwException;
import com.elnetec.ispw.wzzms.IspwSession;
import com.elnetec.ispw.wzzms.TSCTandCVE1;
import com.elnetec.ispw.wzzms.css.communication.IspwCommunication;
import com.elnetec.ispw.wzzms.model.Program;
import com.elnetec.ispw.wzzms.model.ProgramList;
import com.ispw.wzzms.datagroups.AL;
import com.ispw.wzzms.datagroups.ATSR;
import com.ispw.wzzms.datagroups.CRLI;
import com.ispw.wzzms.datagroups.CRLR;
import com.ispw.wzzms.datagroups.CTQI;
import com.ispw.wzzms.datagroups.CVLI;
import com.ispw.wzzms.datagroups.CVLR;
import com.ispw.wzzms.datagroups.STG;
import com.ispw.wzzms.datagroups.TSCT;
import com.ispw.wzzms.datagroups.TSGI;
import com.ispw.wzzms.datagroups.TSLR;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;
import org.eclipse.osgi.util.NLS;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Downloads components from the server into a local folder and keeps it in step with the server.
 * Counters, created folders and the program list are instance fields that are never reset, so they
 * carry over between calls on the same object.
 */
public class IspwDownloader 
{
	//Set up logging for debug.
	private static final Logger m_logger = LoggerFactory.getLogger(IspwDownloader.class);
	//Constants
	private static final int SELECTED_LEVEL_ONLY = 0;
	//The level of search to do for impacts. This should == 30 to get all impacts always.
	private static final short LEVEL_OF_INDIRECTION = 30;
	private static final String FORWARD_SLASH = "/";
	private static final String FOLDER_TYPE = "FLDR";
	private static final String EMPTY_STRING = "";
	private static final String MF_SOURCE_FOLDER = "/MF_Source";
	//This is used to split filter input on commas, semicolons and/or spaces.
	private static final String TOKEN_DELIM =",; ";
	//Filters folders and files.
	private boolean filterFiles;
	private boolean filterFolders;
	//Tracks the number of user filtered files for download.
	private Map<String,Integer> typeCount = new HashMap<String,Integer>();
	private Map<String,Integer> folderCount = new HashMap<String,Integer>();	
	//Used for retrieving some type of component info from the server.
	protected ComponentUtils componentUtils;	
	//Stores a list of the folders that have been created.
	//This allows the program to log each created folder only once.
	private List<String> foldersCreated = new ArrayList<String>();
	//This is a list of the names of all directories (other than MF_Source)
	//that correspond to folders in ispw.  This list is used to ensure that
	//we only delete folders that correspond to folders in ispw even if we filter
	//off of a sub-folder.
	private ArrayList<String> foldersNotToDelete = new ArrayList<String>();
	//This contains a record of all programs in the set or level.
	private ProgramList programList = new ProgramList();
	//Keeps track of the files downloaded.
	private int totalDownloadedFiles;
	//Track the elapsed time from start to finish.
	private long downloadStartTime;
	private long downloadEndTime;
    //Default workspace location used when there is no workspace specified
    public static final String TOPAZ_CLI_WORKSPACE = "TopazCliWkspc";

	//The following regex pattern matches both forward and backward slashes
	private static final String SLASHES_REGEX = "[/\\\\]";
	
	//Asterisk indicates to server that all versions of the object are to be downloaded.
	private static final String WILDCARD = "*";

	//Used to format the date from the server to the format of this app and the local file system.
	private static final DateTimeFormatter dateTimeFormatter= DateTimeFormatter.ofPattern("uuuu-MM-ddHH:mm:ss");
	
	private IspwSession init(CliAuthenticationArguments authArgs, CliConnectionArguments connectionArgs,  String runtimeConfig) throws Exception 
	{ 
		HCISystem hciSystem = HCIConnectionUtils.connect(authArgs, connectionArgs);
		IspwCommunication ispwComm = new IspwCommunication();
		
		ispwComm.initHciSystem(hciSystem);
		
		@SuppressWarnings("deprecation")
		IspwSession ispwSession = new IspwSession("",
												connectionArgs.getHost(),
												connectionArgs.getPort(),
												SELECTED_LEVEL_ONLY,
												connectionArgs.getCodePage(),
												"",
												runtimeConfig,
												connectionArgs.getProtocol());
		
		ispwSession.setIspwComm(ispwComm);
		
		// The host and port are joined as "host:port", for example "myhost:16196".
		String hostAndPort = connectionArgs.getHost()+":"+connectionArgs.getPort();
		ispwSession.connectCLIToIspw(runtimeConfig, hostAndPort);
        
		// componentUtils depends on the connected session. Every download method uses it, so init
		// must run before them.
		componentUtils = new ComponentUtils(ispwSession);

		return ispwSession;
	}
	
    /**
     * Downloads the components of a container (release or set) based on input from the command line
     *
     * @param options  options for download such as container name, container type, level etc.
     * @param authArgs  authentication information for the host connection
     * @param connectionArgs  connection information for Enterprise Connect Server to retrieve files
     * @param targetFolder  The folder where the files will be downloaded. 
     * 
     * @throws Exception
     */
	public int doDownloadC(OptionProcessorHs options, CliAuthenticationArguments authArgs, CliConnectionArguments connectionArgs,  File targetFolder) throws Exception 
	{
		
		//connection information
		String runtimeConfig = StringUtils.trimToEmpty(options.getISPWServerConfig());
		String containerName = StringUtils.trimToEmpty( options.getISPWContainerName()).toUpperCase();
		String containerType = StringUtils.trimToEmpty( options.getISPWContainerType()).toUpperCase();
		String level         = StringUtils.trimToEmpty(options.getISPWServerLevel()).toUpperCase();
		String componentType = StringUtils.trimToEmpty(options.getISPWcomponentType()).toUpperCase();
		String downloadAll = StringUtils.trimToEmpty(options.getISPWDownloadAll()).toLowerCase();
		String downloadIncl = StringUtils.trimToEmpty(options.getISPWDownloadIncl()).toLowerCase();
		String downloadWithCompileOnly = StringUtils.trimToEmpty(options.getISPWDownloadWithCompileOnly()).toLowerCase();
		IspwSession ispwSession = null;
		File folderJson = this.getTTTJsonLocation();

		File programListFile = new File(folderJson,"changedPrograms.json");
		// The previous program list is deleted at the start. A stale list cannot survive this run,
		// because the finally block writes a new one even when the run fails.
		if (programListFile.exists())
		{
			m_logger.info("Deleting the obsolete file "+programListFile.toString());
			programListFile.delete();
		}
		
		try
		{
			downloadStartTime = System.currentTimeMillis();
			
			ispwSession = init(authArgs, connectionArgs, runtimeConfig);

			char ctype = 'A';

			// Accept "RELEASE" or 1 for a release ('R') and "SET" or 2 for a set ('S'); anything else keeps the default type 'A'
			if ("RELEASE".equalsIgnoreCase(containerType) || "1".equalsIgnoreCase(containerType)) {
				ctype = 'R';
			} else if ("SET".equalsIgnoreCase(containerType) || "2".equalsIgnoreCase(containerType)) {
				ctype = 'S';
			}
			
			// Unless downloadAll is "true", local files that are no longer in the container are
			// deleted and unchanged files are skipped.
			boolean deleteRemoved = !Boolean.parseBoolean(downloadAll);
			downloadFilteredTasks(ctype, containerName, ispwSession, targetFolder, level, componentType, deleteRemoved, downloadIncl, downloadWithCompileOnly);
			
			downloadEndTime = System.currentTimeMillis();
			m_logger.info(Messages.bind(Messages.msg_total_downloaded_files, NumberUtils.getDisplayNumber(totalDownloadedFiles)));
			Stopwatch.logElapsedTime(m_logger, Messages.msg_total_processing_time, downloadEndTime - downloadStartTime);
		}
		catch (IspwException e)
		{
			m_logger.error(Messages.bind(Messages.msg_ispw_error_download_file, e.getErrltxt(), e.getErrcode()));
			throw e;
		}
		catch (Throwable x)
		{
			
			m_logger.error(x.getMessage(),x);
			throw x;
		}
		finally
		{
			// The list is written even after an error, so it holds the programs recorded up to
			// that point.
			String jsonString = programList.toString();
			m_logger.debug(jsonString);
			programListFile = new File(folderJson,"changedPrograms.json");
			m_logger.info("Saving the program list to "+programListFile.toString());
			
			FileUtils.writeFile(programListFile, jsonString);
			
			// Logoff happens only if init returned. A failure in connecting leaves the session
			// null.
			if (ispwSession != null)
			{
				ispwSession.logoff();
			}
		}
		return 0;
	}
    
    /**
     * Downloads a level based on input from the command line
     *
     * @param options  options for download such as Application Name, Stream, Level etc.
     * @param authArgs  authentication information for the host connection
     * @param connectionArgs  connection information for Enterprise Connect Server to retrieve files
     * @param targetFolder  The folder where the files will be downloaded. 
     * 
     * @throws Exception
     */
	public int doDownload(OptionProcessorHs options, CliAuthenticationArguments authArgs,  CliConnectionArguments connectionArgs,  File targetFolder) throws Exception  
	{  
		String stream        = StringUtils.trimToEmpty(options.getISPWServerStream()).toUpperCase();
		String application   = StringUtils.trimToEmpty(options.getISPWServerApp()).toUpperCase();
		String level         = StringUtils.trimToEmpty(options.getISPWServerLevel()).toUpperCase();
		int levelOption      = options.getISPWLevelOption();
		filterFiles   		 = options.getISPWfilterFiles();
		filterFolders        = options.getISPWfilterFolders();
		String componentType = StringUtils.trimToEmpty(options.getISPWcomponentType()).toUpperCase(); 
		String folderName	 = StringUtils.trimToEmpty(options.getISPWfolderName());
		String runtimeConfig = StringUtils.trimToEmpty(options.getISPWServerConfig());
		String downloadAll   = StringUtils.trimToEmpty(options.getISPWDownloadAll());
		String downloadIncl  = StringUtils.trimToEmpty(options.getISPWDownloadIncl());		
		String downloadWithCompileOnly = StringUtils.trimToEmpty(options.getISPWDownloadWithCompileOnly());
		char histFlag 		 = 'I';
		String crelPath      = WILDCARD;
		IspwSession ispwSession = null;
		File folderJson = this.getTTTJsonLocation();

		File programListFile = new File(folderJson,"changedPrograms.json");
		if (programListFile.exists())
		{
			m_logger.info("Deleting the obsolete file "+programListFile.toString());
			programListFile.delete();
		}
		
		try 
		{
			downloadStartTime = System.currentTimeMillis();
			ispwSession = init(authArgs, connectionArgs, runtimeConfig);

			List<AL> allLevels = getAllLevel(ispwSession, application, stream);
			String prodLevel = getProductionLevel(allLevels);
			
			// When the user is using the default behavior of downloading only the level that is specified, if the level requested is not production then we need to search all levels.
			if (levelOption == SELECTED_LEVEL_ONLY && !level.equalsIgnoreCase(prodLevel)) {
				// 'N' is sent when only the selected level is wanted and it is not production. It
				// is also sent when no production level was found, because equalsIgnoreCase(null)
				// is false.
				histFlag = 'N';
			}
			
			ArrayList<CVLR> downloadCvlrs = new ArrayList<CVLR>();
			
			//User filtered folder downloads
			if (filterFolders) { 
				//For every filter folder, ensure the folder appears in CVLR searches of the production level of the specified application and stream.
				List<CVLR> topLevelFolders = getComponents(ispwSession, application, stream, prodLevel, FOLDER_TYPE, EMPTY_STRING, histFlag, EMPTY_STRING);
				
				ArrayList<CVLR> componentCvlrs = null;
				
				//User filtered folder and component downloads
				if (!componentType.isEmpty()) {
					StringTokenizer componentTokenizer = new StringTokenizer(componentType,TOKEN_DELIM);
					
					//For each specified component type, get component CVLRs from the server and drop those that are folders or have a relative path.
					while(componentTokenizer.hasMoreTokens()) {
						
						String token = componentTokenizer.nextToken();
						
						if (!typeCount.containsKey(token)) {
							typeCount.put(token.toUpperCase(), 0);
						}
						
						componentCvlrs =  getComponents(ispwSession, application, stream, level, token, EMPTY_STRING, histFlag, crelPath);
						// Components that are folders, or that sit in a folder, come in through
						// the per-folder queries below. Dropping them here leaves only components
						// without a relative path, so nothing is listed twice. removeAll depends
						// on CVLR equality.
						componentCvlrs.removeAll(isolateFolderComponents(componentCvlrs));
						downloadCvlrs.addAll(componentCvlrs);
					}
				} else {
					componentCvlrs =  getComponents(ispwSession, application, stream, level, componentType, EMPTY_STRING, histFlag, crelPath);
					componentCvlrs.removeAll(isolateFolderComponents(componentCvlrs));
					downloadCvlrs.addAll(componentCvlrs);
				}
				
				StringTokenizer folderTokenizer = new StringTokenizer(folderName,TOKEN_DELIM);
				
				//For each specified folder name, validate the existence of the folder on the server and include the folder in the download list.
				while (folderTokenizer.hasMoreTokens()) {
				
					String token = folderTokenizer.nextToken();
					
					//Get folder CVLRs corresponding to the input folder names only if the input folder names exist in the retrieved list of folder CVLRs.
					if (isInCvlrList(token, topLevelFolders)) { 
						if (!folderCount.containsKey(token)) {
							folderCount.put(token, 0);
						}						
						ArrayList<CVLR> folderCvlrs = getComponents(ispwSession, application, stream, level, EMPTY_STRING, token, histFlag, crelPath);
						downloadCvlrs.addAll(folderCvlrs);
					//Display a console message informing the user that their filtered folder input does not exist and will therefore not be downloaded.
					} else {
						m_logger.error(Messages.bind(Messages.msg_filtered_folders_not_found, token));
					}
				 }
			//User filtered component download
			} else if (filterFiles && StringUtils.isNotBlank(componentType)) {
				//For each specified component type, get component CVLRs from the server
				StringTokenizer componentTokenizer = new StringTokenizer(componentType,TOKEN_DELIM);
				while(componentTokenizer.hasMoreTokens()) {
					
					String token = componentTokenizer.nextToken();
					if (!typeCount.containsKey(token)) {
						typeCount.put(token.toUpperCase(), 0);
					}
					ArrayList<CVLR> filteredCvlrs = getComponents(ispwSession, application, stream, level, token, EMPTY_STRING, histFlag, crelPath);
					downloadCvlrs.addAll(filteredCvlrs);
				}		
			//Default download
			} else {
				ArrayList<CVLR> filteredCvlrs = getComponents(ispwSession, application, stream, level, EMPTY_STRING, EMPTY_STRING, histFlag, crelPath);
				downloadCvlrs.addAll(filteredCvlrs);
			}

			if (!Boolean.parseBoolean(downloadAll)) {
				synchronizeWorkspaceWithFilter(targetFolder, downloadCvlrs, folderName);
			} 
			downloadFilteredCvlrs(ispwSession, downloadCvlrs, targetFolder, folderName, downloadIncl, downloadWithCompileOnly, allLevels);
						
			// Type counts rise only through findRelativePath for components with no relative path.
			// A requested type with a count of zero is reported as an error. For folders, a zero
			// count is only written at debug level.
			if (filterFiles) {
				
				Iterator<String> it = typeCount.keySet().iterator();
				
				while(it.hasNext()) {
					String key = it.next();
					int count = typeCount.get(key);
					if (count == 0) {
						m_logger.error(Messages.bind(Messages.msg_filtered_components_not_found, key));
					}
				}		
			}
			
			if (filterFolders) {
				Iterator<String> it = folderCount.keySet().iterator();
				while(it.hasNext()) {
					String key = it.next();
					int count = folderCount.get(key);
					if (count == 0) {						
						m_logger.debug(Messages.bind(Messages.msg_filtered_folders_empty, key));	
					}
				}
			}
			
			downloadEndTime = System.currentTimeMillis();
			m_logger.info(Messages.bind(Messages.msg_total_downloaded_files, NumberUtils.getDisplayNumber(totalDownloadedFiles)));
			Stopwatch.logElapsedTime(m_logger, Messages.msg_total_processing_time, downloadEndTime - downloadStartTime);
		}
		catch (IspwException e)
		{
			m_logger.error(Messages.bind(Messages.msg_ispw_error_download_file,e.getErrltxt(),e.getErrcode()));
			throw e;
		}
		catch (Throwable x)
		{
			
			m_logger.error(x.getMessage(),x);
			throw x;
		}
		finally
		{
			String jsonString = programList.toString();
			m_logger.debug(jsonString);
			programListFile = new File(folderJson,"changedPrograms.json");
			m_logger.info("Saving the program list to "+programListFile.toString());
			
			FileUtils.writeFile(programListFile, jsonString);
			
			if (ispwSession != null)
			{
				ispwSession.logoff();
			}
		}
		return 0;
	}

	/**
	 * This routine returns true if the given name is contained in the list of componentVersionLevelRecords.
	 * The search is performed exclusively on the mname element.
	 * @param name The name as a string.
	 * @param cvlrs A list of componentVersionLevelRecords.
	 * @return true for a match. false if no match is found.
	 */
	protected boolean isInCvlrList(String name, List<CVLR> cvlrs) {
			
		boolean valid = false;
		
		if (cvlrs != null) {
		
			for (CVLR cvlr: cvlrs) {
				String cvlrName = cvlr.getMname().trim();
				if (name.equals(cvlrName)) {	
					valid = true;
				} 
			}
			
			return valid;
		}
		
		return valid;

	}
	
	/**
	 * Increments the value (count) associated with the passed in key, if the key is present in the Map.
	 * @param mapCount The Map holding the counts.
	 * @param key The key whose count is incremented.
	 */
	private void recountMap(Map<String,Integer> mapCount, String key) {
		
		if (mapCount.containsKey(key)) {
				int count = mapCount.get(key);
				count++;
				mapCount.put(key, count);	
		}
		
	}
	
	/**
	 * Returns the folder name as a string if the relative path starts with one of the folder names.
	 * @param folderNames A delimited string of folder names.
	 * @param relPath The relative path of the server file.
	 * @return The last folder name that matches the high order string of the relative path, or an empty string.
	 */
	private String includeFolder(String folderNames, String relPath) {
			
		String matchedFolder = EMPTY_STRING;
		StringTokenizer tokenizer = new StringTokenizer(folderNames, TOKEN_DELIM);
		
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			// This is a plain prefix match, so "SRC" also matches "SRC2/x". The last matching
			// token wins: for "A,AB" and "AB/x" the result is "AB", and for "AB,A" it is "A". With
			// no match the result is empty. folderNames must not be null here.
			if (relPath.startsWith(token)) {
				matchedFolder = token;
			}		
		}
		
		return matchedFolder;
		
	}
	
	/**
	 * Filters the task records by level, component type, state and version, optionally adds their include impacts,
	 * and downloads the remaining ones into the target folder.
	 * @param session The ISPW Host session.
	 * @param tslrs Server objects to be downloaded.
	 * @param targetFolder The output folder location.
	 * @param level The level 
	 * @param componentType The abbreviated component type
	 * @param deleteRemoved Whether local files no longer on the server are deleted
	 * @param downloadIncl The state set by the user
	 * @param downloadWithCompileOnly The state set by the user
	 * @return The list of tslrs downloaded.
	 */
	public ArrayList<TSLR> downloadFilteredTslrs(IspwSession session, ArrayList<TSLR> tslrs, File targetFolder, String level, String componentType, boolean deleteRemoved, String downloadIncl, String downloadWithCompileOnly)
	{
		ArrayList<TSLR> tslrsNotToDownload = new ArrayList<TSLR>();
		ArrayList<TSLR> impacts = new ArrayList<TSLR>();
		HashMap<String, Integer> downloaded = new HashMap<String,Integer>();

		for (TSLR tslr : tslrs)
		{
			String application = StringUtils.trimToEmpty(tslr.getApplid());
			String stream = StringUtils.trimToEmpty(tslr.getStrmname());				
			String mname   	   = StringUtils.trimToEmpty(tslr.getMname());
			String mtype       = StringUtils.trimToEmpty(tslr.getMtype());
			String mclass      = StringUtils.trimToEmpty(tslr.getMclas());
			String currentLevel= StringUtils.trimToEmpty(tslr.getClvl());
			String memenv 	   = StringUtils.trimToEmpty(tslr.getMembenv());
			char   inactive 	   = tslr.getInactflg();					
			String key = mname+"."+mtype;
			Integer version = new Integer(tslr.getIntver());
			
			// The filters are checked in this order: level, component type, inactive flag 'Y',
			// environment "GONE", and then a non-PDS storage type in environment "TEST". The first
			// match excludes the record. Only records that pass all of them reach the version
			// check keyed by "mname.mtype".
			if (!StringUtils.isBlank(level)  && !StringUtils.trimToEmpty(level).equalsIgnoreCase(currentLevel))
			{
				tslrsNotToDownload.add(tslr);
			}
			else if (!StringUtils.isBlank(componentType)  && !StringUtils.trimToEmpty(componentType).equalsIgnoreCase(mtype))
			{
				tslrsNotToDownload.add(tslr);
			}
			else if ('Y' == inactive)
			{
				tslrsNotToDownload.add(tslr);
			} else if ("GONE".equalsIgnoreCase(memenv)) {
				tslrsNotToDownload.add(tslr);
			} else 
			{				
				String storageType = componentUtils.getStorageType(application, stream, mtype, mclass, currentLevel);	
				if (!"PDS".equals(storageType) && "TEST".equals(memenv))
				{
					tslrsNotToDownload.add(tslr);
				} 
				else if (downloaded.containsKey(key)) 
				{
					//if the same or a newer version of the file is already downloaded don't download it again
					Integer downloadedVersion = downloaded.get(key);
					// A record is skipped when a version greater than or equal to its own is
					// already recorded under the same "mname.mtype" key. For example, with
					// PROG1.COB at version 3 already recorded, version 2 is skipped and version 4
					// replaces it.
					if (downloadedVersion.intValue()>= version.intValue()) {
						tslrsNotToDownload.add(tslr);
					} else  {
						downloaded.put(key, version);
					
						if (Boolean.parseBoolean(downloadIncl)) {
							ArrayList<TSLR> impacts1 = getInclImpact(tslr, session);
							// The included components are recorded in downloaded, so later records
							// with the same name and type are compared against them instead of
							// being added again.
							for (TSLR copyTslr : impacts1) {
								mname = StringUtils.trimToEmpty(copyTslr.getMname());
								mtype = StringUtils.trimToEmpty(copyTslr.getMtype());
								key = mname+"."+mtype;
								version = new Integer(copyTslr.getIntver());
								downloaded.put(key, version);
							}
						
							impacts.addAll(impacts1);
						}
					}
				}  else  {
					downloaded.put(key, version);
				
					if (Boolean.parseBoolean(downloadIncl)) {
						ArrayList<TSLR> impacts1 = getInclImpact(tslr, session);
						for (TSLR copyTslr : impacts1) {
							mname = StringUtils.trimToEmpty(copyTslr.getMname());
							mtype = StringUtils.trimToEmpty(copyTslr.getMtype());
							key = mname+"."+mtype;
							version = new Integer(copyTslr.getIntver());
							downloaded.put(key, version);
						}
					
						impacts.addAll(impacts1);
					}
				}
			}
		}
		
		// Impacts are added before removeAll runs, so an impact equal to an excluded record is
		// removed as well.
		if (Boolean.parseBoolean(downloadIncl)) {
			tslrs.addAll(impacts);
		}
		
		tslrs.removeAll(tslrsNotToDownload);
		
		// Programs are recorded before synchronizeWorkspaceWithFilter drops the unchanged records.
		// The saved program list therefore contains every record that passed the filters, not only
		// the ones downloaded. The CVLR path records only what it actually downloads.
		for(TSLR tslr : tslrs) 
		{
			addProgram(tslr);
		}
		
		//At this point we know all the files we need to download so we can delete files that need to be deleted
		if (deleteRemoved) {
			synchronizeWorkspaceWithFilter(targetFolder, tslrs, null);
		}
		
		for (TSLR tslr : tslrs)
		{
			String storageType = componentUtils.getStorageType(tslr.getApplid().trim(), tslr.getStrmname().trim(), 
			tslr.getMtype().trim(), tslr.getMclas().trim(), tslr.getClvl().trim());
			String filePath = findRelativePath(tslr, storageType, null);
			String modifiedDateTime = findModifiedDateTime(tslr);
			
			createIfNotExist(targetFolder, filePath, modifiedDateTime);
			downloadFile(session, tslr, targetFolder.getAbsolutePath() +File.separator+filePath);
		}
		
		return tslrs;
	}


	/**
	 * Downloads the given component records into the target folder, optionally adding their include impacts,
	 * and creates the local directories for folder components.
	 * @param session The ISPW Host session.
	 * @param filteredCvlrs Server objects to be downloaded.
	 * @param targetFolder The output folder location.
	 * @param folderNames The delimited folder names used for filtering.
	 * @param downloadIncl The state set by the user
	 * @param downloadWithCompileOnly The state set by the user
	 * @param allLevels The levels of the application.
	 */
	public void downloadFilteredCvlrs(IspwSession session, ArrayList<CVLR> filteredCvlrs, File targetFolder, String folderNames, String downloadIncl, String downloadWithCompileOnly, List<AL> allLevels) throws IOException
	{
		// Impacts are gathered before the download loop so they are downloaded in the same pass.
		// getImpactCvlr returns null on a server error, and the null check in the loop skips those
		// entries.
		if (Boolean.parseBoolean(downloadIncl))
		{
			ArrayList<CVLR> impacts = new ArrayList<CVLR>();
			for (CVLR cvlr: filteredCvlrs) 
			{
				impacts.addAll(getInclImpacts(cvlr, session));
			}
			
			filteredCvlrs.addAll(impacts);
		}
		
		for(CVLR cvlr : filteredCvlrs)
		{
			if (cvlr == null) {
				continue;
			}
			
			// Skip this file if this is compile only and the compile option not specified
			if (cvlr.getAction()=='C') {
				if (!Boolean.parseBoolean(downloadWithCompileOnly)) {
					continue;		
				} 
				// if this is compile only, the option to download compile only items is set and the environment is not Production, look up the matching record in the other levels.
				if (!"PROD".equals(StringUtils.trimToEmpty(cvlr.getMembenv()))) {
					cvlr = componentUtils.findCVLRForCompileOnly(cvlr, allLevels);
					if (cvlr == null) {
						continue;
					}
				}
			} 
			
			String updateDate = findModifiedDateTime(cvlr);
			String mtype = StringUtils.trimToEmpty(cvlr.getMtype());
			
			//Only download if the mType is not FLDR.
			if (!mtype.equalsIgnoreCase(FOLDER_TYPE)) {
				
				String filePath = findRelativePath(cvlr, null, folderNames);
				createIfNotExist(targetFolder, filePath, updateDate);
				downloadFile(session, cvlr, targetFolder.getPath()+File.separator+filePath);
				addProgram(cvlr);
				
			} else if (mtype.equalsIgnoreCase(FOLDER_TYPE)){
				//Folders are created locally; when filtering by folder, only folders
				//whose relative path starts with one of the requested folders are created.
								
				if (!filterFolders) 
				{
					// The relative path is trimmed and the name appended with no separator in
					// between, so the relative path must end in a slash. For example, "APP" +
					// separator + "SRC/" + "SUB" gives "APP\SRC\SUB" once createIfNotExist has
					// normalized it.
					String filePath = cvlr.getApplid()+File.separator+cvlr.getCrelpath().trim()+cvlr.getMname();					
					createIfNotExist(targetFolder, filePath, updateDate);
				} 
				else 
				{
					String relPath = StringUtils.trimToEmpty(cvlr.getCrelpath().trim());
					String includeFolder = includeFolder(folderNames, relPath);
					// When filtering by folder, a folder component is created only if its relative
					// path starts with one of the requested folder names.
					if (StringUtils.isNotBlank(includeFolder) ) 
					{ 
						String filePath = cvlr.getApplid()+File.separator+cvlr.getCrelpath().trim()+cvlr.getMname();
						createIfNotExist(targetFolder, filePath, updateDate);
					}
				}
			}
		}
	}
	
	/**
	 * Creates only missing filePath specific directories and logs each created directory once.
	 * Sets the modified date of the folder to match the modified date of the object on the server.
	 * @param targetFolder specified output directory. 
	 * @param filePath A specific filePath on the server.
	 * @param modifiedDateTime The object's modified date/time
	 */
	private void createIfNotExist(File targetFolder, String filePath, String modifiedDateTime)
	{
		//Make sure we only return one or zero separator for path
		String cleanFilePath = StringUtils.trimToEmpty(filePath);
		// Only one trailing separator is removed. Forward and back slashes are then turned into
		// File.separator, so server paths work on any platform.
		if (cleanFilePath.endsWith(File.separator))
		{
			cleanFilePath = cleanFilePath.substring(0, cleanFilePath.length()-1);
		}
		cleanFilePath = cleanFilePath.replaceAll(SLASHES_REGEX,Matcher.quoteReplacement(File.separator));
		
		try
		{
			//Check if the folder file exists before creating it.
			File existingFile = new File (targetFolder, cleanFilePath);
			// An existing directory is not created again; only its time is updated to the server
			// time.
			if(!existingFile.exists())
			{

				File createdFile = FileUtils.createDirectory(targetFolder, cleanFilePath);
				//Set the modified date of the folder to match the server object directories modified dates
				changeFileTime(createdFile.getAbsolutePath(), modifiedDateTime);
				//cache the created folder paths so each one is logged only once
				if (!foldersCreated.contains(cleanFilePath))
				{
					foldersCreated.add(cleanFilePath);
					// The target folder is added in front only when the path does not already
					// contain it, so the logged path shows the target folder once.
					if (!cleanFilePath.contains(targetFolder.getPath()))
					{
						
						cleanFilePath = targetFolder.getPath()+File.separator+cleanFilePath;
					}
					cleanFilePath = cleanFilePath.replaceAll(SLASHES_REGEX,Matcher.quoteReplacement(File.separator));
					m_logger.info(Messages.bind(Messages.msg_create_dir_success, cleanFilePath));
				}
			} 
			else 
			{
				changeFileTime(existingFile.getAbsolutePath(), modifiedDateTime);
			}
		}
		catch(Throwable x)
		{
			m_logger.error(x.getMessage(), x);
		}
	}
	
	/**
	 * Returns the components of the passed in componentCvlrs ArrayList that are folders or have a relative path.
	 * @param componentCvlrs ISPW component objects.
	 * @return List of folder CVLRs and CVLRs with a relative path.
	 */
	public ArrayList<CVLR> isolateFolderComponents(ArrayList<CVLR> componentCvlrs) {

		ArrayList<CVLR> folderCvlrs = new ArrayList<CVLR>();
		
		for (CVLR cvlr : componentCvlrs) {

			if(!cvlr.getCrelpath().trim().isEmpty() || cvlr.getMtype().trim().equalsIgnoreCase(FOLDER_TYPE)) {
				
				folderCvlrs.add(cvlr);
				
			}
			
		}
		
		return folderCvlrs;
	}
	
    /**
     * Retrieves the production level of an application, which is the level without a next level.
     *
     * @param session Host session.
     * @param application The application.
     * @param stream The stream.
     * @throws IspwException
     * 
     */
	public String getProductionLevel(IspwSession session, String application, String stream) throws IspwException
	{
		ArrayList<AL> appLevels = session.applicationLevelList(application, stream, WILDCARD);
		String prodLevel = null;
		for (AL appLevel : appLevels)
		{
			// The production level is the first entry whose getWllnlvl() is blank. If there is
			// none, the result is null.
			if (appLevel.getWllnlvl().trim().length() <= 0)
			{
				prodLevel = appLevel.getWlllvl().trim();
				break;
			}
		}
		
		return prodLevel;
	}
	

	public List<AL> getAllLevel(IspwSession session, String application, String stream) throws IspwException
	{
		return session.applicationLevelList(application, stream, WILDCARD);
	}
	
	public String getProductionLevel(List<AL> appLevels)
	{
		String prodLevel = null;
		for (AL appLevel : appLevels)
		{
			// This has the same rule as the session-based overload above, applied to a list that
			// has already been fetched.
			if (appLevel.getWllnlvl().trim().length() <= 0)
			{
				prodLevel = appLevel.getWlllvl().trim();
				break;
			}
		}
		
		return prodLevel;
	}

    /**
     * Retrieves a list of CVLRs from the host according to the supplied arguments of stream, application, and level, as well as the option indicating whether only the
     * supplied level is to be searched.
     *
     * @param session Host session.
     * @param application Application of which to retrieve the CVLRs.
     * @param stream Stream of which to retrieve the CVLRs.
     * @param level Level of which to retrieve the CVLRs.
     * @param componentType Component type of which to retrieve the CVLRs.
     * @param folderName Folder of which to retrieve the CVLRs; used only when no component type is given.
     * @param histFlag The history flag sent to the server.
     * @param relPath The relative path sent to the server.
     * 
     * @throws IspwException
     */
	public ArrayList<CVLR> getComponents(IspwSession session, String application, String stream, String level, String componentType, String folderName, char histFlag, String relPath) throws IspwException
	{
		ArrayList<CVLR> cvlrs = null;
		CVLI cvli = new CVLI();
		
		//If a folderName is provided without a component type, search for all subfolders and files based on the folder name.
		if (!folderName.isEmpty() && componentType.isEmpty()){
			
			// The folder name is used only when no component type is given. It then replaces the
			// relPath argument.
			relPath = folderName+FORWARD_SLASH+WILDCARD;
		}
		
		cvli.setApplid(application);
		cvli.setStrmname(stream);
		cvli.setSlvl(level);
		cvli.setMtype(componentType);
		cvli.setHistflag(histFlag);
		cvli.setCrelpath(relPath);		

		cvlrs = session.componentVersionsFromLevel(cvli);			
		
		return cvlrs;
	}

    /**
     * Downloads an ISPW component to the targetFolder location.
     *
     * @param ispwSession Host session.
     * @param taskId The task id of the component.
     * @param mname The component name.
     * @param mtype The component type.
     * @param dateTime The modified date/time applied to the downloaded file.
     * @param targetFolder The folder where the file is downloaded.
     */
	public void downloadFile(IspwSession ispwSession, byte[] taskId, String mname, String mtype, String dateTime, String targetFolder)
	{
		String trimmedMname = StringUtils.trimToEmpty(mname);
		String downloadPath = null;
		try
		{	
			TSCTandCVE1 theTSCTandCVE1 = new TSCTandCVE1();
			TSGI theTSGI = new TSGI();
			theTSGI.setPopt("B");
			theTSGI.setTaskid(taskId);					
			ispwSession.taskGetProcn(theTSGI, theTSCTandCVE1);

			TSCT theTSCT = theTSCTandCVE1.theTSCT;
			if (theTSCT != null)
			{
				boolean binary  = componentUtils.isBinary(mtype);
				downloadPath = targetFolder;
				if(!downloadPath.endsWith(File.separator)) {
					downloadPath  = downloadPath+File.separator;
				}
				downloadPath = downloadPath+trimmedMname;
				String fileExtension = componentUtils.getPysicalFileExtension(mtype);
				//Check against the mname and not downloadPath, since the path may contain dots in folder names
				if (!trimmedMname.contains(".") && !fileExtension.isEmpty()) 
				{
					downloadPath = downloadPath.concat("."+fileExtension);
				}
				CTQI ctqi = new CTQI();
				
				// Operation "B" takes the else branch of createCTQI, so the host is the source and
				// the local file is the target.
				createCTQI("B", downloadPath, binary, ctqi, theTSCT);
					
				String displayablePath = downloadPath.replace(FORWARD_SLASH, File.separator);			
				m_logger.info(Messages.bind(Messages.msg_downloading_ispw_file, displayablePath));			
				ispwSession.transportRequestN(ctqi, theTSCT.getSrvraddr().trim(), theTSCT.getSrvrsock(), theTSCT.getSrvrtls());
				
				// A file is counted only after transportRequestN returns without throwing.
				totalDownloadedFiles++;
				changeFileTime(downloadPath, dateTime);	
			} 
			else
			{
				m_logger.error(Messages.bind(Messages.msg_ispw_error_component_not_found,trimmedMname));
				
			}
		}
		catch (IspwException e)
		{
			m_logger.error(Messages.bind(Messages.msg_ispw_error_component_transport,e.getErrltxt().trim(),e.getErrcode()));
			handleDownloadException(downloadPath, e);
		}
	}
	
	protected void handleDownloadException(String downloadPath, IspwException ispwException) {
		
		// Only this exact error id and code pair removes the local file. Any other transport error
		// leaves the file in place.
		if ("636".equals(ispwException.getErrid()) && "00081110".equals(ispwException.getErrcode())) {
			try {
				Files.delete(Paths.get(downloadPath));
			} catch (IOException e) {
				m_logger.error("Failed to delete local file for member that did not exist", e);
			}
			
		}
	}

    /**
     * Downloads an ISPW task component to the targetFolder location.
     *
     * @param ispwSession Host session.
     * @param tslr The task record of the component.
     * @param targetFolder The folder where the file is downloaded.
     */
	public void downloadFile(IspwSession ispwSession, TSLR tslr, String targetFolder)
	{
		this.downloadFile(ispwSession, tslr.getTaskid(), tslr.getMname(), tslr.getMtype(), findModifiedDateTime(tslr), targetFolder);
	}
	

	public void downloadFile(IspwSession ispwSession, CVLR cvlr, String targetFolder)
	{
		this.downloadFile(ispwSession, cvlr.getTaskid(), cvlr.getMname(),cvlr.getMtype(), findModifiedDateTime(cvlr), targetFolder);
	}
	/**
	 * This process creates the CTQI for the server.
	 * @param operation A string representation of type of CTQI interaction.
	 * @param componentName
	 * @param binary
	 * @param ctqi
	 * @param tsct
	 */
	public void createCTQI(String operation, String componentName, boolean binary, CTQI ctqi, TSCT tsct)
	{
		//building CTQ
		ctqi.setCtqcompt(tsct.getCtqcompt());
		ctqi.setCtreqtyp(tsct.getCtreqtyp());
		ctqi.setSectoken(tsct.getSectoken());
		//Label code used for the local side of text transfers.
		char eightCode = '8';
		// With "P" the local file is the source and the host entry is the target. Any other
		// operation reverses the two sides. Binary transfers use format 'B' with a blank label
		// code, and text transfers use 'T' with '8'.
		if (operation.compareTo("P")==0)
		{
			ctqi.setTctsrvnm(tsct.getCtsrvnm());
			ctqi.setTwlbcode(tsct.getCtlbcode());
			ctqi.setTwlbdfmt(tsct.getCtlbdfmt());
			ctqi.setTwlbtype(tsct.getCtlbtype());
			ctqi.setTwlbname(tsct.getCtlbname());
			ctqi.setTstorkey(tsct.getStorkey());
			//local source side (componentName is the local file)
			ctqi.setSctsrvnm("LOCAL");
			ctqi.setSwlbcode(binary?' ':eightCode);
			ctqi.setSwlbdfmt(binary?'B':'T');
			ctqi.setSwlbtype("HFS");
			ctqi.setSwlbname(componentName.trim());
			ctqi.setSstorkey(" ");
		}
		else
		{
			ctqi.setSctsrvnm(tsct.getCtsrvnm());
			ctqi.setSwlbcode(tsct.getCtlbcode());
			ctqi.setSwlbdfmt(tsct.getCtlbdfmt());
			ctqi.setSwlbtype(tsct.getCtlbtype());
			ctqi.setSwlbname(tsct.getCtlbname());
			ctqi.setSstorkey(tsct.getStorkey());
			//local target side (componentName is the local file)
			ctqi.setTctsrvnm("LOCAL");
			ctqi.setTwlbcode(binary?' ':eightCode);
			ctqi.setTwlbdfmt(binary?'B':'T');
			ctqi.setTwlbtype("HFS");
			ctqi.setTwlbname(componentName.trim());
			ctqi.setTstorkey(" ");
		}
	}
	
	/**
	 * Synchronizes the workspace with the remote server when filtering the download.
	 * @param targetFolder
	 * @param filteredComponents
	 * @param folderNames The delimited folder names used for filtering.
	 */
	protected void synchronizeWorkspaceWithFilter(File targetFolder, ArrayList<?> filteredComponents, String folderNames)
	{
		HashMap<String, File> filesToDelete = new HashMap<String,File>();
		ArrayList<Object> componentsNotUpdated = new ArrayList<Object>();
		ArrayList<String> applications = new ArrayList<String>();
		for (Object obj : filteredComponents)
		{
			if (obj instanceof CVLR)
			{
				CVLR cvlr = (CVLR)obj;
				if(!applications.contains(cvlr.getApplid())) {
					applications.add(cvlr.getApplid());
				}
			}
			else if (obj instanceof TSLR) 
			{
				TSLR tslr = (TSLR)obj;
				if (!applications.contains(tslr.getApplid())) {
					applications.add(tslr.getApplid());
				}
			}
		}
		
		// Only the directories of applications that appear in the component list are scanned. An
		// empty list deletes nothing, and files of other applications under the target are never
		// touched.
		for (String app : applications) {
			getAllFilesInTargetFolder(filesToDelete, new File(targetFolder.getAbsolutePath()+File.separator+app));
		}
		
		for (Object obj : filteredComponents)
		{
			String filePath = findAbsoluteFilePath(obj, targetFolder, folderNames);
			
			// The key removed here must match the map key built in getAllFilesInTargetFolder. Both
			// use the absolute path with every slash turned into File.separator. For example,
			// target "C:\ws", application "APP", an empty relative path and mname "PROG1" with
			// extension "cbl" give "C:\ws\APP\MF_Source\PROG1.cbl". Any file still in the map
			// after this loop is deleted.
			filesToDelete.keySet().remove(filePath);
			if (!hasSourceBeenUpdated(filePath, obj))
			{
				componentsNotUpdated.add(obj);
			}
		}
		
		if(filesToDelete.size() > 0) {
			m_logger.info(NLS.bind(Messages.msg_ispw_marked_for_deletion, filesToDelete.size()));
		}
		for(String path : filesToDelete.keySet())
		{
			m_logger.info(NLS.bind(Messages.msg_ispw_deleting, path));
			filesToDelete.get(path).delete();
		}
		
		
		// This runs after the file deletions so that directories emptied by them are removed too.
		// It also runs after findAbsoluteFilePath has filled foldersNotToDelete for this list.
		for (String app : applications) {
			deleteEmptyDirectories(new File(targetFolder.getAbsolutePath() + File.separator + app));
		}
		// The "no changes" message needs a non-empty list in which every component was left
		// unchanged. An empty filter result logs nothing.
		if (!filteredComponents.isEmpty() && filteredComponents.size() == componentsNotUpdated.size())
		{
			m_logger.info(Messages.msg_ispw_no_changes);
		}
		// Removing the unchanged components from the caller's own list is what keeps them from
		// being downloaded again. Every caller runs this before its download loop and downloads
		// only what is left. When downloadAll is true this method is not called, so every
		// component is downloaded.
		filteredComponents.removeAll(componentsNotUpdated);
	}
	
	/**
	 * Recursive method to accumulate all files in the target folder
	 * 
	 * @param filesInSystem
	 * @param targetFolder
	 */
	protected void getAllFilesInTargetFolder(HashMap<String, File> filesInSystem, File targetFolder) {
		// listFiles returns null for a path that does not exist or is not a directory, so an
		// application with no local directory adds nothing.
		File[] fList = targetFolder.listFiles();
		if (fList != null)
		{
			for (File file : fList)
			{
				if (file.isFile()) 
				{
					filesInSystem.put(file.getAbsolutePath().replaceAll(SLASHES_REGEX,Matcher.quoteReplacement(File.separator)), file);
				} 
				else if (file.isDirectory())
				{
					getAllFilesInTargetFolder(filesInSystem, file);
				}
			}
		}
		else
		{
			return;
		}
	}
	
	/**
	 * Check each child directory for child files and directories, then remove any that are empty  
	 * 
	 * @param targetFolder
	 */
	protected void deleteEmptyDirectories(File targetFolder) 
	{
		if (targetFolder != null && targetFolder.isDirectory())
		{
			File[] fList = targetFolder.listFiles();
			// Directories listed in foldersNotToDelete are kept even when empty, because they
			// match folders on the server.
			if (fList.length == 0 && !foldersNotToDelete.contains(targetFolder.getAbsolutePath()))
			{
				targetFolder.delete();
			}
			else
			{
				for (File file : fList)
				{
					if (file.isDirectory())
					{
						deleteEmptyDirectories(file);
					}
				}
			}
			// Directories are listed a second time after the recursion, so a parent whose only
			// children were empty directories is deleted in the same pass.
			fList = targetFolder.listFiles();
			if (fList != null)
			{
				if (fList.length == 0 && !foldersNotToDelete.contains(targetFolder.getAbsolutePath())) 
				{
					targetFolder.delete();
				}
			}
		}
	}
	
	
	/**
	 * Retrieves the relative path of the host connector server component file.
	 * @param obj A component object.
	 * @param storageType HFS or PDS member.
	 * @param folderNames The delimited folder names used for filtering.
	 * */
	protected String findRelativePath(Object obj, String storageType, String folderNames) {
		
		String filePath = EMPTY_STRING;
		if(obj instanceof CVLR) {
			CVLR cvlr = (CVLR)obj;
			if (cvlr.getCrelpath().trim().isEmpty()) {
				//Components without a relative path are placed in the MF_Source directory of the application.
				filePath = cvlr.getApplid()+MF_SOURCE_FOLDER;
				// Only keys registered by doDownload are counted. The keys are uppercased
				// component types.
				recountMap(typeCount, cvlr.getMtype().trim().toUpperCase());
			} else {
				String relPath = StringUtils.trimToEmpty(cvlr.getCrelpath());
				String includeFolder = includeFolder(folderNames, relPath);
				// An empty folder name is never registered in folderCount, so paths that match no
				// requested folder change no count.
				recountMap(folderCount, includeFolder);					
				filePath = cvlr.getApplid()+File.separator+relPath;
			}
		} else if (obj instanceof TSLR) {	
			TSLR theTslr = (TSLR)obj;
			
			// PDS members of a task are placed in MF_Source. Any other storage type uses the
			// task's relative path.
			if ("PDS".equals(storageType)) {
				filePath = theTslr.getApplid()+MF_SOURCE_FOLDER;
			} else {
				String relPath = StringUtils.trimToEmpty(theTslr.getCrelpath());
				filePath = theTslr.getApplid()+File.separator+relPath;
			}
		} 
		
		return filePath.replaceAll(SLASHES_REGEX, Matcher.quoteReplacement(File.separator));
	}
	
	/**
	 * Takes a component and returns the target folder, relative path and name of the host connector server component file.
	 * @param comp A component object.
	 * @param targetFolder Target folder for download.
	 * @param folderNames The delimited folder names used for filtering.
	 * */
	protected String findAbsoluteFilePath(Object comp, File targetFolder, String folderNames) {
		
		String absolutePath = "";
		
		if (comp instanceof CVLR)
		{
			CVLR cvlr = (CVLR)comp;
			String relativePath = findRelativePath(cvlr, null, folderNames);			
			relativePath = (relativePath.endsWith(File.separator)) ? 
					relativePath : relativePath + File.separator;

			absolutePath = targetFolder.getAbsolutePath().replaceAll(SLASHES_REGEX, Matcher.quoteReplacement(File.separator)) + File.separator + relativePath + cvlr.getMname().trim();
			
			String fileExtension = componentUtils.getPysicalFileExtension(cvlr.getMtype());
			//Check against the mname and not the path, since the path may contain dots in folder names
			if (!cvlr.getMname().trim().contains(".") && !fileExtension.isEmpty()) 
			{
				absolutePath = absolutePath.concat("."+fileExtension);
			}
			// This side effect is how foldersNotToDelete gets filled. It must happen during
			// synchronizeWorkspaceWithFilter, before deleteEmptyDirectories runs, or empty
			// directories that match server folders would be removed.
			if (FOLDER_TYPE.equals(cvlr.getMtype().trim())) {
				foldersNotToDelete.add(absolutePath);
			}
		}
		else if (comp instanceof TSLR)
		{
			TSLR tslr = (TSLR)comp;
			String storageType = componentUtils.getStorageType(tslr.getApplid(), tslr.getStrmname(), tslr.getMtype(), tslr.getMclas(), tslr.getClvl());
			String relativePath = findRelativePath(tslr, storageType, null);
			relativePath = (relativePath.endsWith(File.separator)) ? relativePath : relativePath + File.separator;
			absolutePath = targetFolder.getAbsolutePath().replaceAll(SLASHES_REGEX, Matcher.quoteReplacement(File.separator)) + File.separator + relativePath + tslr.getMname().trim();
			
			String fileExtension = componentUtils.getPysicalFileExtension(tslr.getMtype());
			//Check against the mname and not the path, since the path may contain dots in folder names
			if (!tslr.getMname().trim().contains(".") && !fileExtension.isEmpty()) 
			{
				absolutePath = absolutePath.concat("."+fileExtension);
			}
			if (FOLDER_TYPE.equals(tslr.getMtype().trim())) {
				foldersNotToDelete.add(absolutePath);
			}
		}
		return absolutePath;
	}



	
	public ArrayList<TSLR> downloadFilteredTasks(char ctype, String containerName, IspwSession session, File targetFolder, String level, String componentType, boolean deleteRemoved, String downloadIncl, String downloadWithCompileOnly) throws IspwException
	{
		// For a set, the audit-task components come first and the task list of the same container
		// after them, in one list, so the workspace is synchronized once on all of them.
		if (ctype == 'S') {
			//get the stream
			STG stg = getSTG(containerName, session);
			String stream = stg.getStrmname();
			
			//download the atsr files with the tasks
			ArrayList<ATSR> atsrs = session.auditSetTaskList('C', containerName);
			return downloadFilteredAtsrs(session, atsrs, session.taskList(containerName, ctype), targetFolder, level, componentType, containerName, stream, deleteRemoved, downloadIncl, downloadWithCompileOnly);
		}
		
		//download the tslr file
		ArrayList<TSLR> tslrs = session.taskList(containerName, ctype);
		return downloadFilteredTslrs(session, tslrs, targetFolder, level, componentType, deleteRemoved, downloadIncl, downloadWithCompileOnly);
	}
	
	/**
	 * Retrieves the task records of the components included by the given task component.
	 * @param tslr
	 * @param session
	 * @return
	 */
	private ArrayList<TSLR> getInclImpact(TSLR tslr, IspwSession session) {
		CRLI crli = buildCRLI(tslr);
		ArrayList<TSLR> impactsDownloaded = new ArrayList<TSLR>();
		ArrayList<CRLR> crlrList;
		try {
			crlrList = session.impactsList(crli);
			for (CRLR crlr : crlrList) {
				// Only references with category "INCL" are kept. A server error returns whatever
				// was collected before it.
				if (crlr.getRefcat().equals("INCL")) {
					TSLR tempTslr = getImpactTslr(crlr, session);
					if (tempTslr != null && !impactsDownloaded.contains(tempTslr)) {
						impactsDownloaded.add(tempTslr);
					}
				}
			}
			return impactsDownloaded;
		}
		catch (IspwException e) {
			return impactsDownloaded;
		}
	}

	private ArrayList<CVLR> getInclImpacts(CVLR cvlr, IspwSession session) {
		CRLI crli = buildCRLI(cvlr);
		ArrayList<CVLR> impactsDownloaded = new ArrayList<CVLR>();
		ArrayList<CRLR> crlrList;
		try {
			crlrList = session.impactsList(crli);
			for (CRLR crlr : crlrList) {
				// This uses the same "INCL" rule as getInclImpact. Server errors produce a partial
				// or empty list instead of an exception.
				if (crlr.getRefcat().equals("INCL")) {
					CVLR tempTslr = getImpactCvlr(crlr, session);
					if (!impactsDownloaded.contains(tempTslr)) {
						impactsDownloaded.add(tempTslr);
					}
				}
			}
			return impactsDownloaded;
		}
		catch (IspwException e) {
			return impactsDownloaded;
		}
	}
	
	/**
	 * Retrieves a STG if one exists with the containerName supplied by the user. Throws an exception if a STG with the supplied name
	 * doesn't exist.
	 * @param containerName The name of the STG to return
	 * @param session Session to use for retrieving the STG.
	 * @throws IspwException if the containerName is empty or no STG exists with the supplied containerName
	 * @return The STG
	 */
	protected STG getSTG(String containerName, IspwSession session) throws IspwException {
		
		STG stg = null;
		
		if (containerName == null || containerName.isEmpty()) {
			String message = Messages.msg_ispw_container_name_null;
			m_logger.error(message);
			throw new IspwException(message);
		}
		
		stg = session.setGet(containerName);
		
		if (stg == null) {
			String message = Messages.bind(Messages.msg_ispw_container_name_invalid, containerName);
			m_logger.error(message);
			throw new IspwException(message);
		}
		
		return stg;
	}
	
	/**
	 * Downloads a set based on the supplied audit tasks/ATSRs
	 * @param session
	 * @param atsrs - The ATSRs to download along with other objects for an audit set.
	 * @param tasks - The set's tasks, downloaded after the ATSRs.
	 * @param targetFolder
	 * @param level
	 * @param componentType
	 * @param containerName
	 * @param stream 
	 * @param deleteRemoved
	 * @param downloadIncl
	 * @param downloadWithCompileOnly
	 * @return
	 */
	public ArrayList<TSLR> downloadFilteredAtsrs(IspwSession session, ArrayList<ATSR> atsrs, ArrayList<TSLR> tasks, File targetFolder, String level, String componentType, String containerName, String stream, boolean deleteRemoved, String downloadIncl, String downloadWithCompileOnly) {
		ArrayList<TSLR> downloadedTSLRs = new ArrayList<TSLR>();
		ArrayList<TSLR> tslrs = new ArrayList<TSLR>();
		for (ATSR atsr : atsrs) {

			if (atsr != null && doesATSRMatchComponentFilter(atsr, componentType)) {
				CVLI cvli = createCVLIForATSR(atsr, stream);
				TSLR tslr = getTSLRFromCVLI(cvli, session, atsr, containerName);
				if (tslr != null) {
					tslrs.add(tslr);
					// Included components are added for every audit task whether or not
					// downloadIncl is set. They then go through the same filters in
					// downloadFilteredTslrs.
					ArrayList<TSLR> copybooks = getInclImpact(tslr, session);
					tslrs.addAll(copybooks);
				}
			
			} 
		}

		tslrs.addAll(tasks);
		// With no matching audit tasks and no tasks, downloadFilteredTslrs is not called, so no
		// synchronization or deletion happens.
		if (!tslrs.isEmpty()) {
			downloadedTSLRs = downloadFilteredTslrs(session, tslrs, targetFolder, level, componentType, deleteRemoved, downloadIncl, downloadWithCompileOnly);
		}			
		
		return downloadedTSLRs;
	}
	
	/**
	 * Retrieves a TSLR from the server based on the information in the CVLI argument. If a TSLR is found it is returned,
	 * if a TSLR isn't found a message is written to the console that the component couldn't be found at the current level and container.
	 * @param cvli The CVLI that contains the information needed to try to retrieve the proper TSLR.
	 * @param session Session to use when trying to retrieve the CVLRs and TSLR
	 * @param atsr The ATSR of the component used to display a message to the user if we can't find the TSLR.
	 * @param containerName The name of the container the component originated from. Used to display a message to the user
	 * if the TSLR can't be found.
	 * @return The TSLR found from a call to the server or null if no TSLR could be found.
	 */
	protected TSLR getTSLRFromCVLI(CVLI cvli, IspwSession session, ATSR atsr, String containerName) {
		TSLR tslr = null;
		if (cvli != null) {
			try {
				ArrayList<CVLR> cvlrs = session.componentVersionsFromLevel(cvli);
				boolean found = false;
				if (cvlrs != null && !cvlrs.isEmpty()) {
					// Only the first returned record is used. A blank project number means the
					// component was never tasked, so taskGet is not called and the "not found"
					// message is logged.
					CVLR cvlr = cvlrs.get(0);
					if (cvlr != null) {
						String projno = StringUtils.trimToEmpty(cvlr.getProjno());
						if (!projno.isEmpty()) { // Only call taskGet for a component that has been tasked
							char cntype = 'A';
							tslr = session.taskGet(projno, cntype, cvlr.getTaskid(), cvlr.getMname(), cvlr.getMtype());
							if (tslr != null) {
								found = true;
							}
						}
					}
				} 
				if (found == false) { 
					displayCouldNotFindComponentMessage(atsr, containerName);
				}
			} catch (IspwException e) {
				displayCouldNotFindComponentMessage(atsr, containerName);
			}		
		} else {
			displayCouldNotFindComponentMessage(atsr, containerName);
		}
		
		return tslr;
	}
	
	/**
	 * Returns true if the ATSR meets the component filter, false otherwise
	 * @param atsr The ATSR to compare to the component filter. 
	 * @param componentType The component type filter
	 * @return true if the atsr matches the component filter, false otherwise
	 */
	protected boolean doesATSRMatchComponentFilter(ATSR atsr, String componentType) {
		boolean matches = false;
		if (atsr != null) {
			matches = true;
			String type = atsr.getMtype();
			if (!StringUtils.isBlank(componentType) && !StringUtils.trimToEmpty(componentType).equalsIgnoreCase(type)) {
				matches = false;
			}
		}
		return matches;
	}
	
	/**
	 * This is used when we cannot retrieve a component for a set/audit task.
	 * @param atsr
	 * @param containerName The name of the set we were unable to retrieve the component for. Used in user friendly messages.
	 */
	private void displayCouldNotFindComponentMessage(ATSR atsr, String containerName) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(StringUtils.trimToEmpty(atsr.getMname()));
		buffer.append(".");
		buffer.append(StringUtils.trimToEmpty(atsr.getMtype()));
		String lvl = StringUtils.trimToEmpty(atsr.getOptlvl());
		Object[] args = new Object[] {buffer.toString(), containerName, lvl};
		String message = Messages.bind(Messages.msg_ispw_no_component_for_closed_set, args);
		m_logger.info(message);
	}
	
	/**
	 * Creates a CVLI that has all of the basic information to find a specific component at a given level.
	 * @param atsr The ATSR containing information to create the corresponding CVLI(required filter fields)
	 * @param stream The stream of the set.
	 * @return The CVLI, or null if required fields are missing.
	 */
	protected CVLI createCVLIForATSR(ATSR atsr, String stream) {
		CVLI cvli = null;
		if (atsr != null) {
			String lvl = StringUtils.trimToEmpty(atsr.getOptlvl());
			String mname = StringUtils.trimToEmpty(atsr.getMname());
			String mtype = StringUtils.trimToEmpty(atsr.getMtype());		
			String application = StringUtils.trimToEmpty(atsr.getApplid());
			
			// All four of name, type, level and application are required. If any of them is blank,
			// null is returned, and getTSLRFromCVLI then logs the component as not found.
			if (!mname.isEmpty() && !mtype.isEmpty() && !lvl.isEmpty() && !application.isEmpty()) {
				byte[] cmpnid = new byte[6];  
				cvli = new CVLI();		
				cvli.setStrmname(stream);			
				cvli.setCmpnid(cmpnid);		
				cvli.setApplid(application);
				cvli.setMtype(mtype);
				cvli.setMclas("");
				cvli.setMname(mname);		
				cvli.setCrelpath(WILDCARD);
				cvli.setHistflag('N');		
				cvli.setSlvl(lvl);		
			}					
		}
		
		return cvli;
	}
	
	/**
	 * Compares the modified date time on the file and on the server of the object to determine if the files on the user's system need to be updated.
	 * @param filePath The path to the file on the user's system.
	 * @param component The component object.
	 * @return true if the server and file date times differ or cannot be compared, false otherwise.
	 */
	protected boolean hasSourceBeenUpdated(String filePath, Object component) {
		// The default of true means that a component with no server time, or with no path, is
		// always treated as changed.
		boolean hasBeenUpdated = true;
		long fileMillis = 0;
		LocalDateTime fileDateTime = null;
		LocalDateTime serverDateTime = null;
		String dateTimeString = findModifiedDateTime(component);
		if (filePath != null && !filePath.trim().isEmpty()) {		
			File file = new File(filePath);
			// lastModified returns 0 for a file that does not exist, so a missing local file
			// compares as the epoch and counts as changed.
			fileMillis = file.lastModified();
			fileDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(fileMillis),ZoneId.systemDefault());
		}
		
		if (dateTimeString != null && !dateTimeString.isEmpty()) {
			// The server string is the date "uuuu-MM-dd" followed directly by "HH:mm:ss", with no
			// separator between them. A string of any other shape makes parse throw
			// DateTimeParseException, and that exception is not caught here.
			serverDateTime = LocalDateTime.parse(dateTimeString, dateTimeFormatter);
		}
		
		if (serverDateTime != null && fileDateTime != null) {
			// Both sides are cut to whole seconds because the server time has no fraction, while
			// the local file time can carry milliseconds.
			serverDateTime = serverDateTime.truncatedTo(ChronoUnit.SECONDS);
			fileDateTime = fileDateTime.truncatedTo(ChronoUnit.SECONDS);
			hasBeenUpdated = serverDateTime.compareTo(fileDateTime) != 0;
		}
		return hasBeenUpdated;
	}

	
	/**
	 * Changes the modified timestamp on a file or folder to match the server object date time.
	 * @param filePath The path to the file.
	 * @param dateTime The object's modified date/time
	 */
	protected void changeFileTime(String filePath, String dateTime) {
		File createdFile = new File(filePath);
		// If the file is missing or there is no server time, the file's time is left as it is.
		if (createdFile.exists() && dateTime != null && !dateTime.isEmpty()) {
			LocalDateTime modifiedDate = LocalDateTime.parse(dateTime, dateTimeFormatter);
	        // The server time is read in the system default zone. That is the same zone
	        // hasSourceBeenUpdated uses to read the file time back, so an unchanged file compares
	        // equal.
	        long modifiedInstant = modifiedDate.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
			createdFile.setLastModified(modifiedInstant);
		}		
	}
	
	/**
	 * Returns the last modified date time of a component version.
	 * The file date and time are used first; the last date and time are used if those are empty.
	 * 
	 * @param component component version of TSLR or CVLR.
	 * @return String containing the last modify time or an empty string if no time can be found. 
	 */
	protected String findModifiedDateTime(Object component)
	{
		String modifiedDateTime = EMPTY_STRING;
		if (component instanceof TSLR)
		{
			TSLR tslr = (TSLR)component;
			// The file date and time are preferred, and the last date and time are the fallback.
			// If both are blank, the result is empty, which callers treat as "no time known".
			modifiedDateTime = tslr.getFiledate().trim()+tslr.getFiletime().trim();
			if (modifiedDateTime.isEmpty())
			{
				modifiedDateTime = tslr.getLastdate().trim()+tslr.getLasttime().trim();
			}
		}
		else if (component instanceof CVLR)
		{
			CVLR cvlr = (CVLR)component;
			modifiedDateTime = cvlr.getFiledate().trim()+cvlr.getFiletime().trim();
			if (modifiedDateTime.isEmpty())
			{
				modifiedDateTime = cvlr.getLastdate().trim()+cvlr.getLasttime().trim();
			}
		}
		
		return modifiedDateTime;
	}
	 
	private CRLI buildCRLI(Object obj) {
		CRLI crli = new CRLI();
		if (obj instanceof TSLR) {
			TSLR tslr = (TSLR) obj;
			crli.setApplid(tslr.getApplid().trim());
			crli.setClvl(tslr.getClvl().trim());
			crli.setCmpnid(tslr.getCmpnid());
			crli.setCmpvid(tslr.getCmpvid());
			crli.setMname(tslr.getMname().trim());
			crli.setMtype(tslr.getMtype().trim());
		}
		else if (obj instanceof CVLR) {
			CVLR cvlr = (CVLR) obj;
			crli.setApplid(cvlr.getApplid().trim());
			crli.setClvl(cvlr.getClvl().trim());
			crli.setCmpnid(cvlr.getCmpnid());
			crli.setCmpvid(cvlr.getCmpvid());
			crli.setMname(cvlr.getMname().trim());
			crli.setMtype(cvlr.getMtype().trim());
		}
		
		// LEVEL_OF_INDIRECTION asks the server for references up to 30 levels deep.
		crli.setCrlvls(LEVEL_OF_INDIRECTION);
		return crli;
	}

	private TSLR getImpactTslr(CRLR crlr, IspwSession session) {
		// Stay on the same Task
		TSLR copyTslr = null;
		try {
			ArrayList<TSLR> tslrList = session.taskList(crlr.getAsgnid(), 'A');
			if (tslrList != null)
			{
				// When the task has more than one record, the last one whose component id and
				// version match is used. If none match, the first record is used.
				if (tslrList.size() != 1) {
					for (TSLR tslr : tslrList) {
						if (Arrays.equals(crlr.getCmpnid(), tslr.getCmpnid()) && crlr.getCmpvid() == tslr.getCmpvid()) {
							copyTslr = tslr;
						}
					}
					if (copyTslr == null && !tslrList.isEmpty()) {
						copyTslr = tslrList.get(0);
					}
					
					return copyTslr;				
				} 				
				else
				{
					copyTslr = tslrList.get(0);		
				}
			}
			
		} 
		catch (IspwException e) {
			return copyTslr;
		}
		
		
		return copyTslr;
	}
	
	private CVLR getImpactCvlr(CRLR crlr, IspwSession session) {

		CVLI cvli = new CVLI(crlr.getApplid(), "", crlr.getMtype(), crlr.getMclas(), crlr.getMname(), " ", " ", crlr.getCmpnid(), ' ', " ", crlr.getCmpnid(), " ");
		try {
			ArrayList<CVLR> cvlrList = session.componentVersionList(cvli);
			return cvlrList.isEmpty() ? null : cvlrList.get(0);
		}
		catch (IspwException e) {
			return null;
		}
	}

	private File getTTTJsonLocation()
	{
		String fileLocation = HostServicesCommonUtilities.getWorkspaceLocation();
		File userFile =new File(fileLocation);
		// When the workspace directory is the default CLI workspace (matched ignoring case), the
		// JSON goes into its parent directory.
		if (userFile.getName().equalsIgnoreCase(TOPAZ_CLI_WORKSPACE))
    	{
			userFile= userFile.getParentFile();
    	}

		return userFile;
	}
	
	private void addProgram(Object obj)
	{
		String stream="";
		String programName="";
		String programType="";
		boolean isImpact=false;
		String application="";
		String level = "";
		
		if (obj instanceof TSLR)
		{
			TSLR tslr = (TSLR)obj;
			stream= StringUtils.trimToEmpty(tslr.getStrmname());
			programName = tslr.getMname();
			programType = tslr.getMtype();
			application = StringUtils.trimToEmpty(tslr.getApplid());
			level = StringUtils.trimToEmpty(tslr.getClvl());
		}
		else if (obj instanceof CVLR)
		{
			CVLR cvlr = (CVLR)obj;
			stream= StringUtils.trimToEmpty(cvlr.getStrmname());
			programName = cvlr.getMname();
			programType = cvlr.getMtype();
			application = StringUtils.trimToEmpty(cvlr.getApplid());
			level = StringUtils.trimToEmpty(cvlr.getClvl());
		}
			
		Program program = new Program();
		program.setStream(stream);
		program.setApplication(application);
		program.setIsImpact(isImpact);
		program.setLevel(level);
		program.setProgramLanguage(programType);
		program.setProgramName(programName);
		// Duplicates are detected with Program equality. The name and type are stored as received,
		// without trimming.
		if (programList.getPrograms()==null||!programList.getPrograms().contains(program))
		{
			programList.addProgram(program);
		}
	}
}
