package com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata;

import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.zadviser.topaz.api.events.ContextEventData;

/**
 * Host Data Manager event data reporting to z/ADVISER for modification to the Project Explorer copybook concatenation.
 */
public class ModifyCopybookConcatenationEventData extends ContextEventData
{

	//BEGIN-ENUM
	public enum modifyCopybookContext
	{
		/**
		 * The two-letter codes fill the width-2 context field exactly.
		 */
		PROJECT_EXP("PE"), HOST_EXP("HE");

		private String value;

		modifyCopybookContext(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return this.value;
		}
	}
	//END-ENUM

	//BEGIN-FIELDS
	private static final String COPYBOOK_CONCAT_CONTEXT = "modconcatContext"; //$NON-NLS-1$
	//END-FIELDS

	/**
	 * Constructor with required parameter to define the context of modifying the Project Explorer copybook concatenation
	 * 
	 * @param context the provided context of the data object {@link modifyCopybookContext modifyCopybookContext}
	 */
	public ModifyCopybookConcatenationEventData(modifyCopybookContext context)
	{
		// context is not null-checked, so a null throws NullPointerException here. The enum's
		// field is read directly.
		setValue(COPYBOOK_CONCAT_CONTEXT, context.value);
	}

	@Override
	public TopazEventType getEventType()
	{
		return TopazEventType.HOSTEXP_MODIFY_COPYBOOK_CONCAT;
	}

	@Override
	protected void defineLayout()
	{
		//BEGIN-LAYOUT
		addField(COPYBOOK_CONCAT_CONTEXT, 2);
		//END-LAYOUT        
	}

}
