package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.BaseResourceSelectionDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Creates a set of toggle buttons which can be selected to filter the contents of a dialog
 * based on selection. 
 *
 */
public class DatasetToggleButtons 
{
    private final Section m_section;
	private final BaseResourceSelectionDialog m_parentDialog;
    private int m_toggleStyle;
    
    /**
     * Builds no buttons and has no section or dialog. Style 0 makes DatasetTableFilter hide every
     * resource until setToggleStyle is called.
     */
    public DatasetToggleButtons() 
    {
    	m_parentDialog = null;
    	m_section = null;
    	m_toggleStyle = 0;
	}
    
    /**
     * Buttons are built immediately, so the section must already exist. It receives the toolbar as
     * its text client.
     */
    public DatasetToggleButtons(BaseResourceSelectionDialog parent, Section section, int style) 
    {
    	m_parentDialog = parent;
		m_section = section;
		m_toggleStyle = style;
		addButtons();
	}
    
    /**
     * This will walk through the toggle style bits and add images to provided parent with tooltip values.
     * 
     * Bits: PDS 0x01, sequential 0x02, DDIO 0x04, VSAM 0x08, IAM 0x10, other 0x20, migrated 0x40.
     * The migrated button is added unchecked and its bit is removed from the style.
     */
	private void addButtons()
	{
		Action actionPDS;
		Action actionSequential;
		Action actionVSAM;
		Action actionDDIO;
		Action actionIAM;
		Action actionOther;
		Action actionMigrated;
		
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		
		// If we have only one type currently enabled then we need to disable the ability
		// to toggle that option off and disable the button.  Otherwise we would blank 
		// out the list entries.
		boolean isSingleButton = isSingleButtonSelected();
		
		// Buttons are added in this fixed order: PDS, SEQ, VSAM, DDIO, IAM, OTHER, MIGR. VSAM
		// comes before DDIO even though its bit is higher.
		if ((m_toggleStyle & 0x01) == 0x01)
		{
			actionPDS = createAction(0x01, "PDS", HostExplorerMessages.label_pds);
			toolBarManager.add(actionPDS);
		}

		if ((m_toggleStyle & 0x02) == 0x02)
		{
			actionSequential = createAction(0x02, "SEQ", HostExplorerMessages.label_sequential);
			toolBarManager.add(actionSequential);
		}

		if ((m_toggleStyle & 0x08) == 0x08)
		{
			actionVSAM = createAction(0x08, "VSAM", HostExplorerMessages.label_vsam);
			toolBarManager.add(actionVSAM);
		}

		if ((m_toggleStyle & 0x04) == 0x04)
		{
			actionDDIO = createAction(0x04, "DDIO", HostExplorerMessages.label_ddio);
			toolBarManager.add(actionDDIO);
		}

		if ((m_toggleStyle & 0x10) == 0x10)
		{
			actionIAM = createAction(0x10, "IAM", HostExplorerMessages.label_iam);
			toolBarManager.add(actionIAM);
		}

		if ((m_toggleStyle & 0x20) == 0x20)
		{
			actionOther = createAction(0x20, "OTHER", HostExplorerMessages.label_other);
			toolBarManager.add(actionOther);
		}
		
		if ((m_toggleStyle & 0x40) == 0x40)
		{
			actionMigrated = createAction(0x40, "MIGR", HostExplorerMessages.label_migrated);
			actionMigrated.setChecked(false);
			// Clearing the bit makes migrated datasets start hidden, matching the unchecked
			// button. isSingleButton was computed before this, so the migrated bit is counted:
			// 0x41 counts as two bits.
			m_toggleStyle ^= 0x40;
			toolBarManager.add(actionMigrated);
		}
		
		ToolBar toolBar = toolBarManager.createControl(m_section);
		toolBarManager.update(true);
		
		// We must disable the button and prevent it from being toggled.
		if (isSingleButton)
		{
			// With exactly one bit set, exactly one button was added, so it is item 0.
			ToolItem singleToolItem = toolBar.getItem(0);
			// Reusing the normal image keeps the disabled button from looking greyed out.
			singleToolItem.setDisabledImage(singleToolItem.getImage());
			singleToolItem.setEnabled(false);
		}
		
		m_section.setTextClient(toolBar);
	}

	private Action createAction (int datasetType, String imageType, String toolTipText)
	{
		// Every action starts checked so that it matches its set bit in m_toggleStyle.
		Action togglePDS = new ToggleStyleAction(datasetType);
		togglePDS.setImageDescriptor(ImageDescriptor.createFromImage(HostExplorerUtilities.getImageForType(imageType,false)));
		togglePDS.setToolTipText(toolTipText);
		togglePDS.setChecked(true);
		
		return togglePDS;
	}
	
	public int getToggleStyle() 
	{
		return m_toggleStyle;
	}
	
	/**
	 * Rebuilds no buttons and does not refresh the dialog.
	 */
	public void setToggleStyle(int style) 
	{
		m_toggleStyle = style;
	}
	
	/**
	 * Returns true if exactly one type bit is enabled in the toggle style.
	 */
	public boolean isSingleButtonSelected()
	{	
		// Counts every set bit, including any outside the seven type bits.
		if (Integer.bitCount(m_toggleStyle) == 1)
		{
			return true;
		}
		
		return false;
	}
	
	private class ToggleStyleAction extends Action
	{
		private int m_style;

		private ToggleStyleAction(int style)
		{
			super(null, Action.AS_CHECK_BOX);
			m_style = style;
		}
		
		@Override
		public void run()
		{
			// Toggle the style and invoke the BaseResourceSelectionDialog to update the table
			m_toggleStyle = m_toggleStyle  ^ m_style;
			// The style is flipped before the dialog updates, so the dialog sees the new bits. For
			// example, 0x0B toggled with 0x08 becomes 0x03.
			m_parentDialog.updateToggleSettings();
		}
	}
}
