package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.MessageArgs;
import com.elnetec.frameworks.hostservices.core.jaxb.HostServicesServerResponseData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwner;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwnerList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMoveCopy;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.CopyUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.providers.ResultsTableLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.ResourceType;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata.CopyEventData;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Abstract base class for the Move/Copy performed for z/OS datasets and USS files
 *
 */
public abstract class AbstractMoveCopyDialog extends ElnetecTitleAreaDialog implements IHostExplorerMoveCopyDialog
{
	protected static final HostServicesLogger logger = new HostServicesLogger(AbstractMoveCopyDialog.class);

	/** This is the type to return from <code>getPasteType</code> when the paste target is invalid. */
	public static final int INVALID_MOVE_COPY = -1;
	/** Action button */
	private static final int ACTION = 2;

	/** List that maintains the parameters of the resources to be moved and copied */
	protected final List<ActionResourceNode> sourceActionResourceNodeList;
	/** Map that allows lookup of the parameters for a resource represented by its IHostResourceUri */
	protected final Map<IHostResourceURI, ActionResourceNode> sourceResourceUriToNodeMap;
	/** Parameters of the resource to which the selected resourced are to be moved or copied */
	protected ActionResourceNode destinationActionResourceNode;
	/** List of the nodes to refresh after moves/copies are performed */
	private final ArrayList<IHostExplorerTreeNode> m_nodesToRefresh = new ArrayList<IHostExplorerTreeNode>();

	/** IHostUri of the move/copy FROM resources */
	private IHostURI sourceHostUri;
	/** IHostUri of the move/copy TO resource */
	private IHostURI destinationHostUri;

	/** Control that displays the move/copy action as text */
	private Label m_actionLabel;
	/** Control that displays the move/copy status results of each FROM resource in the source table */
	private Table m_fromTable;
	/** Viewer that displays the move/copy status results of each FROM resource in the source table */
	protected TableViewer m_fromTableViewer;
	/** Radio button used to indicate that the action is a move operation */
	private Button m_moveRadioButton;
	/** Radio button used to indicate that the action is a copy operation */
	private Button m_copyRadioButton;
	/** Radio button used to indicate if source resources are to replace existing copies of them at the destination */
	protected Button m_replaceCheckBox;
	/** Radio button used to indicate if source resources are to be appended to existing copies of them at the destination */
	protected Button m_appendCheckBox;
	/** Label that describes the new name text box */
	protected Label m_resourceNameLabel;
	/** Text box that displays and allows to specify the new resource name */
	protected Text m_resourceNameTextBox;
	/** Button used to invoke either move or copy operation */
	private Button m_actionButton;

	/** Set to <code>true</code> if the move operation is permitted; otherwise set to <code>false</code> */
	protected boolean moveEnabled = true;
	/** Set to <code>true</code> if the append operation is permitted; otherwise set to <code>false</code>. Default is <code>false</code>. */
	protected boolean m_appendEnabled = false;
	/** Set to <code>true</code> if the replace operation is permitted; otherwise set to <code>false</code>. Default is <code>false</code>. */
	protected boolean m_replaceEnabled = false;
	/** Set to <code>true</code> if the new resource name option is enabled; otherwise set to <code>false</code>. Default is <code>false</code>. */
	protected boolean m_newResourceNameEnabled = false;
	/** Set to <code>true</code> if it is necessary to provide a new member name; otherwise set to <code>false</code>. Default is <code>false</code>. */
	protected boolean m_newMemNameRequired = false;

	/** Set to <code>true</code> to force either replace or append, otherwise set to <code>false</code>. Default is <code>false</code>. */
	protected boolean m_forceReplaceOrAppendSelection = false;
	/** Set to <code>true</code> if the replace operation is to be performed; otherwise set to <code>false</code>. Default is <code>false</code>. */
	protected boolean m_replaceSelected = false;
	/** Set to <code>true</code> if the append operation is to be performed; otherwise set to <code>false</code>. Default is <code>false</code>. */
	protected boolean m_appendSelected = false;

	/** Label displayed in destination label control */
	protected String m_destLabelName;

	/** Name of the button used to invoke the move/copy action */
	private String m_actionButtonText;
	/** Set to <code>true</code> if the move operation is selected; otherwise set to <code>false</code> */
	private boolean m_moveSelected = false;
	/** Set to <code>true</code> if the copy operation is selected; otherwise set to <code>false</code> */
	private boolean m_copySelected = true;

	/** Move/copy action. MOVE or COPY */
	protected String m_action;

	/**
	 * The constructor.
	 */
	public AbstractMoveCopyDialog()
	{
		// The parent shell comes from Display.getCurrent(), which is null off the UI thread, so
		// the dialog must be constructed on the UI thread.
		super(Display.getCurrent().getActiveShell(), HostExplorerMessages.move_copy, PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_COPY));
		
		setHelpAvailable(false);

		sourceResourceUriToNodeMap = new HashMap<IHostResourceURI, ActionResourceNode>();
		sourceActionResourceNodeList = new ArrayList<ActionResourceNode>();
	}

	protected abstract int getPasteType();

	/**
	 * Gets the resource text used in the existing resource group label
	 * @return resource text
	 */
	protected abstract String getExistingResourceText();

	/**
	 * Gets the resource text used in the new resource name messages
	 * @return resource text
	 */
	protected abstract String getNewResourceText();

	/**
	 * Creates the TO resource name entry widgets to the specified parent composite
	 * @param parent the parent composite
	 */
	protected abstract void createNewResourceNameTextBox(Composite parent);

	/**
	 * Creates the encoding UI group to the specified parent composite
	 * @param parent the parent composite
	 */
	protected abstract void createEncodingGroup(Composite parent);

	/**
	 * Validates the TO resource name
	 * @param hostUri the host URI
	 * @param resourceName the TO resource name
	 * @return <code>true</code> if the resource name is valid; <code>false</code> if the resource name is invalid
	 * @throws HostServicesException
	 */
	protected abstract boolean isResourceNameValid(IHostURI hostUri, String resourceName) throws HostServicesException;

	/**
	 * Returns column heading to be used for FROM resources column.
	 * Default implementation returns the host name of the
	 * first source resource.
	 * @return column heading string
	 */
	protected String getFromResourcesColumnHeading()
	{
		// This needs at least one source, so initializeDialogSettings must have run with a
		// non-empty source list before the controls are created.
		return sourceActionResourceNodeList.get(0).getHostResource().getHost().getHostURI().getHostNameURIAsString();
	}

	/**
	 * Must be called before the dialog is opened; the controls read the source list, destination
	 * and selected action set here.
	 */
	@Override
	public void initializeDialogSettings(List<IHostExplorerTreeNode> sourceNodeList, IHostExplorerTreeNode destinationNode, ActionType actionType)
	{
		for (IHostExplorerTreeNode sourceNode : sourceNodeList)
		{
			// The first source's host URI is used for the whole operation, for name validation and
			// for deleting moved sources.
			if (sourceHostUri == null)
			{
				sourceHostUri = sourceNode.getHostURI();
			}

			IHostResourceURI sourceResourceUri = sourceNode.getHostResource().getHostResourceURI();
			ActionResourceNode sourceResourceActionNode = new ActionResourceNode(sourceNode);
			// If two sources share a URI, the map keeps the last node while the list holds both.
			sourceResourceUriToNodeMap.put(sourceResourceUri,sourceResourceActionNode);
			sourceActionResourceNodeList.add(sourceResourceActionNode);
		}

		destinationActionResourceNode = new ActionResourceNode(destinationNode);
		destinationHostUri = destinationNode.getHostURI();

		// Action types other than copy and move leave the defaults, which select copy.
		switch (actionType)
		{
		case COPY_ACTION:
			m_copySelected = true;
			m_moveSelected = false;
			break;
		case MOVE_ACTION:
			m_copySelected = false;
			m_moveSelected = true;
		}
	}

	/**
	 * Property-based initialization does nothing here, so the dialog's lists and destination stay
	 * empty.
	 */
	@Override
	public void initializeDialogSettings(Properties props) throws URISyntaxException
	{
	}

	/**
	 * Creates dialog controls
	 * @param parent the parent composite
	 */
	protected Composite createDialogControls(Composite parent)
	{
		// Set the title and message
		setTitle(HostExplorerMessages.move_copy);
		setMessage(HostExplorerMessages.move_copy_configure_action);

		// Create the parent group and layout it
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		GridLayout gridLayout = new GridLayout(1, true); // columns : 1, equal width
		Composite parentComp = SWTFactory.createComposite(parent, gridData, gridLayout);

		if (m_moveSelected)
		{
			m_actionButtonText = HostExplorerMessages.move_button;
			m_action = HostExplorerMessages.move;
		}
		else
		{
			m_actionButtonText = HostExplorerMessages.copy_button;
			m_action = HostExplorerMessages.copy;
		}

		// Create the Copy or Move label
		m_actionLabel = SWTFactory.createLabel(parentComp, m_action + ':');

		// Create a container for the table, with a table column layout
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		Composite tableContainer = SWTFactory.createComposite(parentComp, gridData, null);
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		tableContainer.setLayout(tableColumnLayout);

		m_fromTable = new Table(tableContainer, SWT.FULL_SELECTION | SWT.BORDER | SWT.NO_SCROLL);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_fromTable.setLayoutData(gridData);
		m_fromTable.setHeaderVisible(true);
		m_fromTable.setLinesVisible(true);

		//
		// Create and prepare the FROM table columns
		//
		String columnNames[] = { getFromResourcesColumnHeading(),  HostExplorerMessages.actionresource_label_results };
		int columnWeights[] = { 20, 80 };
		int columnMinWidths[] = new int[] { 100, 300 };

		for (int i = 0; i < columnNames.length; i++)
		{
			TableColumn column = new TableColumn(m_fromTable, SWT.LEFT);
			column.setMoveable(false);
			column.setResizable(false);
			column.setText(columnNames[i]);
					
			// The weights split the width 20/80, and the minimum widths are given in dialog units
			// (100 and 300) converted to pixels.
			tableColumnLayout.setColumnData(column, new ColumnWeightData(columnWeights[i], convertHorizontalDLUsToPixels(columnMinWidths[i])));
		}

		//
		// Create the "from" table viewer, set its content provider, label provider and input data
		//
		m_fromTableViewer = new TableViewer(m_fromTable);
		m_fromTableViewer.setContentProvider(new ArrayContentProvider());

		ResultsTableLabelProvider labelProvider = new ResultsTableLabelProvider();
		m_fromTableViewer.setLabelProvider(labelProvider);

		// The viewer shows the live source list, so later status text changes appear after a
		// refresh.
		m_fromTableViewer.setInput(sourceActionResourceNodeList);

		// Pack size of FROM column based on size of columns contents
		m_fromTable.getColumn(0).pack();

		// Create the destination labels
		createDestinationLabels(parentComp, labelProvider);

		// Create the option controls
		createOptionControls(parentComp);

		// Create the encoding controls
		createEncodingGroup(parentComp);

		return parentComp;
	}

	/**
	 * Creates the destination text labels
	 * 
	 * @param parent parent widget
	 * @param labelProvider the label provider
	 */
	private void createDestinationLabels(Composite parent, ResultsTableLabelProvider labelProvider)
	{
		// Create the parent and layout it
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(5);
		Composite parentComp = SWTFactory.createComposite(parent, gridData, gridLayout);

		SWTFactory.createLabel(parentComp, HostExplorerMessages.to_label);

		// Need to get the image assigned to the specified object and then set the image
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		Composite resourceComp = SWTFactory.createComposite(parentComp, gridData, gridLayout);
		// The destination icon is the one the label provider gives for column 0 of a table row.
		SWTFactory.createLabel(resourceComp, labelProvider.getColumnImage(destinationActionResourceNode, 0));
		SWTFactory.createLabel(resourceComp, m_destLabelName);
	}

	/**
	 * 
	 * Creates the option widgets
	 * @param parent the parent composite
	 */
	private void createOptionControls(Composite parent)
	{
		// Create the grid data
		GridData gridData = new GridData(SWT.FILL, SWT.BOTTOM, true, false);
		GridLayout gridLayout = new GridLayout(3, false); // columns : 3, non-equal width
		Composite parentComp = SWTFactory.createComposite(parent, gridData, gridLayout);

		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridLayout = new GridLayout(1, true); // columns : 1, equal width
		Group operationGroup = SWTFactory.createGroup(parentComp, HostExplorerMessages.operation_group, gridData, gridLayout);

		SelectionListener radioButtonSelListener = new SelectionAdapter()
		{
			@Override
			public void widgetSelected(final SelectionEvent e)
			{
				m_action = ((Button) e.widget).getText();
				if (m_action.equals(HostExplorerMessages.move))
				{
					m_actionButtonText = HostExplorerMessages.move_button;
				}
				else
				{
					m_actionButtonText = HostExplorerMessages.copy_button;
				}
				m_actionLabel.setText(m_action + ':');
				m_actionButton.setText(m_actionButtonText);

				// set the Move or Copy selection criteria
				m_moveSelected = m_moveRadioButton.getSelection();
				// Apply the Copy or Move selection criteria
				m_copySelected = m_copyRadioButton.getSelection();
			}
		};

		m_moveRadioButton = createRadioButton(operationGroup, HostExplorerMessages.move, radioButtonSelListener);
		m_moveRadioButton.setEnabled(moveEnabled);
		// If the move operation is permitted and indicated to be selected, indicate it is selected
		m_moveRadioButton.setSelection( moveEnabled && m_moveSelected );

		m_copyRadioButton = createRadioButton(operationGroup, HostExplorerMessages.copy, radioButtonSelListener);
		// If the move operation is not permitted or is not indicated to be selected (i.e. default is copy, then
		// indicate that copy is selected
		m_copyRadioButton.setSelection( !moveEnabled || m_copySelected );
		m_moveSelected = m_moveRadioButton.getSelection();
		m_copySelected = m_copyRadioButton.getSelection();
		if (!m_moveSelected)
		{
			m_action = HostExplorerMessages.copy;
			m_actionButtonText = HostExplorerMessages.copy_button;
			m_actionLabel.setText(m_action + ':');
		}

		//
		// Create the existing resource radio button controls and add a selection listener to each of them
		//

		//
		// Create the parent group and layout it
		//
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridLayout = new GridLayout(1, true); // columns : 1, equal width
		Group existingResourcesGroup = SWTFactory.createGroup(parentComp, ElnetecNLS.bind(HostExplorerMessages.existing_resource_group, getExistingResourceText()), gridData, gridLayout);

		gridData = new GridData(SWT.LEFT, SWT.TOP, false, true);

		SelectionListener checkBoxSelListener = new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Replace and append exclude each other. As check boxes both may be cleared, so
				// neither option is sent.
				if (((Button) e.getSource()).getSelection())
				{
					if (e.getSource() == m_replaceCheckBox)
					{
						m_appendCheckBox.setSelection(false);
					}
					else
					{
						m_replaceCheckBox.setSelection(false);
					}
				}

				// Save the replace and append selection choices
				m_replaceSelected = m_replaceCheckBox.getSelection();
				m_appendSelected = m_appendCheckBox.getSelection();
			}
		};
		
        // In forced mode the two options are radio buttons, so once one is chosen, one of them
        // always stays selected.
        if( m_forceReplaceOrAppendSelection )
        {
            m_replaceCheckBox = SWTFactory.createRadioButton(existingResourcesGroup, gridData, HostExplorerMessages.replace);
            m_appendCheckBox = SWTFactory.createRadioButton(existingResourcesGroup, gridData, HostExplorerMessages.append);
        }
        else
        {
            m_replaceCheckBox = SWTFactory.createCheckBox(existingResourcesGroup, gridData, HostExplorerMessages.replace);
            m_appendCheckBox = SWTFactory.createCheckBox(existingResourcesGroup, gridData, HostExplorerMessages.append);
        }
        
		m_replaceCheckBox.addSelectionListener(checkBoxSelListener);
		m_appendCheckBox.addSelectionListener(checkBoxSelListener);
		// The replace and append check boxes must be initialized with the
		// applicable selection choices
		m_replaceCheckBox.setEnabled( m_replaceEnabled );
		m_replaceCheckBox.setSelection( m_replaceSelected );
		m_appendCheckBox.setEnabled( m_appendEnabled );
		m_appendCheckBox.setSelection( m_appendSelected );
		//
		// Create the rename group
		//
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridLayout = new GridLayout(2, false); // columns : 2, non-equal width
		Group renameGroup = SWTFactory.createGroup(parentComp, HostExplorerMessages.rename_group, gridData, gridLayout);
		renameGroup.setEnabled(m_newResourceNameEnabled);

		// Create the new resource name label
		gridData = new GridData(SWT.LEFT, SWT.TOP, false, false);
		m_resourceNameLabel = SWTFactory.createLabel(renameGroup, HostExplorerMessages.new_resource_name, gridData);
		// Disabling the group does not grey its children, so the label is disabled explicitly; the
		// text box is left to the subclass.
		m_resourceNameLabel.setEnabled(m_newResourceNameEnabled);

		// Create the new resource name text box
		createNewResourceNameTextBox(renameGroup);
	}

	/**
	 * Creates a radio button to the parent composite with the specified label
	 * 
	 * @param parent the parent composite
	 * @param label the label
	 * @param listener the selection listener
	 * 
	 * @return the new radio button
	 */
	public Button createRadioButton(Composite parent, String label, SelectionListener listener)
	{
		GridData gridData = new GridData(SWT.LEFT, SWT.TOP, false, false);
		Button button = SWTFactory.createRadioButton(parent, gridData, label);
        button.setEnabled(true);

		if (listener != null)
		{
			button.addSelectionListener(listener);
		}

		return button;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// ID 2 differs from OK_ID (0) and CANCEL_ID (1), so the base Dialog.buttonPressed does not
		// close the dialog for it; the work is done by the listener below, and the dialog stays
		// open to show the results.
		m_actionButton = createButton(parent, ACTION, m_actionButtonText, true); // action button - default button
		SelectionListener selListener = new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				actionPressed();
			}
		};
		m_actionButton.addSelectionListener(selListener);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Method called when the action button is selected. This method performs
	 * the copy or move operation.
	 */
	private void actionPressed()
	{

		if (isValid())
		{
			try
			{
				// The usage event is sent before the operation. If sending throws, performMoveCopy
				// is skipped and the exception message is shown like any failure.
				CopyEventData copyData = new CopyEventData(ResourceType.LOCAL.getValue());
				ZAdviserEventBuilder.getDefault(copyData).send();
				performMoveCopy();
			}
			catch (Exception e)
			{
				setErrorMessage(stripNewLineChars(e.getMessage()));
				logger.error(e);
			}
			finally
			{
				// The return code is ACTION after any attempt, even one that threw, so the later
				// close through Cancel/Done keeps it.
				setReturnCode(ACTION);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.dialogs.TrayDialog#cancelPressed()
	 */
	@Override
	protected void cancelPressed()
	{
		// After an attempt, closing keeps the ACTION return code; CANCEL is used only when nothing
		// was attempted.
		if (getReturnCode() != ACTION)
		{ // Operation was not performed, shell will be closed with cancel return code
			setReturnCode(CANCEL);
		}
		close();
	}

	/**
	 * Validate the move/copy operation
	 * @return true if the move/copy can be performed
	 */
	private boolean isValid()
	{
		// If the specified resource name is not blank, then check to ensure
		// that the name entered is valid
		try
		{
			// Both flags can be false only if neither radio button ends up selected, for example
			// when move is disabled and copy was not marked as selected.
			if ( !m_moveSelected && !m_copySelected )
			{
				setErrorMessage(HostExplorerMessages.move_copy_not_selected);
				return false;
			}
			
			// get the text from the resource name text box and trim it
			String newResourceName = m_resourceNameTextBox.getText().trim();
			

			if (m_newMemNameRequired && StringUtils.isBlank(newResourceName))
			{
				setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.move_copy_specify_new_resource_name, getNewResourceText()));
				return false;
			}

			// Only perform move/copy name validation if an explicit move/copy name has been entered
			if (StringUtils.isNotEmpty(newResourceName))
			{
				// The new name is validated against the source host URI, not the destination host
				// URI.
				if (!isResourceNameValid(sourceHostUri, newResourceName))
				{
					setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.move_copy_invalid_resource_name, newResourceName, getNewResourceText()));
					return false;
				}
			}
		}
		catch (Exception e)
		{
			setErrorMessage(stripNewLineChars(e.getMessage()));
			logger.error(e);
			return false;
		}

		// Clears any error left by an earlier failed attempt.
		setErrorMessage(null);
		return true;
	}

	/**
	 * Performs the move/copy operation
	 * @throws HostServicesException 
	 * @throws URISyntaxException 
	 */
	protected void performMoveCopy() throws HostServicesException, URISyntaxException
	{
		boolean successful = false;
		HostServicesMoveCopy moveCopy = null;
		String sourceCommandProviderName = null;

		List<IHostResourceURI> sourceResourceUriList = new ArrayList<IHostResourceURI>(0);
		for (ActionResourceNode sourceActionResourceNode : sourceActionResourceNodeList) // set the host service
		// host resource path name
		{
			// Sources already marked copied or moved by an earlier press are left out, so a retry
			// after a partial failure sends only the remaining resources. The check relies on
			// updateTable writing exactly these texts, compared without regard to case.
			if (sourceActionResourceNode.getStatusText() != null && (sourceActionResourceNode.getStatusText().equalsIgnoreCase(HostExplorerMessages.copied) || sourceActionResourceNode.getStatusText().equalsIgnoreCase(HostExplorerMessages.moved)))
			{
				continue;
			}

			IHostResourceEx sourceHostResource = sourceActionResourceNode.getHostResource();
			// The provider name of the first remaining source is used for the whole request and
			// for the later delete.
			if (sourceCommandProviderName == null)
			{
				sourceCommandProviderName = sourceHostResource.getProviderName();
			}

			sourceResourceUriList.add(sourceHostResource.getHostResourceURI());
		}

		// Get the host resource Uri, files the props and command provider for
		// the destination host resource
		IHostResourceURI destinationHostResourceUri = null;
		Properties destinationResourceProperties = null;
		String destinationCommandProviderName = null;

		// The destination is either a resource node or a filter node for a local file system. For
		// any other kind, the URI, properties and provider name all stay null.
		Object destinationObj = destinationActionResourceNode.getData().resolveSource();
		if (destinationObj instanceof HostServiceHostResourceNode)
		{
			IHostResourceEx destinationHostResource = destinationActionResourceNode.getHostResource();
			destinationHostResourceUri = destinationHostResource.getHostResourceURI();
			destinationResourceProperties = destinationHostResource.getProperties();
			destinationCommandProviderName = destinationHostResource.getProviderName();
		}
		// If the destination is a filter that represents the local file system
		// then use
		// the filter data to determine the host resource
		else if (destinationObj instanceof HostServiceFilterNode)
		{
			HostServiceFilterNode filterNode = (HostServiceFilterNode) destinationObj;
			// The result is null for a filter name containing '*'.
			destinationHostResourceUri = getFileSystemResourceUri(filterNode);
			destinationCommandProviderName = filterNode.getProviderName();
		}

		String responseReasonCode = null;
		String moveCopyMessage;

		int rc = 0;
		// Build the move/copy options that apply to all types of move/copy operations
		Properties moveCopyOptions = new Properties();
		moveCopyOptions.put("CopyForceSelected", Boolean.FALSE);
		moveCopyOptions.put("CopyTypeMove", m_moveSelected);
		moveCopyOptions.put("CopyAppendSelected", m_appendSelected);
		moveCopyOptions.put("CopyReplaceSelected", m_replaceSelected);

		// Blank or whitespace-only text leaves CopyNewMemberName out of the options.
		String newResourceName = StringUtils.trimToNull(m_resourceNameTextBox.getText());
		if (newResourceName != null)
		{
			moveCopyOptions.setProperty("CopyNewMemberName", newResourceName);
		}

		List<IHostServicesResponse> responses = null;

		try
		{
			responses = HostResourceManagerEx.getInstance().moveCopyResources(sourceHostUri, null, null, sourceResourceUriList, sourceCommandProviderName, destinationHostUri, destinationHostResourceUri,
					destinationResourceProperties, destinationCommandProviderName, moveCopyOptions);
			// Only the first response decides the overall return code, reason code, message and
			// move/copy data; the per-resource outcome of every response is shown later by
			// updateTable. An empty response list throws here.
			rc = responses.get(0).getReturnCode();
			responseReasonCode = responses.get(0).getReasonCode();
			moveCopyMessage = stripNewLineChars(responses.get(0).getMessage());
			moveCopy = (HostServicesMoveCopy) responses.get(0).getData();
		}
		catch (HostServicesException e)
		{
			rc = e.getReturnCode();
			responseReasonCode = e.getReason();
			moveCopyMessage = stripNewLineChars(e.getLocalizedMessage());

			// An exception without data is passed on to actionPressed, which shows its message.
			// With data, it is handled like a failed response so that the force prompt below can
			// still be offered.
			if (e.getData() == null)
			{
				throw e;
			}
			responses = new ArrayList<IHostServicesResponse>(0);
			moveCopy = (HostServicesMoveCopy) e.getData();
		}

		//
		// If there is a problem moving the datasets, then see if the dataset is
		// forceable If it is forceable, ask the user if (s)he wishes to proceed
		//
		if (rc != 0)
		{
			// The user is asked to force the operation only when the returned data marks it as
			// forceable; any other non-zero return code just reports the error.
			if ((moveCopy != null) && (moveCopy.isForceable()))
			{
				//
				// Ask the user if the move operation should proceed as is
				//
				String forceMessage = moveCopyMessage + ElnetecNLS.bind(HostExplorerMessages.move_copy_proceed_prompt, m_action.toLowerCase());
				boolean forceMoveCopy = MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), ElnetecNLS.bind(HostExplorerMessages.move_copy_confirm_prompt, m_action), forceMessage);

				if (forceMoveCopy)
				{
					// CopyForceSelected starts as false and becomes true only here, after the user
					// confirms, and the same source list and destination are sent a second time.
					moveCopyOptions.put("CopyForceSelected", Boolean.TRUE);
					responses = HostResourceManagerEx.getInstance().moveCopyResources(sourceHostUri, null, null, sourceResourceUriList, sourceCommandProviderName, destinationHostUri, destinationHostResourceUri,
							destinationResourceProperties, destinationCommandProviderName, moveCopyOptions);
					rc = responses.get(0).getReturnCode();
					responseReasonCode = responses.get(0).getReasonCode();

					// Only a positive return code from the forced retry sets the error message.
					if (rc > 0) // something went wrong with force move copy
					{
						setErrorMessage(HostExplorerMessages.move_copy_error_msg);
					}
				}
				else
				{
					// When the user declines, rc stays non-zero, so the dialog is not marked done
					// and the action can be pressed again.
					setMessage(ElnetecNLS.bind(HostExplorerMessages.move_copy_not_performed, m_action.toLowerCase()));
				}
			}
			else
			{
				//
				// There is an error and the dataset(s) can't be forced over
				// Display an error message and return
				//
				setErrorMessage(HostExplorerMessages.move_copy_error_msg);
			}
		}

		// This flag covers only the delete step of a move; the move/copy result is checked
		// separately through rc before the dialog is marked done.
		successful = true;
		//
		// Determine the destination node to refresh
		//
		if (moveCopy != null)
		{
			Object toNode = destinationActionResourceNode.getData().resolveSource();
			if (toNode instanceof IHostExplorerTreeNode)
			{
				// A destination that cannot be expanded cannot show new children, so its parent is
				// refreshed instead.
				if (!((IHostExplorerTreeNode) toNode).isExpandable())
				{
					toNode = ((IHostExplorerTreeNode) toNode).getParent();
				}
				else
				{
					// With this reason code on an expandable resource node, the migrated dataset
					// properties are reset before the node is refreshed.
					if (responseReasonCode != null && responseReasonCode.equals("02780000") && toNode instanceof HostServiceHostResourceNode)
					{
						HostExplorerUtilities.resetMigratedDatasetProperties((IHostExplorerTreeNode) toNode);
					}
				}

				m_nodesToRefresh.add((IHostExplorerTreeNode) toNode);
			}
		}

		//
		// If it is a move operation, and the file is moved and not in use
		// then perform the delete operation on the from resource
		//
		if (m_moveSelected)
		{
			//
			// Gather all of the resources that are to be deleted
			//
			List<IHostResourceToken> resourcesToDelete = new ArrayList<IHostResourceToken>(0);
			// For a move, the client deletes each source whose own response has return code 0 and
			// whose URI maps to a source node. Responses without a URI, or for resources that were
			// not sources, are skipped.
			for (IHostServicesResponse response : responses)
			{
				if (response.getHostResourceURI() != null)
				{
					IHostResourceURI resourceURI = response.getHostResourceURI();
					ActionResourceNode node = sourceResourceUriToNodeMap.get(resourceURI);

					if ((node != null) && (response.getReturnCode() == 0))
					{
						resourcesToDelete.add(node.getHostResource().getHostResourceToken());
					}
				}
			}

			if (!resourcesToDelete.isEmpty())
			{
				// if a problem occurs on a delete, then the performDelete will set the message
				successful = performDelete(sourceCommandProviderName, resourcesToDelete);
			}
		}

		updateTable(responses);

		// we should only set the dialog to done if perform move copy and perform delete
		// were both successful
		if (rc == 0 && successful)
		{
			setDialogDone();
		}

	}

	/**
	 * Method to update the table with results of move/copy operation
	 * @param responses list of host service responses
	 */
	private void updateTable(List<IHostServicesResponse> responses)
	{
		String action;
		if (m_moveSelected)
		{
			action = HostExplorerMessages.moved;
		}
		else
		{
			action = HostExplorerMessages.copied;
		}

		for (IHostServicesResponse response : responses)
		{
			String message = stripNewLineChars(response.getMessage());
			if (response.getHostResourceURI() != null)
			{
				IHostResourceURI resourceURI = response.getHostResourceURI();
				ActionResourceNode node = sourceResourceUriToNodeMap.get(resourceURI);
				if (node != null)
				{
					// On success the status is exactly the moved or copied text that
					// performMoveCopy tests to skip finished sources. On failure it is the
					// response message followed by the return and reason codes.
					String status = action;
					int rc = response.getReturnCode();
					if (rc != 0)
					{
						String detail = ElnetecNLS.bind(HostExplorerMessages.actionresource_msg_return_code_reason_code, String.valueOf(response.getReturnCode()), response.getReasonCode());
						status = message + "  " + detail;
					}
					node.setStatusText(status);
					sourceResourceUriToNodeMap.put(resourceURI, node);
				}
			}
		}

		//
		// Refresh the target object to display the new/updated member(s)
		//
		if (!m_nodesToRefresh.isEmpty())
		{
			for (IHostExplorerTreeNode refreshNode : m_nodesToRefresh)
			{
				refreshNode.refresh(true);
			}
		}

		// Update the table
		m_fromTableViewer.refresh();
	}

	/**
	 * Performs the-delete portion of a move operation
	 * @param commandProviderKey
	 * @param resources
	 * @return <tt>true</tt> if the delete was successful;
	 * otherwise <tt>false</tt>
	 */
	private boolean performDelete(String commandProviderKey, List<IHostResourceToken> resources)
	{
		boolean successful = true;
		try
		{
			List<IHostServicesResponse> responses = HostResourceManagerEx.getInstance().deleteResources(sourceHostUri, commandProviderKey, resources);

			// processing the responses is complicated by the fact that we
			// have to remove the items from the tree; the notification
			// for this is synchronous, so it is unsafe to do this inside
			// the processing loop; instead we capture all items that have
			// to be removed from the tree, then deal with that in a second
			// step
			ArrayList<HostServiceHostResourceNode> resourcesToDelete = new ArrayList<HostServiceHostResourceNode>(responses.size());

			// process all of the responses
			for (IHostServicesResponse deleteResponse : responses)
			{
				// Any positive return code fails the delete step. The enqueue owner details, when
				// present, are used only to build a more specific status text.
				if (deleteResponse.getReturnCode() > 0)
				{
					Object data = deleteResponse.getData();
					if (data instanceof HostServicesServerResponseData)
					{
						IHostResourceURI fromURI = deleteResponse.getHostResourceURI();
						ActionResourceNode actionNode = sourceResourceUriToNodeMap.get(fromURI);
						HostServicesServerResponseData serverRespData = (HostServicesServerResponseData) data;
						// The server response data map holds the enqueue owner list under the list
						// class's canonical name.
						HostServicesEnqOwnerList jaxbEnqOwners = (HostServicesEnqOwnerList) (serverRespData.getMap().get(HostServicesEnqOwnerList.class.getCanonicalName()));
						if (jaxbEnqOwners != null)
						{
							List<HostServicesEnqOwner> hsEnqOwnerList = jaxbEnqOwners.getHostServicesEnqOwner();
							if (!hsEnqOwnerList.isEmpty())
							{
								// Only the first enqueue owner is reported.
								HostServicesEnqOwner enqOwner = hsEnqOwnerList.get(0);
								if (enqOwner != null)
								{
									MessageArgs messageArgs = new MessageArgs();
									String userID = enqOwner.getUserID();
									String jobName = enqOwner.getJobName();
									String enqueue = "";
									String moveCopyDeleteFailedMsg = HostExplorerMessages.move_copy_delete_failed_1;
									// A user ID is preferred over a job name. When neither is set,
									// the generic message is used with an empty string as the
									// owner argument.
									if (StringUtils.isNotBlank(userID))
									{
										enqueue = userID;
										moveCopyDeleteFailedMsg = HostExplorerMessages.move_copy_delete_failed_user;
									}
									else if (StringUtils.isNotBlank(jobName))
									{
										enqueue = jobName;
										String hciJobName = null;
										try
										{
											// The owning job name is compared with this
											// workbench's own job name on the source host, to tell
											// whether the workbench itself holds the resource. If
											// that lookup fails, the placeholder normally does not
											// match, so the generic job message is used.
											hciJobName = HostManagerEx.getInstance().getZOSHost(sourceHostUri).getJobName();
										}
										catch (HostServicesException e)
										{
											hciJobName = "<UNKNOWN>"; //$NON-NLS-1$
										}
										if (jobName.equals(hciJobName))
										{
											moveCopyDeleteFailedMsg = HostExplorerMessages.move_copy_delete_failed_workbenchjob;
										}
										else
										{
											moveCopyDeleteFailedMsg = HostExplorerMessages.move_copy_delete_failed_job;
										}
									}
									// The message arguments are the owner (user ID or job name)
									// first and then the system ID.
									messageArgs.add(enqueue);
									messageArgs.add(enqOwner.getSystemID());
									String[] args = messageArgs.toArray();

									String msg = ElnetecNLS.bind(moveCopyDeleteFailedMsg, args);
									if (actionNode != null)
									{
										actionNode.setStatusText(msg);
									}
								}
							}
						}
					}

					successful = false;
				}

				// a response of type 0 means the resource's node has to be
				// removed from the tree
				if (deleteResponse.getType() == IHostServicesResponse.TYPE_INFO)
				{
					IHostResourceURI fromURI = deleteResponse.getHostResourceURI();
					ActionResourceNode actionNode = sourceResourceUriToNodeMap.get(fromURI);
					HostServiceHostResourceNode childNode = (HostServiceHostResourceNode) actionNode.getData().resolveSource();
					resourcesToDelete.add(childNode);
				}
			}

			// now do a final pass to remove the collected nodes from the tree
			for (HostServiceHostResourceNode resourceNode : resourcesToDelete)
			{
				HostExplorerManager.getManager().deleteHostResourceNode(resourceNode);
			}
		}
		catch (HostServicesException e)
		{
			// while deleting, something went wrong, report the information to the user
			MessageDialogs.getInstance().showHostServicesException(logger, e, getShell());
			// The exception has already been shown in its own dialog; this also sets the generic
			// delete failure message below.
			successful = false;
		}

		if (!successful)
		{
			setErrorMessage(HostExplorerMessages.move_copy_delete_failed);
		}
		return successful;
	}

	/**
	 * Used to determine if the paste selected is valid based on the copy
	 * buffer. Defaults to true if not overridden in child class
	 */
	@Override
	public boolean isValidPaste()
	{
		boolean isValidPaste = true;
		// Subclasses signal an invalid paste target by returning INVALID_MOVE_COPY (-1) from
		// getPasteType.
		if (getPasteType() == INVALID_MOVE_COPY)
		{
			isValidPaste = false;
		}
		return isValidPaste;
	}

	/**
	 * Returns a string that has all new line characters '\r\n' and
	 * '\n' replaced with a space.
	 * @param message the message to remove new line characters from
	 * @return the message with all new line characters replaced
	 */
	protected String stripNewLineChars(String message)
	{
		// A null message gives an empty string.
		return CopyUtilities.stripNewLineChars(message);
	}

	/**
	 * Converts the given file system node to a host resource URI
	 * @param filterNode
	 * @return the host resource URI or null if the conversion is
	 * unsuccessful
	 * @throws URISyntaxException
	 */
	protected IHostResourceURI getFileSystemResourceUri(HostServiceFilterNode filterNode) throws URISyntaxException
	{
		IHostResourceURI hostResourceUri = null;

		if (filterNode != null)
		{
			// Support drive names as well as drive letters
			String driveName = filterNode.getName().replace("\\","/");
			
			// Wildcard filter names give no URI, so the method returns null.
			if (!driveName.contains("*") /*$NON-NLS-1$*/)
			{
				// A bare drive letter or drive name gets a root path: "C" becomes "C:/" and "C:"
				// becomes "C:/". Longer names, and a root "/", are kept as given, for example
				// "C:\temp" becomes "C:/temp".
				if (driveName.length() == 1 && Character.isLetter(driveName.charAt(0)))
				{
					driveName = driveName + ":/"; //$NON-NLS-1$
				}
				else if ((driveName.length() == 2) && (driveName.charAt(1) == ':'))
				{
					driveName = driveName + "/"; //$NON-NLS-1$
				}
				
				hostResourceUri = HostResourceURI.createInstance("file:///" + driveName); //$NON-NLS-1$
			}
		}

		return hostResourceUri;
	}

	/**
	 * 
	 * Changes the dialog state to done
	 *
	 */
	protected void setDialogDone()
	{
		setMessage(HostExplorerMessages.move_copy_review_results);

		// Cancel is relabelled Done, and all inputs and the action button are disabled, so the
		// results can be read but not resubmitted.
		getButton(IDialogConstants.CANCEL_ID).setText(HostExplorerMessages.done);

		m_moveRadioButton.setEnabled(false);
		m_copyRadioButton.setEnabled(false);
		m_replaceCheckBox.setEnabled(false);
		m_appendCheckBox.setEnabled(false);
		m_resourceNameLabel.setEnabled(false);
		m_resourceNameTextBox.setEnabled(false);
		m_actionButton.setEnabled(false);
	}


}
