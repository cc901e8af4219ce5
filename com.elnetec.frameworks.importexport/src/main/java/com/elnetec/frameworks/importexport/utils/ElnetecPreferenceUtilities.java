package com.elnetec.frameworks.importexport.utils;

import com.elnetec.frameworks.importexport.ElnetecImportExportActivator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exported layout: a Preferences root with one Preference child per entry, carrying
 * PreferenceName, PreferenceDataType and Value attributes.
 */
public final class ElnetecPreferenceUtilities
{
	private static final Logger logger = LoggerFactory
			.getLogger(ElnetecPreferenceUtilities.class);

	private static final String XML_TAG_PREFERENCES = "Preferences";
	private static final String XML_TAG_PREFERENCE = "Preference";
	private static final String XML_ATTR_PREFERENCE_NAME = "PreferenceName";
	private static final String XML_ATTR_PREFERENCE_DATA_TYPE = "PreferenceDataType";
	private static final String XML_ATTR_VALUE = "Value";
	public static final String EXPORT_OVERWRITE = "export_overwrite";

	private ElnetecPreferenceUtilities()
	{
		;
	}

	/**
	 * Create a memento, add each passed in preference to the memento and then
	 * save out the memento to the specified output file.
	 *
	 * @param file
	 *            File The output preferences file.
	 * @param preferenceStore
	 *            IPreferenceStore The store the preference values are read from.
	 * @param preferences
	 *            ArrayList The preferences to be saved to the file.
	 */
	public static void exportPreferences(File file,
			IPreferenceStore preferenceStore,
			ArrayList<PreferenceObject> preferences)
	{
		// Create the collected XML memento
		XMLMemento memento = XMLMemento.createWriteRoot(XML_TAG_PREFERENCES);

		// Loop through and add all the collected preferences to the memento
		for (PreferenceObject preference : preferences)
		{
			// Create the name tag and set the preference
			// name
			IMemento preferenceTag = memento.createChild(XML_TAG_PREFERENCE);
			// The data type must be one of the names importPreferences recognises (boolean,
			// double, float, int, long or string, in any case), or the entry is ignored on import.
			preferenceTag.putString(XML_ATTR_PREFERENCE_NAME, preference.getKey());
			preferenceTag.putString(XML_ATTR_PREFERENCE_DATA_TYPE, preference.getDataType());
			preferenceTag.putString(XML_ATTR_VALUE, preference.getData(preferenceStore));
		}

		// Save the memento out to a file
		try
		{
			ElnetecMementoUtilities.writeMementoFile(file, memento);
		}
		catch (IOException e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Open the specified input file and read the memento from the file.
	 * Parse out the preferences from the memento and store them in the
	 * preferences area.
	 *
	 * @param file
	 *            File The input preferences file.
	 * @param preferenceStore
	 *            IPreferenceStore The store the preference values are written to.
	 */
	public static void importPreferences(File file, IPreferenceStore preferenceStore)
	{
		String preferenceName;
		String preferenceDataType;
		String preferenceValue;
		// Only missing-file and parse exceptions are caught. A bad number or a missing attribute
		// throws out of this method, and any preferences already set stay set.
		try
		{
			// Read in the memento XML file
			XMLMemento mainMemento = ElnetecMementoUtilities.readMementoFile(file);

			// Get each preference in the memento
			IMemento[] mementos = mainMemento.getChildren(XML_TAG_PREFERENCE);

			// Process each preference and save it to the preferences area
			for (IMemento memento : mementos)
			{
				// Retrieve the preference
				preferenceName = memento.getString(XML_ATTR_PREFERENCE_NAME);

				// Retrieve the preference Datatype
				preferenceDataType = memento
						.getString(XML_ATTR_PREFERENCE_DATA_TYPE);

				// Retrieve the value
				preferenceValue = memento.getString(XML_ATTR_VALUE);

				// Save the value based on the data type
				if (preferenceDataType.equalsIgnoreCase("boolean"))
				{
					// Any value other than "true", ignoring case, is imported as false.
					boolean value = preferenceValue
							.equalsIgnoreCase(Boolean.toString(true));
					preferenceStore.setValue(preferenceName, value);
				}

				else if (preferenceDataType.equalsIgnoreCase("double"))
				{
					double value = Double.parseDouble(preferenceValue);
					preferenceStore.setValue(preferenceName, value);
				}

				else if (preferenceDataType.equalsIgnoreCase("float"))
				{
					float value = Float.parseFloat(preferenceValue);
					preferenceStore.setValue(preferenceName, value);
				}

				else if (preferenceDataType.equalsIgnoreCase("int"))
				{
					int value = Integer.parseInt(preferenceValue);
					preferenceStore.setValue(preferenceName, value);
				}

				else if (preferenceDataType.equalsIgnoreCase("long"))
				{
					long value = Long.parseLong(preferenceValue);
					preferenceStore.setValue(preferenceName, value);
				}

				else if (preferenceDataType.equalsIgnoreCase("string"))
				{
					preferenceStore.setValue(preferenceName, preferenceValue);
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
	 * provide the boolean value of overwrite preference
	 * @return boolean
	 **/
	public static boolean getOverwriteSetting()
	{
		boolean overwritePref = false;
		//Initialize the IPreferencesStore from ImportExportActivator
		IPreferenceStore store = ElnetecImportExportActivator.getDefault().getPreferenceStore();
		//Get Overwrite setting
		if (store != null)
		{
			// Defaults to false when there is no store or the key has never been set.
			overwritePref = store.getBoolean(EXPORT_OVERWRITE);
		}
		return overwritePref;
	}

}
