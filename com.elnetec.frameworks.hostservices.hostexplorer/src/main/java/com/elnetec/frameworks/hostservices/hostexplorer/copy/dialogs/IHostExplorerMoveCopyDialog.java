package com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Properties;

/**
 * Host Explorer Move/Copy dialog interface.
 */
public interface IHostExplorerMoveCopyDialog
{
    /**
     * Enum representing the action type initiating the move/copy dialog
     */
    static enum ActionType
    {
        /**
         * Identifies which action opened the dialog. It is passed to initializeDialogSettings
         * together with the source nodes and the target node.
         */
        COPY_ACTION, COPY_TO_HOST_ACTION, MOVE_ACTION
    };

    /**
     * Opens this Move/Copy dialog.
     * 
     * @return the return code
     * 
     * @see org.eclipse.jface.window.Window#open()
     */
    public int open();

    /**
     * Initializes the dialog's settings using the Host Explorer tree node that represents the
     * target
     * 
     * @param selectedNodes
     *            a List of tree nodes that represents the source
     * @param targetNode
     *            the tree node that represents the target
     * @param actionType
     *            the action type initiating the Move/Copy dialog
     * @throws HostServicesException
     *             - on error
     */
    public void initializeDialogSettings(List<IHostExplorerTreeNode> selectedNodes,
                                         IHostExplorerTreeNode targetNode,
                                         ActionType actionType)
        throws HostServicesException;

    /**
     * Initializes the dialog's settings with the given Properties
     * 
     * @param properties
     *            a Properties object with the key/value pair strings with property values
     * @throws URISyntaxException
     *             if the syntax is not correct
     */
    public void initializeDialogSettings(Properties properties) throws URISyntaxException;

    /**
     * Determines if the current move/copy parameters are valid
     * 
     * @return if <code>true</code>, current move/copy parameters are valid; otherwise,
     *         <code>false</code>, they are invalid
     */
    public boolean isValidPaste();
}
