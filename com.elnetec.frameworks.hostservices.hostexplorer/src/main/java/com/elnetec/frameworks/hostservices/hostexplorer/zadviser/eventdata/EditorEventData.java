package com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata;

import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.zadviser.topaz.api.events.ContextEventData;

import org.apache.commons.lang.StringUtils;

/**
 * Topaz in Eclipse Editors event data reporting to z/ADVISER.
 */
public class EditorEventData extends ContextEventData
{

	//BEGIN-FIELDS
	private static final String FILE_EXTENSION = "fileextension"; //$NON-NLS-1$
	private static final String EDITOR_ACTION = "openmode"; //$NON-NLS-1$
	private static final String MEMBER_NAME = "membername"; //$NON-NLS-1$
	private static final String EDITOR_CODE = "editorcode"; //$NON-NLS-1$
	//END-FIELDS

	public enum EditorCode
	{
		TOPAZ_ASSEMBLER("ASM"), //$NON-NLS-1
		TOPAZ_C("C"), //$NON-NLS-1
		TOPAZ_COBOL("COB"), //$NON-NLS-1
		TOPAZ_JCL("JCL"), //$NON-NLS-1
		TOPAZ_PLI("PLI"), //$NON-NLS-1
		TOPAZ_REXX("REX"), //$NON-NLS-1
		TOPAZ_TEXT("TXT"); //$NON-NLS-1

		private String code;

		private EditorCode(String code)
		{
			this.code = code;
		}

		/**
		 * Private, but the enclosing class can still call it because the enum is nested.
		 */
		private String getCode()
		{
			return code;
		}
	}

	/**
	 * OpenMode describes how a member/concat is opened.
	 * <ul>
	 * <li><code>BROWSE</code> =<code>B</code></li>
	 * <li><code>EDIT</code> =<code>E</code></li>
	 * <li><code>BROWSE_WITH</code> =<code>W</code></li>
	 * <li><code>EDIT_WITH</code> =<code>O</code></li>
	 * </ul>
	 */
	public enum OpenMode
	{
		BROWSE("B"), EDIT("E"), BROWSE_WITH("W"), EDIT_WITH("O"); //$NON-NLS-2

		private String value;

		OpenMode(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return value;
		}
	}

	/**
	 * The caller supplies the event type, so one class can report different editor events.
	 */
	private TopazEventType eventType;

	/**
	 * Constructor requires the event type
	 * 
	 * @param eventType the sub event 
	 * @param fileExtension File extension of the member being opened
	 * @param openMode Mode used to open the member in the Workspace view
	 * @param memberName Member name being opened in the Workspace view
	 * @param editorCode The corresponding editor type for the Topaz Workbench product
	 */
	public EditorEventData(TopazEventType eventType,String fileExtension, OpenMode openMode, String memberName,
			EditorCode editorCode)
	{
		this.eventType = eventType;
		// StringUtils.substring clips to the 10-character field width and returns null for null.
		// For example, "cobolcopybk" (11 characters) becomes "cobolcopyb".
		setValue(FILE_EXTENSION, StringUtils.substring(fileExtension, 0, 10));
		// openMode and editorCode are not null-checked, so a null throws NullPointerException
		// here.
		setValue(EDITOR_ACTION, openMode.getValue());
		// memberName is stored as given, with no null check or shortening to the 8-character
		// width.
		setValue(MEMBER_NAME, memberName);
		setValue(EDITOR_CODE,editorCode.getCode());
	}


	@Override
	public TopazEventType getEventType()
	{
		return eventType;
	}

	@Override
	protected void defineLayout()
	{
		//BEGIN-LAYOUT
		addField(FILE_EXTENSION, 10);
		addField(EDITOR_ACTION, 1);
		addField(MEMBER_NAME, 8);
		// Width 3 matches the longest codes, such as "ASM" and "COB".
		addField(EDITOR_CODE, 3);
		//END-LAYOUT
	}
}
