/*
 * Handles the lock and unlock commands for selected explorer tree nodes. The command's display
 * name chooses the action: if it equals the unlock title, ignoring case, the stored action name
 * becomes unlock, and otherwise the field keeps its current value. The selection is then split
 * into groups by host URI. One lock/unlock dialog opens per host, listing that host's selected
 * nodes wrapped as action resource nodes.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.DDIOLockUnlockDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class HostExplorerDDIOLockUnlockHandler extends AbstractHandler
{
    /**
     * Public identifier string for the lock command.
     */
    public static final String COMMAND_ID_LOCK = "com.elnetec.frameworks.hostservices.hostexplorer.commands.lockCommand"; //$NON-NLS-1$
    /**
     * Public identifier string for the unlock command.
     */
    public static final String COMMAND_ID_UNLOCK = "com.elnetec.frameworks.hostservices.hostexplorer.commands.unlockCommand"; //$NON-NLS-1$
    /**
     * Action name handed to each dialog; it starts as the lock title and is changed only when the
     * command name matches the unlock title.
     */
    private String m_actionTypeName = HostExplorerMessages.title_lock;

    public Object execute(ExecutionEvent event) throws ExecutionException
    {        
        try
        {
            // getName can throw NotDefinedException; that case is ignored and the current action
            // name is kept.
            String command = event.getCommand().getName();

            if (command.equalsIgnoreCase(HostExplorerMessages.title_unlock))
            {
                m_actionTypeName = HostExplorerMessages.title_unlock;
            }
        }
        catch (NotDefinedException e)
        {
        }

        // The cast assumes a structured selection.
        IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);

        if (selection != null) 
        {           
            // Works on a copy of the selection so that grouped elements can be removed without
            // touching the selection itself.
            ArrayList<Object> resourceList = new ArrayList<Object>(selection.toList());
            List<IHostExplorerTreeNode> removeList = new ArrayList<IHostExplorerTreeNode>(resourceList.size());
            List<ActionResourceNode> actionNodeList = new ArrayList<ActionResourceNode>(resourceList.size());
            
            // Each pass gathers one host's nodes, and the loop ends once every element has been
            // grouped. Example: A on h1, B on h2, C on h1 gives a first pass with A and C and a
            // second pass with B, so two dialogs open.
            while(resourceList.size() > 0)
            {
                removeList.clear();
                actionNodeList.clear();
                // The first remaining element decides which host this pass collects; every
                // selected element must be an IHostExplorerTreeNode or the cast fails.
                IHostURI hostURI = ((IHostExplorerTreeNode)resourceList.get(0)).getHost().getHostURI();
                
                for (Object obj : resourceList) 
                {
                    IHostExplorerTreeNode selectedNode = (IHostExplorerTreeNode) obj;
                    
                    if(hostURI.equals(selectedNode.getHost().getHostURI()))
                    {
                        removeList.add(selectedNode);
                        actionNodeList.add(new ActionResourceNode(selectedNode));
                    }
                }
                
                // Removing the grouped nodes shrinks the list so that the next pass moves on to
                // another host.
                resourceList.removeAll(removeList);

                if(!actionNodeList.isEmpty())
                {
                    // The host comes from the first grouped node; every node in the group shares
                    // its URI.
                    IHostEx host = removeList.get(0).getHost();
                    DDIOLockUnlockDialog dialog = new DDIOLockUnlockDialog(host.getHostURI(), actionNodeList, m_actionTypeName);

                    // Dialogs open one after another, one per host group.
                    dialog.open();
                }
            }
        }

        return null;
    }
}
