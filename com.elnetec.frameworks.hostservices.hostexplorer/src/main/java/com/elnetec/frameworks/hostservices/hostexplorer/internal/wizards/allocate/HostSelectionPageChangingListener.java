/*
 * Blocks wizard navigation into an allocation page until the wizard's current host is usable. On
 * each page change toward an AbstractAllocateDatasetWizardPage, it asks the owning
 * AbstractAllocateDatasetWizard for its host and runs checkHostConnection. A non-empty result
 * cancels the move and shows that message in a dialog. The checks run in sequence: the host is
 * present, then either a connect or a version check, then the API level that allocation needs.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.common.utilities.TopazWorkbenchVersion;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.wizard.IWizard;

public class HostSelectionPageChangingListener implements IPageChangingListener
{
    /**
     * The empty string marks success inside checkHostConnection. checkCompatibility uses null for
     * the same meaning, and StringUtils.isNotEmpty treats both as no error.
     */
    private static final String NO_ERROR = ""; //$NON-NLS-1$
    private HostSelectionWizardPage m_hostSelectionWizardPage = null;

    public HostSelectionPageChangingListener(HostSelectionWizardPage hostSelectionWizardPage)
    {
        m_hostSelectionWizardPage = hostSelectionWizardPage;
    }

    @Override
    public void handlePageChanging(PageChangingEvent pageChangingEvent)
    {
        if (m_hostSelectionWizardPage != null)
        {
            // Navigation is allowed by default, and only a failed check below clears doit. Moves
            // to other page types pass unchecked.
            pageChangingEvent.doit = true;

            Object targetPage = pageChangingEvent.getTargetPage();
            if (targetPage instanceof AbstractAllocateDatasetWizardPage)
            {
                IWizard wizard = m_hostSelectionWizardPage.getWizard();
                if (wizard instanceof AbstractAllocateDatasetWizard)
                {
                    AbstractAllocateDatasetWizard allocateDatasetWizard = (AbstractAllocateDatasetWizard) wizard;
                    IZOSHostEx host = allocateDatasetWizard.getHostValue();
                    String errorMessage = checkHostConnection(host);

                    if (StringUtils.isNotEmpty(errorMessage))
                    {
                        pageChangingEvent.doit = false;
                        MessageDialogs.getInstance().showMessage(errorMessage,
                                HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
                    }
                }
            }
        }
    }
    
    protected String checkHostConnection(IZOSHostEx host)
    {
        // Starts with the failure message, and each stage replaces it only when it succeeds.
        // Example: the host is set but disconnected and connect returns false, so the
        // login-failure text is returned; a thrown exception gives the same text. A null host
        // returns the invalid-host text.
        String returnCode = HostExplorerMessages.vsam_allocate_msg_host_invalid;
        
        if (host != null)
        {
            if (!host.isConnected())
            {
                returnCode = HostExplorerMessages.vsam_allocate_msg_host_login_fail;
                // try and connect to the host
                boolean connected = false;

                try
                {
                    connected = host.connect();
                    if (connected)
                    {
                        returnCode = NO_ERROR;
                    }
                } catch (HostServicesException e)
                {
                }
            }
            else
            {
                // A host that was already connected gets a version check instead. A host connected
                // just above skips it and goes straight to the API check.
                returnCode = HostExplorerMessages.vsam_allocate_msg_host_incompatible_version;
                try
                {
                    host.checkVersionCompatibility();
                    
                    returnCode = NO_ERROR;
                } catch (Exception e1)
                {
                }
            }
            
            // The API-level check runs only after the earlier stages pass, and its result, null
            // when compatible, replaces NO_ERROR.
            if (returnCode.equals(NO_ERROR))
            {
                returnCode = checkCompatibility(host);
            }
        }
        
        return returnCode;
    }

    protected String checkCompatibility(IZOSHostEx host)
    {
        String errorMessage = null;

        // The host's API version alone decides whether VSAM allocation is supported. Only when it
        // is not does the code build a localized warning with details.
        String cssApiVersion = host.getCSSAPIVersion();

        boolean compatible = HostServicesVersion.isVSAMAllocationSupported(cssApiVersion);
        if (!compatible)
        {
            String hostName = host.getHostName();
            String workbenchProduct = "Topaz Workbench"; //$NON-NLS-1$
            String cssProductVersion = host.getProperty("HostProductVersion"); //$NON-NLS-1$ 
            int port = host.getPort();
            // The arguments are positional and fill the message template in this order; the port
            // is passed as text.
            String[] detailArgs =
                    {
                            cssProductVersion,
                            workbenchProduct,
                            TopazWorkbenchVersion.getVersion(),
                            hostName,
                            String.valueOf(port),
                            cssApiVersion,
                            "XZ 19.03.01" }; //$NON-NLS-1$
            HostServicesMessage detailMsg = HostServicesObjectFactory.createHostServicesWarningMessage(
                    "hostservices_incompatible_css_api_details", detailArgs); //$NON-NLS-1$
            errorMessage = HostServicesCoreUtilities.getLocalizedMessage(detailMsg);

        }

        return errorMessage;
    }
}
