package com.elnetec.frameworks.hostservices.cli.utils;

import com.elnetec.frameworks.hostservices.cli.resources.Messages;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.java.utilities.IOUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility for file operations
 */
public class FileUtils
{
	/**
	 * Logger
	 */
	private static final Logger m_logger = LoggerFactory.getLogger(FileUtils.class);

	private FileUtils()
	{
	}

	/**
	 * Checks whether file is already downloaded with the same timestamp
	 * 
	 * @param srcFile File object
	 * @param memberDate Date of file in milliseconds
	 * @return boolean true if the file is already downloaded
	 */
	public static boolean isDownloaded(File srcFile, long memberDate)
	{
		// Requires an exact millisecond match with lastModified. A memberDate of 0 never matches,
		// so an unknown member date forces a download.
		boolean isDownloaded = false;

		if (srcFile.exists())
		{
			long fileDate = srcFile.lastModified();

			if (fileDate == memberDate && memberDate != 0)
			{
				isDownloaded = true;
			}
		}

		return isDownloaded;
	}
	
	/**
	 * Writes the buffer out to the specified file
	 * 
	 * @param sourceFile
	 * @param dataLines Buffer containing the lines of file contents
	 * @throws IOException
	 * @deprecated use writeFile(File, String) instead.
	 */
	@Deprecated
	public static void writeFile(File sourceFile, StringBuffer dataLines) throws IOException
	{
		// Delegates to the String overload, so the same UTF-8 encoding applies.
		writeFile(sourceFile, dataLines.toString());
	}
	
	/**
	 * Writes the data out to the specified file
	 * 
	 * @param sourceFile
	 * @param data
	 * @throws IOException
	 */
	public static void writeFile(File sourceFile, String data) throws IOException
	{
		// Create input stream from the data
		//
		ByteArrayInputStream sourceInputStream = new ByteArrayInputStream(data.getBytes("UTF-8"));  //$NON-NLS-1$

		// Write the file to the system
		//
		final FileOutputStream destFileOutputStream = new FileOutputStream(sourceFile);
		try
		{
			// The bytes are UTF-8 encoded whatever the platform default is, and any existing file is
			// overwritten.
			IOUtilities.writeFile(destFileOutputStream, sourceInputStream);
		}
		finally
		{
			destFileOutputStream.close();
		}
	}

	/**
	 * Creates the directory in the parent directory
	 * 
	 * @param parent Parent Folder
	 * @param fileName Name of directory to create
	 * @return directory that was created
	 * @throws IOException
	 */
	public static File createDirectory(File parent, String fileName) throws IOException
	{
		// Create the folder if it doesn't already exist
		File dir = new File(parent, fileName);
		// mkdirs also creates missing parents. An existing path is returned as is without a check
		// that it is a directory.
		if (!dir.exists() && !dir.mkdirs())
		{
			throw new IOException(ElnetecNLS.bind(Messages.msg_create_dir_failed, dir.getAbsolutePath()));
		}

		return dir;
	}

	/**
	 * Deletes the files specified in the set
	 * 
	 * @param filesToBeDeleted
	 * @param parentDir
	 * @param datasetName
	 */
	public static void deleteFiles(Set<String> filesToBeDeleted, File parentDir, String datasetName)
	{
		// If the dataset folder is missing, nothing is deleted and nothing is logged.
		File datasetFolder = new File(parentDir, datasetName);

		if (datasetFolder.exists())
		{
			// Delete the file
			//
			for (String memberName : filesToBeDeleted)
			{
				File fileToDelete = new File(datasetFolder, memberName);
				// The result of delete is not checked. The deleted message is logged for every
				// name in the set.
				fileToDelete.delete();

				String infoMessage = ElnetecNLS.bind(Messages.msg_deleted_file, fileToDelete.getAbsolutePath());
				m_logger.info(infoMessage);
			}
		}
	}

	/**
	 * Returns a set of file names that exist in this dataset
	 * 
	 * @param parentDir
	 * @param datasetName
	 * @return Set of string file names
	 */
	public static Set<String> getCurrentDownloadedFiles(File parentDir, String datasetName)
	{
		// Never returns null; a missing folder gives an empty set.
		Set<String> fileNames = new HashSet<String>(512);

		File datasetFolder = new File(parentDir, datasetName);
		if (datasetFolder.exists())
		{
			// Collects plain names, not paths, and includes subdirectories as well as files.
			File[] fileList = datasetFolder.listFiles();

			for (int i = 0; i < fileList.length; i++)
			{
				String fileName = fileList[i].getName();

				// Add file name to set
				fileNames.add(fileName);
			}

			return fileNames;
		}
		else
		{
			return fileNames;
		}
	}
}
