package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.CopyStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.ICopyStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.net.URISyntaxException;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This is the details dialog displayed when "Details" button is hit on the "Move/Copy" dialog.
 * The status messages are displayed in the details section.
 */
public class DetailsDialog extends ElnetecTitleAreaDialog
{
    private Text 							m_filterDescription;
    private ActionResourceNode				m_node = null;

    private IHostURI						m_targetHost = null;
    private IHostURI						m_sourceHost = null;
    private String							m_defaultTargetHostDisplayName = null;
    private String 							m_jobLocation = null;
    private String 							m_jobName = null;
    private String 							m_jobId = null;
    private String 							m_jesDD = null;
	private Button							m_moreDetail;
	
	/**
	 * Creates an instance with the given data.
	 * @param node The copy node data.
	 */
	public DetailsDialog(ActionResourceNode node, IHostURI targetHost, String defaultTargetHostDisplayName)
	{
        // Display.getCurrent() is null off the UI thread, so this dialog must be constructed on
        // the SWT UI thread.
        super(Display.getCurrent().getActiveShell(),
                    HostExplorerMessages.move_copy_details_dialog_title,
                    PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));

        setHelpAvailable(false);
        // Adds RESIZE to the inherited shell style so the results text area can grow with the
        // dialog.
        setShellStyle(getShellStyle() | SWT.RESIZE);

        // Save off the data
        m_node = node;
        m_targetHost = targetHost;
        m_defaultTargetHostDisplayName = defaultTargetHostDisplayName;
	}
	
    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog#createDialogControls(org.eclipse.swt.widgets.Composite)
     */
    protected Composite createDialogControls(Composite parent)
    {
        setTitle(HostExplorerMessages.move_copy_details_dialog_title);
        setMessage(HostExplorerMessages.move_copy_details_dialog_details_displayed_below_message);

    	GridLayout gridLayout = new GridLayout(1, true);
    	GridData	gridData = new GridData(SWT.FILL, SWT.FILL,true,true);
		
    	Composite parentComp = SWTFactory.createComposite(parent, gridData, gridLayout);

		// Create a group composite.
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridLayout = new GridLayout(2, false);
		
		// Group to contain the source host information.
		Group sourceGroup= SWTFactory.createGroup(parentComp, HostExplorerMessages.move_copy_details_dialog_source_group_label, gridData, gridLayout);
		
		// Host name
		SWTFactory.createLabel(sourceGroup, HostExplorerMessages.move_copy_details_dialog_host_name_label);
		
		// Get the source host name. We first try to use the connected host name. If the host is disconnected,
		// we use the property added to HostResource that was set to the display name of the host when the move/copy 
		// operation was performed. If that doesn't exist for some reason, then we display the host URI as a last resort.
    	String sourceHostDisplayName = null;
    	// The source host name falls back in order: connected host display name, then the stored
    	// "CopySourceHostDisplayName" property, then the raw host URI string.
    	try
    	{
    		// Try to create the host URI
    		m_sourceHost = HostURI.createInstance(m_node.getHostURI());
    		
    		// Now look up the host display name using the connected host's name.
    		try
    		{
        		sourceHostDisplayName = HostManagerEx.getInstance().getHost(m_sourceHost).getHostDisplayName();
    		}
    		catch(HostServicesException e)
    		{
    			// Reached only when the host lookup throws, for example when the host is
    			// disconnected.
    			sourceHostDisplayName = m_node.getHostResourceProperty("CopySourceHostDisplayName");
    			if (sourceHostDisplayName == null)
    			{
    				sourceHostDisplayName = m_node.getHostURI();
    			}
    		}
    	}
    	catch(URISyntaxException e)
    	{
    		// If the URI cannot be parsed, m_sourceHost stays null, and the job output button
    		// passes that null host for a source-side job.
    		sourceHostDisplayName = m_node.getHostURI();
    	}
		SWTFactory.createLabel(sourceGroup, sourceHostDisplayName);

		// Dataset source name
		SWTFactory.createLabel(sourceGroup, HostExplorerMessages.move_copy_details_dialog_dataset_name_label);
		SWTFactory.createLabel(sourceGroup, m_node.getFullyQualifiedName());

		// Create a second group composite.
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridLayout = new GridLayout(2, false);
		
		// Group to contain the target host information.
		Group targetGroup= SWTFactory.createGroup(parentComp, HostExplorerMessages.move_copy_details_dialog_target_group_label, gridData, gridLayout);
		
		// Host name
		SWTFactory.createLabel(targetGroup, HostExplorerMessages.move_copy_details_dialog_host_name_label);
    	String targetHostDisplayName = null;
    	try
    	{
    		targetHostDisplayName = HostManagerEx.getInstance().getHost(m_targetHost).getHostDisplayName();
    	}
    	catch(HostServicesException e)
    	{
    		// The display name passed to the constructor is used as given, even when it is null.
    		targetHostDisplayName = m_defaultTargetHostDisplayName;
    	}
		SWTFactory.createLabel(targetGroup, targetHostDisplayName);

		// Dataset target name
		SWTFactory.createLabel(targetGroup, HostExplorerMessages.move_copy_details_dialog_dataset_name_label);
		SWTFactory.createLabel(targetGroup, m_node.getNewName());
				
		// Create the results label
		gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
		SWTFactory.createLabel(parentComp, HostExplorerMessages.move_copy_details_dialog_results_label, gridData);

		// Create text area for error details.
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 400;
		gridData.heightHint = 75;
		// Preferred size is 400 by 75 pixels, with vertical scrolling and wrapping for long status
		// text.
		m_filterDescription = SWTFactory.createText(parentComp, gridData, SWT.V_SCROLL | SWT.MULTI | SWT.WRAP | SWT.BORDER, false);
		
		// Show error message details
		if (m_node.getStatus() != null)
    		m_filterDescription.setText(generateDescription(m_node));
		
		// Make the text area read only.
 		m_filterDescription.setEditable(false);
 		
 		return parentComp;
    }
    
 	/** 
 	 * Creates the 'Show Details' and 'Close' buttons for this dialog.
 	 */
 	@Override
 	protected void createButtonsForButtonBar(Composite parent)
 	{
 		m_moreDetail = createButton(parent, IDialogConstants.DETAILS_ID, IDialogConstants.SHOW_DETAILS_LABEL, false);
		// m_jobName is set only by generateDescription, so this relies on the dialog controls
		// being created before the button bar. Otherwise the button stays hidden.
		m_moreDetail.setVisible(m_jobName != null);
		m_moreDetail.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				IHostURI jobHostURI = m_sourceHost;
				// Only a job location of "TARGET", in any case, selects the target host. Any other
				// value, including null, uses the source host.
				if("TARGET".equalsIgnoreCase(m_jobLocation))
					jobHostURI = m_targetHost;
				
				HostExplorerUtilities.displayGeneratedOutput(m_jobName, m_jobId, m_jesDD, "", jobHostURI, false); //$NON-NLS-1$
			}
		});
		
 		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
 	}
 	
 	/**
 	 * Builds the results text and records the job fields as a side effect. Example output: "Copy
 	 * failed\n\nA.B:\n\tmessage" for one child status.
 	 */
 	protected String generateDescription(ActionResourceNode node)
 	{
 		StringBuffer sb = new StringBuffer();
 		// Any status that is not a CopyStatus throws ClassCastException here.
 		CopyStatus status = (CopyStatus)node.getStatus();
 		
 		if (status != null)
 		{
     		// Grab main message.
    		sb.append(status.getMessage());
 			
     		// Remember the job that produced the output, if any.
     		if (status.getJob() != null)
     		{
     			// The job fields change only when the status names a job. Otherwise earlier values
     			// are kept.
     			m_jobName = status.getJob();
     			m_jobId = status.getJobId();
     			m_jesDD = status.getJESDD();
     			m_jobLocation = status.getJobLocation();
     		}

     		// Get each status that belongs to this job.
 			List<ICopyStatus> childStatuses = status.getChildStatuses();
 			// A null or empty child list leaves just the main message.
 			if (childStatuses != null && childStatuses.size() > 0)
 			{
	 			// For each copy status, obtain the destination name and the 
	     		// completion message (reason for failure), if any.
	 			for(ICopyStatus childStatus : childStatuses)
	 			{
	 				sb.append("\n\n"); //$NON-NLS-1$
	 				sb.append(childStatus.getHostResourceURI().getResourceName());
	 				sb.append(":\n\t"); //$NON-NLS-1$
	 				sb.append(childStatus.getMessage());
	 			}
 			}
 		}
 		
 		return sb.toString();
 	}
}
