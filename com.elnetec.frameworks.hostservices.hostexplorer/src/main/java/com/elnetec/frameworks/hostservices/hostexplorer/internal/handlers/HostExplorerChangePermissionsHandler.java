/*
 * Handles a command that lets the user view and change the owner, group and other permission
 * strings of the one selected host explorer node. execute gets the resource through
 * getHostResource and fetches its properties. getPermissions turns each of the three permission
 * strings into a 3-bit number for ChangePermissionsDialog. If the user confirms a change,
 * createPermisionsValue turns the numbers back into strings, which are sent with changePermissions
 * before the node and the properties view are refreshed. Host service failures are shown in a
 * message dialog rather than thrown.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.ChangePermissionsDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.Properties;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

public class HostExplorerChangePermissionsHandler extends AbstractHandler
{
    /**
     * Passed to the message dialog so that reported host service failures are also logged under
     * this class.
     */
    private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerChangePermissionsHandler.class);

    public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.changePermissionsCommand";

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
        // The result is null when the selection is empty, holds more than one element or is not a
        // tree node, and in that case the handler does nothing.
        IHostResourceEx hostResource = getHostResource(selection);
        if (hostResource != null)
        {
            try
            {
                Properties resourceProperties = hostResource.retrieveProperties(true);
                // All three keys must be present, or getPermissions throws
                // IllegalArgumentException; only HostServicesException is caught below, so that
                // error leaves execute.
                int ownerPermissions = getPermissions("ZFSOwnerPermissions", resourceProperties);
                int groupPermissions = getPermissions("ZFSGroupPermissions", resourceProperties);
                int otherPermissions = getPermissions("ZFSOtherPermissions", resourceProperties);
                ChangePermissionsDialog dialog = new ChangePermissionsDialog(ownerPermissions, groupPermissions, otherPermissions);
                // Cancelling, or confirming without an actual change, sends nothing to the host
                // and refreshes nothing.
                if (dialog.open() == Window.OK)
                {
                    if (dialog.permissionsChanged())
                    {
                        Properties permissionsProperties = createPermissionsProperties(dialog.getOwnerPermissions(), dialog.getGroupPermissions(), dialog.getOtherPermissions());
                        // The two refreshes run only if this call returns normally; a
                        // HostServicesException skips them and goes straight to the error dialog.
                        hostResource.changePermissions(permissionsProperties);
                        // Refresh the selected node in the view
                        ((IHostExplorerTreeNode) selection.getFirstElement()).refresh(true);
                        // Refresh the properties view
                        HostExplorer.refreshPropertiesView();
                    }
                }
            }
            catch (HostServicesException e)
            {
                // The error is reported in a dialog and the command still returns normally.
                MessageDialogs.getInstance().showHostServicesException(logger, e, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
            }
        }
        return null;
    }

    private Properties createPermissionsProperties(int ownerPermissions, int groupPermissions, int otherPermissions)
    {
        // Writes the same three keys that were read, so the values make the round trip through the
        // dialog unchanged in form.
        Properties permissionsProperties = new Properties();
        permissionsProperties.setProperty("ZFSOwnerPermissions", createPermisionsValue(ownerPermissions));
        permissionsProperties.setProperty("ZFSGroupPermissions", createPermisionsValue(groupPermissions));
        permissionsProperties.setProperty("ZFSOtherPermissions", createPermisionsValue(otherPermissions));
        return permissionsProperties;
    }

    /**
     * Only the low three bits matter, and a '-' fills a gap only before a later set bit. For
     * example, 5 gives "r-x", 6 gives "rw" (no trailing dash), 2 gives "-w", 1 gives "--x" and 0
     * gives an empty string.
     */
    protected String createPermisionsValue(int permissions)
    {
        StringBuilder permissionsBuilder = new StringBuilder();
        // Bits: 4 = read, 2 = write, 1 = execute; a '-' is only written when a later bit is set
        if ((permissions & 4) != 0)
        {
            permissionsBuilder.append('r');
        }
        else
        {
            if ((permissions & (1 | 2)) != 0)
            {
                permissionsBuilder.append('-');
            }
        }
        if ((permissions & 2) != 0)
        {
            permissionsBuilder.append('w');
        }
        else
        {
            if ((permissions & 1) != 0)
            {
                permissionsBuilder.append('-');
            }
        }
        if ((permissions & 1) != 0)
        {
            permissionsBuilder.append('x');
        }
        return permissionsBuilder.toString();
    }

    /**
     * The string is lower-cased and any character other than r, w or x, such as '-', is ignored.
     * Order and repeats do not matter, so "r-x" gives 4|1 = 5, "RW" gives 6 and an empty value
     * gives 0.
     */
    protected int getPermissions(String permissionsKey, Properties resourceProperties)
    {
        String permissions = resourceProperties.getProperty(permissionsKey);
        if (permissions == null)
        {
            throw new IllegalArgumentException(String.format("The resource properties does not contain a property for \'%s.\'", permissionsKey));
        }

        int permissionsInt = 0;
        for (char chr : permissions.toLowerCase().toCharArray())
        {
            if (chr == 'r')
            {
                permissionsInt |= 4;
            }
            else if (chr == 'w')
            {
                permissionsInt |= 2;
            }
            else if (chr == 'x')
            {
                permissionsInt |= 1;
            }
        }
        return permissionsInt;
    }

    private IHostResourceEx getHostResource(IStructuredSelection selection)
    {
        IHostResourceEx hostResource = null;
        // Exactly one selected element is required; a multi-selection yields null even if every
        // element is a node.
        if (selection != null && selection.size() == 1)
        {
            Object selectedItem = selection.getFirstElement();
            if (selectedItem instanceof IHostExplorerTreeNode)
            {
                hostResource = ((IHostExplorerTreeNode) selectedItem).getHostResource();
            }
        }
        return hostResource;
    }
}
