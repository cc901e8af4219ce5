package com.elnetec.frameworks.importexport.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Combined export layout: a Mementos root with one Memento child per source file. Each child holds
 * MementoFile (value = file name), MementoLabel (value = root type), and a child named after that
 * type that carries the data.
 */
public final class ElnetecMementoUtilities
{
	private static final Logger logger = LoggerFactory.getLogger(ElnetecMementoUtilities.class);

	private static final String XML_TAG_MEMENTOS = "Mementos"; //$NON-NLS-1$
	private static final String XML_TAG_MEMENTO = "Memento"; //$NON-NLS-1$
	private static final String XML_TAG_MEMENTO_FILE = "MementoFile"; //$NON-NLS-1$
	private static final String XML_TAG_MEMENTO_LABEL = "MementoLabel"; //$NON-NLS-1$
	private static final String XML_ATTR_VALUE = "value"; //$NON-NLS-1$

	private ElnetecMementoUtilities()
	{
		;
	}

	/**
	 * Provided a File object, read in the XML contents of the file and create
	 * a memento for them.
	 * 
	 * @param mementoFile
	 *            File The file to be read.
	 * @return Memento XMLMemento The created memento, or null if the file does
	 *         not exist.
	 */
	public static XMLMemento readMementoFile(File mementoFile) throws FileNotFoundException,
			WorkbenchException
	{
		XMLMemento memento = null;

		// Just return if the file does not exist
		if (!mementoFile.exists())
		{
			return memento;
		}

		// Read in the contents of the memento XML file
		FileReader reader = new FileReader(mementoFile);
		// The reader is closed even when parsing throws. A close failure is only logged, so it
		// does not replace the parse result or the parse exception.
		try
		{
			memento = XMLMemento.createReadRoot(reader);
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (IOException e)
			{
				logger.warn(e.getMessage(), e);
			}
		}

		return memento;
	}

	/**
	 * Provided a File object, write the contents of the memento to the file.
	 * Nothing is written if the memento is null.
	 * 
	 * @param mementoFile
	 *            File The file to be written.
	 * @param memento
	 *            XMLMemento The memento to be written.
	 */
	public static void writeMementoFile(File mementoFile, XMLMemento memento) throws IOException
	{
		// Just return if the memento is null
		FileWriter writer;

		// A null memento writes nothing and leaves any existing file untouched.
		if (memento == null)
		{
			return;
		}

		// Create a new instance of the file writer
		writer = new FileWriter(mementoFile);

		// Write out the contents of the memento file
		try
		{
			memento.save(writer);
		}
		finally
		{
			// Close the writer
			writer.close();
		}
	}

	/**
	 * Given a list of files, we only read in Memento files for Mementos
	 * currently. This code is very basic and cannot handle any improper data
	 * structures contained in the Memento XML. We dont attempt to verify the
	 * Memento file contents beyond loading it into a memento.
	 * 
	 * @param file
	 *            source where mementos from the mementoFiles list are written
	 * @param mementoFiles
	 *            List mementoFiles List made up of File objects representing
	 *            the Memento XML.
	 */
	public static void exportMementos(File file, List<File> mementoFiles)
	{
		// Create the collected XML memento
		XMLMemento bigMemento;
		// Keep track of all the memento files we encounted
		List<IMemento> mementoList = new ArrayList<IMemento>();

		// Loop for each memento file on the list
		for (File mementoFile : mementoFiles)
		{
			try
			{
				// Read in the contents of the memento file
				XMLMemento exportingMemento = readMementoFile(mementoFile);

				// Missing files are skipped silently. Unreadable ones are logged below and
				// skipped, so one bad file does not stop the others.
				if (exportingMemento == null)
				{
					continue;
				}

				// Create the memento group and set associated data
				XMLMemento mementoTag = XMLMemento.createWriteRoot(XML_TAG_MEMENTO);

				// Create the file name tag and set the memento file name
				XMLMemento fileNameTag = XMLMemento.createWriteRoot(XML_TAG_MEMENTO_FILE);
				fileNameTag.putString(XML_ATTR_VALUE, mementoFile.getName());

				// Create the type tag and set the memento type
				String mementoType = exportingMemento.getType();
				XMLMemento typeTag = XMLMemento
						.createWriteRoot(XML_TAG_MEMENTO_LABEL);
				typeTag.putString(XML_ATTR_VALUE, mementoType);

				// Create the data tag and set the memento data
				XMLMemento dataTag = XMLMemento.createWriteRoot(mementoType);
				// The data is wrapped under a tag named after its own type, which is how
				// importMementos finds it again through MementoLabel.
				dataTag.putMemento(exportingMemento);

				// Copy the children for our collected memento file
				mementoTag.copyChild(fileNameTag);
				mementoTag.copyChild(typeTag);
				mementoTag.copyChild(dataTag);

				// Save the copy of our memento item (collected memento file)
				mementoList.add(mementoTag);
			}

			catch (Exception e)
			{
				logger
						.error(
								"An exception occurred while attempting to export memento files to a single file.", e); //$NON-NLS-1$
			}
		}

		// Create a new write root memento and copy all data from the
		// mementoList to the new memento
		bigMemento = XMLMemento.createWriteRoot(XML_TAG_MEMENTOS);

		// Loop through and add all the collected mementos the the bigger
		// memento
		for (IMemento memento : mementoList)
		{
			bigMemento.copyChild(memento);
		}

		// Save the memento out to a file
		try
		{
			// The output is written even when every input was skipped, giving an empty Mementos
			// root.
			writeMementoFile(file, bigMemento);
		}
		catch (IOException e)
		{
			logger.error(
					"An exception occurred while attempting to export memento files to a single file.", e); //$NON-NLS-1$
		}

	}

	/**
	 * Open specified file and read the contents of the file. For each
	 * Memento tag, pull out the memento class and write it as a memento in the
	 * specified output path.
	 * 
	 * @param file
	 *            File The input file containing the memento information.
	 * @param pathName
	 *            String The absolute path name for the output memento files.
	 */
	public static void importMementos(File file, String pathName)
	{
		try
		{
			// Load the contents of the memento file
			XMLMemento mainMemento = readMementoFile(file);

			// Process each memento section
			IMemento[] mementos = mainMemento.getChildren(XML_TAG_MEMENTO);
			// Any exception ends the whole import; files already written stay in place.
			for (IMemento memento : mementos)
			{
				// Read in the output file name
				IMemento fileTag = memento.getChild(XML_TAG_MEMENTO_FILE);
				String fileName = fileTag.getString(XML_ATTR_VALUE);
				String outputFileName = pathName + File.separator + fileName;
				// The file name comes from the import file, so the resolved path must lie under
				// pathName before anything is written. Names such as ../x are skipped.
				if (!isInsideDirectory(new File(pathName + File.separator), new File(outputFileName)))
				{
					logger.warn("Skipping memento file outside of the output path: " + fileName); //$NON-NLS-1$
					continue;
				}

				// Retrieve the memento type
				IMemento tagTag = memento.getChild(XML_TAG_MEMENTO_LABEL);
				String tagName = tagTag.getString(XML_ATTR_VALUE);

				// Retrieve the memento
				XMLMemento dataTag = (XMLMemento) memento.getChild(tagName);

				// Save the memento as the specified output file format and
				// output file name
				File outFile = new File(outputFileName);
				writeMementoFile(outFile, dataTag);
			}
		}
		catch (Exception e)
		{
			logger
					.error(
							"An exception occurred while attempting to import memento data and write it to a path.", e); //$NON-NLS-1$
		}
	}

	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved first. The trailing
	 * separator stops a sibling such as /out2 from matching /out.
	 */
	private static boolean isInsideDirectory(File directory, File candidate) throws IOException
	{
		String base = directory.getCanonicalPath();
		if (!base.endsWith(File.separator))
		{
			base = base + File.separator;
		}
		return candidate.getCanonicalPath().startsWith(base);
	}

}
