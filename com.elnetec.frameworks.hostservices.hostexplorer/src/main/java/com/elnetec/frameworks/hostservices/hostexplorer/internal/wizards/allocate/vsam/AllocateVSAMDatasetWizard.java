/*
 * Collects VSAM or IAM cluster allocation settings on two wizard pages that share one
 * AllocateVSAMModel held in m_modelWrapper, then asks the host to allocate the cluster. addPages
 * must run before createPageControls, because it creates the basic and extended pages whose
 * restore-defaults and allocate-like listeners are wired there. Both handlers replace the shared
 * model and then push values back into both pages. doFinish validates the basic page and then the
 * extended page, turns the model into properties, and reports the host response or error.
 * getResourceType picks IAM or VSAM from markers in the model's name and class fields.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.DatasetTypeToggleToolBar;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.DatasetResourceSelectionDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizard;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.model.AllocateVSAMModel;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.ResourceType;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * 
 * Allocate VSAM dataset wizard.
 * 
 */
public class AllocateVSAMDatasetWizard extends AbstractAllocateDatasetWizard
{
    /**
     * Passed to Console and MessageDialogs so that every message and exception shown by this
     * wizard is logged under this class.
     */
    private static final HostServicesLogger logger = new HostServicesLogger(AllocateVSAMDatasetWizard.class);

    public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam";
    public static final String PAGE_NAME = "allocateVSAMWizard";

    /**
     * Both pages are created in addPages and are null before it; the listeners, handlers and
     * doFinish dereference them without checks.
     */
    private AllocateVSAMBasicWizardPage basicPage;
    private AllocateVSAMExtendedWizardPage extendedPage;

    /**
     * Default constructor.
     */
    public AllocateVSAMDatasetWizard()
    {
        // Without a host or provider, the user must pick the host, so selection is enabled; the
        // flag is set before addPages hands it to both pages.
        this(null, null);
        m_allowHostSelection = true;
    }

    /**
     * Constructor.
     */
    public AllocateVSAMDatasetWizard(IHostURI hostURI, String providerName)
    {
        this(hostURI, providerName, null);
    }

    /**
     * Constructor.
     */
    public AllocateVSAMDatasetWizard(IHostURI hostURI,
                                     String providerName,
                                     Properties modelProperties)
    {
        super(hostURI, providerName, modelProperties);

        setWindowTitle(HostExplorerMessages.vsam_allocate_wizard_title);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizard
     * #addPages()
     */
    @Override
    public void addPages()
    {
        super.addPages();

        // Replaces whatever model the superclass installed, so getModel returns an
        // AllocateVSAMModel that both pages share.
        m_modelWrapper.setValue(new AllocateVSAMModel());

        basicPage = new AllocateVSAMBasicWizardPage(m_allowHostSelection);
        addPage(basicPage);

        extendedPage = new AllocateVSAMExtendedWizardPage(m_allowHostSelection);
        addPage(extendedPage);
    }

    @Override
    public void createPageControls(Composite pageContainer)
    {
        super.createPageControls(pageContainer);

        // Listeners are attached only after the superclass has built the page controls, and they
        // route button events back into this wizard's handlers.
        basicPage.addRestoreDefaultsListener(new Listener() {
			@Override
			public void handleEvent(Event event) {
				handleRestoreDefaults();
			}
		});
        
        basicPage.addAllocateLikeListener(new Listener() {
			@Override
			public void handleEvent(Event event) {
				handleAllocateLike();
			}
		});
    }

    /**
     * Returns <code>true</code> if first time allocation.
     * 
     * @return <code>true</code> if first time allocation.
     */
    public boolean isFirstTimeAllocation()
    {
        // A null or empty cluster name counts as a first allocation, for example a new model from
        // addPages or allocate-like.
        String clusterName = getModel().getClusterName();
        if (clusterName == null || clusterName.length() == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Handles a restore defaults button selection event.
     */
    public void handleRestoreDefaults()
    {
        // Empty defaults are used when there is no model; otherwise only the cluster name and type
        // survive the reset.
        String oldClusterName = "";
        String oldClusterType = "";
        AllocateVSAMModel oldModel = getModel();
        if (oldModel != null)
        {
        	oldClusterName = oldModel.getClusterName();
        	oldClusterType = oldModel.getClusterType();        	
        }
        AllocateVSAMModel newModel = new AllocateVSAMModel();
        // The new model goes into the wrapper before the pages restore, so getModel already
        // returns it while they run.
        m_modelWrapper.setValue(newModel);
        newModel.setClusterName(oldClusterName);
        newModel.setClusterType(oldClusterType);
        basicPage.handleRestoreDefaults();
        extendedPage.handleRestoreDefaults();
    }
    
    /**
     * Handles an allocate like button selection event.
     */
    public void handleAllocateLike() 
    {
        // The selection dialog is limited to the wizard's current host, and the OR of the two
        // toggle flags offers VSAM and IAM datasets together.
        List<IZOSHostEx> hostList = new ArrayList<IZOSHostEx>();
        hostList.add(getHostValue());
        DatasetResourceSelectionDialog dialog = new DatasetResourceSelectionDialog(hostList,
                                                                                   DatasetTypeToggleToolBar.VSAM | DatasetTypeToggleToolBar.IAM);
        if (dialog.open() == Window.OK)
        {
            List<IHostResourceEx> datasets = dialog.getSelectedResources();
            if (CollectionUtils.isNotEmpty(datasets))
            {
            	// Each selected dataset installs a new model and refills both pages, so with
            	// several selections the last one read successfully wins. A failure on one dataset
            	// shows a dialog and continues with the next.
            	for (IHostResourceEx dataset : datasets) 
                {
                    try 
                    {
        				Properties datasetProperties = dataset.retrieveProperties(true);        				
        				// A null property set leaves the model and pages untouched for this
        				// dataset.
        				if (datasetProperties != null)
        				{       					
        					Properties modelProperties = new Properties();
							Enumeration<?> properyNames = datasetProperties.propertyNames();
        					while (properyNames.hasMoreElements())
        					{
        					    String name = (String) properyNames.nextElement();
        					    String value = datasetProperties.getProperty(name);
        					    
        					    // Values arrive URI-encoded and are decoded to their special
        					    // characters; a value that is null after decoding is dropped.
        					    value = HostServicesCoreUtilities.fromURIencodingToSpecialChar(value);
        					    
        					    if (value != null)
        					    {
            					    // The source cluster name is swapped for the text now in the
            					    // basic page's cluster name field, so attributes are copied
            					    // while the new name is kept.
            					    if (StringUtils.equals(name, "clustname")) 
            					    {
            					        modelProperties.put(name, basicPage.getClusterNameText().getText());
            					    }
            					    else
            					    {
                					    modelProperties.put(name, value);
            					    }        					        
        					    }
        					}
        					// A fresh model is installed so that nothing from earlier edits mixes
        					// with the copied properties.
        					m_modelWrapper.setValue(new AllocateVSAMModel());
        					basicPage.handleAllocateLike(modelProperties);
        					extendedPage.handleAllocateLike(modelProperties);
                            
        				}
    				} 
					catch (HostServicesException e) 
					{
						MessageDialogs.getInstance().showHostServicesException(logger, e, getWindowTitle(),
								ElnetecImages.HOSTEXPLORER_ICON);
					}
					catch (Exception e)
					{
						MessageDialogs.getInstance().showException(logger, e, getWindowTitle(),
								ElnetecImages.HOSTEXPLORER_ICON);
					}
                }
            }            
        }
    }
    
    /**
     * Validates wizard page.
     * 
     * @param page
     *            the wizard page to validate
     * 
     * @return <code>true</code> if page validation is successful
     */
    public boolean validatePage(AllocateVSAMWizardPage page)
    {
        // An invalid page is brought to the front and the buttons refreshed, so the user sees the
        // failing page instead of a silent refusal.
        boolean result = page.isPageValid();
        if (!result)
        {
            getContainer().showPage(page);
            getContainer().updateButtons();
        }
        return result;
    }

    @Override
    public boolean doFinish()
    {
        // Pages are checked in order, basic first, and finishing stops at the first invalid page.
        if (!validatePage(basicPage))
        {
            return false;
        }
        if (!validatePage(extendedPage))
        {
            return false;
        }

        boolean successful = false;

        AllocateVSAMModel model = getModel();
        // The host's user name is used only when the model has no user ID yet.
        if (model.getCurrentUserID() == null) 
        {
            model.setCurrentUserID(m_wrappedHost.getHost().getUserName());
        }
        Properties properties = model.toProperties();
        IHostURI hostURI = getHostValue().getHostURI();
        try
        {
            String clusterName = model.getClusterName();
            // The cluster name is passed both as the resource name and, through toProperties,
            // inside the property set.
            IHostServicesResponse response = HostResourceManagerEx.getInstance()
                                                                  .allocateResourceOnHost(hostURI,
                                                                                          m_providerName,
                                                                                          clusterName,
                                                                                          properties);
            // A null response skips the message, tree refresh and saving of widget values, yet the
            // wizard still reports success.
            if (response != null)
            {
                String message = response.getMessage();
                Console.getInstance().showMessage(logger, message);
                MessageDialogs.getInstance().showMessage(message,  getWindowTitle(), ElnetecImages.HOSTEXPLORER_ICON);
                refreshTree(hostURI, clusterName);
                // Widget values are saved only after the host answers, so a failed allocation
                // leaves the stored values unchanged.
                basicPage.saveWidgetValues();
                extendedPage.saveWidgetValues();
            }
            successful = true;
        }
        catch (HostServicesException hse)
        {
            int rc = hse.getReturnCode();
            // Return code 883 is reported through the generated job output; every other return
            // code gets the standard exception dialog, and the wizard stays open.
            if (rc == 883)
            {
                showJESOutput(hse, hostURI);
            }
            else
            {
                MessageDialogs.getInstance().showHostServicesException(logger, hse, getWindowTitle(),
                        ElnetecImages.HOSTEXPLORER_ICON);
            }
        }
        catch (Exception e)
        {
            MessageDialogs.getInstance().showException(logger, e, getWindowTitle(), ElnetecImages.HOSTEXPLORER_ICON);
        }
        return successful;
    }

    /**
     * display the JES error message
     * 
     * @param hse
     */
    private void showJESOutput(HostServicesException hse, IHostURI hostURI)
    {
        // The arguments are read in fixed positions as job name, job ID, JES DD name and dataset
        // ID; an empty array shows nothing.
        String[] outputLoc = hse.getMessageArgs();

        if (outputLoc.length > 0)
        {
            String jobName, jobID, jesDD, dsID;
            jobName = outputLoc[0];
            jobID = outputLoc[1];
            jesDD = outputLoc[2];
            dsID = outputLoc[3];

            // The console receives the message key, while the output dialog gets the localized
            // text for the same key.
            Console.getInstance().showError(logger, "hostservices_vsamcreatehandler_msg_create_error", null);

            String errorMsg = HostServicesMessages.getInstance()
                                                  .getLocalizedMessage("hostservices_vsamcreatehandler_msg_create_error",
                                                                       null);
            HostExplorerUtilities.displayGeneratedOutput(errorMsg, jobName, jobID, jesDD, dsID, hostURI, false,
                    getWindowTitle(), ElnetecImages.HOSTEXPLORER_ICON);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizard
     * #getModel()
     */
    @Override
    public AllocateVSAMModel getModel()
    {
        // The cast holds for every model this class installs, since each is an AllocateVSAMModel.
        return (AllocateVSAMModel) super.getModel();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizard
     * #getResourceType()
     */
    @Override
    protected ResourceType getResourceType()
    {
        // VSAM is the default; "$IAM" anywhere in the cluster name, owner ID, data class or
        // storage class selects IAM. For example, cluster PROD.$IAM.DATA gives IAM, and null
        // fields simply fail the check.
        ResourceType resType = ResourceType.VSAM;
        AllocateVSAMModel model = getModel();
        if (StringUtils.contains(model.getClusterName(), "$IAM")
                || StringUtils.contains(model.getOwnerId(), "$IAM")
                || StringUtils.contains(model.getDataClass(), "$IAM")
                || StringUtils.contains(model.getStorageClass(), "$IAM"))
        {
            resType = ResourceType.IAM;
        }
        return resType;
    }

}
