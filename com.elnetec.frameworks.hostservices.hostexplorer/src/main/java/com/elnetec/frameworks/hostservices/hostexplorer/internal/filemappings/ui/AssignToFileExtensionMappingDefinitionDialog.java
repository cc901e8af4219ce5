package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileExtensionMappingAssignmentOperationUIConfigurer;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileMappingCategoryContributor;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.ZOSChildResourcePatternInputInfo;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.ZOSFileExtensionMappingPlatform;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ChildFileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ParentFileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ZOSFileExtensionMappingUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model.ZOSFileExtensionMappingModel;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model.ZOSFileExtensionMappingRegistry;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.PlatformUI;

/**
 * Provides a dialog for assigning the selected z/OS resources' mapping
 * patterns to a file extension within a selected file extension mapping
 * definition.
 */
public class AssignToFileExtensionMappingDefinitionDialog extends
		ElnetecTitleAreaDialog {

	/** The logger for this class. */
	private static final HostServicesLogger logger = new HostServicesLogger(
			AssignToFileExtensionMappingDefinitionDialog.class);

	/** The "Assign" button ID. */
	private static final int ASSIGN_ID = 2;

	/**
	 * The default priority to use for newly created
	 * {@link ParentFileMappingEntryNode} and/or
	 * {@link ChildFileMappingEntryNode}.
	 */
	private static final int DEFAULT_PRIORITY = 1;

	/** The list of mapping entries change listeners */
	private final transient ListenerList mappingEntriesChangeListenerList = new ListenerList(
			ListenerList.IDENTITY);

	/** The z/OS File Extension Mapping Model */
	private ZOSFileExtensionMappingModel zosFileExtensionMappingModel = null;

	/** The current mapping definitions */
	private List<FileMappingDefinitionNode> currentMappingDefintions = null;

	/** The list of assignment objects */
	private List<MappingPatternAssignmentNode> assignmentNodes = null;

	/** Indicates if our internal registry should be automatically updated */
	private boolean isRegistryToListen = false;

	/**
	 * The specified input for the initial mapping definition ID to
	 * automatically select. The default is "DEFAULT".
	 */
	private String initialMappingDefinitionId = "DEFAULT"; //$NON-NLS-1$

	// -- GUI Widgets --
	private Combo cboFileExtension;
	private Combo cboCurrentDefintions;
	private Table table;
	private TableViewer tableViewer;
	private Button btnAssign;
	private Button chkOverwriteOption;

	/** Indicates if the overwrite option is enabled or not */
	private boolean isOverwriteOption = false;

	/**
	 * Constructs a new instance of AssignToFileExtensionMappingDefinitionDialog.
	 * 
	 * @param assignmentNodes
	 *            the non-<code>null</code> list of assignment objects
	 * @param zosFileExtensionMappingModel
	 *            the z/OS File Extension Mapping Model
	 */
	public AssignToFileExtensionMappingDefinitionDialog(
			List<MappingPatternAssignmentNode> assignmentNodes,
			ZOSFileExtensionMappingModel zosFileExtensionMappingModel) {
		// Display.getCurrent() is null off the UI thread, so this dialog must be constructed on
		// the SWT UI thread.
		super(Display.getCurrent().getActiveShell(),
				HostExplorerMessages.zosassigntodefinitiondialog_shell_title,
				ElnetecImages.HOSTEXPLORER_ICON);

		// turn off the help button
		setHelpAvailable(false);

		this.assignmentNodes = assignmentNodes;
		this.zosFileExtensionMappingModel = zosFileExtensionMappingModel;
		// Without a caller-supplied model, the dialog loads its own and flags that the shared
		// registry must be told about the changes made to it.
		if (this.zosFileExtensionMappingModel == null) {
			this.zosFileExtensionMappingModel = new ZOSFileExtensionMappingModel();
			this.zosFileExtensionMappingModel.load();
			isRegistryToListen = true;
		}

		// retrieve the current mapping definitions
		currentMappingDefintions = this.zosFileExtensionMappingModel
				.getFileMappingDefinitionNodes();

		// try to smartly select the initial mapping definition to show by
		// default
		if (this.assignmentNodes.size() > 0) {
			// The host of the first assignment node picks the preselected definition; an empty
			// list leaves "DEFAULT". The list must not be null.
			IHostURI hostURI = this.assignmentNodes.get(0).getResourceNode()
					.getHost().getHostURI();
			initialMappingDefinitionId = this.zosFileExtensionMappingModel
					.findMappingDefinitionIdByHost(hostURI);
		}

	} // AssignToFileExtensionMappingDefinitionDialog(...)

	/**
	 * Registers an instance implementing <code>IMappingEntriesChangeListener</code>
	 * as a listener to this dialog's mapping entries changes
	 * <p>
	 * Has no effect if an identical listener is already registered.
	 * </p>
	 * 
	 * @param listener
	 *            the IMappingEntriesChangeListener to register
	 */
	public synchronized void addMappingEntriesChangeListener(
			IMappingEntriesChangeListener listener) {
		// Null listeners are ignored, and the identity-based list keeps only one registration of
		// the same instance.
		if (listener != null) {
			this.mappingEntriesChangeListenerList.add(listener);
		}
	} // addMappingEntriesChangeListener(...)

	/**
	 * Removes the listener from this dialog's mapping entries changes.
	 * <p>
	 * Has no effect if an identical listener is not registered.
	 * </p>
	 * 
	 * @param listener
	 *            the IMappingEntriesChangeListener to remove
	 */
	public synchronized void removeMappingEntriesChangeListener(
			IMappingEntriesChangeListener listener) {
		if (listener != null) {
			this.mappingEntriesChangeListenerList.remove(listener);
		}
	} // removeMappingEntriesChangeListener(...)

	/**
	 * Calls the <code>mappingEntriesChanged</code> method in
	 * listeners.
	 */
	private final void fireMappingEntriesChanged() {
		// The listener array is a snapshot, so listeners that register or unregister while being
		// notified do not disturb this loop.
		Object[] listeners = this.mappingEntriesChangeListenerList
				.getListeners();
		for (int i = 0; i < listeners.length; i++) {
			((IMappingEntriesChangeListener) listeners[i])
					.mappingEntriesChanged();
		}
	} // fireMappingEntriesChanged(...)

	/**
	 * @see ElnetecTitleAreaDialog#createButtonsForButtonBar(Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// create buttons in the button area
		btnAssign = createButton(parent, ASSIGN_ID,
						HostExplorerMessages.zosassigntodefinitiondialog_btn_assign,
						true);
		// After a successful assignment this button is relabelled as "Done", because the changes
		// are already saved by then.
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);

	} // createButtonsForButtonBar(...)

	/**
	 * Creates the controls of this dialog.
	 */
	protected Composite createDialogControls(Composite parent) {
		setTitle(HostExplorerMessages.zosassigntodefinitiondialog_dialog_title);
		setMessage(HostExplorerMessages.zosassigntodefinitiondialog_dialog_message);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		GridLayout gridLayout = new GridLayout(2, false);
		Composite parentComp = SWTFactory.createComposite(parent, gridData,
				gridLayout);

		SWTFactory
				.createLabel(
						parentComp,
						HostExplorerMessages.zosassigntodefinitiondialog_lbl_file_extension);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		cboFileExtension = SWTFactory.createEditCombo(parentComp, gridData,
				false);

		// collect the registered file extensions that consist of word
		// characters only

		TreeSet<String> extensionSet = new TreeSet<String>();
		IFileEditorMapping[] mappings = PlatformUI.getWorkbench()
				.getEditorRegistry().getFileEditorMappings();
		for (IFileEditorMapping mapping : mappings) {
			String extension = mapping.getExtension().toLowerCase().trim();
			// Java's \w is ASCII-only here, so extensions with dots, hyphens or other characters
			// are left out. Lowercasing first lets the set merge case variants, and the TreeSet
			// keeps them sorted.
			if (Pattern.matches("[\\w]+", extension)) { // a-z, A-Z, digits,
														// underscore (_)
				extensionSet.add(extension);
			}

		}

		cboFileExtension.setItems(extensionSet
				.toArray(new String[extensionSet.size()]));
		// Halving keeps the drop-down short. For example, 45 items give 22, then 11, then 5
		// visible rows. Any count over 10 ends between 5 and 10, and 0 items stays 0.
		int visibleItemCount = cboFileExtension.getItemCount();
		while (visibleItemCount > 10) {
			// halve the visible item count until it is no more than 10
			visibleItemCount /= 2;
		}

		cboFileExtension.setVisibleItemCount(visibleItemCount);

		// force all text to lowercase
		cboFileExtension.addVerifyListener(new VerifyListener() {

			@Override
			public void verifyText(VerifyEvent e) {
				// Typed and pasted text is lowercased, so the validation in buttonPressed never
				// sees uppercase letters.
				e.text = e.text.toLowerCase();
			}

		});

		SWTFactory
				.createLabel(
						parentComp,
						HostExplorerMessages.zosassigntodefinitiondialog_lbl_template);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		this.cboCurrentDefintions = SWTFactory.createCombo(parentComp, gridData);
		if ((this.currentMappingDefintions != null)
				&& (currentMappingDefintions.size() > 0)) {
			int index = 0;
			// The definitions are sorted before the combo is filled, so the combo index matches
			// the list order when preselecting.
			Collections.sort(this.currentMappingDefintions,
					ZOSFileExtensionMappingUtil
							.createFileMappingDefinitionNodeComparator());
			for (FileMappingDefinitionNode definitionNode : this.currentMappingDefintions) {
				cboCurrentDefintions.add(definitionNode.getId());
				// The node is stored under its ID, and buttonPressed reads it back using the
				// combo's text as the key.
				cboCurrentDefintions.setData(definitionNode.getId(),
						definitionNode);

				// auto-select the definition
				if (definitionNode.getId().equals(
						initialMappingDefinitionId)) {
					// When no ID matches, nothing is selected, and the "template required" check
					// stops the assignment.
					cboCurrentDefintions.select(index);
				}
				index++;
			}
		}

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		// TableColumnLayout only works when the table is the sole child of its composite, so the
		// table gets its own container.
		Composite tableContainer = SWTFactory.createComposite(parentComp, gridData, null);

		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		tableContainer.setLayout(tableColumnLayout);

		table = new Table(tableContainer, SWT.SINGLE | SWT.SHADOW_ETCHED_IN
				| SWT.BORDER | SWT.FULL_SELECTION);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		table.setLayoutData(gridData);

		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		String[] columnNames = new String[] {
				HostExplorerMessages.zosassigntodefinitiondialog_col_mapping_pattern,
				HostExplorerMessages.zosassigntodefinitiondialog_col_results, };
		int[] columnWeights = new int[] { 30, 70 };
		// The minimum widths are in dialog units and are converted to pixels. The 30/70 weights
		// split the remaining width.
		int[] columnMinWidths = new int[] { 75, 200 };

		TableColumn column;

		for (int i = 0; i < columnNames.length; i++) {
			column = new TableColumn(table, SWT.LEFT);
			column.setMoveable(false);
			column.setResizable(false);
			column.setText(columnNames[i]);

			tableColumnLayout.setColumnData(column, new ColumnWeightData(
					columnWeights[i], convertHorizontalDLUsToPixels(
							columnMinWidths[i])));
		}

		tableViewer = new TableViewer(table);
		tableViewer.setContentProvider(new ArrayContentProvider());
		tableViewer.setLabelProvider(new AssignmentResultsTableLabelProvider());
		tableViewer.setInput(this.assignmentNodes);

		// size the first column to its content
		table.getColumn(0).pack();

		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);

		chkOverwriteOption = SWTFactory.createCheckBox(parentComp, gridData,
				HostExplorerMessages.zosassigntodefinitiondialog_lbl_replace);
		chkOverwriteOption.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The choice is mirrored into a field because the assignment runnable reads
				// isOverwriteOption, not the widget.
				isOverwriteOption = chkOverwriteOption.getSelection();
			}
		});
		chkOverwriteOption.setSelection(isOverwriteOption);

		return parentComp;
	} // createDialogControls(...)

	/**
	 * Overridden in order to execute the assignment when the "Assign" button
	 * is pressed.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
	 */
	@Override
	protected void buttonPressed(int buttonId) {

		// A previous validation error is cleared on every press, including Cancel.
		setErrorMessage(null);

		if (buttonId == ASSIGN_ID) {

			if (cboFileExtension.getText().trim().length() == 0) {
				cboFileExtension.setFocus();
				setErrorMessage(HostExplorerMessages.zosassigntodefinitiondialog_error_message_file_extension_required);
				return;
			}
			// make sure the user didn't enter an invalid extension
			else if (!Pattern.matches("[\\w]+", cboFileExtension.getText())) { // a-z,
																				// digits,
																				// underscore
																				// (_)
				cboFileExtension.setFocus();
				setErrorMessage(HostExplorerMessages.zosassigntodefinitiondialog_error_message_file_extension_invalid_format);
				return;
			} else if (cboCurrentDefintions.getText().trim().length() == 0) {
				cboCurrentDefintions.setFocus();
				setErrorMessage(HostExplorerMessages.zosassigntodefinitiondialog_error_message_template_required);
				return;
			} else {

				String fileExtension = cboFileExtension.getText();
				// Null if the combo text is not one of the IDs stored with setData.
				FileMappingDefinitionNode definitionNode = (FileMappingDefinitionNode) cboCurrentDefintions
						.getData(cboCurrentDefintions.getText());

				// With rejections, the controls stay enabled so the user can tick the overwrite
				// option and press Assign again. Nodes that are already ASSIGNED are skipped on
				// that second run.
				boolean rejectionsPresent = doAssignMappings(fileExtension,
						definitionNode);

				// the assignments have already been applied, so the cancel
				// button becomes a done button
				getButton(IDialogConstants.CANCEL_ID).setText(
						HostExplorerMessages.label_done);

				if (rejectionsPresent) {
					setMessage(HostExplorerMessages.zosassigntodefinitiondialog_success_message_with_rejections);
				} else {
					// disable all the unnecessary controls
					cboFileExtension.setEnabled(false);
					cboCurrentDefintions.setEnabled(false);
					chkOverwriteOption.setEnabled(false);
					btnAssign.setEnabled(false);

					setMessage(HostExplorerMessages.zosassigntodefinitiondialog_success_message);
				}

				return;
			}

		}

		// cancel button
		super.buttonPressed(buttonId);

	} // buttonPressed(...)

	/**
	 * Performs all the assignments for the selected assignment objects and their
	 * underlying resources. This will make an attempt to:
	 * <ol>
	 * <li>Create and map a parent entry for each resource in the assignment
	 * object that does not currently contain one for a given category. This
	 * will only occur if unmapped</li>
	 * <li>Create and map a child entry for each resource in the assignment
	 * object that does not currently contain one for a given category. This
	 * will only occur if unmapped and resource is a child</li>
	 * <li>Overwrite the existing resources mapping with the specified mapping
	 * if we have the authority (checked via <i>isOverwriteOption</i> field)
	 * to do so</li>
	 * </ol>
	 * 
	 * <p>
	 * NOTE: If this was successful and the assignment node was fully processed
	 * without a rejection to overwrite an existing mapping, the status
	 * description will be set using the text
	 * "zosassigntodefinitiondialog_status_text_assigned". If it was
	 * not, the status text will be set either 1)
	 * "zosassigntodefinitiondialog_status_text_parent_rejected" if the rejection
	 * was related to the parent or 2)
	 * "zosassigntodefinitiondialog_status_text_child_rejected" if the
	 * rejection was related to the child.
	 * </p>
	 * 
	 * @param fileExtension
	 *            the non-<code>null</code>, appropriately normalized file
	 *            extension to associate with each resource that was chosen for
	 *            modification
	 * @param targetDefinitionNode
	 *            the non-<code>null</code> definition node to apply the
	 *            changes to (the node must be already contained in the model)
	 * @return <code>true</code> if there was at least one rejection for an
	 *         assigned node, otherwise <code>false</code>
	 */
	private final boolean doAssignMappings(final String fileExtension,
			final FileMappingDefinitionNode targetDefinitionNode) {

		// The registry listens only during this assignment and is removed in the finally block, so
		// a dialog-owned model never stays registered.
		if (isRegistryToListen) {
			this.zosFileExtensionMappingModel
					.addZOSFileExtensionMappingModelListener(ZOSFileExtensionMappingRegistry
							.getInstance());
		}

		// A one-element array is used because the anonymous Runnable cannot assign to a local
		// variable of this method.
		final boolean[] returnValue = new boolean[1];

		try {
			// BusyIndicator.showWhile runs the runnable synchronously on this thread, so
			// returnValue is filled before the method returns.
			BusyIndicator.showWhile(Display.getCurrent(),
					new Runnable() {
						public void run() {

							int numOfRejections = 0;

							// after the process is finished, we'll see if the
							// model needs to be updated in the Preferences
							boolean refreshTree = false;
							boolean modelUpdated = false;

							// A node's status becomes "ASSIGNED" or "REJECTED". Only ASSIGNED
							// nodes are skipped, so a rejected node is retried on the next press.
							for (MappingPatternAssignmentNode assignmentNode : assignmentNodes) {

								// skip nodes that have already been assigned
								if (!"ASSIGNED" //$NON-NLS-1$
										.equals(assignmentNode.getStatusCode())) {

									HostServiceHostResourceNode resourceNode = assignmentNode
											.getResourceNode();
									String categoryType = ZOSFileExtensionMappingUtil
											.obtainCategoryType(resourceNode);
									FileMappingCategoryNode fileMappingCategoryNode = targetDefinitionNode
											.getCategoryByType(categoryType);
									// A missing category or contributor is only logged. The node
									// keeps its status and does not count as a rejection.
									if (fileMappingCategoryNode != null) {
										IHostResourceEx hostResource = resourceNode
												.getHostResource();
										IZOSFileMappingCategoryContributor contributor = ZOSFileExtensionMappingPlatform
												.getZOSFileMappingCategoryContributor(categoryType);
										if (contributor != null) {

											// Resources that support a parent mapping use their
											// own pattern input. All other resources are treated
											// as children of a computed parent pattern.
											if (contributor
													.isFileMappingForParentSupported(hostResource)) {

												String parentInput = assignmentNode
														.getPatternInput();

												ParentFileMappingEntryNode parentEntryNode = ZOSFileExtensionMappingUtil
														.findParentFileMappingEntryNodeByPattern(
																fileMappingCategoryNode,
																parentInput);
												if (parentEntryNode != null) {
													// An existing parent mapping is replaced only with
													// the overwrite option. Otherwise it is kept and the
													// node is rejected.
													if (isOverwriteOption) {
														// update the
														// file-extension
														parentEntryNode
																.setFileExtension(fileExtension);

														assignmentNode
																.setStatus(
																		"ASSIGNED", //$NON-NLS-1$
																		HostExplorerMessages.zosassigntodefinitiondialog_status_text_assigned);

														modelUpdated = true;

													} else {
														// a mapping already
														// exists and is to be
														// preserved

														String substitution = ""; //$NON-NLS-1$
														// The rejection text gets an empty substitution when
														// the contributor has no UI configurer.
														IZOSFileExtensionMappingAssignmentOperationUIConfigurer uiConfigurer = contributor
																.getZOSFileExtensionMappingAssignmentOperationUIConfigurer();
														if (uiConfigurer != null) {
															substitution = uiConfigurer
																	.getAssignmentRejectedErrorMessageSubstitutionForParent();
														}

														assignmentNode
																.setStatus(
																		"REJECTED", //$NON-NLS-1$
																		HostExplorerMessages
																				.bind(
																						HostExplorerMessages.zosassigntodefinitiondialog_status_text_parent_rejected,
																						substitution));
														numOfRejections++;
													}
												} else {
													// a mapping should be
													// created for the main
													// (parent) entry

													fileMappingCategoryNode
															.addParentFileMappingEntry(new ParentFileMappingEntryNode(
																	parentInput,
																	fileExtension,
																	DEFAULT_PRIORITY));

													assignmentNode
															.setStatus(
																	"ASSIGNED", //$NON-NLS-1$
																	HostExplorerMessages.zosassigntodefinitiondialog_status_text_assigned);

													modelUpdated = true;
												}
												// The table is refreshed even for a rejection,
												// because the status text has changed.
												refreshTree = true; // we've
																	// processed
																	// at least
																	// one

											} // end if(parent)

											// update the children for whatever
											// parent the child resource has (we
											// don't want to add an orphaned
											// child)
											else {

												IZOSFileExtensionMappingAssignmentOperationUIConfigurer uiConfigurer = contributor
														.getZOSFileExtensionMappingAssignmentOperationUIConfigurer();
												// Without a UI configurer no child pattern can be
												// computed, so the resource ends in the
												// "unsupported" warning.
												ZOSChildResourcePatternInputInfo patternInputInfo = uiConfigurer != null ? uiConfigurer
														.computeZOSChildResourcePatternInputInfo(hostResource)
														: null;

												if (patternInputInfo != null) {

													// does the parent mapping
													// entry already exist?

													boolean createdDatasetEntry = false;
													ParentFileMappingEntryNode parentEntryNode = ZOSFileExtensionMappingUtil
															.findParentFileMappingEntryNodeByPattern(
																	fileMappingCategoryNode,
																	patternInputInfo
																			.getParentPatternInput());
													if (parentEntryNode == null) {

														// A parent created only to hold this child gets the
														// resource's own default extension, not the one
														// chosen in the dialog.
														String defaultFileExtension = HostExplorerUtilities
																.getFileExtension(
																		hostResource,
																		false);

														// does not exist, so we
														// must create it prior
														// to attempting the
														// child
														parentEntryNode = new ParentFileMappingEntryNode(
																patternInputInfo
																		.getParentPatternInput(),
																defaultFileExtension,
																DEFAULT_PRIORITY);
														// A newly built parent is added to the category only
														// in the branch that also adds the child, so it
														// never ends up in the category without that child.
														createdDatasetEntry = true;
													}

													// now that we have a valid
													// parent, we need to
													// determine if the child
													// entry exists as well
													ChildFileMappingEntryNode childEntryNode = ZOSFileExtensionMappingUtil
															.findChildFileMappingEntryNodeByPattern(
																	parentEntryNode,
																	patternInputInfo
																			.getChildPatternInput());
													if (childEntryNode != null) {

														// if the child exists,
														// and the option is
														// enabled, we can
														// override it
														if (isOverwriteOption) {
															childEntryNode
																	.setFileExtension(fileExtension);

															assignmentNode
																	.setStatus(
																			"ASSIGNED", //$NON-NLS-1$
																			HostExplorerMessages.zosassigntodefinitiondialog_status_text_assigned);

															modelUpdated = true;
														}

														else {
															// no overwrite
															// option, we are
															// to preserve the
															// existing child
															// mapping

															assignmentNode
																	.setStatus(
																			"REJECTED", //$NON-NLS-1$
																			HostExplorerMessages
																					.bind(
																							HostExplorerMessages.zosassigntodefinitiondialog_status_text_child_rejected,
																							uiConfigurer
																									.getAssignmentRejectedErrorMessageSubstitutionForChild()));
															numOfRejections++;
														}
													}

													else {
														// we're able to add a
														// new mapping for the
														// child!

														// add the newly created
														// parent entry to the
														// category
														if (createdDatasetEntry) {
															// The parent is added before the child, so the child
															// is attached to an entry that is already in the
															// category.
															fileMappingCategoryNode
																	.addParentFileMappingEntry(parentEntryNode);
														}
														parentEntryNode
																.addChildFileMappingEntry(new ChildFileMappingEntryNode(
																		patternInputInfo
																				.getChildPatternInput(),
																		fileExtension,
																		DEFAULT_PRIORITY));

														// change the status
														// text
														assignmentNode
																.setStatus(
																		"ASSIGNED", //$NON-NLS-1$
																		HostExplorerMessages.zosassigntodefinitiondialog_status_text_assigned);

														modelUpdated = true;
													}

													refreshTree = true; // we've
																		// processed
																		// at
																		// least
																		// one

												} else {
													// the child resource is
													// not supported
													logger
															.warn("Unsupported child resource detected while trying to assign mappings."); //$NON-NLS-1$
												}

											} // child resource

										} // if contributor

										else {
											logger
													.warn("Could not locate a IZOSFileMappingCategoryContributor for category type: " //$NON-NLS-1$
															+ categoryType);
										}

									}

									else {
										logger
												.warn("Could not locate the definition's FileMappingCategoryNode for category type: " //$NON-NLS-1$
														+ categoryType);
									}

								} // if ! ASSIGNED

							} // for entry : entries

							// check if anything needs to be stored in our
							// Preferences store
							if (modelUpdated) {
								// Rejections alone change nothing, so saving, notifying listeners,
								// sending metrics and refreshing the Properties view happen only
								// when an entry was added or changed.
								zosFileExtensionMappingModel.save();
								// notify listeners of the changed mapping
								// entries
								fireMappingEntriesChanged();

								// send Topaz metrics
								ZAdviserEventBuilder.getDefault(
										TopazEventType.HOSTEXP_SET_EXTENSION)
										.send();

								// refresh the Properties view
								HostExplorer.refreshPropertiesView();
							}

							if (refreshTree) {
								// refresh the results table
								tableViewer.refresh();
							}

							// Only rejections from this run count; nodes rejected in an earlier
							// run and assigned now do not.
							if (numOfRejections > 0) {
								returnValue[0] = true;
							} else {
								returnValue[0] = false;
							}

						} // run(...)

					});

		} finally {

			if (isRegistryToListen) {
				this.zosFileExtensionMappingModel
						.removeZOSFileExtensionMappingModelListener(ZOSFileExtensionMappingRegistry
								.getInstance());
			}

		}

		return returnValue[0];

	} // doAssignMappings(...)

	/**
	 * The <code>AssignmentResultsTableLabelProvider</code> is responsible for
	 * providing the text for each column to be presented within the assigned
	 * mapping patterns table.
	 */
	private static final class AssignmentResultsTableLabelProvider extends
			ColumnLabelProvider implements ITableLabelProvider,
			ITableColorProvider {

		/**
		 * @see ITableLabelProvider#getColumnImage(Object, int)
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		} // getColumnImage(...)

		/**
		 * @see ITableLabelProvider#getColumnText(Object, int)
		 */
		public String getColumnText(Object element, int columnIndex) {

			// Unknown elements and columns give null text, which shows an empty cell.
			String text = null;

			if (columnIndex == 0) {
				if (element instanceof MappingPatternAssignmentNode) {
					text = ((MappingPatternAssignmentNode) element)
							.getPatternInput();
				}
			}

			else if (columnIndex == 1) {
				if (element instanceof MappingPatternAssignmentNode) {
					text = ((MappingPatternAssignmentNode) element)
							.getStatusText();
				}
			}

			return text;

		} // getColumnText(...)

		/**
		 * @see ITableColorProvider#getBackground(Object, int)
		 */
		public Color getBackground(Object element, int columnIndex) {
			return null;
		} // getBackground(...)

		/**
		 * @see ITableColorProvider#getForeground(Object, int)
		 */
		public Color getForeground(Object element, int columnIndex) {

			// Unassigned and rejected rows use the info foreground, and assigned rows are greyed.
			// The status is compared case-insensitively here, while the assignment loop compares
			// it exactly.
			int color = SWT.COLOR_INFO_FOREGROUND;

			if (element instanceof MappingPatternAssignmentNode) {
				MappingPatternAssignmentNode assignmentNode = (MappingPatternAssignmentNode) element;
				String statusCode = assignmentNode.getStatusCode();
				if ("ASSIGNED" //$NON-NLS-1$
						.equalsIgnoreCase(statusCode)) {
					color = SWT.COLOR_DARK_GRAY;
				}
			}

			// System colors belong to the display and must not be disposed by this provider.
			return PlatformUI.getWorkbench().getDisplay()
					.getSystemColor(color);
		} // getForeground(...)

	} // AssignmentResultsTableLabelProvider

} // AssignToFileExtensionMappingDefinitionDialog
