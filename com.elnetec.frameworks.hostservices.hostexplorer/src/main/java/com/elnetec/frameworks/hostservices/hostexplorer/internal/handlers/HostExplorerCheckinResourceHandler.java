/*
 * Handles the check-in command for the first selected element when it is a
 * HostServiceHostResourceNode. It takes a member name from the node's name and hands it, with the
 * node, to EndevorCheckinDialog. A success message is shown only when the dialog reports success
 * afterwards. Any exception raised along the way is shown in an error dialog instead of being
 * thrown.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.EndevorCheckinDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class HostExplorerCheckinResourceHandler extends AbstractHandler
{

    private static HostServicesLogger logger = new HostServicesLogger(HostExplorerCheckinResourceHandler.class);

    public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.checkinResourceCommand";

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
        // Only the first element is used; any further selected elements are ignored, and a first
        // element of another type does nothing.
        if (selection != null)
        {
            Object element = selection.getFirstElement();
            if (element instanceof HostServiceHostResourceNode)
            {
                HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) element;
                try
                {
                    // The member is the text before the first space of the node name, so "PROG1
                    // extra" gives "PROG1"; a name without spaces is used whole.
                    String[] data = resourceNode.getName().split(" ");
                    String member = data[0];

                    EndevorCheckinDialog dialog = new EndevorCheckinDialog();
                    dialog.setMember(member);
                    dialog.setResource(resourceNode);
                    // The return code of open is ignored; the outcome is judged only by
                    // isSuccessful after the dialog closes.
                    dialog.open();

                    if (dialog.isSuccessful())
                    {
                        MessageDialogs.getInstance().showMessage(HostExplorerMessages.endevor_checkin_successful, HostExplorerMessages.endevor_checkin_title,
                                ElnetecImages.HOSTEXPLORER_ICON);
                    }
                }
                catch (Exception e)
                {
                    // Catches every exception, including runtime ones, so a failure never escapes
                    // the handler.
                    MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.endevor_checkin_title, ElnetecImages.HOSTEXPLORER_ICON);
                }
            }
        }
        return null;
    }
}
