package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.DatasetTypeToggleToolBar;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation.CompoundValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.IDatasetNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

@SuppressWarnings("deprecation")
public class DatasetDialog extends ElnetecTitleAreaDialog
{
	protected Text		m_dsnBox;

	protected List<String> m_dsnList = new ArrayList<String>();
	private String		m_type;
	private List<String> m_existingDatasets;
	private String m_editingDataset;
	private List<IZOSHostEx> hosts;
	private boolean m_allowHostConfig = true;
	private String m_noHostsMessage;
	protected int m_datasetFilterStyle = DatasetTypeToggleToolBar.ALL;
	private boolean m_childResourceSelectionEnabled = false;
	private boolean m_childResourceRequired = false;
	private boolean isDdioTreatedAsVsam = false;
	private String m_settingsContext;
	protected String m_initialDatasetFilter;

	/**
	 * Default check on the parsed name list: it must be non-empty, and names must be unique both
	 * against m_existingDatasets and within the list. Matching uses String.equals, so it is
	 * case-sensitive.
	 */
	private IValidator m_dsnValidator = new IValidator(){
		@Override
		@SuppressWarnings("unchecked")
		public IStatus validate(Object value) {
			List<String> datasetNames = (List<String>)value;
			if (datasetNames.isEmpty()){
				return ValidationStatus.error(HostExplorerMessages.dataset_dialog_message_no_datasets);
			}

			if (m_existingDatasets != null){
				for (String dataset : datasetNames){
					// The dataset being edited is exempt, so keeping its own name in edit mode
					// does not count as a clash.
					if (m_existingDatasets.contains(dataset) && !dataset.equals(m_editingDataset)){
						return ValidationStatus.error(HostExplorerMessages.bind(HostExplorerMessages.dataset_dialog_message_datset_exists, dataset));
					}
				}
			}
			List<String> newDatasets = new ArrayList<String>();
			for (String dataset : datasetNames){
				if (newDatasets.contains(dataset)){
					return ValidationStatus.error(HostExplorerMessages.bind(HostExplorerMessages.dataset_dialog_message_duplicate_datasets, dataset));
				}
				newDatasets.add(dataset);
			}

			return ValidationStatus.ok();
		}
	};

	public DatasetDialog(String shellTitle, ImageDescriptor shellImageDescriptor)
	{
		this(null, shellTitle, shellImageDescriptor);
	}

	public DatasetDialog(String dsn, String shellTitle, ImageDescriptor shellImageDescriptor)
	{
		// Must run on the SWT UI thread, because Display.getCurrent() returns null on other
		// threads.
		super(Display.getCurrent().getActiveShell(), shellTitle, shellImageDescriptor);
		init(dsn);
	}

	/**
	 * @deprecated Has hard-coded default dialog title and shell icon.
	 */
	@Deprecated
	public DatasetDialog()
	{
		this(null);
	}

	/**
	 * @deprecated Has hard-coded default dialog title and shell icon.
	 */
	@Deprecated
	public DatasetDialog(String dsn)
	{
		this(dsn, HostExplorerMessages.title_datasets, HostExplorerUtilities.getImageForType("File", true));
	}

	/**
	 * @deprecated Takes an {@link Image} instead of an {@link ImageDescriptor}.
	 */
	@Deprecated
	public DatasetDialog(String dsn, String shellTitle, Image shellImage)
	{
		super(Display.getCurrent().getActiveShell(), shellTitle, shellImage);
		init(dsn);
	}


	private void init(String dsn)
	{
		this.setShellStyle(this.getShellStyle() | SWT.RESIZE);
		this.setHelpAvailable(false);

		// A non-null dsn puts the dialog in edit mode with that name as the only entry. Null means
		// add mode with an empty list.
		if (dsn != null)
		{
			m_editingDataset = dsn;
			m_dsnList.add(dsn);
			m_type = HostExplorerMessages.title_edit;
		}
		else { m_type = HostExplorerMessages.title_add; }
	}

	public void setExistingDatasets(List<String> existingDatasets)
	{
		m_existingDatasets = existingDatasets;
	}

	public List<String> getExistingDatasets() { return m_existingDatasets; }

	protected Composite createDialogControls(Composite parent)
	{
		GridLayout gridLayout = new GridLayout(2, false);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);

		Composite mainComp = SWTFactory.createComposite(parent, gridData, gridLayout);

		createCustomControls(mainComp);

		// Mode is chosen by comparing m_type to the message strings set in init(). Add mode gets a
		// multi-line box pre-filled one name per line; edit mode gets a single-line box.
		if (m_type.equals(HostExplorerMessages.title_add))
		{
			gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			gridData.heightHint = 100;
			m_dsnBox = SWTFactory.createMultiText(mainComp, gridData, true);
			StringBuilder dsnListStringBuilder = new StringBuilder();
			for (String datasetName : m_dsnList)
			{
				dsnListStringBuilder.append(datasetName);
				dsnListStringBuilder.append('\n');
			}
			if (dsnListStringBuilder.length() > 0)
			{
				m_dsnBox.setText(dsnListStringBuilder.toString());
			}
		}
		else if (m_type.equals(HostExplorerMessages.title_edit))
		{
			gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
			m_dsnBox = SWTFactory.createText(mainComp, gridData, true, 44);
			m_dsnBox.setText(m_dsnList.get(0));

			m_dsnBox.selectAll();
		}

		initializeTitleAndMessage();

		createBrowseButton(mainComp);

		// Attached after the box is filled, so the initial setText does not trigger validate().
		m_dsnBox.addListener(SWT.Modify, new Listener(){
			@Override
			public void handleEvent(Event event) {
		        validate();
		    }
		  });

		return mainComp;
	}

	/**
	 * Override to create other controls for this dialog.
	 * @param mainComp The UI control to which the additional controls are added.
	 */
	protected void createCustomControls(Composite mainComp) {
		// no custom controls created.
	}

	protected void initializeTitleAndMessage() {
		// Add Datasets
		if (m_type.equals(HostExplorerMessages.title_add)) {
			setTitle(HostExplorerMessages.title_add_datasets);
			if (m_childResourceSelectionEnabled) {
				setMessage(HostExplorerMessages.dataset_dialog_message_one_dataset_member_per_line);
			} else {
				setMessage(HostExplorerMessages.dataset_dialog_message_one_dataset_per_line);
			}
		// Edit Dataset
		} else if (m_type.equals(HostExplorerMessages.title_edit)) {
			setTitle(HostExplorerMessages.title_edit_dataset);
			setMessage(HostExplorerMessages.dataset_dialog_message_edit_displayed_dataset);
		}
	}

	protected void createBrowseButton(Composite parent) {
		GridData buttonGridData = new GridData(SWT.RIGHT, SWT.TOP, false, false);
		buttonGridData.widthHint = 92;
		Button browseButton = SWTFactory.createButton(parent, buttonGridData, HostExplorerMessages.cmd_label_browse, SWT.PUSH);
		browseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean allowMultiSelect = true;
				// Edit mode holds a single name, so browsing is limited to one selection.
				if(m_editingDataset != null){
					allowMultiSelect = false;
				}
				DatasetResourceSelectionDialog dialog = new DatasetResourceSelectionDialog(hosts, m_datasetFilterStyle);
				dialog.setHostConfigurationAllowed(m_allowHostConfig);
				dialog.setDdioTreatedAsVsam(isDdioTreatedAsVsam);
				dialog.setParentResourceFilter(m_initialDatasetFilter);
				dialog.setMultiSelectResourcesEnabled(allowMultiSelect);
				// If child selection or requirement is on and the filter style has neither bit 1
				// nor bit 4 set, the browse dialog throws IllegalStateException here.
				dialog.setChildResourceSelectionEnabled(m_childResourceSelectionEnabled);
				dialog.setChildResourceSelectionRequired(m_childResourceRequired);
				dialog.setNoHostsMessage(m_noHostsMessage);
				dialog.setSettingsContext(m_settingsContext);

				if (dialog.open() == Window.OK)
				{
					List<IHostResourceEx> selectedResources = dialog.getSelectedResources();
					if (m_type.equals(HostExplorerMessages.title_add))
					{
						String text = m_dsnBox.getText();
						// Starts a new line only if the existing text does not already end with
						// one, so each appended name sits on its own line.
						if(text.length() > 0 && text.charAt(text.length()-1) !='\n'){
							m_dsnBox.append("\n"); //$NON-NLS-1$
						}
						for(IHostResourceEx resource : selectedResources){
							if(resource instanceof IDatasetResourceEx && ((IDatasetResourceEx) resource).getDatasetName() != null){
								IDatasetResourceEx dataset = (IDatasetResourceEx)resource;
								m_dsnBox.append(dataset.getDatasetName());
							}else{
							    // Fall back to the resource name when no dataset name is available.
							    m_dsnBox.append(resource.getName());
							}
							if("PDSMEMBER".equals(resource.getType())){ //$NON-NLS-1$
								// A member entry gets its resource name in parentheses after the
								// name just written, e.g. "A.B" plus "(M)" gives "A.B(M)".
								m_dsnBox.append("(" + resource.getName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
							}
							m_dsnBox.append("\n"); //$NON-NLS-1$
						}
					}
					else
					{
						// In edit mode only the first selected resource is used, and it replaces
						// the text instead of appending to it.
						if(!selectedResources.isEmpty()){
							IHostResourceEx resource = selectedResources.get(0);
							if(resource instanceof IDatasetResourceEx && ((IDatasetResourceEx) resource).getDatasetName() != null){
								IDatasetResourceEx dataset = (IDatasetResourceEx)resource;
								m_dsnBox.setText(dataset.getDatasetName());
							}else{
							    // Fall back to the resource name when no dataset name is available.
							    m_dsnBox.setText(resource.getName());
							}
							if("PDSMEMBER".equals(resource.getType())){ //$NON-NLS-1$
								m_dsnBox.append("(" + resource.getName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
							}
						}
					}
				}
			}
		});
	}

	@Override
	protected void okPressed()
	{
		// Re-parses before closing so getDSNList() reflects the final text, and keeps the dialog
		// open on invalid input.
		if (validate())
		{
			super.okPressed();
		}
	}

	/**
	 * Disables OK only when the box is completely empty. Whitespace-only text leaves OK enabled
	 * until validate() runs and finds no names.
	 */
	protected void populateControls()
	{
		if (m_dsnBox.getText().equals(""))
		{
			this.getButton(Dialog.OK).setEnabled(false);
		}
	}

	public List<String> getDSNList() { return m_dsnList; }

	/**
	 * @return <code>true</code> if this is the name of a PDS member, otherwise <code>false</code>
	 */
	public static boolean isMember(String resourceName)
	{
		// check to see if resource is PDS member
		boolean result = false;
		int startIndex = resourceName.indexOf('(');
		if (startIndex != -1)
		{
			// True only when the last character is ')', so "A.B(M)" is a member but "A.B(M) " is
			// not.
			result = resourceName.indexOf(')',resourceName.length()-1) > -1;
		}
		return result;
	}

	/**
	 * @return The name of the PDS member if this is the name of a member, otherwise <code>null</code>
	 */
	public static String getMember(String resourceName)
	{
		String member = null;
		int startIndex = resourceName.indexOf('(');
		if (startIndex != -1)
		{
			// Takes the text between the first '(' and the next ')', e.g. "A.B(M)" gives "M". A
			// name without '(' gives null.
			member = resourceName.substring(startIndex + 1, resourceName.indexOf(')',startIndex));
		}
		return member;
	}

	/**
	 * Add an {@link IValidator} to the list of validators which validate the dataset names.
	 * It is expected that the list of dataset names will be the value passed to validate().
	 * If the validator is an {@link IDatasetNameValidator} then the initialize() method will be called.
	 * @param validator The additional validator that validates the dataset names.
	 */
	public void addDSNValidator(IValidator validator){
		// The first call wraps the default validator in a CompoundValidator; later calls add to
		// that same compound.
		if(m_dsnValidator instanceof CompoundValidator){
			((CompoundValidator)m_dsnValidator).add(validator);
		}else{
			CompoundValidator compoundValidator = new CompoundValidator(m_dsnValidator);
			compoundValidator.add(validator);
			m_dsnValidator = compoundValidator;
		}
		// Called after the validator is registered, passing this dialog.
		if(validator instanceof IDatasetNameValidator){
			((IDatasetNameValidator)validator).initialize(this);
		}
	}

	protected boolean validate()
	{
		String text;
		// Rebuilds m_dsnList from the text on every call. Lines are trimmed and blank lines
		// dropped, so "  A.B \n\nC.D" yields [A.B, C.D].
		m_dsnList.clear();
		text = m_dsnBox.getText();
		setErrorMessage(null);

		if (text.length() > 0)
		{
			Scanner scanner = new Scanner(text);
			String tempLine;
			while (scanner.hasNextLine())
			{
				tempLine = scanner.nextLine().trim();
				if (tempLine.length() > 0)
				{
					m_dsnList.add(tempLine);
				}
			}
			scanner.close();
		}

		// The validator receives m_dsnList itself. When a compound validator is installed, added
		// validators see the same parsed names.
		IStatus status = m_dsnValidator.validate(m_dsnList);
		if (!status.isOK()){
			setErrorMessage(status.getMessage());
			getButton(Dialog.OK).setEnabled(false);
			// On failure the list is emptied, so getDSNList() returns nothing until the text
			// validates.
			m_dsnList.clear();
		}
		else
		{
			setErrorMessage(null);
			getButton(Dialog.OK).setEnabled(true);
		}

		return status.isOK();
	}

	/**
	 * Set if the user will be allowed to configure hosts from within this dailog.<ul>
	 * <li><code>true</code> This is the default value.</li>
	 * <li><code>false</code> The user will not to be allowed to configure hosts from within this dailog.</li>
	 * </ul>
	 *
	 * @param allowHostConfig Indicates if the user will be allowed to configure hosts from within this dailog.
	 *
	 * @see #setHosts(List <i>hosts</i>)
	 * @see #setNoHostsMessage(String <I>noHostsMessage</i>)
	 */
	public void setAllowHostConfig(boolean allowHostConfig){
		this.m_allowHostConfig = allowHostConfig;
	}

	/**
	 * Set the list of {@link IZOSHostEx}s used by the browse dialog. If this value is <code>null</code>
	 * then all defined IZOSHostExs will be used. If this list contains no hosts then the message set by
	 * {@link #setNoHostsMessage(String m_noHostsMessage)} will be displayed when this dialog is opened.
	 *
	 * @param hosts The list of hosts
	 *
	 * @see #setAllowHostConfig(boolean <i>allowHostConfig</i>)
	 * @see #setNoHostsMessage(String <I>noHostsMessage</i>)
	 */
	public void setHosts(List<IZOSHostEx> hosts){
		this.hosts = hosts;
	}

	public void setNoHostsMessage(String noHostsMessage){
		this.m_noHostsMessage = noHostsMessage;
	}

	/**
	 * Can be used to provide an initial dataset filter to populate the dataset search box.
	 *
	 * @param datasetFilter - the dataset filters to be used
	 */
	public void setInitalDatasetFilter(String datasetFilter){
		this.m_initialDatasetFilter = datasetFilter;
	}

	/**
	 * Set the types of datasets that will be shown in the dataset browse dialog for this instance.
	 *
	 * @param datasetFilterStyle - the desired dataset resource types that should be included in the
	 * browse dialog.
	 */
	public void setDatasetFilterStyle(int datasetFilterStyle){
		this.m_datasetFilterStyle = datasetFilterStyle;
	}

	/**
	 * Set whether selection of PDS member resources is enabled in the dataset browse dialog for this instance.
	 * @param childResourceSelectionEnabled
	 */
	public void setChildResourceSelectionEnabled(boolean childResourceSelectionEnabled)
	{
		this.m_childResourceSelectionEnabled = childResourceSelectionEnabled;
	}

	/**
	 * Set whether selection of PDS member resources is required in the dataset browse dialog for this instance.
	 * @param childResourceRequired
	 */
	public void setChildResourceRequired(boolean childResourceRequired)
	{
		this.m_childResourceRequired = childResourceRequired;
	}

	/**
	 * Can be used to override the default settings context for this dialog
	 *
	 * @param settingsContext - the settings context to be used for this dialog
	 */
	public void setSettingsContext(String settingsContext){
		this.m_settingsContext = settingsContext;
	}

	/**
	 * Accessor for the member variable m_editingDataset
	 *
	 * @return m_editingDataset
	 */
	public String getEditingDataset() {
		return m_editingDataset;
	}

	public void setDdioTreatedAsVsam(boolean isDdioTreatedAsVsam) {
		this.isDdioTreatedAsVsam = isDdioTreatedAsVsam;
	}

}
