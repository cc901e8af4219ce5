/*
 * Handles the check-out command for the first selected element when it is a
 * HostServiceHostResourceNode. The node must sit two levels below a category node whose type
 * equals "categoryEndevor", ignoring case. In that case it opens EndevorCheckoutDialog with the
 * member name and the node, and shows a success message when the dialog reports success. Any
 * exception, including a wrong tree shape, is shown in an error dialog.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.EndevorCheckoutDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class HostExplorerCheckoutResourceHandler extends AbstractHandler
{

    private static HostServicesLogger logger = new HostServicesLogger(HostExplorerCheckoutResourceHandler.class);

    public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.checkoutResourceCommand";

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
        if (selection != null)
        {
            Object element = selection.getFirstElement();
            if (element instanceof HostServiceHostResourceNode)
            {
                HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) element;
                try
                {
                    // The cast assumes the grandparent is a category node. A grandparent of
                    // another type throws ClassCastException, and a missing parent throws
                    // NullPointerException; both reach the catch below and are shown as errors.
                    HostServiceCategoryNode categoryNode = (HostServiceCategoryNode) resourceNode.getParent().getParent();
                    // For any other category type nothing happens and no message is shown.
                    if (categoryNode.getType().equalsIgnoreCase("categoryEndevor"))
                    {
                        // As for check-in, the member is the part of the node name before the
                        // first space, so "PROG1 extra" gives "PROG1".
                        String[] data = resourceNode.getName().split(" ");
                        String member = data[0];

                        EndevorCheckoutDialog dialog = new EndevorCheckoutDialog();
                        dialog.setMember(member);
                        dialog.setResource(resourceNode);
                        // Success is read from the dialog afterwards; the value returned by open
                        // is not used.
                        dialog.open();

                        if (dialog.isSuccessful())
                        {
                            MessageDialogs.getInstance().showMessage(HostExplorerMessages.endevor_checkout_successful, HostExplorerMessages.endevor_checkout_title,
                                    ElnetecImages.HOSTEXPLORER_ICON);
                        }
                    }
                }
                catch (Exception e)
                {
                    // Catches every exception, so failures are reported in a dialog and the
                    // command still returns null.
                    MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.endevor_checkout_title, ElnetecImages.HOSTEXPLORER_ICON);
                }
            }
        }
        return null;
    }
}
