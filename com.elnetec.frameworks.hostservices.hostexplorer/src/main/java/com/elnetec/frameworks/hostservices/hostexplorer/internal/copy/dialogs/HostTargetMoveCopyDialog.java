/*
 * Moves or copies host explorer resources to a target host picked from a host drop-down. Settings
 * come from either the selected tree nodes or a Properties bag, which may supply the target host
 * URI and its display name. createTargetSection must run after that initialization, since it reads
 * targetHostUri and m_destLabelName to choose the initial host, and it keeps the selection in step
 * through listeners. Work is done by a CrossLPARCopyStrategy, initialized with the target URI and
 * tab properties and later refreshed from the tabs through updateConfiguration.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.CrossLPARCopyStrategy;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.IMoveCopyOperationListener;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.IMoveCopyStrategy;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.HostSelectionComposite;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.IHostSelectionListener;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Properties;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class HostTargetMoveCopyDialog extends AbstractMainframeMoveCopyDialog implements IMoveCopyOperationListener
{
	/**
	 * Used to report a malformed target host URI read from the properties.
	 */
	private static final HostServicesLogger logger = new HostServicesLogger(HostTargetMoveCopyDialog.class);
	/**
	 * Built in createTargetSection; updateControlEnablement and getSourceTargetMatchErrorMessage
	 * dereference it, so they rely on that method having run first.
	 */
	protected HostSelectionComposite m_hostSelectionComposite;
    protected ActionResourceNode m_sourceActionResourceNode;

	@Override
	public void initializeDialogSettings(List<IHostExplorerTreeNode> sourceNodeList,
			IHostExplorerTreeNode destinationNode, IHostExplorerMoveCopyDialog.ActionType actionType)
			throws HostServicesException
	{
		super.initializeDialogSettings(sourceNodeList, destinationNode, actionType);
		// Set in both initialization paths so host target dialogs always offer rename-all.
		m_allowRenameAll = true;
	}

	@Override
	public void initializeDialogSettings(Properties props) throws URISyntaxException
	{
		// Copy is the default; any non-null value under the move key switches to move, and this is
		// decided before the superclass initialization runs.
		m_actionType = IHostExplorerMoveCopyDialog.ActionType.COPY_ACTION;
		if(props.get("CopyTypeXMove") != null) //$NON-NLS-1$
		{
			m_actionType = IHostExplorerMoveCopyDialog.ActionType.MOVE_ACTION;
		}
		super.initializeDialogSettings(props);
        m_allowRenameAll = true;
        
        Properties hostProperties = (Properties)props.get("CopyTargetHostProperties"); //$NON-NLS-1$
        
        try
        {
            String hostURI = hostProperties.getProperty("CopyTargetHostURI"); //$NON-NLS-1$
            // On a syntax error the exception is shown on the console and targetHostUri keeps its
            // previous value, so createTargetSection may later derive it from the sources instead.
            targetHostUri = HostURI.createInstance(hostURI);
        }
        catch (URISyntaxException e)
        {
            Console.getInstance().showException(logger, e);
        }
        
        // Kept as the entry shown in the drop-down if the target host cannot be found.
        m_destLabelName = hostProperties.getProperty("CopyTargetHostDisplayName"); //$NON-NLS-1$
	}
	
	@Override
	protected String getTitle()
	{
		String title = null;
		if(isMoveContext())
		{
			title = HostExplorerMessages.bind(HostExplorerMessages.move_copy_dialog_move_title,HostExplorerMessages.host_camelcase);
		}
		else
		{
			title = HostExplorerMessages.bind(HostExplorerMessages.move_copy_dialog_copy_title, HostExplorerMessages.host_camelcase);
		}
		return title;
	}
	
    /**
     * Creates the host selection composite which allows user to select the target host 
     * 
     * @param parent
     *        the parent composite to create the widget onto
     */
    @Override
    protected void createTargetSection(Composite parent)
    {
        GridData compositeHostSelectionGridData = new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1);
        // After hosts are reconfigured, the composite's current host is reselected, selection is
        // re-enabled (it may have been disabled for an invalid host), and the dialog's host and
        // initial message are refreshed.
        m_hostSelectionComposite = new HostSelectionComposite(parent, targetHostUri, false, false)
        {

            @Override
            protected void handleConfigureHosts()
            {
                super.handleConfigureHosts();

                IHostEx host = getSelectedHost();
                if (host != null)
                {
                    m_hostSelectionComposite.setSelectedHost(host);
                    m_hostSelectionComposite.setSelectionEnabled(true);
    
                    updateHost(host);
                    setInitialMessage();
                }
            }
        };
        m_hostSelectionComposite.setHostsLabel(HostExplorerMessages.host_target_move_copy_dialog_host_selection_label);
        GridLayout glHostSelection = (GridLayout)m_hostSelectionComposite.getLayout(); 
        glHostSelection.marginWidth = 0;
        glHostSelection.marginHeight = 0;
        
        m_hostSelectionComposite.setLayoutData(compositeHostSelectionGridData);
 
        // If the target host URI is null - intialize based on source hosts
        if (targetHostUri == null)
        {
            // Initialize target host based upon source hosts
            IHostResourceEx firstHostResource = m_fromList.get(0).getHostResource();
            // Target starts as the first source's host. In the loop, a source whose URI differs
            // clears it: hosts A, A, B give null, while A, A give A. Sources without a host
            // resource or URI are skipped.
            targetHostUri = firstHostResource != null ? firstHostResource.getHostURI() : null;
            
            // If any host does not match the first host found, forego automatic selection
            for (ActionResourceNode node : m_fromList)
            {
                IHostResourceEx hostResource = node.getHostResource();
                if (hostResource != null)
                {
                    IHostURI hostURI = hostResource.getHostURI();
                    if (hostURI != null && !hostURI.equals(targetHostUri))
                    {
                        targetHostUri = null;
                        break;
                    }
                }
            }
        } 
        
        if (targetHostUri != null)
        {
            // Adjust selection if target URI was provided
            try
            {
                // Lookup failure leaves the display name as a disabled placeholder with the error
                // shown.
                IHostEx host = HostManagerEx.getInstance().getHost(targetHostUri);    
                m_hostSelectionComposite.setSelectedHost(host);            
            }
            catch (HostServicesException e)
            {
                // Local final copy so the anonymous listener below can capture the placeholder
                // name.
                final String m_invalidHostName = m_destLabelName;
                
                m_hostSelectionComposite.setSelectedHost(m_invalidHostName);
                m_hostSelectionComposite.setSelectionEnabled(false);
                setErrorMessage(e.getMessage());
                
                m_hostSelectionComposite.addModifyListener(new ModifyListener()
                {
                    @Override
                    public void modifyText(ModifyEvent e)
                    {
                        try
                        {
                            // Each text change retries the lookup; while it still fails, the
                            // placeholder is removed and this listener detaches itself, so the
                            // cleanup runs at most once.
                            HostManagerEx.getInstance().getHost(targetHostUri);
                        }
                        catch (HostServicesException e1)
                        {
                            m_hostSelectionComposite.removeHost(m_invalidHostName);
                            m_hostSelectionComposite.removeModifyListener(this);
                        }
                    }
                });
            }
        }
        else
        {
            // With no target known, the composite's own default selection, if any, becomes the
            // target.
            if (m_hostSelectionComposite.getSelectedHost() != null)
            {
                targetHostUri = m_hostSelectionComposite.getSelectedHost().getHostURI();
            }
        }

        m_hostSelectionComposite.addSelectionListener(new IHostSelectionListener()
        {
            @Override
            public void hostChanged(IHostEx host)
            {
                // Only when no target URI was ever set is the initial message refreshed before
                // updating the host.
                if (targetHostUri == null)
                {
                    setInitialMessage();                    
                }
                updateHost(host);
            }
        });
    }
        
    @Override
    protected void updateControlEnablement()
    {
        // Host selection children are disabled when the dialog is read-only or the action button
        // handler is in PAUSE_STATE.
        Control[] children = m_hostSelectionComposite.getChildren();
        for (Control child : children)
        {
            // action type 2 disables the host selection controls
            child.setEnabled(!m_readOnly && m_actionButtonHandler.getActionType() != ActionButtonHandler.PAUSE_STATE);
        }
        
        // chain up now to update the rest of the controls on the dialog
        super.updateControlEnablement();
    }
    
    @Override
    protected IMoveCopyStrategy createDefaultStrategy()
    {
        // initializeStrategy and updateConfiguration cast to CrossLPARCopyStrategy, so any
        // strategy used here must be of that type.
        return new CrossLPARCopyStrategy();
    }
    
    @Override
    protected void initializeStrategy(IMoveCopyStrategy strategy, List<ActionResourceNode> resources)
    {
        // Tab values are captured at initialization; later tab changes reach the strategy only
        // through updateConfiguration.
        Properties properties = getTabProperties();
        
        ((CrossLPARCopyStrategy)strategy).initialize(resources, targetHostUri, m_actionType, m_fromMap, properties);
    }
    
    @Override
    protected void updateConfiguration()
    {
        // Does nothing until an operation exists; then the running strategy receives the current
        // tab properties.
        if (m_operation != null)
        {
            Properties properties = getTabProperties();
            
            CrossLPARCopyStrategy strategy = (CrossLPARCopyStrategy)m_operation.getStrategy();
            strategy.update(properties);
        }
    }
    
    @Override
    protected boolean validateTabs()
    {
        // The extra check runs only if the superclass validation passed.
        boolean isValid = super.validateTabs();
        
        // Check for invalid values:
        if(isValid)
        {
            // Running in the background together with the options tab's prompt-me selection is
            // rejected with a message. The cast relies on doCreateTabs having created a
            // HostTargetOptionsTab.
            if(m_runInBackgroundSelected && ((HostTargetOptionsTab)m_optionsTab).getPromptMeSelection())
            {
                MessageDialogs.getInstance().showMessage(HostExplorerMessages.host_target_move_copy_dialog_invalid_prompt_option_for_run_in_background_message, 
                                            HostExplorerMessages.host_explorer_dialog_title, 
                                            PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY")); //$NON-NLS-1$
                isValid = false;
                return false;
            }
        }
        
        return isValid;
    }

    @Override
	protected String getCopyInProgressTitle()
	{
		String title = null;
		// The in-progress title uses the move word for moves and the copy word otherwise.
		if(IHostExplorerMoveCopyDialog.ActionType.MOVE_ACTION == m_actionType)
		{
			title = HostExplorerMessages.bind(HostExplorerMessages.host_target_move_copy_dialog_copy_in_progress_title,HostExplorerMessages.move_camelcase);
		}
		else
		{
			title = HostExplorerMessages.bind(HostExplorerMessages.host_target_move_copy_dialog_copy_in_progress_title,HostExplorerMessages.copy_camelcase);
		}
		return title;
	}

	/**
	 * With more than one host in the drop-down, the message suggests changing the host or renaming
	 * the target; with one host or none, the parent's message is used.
	 */
	@Override
	protected String getSourceTargetMatchErrorMessage()
	{
	    // if there is more than one host in the host drop down
		if(m_hostSelectionComposite.getHostCount() > 1)
		{
			return HostExplorerMessages.move_copy_dialog_dup_target_change_host_or_rename_target_error;
		}
		else //return default message from parent class
		{
			return super.getSourceTargetMatchErrorMessage();
		}
	}

    @Override
    protected boolean isRunInBackgroundAllowed()
    {
        // Host target copies always permit running in the background.
        return true;
    }

    @Override
    protected boolean isHostTargetContext()
    {
        // Marks this dialog as a host target context for the shared base class logic.
        return true;
    }

    @Override
    protected void doCreateTabs(CTabFolder tabFolder)
    {
        // construct the host target specific options tab
        m_optionsTab = new HostTargetOptionsTab();
        // The tab is initialized from m_properties before its controls are created on m_tabFolder,
        // then registered in m_tabList alongside the other tabs.
        m_optionsTab.initialize(m_properties);
        m_optionsTab.createTab(m_tabFolder);
        m_tabList.add(m_optionsTab);        
    }

}
