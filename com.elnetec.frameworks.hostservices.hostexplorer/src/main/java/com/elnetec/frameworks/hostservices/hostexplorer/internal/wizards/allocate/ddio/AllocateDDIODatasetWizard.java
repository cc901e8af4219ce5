package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ddio;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.PropertiesNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizard;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ddio.model.AllocateDDIOModel;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.ResourceType;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.List;
import java.util.Properties;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Wizard for allocating the DDIO data sets.
 * <p>
 * The wizard wraps a {@link AllocateDDIODatasetWizardPage}. It invokes the host
 * service to perform allocation and reports the result to the user.
 * 
 */
public class AllocateDDIODatasetWizard 
	extends AbstractAllocateDatasetWizard
{
	/**
	 * Shared by all instances; passed to Console and MessageDialogs so messages and errors are
	 * logged against this wizard.
	 */
	private static final HostServicesLogger logger = new HostServicesLogger(AllocateDDIODatasetWizard.class);
	
	/** 
	 * Unique identifier of this wizard. 
	 */
	public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ddio";
	
	/** Wizard page used to specify the DDIO data sets to allocate. */
	private AllocateDDIODatasetWizardPage ddioCreateDatasetsPage;
	
	/** Reference to managed model properties. */
	protected List<PropertiesNode> m_modelProperties;

	/**
	 * Constructs a wizard instance.
	 */
	public AllocateDDIODatasetWizard()
	{
		this(null, null);
		// No host is given here, so the user must be able to choose one. addPages reads this flag
		// when it builds the page, so it has to be set before pages are added.
		m_allowHostSelection = true;
	}
	
	/**
	 * Constructs a wizard instance.
	 * 
	 * @param hostURI		The URI of the host system.
	 * @param providerId	The name of the caller's provider.
	 */
	public AllocateDDIODatasetWizard(IHostURI hostURI, String providerId)
	{
		super(hostURI, providerId);
		
		setWindowTitle(HostExplorerMessages.ddiocreatedialog_msg_set_title);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	@Override
	public void addPages()
	{
		super.addPages();
		
		// The model is installed before the page is built. getModel() casts to AllocateDDIOModel
		// and relies on this.
		m_modelWrapper.setValue(new AllocateDDIOModel());
		
		ddioCreateDatasetsPage = new AllocateDDIODatasetWizardPage(m_allowHostSelection);
		addPage(ddioCreateDatasetsPage);
	}

	// METHODS: Page Handlers
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizard#createPageControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createPageControls(Composite pageContainer) 
	{
		super.createPageControls(pageContainer);
		
		// The page's Restore Defaults button goes through the wizard, so the model is replaced
		// before the page resets its own widgets.
		ddioCreateDatasetsPage.addRestoreDefaultsListener(new Listener () {
			public void handleEvent(Event event) {
				handleRestoreDefaults();
			}
		});
	}
	
	/**
	 * Determines if this is the first time allocation, i.e. no source
	 * data set name has been set in the model.
	 * 
	 */
	public boolean isFirstTimeAllocation() {
		// An empty or null source name counts as first time. The setters trim their input, so a
		// name of only blanks is also empty.
		String sddsn = getModel().getSdDSN();
		if (sddsn != null && sddsn.length() != 0)
			return false;
		return true;
		
	}
	
	/**
	 * Handler that should be called when the Restore Defaults button is pressed.
	 */
	public void handleRestoreDefaults() {
		
		// The two data set names survive a restore and every other field returns to its default.
		// Without a current model, both names become empty.
		AllocateDDIOModel oldModel = getModel();
		String oldDBDsn = "";
		String oldSDDsn = "";
		if (oldModel != null) {
			oldDBDsn = oldModel.getDbDSN();
			oldSDDsn = oldModel.getSdDSN();
		}
		AllocateDDIOModel newModel = new AllocateDDIOModel();
		// The new model goes into the wrapper before the names are copied, so the change events
		// for the names fire on the model that is now current.
		m_modelWrapper.setValue(newModel);
		
		newModel.setDbDSN(oldDBDsn);
		newModel.setSdDSN(oldSDDsn);
		
		// This runs last, when the wrapper already holds the restored model.
		ddioCreateDatasetsPage.handleRestoreDefaults();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizard#doFinish()
	 */
	@Override
	public boolean doFinish()
	{
		// Make sure page contents are valid
		boolean successful = false;
		// Invalid input ends the finish step with false before anything is sent to the host.
		if (!validatePage(ddioCreateDatasetsPage))
			return successful;
		
		// Let user know the operation has been issued
		Console.getInstance().showMessage(logger, "hostservices_ddiocreatehandler_msg_create_issued", null);
		
		AllocateDDIOModel model = getModel();
		// This is a snapshot of the model. The names read back below are the trimmed values held
		// in it.
		Properties properties = model.toProperties();
		IHostEx host = getHostValue();
		
		// Perform create
		try
		{
			IHostServicesResponse response = HostResourceManagerEx.getInstance().createDDIODatasets(host.getHostURI(), m_providerName, properties);
	
			// Operation may return some results upon successful completion
			if (response != null)
			{
				// Inform user
				final String sdName = properties.getProperty("sddsn");
				// These keys must match the ones written by AllocateDDIOModel.toProperties, or the
				// refresh gets a null name.
				final String dbName = properties.getProperty("dbdsn");
				
				String message = response.getMessage();
				Console.getInstance().showMessage(logger, message);
				MessageDialogs.getInstance().showMessage(
						message, 
						getWindowTitle(), 
						ElnetecImages.HOSTEXPLORER_ICON);
				
				// Refresh the tree to show newly created datasets
				refreshTree(host.getHostURI(), sdName);
				// Each data set is refreshed on its own, because the source and database data sets
				// can be in different places in the tree.
				refreshTree(host.getHostURI(), dbName);
				
				// Widget values are saved only after the host has returned a response.
				ddioCreateDatasetsPage.saveWidgetValues();
			}
			
			successful = true;
		}
		catch (Exception e)
		{
			if (e instanceof HostServicesException)
			{
				// Display additional information for known exceptions
				HostServicesException hse = (HostServicesException)e;
				final int rc = hse.getReturnCode();

				// These return codes carry the location of the generated job output
				if (rc == 1652 || rc == 1656)
				{
					String[] outputLoc = hse.getMessageArgs();
					String jobName = null;
					String jobID = null;
					String jesDD = null;
					String dsID = null;

					// With an empty argument array, nothing is shown for these return codes.
					if (outputLoc.length > 0)
					{
						jobName = outputLoc[0];
						jobID   = outputLoc[1];
						jesDD   = outputLoc[2];
						dsID    = outputLoc[3];
						
						Console.getInstance().showError(logger, "hostservices_ddiocreatehandler_msg_create_error", null);
						
						String errorMsg = HostServicesMessages.getInstance().getLocalizedMessage(
								"hostservices_ddiocreatehandler_msg_create_error", null);
						HostExplorerUtilities.displayGeneratedOutput(errorMsg, 
								jobName, jobID, jesDD, dsID, host.getHostURI(), false, 
								getWindowTitle(), ElnetecImages.HOSTEXPLORER_ICON); 							
					}
				}
				else
				{
					MessageDialogs.getInstance().showHostServicesException(
							logger, 
							hse, 
							getWindowTitle(), 
							ElnetecImages.HOSTEXPLORER_ICON);
				}
			}
			else
			{
				// Any other failure, including runtime exceptions, is shown as a generic error.
				// Finish then returns false.
				MessageDialogs.getInstance().showException(
						logger, 
						e, 
						getWindowTitle(), 
						ElnetecImages.HOSTEXPLORER_ICON);
			}
		}
		return successful;
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizard#getModel()
	 */
	@Override
	public AllocateDDIOModel getModel()
	{
		// This cast holds because addPages and handleRestoreDefaults only ever install an
		// AllocateDDIOModel.
		return (AllocateDDIOModel)super.getModel();
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizard#getResourceType()
	 */
	@Override
	protected ResourceType getResourceType()
	{
		return ResourceType.DDIO;
	}
}
