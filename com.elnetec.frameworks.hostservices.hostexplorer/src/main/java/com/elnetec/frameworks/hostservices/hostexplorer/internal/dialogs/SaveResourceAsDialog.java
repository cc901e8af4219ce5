package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.ZOSNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.ZOSResourceSelectionDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * This dialog allows the user specify a new member for the host-resource by
 * entering a new dataset & member for data transfer
 *
 */
public class SaveResourceAsDialog extends ElnetecTitleAreaDialog {
	/**
	 * Shared by all instances; isNameValid logs its exceptions here as well as showing them in the
	 * dialog.
	 */
	private final static HostServicesLogger logger = new HostServicesLogger(
	        SaveResourceAsDialog.class);

	// Constants
	private final String EMPTY_STRING = "";
	private final String COLON = ":";

	// Attributes
	private Text m_txtResourceName;
	private Text m_txtDatasetName;
	private String m_datasetName;
	private Label m_resourceLabel;
	private String m_resourceLabelText;
	private IHostResourceEx m_hostResource = null;
	private String m_newHostResourceName = null;
	private String m_newHostDatasetName = null;
	private Button m_browseButton;

	/**
	 * Reference to the hosts.
	 */
	private final List<IHostEx> m_hosts;

	/**
	 * Constructor.
	 *
	 * @param hostResource
	 *            - the host-resource
	 */
	public SaveResourceAsDialog(IHostResourceEx hostResource) {
		// Display.getCurrent() returns null off the UI thread, so this constructor must run on the
		// SWT UI thread or it throws here.
		super(Display.getCurrent().getActiveShell(),
		        HostExplorerMessages.save_resource_as_dialog_shell_title,
		        ElnetecImages.HOSTEXPLORER_ICON);
		setHelpAvailable(false);

		m_hostResource = hostResource;
		// Only the resource's own host is offered to the Browse dialog, so the target dataset is
		// always picked from that host.
		m_hosts = new ArrayList<>();
		m_hosts.add(hostResource.getHost());

		// Runs for every resource type, not only PDS members, so any resource passed in needs a
		// ResourceURI property.
		m_datasetName = getDatasetName(hostResource);
	}

	/**
	 * Creates the controls that comprise the dialog
	 *
	 * @param parent
	 *            - the parent composite
	 */
	@Override
	protected Composite createDialogControls(Composite parent) {

		// Set the dialog messages
		setTitle(HostExplorerMessages.save_resource_as_dialog_title);
		setMessage(HostExplorerMessages.save_resource_as_dialog_message);

		// Create the general composite
		Composite parentComp = SWTFactory.createComposite(parent,
		        new GridData(GridData.FILL, GridData.FILL, true, true),
		        new GridLayout(1, true));

		// Create the composite used for the resource specification
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginTop = 5;
		gridLayout.marginWidth = 10;

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		// Fixed height in pixels; the three-column grid below is laid out inside it.
		gridData.heightHint = 175;
		Composite container = SWTFactory.createComposite(parentComp, gridData, gridLayout);

		// Create the resource label
		m_resourceLabelText = HostExplorerMessages.label_member;
		m_resourceLabel = SWTFactory.createLabel(container, m_resourceLabelText + COLON);

		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// The grid has three columns. The hidden empty label fills the third cell, so the dataset
		// label starts a new row under the member label.
		m_txtResourceName = SWTFactory.createText(null, container, gridData, false);
		SWTFactory.createLabel(container, EMPTY_STRING).setVisible(false);

		// PDS Member
		if ("PDSMEMBER".equalsIgnoreCase(m_hostResource.getType())) {
			m_resourceLabelText = HostExplorerMessages.label_member;
			m_resourceLabel.setText(m_resourceLabelText + COLON);
			// A member name is at most 8 characters, so longer input is cut off while typing
			// rather than rejected on OK.
			m_txtResourceName.setTextLimit(8);
		}
		// fully qualified File or DS name
		else {
			// Files and fully qualified names get a much longer limit than members, and
			// isNameValid still checks them.
			m_txtResourceName.setTextLimit(256);
		}

		// Inserted text is upper-cased before it enters the field, so later checks only ever see
		// upper case.
		m_txtResourceName.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent e) {
				if (e.text != null) {
					e.text = e.text.toUpperCase();
				}
			}
		});

		// Create the dataset name specification
		if ("PDSMEMBER".equalsIgnoreCase(m_hostResource.getType())) {

			// Create the dataset label
			SWTFactory.createLabel(container,
			        HostExplorerMessages.label_dataset + COLON);
			m_txtDatasetName = SWTFactory.createText(null, container,
			        new GridData(GridData.FILL, GridData.CENTER, true, false), false);
			// A dataset name is at most 44 characters, dots included.
			m_txtDatasetName.setTextLimit(44);

			m_txtDatasetName.addVerifyListener(new VerifyListener() {
				@Override
				public void verifyText(VerifyEvent ev) {
					if (ev.text != null) {
						ev.text = ev.text.toUpperCase();
					}
				}
			});

			// Browse button
			GridData buttonGridData = new GridData(SWT.END, SWT.CENTER, false,
			        false);
			buttonGridData.widthHint = 92;
			m_browseButton = SWTFactory.createButton(container,
			        buttonGridData, HostExplorerMessages.cmd_label_browse,
			        SWT.PUSH);

			// Listener for the Browse... button.
			m_browseButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Create a new Z/OS resource selection dialog and display
					// it
					ZOSResourceSelectionDialog dialog =
					        new ZOSResourceSelectionDialog(m_hosts, ZOSResourceSelectionDialog.PDS, false);
					// The current dataset text seeds the browse filter, so a partly typed name
					// narrows the list.
					dialog.setInitialDatasetFilter(m_txtDatasetName.getText());
					if (dialog.open() == Window.OK) {
						List<IHostResourceEx> datasetList =
						        dialog.getSelectedResources();

						// Cancelling the browse leaves the field as it was. Confirming with no
						// selection or a nameless resource clears it, and OK then stops on the
						// empty dataset.
						if (!datasetList.isEmpty()) {
							String dsn = datasetList.get(0).getName();
							if (dsn != null) {
								m_txtDatasetName.setText(dsn);
							} else {
								m_txtDatasetName.setText(EMPTY_STRING);
							}
						} else {
							m_txtDatasetName.setText(EMPTY_STRING);
						}
					}
				}
			});
		}

		// Must run after the text fields exist. m_txtDatasetName is only created for PDSMEMBER
		// resources.
		initializeFields();

		return parentComp;
	}

	/**
	 * Initializes the widgets.
	 */
	private void initializeFields() {
		m_txtResourceName.setText(m_hostResource.getName());
		m_txtResourceName.setFocus();

		// Set the default dataset name
		if ("PDSMEMBER".equalsIgnoreCase(m_hostResource.getType())) {
			m_txtDatasetName.setText(m_datasetName);
		}
	}

	/**
	 * Validates that the user entered a new member
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		// Initialize the data
		setNewHostResourceName(null);

		// Validate the new member name was entered
		if (buttonId == IDialogConstants.OK_ID) {
			if (m_txtResourceName.getText().length() == 0) {
				m_txtResourceName.setSelection(0);
				m_txtResourceName.setFocus();
				setErrorMessage(
				        HostExplorerMessages.bind(
				                HostExplorerMessages.save_resource_as_dialog_errorMessage_resourceNameRequired,
				                m_resourceLabelText));
				return;
			}

			// Validate the new member name entered is valid
			if (!isNameValid(m_txtResourceName.getText())) {
				m_txtResourceName.setSelection(0,
				        m_txtResourceName.getText().length());
				m_txtResourceName.setFocus();

				return;
			}

			// if everything is ok then assign
			setNewHostResourceName(m_txtResourceName.getText());
		}

		// if we need to specify member then need have a dataset
		if (buttonId == IDialogConstants.OK_ID && m_txtDatasetName != null) {
			if (m_txtDatasetName.getText().length() == 0) {
				m_txtDatasetName.setSelection(0);
				m_txtDatasetName.setFocus();
				setErrorMessage(
				        HostExplorerMessages.bind(
				                HostExplorerMessages.save_resource_as_dialog_errorMessage_resourceNameRequired,
				                HostExplorerMessages.label_dataset));
				return;
			}
			// if everything is ok then assign
			setNewHostResourceName(m_txtResourceName.getText());
			setNewHostDatasetName(m_txtDatasetName.getText());
		}
		// Reached only when validation passed or another button was pressed. The base class then
		// closes the dialog.
		super.buttonPressed(buttonId);
	}

	/**
	 * sets the new host dataset name
	 */
	private void setNewHostDatasetName(String newHostDatasetName) {
		m_newHostDatasetName = newHostDatasetName;
	}

	/**
	 * @return the entered host dataset name
	 */
	public String getNewHostDatasetName() {
		return m_newHostDatasetName;
	}

	/**
	 * Sets the new host-resource name
	 *
	 * @param newHostResourceName
	 *            - the new host-resource name
	 */
	private void setNewHostResourceName(String newHostResourceName) {
		m_newHostResourceName = newHostResourceName;
	}

	/**
	 * @return The entered host-resource name
	 */
	public String getNewHostResourceName() {
		return m_newHostResourceName;
	}

	/**
	 * Determines whether the specified name is valid based on the host-resource
	 * type
	 *
	 * @param name
	 *            - the new name to parse & check validity
	 * @return true if the specified name is valid.
	 */
	private boolean isNameValid(String name) {
		// Stays false when an exception is caught, so the name is rejected and the exception text
		// is shown.
		boolean result = false;
		try {
			String hostResourceType = m_hostResource.getType();
			// Only "File" and "PDSMEMBER" types can be saved. Any other type is rejected with a
			// not-supported message.
			if ("File".equalsIgnoreCase(hostResourceType)) {
				String osName = m_hostResource.getHost().getOSName();
				result = HostExplorerUtilities.isValidFileSpecification(name, osName);
				if (!result) {
					setErrorMessage(
					        HostExplorerMessages.bind(
					                HostExplorerMessages.save_resource_as_dialog_errorMessage_resourceNameInvalid_FILE,
					                name));
				}

			} else if ("PDSMEMBER".equalsIgnoreCase(hostResourceType)) {
				// Stays null when the host is not a z/OS host, and the validator is given null.
				String codePage = null;
				IHostEx host = m_hostResource.getHost();
				if (host instanceof IZOSHostEx) {
					IZOSHostEx zosHost = (IZOSHostEx) host;
					codePage = zosHost.getCodePage();
				}
				result = ZOSNameValidator.getInstance().isValidMemberName(name, codePage);
				if (!result) {
					setErrorMessage(
					        HostExplorerMessages.bind(
					                HostExplorerMessages.save_resource_as_dialog_errorMessage_resourceNameInvalid_PDSMEMBER,
					                name));
				}
			} else {
				setErrorMessage(
				        HostExplorerMessages.bind(
				                HostExplorerMessages.save_resource_as_dialog_errorMessage_fileTypeNotSupported,
				                hostResourceType));
			}
		} catch (final HostServicesException e) {
			logger.error("A HostServicesException occurred in"
			        + " SaveResourceAsDialog.isNameValid(...)", e);
			setErrorMessage(e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString());
		}

		catch (final Exception e) {
			logger.error("An Exception occurred in SaveResourceAsDialog.isNameValid(...)", e);
			setErrorMessage(e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString());
		}
		return result;
	}

	private String getDatasetName(IHostResourceEx resource) {

		// get the Resource URI
		final String fileUriString = resource.getProperty("ResourceURI");

		// extract the dataset name from the Resource URI
		// i.e. file:///DATASET.NAME(MEMBER) --> DATASET.NAME(MEMBER)
		m_datasetName = fileUriString.replaceAll("file:///",
		        EMPTY_STRING);

		// Remove the member name
		final int indexOfOpenParan =
		        m_datasetName.indexOf("(");
		if (indexOfOpenParan >= 0) {
			m_datasetName = m_datasetName.substring(0,
			        m_datasetName.indexOf("("));
		}

		return m_datasetName;
	}
}
