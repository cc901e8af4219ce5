package com.elnetec.frameworks.importexport;

import com.elnetec.frameworks.importexport.utils.ElnetecMementoUtilities;
import com.elnetec.frameworks.importexport.utils.PreferenceObject;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/**
 * Abstract class which represents the import and export preferences data of a
 * specific preference store to a file
 * 
 * 
 */
public abstract class AbstractPreferenceStoreImportExport implements IImportExport
{
	// XML tags and attributes constants
	private static final String XML_TAG_PREFERENCES = "Preferences"; //$NON-NLS-1$
	private static final String XML_TAG_PREFERENCE = "Preference"; //$NON-NLS-1$

	private static final String XML_ATTR_PREFERENCE_NAME = "PreferenceName"; //$NON-NLS-1$
	private static final String XML_ATTR_PREFERENCE_DATA_TYPE = "PreferenceDataType"; //$NON-NLS-1$
	private static final String XML_ATTR_VALUE = "Value"; //$NON-NLS-1$
	private static final String XML_ATTR_VERSION = "version"; //$NON-NLS-1$

	@Override
	public void importData(File fullFilePath) throws Exception
	{
		try
		{
			// Get the preference store
			IPreferenceStore prefStore = getPreferenceStore();

			// read the xml preferences document
			XMLMemento mm = ElnetecMementoUtilities.readMementoFile(fullFilePath);

			// Preferences are applied before the version is read, so
			// handleImportOfPreviousVersions sees a store that already holds the file's values. If
			// any entry fails to apply, the version handling never runs, and entries applied
			// before it stay in the store.
			setPreferencesFromMemento(mm, prefStore);

			// Zero marks a file with no usable version attribute. getInteger returns null when the
			// attribute is missing, so intValue throws and the catch keeps 0.
			int importedVersion = 0;
			try
			{
				importedVersion = mm.getInteger(XML_ATTR_VERSION).intValue();
			}
			catch (Exception e)
			{
				// do nothing; version not found
			}

			// Perform any version specific import handling
			handleImportOfPreviousVersions(importedVersion, fullFilePath.getAbsolutePath());
		}
		catch (Exception e)
		{
			// The exception is logged and then rethrown unchanged, so the caller still sees the
			// failure.
			logImportException(e);
			throw e;
		}
	}

	/**
	 * Methods used for importing data coming from a previous version
	 * of the preference data
	 * 
	 */
	protected void handleImportOfPreviousVersions(int importedVersion, String fullFilePath)
	{
		// implement in child class
	}

	@Override
	public void exportData(File fullFilePath) throws Exception
	{
		try
		{
			// Get the preference store
			IPreferenceStore prefStore = getPreferenceStore();

			// Get the preference objects
			List<PreferenceObject> preferenceList = getPreferenceObjects();

			// create an xml preferences document
			XMLMemento mm = createPreferencesMemento(prefStore, preferenceList, getVersion());

			// write the document to a file
			ElnetecMementoUtilities.writeMementoFile(fullFilePath, mm);
		}
		catch (Exception e)
		{
			logExportException(e);
			throw e;
		}
	}

	/**
	 * Method used to log an exception thrown when importing data
	 * 
	 * @param e
	 *            Exception thrown
	 */
	protected abstract void logImportException(Exception e);

	/**
	 * Method used to log an exception thrown when exporting data
	 * 
	 * @param e
	 *            Exception thrown
	 */
	protected abstract void logExportException(Exception e);

	/**
	 * Returns the version of the preference export data
	 * 
	 * @return the version
	 */
	protected abstract int getVersion();

	/**
	 * Returns the list of {@link PreferenceObject} that will be exported
	 * 
	 * @return the list of preference objects
	 */
	protected abstract List<PreferenceObject> getPreferenceObjects();

	/**
	 * Returns the preference store
	 * 
	 * @return the preference store
	 */
	protected abstract IPreferenceStore getPreferenceStore();

	/**
	 * Create a {@link XMLMemento} of the list of Preference Tuples
	 * 
	 * @param preferenceStore
	 * 
	 * @param pList
	 *            preferences to export
	 * @param version
	 *            The version of the preferences
	 * @return {@link XMLMemento} of the export preferences
	 */
	private static XMLMemento createPreferencesMemento(IPreferenceStore preferenceStore, List<PreferenceObject> pList, int version)
	{
		// File layout is a Preferences root carrying the version, with one Preference child per
		// entry holding name, data type and value as strings.
		XMLMemento memento = XMLMemento.createWriteRoot(XML_TAG_PREFERENCES);
		// set the version for the memento
		memento.putInteger(XML_ATTR_VERSION, version);

		Iterator<?> it = pList.iterator();
		while (it.hasNext())
		{
			// Create the Preference element
			PreferenceObject preference = (PreferenceObject) it.next();
			IMemento pMem = memento.createChild(XML_TAG_PREFERENCE);
			pMem.putString(XML_ATTR_PREFERENCE_NAME, preference.getKey());
			pMem.putString(XML_ATTR_PREFERENCE_DATA_TYPE, preference.getDataType());
			// The value is read from the store at export time, so the file holds current values
			// rather than defaults.
			pMem.putString(XML_ATTR_VALUE, preference.getData(preferenceStore));
		}
		return memento;
	}

	/**
	 * Set the preferences using the data in the memento for the preference
	 * store
	 * 
	 * @param mainMemento
	 *            {@link XMLMemento} which contains all the preference data for
	 *            a preference store
	 * @param prefStore
	 *            the preference store
	 */
	private static void setPreferencesFromMemento(XMLMemento mainMemento, IPreferenceStore prefStore)
	{
		// get all the items in the memento
		IMemento[] memList = mainMemento.getChildren(XML_TAG_PREFERENCE);

		// Cycle through all the items
		IMemento[] mementos = memList;
		int length = mementos.length;
		for (int index = 0; index < length; index++)
		{
			IMemento mem = mementos[index];

			// Get the preference name, data type and value
			String preferenceName = mem.getString(XML_ATTR_PREFERENCE_NAME);
			String dataType = mem.getString(XML_ATTR_PREFERENCE_DATA_TYPE);
			String value = mem.getString(XML_ATTR_VALUE);

			// Set the preference value based on the preference data type
			if (dataType.equalsIgnoreCase("boolean")) //$NON-NLS-1$
			{
				// Only the text true, in any letter case, gives true. For example "TRUE" gives
				// true, while "yes" or "1" gives false.
				boolean isTrue = value.equalsIgnoreCase(Boolean.toString(Boolean.TRUE));
				prefStore.setValue(preferenceName, isTrue);
			}
			else if (dataType.equalsIgnoreCase("double")) //$NON-NLS-1$
			{
				// Malformed numbers throw NumberFormatException, which ends the import after
				// earlier entries have already been set.
				double valueDouble = Double.parseDouble(value);
				prefStore.setValue(preferenceName, valueDouble);
			}
			else if (dataType.equalsIgnoreCase("float")) //$NON-NLS-1$
			{
				float valueFloat = Float.parseFloat(value);
				prefStore.setValue(preferenceName, valueFloat);
			}
			else if (dataType.equalsIgnoreCase("int")) //$NON-NLS-1$
			{
				int valueInt = Integer.parseInt(value);
				prefStore.setValue(preferenceName, valueInt);
			}
			else if (dataType.equalsIgnoreCase("long")) //$NON-NLS-1$
			{
				long valueLong = Long.parseLong(value);
				prefStore.setValue(preferenceName, valueLong);
			}
			else if (dataType.equalsIgnoreCase("string")) //$NON-NLS-1$
			{
				prefStore.setValue(preferenceName, value);
			}
		}
	}
}
