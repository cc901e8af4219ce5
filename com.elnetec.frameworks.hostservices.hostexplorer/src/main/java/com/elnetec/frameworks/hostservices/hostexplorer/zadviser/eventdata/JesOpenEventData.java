package com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata;

import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.zadviser.api.events.ComplexEventData;
import com.elnetec.zadviser.api.events.IZAdviserEventType;

/**
 * Host Data Manager event data reporting the location from which a results window is opened.
 */
public class JesOpenEventData extends ComplexEventData
{


	/**
	 * Open the job output either from the allocation, job or notify sections of the JCL.
	 */
	public static enum JesOpenLocation
	{
		//BEGIN-LOCATIONS
		DD("D"), //$NON-NLS-1
		JOB("J"), //$NON-NLS-1
		NOTIFY("N"); //$NON-NLS-1
		//END-LOCATIONS

		private String value;

		JesOpenLocation(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return this.value;
		}
	}

	//BEGIN-FIELDS
		private static final String JES_OPEN_LOCATION = "jesOpen"; //$NON-NLS-1
	//END-FIELDS

	/**
	 * Constructor with the required location from which the job output is opened.
	 * 
	 * @param location the location from which the job output is opened
	 */
	public JesOpenEventData(JesOpenLocation location)
	{
		// A null is rejected with a message naming the parameter, before getValue is called.
		if (location == null)
		{
			throw new IllegalArgumentException("JesOpenLocation parameter is required."); //$NON-NLS-1
		}
		setValue(JES_OPEN_LOCATION, location.getValue());
	}

	/**
	 * The declared return type is the interface, unlike the other event classes.
	 */
	@Override
	public IZAdviserEventType getEventType()
	{
		return TopazEventType.JES_OPEN_OUTPUT;
	}

	/**
	 * One character holds any location code: D, J or N.
	 */
	@Override
	protected void defineLayout()
	{
		//BEGIN-LAYOUT
		addField(JES_OPEN_LOCATION, 1);
		//END-LAYOUT
	}

}
