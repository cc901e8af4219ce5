/*
 * Provides the shared dialog for moving or copying mainframe data sets and members. It shows a
 * table of source entries with their target names, a tab folder of options, and a main button that
 * switches between move/copy, pause and continue. One of the two initializeDialogSettings
 * overloads must run before the controls are built; each fills m_fromList and m_fromMap, either
 * from selected tree nodes or from saved history properties. Pressing the main button checks the
 * target host, the names and the tabs, then verifies connections and host API versions, builds a
 * strategy and an operation, and runs it. Progress comes back through nodeChanged and
 * copyComplete, and subclasses supply the target section, tabs, default strategy and titles.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventListener;
import com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.common.utilities.ZOSNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.CopyStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.CopyUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.ICopyStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IMoveCopyTab;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.CopyOperation;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.IMoveCopyOperation;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.IMoveCopyOperationListener;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.IMoveCopyStrategy;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.MoveOperation;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.DatasetDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.CopyTableComparator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.providers.ResultsLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.providers.SourceLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.providers.TargetLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.validators.DatasetNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.TableComparator;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.ResourceType;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata.CopyEventData;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata.CrossLparCopyEventData;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * This is base class of the Move Copy Dialog for mainframe hosts.
 */
@SuppressWarnings("restriction")
public abstract class AbstractMainframeMoveCopyDialog extends ElnetecTitleAreaDialog implements IHostExplorerMoveCopyDialog, IMoveCopyOperationListener, IHostServicesEventListener
{
	private static final HostServicesLogger logger = new HostServicesLogger(AbstractMainframeMoveCopyDialog.class);
	
    // Button identifiers
    protected static final int ACTION = 2;    // Move or Copy button
    protected static final int EDIT = 3;        // Edit button
    /**
     * Ids for the table-side buttons, stored as each button's widget data and routed by
     * tableButtonPressed. They repeat the values of ACTION and EDIT without clashing, because
     * table buttons are made by createTableButton and never go through createButton.
     */
    public static final int RENAME_ID = 0;
    public static final int RENAME_ALL_ID = 1;
    public static final int REMOVE_ID = 2;
    public static final int RESULTS_ID = 3;
    
    /** The list of source data sets and members to be copied. */
    protected final ArrayList<ActionResourceNode> m_fromList;

    /** A Hash Map of the list of source resource selections to be copied. */
    protected final HashMap<IHostResourceURI, ActionResourceNode> m_fromMap;
    
    /** The destination node. */
    protected IHostExplorerTreeNode m_toResourceNode;
    
    /** The Action type: move or copy. */
    protected IHostExplorerMoveCopyDialog.ActionType m_actionType;
    
    /** The target host URI. */
    protected IHostURI targetHostUri;
    
    /** The list of Data Set Names table. */
    protected Table m_fromTable;
    /**
     * Viewer over m_fromTable whose input is m_fromList itself, so adding or removing list entries
     * shows after a refresh without resetting the input.
     */
    protected TableViewer m_fromTableViewer;
    /**
     * Context-menu actions built in createMenuActions; updateTableButtons sets their enabled state
     * and then copies it to the matching table buttons.
     */
    private Action m_renameAction = null;
    private Action m_detailsAction = null;
    private Action m_removeAction = null;

    /**
     * m_renameAllButton stays null unless m_allowRenameAll was true when the button bar was built,
     * so any use of it must check for null first.
     */
    protected Button m_renameButton;
    protected Button m_renameAllButton;
    protected Button m_detailsButton;
    protected Button m_removeButton;
    
    /** The Move or Copy button. */
    protected Button m_actionButton;    
    
    /** The Edit button. */
    protected Button m_editButton;
    
    /** The text associated with the Move or Copy. */
    protected String m_actionButtonText;
	protected ITableLabelProvider m_labelProvider;
	/**
	 * Created only when isRunInBackgroundAllowed returns true, and null otherwise; every use of it
	 * checks for null.
	 */
	protected Button m_runInBackgroundButton;
	protected boolean m_forceSelected = false;
	protected String m_padChar = HostExplorerMessages.move_copy_pad_space;

	/** The tab folder container. */
	protected CTabFolder m_tabFolder;
	
	/** The options tab. */
	protected AbstractMoveCopyOptionsTab m_optionsTab;
	
	/** The list of tabs. */
	protected List<IMoveCopyTab> m_tabList = new ArrayList<>();
	
	/**
	 * When true, copy dialogs (never move dialogs) append the tab contributions returned by
	 * CopyUtilities.getCopyTabs after the subclass tabs; the constructor sets it to true.
	 */
	protected boolean enableCopyTabExtensions; 

	/** Whether to allow rename all for this dialog. By default, not allowed. */
	protected boolean m_allowRenameAll = false;
	
	/** Whether to run move/copy operation in background. */
	protected boolean m_runInBackgroundSelected = false;

	/** The operation (runnable) for the move or copy. */
	protected IMoveCopyOperation m_operation = null;
	
    /** The column sorter for the table of move or copy tasks. */
    protected TableComparator m_tableComparator;
    
    /** The destination label name */
    protected String m_destLabelName;

    /** The toolkit used to display the form widgets. */
	protected FormToolkit toolkit;
	
    /** Whether the dialog is in read-only mode, or at least the source table. */
    protected boolean m_readOnly = false;
    /**
     * Label provider for the results column; handleCancel and copyComplete switch its canceled
     * flag.
     */
    private ResultsLabelProvider m_resultsLabelProvider;
    
    /** Action Button Handler **/
    protected ActionButtonHandler m_actionButtonHandler;
    
    /** The id of the active copy stategy */
    protected String m_activeStrategyId = null;
	
	/** The map of preferences for settings used by the copy tabs. */
	protected Properties m_properties = new Properties();
	
	/** Map of host URI and CSSAPI version. */
	protected Map<IHostURI, String> m_hostCSSAPIVersionMap = new HashMap<>();
    
    /**
     * Handler for Action button i.e. Move / Copy button on the dialog and hold current state based on which different 
     * button names appear and functionality changes accordingly.
     */
	protected class ActionButtonHandler extends SelectionAdapter
	{
	    /**
	     * These four values also index the names array below, so their order and the order of the
	     * names must stay in step.
	     */
	    public static final int MOVE_STATE = 0;
	    public static final int COPY_STATE = 1;
	    public static final int PAUSE_STATE = 2;
	    public static final int CONTINUE_STATE = 3;
	    
	    /**
	     * Holds the current state, which decides both the button text and what a press does; only
	     * setActionType changes it.
	     */
	    private int m_type = COPY_STATE; // defaults to Copy setup...
	    /**
	     * Button labels indexed by the state constants: index 0 is move, 1 copy, 2 pause and 3
	     * continue.
	     */
	    private final String[] names = {
	        HostExplorerMessages.move_command,
	        HostExplorerMessages.copy_command,
	        HostExplorerMessages.pause_command,
	        HostExplorerMessages.continue_command
	    };
	    
	    /**
	     * Forwards only selections that come from a Button; other sources are ignored.
	     */
	    @Override
	    public void widgetSelected(SelectionEvent e)
		{
	        if (e.getSource() instanceof Button)
	        {
	        	actionButtonPressed((Button)e.getSource());
	        }
		}
	    
	    /**
	     * Notifies this dialog that one of the action buttons has been pressed.
	     */
	    public void actionButtonPressed(Button button)
	    {
	    	// Move and copy both start the operation through copyPressed; which operation class is
	    	// built depends on isMoveContext, not on this state.
	    	switch (m_type)
	    	{
	    	case MOVE_STATE:
	    	case COPY_STATE:
	    		copyPressed();
	    		break;

	    	case PAUSE_STATE:
	    		pausePressed();
	    		break;
	    		
	    	case CONTINUE_STATE:
	    		continuePressed();
	    		break;

			default:
				break;
	    	}
	    }
	    
	    /**
	     * Set the button type.
	     * 
	     * @param type One of the integers MOVE_STATE, COPY_STATE, PAUSE_STATE, CONTINUE_STATE.
	     */
	    public void setActionType(int type)
	    {
	        // Stores the state before relabelling. A value outside 0 to 3 is stored but then
	        // throws ArrayIndexOutOfBoundsException on the names lookup, and m_actionButton must
	        // already exist.
	        m_type = type;
	        m_actionButton.setText(names[m_type]);
	    }
	    
	    /**
	     * Gets the button type.
	     * @return  One of the integers MOVE_STATE, COPY_STATE, PAUSE_STATE, CONTINUE_STATE.
	     * @see #setActionType(int)
	     */
	    public int getActionType()
	    {
	        return m_type;
	    }
	}
	
    /**
     * Column Selection listener for events triggered for changing the current sortColumn settings.
     */
	private final SelectionAdapter m_columnSelListener = new SelectionAdapter() {
 
         @Override
         public void widgetSelected(SelectionEvent e) {
             // Skips sorting when clicked before createTableComposite has installed the
             // comparator.
             if (m_tableComparator != null) { 
                 TableColumn column = (TableColumn)e.widget;
                 m_tableComparator.sortColumn(column);
             }
         }
     }; 
    
	/**
	 * Creates a Move or Copy dialog for mainframe hosts to configure, execute and maintain the status of the move 
	 * or copy operation.
	 */
	public AbstractMainframeMoveCopyDialog()
	{
		// Uses the active shell of the current display as parent, so construction must happen on
		// the UI thread, where Display.getCurrent is not null.
		super( Display.getCurrent().getActiveShell(), null, PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
        setHelpAvailable(false);
        m_fromMap = new HashMap<>();
    	m_fromList = new ArrayList<>();
    	
    	// Subscribes to the four copy topics handled in handleEvent; close removes the same four,
    	// so any new topic must be added in both places.
    	IHostServicesEventManager eventManager = HostServicesEventManager.getInstance();
        eventManager.addEventListener(this, "COPY_STRATEGY_CHANGE_EVENT");
        eventManager.addEventListener(this, "COPY_SET_MESSAGE");
        eventManager.addEventListener(this, "COPY_SET_ERROR_MESSAGE");
        eventManager.addEventListener(this, "COPY_VALIDATE_EVENT");
        
        enableCopyTabExtensions = true;
	}

	/**
	 * Initialize the data for the Move / Copy dialog using the specified parameters
	 * 
	 * @param sourceNodeList the list of source resources to copy
	 * @param destinationNode the target node where the resources will be copied to.
	 */
	public void initializeDialogSettings(List<IHostExplorerTreeNode> sourceNodeList, IHostExplorerTreeNode destinationNode, IHostExplorerMoveCopyDialog.ActionType actionType) throws HostServicesException
	{
	    // Sets up a fresh, editable dialog. A null destinationNode leaves targetHostUri null,
	    // which keeps the table, rename and action controls disabled until updateHost supplies a
	    // host.
	    m_actionType = actionType;
        m_toResourceNode = destinationNode;
        
        if (destinationNode != null)
        {
            IHostEx host = destinationNode.getHost();
            targetHostUri = host.getHostURI();
            m_destLabelName = host.getHostDisplayName();
        }

    	// Initialize items to move/copy
        List<String> hostURIList = new ArrayList<>();
        // Each selected node becomes an ActionResourceNode in both the list and the map. Two nodes
        // with the same resource URI replace each other in the map but both stay in the list.
        for (IHostExplorerTreeNode resourceNode : sourceNodeList)
        {
            IHostResourceURI resourceURI = resourceNode.getHostResource().getHostResourceURI();
            ActionResourceNode actionNode = new ActionResourceNode(resourceNode);
            m_fromMap.put(resourceURI, actionNode);
            m_fromList.add(actionNode);
            
            // The default generateTargetName returns the bare resource name; subclasses can
            // override it to build a qualified target name from the destination.
            String fullyQualifiedTargetName = generateTargetName(actionNode, destinationNode);
            actionNode.setNewName(fullyQualifiedTargetName);
            
            // Collects each distinct source host URI string once, in first-seen order, for the
            // tabs to read.
            String stringHostURI = resourceNode.getHostURI().getHostNameURIAsString();
            if (!hostURIList.contains(stringHostURI))
            {
            	hostURIList.add(stringHostURI);
            }
        }
        // Stored as a List object rather than a string, so readers must use get rather than
        // getProperty; tabs receive these properties in createTabs.
        m_properties.put("CopySourceHostURIList", hostURIList);
        m_properties.setProperty("IsHostTargetContext", Boolean.toString(isHostTargetContext()));
	}
	
	/**
	 * Initialize the dialog from the saved properties of a previous execution, including the
	 * execution results.
     * @param props the saved properties
     * 
	 * @throws URISyntaxException 
     */
	@SuppressWarnings("unchecked")
	public void initializeDialogSettings(Properties props) throws URISyntaxException 
	{        
		// Rebuilds a finished run from saved properties, so the dialog opens read-only with Edit
		// as the way back to an editable state.
		m_readOnly = true;
        m_properties = props;
        
		// The entry list must be present under this key; a missing key gives null and the loop
		// throws NullPointerException.
		List<Properties> historyEntries = ((List<Properties>)props.get("CopySourceTargetEntries"));
      
        for (int i=0;i < historyEntries.size();i++)
        {
            Properties sourceProperties = (Properties)historyEntries.get(i).get("CopySourceHostResourceProperties");
            ActionResourceNode actionNode = new ActionResourceNode(sourceProperties);
         
            String targetHostResourceURIAsString = historyEntries.get(i).getProperty("CopyTargetHostResourceURI");
            // A malformed target URI string throws URISyntaxException, which ends the whole
            // initialization.
            IHostResourceURI targetHostResourceURI = HostResourceURI.createInstance(targetHostResourceURIAsString);
            actionNode.setNewName(targetHostResourceURI.getResourceName());
            
            Properties statusProperties = (Properties)historyEntries.get(i).get("CopyStatus");

            if (statusProperties != null)
            {
                // The saved severity is unboxed into createStatus's int parameter, so a missing
                // severity throws NullPointerException there.
                Integer severity = ((Integer)statusProperties.get("CopyStatusSeverity"));
                String message = statusProperties.getProperty("CopyStatusMessage");
                // createStatus returns null for any severity other than INFO, OK or ERROR, for
                // example WARNING; the row then gets no status and no JES listing info.
                ICopyStatus status = createStatus(severity, message, null);
                
                // If there is a copy status, check if we have saved JES info...
                String job = statusProperties.getProperty("CopyJESJobName");
                String jobId = statusProperties.getProperty("CopyJESJobID");
                String jesDD = statusProperties.getProperty("CopyJESDDName");
                String jobLocation = statusProperties.getProperty("CopyJESJobContext");
                
                if (status != null)
                {
                    status.setListingFileInfo(job, jobId, jesDD, jobLocation);
                    actionNode.setStatus(status);
                }
            
            	// Child statuses are read only inside a saved parent status, and are attached only
            	// when both the parent and the child status could be built.
            	Properties[] childStatusProperties = (Properties[])historyEntries.get(i).get("CopyChildStatus");
    	        if (childStatusProperties != null)
    	        {
    	        	for (int j = 0; j < childStatusProperties.length; j++)
    	        	{
    	        		severity = ((Integer)childStatusProperties[j].get("CopyStatusSeverity"));
    	                message = childStatusProperties[j].getProperty("CopyStatusMessage");
    	                String hostResourceURI = childStatusProperties[j].getProperty("ResourceURI");
    	                
    	                ICopyStatus childStatus = createStatus(severity, message, hostResourceURI);
    	                if (childStatus != null && status != null)
    	                {
    	                    status.addChildStatus(childStatus);
    	                }
    	        	}
    	        }
            }
            
        	// The saved source URI string becomes the map key, matching the key the tree-node
        	// overload uses.
        	String sourceHostResourceURIAsString = sourceProperties.getProperty("ResourceURI");
            IHostResourceURI sourceHostResourceURI = HostResourceURI.createInstance(sourceHostResourceURIAsString);
            
            m_fromMap.put(sourceHostResourceURI, actionNode);
            m_fromList.add(actionNode);
            
            // Sets the same value on every pass of the loop; the result equals a single call after
            // it.
            m_properties.setProperty("IsHostTargetContext", Boolean.toString(isHostTargetContext()));
        }
	}

	/**
     * Paste is only valid if the hosts involved support the required APIs.
	 */
	public boolean isValidPaste()
	{
		// verifyAPICompliance may show error dialogs as a side effect. Only the shared OK_STATUS
		// instance counts as valid, because the check compares by identity.
		boolean isValidPaste = true;
		
		IStatus status = verifyAPICompliance();
		if (status != Status.OK_STATUS)
		{
			isValidPaste = false;
		}
		
		return isValidPaste;
	}

	/**
	 * Generates the target name based on the corresponding source resource name qualifiers.
	 * 
	 * @param actionNode the actionResourceNode representing the source resource.
	 * @param toResourceNode the destination node for the move/copy
	 * 
	 * @return the generated target name.
	 */
	@SuppressWarnings("unused")
	protected String generateTargetName(ActionResourceNode actionNode, IHostExplorerTreeNode toResourceNode)
	{
		// Drops any destination context and keeps the source resource name unchanged, so by
		// default source and target names match.
		IHostResourceEx fromResource = actionNode.getHostResource();
		
        // we need the name without any qualifiers
        return fromResource.getHostResourceURI().getResourceName();
	}

    /**
     * Create a copy status from the saved copy properties.
     * 
     * @param severity  the severity value of the copy status
     * @param message  the message of the copy status
     * @param strHostResourceURI  the optional host resource uri in string format of the child copy status
     * 
     * @return the ICopyStatus object or null if the severity is not supported
     * @throws URISyntaxException 
     */
    protected ICopyStatus createStatus(int severity, String message, String strHostResourceURI) throws URISyntaxException
    {
        // Maps a saved severity back to a CopyStatus carrying the plug-in id, with an optional
        // resource URI for child entries. For example, severity ERROR with message "m" gives an
        // ERROR status; WARNING or CANCEL gives null.
        ICopyStatus status = null;
        IHostResourceURI hostResourceURI = null;
        
        if (strHostResourceURI != null)
        {
            // A malformed URI string throws URISyntaxException to the caller instead of returning
            // null.
            hostResourceURI = HostResourceURI.createInstance(strHostResourceURI);
        }
        
        if (IStatus.INFO == severity)
        {
            status = new CopyStatus(IStatus.INFO, "com.elnetec.frameworks.hostservices.hostexplorer", message, hostResourceURI, null);
        }
        else if (severity == IStatus.OK)
        {
            status = new CopyStatus(IStatus.OK, "com.elnetec.frameworks.hostservices.hostexplorer", message, hostResourceURI, null);
        }
        else if (IStatus.ERROR == severity)
        {
            status = new CopyStatus(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", message, hostResourceURI, null);
        }
        
        return status;
    }

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell)
	{
        // The window title shows only move or copy; the longer title comes from getTitle in
        // createDialogControls.
        super.configureShell(shell);
        if (isMoveContext())
        {
            shell.setText(HostExplorerMessages.move_camelcase);
        }
        else
        {
            shell.setText(HostExplorerMessages.copy_camelcase);
        }
	}
	
    /**
     * Shows the configure prompt, naming move or copy; editPressed uses it to restore the prompt
     * after a run.
     */
    public void setInitialMessage()
    {
        if (isMoveContext())
        {
            setMessage(HostExplorerMessages.bind(HostExplorerMessages.move_copy_dialog_configure_action_message, HostExplorerMessages.move_camelcase));            
        }
        else
        {
            setMessage(HostExplorerMessages.bind(HostExplorerMessages.move_copy_dialog_configure_action_message, HostExplorerMessages.copy_camelcase));
        }        
    }

    /**
     * For subclasses to override.
     * 
     * @return the dialog title
     */
    protected abstract String getTitle();
    
	/**
	 * Lets every tab, both subclass tabs and contributions, fill its widgets from current
	 * settings, in creation order.
	 */
	protected void doPopulateControls()
    {
		for (IMoveCopyTab tab : m_tabList)
		{
			tab.populateControls();
		}
    }

	/**
	 * Order matters here: the tabs fill first, then host API versions are cached under a busy
	 * cursor, then verifyForceOptions reads those cached versions to lock or unlock padding.
	 */
	protected void populateControls()
	{
	    doPopulateControls();
		
		// BusyIndicator.showWhile runs the work at once on the calling thread, so the cache is
		// complete before the next line runs.
		BusyIndicator.showWhile(Display.getDefault(), new Runnable() {

            @Override
            public void run()
            {
                cacheHostProperties();
            }
		    
		});

		verifyForceOptions();
		
		// A dialog loaded from history shows a summary of its saved results, while an editable
		// dialog is validated so errors show at once.
		if (m_readOnly)
		{
			setExecutionResultsMessage();
		}
		else
		{
			validate();
		}
		
		// Runs last, so the enablement reflects the messages set just above.
		updateControlEnablement();
	}
	
	/**
	 * Calls helpers that use the handler and buttons made in createButtonsForButtonBar, so it must
	 * not run before the button bar exists.
	 */
	protected void updateControlEnablement()
	{
		// With no target host the whole table is disabled, which also blocks rename, remove and
		// details through the table.
		m_fromTable.setEnabled(targetHostUri != null);
		updateTableButtons();
		updateActionButtons();
		updateSettings();
	}
	
	/**
	 * Creates and populates the main controls of the dialog.
	 * 
	 * @param parent  the parent composite for all controls
	 * @return  the container composite
	 */
	protected Composite createDialogControls(Composite parent)
	{
	    // The toolkit styles the form-like controls; close disposes it once the dialog has
	    // actually closed.
	    toolkit = new FormToolkit(Display.getCurrent());
	    
	    parent.setBackgroundMode(SWT.INHERIT_FORCE);
	    toolkit.adapt(parent, true, false);
	    toolkit.paintBordersFor(parent);
	    setTitle(getTitle());
        
        if (isMoveContext())
        {
            setMessage(HostExplorerMessages.bind(HostExplorerMessages.move_copy_dialog_configure_action_message, HostExplorerMessages.move_camelcase));            
        }
        else
        {
            setMessage(HostExplorerMessages.bind(HostExplorerMessages.move_copy_dialog_configure_action_message, HostExplorerMessages.copy_camelcase));
        }
        
        // Two columns: the table and its button bar share a row, while the label, tab folder and
        // background checkbox span both columns.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginHeight = 8;
        gridLayout.marginWidth = 8;
        
        Composite parentComp = toolkit.createComposite(parent);
        parentComp.setLayout(gridLayout);
        parentComp.setLayoutData(gridData);
	        
        // Targets section
        createTargetSection(parentComp);
		
        // Panel and table        
	    m_actionButtonText = HostExplorerMessages.copy_button;
        String actionText = HostExplorerMessages.copy;
        if (isMoveContext())
        {
            m_actionButtonText = HostExplorerMessages.move_button;
            actionText = HostExplorerMessages.move;
        }
        	        
		GridData gdActionLabel = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
		SWTFactory.createLabel(parentComp,  HostExplorerMessages.bind(HostExplorerMessages.move_copy_dialog_criteria_results, actionText), gdActionLabel);
	        
        createTableComposite(parentComp);
        createTableButtonBar(parentComp);

        createTabbedFolder(parentComp);
        
        // Opens on the first tab, if any tabs were created.
        if (m_tabFolder.getItemCount() > 0)
        {
        	m_tabFolder.setSelection(0);
        }

        // The checkbox exists only when a subclass allows background runs; otherwise
        // m_runInBackgroundSelected stays false.
        if (isRunInBackgroundAllowed())
        {
        	createRunInBackgroundControl(parentComp);
        }
        
        return parentComp;
	}

	/**
	 * Creates the target selection section of the dialog.
	 * 
	 * @param parent parent's composite
	 */
	protected abstract void createTargetSection(Composite parent);
	
	protected Composite createTableComposite(Composite parent)
	{
        GridData gdTableContainer = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Size hints give the table a starting area of about 600 by 150 pixels; the grid data lets
        // it grow from there.
        gdTableContainer.heightHint = 150;
        gdTableContainer.widthHint = 600;
        FillLayout glTableContainer = new FillLayout();
        Composite tableComp = SWTFactory.createComposite(parent, gdTableContainer, glTableContainer);
		
        TableColumnLayout tableColumnLayout = new TableColumnLayout();
        tableComp.setLayout(tableColumnLayout);
        
        // The MULTI style allows selecting several rows for remove; rename and details act only on
        // a single selection.
        m_fromTable = new Table(tableComp, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_fromTable.setLayoutData(gridData);
		m_fromTable.setHeaderVisible(true);
		m_fromTable.setLinesVisible(true);
		m_fromTable.setSortDirection(SWT.UP);

        m_fromTableViewer = new TableViewer(m_fromTable);
        // ArrayContentProvider reads m_fromList directly, so refresh calls show changes made to
        // that list.
        m_fromTableViewer.setContentProvider(new ArrayContentProvider());
        // The comparator is also read by the column-header listener, which sorts by the clicked
        // column.
        m_tableComparator = new CopyTableComparator();
        m_tableComparator.setTableViewer(m_fromTableViewer);
        m_fromTableViewer.setComparator(m_tableComparator);
        m_fromTableViewer.setInput(m_fromList);
        ColumnViewerToolTipSupport.enableFor(m_fromTableViewer, ToolTip.NO_RECREATE);
        
        // Columns must exist before the TableViewerColumns below wrap indices 0, 1 and 2; a
        // subclass overriding createTableColumns must still create at least three.
        createTableColumns(tableColumnLayout);
        
        TableViewerColumn tableViewColumn = new TableViewerColumn(m_fromTableViewer, m_fromTable.getColumn(0));
        m_resultsLabelProvider = new ResultsLabelProvider();
        m_resultsLabelProvider.initialize(m_fromTableViewer);
        tableViewColumn.setLabelProvider(m_resultsLabelProvider);
        
        tableViewColumn = new TableViewerColumn(m_fromTableViewer, m_fromTable.getColumn(1));
        tableViewColumn.setLabelProvider(new SourceLabelProvider());
        
        tableViewColumn = new TableViewerColumn(m_fromTableViewer, m_fromTable.getColumn(2));
        tableViewColumn.setLabelProvider(new TargetLabelProvider(this));

        // Packing is deferred with asyncExec so it runs after the first layout has given the
        // columns real widths.
        Display display = PlatformUI.getWorkbench().getDisplay();
        display.asyncExec(new Runnable()
        {
            public void run()
            {
                // skip the result column and the last column
                int columns = m_fromTable.getColumnCount();
                // Skips the results column and the last column. With the usual three columns only
                // column 1, the source, is packed; the last column keeps its layout width.
                for (int column=1; column<columns; column++)
                {
                    if ((column+1) < columns)
                    {
                        m_fromTable.getColumn(column).pack();
                    }
                }
            }
        });
		
        m_fromTable.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				updateTableButtons();
			}
		});
        
        // A double-click on one row opens details if the row has a result; otherwise it opens
        // rename, when renaming is allowed.
        m_fromTableViewer.addDoubleClickListener(new IDoubleClickListener()
        {
            @Override
            public void doubleClick(DoubleClickEvent event)
            {
                TableItem[] selections = m_fromTable.getSelection();
                if (selections.length == 1)
                {
                    TableItem item = selections[0];
                    if (item.getData() instanceof ActionResourceNode)
                    {
                        ActionResourceNode data = (ActionResourceNode) item.getData();
                        if (data.getStatus() != null)
                        {
                            DetailsDialog dialog = new DetailsDialog(data, targetHostUri, m_destLabelName);
                            dialog.open();
                        }
                        else if (isRenameEnabled())
                    	{
                        	renamePressed();
                    	}
                    }
                }
            }
        });
        
        // The actions must exist before the context menu refers to them.
        createMenuActions();
        createContextMenu();
        
        return tableComp;
	}
	
    protected void createTableColumns(TableColumnLayout tableColumnLayout)
    {
        String[] columnNames = {HostExplorerMessages.move_copy_dialog_results_column_title,
                HostExplorerMessages.move_copy_dialog_source_column_title,
                HostExplorerMessages.move_copy_dialog_target_column_title};
        
        // Weights split the width 10:80:80 between results, source and target, and the minimum
        // widths are in dialog units converted to pixels.
        int[] columnWeights = {10, 80, 80};
        int[] columnMinWidths = {60, 100, 100};
        
        for (int i = 0; i < columnNames.length; i++)
        {
            TableColumn column = new TableColumn(m_fromTable, SWT.LEFT);
            column.setMoveable(false);
            column.setText(columnNames[i]);
            tableColumnLayout.setColumnData(column, new ColumnWeightData(columnWeights[i], convertHorizontalDLUsToPixels(columnMinWidths[i])));
            // Clicking any header sorts by that column through the shared listener.
            column.addSelectionListener(m_columnSelListener);
        }
    }
	
	protected Composite createTableButtonBar(Composite parent)
	{
        GridData gridData = new GridData(SWT.LEFT, SWT.FILL, false, true);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		Composite buttonComp = SWTFactory.createComposite(parent, gridData, gridLayout);
		
		createButtonsForTableButtonBar(buttonComp);
		
		return buttonComp;
	}
	
	protected Composite createButtonsForTableButtonBar(Composite parent)
	{
        // The buttons start disabled except remove; updateTableButtons later recomputes all of
        // them from selection and state.
        m_renameButton = createTableButton(parent, RENAME_ID, HostExplorerMessages.move_copy_dialog_rename_button_label + "...", false);
        if (m_allowRenameAll)
        {
            m_renameAllButton = createTableButton(parent, RENAME_ALL_ID, HostExplorerMessages.move_copy_dialog_rename_all_button_label + "...", false);    
        }        
        m_removeButton = createTableButton(parent, REMOVE_ID, HostExplorerMessages.move_copy_dialog_remove_button_label, false);
        m_removeButton.setEnabled(true);
        m_detailsButton = createTableButton(parent, RESULTS_ID, HostExplorerMessages.move_copy_dialog_results_button_label + "...", false);

		return parent;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		GridLayout glParent = (GridLayout) parent.getLayout();
		// Unequal widths let the Edit, action and Close buttons each size to their own label.
		glParent.makeColumnsEqualWidth = false;
		m_editButton = createButton(parent, EDIT, HostExplorerMessages.edit_command, false);
		SelectionListener selListener = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
            	editPressed();
            }
        };
		m_editButton.addSelectionListener(selListener);
        // Created as the default button, so pressing Enter triggers the handler.
        m_actionButton = createButton(parent, ACTION, m_actionButtonText, true);
        m_actionButtonHandler = new ActionButtonHandler();
        m_actionButton.addSelectionListener(m_actionButtonHandler);
        // Close uses CANCEL_ID, so pressing it goes through cancelPressed and then close.
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, false);
	}
	
    /**
     * Each action calls the same handler as its table button.
     */
    private void createMenuActions()
    {
    	m_renameAction = new Action(HostExplorerMessages.move_copy_dialog_rename_button_label + "...", null) {
	    	@Override
	    	public void run() {
	    		renamePressed();
	    	}
    	};

	    m_detailsAction = new Action(HostExplorerMessages.move_copy_dialog_results_button_label + "...", null) {
	    	@Override
	    	public void run() {
	    		detailsPressed();
	    	}
	    };

	    m_removeAction = new Action(HostExplorerMessages.move_copy_dialog_remove_button_label, null) {
	    	@Override
	    	public void run() {
	    		removePressed();
	    	}
	    };
    }
	
    private void createContextMenu()
    {
    	try
    	{
    		MenuManager menuMgr = new MenuManager();
    		// The menu is emptied before every display and rebuilt by the listener, so it always
    		// matches the current selection.
    		menuMgr.setRemoveAllWhenShown(true);
    		menuMgr.addMenuListener(new IMenuListener() {
    			@Override
    			public void menuAboutToShow(IMenuManager manager) {
    				IStructuredSelection selection = (IStructuredSelection) m_fromTableViewer.getSelection();
    				Object m_currentSelection = selection.getFirstElement();
    		        // Items are added only when the first selected element is a source entry;
    		        // otherwise the menu shows empty.
    		        if (m_currentSelection instanceof ActionResourceNode)
    		        {
    					manager.add(m_renameAction);
    					manager.add(new Separator());
    					manager.add(m_removeAction);
    					manager.add(new Separator());
    					manager.add(m_detailsAction);
    		        }
    			}
    		});
    		
    		Menu menu = menuMgr.createContextMenu(m_fromTableViewer.getControl());
    		m_fromTable.setMenu(menu);
    	}
    	catch(Exception e)
    	{
    		// On failure the error is logged and the table simply has no context menu.
    		logger.error("Exception while trying to create the move/copy context menu.", e); //$NON-NLS-1$
    	}
    }
	
	protected void createTabbedFolder(Composite parent) 
	{
		m_tabFolder = new CTabFolder(parent, SWT.FLAT | SWT.BORDER);
		m_tabFolder.setBorderVisible(true);
		toolkit.adapt(m_tabFolder);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        m_tabFolder.setLayoutData(gd);
        toolkit.adapt(m_tabFolder, true, true);
        
        // Force the selected tab to be rendered differently than the rest of the tabs
        toolkit.getColors().initializeSectionToolBarColors();
        Color selectedColor = toolkit.getColors().getColor(IFormColors.TB_BG);
        m_tabFolder.setSelectionBackground(new Color[] { selectedColor, toolkit.getColors().getBackground()}, new int[] {100}, true);
        
        // The subclass tabs and any contributions are created into this folder.
        createTabs(m_tabFolder);
	}
	
    /**
     * Creates and populates all the move / copy tabs.
     * 
     * @param tabFolder  the tab folder container
     */
    protected void createTabs(CTabFolder tabFolder)
    {	
    	// Subclass tabs come first, so the default selection of index 0 is a subclass tab whenever
    	// one exists.
    	doCreateTabs(tabFolder);
    	
    	// Add copy tab contributions
        if (!isMoveContext() && enableCopyTabExtensions)
        {
	        List<IMoveCopyTab> tabContributions = CopyUtilities.getCopyTabs();
	        for (IMoveCopyTab tab : tabContributions)
	        {
	        	// Each contributed tab gets the shared properties, including the source host list,
	        	// before its controls are created.
	        	tab.initialize(m_properties);
	        	tab.createTab(tabFolder);
	        	m_tabList.add(tab);
	        }
        }
    }

    /**
     * Subclasses should override to create their specific tabs.
     * 
     * @param tabFolder
     */
    protected abstract void doCreateTabs(CTabFolder tabFolder);
	    
    protected void createRunInBackgroundControl(Composite parent)
    {
        GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
        gridData.verticalIndent = 10;
        m_runInBackgroundButton = SWTFactory.createButton(parent, gridData, HostExplorerMessages.host_target_move_copy_dialog_run_in_background_label, SWT.CHECK);
        m_runInBackgroundButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // Only records the choice; copyPressed and continuePressed read it to decide
                // whether to close the dialog after starting.
                m_runInBackgroundSelected = m_runInBackgroundButton.getSelection();
            }
        });
    }
	
    /**
     * Called by continuePressed while paused so changed tab settings reach the operation before it
     * resumes.
     */
    protected abstract void updateConfiguration();

    /**
     * Verifies that all the source host connections are available.
     */
    protected IStatus verifySourceHostConnections()
    {
    	// Checks each node's host in list order and stops at the first non-OK result. For example,
    	// with three nodes where the second host cannot connect, the third is never checked.
    	IStatus status = Status.OK_STATUS;

        for (ActionResourceNode node : m_fromList)
        {
            String hostURIAsString = node.getHostURI();            
            try
            {
	            IHostURI hostURI = HostURI.createInstance(hostURIAsString);
	            // Nodes on the same host are checked again each time; verifyHostConnection asks
	            // the host to connect on every call.
	            status = verifyHostConnection(hostURI, HostExplorerMessages.source_lowercase);
            }
            catch(URISyntaxException e)
            {
                // An unparsable URI is reported as a host connection that is not configured.
                status = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", HostExplorerMessages.bind(HostExplorerMessages.host_connection_not_configured, hostURIAsString));
            }
            if (status != Status.OK_STATUS)
            {
                break;
            }
        }
        
        return status;
    }
    
    /**
     * Verifies target host connection.
     */
    protected IStatus verifyTargetHostConnection()
    {
        return verifyHostConnection(targetHostUri, HostExplorerMessages.target_lowercase);
    }

    /**
     * Verifies host connection using specified host uri and type.
     */
    protected IStatus verifyHostConnection(IHostURI hostURI, String type)
    {
    	// A connect call that returns false yields a CANCEL status rather than ERROR, so
    	// performPreExecutionVerfication stops without showing an error dialog.
    	IStatus status = Status.OK_STATUS;        
        String hostURIAsString = hostURI.getHostNameURIAsString();
    	
        try
        {
        	// Try and see if we can connect first...
            IHostEx targetHost = HostManagerEx.getInstance().getHost(hostURI);
            if (!targetHost.connect())
            {
                status = new Status(IStatus.CANCEL, "com.elnetec.frameworks.hostservices.hostexplorer", HostExplorerMessages.bind(HostExplorerMessages.move_copy_dialog_source_host_connection_error, targetHost.getHostDisplayName()));
            }
        }
        catch(HostServicesException e)
        {
            // Host-service failures keep their own localized message and cause.
            status = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", e.getLocalizedMessage(), e);
        }
        catch(Exception e)
        {
            // Any other failure, such as no host known for the URI, is reported as not configured.
            status = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", HostExplorerMessages.bind(HostExplorerMessages.host_connection_not_configured, hostURIAsString));
        }
        return status;
    }

    /**
     * Get title for dialog when in the middle of copy operation.
     */
    protected abstract String getCopyInProgressTitle();
    
    /**
     * Get message for display when copy is in progress.
     */
    protected String getCopyInProgressMessage()
    {
        String message = null;
        
        if (ActionType.MOVE_ACTION == m_actionType)
        {
            message = HostExplorerMessages.bind(HostExplorerMessages.move_copy_dialog_copy_in_progress_message, HostExplorerMessages.move_camelcase);
        }
        else
        {
            message = HostExplorerMessages.bind(HostExplorerMessages.move_copy_dialog_copy_in_progress_message, HostExplorerMessages.copy_camelcase);
        }
        
        return message;
    }
    
    /**
     * Initialize the strategy for the copy operation.
     * @param strategy  the strategy
     * @param nodes  the list of source resources being copied
     */
    protected abstract void initializeStrategy(IMoveCopyStrategy strategy, List<ActionResourceNode> nodes);

    /**
     * Performs the corresponding settings and actions associated with the action <i>Move</i> or <i>Copy</i>
     */
    protected void copyPressed()
    {
    	// A second press while an operation is still running is ignored.
    	if(isOperationRunning())
    		return;
    	
        // validate also updates messages and enablement, so a failed check leaves the reason on
        // screen.
        if (!validate())
        {
            return;
        }
        
        if (m_fromList.size() > 0)
        {
            // Needs the shared OK_STATUS instance; CANCEL, a declined padding question or an error
            // status all stop here without starting anything.
            if (performPreExecutionVerfication() == Status.OK_STATUS)
                {
                    try
                    {
                        IMoveCopyStrategy strategy = createStrategy();
                        initializeStrategy(strategy, m_fromList);
                        // The strategy needs the background flag before the operation wraps it.
                        strategy.setRunInBackground(m_runInBackgroundSelected);
                        
                        // Sent before the operation is created; a failure here falls into the
                        // catch below and the copy does not start.
                        sendZadviserEvent();
                        
                        m_operation = createOperation(strategy);
                        
                        // In the foreground the dialog listens for progress, and the main button
                        // becomes Pause, which also disables Close and the tabs.
                        if (!m_runInBackgroundSelected)
                        {
                            strategy.addCopyRequestListener(this);

                            setTitle(getTitle());
                            setMessage(getCopyInProgressMessage());
                            
                            m_actionButtonHandler.setActionType(ActionButtonHandler.PAUSE_STATE);
                            updateControlEnablement();
                        }
                        
                        //Run the operation....
                        m_operation.run();
                        
                        // In the background the dialog closes at once; close then skips cancelling
                        // because m_runInBackgroundSelected is true.
                        if (m_runInBackgroundSelected)
                        {
                            // Close the dialog, the operation continues in background
                            okPressed();
                        }
                    }
                    catch(Exception e)
                    {
                    	// On failure the message is shown without line breaks, written to the
                    	// console, and the button goes back to move or copy.
                    	setErrorMessage(CopyUtilities.stripNewLineChars(e.getMessage()));
                        Console.getInstance().showError(logger, e.getMessage());
                        m_actionButtonHandler.setActionType(isMoveContext() ? ActionButtonHandler.MOVE_STATE : ActionButtonHandler.COPY_STATE);
                        updateControlEnablement();
                    }
                    finally
                    {
                        // Always marks the return code as ACTION once an attempt was made, and
                        // cancelPressed keeps that code.
                        setReturnCode(ACTION);
                    }
                }
            }
        else
        {
            // Reached only when all rows are gone, which the remove rules normally prevent.
            MessageDialogs.getInstance().showMessage(HostExplorerMessages.move_copy_dialog_no_resources_identified_for_copy_message, HostExplorerMessages.host_explorer_dialog_title, PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
            setExecutionResultsMessage();
        }
    }

    private void sendZadviserEvent() throws HostServicesException
    {
        // Uses the first source entry as the source host for the event, so the list must not be
        // empty; copyPressed checks that before calling.
        ActionResourceNode sourceNode = m_fromList.get(0);  // assumes same source host used for all
        String sourceHost = sourceNode.getHostURI();
        String destHost = targetHostUri.getHostNameURIAsString();
        // The run counts as cross-LPAR when the source and target host URI strings differ,
        // ignoring case.
        boolean crossLpar = ! sourceHost.equalsIgnoreCase(destHost);
        
        if (crossLpar)
        {
            // In that case the target host's LPARName property is sent; otherwise the resource
            // kind of the first entry is sent.
            IHostEx crossLparHost = HostManagerEx.getInstance().getZOSHost(targetHostUri);
            String lpar = crossLparHost.getProperty("LPARName"); 
            CrossLparCopyEventData eventData = new CrossLparCopyEventData(lpar);
            ZAdviserEventBuilder.getDefault(eventData).setLparAndUserFromHostUriString(sourceHost).send();            
        } 
        else 
        {
            ResourceType dataType = getDataType(sourceNode.getType());
            CopyEventData copyData = new CopyEventData(dataType.getValue());
            ZAdviserEventBuilder.getDefault(copyData).setLparAndUserFromHostUriString(sourceHost).send();
        }
    }

    /**
     * Maps a resource type string to an event resource type, ignoring case. For example,
     * "pdsmember" gives MEMBER and "PDS" gives PDS; any other value, including null, gives
     * DATASET.
     */
    private ResourceType getDataType(String type)
    {
        ResourceType resType = null;
        if ("PDSMEMBER".equalsIgnoreCase(type))
        {
            resType = ResourceType.MEMBER;
        }
        else if ("PDS".equalsIgnoreCase(type))
        {
            resType = ResourceType.PDS;
        }
        else
        {
            resType = ResourceType.DATASET;
        }
        return resType;
    }
    
    /**
     * Creates the corresponding strategy.
     * @return the corresponding move copy strategy.
     */
    private IMoveCopyStrategy createStrategy()
    {
        // A null or empty id uses the subclass default, and so does an id for which CopyUtilities
        // finds no strategy.
        IMoveCopyStrategy strategy = null;
        if (m_activeStrategyId != null && !m_activeStrategyId.isEmpty())
        {
            strategy = CopyUtilities.getCopyStrategy(m_activeStrategyId);
        }
        if (strategy == null)
        {
            strategy = createDefaultStrategy();
        }
        return strategy;
    }
    
    /** Notifies this dialog that the <i>Pause</i> button has been pressed. */
    private void pausePressed()
    {
        // Only reachable in PAUSE_STATE, which copyPressed sets after m_operation is assigned, so
        // m_operation is not null here.
        m_operation.setPaused(true);

        setTitle(getCopyInProgressTitle());
        setMessage(HostExplorerMessages.move_copy_dialog_pause_message);
        // Switching to CONTINUE_STATE re-enables Close, Edit and the tabs, so settings can be
        // changed while paused.
        m_actionButtonHandler.setActionType(ActionButtonHandler.CONTINUE_STATE);
        updateControlEnablement();
    }
    
    /** Notifies this dialog that the <i>Continue</i> button has been pressed. */
    private void continuePressed()
    {
    	// Tab settings edited during the pause are checked before resuming; an invalid tab keeps
    	// the run paused.
    	if (!validateTabs())
    	{
    		return;
    	}
    	try
    	{
			// let the tabs update their configuration here...
			updateConfiguration();
            
			setTitle(getTitle());
            setMessage(getCopyInProgressMessage());
            
            m_actionButtonHandler.setActionType(ActionButtonHandler.PAUSE_STATE);
            updateControlEnablement();
            
            // Resumes only after the configuration is updated and the controls are switched back
            // to the running state.
            m_operation.setPaused(false);
            
            // If background was chosen during the pause, progress listening stops and the dialog
            // closes, while the run carries on.
            if (m_runInBackgroundSelected)
            {
                // Unregister the listener
                m_operation.getStrategy().removeCopyRequestListener(this);
                // Close this dialog, the operation continues in background
                okPressed();
            }
    	}
    	catch (Exception ex)
    	{
        	setErrorMessage(CopyUtilities.stripNewLineChars(ex.getMessage()));
        	Console.getInstance().showError(logger, ex.getMessage());
    	}
    }
    
    /** Notifies this dialog that the <i>Edit</i> button has been pressed. */
    private void editPressed()
    {
        // Cancels any operation and then polls every 100 ms on the calling UI thread until it
        // stops running, so the dialog does not respond during the wait.
        if (m_operation != null)
        {
            m_operation.cancel();
            
            while (m_operation.isRunning())
            {
                try { Thread.sleep(100); } catch (InterruptedException e) {}
            }
        }

        // Offered only after a partial success, where some but not all rows succeeded; accepting
        // drops the succeeded rows from the list.
        if (canRemoveSuccessfulCopiedResources())
        {
        	boolean result = MessageDialogs.getInstance().showQuestion(HostExplorerMessages.move_copy_dialog_on_edit_question, HostExplorerMessages.host_explorer_dialog_title, PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
        	if (result)
        	{
        		removeSuccessfulCopiedResources();
        	}
        }
        
        setTitle(getTitle());
        setErrorMessage(null);
        setInitialMessage();
        
        // Clears every row's result and leaves read-only mode, so the rows can be renamed and run
        // again.
        clearStatus(m_fromList);
        m_readOnly = false;

        // The main button goes back to move or copy to match the dialog's action type.
        if (ActionType.MOVE_ACTION == m_actionType)
        {
            m_actionButtonHandler.setActionType(ActionButtonHandler.MOVE_STATE);            
        }
        else
        {
            m_actionButtonHandler.setActionType(ActionButtonHandler.COPY_STATE);
        }
        
        updateControlEnablement();
    }

    private IMoveCopyOperation createOperation(IMoveCopyStrategy strategy)
    {
        IMoveCopyOperation operation = null;
        
        if (isMoveContext())
        {
            operation = new MoveOperation(strategy);
        }
        else
        {
            operation = new CopyOperation(strategy);
        }
        
        return operation;
    }
    
    /** Notifies this dialog that the <i>Cancel</i>/<i>Close</i> button has been pressed. */
    protected void cancelPressed()
    {
        // Keeps ACTION if an operation was started, so the caller can tell a run happened even
        // when the dialog is closed with Close.
        if(getReturnCode() != ACTION)
        {
            setReturnCode(CANCEL);
        }
        
        // close() performs the clean-up
        close();
    }

    /**
     * Cancels a foreground operation before the window goes away; background runs are left alone.
     */
    @Override
    public boolean close()
    {
        // Only cancel an operation that is not running in background
        if (!m_runInBackgroundSelected && m_operation != null)
        {
        	// If the user declines to stop a running operation, close returns false, and the
        	// dialog and its event listeners stay active.
        	if (m_operation.isRunning())
        	{
        		boolean result = MessageDialogs.getInstance().showConfirm(HostExplorerMessages.move_copy_dialog_exit_while_running_message, HostExplorerMessages.host_explorer_dialog_title, PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
        		if (!result)
        		{
        			return result;
        		}
        	}
        	// Cancel is also called for an operation that has already finished.
        	m_operation.cancel();
        }
        // Deregisters the same four topics the constructor subscribed; this happens even when
        // super.close later returns false.
        IHostServicesEventManager eventManager = HostServicesEventManager.getInstance();
        eventManager.removeEventListener(this, "COPY_STRATEGY_CHANGE_EVENT");
        eventManager.removeEventListener(this, "COPY_SET_MESSAGE");
        eventManager.removeEventListener(this, "COPY_SET_ERROR_MESSAGE");
        eventManager.removeEventListener(this, "COPY_VALIDATE_EVENT");
        
        // The toolkit is disposed only when the window really closed, since its colours are still
        // in use otherwise.
        boolean closed = super.close();
        if (closed && toolkit != null)
        {
            toolkit.dispose();
            toolkit = null;
        }
        return closed;
    }
    
    /**
     * Fails in two cases: there is no target host, or some row would copy onto itself, meaning the
     * same host string and a new name equal to its fully qualified source name.
     */
    private boolean validateTargetHost()
    {
        boolean isValid = true;
        
        // validate that a host was selected
        if(targetHostUri == null)
        {
            // A missing host shows as a plain prompt rather than an error; the action button stays
            // disabled because targetHostUri is null.
            setErrorMessage(null);
            setMessage(HostExplorerMessages.move_copy_dialog_select_or_configure_a_host_message);
            isValid = false;
        }
        
        // validate that the source and target are not the same host + data set combination
        if((isValid) && (m_fromList.size() > 0))
        {
            for (ActionResourceNode node : m_fromList)
            {
                String srcHostName = node.getHostURI();
                String srcFullyQualifiedName = node.getFullyQualifiedName();
                
                String tgtHostName = targetHostUri.getHostNameURIAsString();
                String tgtFullQualifiedName = node.getNewName();
                    
                // For example, source A.B.DATA on host H with target host H and new name A.B.DATA
                // fails, while a different new name or a different host passes.
                if(srcHostName.equals(tgtHostName) && srcFullyQualifiedName.equals(tgtFullQualifiedName))
                {
                    setErrorMessage(getSourceTargetMatchErrorMessage());
                    isValid = false;
                    break;
                }
            }
        }

        return isValid;
    }
    
    protected String getSourceTargetMatchErrorMessage()
    {
    	return HostExplorerMessages.move_copy_dialog_dup_target_rename_target_error;
    }
    
    /**
     * Checks every row's new name against the target host's code page, marking each invalid row so
     * the table shows which names failed.
     */
    private boolean validateTargetNames()
    {
        boolean isValid = true;
        String codePage = null;
        try
        {
            IHostEx host = HostManagerEx.getInstance().getHost(targetHostUri);
            // z/OS hosts give their own code page; other hosts use a fixed fallback value, and a
            // failed host lookup passes null to the validator.
            if (host instanceof IZOSHostEx)
            {
                IZOSHostEx zosHost = (IZOSHostEx)host;
                codePage = zosHost.getCodePage();
            }
            else
            {
                codePage = "1047";
            }
        }
        catch(HostServicesException e)
        {
            codePage = null;
        }
    	// All rows are checked with no early exit, so every invalid row gets an error status and
    	// every valid row has its status cleared, including earlier results.
    	for (ActionResourceNode node : m_fromList)
        {
    	   
            String errorMessage = null;
            
            String newName = node.getNewName();
            
            if (!ZOSNameValidator.getInstance().isValidDSNMemberName(newName, codePage))
            {
                errorMessage = HostExplorerMessages.bind(HostExplorerMessages.move_copy_rename_dialog_invalid_name_error_message, newName);
            }
            
            if (errorMessage != null)
            {
            	CopyStatus status = new CopyStatus(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", errorMessage);
            	status.setShortMessage(HostExplorerMessages.invalid);
           		node.setStatus(status);
                // Only the first invalid name's message reaches the dialog header; the other rows
                // show it through their status.
                if (getErrorMessage() == null)
                {
                	setErrorMessage(errorMessage);
                }
                isValid = false;
            }
            else
            {
            	node.setStatus(null);
            }
        }

    	// A full refresh redraws the status column for all rows at once.
    	m_fromTableViewer.refresh();
    	
        return isValid;
    }
    
    
    /**
     * Stops at the first tab that fails, so later tabs are not asked; with no tabs the result is
     * true.
     */
    protected boolean validateTabs()
    {
    	boolean isValid = true;
    	for (IMoveCopyTab tab : m_tabList)
		{
			isValid = tab.validate();
			if (!isValid)
			{
				break;
			}
		}
    	return isValid;
    }

    /**
     * Used by updateSettings to lock the option tabs while a run is active, in read-only mode or
     * with no target host.
     */
    protected void enableTabs(boolean isEnabled)
    {
    	for (IMoveCopyTab tab : m_tabList)
		{
			tab.setEnabled(isEnabled);
		}
    }
    
    /**
     * Verify that the servers associated with the operation support the required APIs.
     */
    private IStatus verifyAPICompliance()
    {
        // Checks the host API versions needed for the operation: first each source, then the
        // target. It shows an error dialog at each failure and returns the first failing status,
        // or OK_STATUS.
        IStatus status = Status.OK_STATUS;
        
        boolean isCrossHost = false;

        // Verify source
        try
        {
            for (ActionResourceNode node : m_fromList)
            {
                // Since && binds tighter than ||, this reads as (different host and z/OS source)
                // or isHostTargetContext(). Once any node sets isCrossHost, it stays true for the
                // remaining nodes.
                if (!node.getHostURI().equals(targetHostUri.getHostNameURIAsString()) && "zos".equalsIgnoreCase(node.getHostResource().getHost().getType())
                        || isHostTargetContext())
                {
                    // cross host copy requires CSS API support on both hosts
                    isCrossHost = true;
                }
                
                IHostURI sourceHostURI = HostURI.createInstance(node.getHostURI());
                IHostEx sourceHost = HostManagerEx.getInstance().getHost(sourceHostURI);
                // Cross-host runs need the source's API version to support both the cross-LPAR
                // copy and the IAM cross copy; the first unsupported feature ends the loop.
                if (isCrossHost)
                {
                    if (!HostServicesVersion.isCrossLParCopySupported(((IZOSHostEx)sourceHost).getCSSAPIVersion()))
                    {
                        status = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", HostExplorerMessages.bind(HostExplorerMessages.msg_css_api_unsupported, 
                                sourceHost.getHostDisplayName(), HostExplorerMessages.move_copy_feature));
                        MessageDialogs.getInstance().showError(status.getMessage(), HostExplorerMessages.host_explorer_dialog_title, PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
                        break;
                    }
                    
                    if (!HostServicesVersion.isIamCrossCopySupported(((IZOSHostEx)sourceHost).getCSSAPIVersion()))
                    {
                        status = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", HostExplorerMessages.bind(HostExplorerMessages.msg_css_api_unsupported, 
                                sourceHost.getHostDisplayName(), HostExplorerMessages.iam_move_copy_feature));
                        MessageDialogs.getInstance().showError(status.getMessage(), HostExplorerMessages.host_explorer_dialog_title, PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
                        break;
                    }
                }
            }
            
            // The target is checked only if every source passed.
            if (status == Status.OK_STATUS)
            {
                // If we haven't failed, then verify the destination...
                IHostEx targetHost = HostManagerEx.getInstance().getHost(targetHostUri);

                // Try and see if we can connect first...
                boolean isConnected = targetHost.isConnected();
                if (!isConnected)
                {
                    try
                    {
                        isConnected = targetHost.connect();
                    }
                    catch(HostServicesException e)
                    {
                    	// This connection didn't work.
                    }
                }
                
                if (isConnected)
                {
                    if (status == Status.OK_STATUS)
                    {
                        // Both target checks run, so the second can replace the first status and
                        // show a second dialog.
                        if (isCrossHost)
                        {
                            if (!HostServicesVersion.isCrossLParCopySupported(((IZOSHostEx)targetHost).getCSSAPIVersion()))
                            {
                                status = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", HostExplorerMessages.bind(HostExplorerMessages.msg_css_api_unsupported, 
                                        targetHost.getHostDisplayName(), HostExplorerMessages.move_copy_feature));
                                MessageDialogs.getInstance().showError(status.getMessage(), HostExplorerMessages.host_explorer_dialog_title, PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
                            }
                            
                            if (!HostServicesVersion.isIamCrossCopySupported(((IZOSHostEx)targetHost).getCSSAPIVersion()))
                            {
                                status = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", HostExplorerMessages.bind(HostExplorerMessages.msg_css_api_unsupported, 
                                        targetHost.getHostDisplayName(), HostExplorerMessages.iam_move_copy_feature));
                                MessageDialogs.getInstance().showError(status.getMessage(), HostExplorerMessages.host_explorer_dialog_title, PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
                            }
                        }
                    }
                }
                else
                {
                    // An unreachable target gives an error status worded as unsupported API, and
                    // no dialog is shown here.
                    status = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", HostExplorerMessages.bind(HostExplorerMessages.msg_css_api_unsupported, 
                            targetHost.getHostDisplayName(), HostExplorerMessages.move_copy_feature));
                }
	        }
        }
        catch(HostServicesException e)
        {
            // Host lookup failures and bad source URIs become error statuses with a dialog.
            status = new CopyStatus(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", e.getLocalizedMessage());
            MessageDialogs.getInstance().showError(status.getMessage(), HostExplorerMessages.host_explorer_dialog_title, PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
        }
        catch(URISyntaxException e)
        {
            status = new CopyStatus(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", e.getLocalizedMessage());
            MessageDialogs.getInstance().showError(status.getMessage(), HostExplorerMessages.host_explorer_dialog_title, PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
        }
        
        return status;
    }

    /**
     * Override to define a particular context.
     * 
     * @return whehter this is host target context
     */
    protected boolean isHostTargetContext()
    {
    	// Subclasses return true when the target is a host context; verifyAPICompliance then
    	// treats every source as cross-host, and the value is also published to the tabs.
    	return false;
    }
    
    /**
     * Validates selections on dialog.
     * 
     * @return true if the selections are valid; otherwise false is returned
     */
    protected boolean validate()
    {
        // Runs target host, target names and tabs checks in that order, each only if the one
        // before passed, so the header shows the first failing check.
        boolean isValid = true;
        
        // Clearing first matters because updateActionButtons enables the action button only when
        // no error message is set.
        setErrorMessage(null);
        
        isValid = validateTargetHost();
        if (isValid)
        {
        	 isValid = validateTargetNames();
        }
        if (isValid)
        {
        	isValid = validateTabs();
        }

        // Updates enablement whether or not the checks passed.
        updateControlEnablement();
        
        return isValid;
    }
    
    /**
     * Perform pre-execution validation and settings
     * @return Status.OK_STATUS if successful, or another status if it is a failure or user cancellation
     */
    protected IStatus performPreExecutionVerfication()
    {
        // The target connection is tried only after every source connection succeeded.
        IStatus status = verifySourceHostConnections();
        if (status == Status.OK_STATUS)
        {
            status = verifyTargetHostConnection();
        }
        
        // Only ERROR statuses are reported to the console and in a dialog; a CANCEL from a failed
        // connect stops silently.
        if (status.getSeverity() == IStatus.ERROR)
        {
            Console.getInstance().showError(logger, status.getMessage());
            MessageDialogs.getInstance().showError(status.getMessage(), HostExplorerMessages.host_explorer_dialog_title, PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
        }
        
        if (status == Status.OK_STATUS)
        {
            status = verifyAPICompliance();
        }
        
        if (status == Status.OK_STATUS)
        {
        	// A padding warning becomes a yes/no question: yes continues with OK_STATUS, and no
        	// gives a CANCEL status that stops copyPressed.
        	status = verifyForceOptions();
        	if (status != Status.OK_STATUS)
        	{
    			boolean result = MessageDialogs.getInstance().showQuestion(status.getMessage(), HostExplorerMessages.host_explorer_dialog_title, PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
    			if (!result)
    			{
    				status = new Status(IStatus.CANCEL, "com.elnetec.frameworks.hostservices.hostexplorer", null);
    			}
    			else
    			{
    				status = Status.OK_STATUS;
    			}
        	}
        	else
        	{
				status = Status.OK_STATUS;
        	}
        }
        
        // update the button enablement based on the status of the operation...
        updateActionButtons();
        
        return status;
    }
    
    /**
     * Updates the actions buttons.
     */
    protected void updateActionButtons()
    {
    	// The background checkbox is disabled while an operation is running.
    	if (m_runInBackgroundButton != null && m_operation != null)
    	{
    		m_runInBackgroundButton.setEnabled(!m_operation.isRunning());
     	}

    	// Edit is available when results are shown in read-only mode, or while the run is paused.
    	int actionType = m_actionButtonHandler.getActionType();
        // Edit button enablement
    	m_editButton.setEnabled(m_readOnly || ActionButtonHandler.CONTINUE_STATE == actionType);
    	
    	// Move / Copy button enablement
    	m_actionButton.setEnabled(!m_readOnly && targetHostUri != null && getErrorMessage() == null);
    	
    	// Close button enablement
    	getButton(IDialogConstants.CANCEL_ID).setEnabled(ActionButtonHandler.PAUSE_STATE != actionType);
    }
    
    /**
     * Gets a list of the source resources that have no status yet
     * @return the list of action resource nodes that have not been processed
     */
    protected List<ActionResourceNode> getUnprocessedResources()
    {
    	// Returns the rows whose status is null, in list order.
    	List<ActionResourceNode> resources = new ArrayList<>(0);
    	
        for (ActionResourceNode node : m_fromList)
        {
        	if (node.getStatus() == null)
        	{
        		resources.add(node);
        	}
        }
        
    	return resources;
    }

    /**
     * True only for a partial success. For example, with three rows and one OK result it is true;
     * with zero or three OK results it is false.
     */
    private boolean canRemoveSuccessfulCopiedResources()
    {
    	int successCount = 0; 
        for (ActionResourceNode node : m_fromList)
        {
        	if (node.getStatus() != null && node.getStatus().getSeverity() == IStatus.OK)
        	{
        		successCount++;
        	}
        }
        
        if (successCount > 0 && successCount < m_fromList.size())
        {
        	return true;
        }
        
        return false;
    }
    
    private void removeSuccessfulCopiedResources()
    {
    	List<ActionResourceNode> nodesToRemove = new ArrayList<>();
        for (ActionResourceNode node : m_fromList)
        {
        	if (node.getStatus() != null && node.getStatus().getSeverity() == IStatus.OK)
        	{
        		nodesToRemove.add(node);
        	}
        }
        
        // If every row succeeded, the rows are kept and a message explains that they cannot all be
        // removed.
        if (nodesToRemove.containsAll(m_fromList))
        {
			MessageDialogs.getInstance().showMessage(HostExplorerMessages.move_copy_dialog_unable_to_remove_successes_message, HostExplorerMessages.host_explorer_dialog_title, PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
        }
        else
        {
            removeEntries(nodesToRemove);
        }        
    }
    
    /**
     * Gets a list of the source resources that should be copied
     * @return the list of action resource nodes that should be copied
     */
    protected List<ActionResourceNode> getResourcesToCopy()
    {
    	// Asks once, at the first succeeded row, whether successes should be left out; a dialog
    	// result of 1 means leave them out. With no succeeded rows, no question is asked.
    	List<ActionResourceNode> resources = new ArrayList<>(0);
    	
    	boolean excludeSuccesses = false;
        for (ActionResourceNode node : m_fromList)
        {
        	if (node.getStatus() != null && node.getStatus().getSeverity() == IStatus.OK)
        	{
            	int result = MessageDialogs.getInstance().showCloseDecision(HostExplorerMessages.move_copy_dialog_exclude_successes_for_copy_message, HostExplorerMessages.host_explorer_dialog_title, PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
            	if (result == 1)
                {
            		excludeSuccesses = true;
                }
        		break;
        	}
        	
        }
        
        List<ActionResourceNode> nodesToRemove = new ArrayList<>();
        for (ActionResourceNode node : m_fromList)
        {
        	// A row is copied if it has no result or did not succeed; a succeeded row is copied
        	// only when the user chose to keep successes.
        	if (node.getStatus() == null || node.getStatus().getSeverity() != IStatus.OK || !excludeSuccesses)
        	{
        		resources.add(node);
        	}
        	else
        	{
        		nodesToRemove.add(node);
        	}
        }
        
        // Left-out rows are also removed from the table, so the list matches what will be copied.
        if (excludeSuccesses)
        {
        	removeEntries(nodesToRemove);
        }
        
    	return resources;
    }
    
    /**
     * Displays the rename dialog.
     */
    protected void renamePressed()
    {
        // Acts only on a single selected row; with several rows selected nothing happens.
        TableItem[] selectedDatasets = m_fromTable.getSelection();
        if (selectedDatasets.length == 1)
        {
            ActionResourceNode data = (ActionResourceNode)selectedDatasets[0].getData();
            // Starts from the current target name, falling back to the source name if no target
            // name was set.
            String oldDatasetName = data.getNewName();
            if (oldDatasetName == null)
            {
                oldDatasetName = data.getName();
            }
    		List<IZOSHostEx> hostList = new ArrayList<>();
            try
            {
            	// If the target host cannot be found, the rename dialog gets an empty host list.
            	hostList.add(HostManagerEx.getInstance().getZOSHost(targetHostUri));
            }
            catch (HostServicesException e1)
            {
            	// Ignore. Can't create a host in this case.
            }
            
            // Anonymous subclass that only changes the title and message for the target-name
            // prompt.
            DatasetDialog dialog = new DatasetDialog(oldDatasetName)
            {
                @Override
                protected void initializeTitleAndMessage()
                {
                    setTitle(HostExplorerMessages.move_copy_rename_dialog_title);
                    setMessage(HostExplorerMessages.move_copy_rename_dialog_specify_target_name_message);
                }
			};
			// Names are also checked by the dialog against the target host before it can close
			// with OK.
			dialog.addDSNValidator(new DatasetNameValidator(targetHostUri));
			dialog.setAllowHostConfig(false);
            List<String> existingDatasets = new ArrayList<>();
            existingDatasets.add(oldDatasetName);
            dialog.setExistingDatasets(existingDatasets);
            dialog.setHosts(hostList);

            if(dialog.open() == OK)
            {
                List<String> dsnList = dialog.getDSNList();
                // Only a result with exactly one name is applied.
                if(dsnList.size() == 1)
                {
                    String newDatasetName = dsnList.get(0);

                    // Only change if the name has changed
                    if(!newDatasetName.equals(oldDatasetName))
                    {
                        data.setNewName(newDatasetName);
                        // Clearing the row's status drops any earlier result or error, since it
                        // applied to the old name.
                        data.setStatus(null);
                        m_fromTableViewer.update(data, null);
                    }
                }
                
				// Runs after any OK, even when the name did not change, so messages and enablement
				// are recomputed.
				validate();
            }
        }        
    }

    /**
     * Renames all resources.
     */
    protected void renameAllPressed()
    {
        // The dialog receives the live m_fromList and is expected to change the rows' new names
        // itself; here the table is only refreshed and validated after OK.
        RenameAllDialog dialog = new RenameAllDialog(m_fromList);
        
        int result = dialog.open();
        
        if (result == OK)
        {
            m_fromTableViewer.refresh();
            validate();
        }
    }
	
    /**
     * Removes one or more resources selected.
     */
	protected void removePressed()
	{
        // Removing every row is refused, so the list never becomes empty through this path. For
        // example, with three rows and all three selected, only a message is shown.
        List<ActionResourceNode> nodes = new ArrayList<>();
		TableItem[] selections = m_fromTable.getSelection(); 
		for (TableItem item : selections)
		{
			ActionResourceNode node = (ActionResourceNode)item.getData();
            
			nodes.add(node);
		}

        if (nodes.containsAll(m_fromList))
        {
			MessageDialogs.getInstance().showMessage(HostExplorerMessages.move_copy_dialog_unable_to_remove_successes_message, HostExplorerMessages.host_explorer_dialog_title, PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
        }
        else
        {
			// Removes the rows from the list only; m_fromMap keeps its entries for them.
			removeEntries(nodes);
			m_fromTableViewer.refresh();
	        updateTableButtons();
			validate();
        }
	}

	/**
	 * A null list is ignored; otherwise the given rows are removed and the table and buttons are
	 * refreshed.
	 */
	private void removeEntries(List<ActionResourceNode> nodes)
	{
		if (nodes != null)
		{
			m_fromList.removeAll(nodes);
			m_fromTableViewer.refresh();
	        updateTableButtons();
		}
	}
	
	/**
	 * Display details about the copy result of the resource selected.
	 */
	protected void detailsPressed()
	{
        // Shows details only for one selected row that already has a result; otherwise nothing
        // happens.
        TableItem[] selections = m_fromTable.getSelection();
        if (selections.length == 1)
        {
            TableItem item = selections[0];
            if (item.getData() instanceof ActionResourceNode)
            {
                ActionResourceNode data = (ActionResourceNode) item.getData();
                if (data.getStatus() != null)
                {
                    DetailsDialog dialog = new DetailsDialog(data, targetHostUri, m_destLabelName);
                    dialog.open();
                }
            }
        }
	}

	/**
	 * Builds a push button that carries its id as an Integer in its widget data; the shared
	 * listener reads that data back and routes it through tableButtonPressed.
	 */
	protected Button createTableButton(Composite parent, int id, String text, boolean enabled)
	{
	    GridData gridData = new GridData(SWT.FILL, SWT.TOP, false, false);
	    Button button = SWTFactory.createPushButton(parent, gridData, text);
        button.setEnabled(enabled);
	    
	    // Register for selection
		button.setData(new Integer(id));
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
	    		tableButtonPressed(((Integer)event.widget.getData()).intValue());
			}
		});
	    
		return button;
	}
	
	/**
	 * Table button pressed on the table by id.
	 * 
	 * @param buttonId table button id
	 */
	protected void tableButtonPressed(int buttonId)
	{
		// Unknown ids are ignored, so subclasses can add buttons with new ids and handle them by
		// overriding this method.
		if (buttonId == RENAME_ID)
		{
			renamePressed();
		}
		else if (RENAME_ALL_ID == buttonId)
		{
            renameAllPressed(); 
		}
		else if (REMOVE_ID == buttonId)
		{
            removePressed();
		}
		else if (RESULTS_ID == buttonId)
		{
            detailsPressed(); 
		}
	}

	/**
	 * Updates the table buttons' enablement.
	 */
	protected void updateTableButtons()
	{
		boolean hasDetails = false;
		
        // Rename needs an editable dialog, a target host, no active foreground run, and
        // isRenameEnabled, which by default means exactly one selected row.
        m_renameAction.setEnabled(!m_readOnly && targetHostUri != null && m_actionButtonHandler.getActionType() != ActionButtonHandler.PAUSE_STATE && isRenameEnabled());
        m_renameButton.setEnabled(m_renameAction.isEnabled());

        if (m_renameAllButton != null)
        {
            // Rename all needs at least two rows in the table.
            m_renameAllButton.setEnabled(!m_readOnly && targetHostUri != null && m_actionButtonHandler.getActionType() != ActionButtonHandler.PAUSE_STATE && m_fromTable.getItemCount() > 1);
        }
        
        // Remove needs at least one row selected, at least two rows in the list, and at least one
        // row left unselected. For example, with four rows, two selected enables it and four
        // selected disables it.
        m_removeAction.setEnabled(!m_readOnly && targetHostUri != null && m_actionButtonHandler.getActionType() != ActionButtonHandler.PAUSE_STATE && m_fromTable.getSelectionCount() > 0 && m_fromList.size() > 1 && m_fromList.size() > m_fromTable.getSelectionCount());
        m_removeButton.setEnabled(m_removeAction.isEnabled());
        
        IStructuredSelection selection = (IStructuredSelection) m_fromTableViewer.getSelection();
        if(selection != null && selection.size() == 1)
        {
        	Object m_currentSelection = selection.getFirstElement();
            if (m_currentSelection instanceof ActionResourceNode)
            {
            	hasDetails = (((ActionResourceNode)m_currentSelection).getStatus() != null);
            }
        }
        
        // Details needs a target host and exactly one selected row that already has a result; it
        // is not blocked by read-only mode.
        m_detailsAction.setEnabled(targetHostUri != null && m_fromTable.getSelectionCount() == 1 && hasDetails);
        m_detailsButton.setEnabled(m_detailsAction.isEnabled()); 
	}
	
	protected void updateSettings()
	{
		// Tabs and the background checkbox are editable only in an editable dialog with a target
		// host and no active foreground run.
		boolean isEnabled = !m_readOnly && targetHostUri != null && m_actionButtonHandler.getActionType() != ActionButtonHandler.PAUSE_STATE;
		enableTabs(isEnabled);
		if (m_runInBackgroundButton != null)
		{
			m_runInBackgroundButton.setEnabled(isEnabled);
		}
	}

	/**
	 * Specifies whether renaming in this dialog is enabled.
	 * By default, return true for single selection.
	 */
	protected boolean isRenameEnabled()
	{
		// Subclasses may override this; the default allows rename only for exactly one selected
		// row.
		if (m_fromTable.getSelectionCount() == 1)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Update target host.
	 * 
	 * @param host host
	 */
	protected void updateHost(IHostEx host)
	{
	    // A null host clears the target, so the next validate shows the select-host prompt and the
	    // controls disable.
	    targetHostUri = null;
	    if (host != null)
        {
            targetHostUri = host.getHostURI();
            try
            {
            	// Caches the new target's API version so verifyForceOptions can decide on padding;
            	// a failure is shown but does not stop the host change.
            	cacheHostProperties(targetHostUri);
            }
            catch(Exception e)
            {
                MessageDialogs.getInstance().showError(e.getLocalizedMessage(), HostExplorerMessages.host_explorer_dialog_title, PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
            }
        }

        verifyForceOptions();
		validate();
	}
	
    /**
     * Whether we are in a Move or Copy context.
     * 
     * @return true if in Move context
     */
    protected boolean isMoveContext()
    {
        // True only for MOVE_ACTION; a null action type counts as copy.
        if (m_actionType == ActionType.MOVE_ACTION)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Sets the action type. States whether it is a move or copy context.
     * 
     * @param actionType action type
     */
    public void setActionType(ActionType actionType)
    {
        // Sets the dialog's move-or-copy type, unlike the handler's setActionType, which sets the
        // button state.
        m_actionType = actionType;
    }

    /**
     * Update UI after a Move/Copy operation has completed.
     */
    protected void postMoveCopyUpdate()
    {
        // Relabels the cancel button as Close after the run.
        setMessage(HostExplorerMessages.move_copy_review_results);
        // Change the Close button text
        getButton(IDialogConstants.CANCEL_ID).setText(IDialogConstants.CLOSE_LABEL);
    }
    
    /**
     * Perform post-cancel handling.
     */
    @SuppressWarnings("unused")
    protected void handleCancel()
    {
    	// Marks the results column as canceled before cancelling the operation, then restores the
    	// original move or copy label on the button.
    	m_resultsLabelProvider.setCanceled(true);
        m_operation.cancel();
        m_actionButton.setText(m_actionButtonText);
    }
    
    /**
     * clear status
     */
    protected void clearStatus(List<ActionResourceNode> nodes)
    {
        // Clears each given row's result, then refreshes the whole table once.
        for(ActionResourceNode node : nodes)
        {
        	node.setStatus(null);
        }
        m_fromTableViewer.refresh();
    }
    
    /**** IMoveCopyOperationListener ****/
    
    /**
     * Update the UI in response to a copy event.
     * @param node the source node that is being updated
     */
    public void nodeChanged(ActionResourceNode node)
    {
        // Redraws just the changed row, which keeps the table from rebuilding on every progress
        // update.
        m_fromTableViewer.update(node, null);
    }
    
    /**
     * Get the title that is used when copying is complete.
     * @return the title to use
     */
    protected String getCompletionTitle()
    {
    	String title = null;
    	
        if (ActionType.MOVE_ACTION == m_actionType)
        {
        	title = HostExplorerMessages.bind(HostExplorerMessages.move_copy_dialog_completion_title, HostExplorerMessages.move_camelcase);            
        }
        else
        {
        	title = HostExplorerMessages.bind(HostExplorerMessages.move_copy_dialog_completion_title, HostExplorerMessages.copy_camelcase);     
        }
    	
    	return title;
    }

    /**
     * Update the UI in the copy operation is complete.
     * @param status the status of the move/copy operation
     */    
    public void copyComplete(IStatus status)
    {
    	// Does nothing once the shell is gone, for example after the dialog was closed while the
    	// run finished.
    	if (getShell() != null)
    	{
	    	// A cancelled run shows a summary built from the row statuses instead of the
	    	// operation's message.
	    	if (status.getSeverity() != IStatus.CANCEL)
	        {
		        String message = status.getMessage();
				switch(status.getSeverity())
		        {
		            case IStatus.OK:
		                setMessage(message, IMessageProvider.NONE);
		                setErrorMessage(null);
		                break;
		                
		            case IStatus.INFO:
		                setMessage(message, IMessageProvider.INFORMATION);
		                setErrorMessage(null);
		                break;
		                
		            default:
		                // An empty error message becomes null, which leaves the error area empty
		                // instead of showing a blank error.
		                if (message.length() == 0)
		                {
		                    message = null;
		                }
		                
	                	 setMessage(null);
		                 setErrorMessage(message);
		        }
	        }
	        else
	        {
	        	setExecutionResultsMessage();
	        }
	
	        // After completion the dialog becomes read-only, so Edit turns on and the action
	        // button turns off until Edit is pressed.
	        m_readOnly = true;
	        setTitle(getCompletionTitle());
	        m_resultsLabelProvider.setCanceled(false);
	        if (ActionType.MOVE_ACTION == m_actionType)
	        {
	        	m_actionButtonHandler.setActionType(ActionButtonHandler.MOVE_STATE);            
	        }
	        else
	        {
	        	m_actionButtonHandler.setActionType(ActionButtonHandler.COPY_STATE);
	        }
	        
	        updateControlEnablement();
    	}
    }
    
    /**
     * Sets the execution results message, as necessary
     */
    public void setExecutionResultsMessage()
    {
		// Rows without a result are skipped. The first row with an ERROR result sets the failure
		// message and ends the scan; otherwise any processed row gives the success message, and
		// with none processed the message is left unchanged.
		boolean previouslyRun = false;
		boolean errorsFound = false;
		
        for (ActionResourceNode node : m_fromList)
        {
        	if (node.getStatus() == null)
        	{
        		continue;
        	}

        	previouslyRun = true;
        	if (node.getStatus().getSeverity() == IStatus.ERROR)
			{
    			errorsFound = true;
    			// For example, with results OK, ERROR and none, the scan stops at the second row
    			// and shows the error-level message.
    			setMessage(HostExplorerMessages.move_copy_dialog_one_or_more_failed_to_copy_error_message, IMessageProvider.ERROR);
    			break;
			}
        }
        
        if (!errorsFound && previouslyRun)
        {
    		setMessage(HostExplorerMessages.move_copy_operation_successful);
        }
    }
    
    /**
     * Returns whether the move or copy operation is currently in progress.
     * @return true if it is running; otherwise false is returned.
     */
    public boolean isOperationRunning()
    {
    	// True only while an operation exists and reports that it is running.
    	if (m_operation != null && m_operation.isRunning())
    	{
    		return true;
    	}
    	
    	return false;
    }
    
    /** Returns the target host URI for the move/copy operation
     * 
     * @return the host URI
     */
	public IHostURI getTargetHostURI()
	{
		return targetHostUri;
	}
	
	/**
	 * Subclasses return true to get the background checkbox; by default runs stay in the
	 * foreground.
	 */
	protected boolean isRunInBackgroundAllowed()
	{
		return false;
	}
	
	protected Properties getTabProperties()
	{
		// Merges the properties of every tab in creation order, so a later tab's value wins when
		// two tabs use the same key.
		Properties properties = new Properties();
		
		for (IMoveCopyTab tab : m_tabList)
		{
			properties.putAll(tab.getProperties());
		}
		return properties;
	}

    protected abstract IMoveCopyStrategy createDefaultStrategy();

    /**
     * Checks whether no alternate copy strategy is active.
     * @return true if no active strategy id is set, so the CSS API copy is used
     */
	private boolean isCSSCopy() {
		// Only a null id counts as the default copy, so an empty id string makes this false even
		// though createStrategy falls back to the default strategy for it.
		if (m_activeStrategyId == null)
			return true;
		
		return false;
	}
   
	/**
	 * Set the active strategy id. If no strategy is found for the id, the default strategy is used.
	 * @param strategyId - the id of the configured strategy chosen 
	 */
	public void setActiveStrategy(String strategyId)
	{
		// Padding is checked again at once, since the allowed padding depends on which strategy is
		// active.
		m_activeStrategyId = strategyId;
		verifyForceOptions();
	}
	
	/**
	 * Uses m_optionsTab, which a subclass must assign while creating its tabs, before
	 * populateControls, setActiveStrategy or updateHost runs.
	 */
	private IStatus verifyForceOptions() {
		IStatus status = Status.OK_STATUS;
		if (isCSSCopy()) {
			try {
				boolean lockDown = false;
				// Validate source host and target host - if any of the hosts don't support
				// force with padding then the padding is locked to space
				IHostURI hostURI = null;
				// Locks padding if any source host has a cached API version that does not support
				// forced padding; hosts with no cached version never cause a lock.
				for (ActionResourceNode node : m_fromList) {
					hostURI = HostURI.createInstance(node.getHostURI());
					String version = m_hostCSSAPIVersionMap.get(hostURI);
					if (version != null) {
						if (!HostServicesVersion.isCopyForceWithPaddingSupported(version)) {
							lockDown = true;
							break;
						}
					}
				}

				// The target is checked only if no source caused a lock, and only once a target
				// host is set.
				if (!lockDown && targetHostUri != null) {
					hostURI = targetHostUri;
					String version = m_hostCSSAPIVersionMap.get(hostURI);
					if (version != null) {
						if (!HostServicesVersion.isCopyForceWithPaddingSupported(version)) {
							lockDown = true;
						}
					}
				}
				if (lockDown) {
					// Warns only when the padding was not already a space; the warning names the
					// host whose version caused the lock.
					if (!HostExplorerMessages.move_copy_pad_space.equals(m_optionsTab.getPadding())) {
						status = new Status(IStatus.WARNING, "com.elnetec.frameworks.hostservices.hostexplorer",
								HostExplorerMessages.bind(HostExplorerMessages.move_copy_invalid_padding_message,
										hostURI.getHostNameAuthority()));
					}
					// Padding is forced to a space and made read-only, so the user cannot pick an
					// option the hosts cannot run.
					m_optionsTab.setPadding(HostExplorerMessages.move_copy_pad_space);
					m_optionsTab.setPaddingReadOnly(true);
				} else {
					m_optionsTab.setPaddingReadOnly(false);
				}
			} catch (Exception e) {
				MessageDialogs.getInstance().showError(e.getLocalizedMessage(),
						HostExplorerMessages.host_explorer_dialog_title,
						PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
			}
		}
		else {
			// Other strategies can always choose padding freely.
			m_optionsTab.setPaddingReadOnly(false);
		}
		return status;
	}
	
    /**
     * Builds the cache of API versions for each distinct source host and the target. Errors for
     * each host are collected and shown together in one dialog with details.
     */
    private void cacheHostProperties()
    {
    	StringBuilder hostErrors = new StringBuilder();
    	try
    	{
    		Set<IHostURI> uniqueHostSet = new HashSet<>();
			for(ActionResourceNode node : m_fromList)
			{
				uniqueHostSet.add(HostURI.createInstance(node.getHostURI()));
			}
			
			for (IHostURI hostURI : uniqueHostSet)
			{
				// Each host is cached on its own, so one failing host does not stop the others.
				try
				{
					cacheHostProperties(hostURI);
				}
				catch(Exception e)
				{
					appendHostErrorMessage(hostErrors, e.getLocalizedMessage());
				}
			}
			
			// The target is cached only when it is not also a source host, so it is never fetched
			// twice.
			if (targetHostUri != null && !uniqueHostSet.contains(targetHostUri))
			{
				cacheHostProperties(targetHostUri);
			}
		}
    	catch(Exception e)
    	{
    		// This outer catch covers URI parsing and the target lookup; any hosts after a failure
    		// point in this path are skipped.
    		appendHostErrorMessage(hostErrors, e.getLocalizedMessage());
    	}
		
		if (hostErrors.length() > 0)
		{
			MessageDialogs.getInstance().showMessageDialogWithDetails(HostExplorerMessages.host_explorer_dialog_title, MessageDialog.ERROR, HostExplorerMessages.message_error_validating_hosts_for_move_copy, hostErrors.toString(), PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
		}
    }

	/**
	 * Fetches the host's properties again when none are loaded or the version is missing or
	 * "Unknown", then stores whatever version results, which may still be null.
	 */
	private void cacheHostProperties(IHostURI hostURI) throws Exception {
		IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
		String version = host.getProperty("HostCSSAPIVersion");
		if (host.isPropertiesEmpty() || version == null || "Unknown".equals(version))
		{
			host.getProperties();
		}
		m_hostCSSAPIVersionMap.put(hostURI, host.getProperty("HostCSSAPIVersion"));
	}
	
	private void appendHostErrorMessage(StringBuilder hostErrorMessages, String errorMessage)
	{
		// Puts a blank line between messages for separate hosts.
		if (hostErrorMessages.length() > 0)
		{
			hostErrorMessages.append("\n\n"); //$NON-NLS-1$
		}
		hostErrorMessages.append(errorMessage);
	}
	
	@Override
	public void handleEvent(final HostServicesEvent hsEvent)
	{
		// Posts the handling to the UI thread with asyncExec, so the widget and message calls
		// below run on that thread whichever thread sent the event.
		Display.getDefault().asyncExec (new Runnable() {
		    public void run()
		    {
		    	// The event data holds the new strategy id as a String; padding is checked again
		    	// and the controls are updated.
		    	if ("COPY_STRATEGY_CHANGE_EVENT".equals(hsEvent.getTopic()))
	        	{
		    		Object message = hsEvent.getProperty("EVENT_DATA");
		    		setActiveStrategy((String)message);
		    		updateControlEnablement();
	        	}
		    	else if ("COPY_SET_MESSAGE".equals(hsEvent.getTopic()))
	        	{
		    		Object message = hsEvent.getProperty("EVENT_DATA");
		    		setMessage((String)message);
		    		updateControlEnablement();
	        	}
		    	else if ("COPY_SET_ERROR_MESSAGE".equals(hsEvent.getTopic()))
	        	{
		    		Object message = hsEvent.getProperty("EVENT_DATA");
		    		setErrorMessage((String)message);
		    		updateControlEnablement();
	        	}
		    	else if ("COPY_VALIDATE_EVENT".equals(hsEvent.getTopic()))
		    	{
		    		// A validate request is ignored while the dialog shows results in read-only
		    		// mode.
		    		if (!m_readOnly)
		    		{
		    			validate();
		    		}
		    	}
		    }
		});
	}
}
