/*
 * Handles the DDIO create command. It takes the first element of the current selection and, when
 * that element is a host category node, looks up the host by the node's URI and connects to it.
 * Only when the connection reports success does it open the allocate DDIO dataset wizard in a
 * dialog on the active shell. A HostServicesException from lookup or connect leaves the wizard
 * unopened, and any other exception is logged instead of being passed back to the command
 * framework.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ddio.AllocateDDIODatasetWizard;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecWizardDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This class is the handler for allocating DDIO datasets.
 * It launches the allocate DDIO dataset wizard.
 * 
 */
public class HostExplorerDDIOCreateHandler extends AbstractHandler
{

    /**
     * Used only by the catch-all in execute to record unexpected failures.
     */
    private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerDDIOCreateHandler.class);
    /**
     * Public identifier string for this handler's command.
     */
    public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.DDIOCreateCommand"; //$NON-NLS-1$

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        try
        {
            // The cast assumes a structured selection; any other selection type raises
            // ClassCastException, which the outer catch logs.
            IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);

            if (selection != null) 
            {
                // Only the first selected element is considered; any further selected elements are
                // ignored.
                Object obj = selection.getFirstElement();

                if (obj instanceof HostServiceCategoryNode)
                {
                    HostServiceCategoryNode hostCategory = (HostServiceCategoryNode)obj;
                    // The same URI is used both to look up the host and to configure the wizard.
                    IHostURI hostURI = hostCategory.getHostURI();
                    IHostEx host = null;
                    // Stays false unless connect returns true, so a failed lookup or refused
                    // connection both skip the wizard.
                    boolean hostConnected = false;
                    
                    try
                    {
                        host = HostManagerEx.getInstance().getHost(hostURI);
                        hostConnected = host.connect();
                    }
                    catch(HostServicesException e)
                    {
                        // A failed lookup or connection is treated as not connected, and nothing
                        // is logged for it.
                        hostConnected = false;
                    }
                    
                    if(hostConnected)
                    {
                        // The wizard is built from the category node's URI and provider name, not
                        // from the connected host object.
                        AllocateDDIODatasetWizard wizard = new AllocateDDIODatasetWizard(hostURI, hostCategory.getProviderName());
                        
                        WizardDialog wizardDialog = new ElnetecWizardDialog(HandlerUtil.getActiveShell(event), wizard);
                        // Hides the help control in the dialog.
                        wizardDialog.setHelpAvailable(false);
                        
                        // Open wizard
                        wizardDialog.open();
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Errors are logged, and execute still returns null to the caller.
            logger.error(e.getMessage(), e);
        }

        return null;
    }
}
