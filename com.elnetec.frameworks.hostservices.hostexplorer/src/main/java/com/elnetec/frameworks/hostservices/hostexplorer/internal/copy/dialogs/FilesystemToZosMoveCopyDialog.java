package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.utilities.DatasetUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.IMoveCopyStrategy;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.WindowsToZosStrategy;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

/* ************************************************************************************
 * Class to control the Move/Copy dialog for file system entities to z/OS entities.
 * ************************************************************************************
 */
public class FilesystemToZosMoveCopyDialog extends DatasetTargetMoveCopyDialog
{

	// Code page button and text.
	protected boolean cp1252ButtonSelected = true;
	protected boolean codePageButtonSelected = false;
	/**
	 * The initial combo value matches DEFAULT_CHARSET until createDefaultStrategy reads the
	 * control.
	 */
	private String selectedCodePageFromCombo = "UTF-8"; //$NON-NLS-1$

	private static final String DEFAULT_CHARSET = "UTF-8"; //$NON-NLS-1$
	
	SourceFileEncodingControl sourceFileEncodingControl;
	
	private IDialogSettings dialogSettings;
	
	/**
	 * Keys under which close() stores the encoding choices in the plug-in dialog settings.
	 */
	private String ZOS_CODEPAGE = "ZosCodepage";
	private String ZOS_ENCODING = "ZosEncoding";
	
	@Override
    public void initializeDialogSettings(
    		List<IHostExplorerTreeNode> nodesToBePasted,
    		IHostExplorerTreeNode toResource, IHostExplorerMoveCopyDialog.ActionType actionType) throws HostServicesException
    {
		super.initializeDialogSettings(nodesToBePasted, toResource, actionType);
		m_allowRenameAll = true;
		// close() dereferences dialogSettings, so this method must run before the dialog is
		// closed.
		dialogSettings = HostExplorerUIActivator.getDefault().getDialogSettings();
    } // end method initializeDialogSettings

	/**
	 * Creates the default strategy that will be used to move/copy the resources.
	 * 
	 * @return a Windows to z/OS strategy using the selected source file encoding.
	 */
	@Override
	protected IMoveCopyStrategy createDefaultStrategy()
	{
		
		// Reads the encoding controls, so doCreateTabs must have created sourceFileEncodingControl
		// first.
		String codePageValue = sourceFileEncodingControl.getFileEncodingOption();
		
		codePageButtonSelected = sourceFileEncodingControl.isCodePageButtonSelected(); 
		cp1252ButtonSelected = sourceFileEncodingControl.isCp1252ButtonSelected();
		selectedCodePageFromCombo = sourceFileEncodingControl.getSelectedCodePageFromCombo();
		
		// Cache this for later use.
		m_properties.put("otherFileEncodingOption", codePageButtonSelected);
		m_properties.put("codePageSelected", codePageValue);
		return new WindowsToZosStrategy(codePageValue);
	}
	
    /**
     * Generate the name of a PDS member fully qualified target name. This is based on the target name and
     * the <code>from</code> node's name. The target PDS is based on target name and the target PDS member 
     * is based on the <code>from</code> node name.
     * @param actionNode The action node from which to create a new name. 
     * @param toResourceNode The to resource to generate a name for.
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs.DatasetTargetMoveCopyDialog#generateTargetPDSMemberName(com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode, com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode)
     */
     @Override
     protected String generateTargetPDSMemberName(ActionResourceNode actionNode, IHostExplorerTreeNode toResourceNode)
    {
    	// Stays null when the target has no host resource, for example a DD-based target.
    	String fullyQualifiedTargetName = null; // Assume this fails.
    	
        // Make sure the target isn't DD-based.
        if (toResourceNode.getHostResource() != null)
        {
            IHostResourceEx fromResource = actionNode.getHostResource();

            // Generate target dataset (PDS) name.
            String targetDataset = DatasetUtilities.getDataset(toResource.getHostResource().getName());

            // Generate target PDS member name from file name on source. 
            // Note that we remove the last extension if there is one.
            String datasetName = fromResource.getName().toUpperCase();
            // The extension is stripped only when a dot exists and is not the last character.
            // "report.txt" becomes "REPORT", "archive.tar.gz" becomes "ARCHIVE.TAR", and "NAME."
            // is kept whole.
            int dot = datasetName.lastIndexOf('.');
            if (dot >= 0 && dot < (datasetName.length() - 1))
            	datasetName = datasetName.substring(0, dot);
            String targetMember = DatasetUtilities.getLowestQualifier(datasetName);
            
            // Append the PDS member name
            fullyQualifiedTargetName = DatasetUtilities.createFullyQualifiedName(targetDataset, targetMember);
            
            // All done.
        }
        
    	return fullyQualifiedTargetName;
    }

    /**
     * Only enable the rename button when a single resource is selected and the paste type
     * allows it.
     */
    @Override
    protected boolean isRenameEnabled()
    {
    	// Rename is enabled only when a single resource is being copied and the
    	// paste type is 5 or 6. For all other cases, rename is disabled.
    	if (m_fromTable.getSelectionCount() == 1 &&
    			(ICopyDialogConstants.SEQDS_TO_PDS == pasteType.intValue() || ICopyDialogConstants.SEQDS_TO_MEM == pasteType.intValue()))
    	{
    		// Rename requires exactly one selected row in the from table and a paste type of 5 or
    		// 6.
    		return true;
    	}
    	else
    	{
    		return false;
    	}   	
    }

    /**
     * Overridden since we need to add the 'source file encoding' controls to the display.
     */
    @Override
    protected void doCreateTabs(CTabFolder tabFolder)
    {
           // Note that we don't create the strategy tab for this operation.
           
           // Create the options
           m_optionsTab = new DatasetTargetOptionsTab();
           // The options tab reads m_properties here, before its controls are created.
           m_optionsTab.initialize(m_properties);
           ((DatasetTargetOptionsTab)m_optionsTab).setAppendEnabled(false);
           ((DatasetTargetOptionsTab)m_optionsTab).setShowPaddingControls(false);
           // No strategy tab and no copy tab extensions are created for this operation.
           enableCopyTabExtensions = false;
           
           // Add the options to the tab folder.
           m_optionsTab.createTab(m_tabFolder);
           
           // Add the source file encoding controls to the options tab.
           CTabItem optionsTabItem = ((DatasetTargetOptionsTab)m_optionsTab).getOptionsTab();
           Composite parentElement = (Composite) optionsTabItem.getControl();
           // Must run after createTab, because the encoding controls go inside the options tab's
           // existing control.
           sourceFileEncodingControl = new SourceFileEncodingControl(parentElement);
           sourceFileEncodingControl.createSourceFileEncodingControl(parentElement, HostExplorerMessages.source_file_encoding);
           
           // Register the options tab.
           m_tabList.add(m_optionsTab);
           
 } // end method doCreateTabs
    
    /**
     * Helper method that creates the note UI
     * @param font The font to use.
     * @param composite The parent composite.
     * @param title The note's title.
     * @param message The URL enhanced message.
     */
    protected void createNoteComposite(Font font, Composite composite, String title, String message)
    {
		// Create a composite
    	Composite messageComposite = new Composite(composite, SWT.NONE);
    	messageComposite.setLayout(composite.getLayout());
    	GridData gridDataLabel = new GridData(SWT.LEFT, SWT.FILL,true,false);
    	gridDataLabel.horizontalSpan = 2;
    	messageComposite.setLayoutData(gridDataLabel);
    	messageComposite.setFont(font);
    	
    	Label noteLabel = new Label(messageComposite, SWT.BEGINNING);
    	noteLabel.setText(title);
    	noteLabel.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT));
    	noteLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

    	Link link = new Link(messageComposite, SWT.NONE);
    	link.setText(message);
    	link.addSelectionListener(new SelectionAdapter()
    		{
	           	public void widgetSelected(SelectionEvent e)
	           	{}
           });
    } // end method createNoteComposite
        
    	@Override
		public boolean close() {
    		// Saves the encoding choices on every close. This requires both
    		// initializeDialogSettings and doCreateTabs to have run, otherwise a
    		// NullPointerException occurs.
    		dialogSettings.put(ZOS_CODEPAGE, sourceFileEncodingControl.isCodePageButtonSelected());
    		dialogSettings.put(ZOS_ENCODING, sourceFileEncodingControl.getSelectedCodePageFromCombo());
    		return super.close();
    	}
       


} // end class FilesystemToZosMoveCopyDialog
