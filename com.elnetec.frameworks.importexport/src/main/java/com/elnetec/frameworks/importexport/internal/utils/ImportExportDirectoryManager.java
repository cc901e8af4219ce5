package com.elnetec.frameworks.importexport.internal.utils;

import com.elnetec.frameworks.importexport.ElnetecImportExportActivator;
import com.elnetec.frameworks.importexport.utils.ElnetecMementoUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes ImportExportDirectory.xml with 10 most recent non repeating
 * directory locations which have been used by the Import/Export feature.
 */
public final class ImportExportDirectoryManager
{
	private static final Logger logger = LoggerFactory
			.getLogger(ImportExportDirectoryManager.class);

	private static final String IMPORT_EXPORT_DIRECTORY_FILENAME = "ImportExportDirectory.xml"; //$NON-NLS-1$
	private static final String XML_TAG_DIRECTORIES = "Directories"; //$NON-NLS-1$
	private static final String XML_TAG_DIRECTORY = "Directory"; //$NON-NLS-1$
	private static final String XML_ATTR_INDEX = "Index"; //$NON-NLS-1$
	private static final String XML_ATTR_VALUE = "Value"; //$NON-NLS-1$
	private static final int LAST_INDEX_VALUE = 10;

	/**
	 * A single shared instance, created when the class loads. ConcurrentHashMap rejects null keys
	 * and values, so every put must carry a non-null index and directory.
	 */
	private static ImportExportDirectoryManager MANAGER = new ImportExportDirectoryManager();
	private Map<String, String> m_ImportExportDirectoryMap = null;

	private ImportExportDirectoryManager()
	{
		m_ImportExportDirectoryMap = new ConcurrentHashMap<String, String>();
	}

	public static ImportExportDirectoryManager getInstance()
	{
		return MANAGER;
	}

	/**
	 * Loads the ImportExportDirectory.xml file
	 */
	public void loadImportExportDirectories()
	{
		// Clearing first means a missing or unreadable file leaves the list empty rather than
		// keeping earlier entries.
		m_ImportExportDirectoryMap.clear();

		// Read in the contents of the file
		IPath path = ElnetecImportExportActivator.getDefault()
				.getStateLocation();
		path = path.append(IMPORT_EXPORT_DIRECTORY_FILENAME);
		File file = path.toFile();

		// There is no import or export directories in the file yet!
		if (!file.exists())
		{
			return;
		}

		try
		{
			XMLMemento memento = ElnetecMementoUtilities.readMementoFile(file);
			if (memento != null)
			{
				// Process the XML and loop through ImportExport directory tag
				// items
				IMemento[] children = memento.getChildren(XML_TAG_DIRECTORY);
				// Keys stay as the strings read from the Index attribute. An Index outside 1..10
				// is loaded but never returned by retrieveDirectories.
				for (IMemento datasetTag : children)
				{
					// Read out index and directory
					String index = datasetTag.getString(XML_ATTR_INDEX);
					String directory = datasetTag.getString(XML_ATTR_VALUE);

					// Populate the map with the data for import export
					// directory
					m_ImportExportDirectoryMap.put(index, directory);
				}
			}
		}
		catch (FileNotFoundException e)
		{
			logger.error(e.getMessage(), e);
		}
		catch (WorkbenchException e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Manipulate the map of the directories whenever a new directory is added
	 * 
	 * @param index
	 * @param directoryValue
	 * @return boolean
	 */
	public boolean storeDirectory(String index, String directoryValue)
	{
		// Index is 1-based, from 1 to 10. A non-numeric index throws NumberFormatException instead
		// of returning false.
		String current;
		// Validate index and directoryValue parameter values
		if ((index == null) || (directoryValue == null)
				|| (Integer.parseInt(index) < 1 || Integer.parseInt(index) > LAST_INDEX_VALUE))
		{
			return false;
		}

		// Loop through the Map to check if directory value is duplicate
		boolean found = false;
		int foundIndex = -1;
		// Directories are matched ignoring case, so paths that differ only in case share one slot.
		for (int i = 1; i <= LAST_INDEX_VALUE; i++)
		{
			current = m_ImportExportDirectoryMap.get(Integer.toString(i));
			// If directory value already exists in the map
			if (current != null && current.equalsIgnoreCase(directoryValue))
			{
				found = true;
				foundIndex = i;
				break;
			}
		}

		// If the directoryValue already exists in the map
		if (found)
		{
			int indexValue = Integer.parseInt(index);
			if (foundIndex < indexValue)
			{
				for (int i = foundIndex; i < indexValue; i++)
				{
					current = m_ImportExportDirectoryMap.get(Integer.toString(i + 1));
					if (current != null)
						m_ImportExportDirectoryMap.put(Integer.toString(i), current);
					else
						m_ImportExportDirectoryMap.remove(Integer.toString(i));
				}
			}
			else if (foundIndex > indexValue)
			{
				// Shifts the slots from index up to foundIndex - 1 down by one, overwriting the
				// old copy, then puts the directory at index. For example, with found = 5 and
				// index = 1, slots 1-4 move to 2-5 and the directory lands in slot 1.
				for (int i = foundIndex; i > indexValue; i--)
				{
					current = m_ImportExportDirectoryMap.get(Integer.toString(i - 1));
					if (current != null)
						m_ImportExportDirectoryMap.put(Integer.toString(i), current);
					else
						m_ImportExportDirectoryMap.remove(Integer.toString(i));
				}
			}
			else
			{
				// The directory is already in the requested slot, so nothing moves.
				return true;
			}
			m_ImportExportDirectoryMap.put(index, directoryValue);
		}
		else
		{
			// If directory value does not exists in map
			// Propagate down the map to insert the new directory value
			for (int i = LAST_INDEX_VALUE; i > Integer.parseInt(index); i--)
			{
				// New directory: slots index..9 shift down one, and slot 10's entry drops off. For
				// example, with index 1 and ten entries, 9 goes to 10, ..., 1 goes to 2. Empty
				// slots are not copied, which keeps null values out of the map.
				if (m_ImportExportDirectoryMap.get(Integer.toString(i - 1)) != null)
					m_ImportExportDirectoryMap.put(Integer.toString(i),
							m_ImportExportDirectoryMap.get(Integer.toString(i - 1)));
			}
			m_ImportExportDirectoryMap.put(index, directoryValue);
		}
		return true;
	}

	/**
	 * Retrieve all of the directories
	 * 
	 * @return the stored directories, ordered by index
	 */
	public String[] retrieveDirectories()
	{
		// Always ten entries. Position i holds index i+1 and is null where that index is empty.
		String[] datasets = new String[LAST_INDEX_VALUE];
		for (int i = 0; i < LAST_INDEX_VALUE; i++)
		{
			datasets[i] = m_ImportExportDirectoryMap.get(Integer.toString(i + 1));
		}

		return datasets;
	}

	/**
	 * Saves the import export directories
	 */
	public void saveImportExportDirectory()
	{
		// Entries are written in map iteration order, not index order. Loading goes by the Index
		// attribute, so the order in the file does not matter.
		XMLMemento memento = XMLMemento.createWriteRoot(XML_TAG_DIRECTORIES);

		// Store the directories into the xml document
		Set<Map.Entry<String, String>> entries = m_ImportExportDirectoryMap.entrySet();
		// Save the entry into the XML file
		for (Map.Entry<String, String> entry : entries)
		{
			String key = entry.getKey();
			String directoryValue = entry.getValue();
			// Create memento
			IMemento directoryTag = memento.createChild(XML_TAG_DIRECTORY);
			// Store the entry
			directoryTag.putString(XML_ATTR_INDEX, key.toString());
			directoryTag.putString(XML_ATTR_VALUE, directoryValue);
		}

		// Write the contents of the memento to the file
		IPath path = ElnetecImportExportActivator.getDefault()
				.getStateLocation();
		path = path.append(IMPORT_EXPORT_DIRECTORY_FILENAME);
		File file = path.toFile();
		try
		{
			// A write failure is only logged; the in-memory list is kept.
			ElnetecMementoUtilities.writeMementoFile(file, memento);
		}
		catch (IOException e)
		{
			logger.error(e.getMessage(), e);
		}
	}

}
