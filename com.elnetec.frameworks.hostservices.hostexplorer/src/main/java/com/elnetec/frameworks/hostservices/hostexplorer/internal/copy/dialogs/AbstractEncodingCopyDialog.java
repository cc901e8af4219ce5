/*
 * Provides the shared base for a modal dialog that copies host files and directories into a
 * destination node and shows a result table with one row per source. initializeDialogSettings has
 * to run before the controls are built. It turns each source tree node into an ActionResourceNode
 * keyed by resource URI, and it collects the files whose extension is missing or is not a
 * recognized text type. Pressing the action button validates the name and replace options, asks
 * about those unrecognized files, and runs a CopyUSSOperation built on this dialog. performCopy,
 * which takes the progress monitor, copies files through HostResourceManagerEx and recreates
 * directories by walking their children, and the results are written back to the table on the UI
 * thread. Subclasses supply the paste type, the resource wording and the name validation.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.HostCopyOperand;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.HostCopyOperation;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.internal.objectfactory.HostServicesClientObjectFactory;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommands;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.CopyUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.CopyUSSOperation;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.providers.USSResultsTableLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.ResourceType;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata.CopyEventData;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The dialog is also the IRunnableWithProgress for the copy, and the copy's working state lives in
 * instance fields shared by the methods below, including the recursive directory methods: the
 * monitor, the response lists, the confirm flag and sourceType.
 */
public abstract class AbstractEncodingCopyDialog 
                    extends ElnetecTitleAreaDialog
                                implements IHostExplorerMoveCopyDialog, IRunnableWithProgress
{
	private final static HostServicesLogger logger = new HostServicesLogger(AbstractEncodingCopyDialog.class);

    /** Paste type indicating that the move or copy is not valid. */
    public static final int INVALID_MOVE_COPY = -1;  
    
    /** Button id of the action (copy) button. */
    private static final int ACTION = 2;
    
    /** Status string for a cancelled paste/move */
    private static final String STATUS_CANCELLED = "Cancelled"; //$NON-NLS-1$

    /** Status string for a successful paste/move */
    private static final String STATUS_SUCCESS = "Success"; //$NON-NLS-1$

    /** Status string for a failed paste/move */
    private static final String STATUS_FAILD = "Failed"; //$NON-NLS-1$

    /** Symbol we use for a slash. */
    private static final String SLASH = "/"; //$NON-NLS-1$

    /** The source resources: Contains objects of type ActionResourceNode */
    protected final List<ActionResourceNode> sourceActionResourceNodeList;
    
    /** Map from the resource sources URIs to the ActionResourceNodes. */
    protected final Map<IHostResourceURI, ActionResourceNode> sourceResourceUriToNodeMap;
    
    /** Destination resource */
    protected ActionResourceNode destinationActionResourceNode;

    /**
     * Created anew on each accepted press of the action button, with this dialog passed to its
     * constructor.
     */
    protected CopyUSSOperation copyOp;
    
    /**
     * Set from the OK result of the unrecognized-extensions dialog. While it is false,
     * performCopyFiles and performCopyFilesInDiroctory report files without a recognized text
     * extension instead of copying them. It stays false when that dialog is not shown.
     */
    protected boolean confirmCopy = false;
    
     /** Used to determine if paste from one tree to another. */
    private IHostURI sourceHostUri;

    /** List of Nodes for refreshing after a copy or move */
    private final ArrayList<IHostExplorerTreeNode> m_nodesToRefresh     = new ArrayList<IHostExplorerTreeNode>();
    
    /**
     * Responses gathered by performCopy: one per skipped file, the host's responses for each
     * copied file, and one per top-level directory. updateTable matches them to table rows by
     * resource URI.
     */
    private List<IHostServicesResponse> copyResponses = new ArrayList<IHostServicesResponse>();
    /**
     * Reason codes and error texts collected while one top-level directory is copied. The
     * recursive directory calls share this list, so setResponseMessage judges the directory on all
     * nested results. copyDiroctoryResponse clears it after each top-level directory.
     */
    private List<String> copyResponsesMessages = new ArrayList<String>();
    /**
     * Non-null only while performCopy runs. cancelPressed uses it to tell a running copy from an
     * idle dialog, and the copy helpers pass it to the host calls.
     */
    private IProgressMonitor monitor;
    
    public Thread thread= null;
    
    /** The source resources table widget. */
    private Table m_fromTable;

    /** The source resources table's viewer. */
    protected TableViewer m_fromTableViewer;

    protected HostExplorerTreeNode parentNode;
    
    /**
     * Check box to set the replace existing operation
     */
    protected Button m_replaceCheckBox;
    
    /**
     * Check box to set the append operation
     */
    protected Button m_appendCheckBox;
    
    /**
     * The label preceding the text box used for creating/renaming resources
     */
    protected Label m_resourceNameLabel;
    
    protected Label m_dummyLabel;
    
    /**
     * The text box used for creating or renaming resources
     */
    protected Text m_resourceNameTextBox;
    
    /**
     * The button that begins the action - Copy or Move
     */
    private Button m_actionButton;

    /**
     * Holds the toString() form of the ActionType passed to initializeDialogSettings.
     */
    protected String actionType;
    
    /** The source resources to paste. */
    protected List<IHostExplorerTreeNode> sourceNodeList;

    /**
     * Filled by checkFileExtensions during initializeDialogSettings with each scanned file,
     * including files nested inside source directories, whose extension is missing or not a known
     * text type. A non-empty list makes actionPressed show the confirmation dialog.
     */
    protected List<IHostExplorerTreeNode> sourceNodeListUnsuported = new ArrayList<IHostExplorerTreeNode>(); 
    
    /** The destination node. */
    protected IHostExplorerTreeNode destinationNode;
    
    /** The destination host. */
    protected IHostEx destinationHost;

    /**
     * isValid sets this from the trimmed name box whenever renaming is enabled, and the value may
     * be an empty string. performCopyFiles overwrites it with each source's name when renaming is
     * disabled.
     */
    protected String destinationResourceName = null;
    
     /** The sources resource's type */
    protected String sourceType;

    /** The destinations resource's type */
    protected String destinationType;

    /** The destination host's URI. */
    protected IHostResourceURI destinationHostUri;

    protected boolean moveEnabled = true;

    /** Append toggle enablement */
    protected boolean m_appendEnabled = false;

    /** Replace toggle enablement */
    protected boolean m_replaceEnabled = false;
    
    /** Resource toggle enablement */
    protected boolean m_newResourceNameEnabled = false;
    
    /** Is a resource name required */
    protected boolean m_newMemNameRequired = false;
    
    /** Whether a replace or append selection is forced */
    protected boolean m_forceReplaceOrAppendSelection = false;
    
    /** Replace toggle selection */
    protected boolean m_replaceSelected  = false;
   
    /** Append toggle selection */
    protected boolean m_appendSelected = false;

    /** What to call the destination label */
    protected String m_destLabelName;
    
    /** What to call the action button */
    private String m_actionButtonText;

    /** Move toggle selection */
    private boolean m_moveSelected = false;
    
    /** Copy toggle selection */
    private boolean m_copySelected = true;
    
    /** Action to be performed on the source and destination resources */
    protected String m_action;

    /**
     * Constructor for AbstractEncodingCopyDialog
     */
    public AbstractEncodingCopyDialog()
    {
        // Display.getCurrent() returns null off the UI thread, so the dialog has to be constructed
        // on the UI thread. Its parent is whichever shell is active at that moment.
        super(Display.getCurrent().getActiveShell(), HostExplorerMessages.copy_command, PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
        setHelpAvailable(false);
        sourceResourceUriToNodeMap = new HashMap<IHostResourceURI, ActionResourceNode>();
        sourceActionResourceNodeList = new ArrayList<ActionResourceNode>();
    }
    
    /**
     * Gets the pasting type.
     * 
     * @return the subclass's paste type.
     */
    protected abstract int getPasteType();
    
    /**
     * @return the existing resource description, e.g., "project", "file", "folder", etc.
     */
    protected abstract String getExistingResourceText();
    
    /**
     * @return the new resource description, e.g., "project", "file", "folder", etc.
     */
    protected abstract String getNewResourceText();
    
    /**
     * Checks to see if the resource name is OK in the current context.
     * @param hostUri - the host where the resource name is to reside
     * @param resourceName - name of the resource
     * @return - boolean, whether or not the name indicated is valid
     * @throws HostServicesException - exception thrown when host is unavailable
     */
    protected abstract boolean isResourceNameValid(IHostURI hostUri, String resourceName) throws HostServicesException;


    /** 
     * Gets the name of the column heading for the source resources.
     * @return the string to display in the table view column heading.
     */
    protected String getFromResourcesColumnHeading()
    {
        // Requires at least one source node, because get(0) throws on an empty list. The list is
        // empty when initializeDialogSettings ran with a null destination.
        return sourceActionResourceNodeList.get(0).getHostResource().getHost().getHostURI().getHostNameURIAsString();
    }
    
    /**
     * get source node list.
     * 
     * @return the sourceNodeList
     */
    public List<IHostExplorerTreeNode> getSourceNodeList()
    {
        return sourceNodeList;
    }



    /**
     * Must run before the controls are created, because the table input and the message heading
     * come from the lists filled here. Sources are recorded only when destinationNode is non-null.
     * Each file source is checked for a supported extension, each directory source is scanned
     * recursively, and both kinds get a tracking ActionResourceNode.
     */
    public void initializeDialogSettings( List< IHostExplorerTreeNode > sourceNodeList, 
    										IHostExplorerTreeNode destinationNode,
    										ActionType actionType )
    {
        this.sourceNodeList = sourceNodeList;
        this.actionType = actionType.toString();
        this.destinationNode = destinationNode;

        if (destinationNode != null)
        {
            this.destinationHost = destinationNode.getHost();
            this.destinationHostUri = destinationNode.getHostResourceToken().getHostResourceURI();
            this.destinationType = destinationNode.getType();
            this.actionType = actionType.toString();
            
            this.destinationHost = destinationNode.getHost();
            this.destinationHostUri = destinationNode.getHostResourceToken().getHostResourceURI();
            
         // Construct the initial list of sources actions and create the list of actions that we will track.
            for (IHostExplorerTreeNode sourceNode : sourceNodeList)
            {
            	sourceType = sourceNode.getType();
            	// The type strings choose the path: "File" and "ZFSFile" are single files, while
            	// "Directory" and "ZFSDirectory" are scanned through their children. Sources of
            	// other types are tracked in the table but not checked.
            	if ( sourceType.equals("ZFSFile") || sourceType.equals("File") )
       			{
                    checkFileExtensions ( sourceNode );
         		}
            	if ( sourceType.equals("ZFSDirectory") || sourceType.equals("Directory") )
       			{
            		checkFilesInDir ( sourceNode );
       			}
                // Only the first source's host URI is kept, and isValid passes it to
                // isResourceNameValid when a new name is typed.
                if (sourceHostUri == null)
                {
                    sourceHostUri = sourceNode.getHostURI();
                }
                IHostResourceURI sourceResourceUri = sourceNode.getHostResource().getHostResourceURI();

                ActionResourceNode sourceResourceActionNode = new ActionResourceNode(sourceNode);
                // Keyed by source resource URI so updateTable can map each response back to its
                // row. A second source with the same URI replaces the map entry, while the list
                // still holds both nodes.
                sourceResourceUriToNodeMap.put(sourceResourceUri, sourceResourceActionNode);
                sourceActionResourceNodeList.add(sourceResourceActionNode);
            }
        }

        // Create the destination ActionResourceNode object
        this.destinationActionResourceNode = new ActionResourceNode(destinationNode);

    }

  
       
    /**
     * Walks a directory's children as HostExplorerManager reports them. Each "File" or "ZFSFile"
     * child goes to checkFileExtensions, every other child is recursed into, and a branch ends
     * where the child list is empty.
     */
    public void checkFilesInDir (  IHostExplorerTreeNode sourceNode  )
    {
       	HostServiceHostResourceNode source;
    	// The tree node itself is not walked; its resource is looked up in HostExplorerManager to
    	// get the node that holds the children.
    	source = HostExplorerManager.getManager().getHostResourceNode(sourceNode.getHostResource());
        List<IHostExplorerTreeNode> childrenNodes = null;
        childrenNodes = source.getChildren(false);
        for (IHostExplorerTreeNode childNode : childrenNodes)
        {
        	if ( childNode.getType().equals("ZFSFile") || childNode.getType().equals("File") )
           	{
                checkFileExtensions ( childNode );
            }
        	else
        	{
                checkFilesInDir ( childNode );
            }
       }
    }
    
    /**
     * Records the node as unsupported when its file has no extension or an extension outside the known text types.
     */
    public void checkFileExtensions ( IHostExplorerTreeNode sourceNode )
    {
    	// This also overwrites the shared sourceType field with the node's type, so after
    	// initialization the field holds the type of the last node checked. performCopy sets it
    	// again for each source before copying.
    	sourceType = sourceNode.getType();
     	IHostResourceURI sourceUri = sourceNode.getHostResourceToken().getHostResourceURI();
    	// The whole URI string is passed, and getFileExtension strips the scheme prefix before
    	// asking for the file type.
    	String fileExtension = getFileExtension ( sourceType, sourceUri.toString());
    	
     	// The null check comes first so a missing extension is never looked up. checkBinaryFile and
     	// performCopyFiles check the same list, HostServicesCoreConstants.ZFS_TEXT_TYPE, so the
     	// warning dialog and the copy agree.
     	if ( fileExtension == null || !HostServicesCoreUtilities.isZfsTextType(fileExtension)  )	
    	{
    		sourceNodeListUnsuported.add(sourceNode);
    	}
    }

	/**
	 * Property-based initialization does nothing here; the dialog relies on the list-based
	 * initializeDialogSettings.
	 */
	public void initializeDialogSettings( Properties props ) throws URISyntaxException
    {
        return;
    }
    

    
    /**
     * Creates the dialog controls and adds the error message area.
     * 
     * @param parent The dialog area to create the controls in.
     * 
     * @return The new dialog area.
     */
    protected Composite createDialogControls( Composite parent )
    {
        setTitle(HostExplorerMessages.copy_to_folder);

        // The message arguments are the first source's host name and m_destLabelName. A subclass
        // has to set m_destLabelName before this runs for the destination to appear in the
        // message.
        String[] args = new String[2];
        args[0] = getFromResourcesColumnHeading();
        args[1] = m_destLabelName;
        setMessage(ElnetecNLS.bind(HostExplorerMessages.copy_from, args));

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        GridLayout gridLayout = new GridLayout(1, true);
        
       	Composite parentComp = SWTFactory.createComposite(parent, gridData, gridLayout);

       	// Set the text and action for the button
       	m_actionButtonText = HostExplorerMessages.copy_button;
       	// createButtonsForButtonBar reads m_actionButtonText, so this assignment has to happen
       	// before the button bar is created.
       	m_action = HostExplorerMessages.copy;
       	
       	gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
       	// Create a container for the results table
       	Composite tableContainer = SWTFactory.createComposite(parentComp, gridData, null);

        // TableColumnLayout sizes the columns from their ColumnWeightData only when the table is
        // the sole child of a composite using that layout, hence the separate container.
        TableColumnLayout tableColumnLayout = new TableColumnLayout();
        tableContainer.setLayout(tableColumnLayout);
        
      	// Create the results table control
        m_fromTable = new Table(tableContainer, SWT.FULL_SELECTION | SWT.BORDER | SWT.NO_SCROLL);
       	gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
       	m_fromTable.setLayoutData(gridData);
		m_fromTable.setHeaderVisible(true);
		m_fromTable.setLinesVisible(true);

        String[] columnNames = new String[] { 
                 HostExplorerMessages.move_copy_dialog_source_column_title,
                 HostExplorerMessages.move_copy_dialog_target_column_title,
                 HostExplorerMessages.result
                };

        // The weights 20, 20 and 80 add up to 120, so the source and target columns each get one
        // sixth of the width and the result column two thirds. Each column keeps at least its
        // minimum width, which is given in dialog units and converted to pixels below.
        int[] columnWeights = new int[] { 20, 20, 80 };
        int[] columnMinWidths = new int[] { 100, 100, 300 };
        for (int i = 0; i < columnNames.length; i++){
			TableColumn column = new TableColumn(m_fromTable, SWT.LEFT);
			column.setMoveable(false);
			column.setResizable(false);
			column.setText(columnNames[i]);

			tableColumnLayout.setColumnData(column, new ColumnWeightData(columnWeights[i],
					       convertHorizontalDLUsToPixels(columnMinWidths[i])));
        }

        m_fromTableViewer = new TableViewer(m_fromTable);
        m_fromTableViewer.setContentProvider(new ArrayContentProvider());
   		USSResultsTableLabelProvider labelProvider = new USSResultsTableLabelProvider();
        m_fromTableViewer.setLabelProvider(labelProvider);
        // The viewer shows the same ActionResourceNode objects that updateStatus later changes, so
        // refreshing the viewer is enough to show the results.
        m_fromTableViewer.setInput(sourceActionResourceNodeList);

        createOptionControls(parentComp);
        return parentComp;
    }
 
    
    /**
     * Creates the option controls.  These include the replace check box and the text box for entering the new resource name.
     * @param parent - parent control
     */
    private void createOptionControls(Composite parent)
    {
        GridData gridData;
        GridLayout gridLayout;

        gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        gridLayout = new GridLayout(1, true);
        Composite parentComp = SWTFactory.createComposite(parent, gridData, gridLayout);

        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        gridLayout = new GridLayout(1, false);
        Composite replaceComp = SWTFactory.createComposite(parentComp, gridData, gridLayout);

        // Replace toggle
        m_replaceCheckBox = SWTFactory.createCheckBox(replaceComp, gridData, HostExplorerMessages.replace_existing);
        // The enabled and selected states come from fields a subclass sets before the controls
        // exist. isValid reads the box back into m_replaceSelected, which becomes the overwrite
        // flag of each copy operation.
        m_replaceCheckBox.setEnabled(m_replaceEnabled);
        m_replaceCheckBox.setSelection(m_replaceSelected);

        // Composite used for proper alignment of the resource name text box and title label
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridLayout = new GridLayout(2, false);
        Composite renameComp = SWTFactory.createComposite(parentComp, gridData, gridLayout);
        
        // Text box for creating or renaming a resource
        gridData = new GridData(SWT.LEFT, SWT.FILL, false, false);
        m_resourceNameLabel = SWTFactory.createLabel(renameComp, HostExplorerMessages.rename_as, gridData);
        // The label and the text box share m_newResourceNameEnabled, and isValid stores the typed
        // name as destinationResourceName only when this flag is set.
        m_resourceNameLabel.setEnabled(m_newResourceNameEnabled);

        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		m_resourceNameTextBox = SWTFactory.createText(renameComp, gridData, false);
		m_resourceNameTextBox.setEnabled(m_newResourceNameEnabled);
        
    }
    

    /**
     * Creates a Radio Button control.
     *
     * @param parent   A composite control which will be its parent
     * @param text     The text label for the radio button
     * @param listener Select event listener
     * 
     * @return Created Radio Button control
     */
    public Button createRadioButton(Composite parent, String text, SelectionListener listener)
    {
    	GridData gridData = new GridData(SWT.LEFT, SWT.TOP, false, false);
    	Button button = SWTFactory.createRadioButton(parent, gridData, text);
     
        button.setEnabled(true);
        
        // A null listener leaves the radio button without a selection handler, and the button is
        // enabled either way.
        if (listener != null)
        {
            button.addSelectionListener(listener);
        }
        return button;
    }
    
    protected void createButtonsForButtonBar(Composite parent) 
    {
    	// Created with the id ACTION as the default button, so Enter triggers it. The explicit
    	// listener calls actionPressed when it is selected.
    	m_actionButton = createButton(parent, ACTION, m_actionButtonText, true);
	    SelectionListener selListener = new SelectionAdapter() 
	    {
			public void widgetSelected(SelectionEvent e) 
			{
				actionPressed();
			}
	    };
	    
	    m_actionButton.addSelectionListener(selListener);
	    
	    // setDialogDone later relabels this button as the done button once a copy has finished.
	    createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    /**
     * Runs the copy on a press of the action button. If isValid fails, nothing else happens apart
     * from the error message it sets.
     */
    private void actionPressed()
    {
        if ( isValid() )
        {
            try
            {
                // The usage event is sent before any copy starts, so it is recorded even when the
                // copy later fails.
                CopyEventData copyData = new CopyEventData(ResourceType.LOCAL.getValue());
                ZAdviserEventBuilder.getDefault(copyData).send();
                copyOp = new CopyUSSOperation(this);
                // Disabled before the operation runs so a second press cannot start another copy.
                disableCopyButton();
                // The confirmation dialog has to close before copyOp.run, because its OK result
                // sets confirmCopy, which decides whether the unrecognized files are copied or
                // reported.
                if (!sourceNodeListUnsuported.isEmpty())
                {
                    unrecognizedFilesDialog(HostExplorerMessages.host_explorer_dialog_title, 1,
                                            HostExplorerMessages.message_error_validating_hosts_for_move_copy, "Error",
                                            PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY"));
                }
                copyOp.run();
            }
            catch (Exception e)
            {
                // A failure while starting the copy is shown as a one-line error in the title area
                // and logged, and the dialog stays open.
                setErrorMessage(stripNewLineChars(e.getMessage()));
                logger.error(e);
            }
            finally
            {
                // The return code becomes ACTION even after a caught exception. This keeps
                // cancelPressed from turning it into CANCEL later.
                setReturnCode(ACTION);
            }
        }
    }

    /**
     * Shows the files with unrecognized extensions and records whether the user confirmed the copy.
     */
    public void unrecognizedFilesDialog(String title, int msgType, String message, String details, Image image)
    {
        // The dialog is shown only in a running workbench when isSurefireContext reports false.
        // Otherwise confirmCopy keeps its current value, and the unrecognized files are reported
        // instead of copied while that value is false.
        if (PlatformUI.isWorkbenchRunning() && !HostServicesCommonUtilities.getInstance().isSurefireContext())
        {
            final Display display = PlatformUI.getWorkbench().getDisplay();
            Runnable runnable = new Runnable()
            {
                public void run()
                {
                    Shell shell = display.getActiveShell();
                    UnrecognizedFileExtensionsDialog dialog = new UnrecognizedFileExtensionsDialog(shell);
                    dialog.setsourceNodeListUnsuported(sourceNodeListUnsuported);
                    dialog.open();
                    confirmCopy = dialog.isOkPressed();
                }
            };
            Thread dispMsgThread = new Thread(runnable);
            dispMsgThread.setPriority(Thread.MAX_PRIORITY);
            // syncExec runs the runnable on the UI thread and waits for it to finish, so the modal
            // dialog has closed and confirmCopy is set by the time this method returns.
            display.syncExec(dispMsgThread);
        }
    }

    public void disableCopyButton()
    {
        m_actionButton.setEnabled(false);
    }

	protected void cancelPressed()
	{
        // A return code of ACTION records an attempted copy and is kept, so getReturnCode still
        // reports it after Cancel.
        if ( getReturnCode() != ACTION )
        {
            setReturnCode(CANCEL);
        }
        // While performCopy runs, the monitor is set, so Cancel only flags it and leaves the
        // dialog open for the results. performCopy clears the monitor when it ends, and after that
        // the same button closes the dialog.
        if ( monitor != null )
        {//we cancel currently running paste job
            monitor.setCanceled(true);
            //close dialog later, when we change the state of results
        }
        else
        {//we cancel just dialog 
            close();
        }       
	}

	/**
     * Determines if this paste dialog represents a valid paste operation.
     */
    private boolean isValid()
    {

        boolean bRet = false;
        try
        {
        	if ( !m_moveSelected && !m_copySelected )
            {
                setErrorMessage(HostExplorerMessages.move_copy_not_selected);
            }
        	else
            {
        		// The replace choice is copied into m_replaceSelected once per press, and the
        		// later copy steps read that field rather than the checkbox.
        		m_replaceSelected = m_replaceCheckBox.getSelection();
            	// The name is trimmed, so " a.txt " becomes "a.txt" and a box holding only spaces
            	// counts as empty.
            	String newResourceName = m_resourceNameTextBox.getText().trim();
            	if (m_newResourceNameEnabled)
            	{
            		// The name is stored even when it is empty. performCopyFiles and
            		// copyDiroctoryResponse test it with isBlank and fall back to the source's own
            		// name.
            		destinationResourceName = newResourceName;
            	}
            	// When a name is required, a blank box is an error. Otherwise an empty box passes,
            	// and only a typed name is checked with the subclass's isResourceNameValid against
            	// the first source's host.
            	if ( m_newMemNameRequired )
                {
                    if ( StringUtils.isBlank(newResourceName) )
                    {
                        setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.move_copy_specify_new_resource_name, getNewResourceText()));
                    }
                    else if (isResourceNameValid(sourceHostUri, newResourceName))
                    {
                        bRet = true;
                    }
                    else
                    {
                        setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.move_copy_invalid_resource_name, newResourceName, getNewResourceText()));
                    }
                }
                else if ( StringUtils.isNotEmpty(newResourceName) && !isResourceNameValid(sourceHostUri, newResourceName) )
                {
                	setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.move_copy_invalid_resource_name, newResourceName, getNewResourceText()));
                }
                else
                {
                	bRet = true;
                }
            }
        }
        catch (Exception e)
        {
            // A failure during validation, such as a HostServicesException from
            // isResourceNameValid, is shown as a one-line message and leaves the result false.
            setErrorMessage(stripNewLineChars(e.getMessage()));
            logger.error(e);
        }
        
        if ( bRet )
        {
            // A passing check clears any error left from an earlier press.
            setErrorMessage(null);
        }
     
        return bRet;
    }


    /**
     * Copies each child of a source directory into targetHostResourceURI and returns the reason
     * codes and error texts gathered for file children. A file child is copied in its own
     * operation unless it lacks a text extension and confirmCopy is false, in which case only a
     * warning message is added. Other children go to performcopyDiroctory, which records into
     * copyResponsesMessages rather than into the returned list.
     */
    public List<String> performCopyFilesInDiroctory( List<IHostExplorerTreeNode> childrenNodes  , IHostResourceURI targetHostResourceURI, IHostExplorerTreeNode sourceNode, IHostServicesResponse response, String targetType) throws HostServicesException
    {
        List<HostCopyOperation> copyOperations;
        List<String> responsesMessages = new ArrayList<String>();
        for (IHostExplorerTreeNode childNode : childrenNodes) 
        {
            copyOperations = new ArrayList<HostCopyOperation>();
            // A new target operand is made for each child because setFileResourceType below
            // changes it to that child's type.
            HostCopyOperand target = new HostCopyOperand(destinationHost, targetHostResourceURI, destinationType);

            if ( childNode.getType().equals("ZFSFile") || childNode.getType().equals("File") )
           	{
           		String  sourceFileType = childNode.getType();
           		String  fileExtension = null;
     		    boolean isBinary = false;
     		    fileExtension = getFileExtension ( sourceFileType, childNode.getHostResourceToken().getHostResourceURI().toString());

        		// A non-empty result marks a file without a recognized text extension, and such a
        		// file is skipped only while confirmCopy is false.
        		String responseMessageForBinaryFile = checkBinaryFile(fileExtension);
        		if (!responseMessageForBinaryFile.isEmpty() && !confirmCopy)
        		{
                     isBinary = true;
                     responsesMessages.add(responseMessageForBinaryFile);
        		}
        		IHostResourceURI sourceResourceURI = sourceNode.getHostResource().getHostResourceURI();
        		sourceResourceURI = getSourceResourceURI ( targetType,  sourceResourceURI, childNode, responsesMessages);

				HostCopyOperand sourceResource = new HostCopyOperand(sourceNode.getHost(), sourceResourceURI, childNode.getType());
           		sourceResource.setFileResourceType(childNode.getType());
        		// The copy keeps the child's own file name at the target.
        		sourceResource.setNewFileName(childNode.getHostResource().getFileName());
        		
             	target.setFileResourceType(childNode.getType());
           		
            	if (!isBinary)
        		{
                	responsesMessages.addAll(copyGetResponseMessages(sourceResource, target, copyOperations));
        		}
            } else {
   				
            	HostCopyOperand newtarget = new HostCopyOperand(destinationHost, targetHostResourceURI, destinationType);
            	// A nested directory is copied under the same targetHostResourceURI with no new
            	// name, and the call uses the monitor field. Its return value is not used, because
            	// it adds its messages to the shared copyResponsesMessages and sets messages on
            	// the response object passed in.
            	performcopyDiroctory(monitor, newtarget, childNode, response, "");
            }
        }
    	return responsesMessages;
    
    }
    
	/**
	 * Adds one operation built from the two operands, with the replace choice as its overwrite
	 * flag, to the given list. It then sends that list to hostCopyResources with the monitor field
	 * and returns each response's reason code, or the exception text if HostServicesException is
	 * thrown.
	 */
	private List<String> copyGetResponseMessages(HostCopyOperand sourceResource, HostCopyOperand target,
										List<HostCopyOperation> copyOperations)
	{
    	List<String> responsesMessages = new ArrayList<String>();
        HostCopyOperation copyOperation;
		copyOperation = new HostCopyOperation(sourceResource, target);
		copyOperation.setOverwrite(m_replaceSelected);
		copyOperations.add(copyOperation);
	    if (!copyOperations.isEmpty())
		{
	    	try {
	    		List<IHostServicesResponse> reponses = HostResourceManagerEx.getInstance().hostCopyResources(copyOperations, monitor);
				for (IHostServicesResponse copyFilesResp : reponses)
				{
					responsesMessages.add(copyFilesResp.getReasonCode());
				}
				return responsesMessages;
			} catch (HostServicesException e) {
				responsesMessages.add(e.getMessage());
			}
		}
    	return responsesMessages;
	    
	}
	
	/**
	 * Returns an empty string for an extension that is a recognized text type and a non-empty
	 * string otherwise. A missing extension gives the raw string
	 * hostservices_copy_windows_file_with_no_extension, which is not localized here, and any other
	 * extension gives a localized warning that names it.
	 */
	private String checkBinaryFile(String fileExtension) 
	{
		String responseMessage = "";
		if (fileExtension == null)
		{
	   		responseMessage = "hostservices_copy_windows_file_with_no_extension";
     	}
		
		if ( fileExtension != null && !HostServicesCoreUtilities.isZfsTextType(fileExtension)  )
		{
          	String[] msgArgs = new String[] {fileExtension};
            HostServicesMessage detailMsg = HostServicesObjectFactory.createHostServicesWarningMessage("hostservices_savebinarydata_exception", msgArgs);
            responseMessage = HostServicesCoreUtilities.getLocalizedMessage(detailMsg);

		}

		return responseMessage;
	}
	
	
    /**
     * When the target is a "Directory" or "ZFSDirectory", appends "/" and the child's file name to
     * the directory URI. If the combined string is not a valid URI, the error text goes into
     * responsesMessages and the unchanged URI is returned.
     */
    public IHostResourceURI getSourceResourceURI( String targetType, IHostResourceURI sourceResourceURI, IHostExplorerTreeNode childNode , List<String> responsesMessages)
    {
        try {
          	if (targetType.equals("ZFSDirectory") || targetType.equals("Directory"))
    		{
    			sourceResourceURI = HostResourceURI.createInstance(sourceResourceURI + "/" + childNode.getHostResource().getFileName());
    		}
			
		} catch (URISyntaxException e) {
		 	responsesMessages.add(e.getMessage());
		}
    	return sourceResourceURI;
    }


    public IHostResourceURI getResourceURIToCreateDirectory( IHostResourceURI hostResourceURI, HostCopyOperand targetResource, IHostExplorerTreeNode sourceNode, String newDitectoryName) throws URISyntaxException
    {
    	String newResourceName = sourceNode.getHostResource().getFileName();
        if ( m_newResourceNameEnabled )
        {
        	if (!StringUtils.isBlank(newDitectoryName))
        	{
        		newResourceName = newDitectoryName;
        	}
        }
        if (sourceType.equals("Directory") || sourceType.equals("ZFSDirectory"))
        {
        hostResourceURI = HostResourceURI.createInstance(targetResource.getEndpointResourceUri() + "/" + newResourceName); //$NON-NLS-1$         						
        }
      return hostResourceURI;
    }
    
    public IHostResourceURI getTargetHostResourceURI( String targetType,  IHostResourceURI hostResourceURI, IHostResourceURI targetHostResourceURI) throws URISyntaxException
    {
        if (targetType.equals("ZFSDirectory"))
        {
            targetHostResourceURI = HostResourceURI.createInstance(hostResourceURI.toString());
             
        }
        else if (targetType.equals("Directory"))
		{
			targetHostResourceURI = HostResourceURI.createInstance(hostResourceURI +"/");
		}
        return targetHostResourceURI;
    }

    /**
     * Checks the operand's own endpoint URI. A "ZFSDirectory" is checked through the host command
     * service with the host's access token, a "Directory" as a local java.io.File, and any other
     * type reports false. The File constructor throws IllegalArgumentException unless the URI is
     * an absolute hierarchical file URI.
     */
    public boolean diroctoryExist(HostCopyOperand target, IHostServicesCommands commands) throws HostServicesCoreException, HostServicesException
    {
        boolean resourceExist = false;
    	IHostResourceURI targetResourceUri = target.getEndpointResourceUri();
        String targetType = target.getEndpointResourceType();
        if (targetType.equals("ZFSDirectory"))
        {
        	resourceExist = commands.checkResourceExists(target.getEndpointHost().getHostURI(),
        			                                     HostServicesCoreUtilities.getCommandProviderName(target.getEndpointHost().getHostURI(), targetResourceUri),
        			                                     target.getEndpointHost().getUserAccessToken(), targetResourceUri);
        }
        else if (targetType.equals("Directory"))
		{
        	File resourceFile = new File(targetResourceUri.getURI());
        	resourceExist = resourceFile.exists();
		}
    	return resourceExist;
    	
    }
    
    /**
     * Any entry other than "copy_paste_success" turns the response into a copy_paste_failed
     * warning and stops the scan. Only when every entry is a success code, or the list is empty,
     * does the response get the success info message. The same response object is returned.
     */
    public IHostServicesResponse setResponseMessage ( List<String> copyResponsesMessages, IHostServicesResponse response)
    {
    	boolean faild = false;
        for ( String newResponse : copyResponsesMessages )
        {
        	if (!newResponse.equals("copy_paste_success"))
        	{
        		response.setMessage(IHostServicesResponse.TYPE_WARNING, -1, "copy_paste_failed", null);
        		faild = true;
            	break;
        	}
        }
        if (!faild)
        {
    		response.setMessage(IHostServicesResponse.TYPE_INFO, -1, "copy_paste_success", null);
        }
        return response;
    }
    
    /**
     * Copies one source directory. It creates the matching directory under targetResource unless
     * replace is on and the target already exists, and then copies the children through
     * performCopyFilesInDiroctory. Each step adds to the shared copyResponsesMessages, and the
     * response ends as a cancel warning or as the summary setResponseMessage builds.
     */
    public IHostServicesResponse performcopyDiroctory( IProgressMonitor monitor, HostCopyOperand targetResource, IHostExplorerTreeNode sourceNode, IHostServicesResponse response, String newDitectoryName) throws HostServicesException
    {
    	HostServiceHostResourceNode source = HostExplorerManager.getManager().getHostResourceNode(sourceNode.getHostResource());
    	boolean resourceExist = false;
    	List<IHostExplorerTreeNode> childrenNodes = null;
        // Children are read only while the copy is not cancelled, and a null list later skips the
        // child copy.
        if (!monitor.isCanceled())
        {
        	childrenNodes = source.getChildren(false);
        }
        IServerURI serverURI = targetResource.getEndpointHost().getServerURI();
        IHostResourceURI hostResourceURI = null;
        IHostResourceURI targetHostResourceURI = null;
        boolean createDiroctory = false;
        String targetType = targetResource.getEndpointResourceType();
        try
		{
			IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
            String commandProviderKey = targetResource.getEndpointResource().getProviderName();
            
		    Properties newFileProperties = new Properties();
		    
            // The new directory gets the shared sourceType as its ResourceType property;
            // performCopy sets that field to the top-level source's type.
            newFileProperties.put("ResourceType", sourceType);
            hostResourceURI = targetResource.getEndpointResourceUri();
        	
            if (!monitor.isCanceled())
            {
                // Existence is checked only with replace on; otherwise the directory is created
                // without a check.
                if ( m_replaceSelected )
                {
                	resourceExist = diroctoryExist(targetResource, commands);
                }
                if (!resourceExist)
                {
                	hostResourceURI = getResourceURIToCreateDirectory(hostResourceURI, targetResource, sourceNode, newDitectoryName);
                    commands.createResource(targetResource.getEndpointHost().getHostURI(), commandProviderKey, 
                                            targetResource.getEndpointHost().getUserAccessToken(), 
                                            hostResourceURI, newFileProperties);
                    createDiroctory = true;
                	response.setMessage(IHostServicesResponse.TYPE_INFO, -1, "copy_paste_success", null);
                	copyResponsesMessages.add(response.getReasonCode());
                }
                else
                {
                	// When the target exists, no directory is created, but the children are still
                	// copied into it and a success code is recorded for the directory.
                	hostResourceURI = getResourceURIToCreateDirectory(hostResourceURI, targetResource, sourceNode, newDitectoryName);
                	createDiroctory = true;
            		response.setMessage(IHostServicesResponse.TYPE_INFO, -1, "copy_paste_success", null);
            		copyResponsesMessages.add(response.getReasonCode());
                }
            }
            // The target's tree node is queued for refresh in updateTable whenever the steps above
            // ran without an exception.
            Object toNode = HostExplorerManager.getManager().getHostResourceNode(targetResource.getEndpointResource());
            if (toNode instanceof IHostExplorerTreeNode)
	        {
	            m_nodesToRefresh.add((IHostExplorerTreeNode) toNode);
	        }       		
            targetHostResourceURI = getTargetHostResourceURI(targetType, hostResourceURI, targetHostResourceURI);
    		
		}
		catch (HostServicesCoreException | URISyntaxException coreEx)
		{
			// A failure thrown before createDiroctory is set leaves it false, so the children are
			// not copied, and setResponseMessage later turns the response into a failure warning.
			copyResponsesMessages.add(coreEx.getMessage());
		}
		
		if (createDiroctory && childrenNodes != null )
		{
	        List<String> responsesMessages = performCopyFilesInDiroctory(childrenNodes, targetHostResourceURI, sourceNode, response, targetType);
	        copyResponsesMessages.addAll(responsesMessages);
		}
        // A cancel replaces the result with a cancel warning and empties the shared message list,
        // including the messages gathered for enclosing directories.
        if (monitor.isCanceled())
        {
        	response.setMessage(IHostServicesResponse.TYPE_WARNING, -1, "copy_operation_cancelled", null);
        	copyResponsesMessages.clear();
        }
		
        if (!copyResponsesMessages.isEmpty() && !monitor.isCanceled())
        {
            response = setResponseMessage(copyResponsesMessages, response);
        }
       return response;
    }
	
	
	
    /**
     * Copies one file source into targetResource. It returns either a single exception response
     * for a skipped file or the responses from hostCopyResources. Without confirmCopy, a file with
     * no extension or with a non-text extension is skipped.
     */
    public List<IHostServicesResponse> performCopyFiles( IProgressMonitor monitor, IHostExplorerTreeNode sourceNode, HostCopyOperand targetResource) throws HostServicesException
    {
	    IHostResourceToken resourceToken = sourceNode.getHostResourceToken();
	    boolean isBinary = false;
	    IHostServicesResponse copyResponse = null;
        HostServicesMessage responseMessage = null;
        HostCopyOperation copyOperation;
        List<HostCopyOperation> copyOperations= new ArrayList<HostCopyOperation>();
        List<IHostServicesResponse> copyFilesResponses = new ArrayList<IHostServicesResponse>();
        IHostResourceURI sourceResourceUri = sourceNode.getHostResource().getHostResourceURI();
        HostCopyOperand sourceResource = new HostCopyOperand(sourceNode.getHost(), sourceResourceUri, sourceType);

        // The response is created with a null message before any check so it carries the resource
        // token if the file is skipped.
        copyResponse = HostServicesClientObjectFactory.createHostServicesResponse(resourceToken, responseMessage);
	    
        String targetType = targetResource.getEndpointResourceType();
	    String sourceFileType = sourceNode.getType();
	    String fileType = null;
	    String fileExtension = null;
		String sourceResUri = sourceResource.getEndpointResourceUri().toString();
		fileExtension = getFileExtension ( sourceFileType, sourceResUri);
		
	    if (fileExtension == null && !confirmCopy)
		{
	    	copyResponse.setMessage(IHostServicesResponse.TYPE_EXCEPTION, -1, "hostservices_copy_windows_file_with_no_extension", null, null);
        	copyFilesResponses.add(copyResponse);
	    	isBinary = true;
		}
		
	    // This test needs a non-null extension and the previous one a null one, so at most one
	    // skip response is added.
	    if (!confirmCopy && fileExtension != null && !HostServicesCoreUtilities.isZfsTextType(fileExtension)  )
		{
        	String[] msgArgs = new String[] {fileExtension};
        	copyResponse.setMessage(IHostServicesResponse.TYPE_EXCEPTION, -1, "hostservices_savebinarydata_exception", null, msgArgs);
        	copyFilesResponses.add(copyResponse);
    		isBinary = true;

		}
		
		
	    if ( fileExtension != null )
		{
            // A known extension becomes the source's file type and the starting value of fileType,
            // which is later applied to the target.
            sourceResource.setFileResourceType(fileExtension);
            fileType = fileExtension;
		}
        // A non-blank new name is used only when renaming is enabled. Otherwise the source name
        // is used, and destinationResourceName is overwritten only when renaming is disabled.
        if ( m_newResourceNameEnabled )
        {
        	String fileName;
        	if (!StringUtils.isBlank(destinationResourceName))
        	{
        		fileName = destinationResourceName;
        		// For a local "Directory" target, the type is taken from the typed name after its
        		// last dot, so "report.csv" gives "csv", and a name with no dot keeps the source
        		// extension. Other target types keep the source extension.
        		if (targetType.equals("Directory"))
        		{
                	int posn = fileName.lastIndexOf('.');
                	if (posn != -1)
        			{
        				fileType = fileName.substring (posn+1);
        			}
        		}
        		sourceResource.setNewFileName(fileName);		
        	}
        	else
        	{
           		sourceResource.setNewFileName(sourceResource.getEndpointResource().getName());		
        	}
        }
        else
        {
    		// With renaming disabled, destinationResourceName is replaced by this source's name,
    		// so after several sources it holds the last source's name.
    		destinationResourceName = sourceResource.getEndpointResource().getName();
       		sourceResource.setNewFileName(destinationResourceName);		
        }
       
      // performCopy shares one targetResource among all file sources, so its file type is set
      // again for each file, possibly to null.
      targetResource.setFileResourceType(fileType);
      if (!isBinary)
        {
        	// Files with no known type are sent as "data" on both the source and the target side.
        	if (sourceResource.getFileResourceType() == null)
        	{
        		sourceResource.setFileResourceType("data");
        	}
        	if (targetResource.getFileResourceType() == null)
        	{
        		targetResource.setFileResourceType("data");
        	}            	
    		copyOperation = new HostCopyOperation(sourceResource, targetResource);
    		copyOperation.setOverwrite(m_replaceSelected);
    		copyOperations.add(copyOperation);		}
        	// The list is empty when the file was skipped, and then no host call is made.
        	if (!copyOperations.isEmpty())
			{
			List<IHostServicesResponse> response = HostResourceManagerEx.getInstance().hostCopyResources(copyOperations, monitor);
        	copyFilesResponses.addAll(response);
        }
    
        return copyFilesResponses;
	    
    }

    private String getFileExtension(String sourceFileType, String sourceResourceUri)
	{
        String fileExtension = null;
        if ( sourceFileType.equals("File") )
        {
        	String path = StringUtils.substringAfter(sourceResourceUri, "file:/");
    	    fileExtension = HostServicesCoreUtilities.getFileType(path, null); 
        }

        if ( sourceFileType.equals("ZFSFile") )
        {
        	String path = StringUtils.substringAfter(sourceResourceUri, "zfs:///");
    	    fileExtension = HostServicesCoreUtilities.getFileType(path, null); 
        }
        return fileExtension;
	}

	/**
	 * Copies every source under the given monitor and adds the results to copyResponses. Files go
	 * through performCopyFiles, directories through copyDiroctoryResponse with a fresh response
	 * each, and sources of other types are passed over. If any response exists, updateResources
	 * refreshes the destination and finishes the dialog on the UI thread.
	 */
	public void performCopy(IProgressMonitor monitor) throws HostServicesException {
    	List<IHostServicesResponse> copyFilesResponses;
    	
	    try 
        {
	    	// Storing the monitor lets cancelPressed flag a running copy instead of closing the
	    	// dialog.
	    	this.monitor = monitor;
		    // One target operand serves all sources, and performCopyFiles changes its file type
		    // for each file.
		    HostCopyOperand targetResource = new HostCopyOperand(destinationHost, destinationHostUri, destinationType);

	    	for (IHostExplorerTreeNode sourceNode : sourceNodeList) 
	        {
		    	sourceType = sourceNode.getType();
		        if ( sourceType.equals("ZFSFile") || sourceType.equals("File") )
		       	{

		        	copyFilesResponses = performCopyFiles(monitor, sourceNode, targetResource);
		        	copyResponses.addAll(copyFilesResponses);
		         }
	         	else
        		{
	         		if (sourceType.equals("ZFSDirectory") || sourceType.equals("Directory"))
	        		{
						IHostServicesResponse response = null;
				        HostServicesMessage responseMessage = null;
				        IHostResourceToken resourceToken = sourceNode.getHostResourceToken();
				        response = HostServicesClientObjectFactory.createHostServicesResponse(resourceToken, responseMessage);
				        response = copyDiroctoryResponse (monitor, response, targetResource, sourceNode);
	            		copyResponses.add(response);

	        		}
	             }
	         }
        	
	        // With no responses, for example when every source is of another type, the table is
	        // not updated and the dialog is not switched to its done state.
	        if (!copyResponses.isEmpty())
	        {
	    	    updateResources();        	
	        }
    
	    }
	    catch (OperationCanceledException e)
	    {
	    	// An OperationCanceledException from a host call becomes the monitor's cancelled flag
	    	// instead of propagating, while HostServicesException still propagates.
	    	monitor.setCanceled(true);
	    }
        
	    finally
	    {
  	  	// The monitor is cleared whether the copy succeeded or failed, so the next Cancel closes
  	  	// the dialog.
  	  	if (this.monitor != null)
        {
      	  this.monitor = null;
        }
	    }
     
	}

	/**
	 * Passes the typed name as the new directory name only when renaming is enabled and the name
	 * is non-blank. An empty name makes getResourceURIToCreateDirectory use the source directory's
	 * own name.
	 */
	public IHostServicesResponse copyDiroctoryResponse( IProgressMonitor monitor, IHostServicesResponse response, HostCopyOperand targetResource, IHostExplorerTreeNode sourceNode )   throws HostServicesException
    {
		if (!monitor.isCanceled())
        {
        String newDitectoryName = "";
        if ( m_newResourceNameEnabled )
        {
        	if (!StringUtils.isBlank(destinationResourceName))
        	{
        		newDitectoryName = destinationResourceName;
        	}
        }
        
        response = performcopyDiroctory (monitor, targetResource, sourceNode, response,  newDitectoryName);
        
       	// Cleared so the next top-level directory is judged only on its own messages.
       	copyResponsesMessages.clear();

        }
        else
        {
        	// A directory reached after cancellation gets a cancel warning without any host call.
        	response.setMessage(IHostServicesResponse.TYPE_WARNING, -1, "copy_operation_cancelled", null);
        }
   	return response;
    	
    }
	
    /**
     * Queues the destination's tree node for refresh, or its parent when the destination cannot be
     * expanded. If the destination does not resolve to a tree node, nothing is queued and
     * updateDialog is not called.
     */
    public void updateResources()   
    {
        Object toNode = destinationActionResourceNode.getData().resolveSource();
        if (toNode instanceof IHostExplorerTreeNode)
        {
        	if (!((IHostExplorerTreeNode) toNode).isExpandable())
         	{
		        toNode = ((IHostExplorerTreeNode) toNode).getParent();
		    }
		    m_nodesToRefresh.add((IHostExplorerTreeNode) toNode);
		    
		    updateDialog();
        }
    }
        
    public void updateDialog()
    {
        final Display display = Display.getDefault();
        // asyncExec runs the update on the UI thread, the only thread allowed to touch SWT
        // widgets, and returns without waiting for it.
        display.asyncExec(new Runnable()
        {
            public void run()
            {
                updateTable(copyResponses);
                setDialogDone();
            }
        });
    }


    /**
     * Update the copy and move results after performing copy and move.
     */
    public void updateTable(List<IHostServicesResponse> responses)
    {
		for ( IHostServicesResponse response : responses)
		{
			// A response without a URI, or with a URI that matches no top-level source, leaves the
			// table unchanged. A later response for the same source overwrites the earlier status.
			if (response.getHostResourceURI() != null)
	        {
				IHostResourceURI resourceURI = response.getHostResourceURI();
    	        if (sourceResourceUriToNodeMap != null)
                {
                    ActionResourceNode node = sourceResourceUriToNodeMap.get(resourceURI);
                    if (node != null)
                    {
            			node = updateStatus (node, response );
       		            sourceResourceUriToNodeMap.put(resourceURI, node);
                    }
                }
	        	
	        }
		}
		if (!m_nodesToRefresh.isEmpty())
		{
			for ( IHostExplorerTreeNode refreshNode : m_nodesToRefresh)
			{
    			// Each queued explorer node is refreshed so the copied resources appear in the
    			// tree.
    			refreshNode.refresh(true);
            	m_fromTableViewer.update(refreshNode, null);
			}
		}
		// The final refresh redraws every row and picks up the status texts set by updateStatus.
		m_fromTableViewer.refresh();
    }

	
    /**
     * Converts the response message to one line and maps the fixed results "Success", "Failed" and
     * "Cancelled" to their localized texts; any other message is shown unchanged. The node is
     * changed in place and returned.
     */
    public ActionResourceNode updateStatus ( ActionResourceNode node, IHostServicesResponse response )
    {
    	String status = stripNewLineChars(response.getMessage());
		if (status.equals(STATUS_SUCCESS))
		{
			status = HostExplorerMessages.success;
		}
		if (status.equals(STATUS_FAILD))
		{
			status = HostExplorerMessages.copy_operation_failed;
		}
		if (status.equals(STATUS_CANCELLED))
		{
			status = HostExplorerMessages.move_copy_results_skipped_canceled;
		}
		node.setStatusText(status);
	    return node;
    }
   
    /**
     * A paste is valid unless the subclass reports INVALID_MOVE_COPY.
     */
    public boolean  isValidPaste()
    {
        boolean isValidPaste = true;
        if (getPasteType() == INVALID_MOVE_COPY)
        {
            isValidPaste = false;
        }
          return isValidPaste;
    }
    
    /**
     * Gets the parent resource URI for the filter node.
     * @param filterNode the parent node
     * @return the URI for this parent as an <code>IHostResourceURI</code>
     * @throws URISyntaxException if the URI is invalid
     */
    protected IHostResourceURI getFileSystemResourceUri(HostServiceFilterNode filterNode) throws URISyntaxException
    {
   	    IHostResourceURI hostResourceUri = null;
  	    
  	    if (filterNode != null) {
		
  	    	String driveName = filterNode.getName().replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
  	
  	        if (!driveName.contains("*")) { //$NON-NLS-1$
  		
  	             if (driveName.length() == 1) {
  		     
  	            	 driveName += ":/"; //$NON-NLS-1$ 
  	                 
  	              } else if (driveName.length() == 2 && driveName.charAt(1) == ':') {
  	            	  
  	            	  driveName += "/"; //$NON-NLS-1$ 
  	              }
  		
  	                hostResourceUri = HostResourceURI.createInstance("file:///" + driveName); //$NON-NLS-1$ 
			   }
		   }
        return hostResourceUri;
    }
    
    /**
     * Strip out any new line chars and replace with a space
     * 
     * @param message the message
     * @return the message with new line chars replaced with a space
     */
    protected String stripNewLineChars(String message)
    {
        // A null message gives an empty string.
        return CopyUtilities.stripNewLineChars(message);
    }

    /**
     * Runs on the UI thread from updateDialog. It shows the review message, relabels the Cancel
     * button as done, and disables the replace box, the name label and box, and the action button.
     */
    public void setDialogDone()
    {
    	setMessage(HostExplorerMessages.move_copy_review_results);
    	getButton(IDialogConstants.CANCEL_ID).setText(HostExplorerMessages.done);
    	m_replaceCheckBox.setEnabled(false);
        m_resourceNameLabel.setEnabled(false);
        m_resourceNameTextBox.setEnabled(false);
    	m_actionButton.setEnabled(false);
    }
    
}
