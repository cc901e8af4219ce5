/*
 * Command handler that opens the dataset allocation wizard for a selected category node. It
 * resolves the node's host URI to a host through HostManagerEx and tries to connect. Only when
 * connect returns true does it build an AllocateDatasetWizard from that URI and the node's
 * provider name, and show it in an ElnetecWizardDialog over the active shell.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.AllocateDatasetWizard;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecWizardDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for allocating a dataset.
 */
public class HostExplorerAllocateDatasetHandler extends AbstractHandler
{
    /**
     * This handler's command ID.
     */
    public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.allocateDatasetCommand"; //$NON-NLS-1$

    /**
     * The constructor.
     */
    public HostExplorerAllocateDatasetHandler()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        //get the selection
        IStructuredSelection ss = (IStructuredSelection)HandlerUtil.getCurrentSelection(event);
        if(null != ss)
        {
            Object obj = ss.getFirstElement();

            //check to see if we operate the command on a category node
            if(obj instanceof HostServiceCategoryNode)
            {
                HostServiceCategoryNode categoryNode = (HostServiceCategoryNode)obj;

                IHostURI hostURI = categoryNode.getHostURI();
                // Starts false so the wizard stays closed unless the connect call succeeds.
                boolean hostConnected = false;
                IHostEx host = null;
                try
                {
                    // A HostServicesException from either the lookup or the connect is caught
                    // below and counted as not connected, so the command then does nothing and
                    // shows no error.
                    host = HostManagerEx.getInstance().getHost(hostURI);
                    hostConnected = host.connect();
                }
                catch(HostServicesException e)
                {
                    hostConnected = false;
                }

                // When connect returns false or throws, the command ends without opening the
                // wizard.
                if(hostConnected)
                {
                	AllocateDatasetWizard wizard = new AllocateDatasetWizard(hostURI, categoryNode.getProviderName());

                    //Instantiates the wizard container with the wizard and opens it
                    WizardDialog wizardDialog = new ElnetecWizardDialog(HandlerUtil.getActiveShell(event), wizard);
                    // Turning help off hides the dialog's help button.
                    wizardDialog.setHelpAvailable(false);
                    // The return code of open() is not used, so a finish and a cancel are handled
                    // the same way here.
                    wizardDialog.open();
                }
            }
        }

        // The handler returns null whether or not the wizard was shown.
        return null;
    }
}
