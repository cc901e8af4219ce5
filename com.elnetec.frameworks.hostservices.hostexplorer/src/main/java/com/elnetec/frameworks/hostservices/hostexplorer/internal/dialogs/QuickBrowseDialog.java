package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.ZOSNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.QuickBrowseDatasetManager;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.ResourceOpenerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * 
 * The QuickBrowseDialog lets you type the name of a dataset or member in a combo box
 * and opens it for browsing.
 * 
 * <strong>Note: </strong>If you click <em>OK</em> and the host resource cannot be opened, an error is displayed
 * and the QuickBrowse dialog remains open.  You'll need to type another fully qualified name to QuickBrowse another
 * resource, or click <em>Cancel</em> to close the dialog box.
 */
public class QuickBrowseDialog extends ElnetecTitleAreaDialog {
	
	//-----------------------------------------
	// Constants
	//-----------------------------------------	
	private static final HostServicesLogger logger = new HostServicesLogger(
			QuickBrowseDialog.class);
	/**
	 * A HostServicesException with this return code still shows its message in the dialog, but it
	 * is not written to the console.
	 */
	private static final int RC_MEMBER_NOT_FOUND = 760;
	
	//-----------------------------------------
	// Fields
	//-----------------------------------------
	private Combo m_datasetNameCombo;
	private final IHostURI m_hostURI;
	

	//--------------------------------------------
	// Constructors
	/**
	 * Creates a new Quick Browse dialogue.
	 */
	//--------------------------------------------	
	public QuickBrowseDialog() {
		this(null);
	}
	
	/**
	 * Creates a new Quick Browse dialogue
	 * @param hostURI
	 */
	public QuickBrowseDialog(IHostURI hostURI) {
		super(Display.getCurrent().getActiveShell(), 
				HostExplorerMessages.title_browse, 
				ElnetecImages.getInstance().getImageDescriptor("IMGDESC_BROWSE")); //$NON-NLS-1$
		// Reads the host through HostManagerEx each time it is needed, rather than keeping it from
		// construction.
		setHelpAvailable(false);
		m_hostURI=hostURI;
	}

	//---------------------------------------------------------------
	// Method Definitions
	//---------------------------------------------------------------	
	
	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog#createDialogControls(org.eclipse.swt.widgets.Composite)
	 */
	protected Composite createDialogControls(Composite parent) {

		// message asking for the dataset name, with an example
		String message = HostExplorerMessages.quickbrowse_dialog_msg_dataset_name
				+ ". " + HostExplorerMessages.text_dataset_example;
		setMessage(message);
		
		setTitle(HostExplorerMessages.title_browse);

		// layout parent composite
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true,
				true);
		GridLayout gridLayout = new GridLayout(2, false);
		Composite parentComp = SWTFactory.createComposite(parent, gridData,
				gridLayout);

		// create dataset name label
		SWTFactory
				.createLabel(parentComp,
						HostExplorerMessages.quickbrowse_dialog_label_dataset_name);

		// create combobox for the dataset name
		gridData = new GridData(GridData.FILL, GridData.CENTER, true, false);
		m_datasetNameCombo = SWTFactory.createEditCombo(parentComp, gridData,
				retrieveMRQuickBrowseList(), true);
		
		// Any edit clears an earlier error so that it no longer refers to the old text.
		ModifyListener modifyListener = new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				// reset error message, user retyped text
				setErrorMessage(null);
			}
		};
		m_datasetNameCombo.addModifyListener(modifyListener);

		return parentComp;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		
		// check that the pattern entered is valid.
		String text = m_datasetNameCombo.getText().trim();
		
		// If the host cannot be resolved, its message is shown and the dialog stays open.
		IZOSHostEx host=null;
		try {
			host = HostManagerEx.getInstance().getZOSHost(m_hostURI);
		} catch (HostServicesException e) {
			setErrorMessage(e.getLocalizedMessage());
			return;
		}
		
		// The name is validated against the host's code page before anything is sent to the host.
		if (ZOSNameValidator.getInstance().isValidDSNMemberName(text,
				host.getCodePage())) {
			// The dialog closes only on a 0 result. Every failure leaves it open with a message
			// and puts focus back on the combo.
			if (performQuickBrowse(text, m_hostURI) == 0) {
				// don't close the dialog until we know
				// that we'll be able to open the dataset
				super.okPressed();
			} else {
				m_datasetNameCombo.setFocus();
			}
		} else {
			// invalid user input, don't close the dialog set the error
			// message
			setErrorMessage(HostExplorerMessages.bind(
					HostExplorerMessages.quickbrowse_msg_invalid_dataset_member, text));
		}
	}

	/**
	 * Retrieve the list of previously Quick Browsed datasets.
	 * 
	 * @return A String array containing the list of previously Quick Browsed
	 *         datasets.
	 */
	//--------------------------------------------
	private String[] retrieveMRQuickBrowseList() {

		// Get the Host information. 
		IZOSHostEx host=null;
		try {
			host = HostManagerEx.getInstance().getZOSHost(m_hostURI);
		} catch (HostServicesException e) {
			// If the host cannot be resolved, the combo gets an empty history.
			return new String[0];
		}

		// Trailing null slots of the stored history are dropped. For example, [A, B, null, null]
		// gives [A, B] (entries = 2). Nulls before the last non-null entry are kept. If every slot
		// is null or there are none, null is returned instead of an empty array.
		String[] MRUList = QuickBrowseDatasetManager.getInstance()
				.retrieveDatasets(m_hostURI,host.getHostAndPort());

		int entries = 0;
		String[] returnList = null;

		for (int i = MRUList.length; i > 0; i--) {
			if (MRUList[i - 1] != null) {
				entries = i;
				break;
			}
		}

		if (entries != 0) {
			returnList = new String[entries];

			for (int i = 0; i < returnList.length; i++) {
				returnList[i] = MRUList[i];
			}

			return returnList;
		}
		return returnList;
	}
	
	/**
	 * Adds a given String to the Quick Browse dataset list and saves the list.
	 */
	//--------------------------------------------
	private void addStringToQBList(String qbStr) throws HostServicesException {

		// The list is saved right after each store, so the entry persists even if opening fails or
		// the dialog is cancelled.
		IZOSHostEx host = HostManagerEx.getInstance().getZOSHost(m_hostURI);
		QuickBrowseDatasetManager.getInstance().storeDataset(m_hostURI,
				host.getHostAndPort(), "1", qbStr);
		QuickBrowseDatasetManager.getInstance().saveQuickBrowseDatasets();

	}
	/**
	 * Performs the quick browse operation.
	 * @param text
	 * @param hostURI
	 * @return 0 if the resource was opened, otherwise -1
	 */
	//-----------------------------------------------------------------------------
	private int performQuickBrowse(String text, IHostURI hostURI) {

		// Stays -1 unless the host is connected and the open succeeds.
		int successful = -1;
		
		IHostEx host = null;
		boolean hostConnected = false;
		try {
			host = HostManagerEx.getInstance().getHost(hostURI);
			hostConnected = host.connect();
		} catch (HostServicesException e) {
			hostConnected = false;

			// show the error message to the user	
			setErrorMessage(e.getLocalizedMessage());		
			
			//for any return code other than member not found, show an 
			//error msg in the console view.
			if (e.getReturnCode()!=RC_MEMBER_NOT_FOUND) {
				Console.getInstance().showException(logger, "hostservices_quickbrowse_msg_exception",  //$NON-NLS-1$
						null, e);
			}
		}		
		
		if (hostConnected) {
			successful = 0;
		
			try {
				// check if the dataset or member can be
				// opened and return appropriate error msg.
				addStringToQBList(text);
	
				ResourceOpenerUtilities.OPEN_RESULT result = ResourceOpenerUtilities.open(host,
						text, true, false);
				
				if (result==ResourceOpenerUtilities.OPEN_RESULT.OPEN_SUCCESS) {
					//all is well
				} else {
					// Every result other than OPEN_SUCCESS, including a recall in progress, makes
					// this return -1 and keeps the dialog open.
					successful = -1;
					if (result==ResourceOpenerUtilities.OPEN_RESULT.INVALID_RESOURCE) {
						// dataset or member not found
						setErrorMessage(HostExplorerMessages.bind(
								HostExplorerMessages.quickbrowse_msg_not_found, text));
					} else if (result==ResourceOpenerUtilities.OPEN_RESULT.RECALL_ERROR) {
						
						setErrorMessage(HostExplorerMessages.bind(
								HostExplorerMessages.quickbrowse_msg_recall_error, text));
					
					} else if (result==ResourceOpenerUtilities.OPEN_RESULT.EMPTY_DATASET) {	
						
						setErrorMessage(HostExplorerMessages.bind(
								HostExplorerMessages.quickbrowse_msg_empty_dataset, text));
					
					} else if (result==ResourceOpenerUtilities.OPEN_RESULT.BAD_HOST) {
						
						setErrorMessage(HostExplorerMessages.bind(
								HostExplorerMessages.quickbrowse_msg_bad_host, text));
					} else if (result==ResourceOpenerUtilities.OPEN_RESULT.WORKBENCH_ERROR) {	
						
						setErrorMessage(HostExplorerMessages.bind(
								HostExplorerMessages.quickbrowse_msg_editor_error, text));
					
					} else if (result==ResourceOpenerUtilities.OPEN_RESULT.OPEN_CANCELLED) {	
						
						setErrorMessage(HostExplorerMessages.bind(
								HostExplorerMessages.quickbrowse_msg_operation_cancelled, text));
					} else if (result==ResourceOpenerUtilities.OPEN_RESULT.MIGRATED) {	
						
						setErrorMessage(HostExplorerMessages.bind(
								HostExplorerMessages.quickbrowse_msg_dataset_not_recalled, text));
					} else if (result==ResourceOpenerUtilities.OPEN_RESULT.RECALLING) {	
						
						// A recall in progress is shown as a warning rather than an error, so the
						// earlier error is cleared first.
						setErrorMessage(null);
						setMessage(HostExplorerMessages.bind(
								HostExplorerMessages.quickbrowse_msg_dataset_recalled, text), IMessageProvider.WARNING);
					} else if (result==ResourceOpenerUtilities.OPEN_RESULT.UNSUPPORTED_DATA_TYPE) {	
						
						setErrorMessage(HostExplorerMessages.bind(
								HostExplorerMessages.quickbrowse_unsupported_dataset, text));
					} else if (result==ResourceOpenerUtilities.OPEN_RESULT.VSAM_NO_EDITOR_AVAILABLE) {	
						
						setErrorMessage(HostExplorerMessages.no_editors_available_vsam);
					} else if (result==ResourceOpenerUtilities.OPEN_RESULT.NO_AUTHORITY) {	
						
						setErrorMessage(HostExplorerMessages.bind(
								HostExplorerMessages.quickbrowse_no_authority, text));
					} else {	
						
						setErrorMessage(HostExplorerMessages.bind(
								HostExplorerMessages.quickbrowse_could_not_open, text));					
					}
				} 	
			} catch (HostServicesException e) {
				// A failure while storing the history or opening the resource is handled the same
				// way as a connection failure above.
				successful=-1;

				// show the error message to the user	
				setErrorMessage(e.getLocalizedMessage());		
				
				//for any return code other than member not found, show an 
				//error msg in the console view.
				if (e.getReturnCode()!=RC_MEMBER_NOT_FOUND) {
					Console.getInstance().showException(logger, "hostservices_quickbrowse_msg_exception",  //$NON-NLS-1$
							null, e);
				}								
			}
		}
		return successful;
	}

}
