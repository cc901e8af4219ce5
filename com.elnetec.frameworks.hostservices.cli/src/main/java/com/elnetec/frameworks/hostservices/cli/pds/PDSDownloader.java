package com.elnetec.frameworks.hostservices.cli.pds;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.io.DataSetMetaData;
import com.elnetec.ecc.css.api.io.MainframeStreamReader;
import com.elnetec.ecc.css.api.services.Browse;
import com.elnetec.ecc.css.api.services.ListPds;
import com.elnetec.ecc.css.api.services.Recall;
import com.elnetec.ecc.css.api.structures.Dsn;
import com.elnetec.ecc.css.api.structures.Member;
import com.elnetec.frameworks.hostservices.cli.AbstractOptionProcessor;
import com.elnetec.frameworks.hostservices.cli.IDownloader;
import com.elnetec.frameworks.hostservices.cli.OptionProcessorHs;
import com.elnetec.frameworks.hostservices.cli.resources.Messages;
import com.elnetec.frameworks.hostservices.cli.utils.Constants;
import com.elnetec.frameworks.hostservices.cli.utils.DateUtils;
import com.elnetec.frameworks.hostservices.cli.utils.FileUtils;
import com.elnetec.frameworks.hostservices.cli.utils.NumberUtils;
import com.elnetec.frameworks.hostservices.cli.utils.Stopwatch;
import com.elnetec.frameworks.hostservices.common.utilities.ZOSNameValidator;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.java.utilities.IOUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class that downloads files from a z/OS dataset using Host
 * Services. This class leverages ECC APIs to do a list dataset, list dataset
 * members, and download dataset members.
 */
public class PDSDownloader implements IDownloader
{
	private static final Logger m_logger = LoggerFactory.getLogger(PDSDownloader.class);

	/**
	 * Type codes are padded to six characters and compared with equalsIgnoreCase, so the padding
	 * must match exactly. VSAM is unpadded and matched with contains.
	 */
	private static final String PDS_TYPE = "PDS   "; //$NON-NLS-1$
	private static final String SEQ_TYPE = "SEQ   "; //$NON-NLS-1$
	private static final String MIGR_TYPE = "MIGR  "; //$NON-NLS-1$
	private static final String VSAM_TYPE = "VSAM"; //$NON-NLS-1$

	private static final String PDS_MEMBER_DATE_TIME_FORMAT = "yyyy MMM dd HH:mm:ss"; //$NON-NLS-1$

	// statistics variables
	private int totalDownloadedMembers;
	/**
	 * The counters are never reset, so they add up across doDownload calls on the same instance.
	 */
	private int totalDownloadedLines;

	private long downLoadStartTime;
	private long downLoadEndTime;
	
	// Used for storing the current set of files for a given dataset.
	private Set<String> downLoadedFilesInventory = new HashSet<String>(512);

	/**
	 * This class extends DataSetMetaData and represents the binary format of a
	 * dataset.
	 */
	public class DsnMetaData extends DataSetMetaData
	{
		/**
		 * Constructor.
		 * 
		 * @param dataset
		 *            Dataset object.
		 * @param codepage
		 *            EBCDIC code page.
		 */
		public DsnMetaData(Dsn dataset, String codepage)
		{
			initFormat(dataset);
			initRecordLength(dataset);
			initBlockSize(dataset);
			initCodePage(codepage);
		}

		/**
		 * set the dataset format.
		 * 
		 * @param dataset
		 *            Dataset object.
		 */
		final private void initFormat(Dsn dataset)
		{
			final String recordFormat = dataset.getRecordFormat();
			setFormat(DataSetMetaData.RECORD_FORMAT.parseFormat(recordFormat));
		}

		/**
		 * set the dataset record length.
		 * 
		 * @param dataset
		 *            Dataset object.
		 */
		final private void initRecordLength(Dsn dataset)
		{
			final String recordLengthStr = dataset.getLogicalRecordLength();
			try
			{
				// A null or non-numeric length makes parseInt throw NumberFormatException, which
				// leaves the inherited default.
				final int length = Integer.parseInt(recordLengthStr);
				setRecordLength(length);
			}
			catch (NumberFormatException e)
			{
				// keep the default value
			}
		}

		/**
		 * set the dataset blocksize.
		 * 
		 * @param dataset
		 *            Dataset object.
		 */
		final private void initBlockSize(Dsn dataset)
		{
			String blockSizeStr = null;
			blockSizeStr = dataset.getBlockSize();
			try
			{
				final int size = Integer.parseInt(blockSizeStr);
				setBlockSize(size);
			}
			catch (NumberFormatException e)
			{
				// keep the default value
			}
		}

		/**
		 * set the dataset code page.
		 * 
		 * @param codePage
		 *            EBCDIC code page.
		 */
		final private void initCodePage(String codePage)
		{
			if (codePage != null)
			{
				setCodePage(codePage);
			}
		}
	}

	/**
	 * Download members from the z/OS dataset to the temporary folder, using
	 * ECC APIs to recall, list, and browse the files.
	 * 
	 * @param hciSystem
	 *            the hci system.
	 * @param optionsArg
	 *            the options to filter dataset.
	 * @param targetFolder
	 *            the target folder.
	 * @return return code
	 */
	@Override
	public int doDownload(HCISystem hciSystem, AbstractOptionProcessor optionsArg, File targetFolder) throws Exception
	{
		downLoadStartTime = System.currentTimeMillis();
		OptionProcessorHs options = null;
		if (optionsArg instanceof OptionProcessorHs)
		{
			options = (OptionProcessorHs) optionsArg;
		}
		else
		{
			throw new IllegalArgumentException("Invalid OptionProcessor type!"); //$NON-NLS-1$
		}

		int rc = 0;
		// All recalls run before any download. A nonzero recall result skips downloading, but the
		// totals are still logged.
		rc = recallDatasets(hciSystem.getHCIComm(), options);
		if (rc == 0)
		{
			rc = processDatasets(hciSystem.getHCIComm(), options, targetFolder);
		}
		downLoadEndTime = System.currentTimeMillis();

		String infoMessage = ElnetecNLS.bind(Messages.msg_total_downloaded_members,
				NumberUtils.getDisplayNumber(totalDownloadedMembers));	
		m_logger.info(infoMessage);
		infoMessage = ElnetecNLS.bind(Messages.msg_total_downloaded_lines,
				NumberUtils.getDisplayNumber(totalDownloadedLines));				
		m_logger.info(infoMessage);
		Stopwatch.logElapsedTime(m_logger, Messages.msg_total_processing_time,
				(downLoadEndTime - downLoadStartTime));
		return rc;
	}

	/**
	 * Recall datasets (using ECC APIs), based on the type (only recall for MIGR type)
	 * and filter values specified.
	 * 
	 * @param hciCommunication the hci communication
	 * @param options the options to filter dataset.
	 * @throws EccException
	 * @throws Exception
	 */
	private int recallDatasets(HCICommunication hciCommunication,
			OptionProcessorHs options) throws EccException, Exception
	{
		ArrayList<Dsn> datasetList;
		int rc = 0;
		// get dataset filter
		String filterPattern = options.getFilter();
		// get the HostServices command set
		CSSCommandSet commandSet = CommandSetFactory
				.getCSSCommandSet(hciCommunication);
		// "A.B,C.*" splits into "A.B" and "C.*". The pieces are not trimmed.
		List<String> filterList = Arrays.asList(filterPattern.split(",")); //$NON-NLS-1$
		// Throws before any listing, so one invalid filter stops the whole run.
		validateFilters(filterList);
		for (String filter : filterList)
		{
			datasetList = commandSet.listDs(filter, 1).getDatasets();
			// check to see if filter passed
			if (datasetList != null)
			{
				rc = recallDatasetList(datasetList, filter, commandSet);
				if (rc != 0)
				{
					break;
				}
			}
			else
			{
				rc = 4;
				String filterName = filter.toUpperCase(); 
		        String errorMessage = ElnetecNLS.bind(Messages.msg_pds_filter_failed, filterName);
		        m_logger.error(errorMessage);
		        break;
			}
		}
		return rc;
	}

	/**
	 * Recall dataset list
	 * 
	 * @param datasetList the dataset list returned from dataset filter
	 * @param filter the filter value
	 * @param commandSet the hci communication
	 * @throws Exception
	 */
	private int recallDatasetList(ArrayList<Dsn> datasetList, String filter,
			CSSCommandSet commandSet) throws Exception
	{
		int rc = 0;

		for (Dsn dataset : datasetList)
		{
			// only recall MIGR datasets
			if (dataset.getType().equalsIgnoreCase(MIGR_TYPE))
			{
				// make sure the filter matches
				boolean process = true;
				// if the filter doesn't have wildcard, 
				// it's only recall for an exactly match.
				if (!filter.contains("*")) 
				{
					// Filter on the uppercase version of the filter pattern.
					if (!dataset.getName().equalsIgnoreCase(filter.toUpperCase()))
					{
						process = false;
					}
				}
				
				if (process)
				{
					String datasetName = dataset.getName();
			        String infoMessage = ElnetecNLS.bind(Messages.msg_recalling_dataset, datasetName);
			        m_logger.info(infoMessage);
			        // Stops at the first failed or missing recall response and returns 4.
			        Recall recallResult = commandSet.recall(datasetName);
			        // check to see if recall completed
					if ((recallResult == null)
							|| (recallResult.getReturnCode() != 0))
					{
						rc = 4;
				        String errorMessage = ElnetecNLS.bind(Messages.msg_recall_failed, datasetName);
				        m_logger.error(errorMessage);
				        // failed a recall, so bail out of list.
						break;
					}
				}
			}
		}
		return rc;
	}

	/**
	 * Process datasets (using ECC APIs), based on
	 * dataset filter, and download the members to target folder.
	 * 
	 * @param hciCommunication the hci communication
	 * @param options the options to filter dataset
	 * @param targetFolder the target folder
	 * @throws EccException
	 * @throws Exception
	 */
	private int processDatasets(HCICommunication hciCommunication,
			OptionProcessorHs options, File targetFolder)
			throws EccException, Exception
	{
		ArrayList<Dsn> datasetList;
		int rc = 0;
		// get dataset filter
		String filterPattern = options.getFilter();
		// get the HostServices command set
		CSSCommandSet commandSet = CommandSetFactory
				.getCSSCommandSet(hciCommunication);
		List<String> filterList = Arrays.asList(filterPattern.split(",")); //$NON-NLS-1$
		validateFilters(filterList);
		for (String filter : filterList)
		{
			datasetList = commandSet.listDs(filter, 1).getDatasets();

			// check to see if filter passed
			if (datasetList != null)
			{
				rc = processDatasetList(datasetList, filter, options, commandSet,
						targetFolder);
				if (rc != 0)
				{
					break;
				}
			}
			else
			{
				rc = 4;
				String errorMessage = ElnetecNLS.bind(Messages.msg_pds_filter_failed, filter.toUpperCase());
		        m_logger.error(errorMessage);
		        break;
			}

		}
		return rc;
	}

	/**
	 * Process dataset list
	 * 
	 * @param datasetList the dataset list returned from dataset filter
	 * @param filter the filter value
	 * @param options the options to filter dataset
	 * @param commandSet the hci communication
	 * @param targetFolder the target folder
	 * @throws Exception
	 */
	private int processDatasetList(ArrayList<Dsn> datasetList, String filter, OptionProcessorHs options,
			CSSCommandSet commandSet, File targetFolder) throws EccException, Exception
	{
		int rc = 0;
		String fileExtension = options.getFileExtension();
		
		for (Dsn dataset : datasetList)
		{	
			// Exact filters process only the dataset with that name; other listed datasets are
			// skipped and leave rc unchanged.
			if (!filter.contains("*"))
			{
				// Filter on the uppercase version of the filter pattern.	
				if (dataset.getName().equalsIgnoreCase(
						filter.toUpperCase()))
				{
					rc = processDataset(commandSet, dataset, 
							targetFolder, fileExtension, options);
				}
			}
			else
			{
				rc = processDataset(commandSet, dataset,
						targetFolder, fileExtension, options);
			}

			// A nonzero rc from a PDS listing or a member download stops the remaining datasets.
			if (rc != 0)
			{
				// bail out of list on first error
				break;
			}
		}
		return rc;
	}

	/**
	 * Process a dataset and download all contained members. Only pds types will be downloaded.
	 *
	 * @param commandSet the command set used to connect to mainframe
	 * @param dataset the dataset to be browsed
	 * @param targetFolder the folder where will be created the downloaded file. 
	 * @param fileExtension the extension file type
	 * @param options the options to filter dataset
	 */
	private int processDataset(CSSCommandSet commandSet, Dsn dataset, File targetFolder, String fileExtension, 
			OptionProcessorHs options) throws EccException, Exception
	{
		int rc = 0;
		String warnMessage;

		if (dataset.getType().equalsIgnoreCase(PDS_TYPE))
		{
			ListPds pdsSet = commandSet.listPds(dataset.getName());
			rc = pdsSet.getReturnCode();
			if (rc == 0)
			{
				// Existing files must be loaded before getMembersToDownload, which removes the
				// names still present. Only the leftovers are deleted afterwards.
				downLoadedFilesInventory.addAll(FileUtils.getCurrentDownloadedFiles(targetFolder, dataset.getName()));
				if (pdsSet.getMembers() != null)
				{
					rc = browseMembers(pdsSet, commandSet, dataset, targetFolder,
							fileExtension, options);
				}
				else
				{
					// dataset has no members - just warn, then fall through to delete residual dataset folder
			        warnMessage = ElnetecNLS.bind(Messages.msg_pds_empty, dataset.getName());
			        m_logger.warn(warnMessage);
				}
				// This also runs when the PDS has no members, which clears every file for that
				// dataset.
				FileUtils.deleteFiles(downLoadedFilesInventory, targetFolder, dataset.getName());
			}
		}
		else
		{
			// Non-PDS datasets only log a warning. rc stays 0, so the list continues.
			warnMessage = ElnetecNLS.bind(Messages.msg_file_bad_type, dataset.getName(), getDisplayTypeText(dataset.getType()));
	        m_logger.warn(warnMessage);
		}
		return rc;
	}

	/**
	 * Get each member and write it locally.
	 * 
	 * @param pds
	 *            the list of members to browser.
	 * @param commandSet
	 *            the command set used to connect to z/OS.
	 * @param dataset
	 *            the dataset object.
	 * @param targetFolder
	 *            the folder to download the files to.
	 * @exception Exception
	 */
	private int browseMembers(ListPds pds, CSSCommandSet commandSet,
			Dsn dataset, File targetFolder, String fileExtension, OptionProcessorHs options) throws Exception
	{
		int rc = 0;
		String infoMessage;
		String errorMessage;
		Browse browseResponse = null;

		// this is required for browse beyond the first member
		String lockKey = null;

		final String datasetName = dataset.getName();
		ArrayList<Member> membersToDownload = getMembersToDownload(pds,
				targetFolder, datasetName, fileExtension);
		DsnMetaData metadata = new DsnMetaData(dataset, options.getCodePage());
				
		Browse browseRequest = new Browse();
		browseRequest.setDsn(datasetName);
		// Every request except the last is sent with 'M'. The last member switches the flag to
		// 'F'.
		browseRequest.setEditFlag('M');
		// The lock key is null on the first browse.
		browseRequest.setLockKey(lockKey);
		
		// Can browse as binary if the text can be read from a binary source
		boolean readTextAsBinary = commandSet.isBinaryTransferSupported()
				&& canReadTextAsBinary(metadata);
		browseRequest.setBinaryTransferFlag(readTextAsBinary);


		// An empty download list sends no browse at all, so no 'F' request is ever made.
		for (int i = 0; i < membersToDownload.size(); i++)
		{
			final Member member = membersToDownload.get(i);
			browseResponse = null;
			browseRequest.setMember(member.getName());

			// Last file downloaded
			if (i == membersToDownload.size() - 1)
			{
				browseRequest.setEditFlag('F');
			}
			
			infoMessage = ElnetecNLS.bind(Messages.msg_downloading_pds_member,
					datasetName, member.getName());
			m_logger.info(infoMessage);

			browseResponse = commandSet.browse(browseRequest);

			// After the 1st browse, subsequent browse requests require the same
			// lock key
			if (i == 0 && browseResponse != null)
			{
				// The key is taken only from the first response. If that response is null, later
				// requests keep a null key.
				browseRequest.setLockKey(browseResponse.getLockKey());
			}
			
			/*
			 * rc 4 can just indicate empty file which we will support.
			 * 
			 */
			if (browseResponse != null && browseResponse.getReturnCode() <= 4)
			{
				File datasetFolder = FileUtils.createDirectory(targetFolder, datasetName);
				File dataFile = new File(datasetFolder, member.getName() + "." + fileExtension);  //$NON-NLS-1$

				createFile(dataFile, browseResponse, getModifiedDate(member),
						metadata);
			}
			else
			{
				// A failed member sets rc to 1 but does not stop the loop, so later members are
				// still downloaded.
				rc = 1;
				errorMessage = ElnetecNLS.bind(Messages.msg_download_failed, member.getName());
			 	m_logger.error(errorMessage);
			}
		}
		return rc;
	}

	private boolean canReadTextAsBinary(DataSetMetaData metadata)
	{
		if (metadata != null
				&& MainframeStreamReader.canReadTextFromBinary(metadata))
		{
			return true;
		}

		return false;
	}

	/**
	 * Create new local dataset file from browse response data.
	 * 
	 * @param dataFile
	 *            the dataset file.
	 * @param browseResponse
	 *            the browse response data.
	 * @param modifiedDate
	 *            when file was last modified
	 * @param metadata
	 * 			   EBCDIC format information
	 * 
	 * @exception IOException
	 */
	private void createFile(File dataFile, Browse browseResponse, long modifiedDate, DsnMetaData metadata)
			throws IOException
	{
		// createNewFile does nothing if the file exists. The stream below then truncates it.
		dataFile.createNewFile();
		try (FileOutputStream outputStream = new FileOutputStream(dataFile);
		  OutputStreamWriter writer = new OutputStreamWriter(outputStream,"UTF-8"))  //$NON-NLS-1$
		{
			 try (Reader reader = browseResponse.createReader(metadata))
			 {
				 IOUtilities.writeFile(reader, writer);
			 }
		}
		
		// The totals change only after the write succeeds. An exception from the reader or writer
		// leaves them untouched.
		int numRecs = browseResponse.getNumRecs();
		totalDownloadedMembers++;
		totalDownloadedLines += numRecs;

		// 0 means the member has no statistics, so the file keeps the time it was written.
		if (modifiedDate > 0)
		{
			dataFile.setLastModified(modifiedDate);
		}
	}

	/**
	 * Get the members to download.
	 * 
	 * @param listPdsResponse
	 *            the list-pds response
	 * @param targetFolder
	 *            top-level directory
	 * @param datasetName
	 *            current dataset (members) to be checked
	 * @param fileExtension
	 *            the file extension for the downloaded file            
	 */
	private ArrayList<Member> getMembersToDownload(ListPds listPdsResponse, File targetFolder,
			String datasetName, String fileExtension) throws IOException
	{
		ArrayList<Member> members = new ArrayList<Member>();
	
		for (int i = 0; i < listPdsResponse.getMembers().size(); i++)
		{
			Member member = listPdsResponse.getMembers().get(i);
			
			// The folder is created for every listed member, even when nothing needs downloading.
			File datasetFolder = FileUtils.createDirectory(targetFolder, datasetName);
			File memberFile = new File(datasetFolder, member.getName() + "." + fileExtension);  //$NON-NLS-1$
			// Removes by bare file name, so it must match the form returned by
			// getCurrentDownloadedFiles.
			downLoadedFilesInventory.remove(memberFile.getName());
			
			// If the previous download is out of date, store member for
			// download, else skip it.
			if (!FileUtils.isDownloaded(memberFile, getModifiedDate(member)))
			{
				members.add(member);
			}
			else
			{
			  String infoMessage = ElnetecNLS.bind(Messages.msg_file_already_downloaded, memberFile.getAbsolutePath());
		        m_logger.info(infoMessage);				
			}
		}
		return members;
	}

	/**
	 * Parse the Member Statistics to get the last changed date
	 *
	 * @param member subject Member
	 * @return long Changed Date timestamp, if available.
	 *              0 if no Statistics on Member
	 */
	private long getModifiedDate(Member member)
	{

		// make sure Statistics are returned with member data...
		long modifiedDate = 0;
		if (member.getStatistics() == null)
			modifiedDate = 0;
		else
		{
		// PDS Member changed date and time come from member.getStatistics().getChangedDate().
		modifiedDate =  DateUtils.convertToLongDate(member.getStatistics().getChangedDate(), PDS_MEMBER_DATE_TIME_FORMAT);
		}
		return modifiedDate;
	}
    
    private String getDisplayTypeText(String type)
    {
       String nls;
       
       // Map known dataset types to their display text.
       if (type.equalsIgnoreCase(MIGR_TYPE)) {
    	   nls = Messages.migrated_type_desc;
    	   } else if (type.equalsIgnoreCase(SEQ_TYPE))  {
    		   nls = Messages.seq_type_desc;
    	   } else if (type.contains(VSAM_TYPE)) {
    		   nls = Messages.vsam_type_desc;
    	   } else {
    		   // passing back the raw type
    		   nls =type;
    	   }
    	   	return nls;
    }

    /*
     * validateFilters
     * validate dataset filters (contains comma-separated filter pattern), ensure that with a single invalid filter, all are avoided.
     */
    private void validateFilters(List<String> filterList)
    {
		ZOSNameValidator validator = ZOSNameValidator.getInstance();
		for (String filter : filterList)
		{
			// Wildcard filters are checked as filters; anything else must be a full dataset name.
			if (filter.contains("*")) //$NON-NLS-1$
			{
				if (!validator.isValidDatasetFilter(filter, Constants.DEFAULT_CODE_PAGE))
				{
					throw new IllegalArgumentException(ElnetecNLS.bind(Messages.msg_pds_filter_invalid, filter));
				}
			}
			else if (!validator.isValidDatasetName(filter, Constants.DEFAULT_CODE_PAGE))
			{
				throw new IllegalArgumentException(ElnetecNLS.bind(Messages.msg_pds_filter_invalid, filter));
			}
		}
    }
}
