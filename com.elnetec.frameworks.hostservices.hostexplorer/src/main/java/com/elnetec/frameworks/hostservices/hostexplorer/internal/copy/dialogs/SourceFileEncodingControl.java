/*
 * Builds an encoding group with two radio buttons and a combo of code pages, and reports which
 * encoding the user picked. The constructor keeps the parent and the activator's dialog settings.
 * createSourceFileEncodingControl then builds the widgets and fills the combo from a resource
 * bundle, sorted by number. It chooses a pair of setting keys from the group name and restores the
 * saved choice. The selection listeners keep the two boolean flags and selectedCodePageFromCombo
 * in step with the widgets. getFileEncodingOption turns those flags into one encoding name, so
 * call it only after the control has been created.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.WorkbenchEncoding;

/**
 * A file encoding control used to define the encoding type of source or target files.<br>
 * 
 * <br>This control can be used to get the following information <li>isCp1252ButtonSelected- To get the status of the workspace encoding radio
 * button.<li><br><li>isCodePageButtonSelected- To get the status of the Select another code page radio button <li><br> <li>
 * getSelectedCodePageFromCombo - To get the selected code page from the combo box <li><br> usage: To get the above information, initialize the control by
 * using the createSourceFileEncodingControl() method. Once the control is initialized by below method,any function from the above list can be executed
 * depending on the requirement </br></br> <code>createSourceFileEncodingControl(panel, title);</code>
 * 
 */
@SuppressWarnings("nls")
public class SourceFileEncodingControl
{
	private Combo codePageCombo;
	private Button cp1252RadioButton;
	private Button codePageRadioButton;
	/**
	 * Starts false and is set both by the radio listener and when saved settings are restored; it
	 * is kept opposite to codePageButtonSelected except in the properties fallback, where both may
	 * be false.
	 */
	protected boolean cp1252ButtonSelected;
	
	/**
	 * Orders strings by the number formed from their digits and dots. For example, "IBM-037"
	 * becomes "037" (37.0) and sorts before "IBM-1047" (1047.0).
	 */
	private class NumericOrderRegexComparator implements Comparator<String>
	{
		private static final String DIGIT_AND_DECIMAL_REGEX = "[^\\d.]";

		@Override
		public int compare(String numStr1, String numStr2)
		{
			// remove everything except digits and decimal points
			String digitsOnlyStr1 = numStr1.replaceAll(DIGIT_AND_DECIMAL_REGEX, "");
			String digitsOnlyStr2 = numStr2.replaceAll(DIGIT_AND_DECIMAL_REGEX, "");
			
			try
			{
				Double d = Double.parseDouble(digitsOnlyStr1);
				return d.compareTo(Double.parseDouble(digitsOnlyStr2)); 
			}
			catch (NumberFormatException e)
			{
				// if the number was improperly formatted then just return equal
				// no need to log it
			}
			// Reached when either stripped string is empty or holds more than one dot, such as
			// "1.2.3"; parseDouble then throws. Because Collections.sort is stable, such keys keep
			// their relative order.
			return 0;
		}
		
	}
	
	/**
	 * Defaults to true, so the code-page radio button starts selected and the combo starts
	 * enabled.
	 */
	protected boolean codePageButtonSelected = true;
	/**
	 * DEFAULT_CHARSET is a compile-time constant, so using it here, before its declaration, is
	 * legal.
	 */
	private String selectedCodePageFromCombo = DEFAULT_CHARSET;
	private String[] codePageTableEntry;
	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * Index used when nothing is saved or a saved name is not among the combo items.
	 */
	private static final int DEFAULT_CODE_PAGE_SEL = 0;
	protected Properties properties = new Properties();
	protected Composite parentElement;
	private IDialogSettings dialogSettings;
	private String ZOS_CODEPAGE = "ZosCodepage";
	private String ZOS_ENCODING = "ZosEncoding";
	private String FILESYSTEM_CODEPAGE = "FileSystemCodepage";
	private String FILESYSTEM_ENCODING = "FileSystemEncoding";
	private String SOURCE = "Source";
	/**
	 * CUSTOM_CODEPAGE and ENCODING stay null until createSourceFileEncodingControl picks one of
	 * the two key pairs; setSelectionFromPropertyAttr needs them set.
	 */
	private String CUSTOM_CODEPAGE;
	private String ENCODING;

	public SourceFileEncodingControl(Composite parentElement)
	{
		this.parentElement = parentElement;
		dialogSettings = HostExplorerUIActivator.getDefault().getDialogSettings();
	}

	protected void createSourceFileEncodingControl(Composite parent , String encodingGroupName)
	{	
		// Shared by both radio buttons. It rereads both selections on every click, so the flags
		// always match the widgets, and the combo is enabled only while the code-page button is
		// on.
		SelectionListener radioButtonSelListener = new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e)
			{
				cp1252ButtonSelected = cp1252RadioButton.getSelection();
				codePageButtonSelected = codePageRadioButton.getSelection();
				if (codePageButtonSelected)
				{
					codePageCombo.setEnabled(true);
				}
				else
				{
					codePageCombo.setEnabled(false);
				}
			}
		};

		SelectionListener codePageComboListener = new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e)
			{
				selectedCodePageFromCombo = codePageCombo.getText();
			}
		};

		GridLayout layout = new GridLayout(2, false);
		GridData gridDataForEncoding = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
		Group encodingGroup = SWTFactory.createGroup(parent, encodingGroupName, gridDataForEncoding, layout);
		GridData codePageRadioButtonGrid = new GridData(SWT.BEGINNING, SWT.CENTER,
			false, false);
		codePageRadioButton = createRadioButton(encodingGroup, codePageRadioButtonGrid, HostExplorerMessages.file_encoding_options,
			radioButtonSelListener);
		// The same GridData instance is already attached to the button, so this width still takes
		// effect at the next layout.
		codePageRadioButtonGrid.widthHint = 140;
		codePageRadioButton.setSelection(codePageButtonSelected);
		
		
		// The combo is created between the two radios so it fills the second grid column beside
		// the first radio. The second radio then spans both columns on its own row.
		createCombo(encodingGroup, codePageComboListener);

		GridData gridDataForRadioButton =new GridData(SWT.FILL, SWT.FILL, true, false);
		gridDataForRadioButton.horizontalSpan = 2;
		
		cp1252RadioButton = createRadioButton(encodingGroup,gridDataForRadioButton,
		ElnetecNLS.bind(HostExplorerMessages.inherited_from_workspace, WorkbenchEncoding.getWorkbenchDefaultEncoding()), radioButtonSelListener);
	
		// A group name starting with "Source" reads and writes the ZosCodepage/ZosEncoding
		// settings; any other name uses the FileSystem pair. This keeps source and target choices
		// separate.
		if(encodingGroupName.startsWith(SOURCE))
		{
			CUSTOM_CODEPAGE = ZOS_CODEPAGE;
			ENCODING = ZOS_ENCODING;
		}
		else 
		{
			CUSTOM_CODEPAGE = FILESYSTEM_CODEPAGE;
			ENCODING = FILESYSTEM_ENCODING;
		}
		
		// Must come after the key fields are set and all three widgets exist, because it reads the
		// keys and updates the buttons and the combo.
		setSelectionFromPropertyAttr();
		}
		
	protected void createNoteComposite(Font font, final Composite composite, String title, String message)
	{
		Composite messageComposite = new Composite(composite, SWT.NONE);
		// Reuses the parent composite's own Layout object rather than creating a new one.
		messageComposite.setLayout(composite.getLayout());
		GridData gridDataLabel = new GridData(SWT.LEFT, SWT.FILL, true, false);
		gridDataLabel.horizontalSpan = 2;
		messageComposite.setLayoutData(gridDataLabel);
		messageComposite.setFont(font);

		
		Label noteLabel = new Label(messageComposite, SWT.BEGINNING);
		noteLabel.setText(title);
		noteLabel.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT));
		noteLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		
		Link link = new Link(messageComposite, SWT.NONE);		
		link.setText(message);
		link.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e)
			{
				// the link does nothing when selected
			}
		});
	}
	
	public String getSelectedCodePageFromCombo()
	{
		return selectedCodePageFromCombo;
	}
	
	public boolean isCp1252ButtonSelected()
	{
		return cp1252ButtonSelected;
	}

	public boolean isCodePageButtonSelected()
	{
		return codePageButtonSelected;
	}
	
	public String getFileEncodingOption()
	{
		String codePageValue;
		// The combo value is used only when the code-page button is on and the workspace button is
		// off. For example, a saved false sets cp1252ButtonSelected to true, so the workbench
		// default encoding is returned.
		if(codePageButtonSelected && (!(cp1252ButtonSelected))) 
		{
			codePageValue = selectedCodePageFromCombo;
		}
		else 
		{
			codePageValue = WorkbenchEncoding.getWorkbenchDefaultEncoding();
		}
		return codePageValue;
	}
	
	private void createCombo(Composite encodingGroup, SelectionListener codePageComboListener)
	{
		//ComboBox
		GridData grid = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		grid.widthHint = 200;
		codePageCombo = SWTFactory.createCombo(encodingGroup,grid);
		int selectedIndex = DEFAULT_CODE_PAGE_SEL;
		setCodePageTable();
		codePageCombo.setItems(codePageTableEntry);
		codePageCombo.addSelectionListener(codePageComboListener);
		codePageCombo.setEnabled(true);
		// The properties entry overrides the default only while the code-page button is selected.
		// A value equal to UTF-8 keeps index 0 without searching the table.
		if ((properties.get("codePageSelected") != null) && (codePageButtonSelected))
		{
			selectedCodePageFromCombo = (String)properties.get("codePageSelected");
			if (!(selectedCodePageFromCombo.equals(DEFAULT_CHARSET))) 
			{
				selectedIndex = getSelectedIndexOfCodePageCombo();
			}			
		}
		codePageCombo.select(selectedIndex);
	}

	/**
	 * Exact, case-sensitive linear search. An unmatched name selects index 0 but leaves
	 * selectedCodePageFromCombo holding that name.
	 */
	private int getSelectedIndexOfCodePageCombo()
	{
		for (int i = 0; i < codePageTableEntry.length; i++)
			if (codePageTableEntry[i].equals(selectedCodePageFromCombo))
				return i;
		return DEFAULT_CODE_PAGE_SEL;
	}

	public void setCodePageTable()
	{
		// Loads the table only once. Entries are the bundle's values, ordered by the numeric value
		// of their keys, not of the values themselves.
		if(codePageTableEntry == null )
		{
			ResourceBundle cpBundle = ResourceBundle.getBundle("resources/WindowsToZosCodePageMappings");
			Set<String> codePageName = cpBundle.keySet();
			codePageTableEntry = new String[codePageName.size()];
			
			// Sort the set first
			List<String> codePageNameList = new ArrayList<String>(codePageName);
			Collections.sort(codePageNameList, new NumericOrderRegexComparator());
			
			int i=0;
			for (String cpName : codePageNameList)
			{
				codePageTableEntry[i] =  cpBundle.getString(cpName);
					i++;
			}
			
		}
	}

	
	private void setSelectionFromPropertyAttr() 
	{
		// A saved boolean under CUSTOM_CODEPAGE sets both radios and both flags as opposites. The
		// encoding name and the combo's enabled state are restored only when ENCODING is also
		// saved.
		if (dialogSettings.get(CUSTOM_CODEPAGE) != null)
		{
			codePageButtonSelected = dialogSettings.getBoolean(CUSTOM_CODEPAGE);
			codePageRadioButton.setSelection(codePageButtonSelected);
			cp1252RadioButton.setSelection(!codePageButtonSelected);
			cp1252ButtonSelected = !codePageButtonSelected;
			if (dialogSettings.get(ENCODING) != null)
			{
				selectedCodePageFromCombo = dialogSettings.get(ENCODING);
				codePageCombo.select(getSelectedIndexOfCodePageCombo());
				codePageCombo.setEnabled(codePageButtonSelected);
			}
		}
		else
		{
			// Without saved settings, the properties entry, cast to Boolean, sets only the
			// code-page button and clears the workspace button.
			if (properties.get("otherFileEncodingOption")!= null)
			{
				codePageButtonSelected = (Boolean)properties.get("otherFileEncodingOption");
				codePageRadioButton.setSelection(codePageButtonSelected);
				cp1252RadioButton.setSelection(false);
				cp1252ButtonSelected = false;
			}
		}
		}

	/**
	 * Attaching the shared listener here means every radio created through this method updates
	 * both selection flags.
	 */
	private Button createRadioButton(Composite parent,GridData gridData, String buttonName,SelectionListener radioButtonSelListener)
	{
		Button button = SWTFactory.createButton(parent, gridData, buttonName, SWT.RADIO);
		button.addSelectionListener(radioButtonSelListener);
		return button;
	}
	
}
