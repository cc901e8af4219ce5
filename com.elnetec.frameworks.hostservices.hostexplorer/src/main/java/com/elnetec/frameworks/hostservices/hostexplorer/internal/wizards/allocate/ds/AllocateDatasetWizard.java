package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizard;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.model.AllocateDatasetModel;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.ResourceType;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.net.URISyntaxException;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The Allocate Dataset wizard
 * 
 */
public class AllocateDatasetWizard extends AbstractAllocateDatasetWizard  {
	private static final HostServicesLogger logger = new HostServicesLogger(AllocateDatasetWizard.class);

	public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds";
	public static final String PAGE_NAME = "allocateDatasetWizard";

	private AllocateDatasetWizardPage mainPage;

	/**
	 * Constructor
	 * 
	 */
	public AllocateDatasetWizard() {
		// Only the no-argument constructor enables host selection, because it has no host to start
		// from.
		this(null, null);
		m_allowHostSelection = true;
	}

	/**
	 * Constructor
	 * 
	 * @param hostURI the host
	 */
	public AllocateDatasetWizard(IHostURI hostURI) {
		this(hostURI, null);
	}

	/**
	 * Constructor
	 * 
	 * @param hostURI the host
	 * @param providerName the name of the service provider
	 */
	public AllocateDatasetWizard(IHostURI hostURI, String providerName) {
		this(hostURI, providerName, null);
	}

	/**
	 * Constructor
	 * 
	 * @param hostURI the host
	 * @param providerName the name of the service provider 
	 * @param modelProperties the model properties
	 */
	public AllocateDatasetWizard(IHostURI hostURI, String providerName, Properties modelProperties) {
		super(hostURI, providerName, modelProperties);

		// Set the window title
		setWindowTitle(HostExplorerMessages.allocate_dialog_msg_set_title);
	}

	@Override
	public void addPages() {
		super.addPages();

		// A fresh model is installed before the main page is created and added.
		m_modelWrapper.setValue(new AllocateDatasetModel());

		// Add our main page
		mainPage = new AllocateDatasetWizardPage(m_allowHostSelection);
		addPage(mainPage);
	}

	/**
	 * Sets up listeners for page controls.
	 */
	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);

		// Listen for restore defaults
		mainPage.addRestoreDefaultsListener(new Listener() {
			public void handleEvent(Event event) {
				handleRestoreDefaults();
			}
		});

		// Listen for allocate like
		mainPage.addAllocateLikeListener(new Listener() {
			public void handleEvent(Event event) {
				mainPage.handleAllocateLike();
			}
		});
	}

	/**
	 * Returns whether this is the first time this maintenance operation has been opened.
	 * 
	 * @return boolean whether this is the first time the Allocate Dataset wizard is being opened
	 */
	public boolean isFirstTimeAllocation() {
		String userDSN = getModel().getUserDSN();
		// A null or empty user DSN means no earlier values were saved, so this counts as the first
		// allocation.
		if (userDSN == null || userDSN.length() == 0)
			return true;

		// If last DSN has a value, this is not the first time
		return false;
	}

	/**
	 * Called when restore defaults is pressed in the wizard
	 */
	public void handleRestoreDefaults() {
		// get name and type from old model for setting in new model
		AllocateDatasetModel oldModel = mainPage.getModel();
		// These defaults apply only when no model exists. An existing model may still return null
		// for either value.
		String oldDsn = "";
		String oldType = "";
		if (oldModel != null) {
			oldDsn = oldModel.getUserDSN();
			oldType = oldModel.getDsType();
		}

		// create new model with default values
		AllocateDatasetModel newModel = new AllocateDatasetModel();
		// The new model is installed on the wrapper first, then given the old name and type. Every
		// other field reverts to its default.
		m_modelWrapper.setValue(newModel);

		// set old data set name and type
		newModel.setUserDSN(oldDsn);
		newModel.setDsType(oldType);

		// force the page to repaint
		mainPage.handleRestoreDefaults();
	}

	/**
	 * Performs the work of the wizard.
	 * 
	 * @return whether the method succeeded.
	 */
	@Override
	public boolean doFinish() {
		// A failed validation returns false before the page is disabled, so the user can correct
		// the input.
		boolean successful = false;

		// perform validation
		if (!validatePage(mainPage))
			return successful;

		// disable page until done
		mainPage.setPageComplete(false);

		// get model properties
		AllocateDatasetModel model = getModel();
		Properties properties = model.toProperties();
		try {
			// get hostURI
			IHostURI hostURI = getHostValue().getHostURI();

			// call hrm allocateResourceOnHost() API
			IHostServicesResponse response = HostResourceManagerEx.getInstance().allocateResourceOnHost(
				hostURI, m_providerName, model.getUserDSN(), properties);

			// check for empty response
			if (response != null) {
				// A null response still counts as success below, but no message is shown, no tree
				// node is refreshed and no widget values are saved.
				String message = response.getMessage();

				// print response message to console view
				Console.getInstance().showMessage(logger, message);

				// show message dialog to user
				MessageDialogs.getInstance().showMessage(message, getWindowTitle(), ElnetecImages.HOSTEXPLORER_ICON);

				// refresh affected tree nodes
				refreshTree(hostURI, response.getHostResourceToken());

				// save the current values to be retrieved when wizard opens again
				// (instead of using defaults)
				mainPage.saveWidgetValues();
			}

			// success
			successful = true;
		} catch (HostServicesException e) {			
			// The HostServicesException handler comes first, so host errors get their dedicated
			// dialog. Any other failure falls through to the generic handler.
			MessageDialogs.getInstance().showHostServicesException(
				logger, e, getWindowTitle(), ElnetecImages.HOSTEXPLORER_ICON);

			// Set our error message for when the wizard is re-opened this time
			mainPage.setErrorMessage(HostExplorerMessages.allocate_dialog_msg_generic_fail);
		} catch (Exception e) {			
			MessageDialogs.getInstance().showException(
				logger, e, getWindowTitle(), ElnetecImages.HOSTEXPLORER_ICON);

			// Set our error message for when the wizard is re-opened this time
			mainPage.setErrorMessage(HostExplorerMessages.allocate_dialog_msg_generic_fail);
		} finally {
			mainPage.setPageComplete(true);
		}

		return successful;
	}

	/**
	 * Refreshes the tree nodes affected by the allocation.
	 * 
	 * @see HostExplorerManager#getHostResourceNode(IHostURI, IHostResourceURI)
	 */
	public void refreshTree(IHostURI hostUri, IHostResourceToken hostResourceToken) {
		IHostResourceEx hostResource;
		// If the resource lookup or the GDG URI creation fails, the catch falls back to refreshing
		// by the token's resource name.
		try {
			// get the allocated host resource (same name as token, except for GDG)
			hostResource = HostResourceManagerEx.getInstance().getHostResource(hostResourceToken, false);
			
			// GDG Dataset?
			String gdgName = hostResource.getProperty("GdgName");
			// A GDG generation is refreshed through its parent GDG node, not through the allocated
			// name.
			if (StringUtils.isNotEmpty(gdgName)) {
				// refresh the parent GDG in the main dataset node
				IHostResourceURI gdgResourceUri = HostResourceURI.createInstanceForDataset(gdgName);
				HostServiceHostResourceNode gdgResourceNode =
					HostExplorerManager.getManager().getHostResourceNode(hostUri, gdgResourceUri);
				// The GDG node may not be in the tree, and then nothing is refreshed.
				if (gdgResourceNode != null)
					gdgResourceNode.refresh(true);

			} // normal Dataset or PDS?
			else {
				refreshTree(hostUri, hostResourceToken.getHostResourceURI().getResourceName());
			}
		} catch (HostServicesException | URISyntaxException e) {
			// could not get the GDG name,
			// refresh the allocated dataset instead
			refreshTree(hostUri, hostResourceToken.getHostResourceURI().getResourceName());
		} 
	}

	/**
	 * Returns the model associated with this wizard.
	 */
	@Override
	public AllocateDatasetModel getModel() {
		// The cast relies on the wrapper holding an AllocateDatasetModel, which addPages and
		// handleRestoreDefaults always install.
		return (AllocateDatasetModel) super.getModel();
	}

	@Override
	protected ResourceType getResourceType()
	{
		return ResourceType.DATASET;		
	}
}
