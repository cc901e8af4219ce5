/*
 * Builds and caches the host nodes shown under one server entry of the host explorer tree.
 * getChildren triggers a synchronized, lazy rebuild that reads a comma-separated host type filter
 * from the plug-in preference store, asks HostManagerEx for the matching hosts, and turns each
 * host URI into a child node through HostExplorerManager. Messages returned with the hosts are
 * shown as error dialogs, and hosts that vanished since the last rebuild are detached and deleted
 * from the manager. The rebuild runs only while the refresh flag is set or no child list exists
 * yet.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.model;

import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IMessageEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.ibm.icu.util.StringTokenizer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.preference.IPreferenceStore;

public class HostServiceServerNode extends HostExplorerTreeNode
{
    public HostServiceServerNode(IServerURI serverURI)
    {
        // Uses the server name URI string as the node label.
        this(serverURI.getServerNameURIAsString());
    }
    
    public HostServiceServerNode(String name)
    {
        super(null, null);
        m_name = name;
        // The flag starts set so the first getChildren call loads the host list.
        m_needsRefresh = true;
    }
    
    /**
     * Return all the children of this node
     */
    @Override
    public List<IHostExplorerTreeNode> getChildren()
    {
        // The default path shows the no-hosts dialog whenever the list comes back empty.
        return getChildren(true);
    }
    
    public List<IHostExplorerTreeNode> getChildren(boolean bDisplayNoHost)
    {
        getChildrenNodes();
        // A null list and an empty list both count as no hosts, and the dialog appears on every
        // such call; the list itself is returned either way.
        if ((m_children==null || m_children.size()==0) && bDisplayNoHost)
        {
            String warnMessage = null; 
            warnMessage = HostExplorerMessages.no_local_hosts;
            MessageDialogs.getInstance().showMessage(warnMessage, 
                    HostExplorerMessages.host_explorer_dialog_title,
                    ElnetecImages.HOSTEXPLORER_ICON);    
        }
        return m_children;
    }
    
    /**
     * Lazy load the children nodes for this node
     */
    private synchronized void getChildrenNodes()
    {
        if (m_needsRefresh || m_children==null)
        {
            // Kept so the catch block can restore it and so hosts missing from the rebuilt list
            // can be found afterwards.
            List<IHostExplorerTreeNode> originalChildren = m_children;
            try
            {
                
                // get the list of host names within this server node
                IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
                String filter = store.getString("com.elnetec.hostprefs.hostfilter");
                // An empty stored value falls back to the preference default.
                if(filter == null || filter.length() == 0)
                    filter = store.getDefaultString("com.elnetec.hostprefs.hostfilter");
                Set<String> hostTypeFilters = new HashSet<String>();
                if(filter != null && filter != null && filter.length() != 0)
                {
                    // Example: "typeA, typeB" yields the set {"typeA", "typeB"} after trimming; an
                    // empty filter leaves the set empty when it is passed to getHosts.
                    StringTokenizer tokenizer = new StringTokenizer(filter, ",");
                    while(tokenizer.hasMoreTokens())
                    {
                        hostTypeFilters.add(tokenizer.nextToken().trim());
                    }
                }

                // A new list is built rather than editing the old one, so the old list stays
                // intact for the removal check below.
                m_children = new ArrayList<IHostExplorerTreeNode>();
                IHostResponseEx getHostResponse = HostManagerEx.getInstance().getHosts(hostTypeFilters);
                List<IHostEx> hostList = getHostResponse.getHostList();
                for (IHostEx host : hostList)
                {
                    HostServiceHostNode  hostNode = HostExplorerManager.getManager().createHostNode(this, host.getHostURI());
                    // Hosts for which the manager returns no node are skipped.
                    if (hostNode != null)
                    {
                        m_children.add(hostNode);
                    }
                }
                List<IMessageEx> hostMessages = getHostResponse.getMessageList();
                if ((hostMessages!=null) && (!hostMessages.isEmpty()))
                {
                    for(Object msgObj: hostMessages)
                    {
                        if (msgObj instanceof IMessageEx)
                        {
                            IMessageEx hostMessage = (IMessageEx)msgObj;
                            // Each returned message gets its own error dialog.
                            MessageDialogs.getInstance().showError(
                                hostMessage.getMessage(), HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
                        }
                    }
                }
                
                // Check if we need to remove any child node
                if (originalChildren!=null)
                {
                    for (IHostExplorerTreeNode child : originalChildren)
                    {
                        // contains relies on the node's equals; an old child not found in the
                        // rebuilt list is treated as a removed host.
                        if (child instanceof HostServiceHostNode && !m_children.contains(child))
                        {
                            // check to see if we need to detach the
                            // parentNode for this deleted child
                            HostServiceHostNode childNode = (HostServiceHostNode)child;
                            // The child is detached from this parent before the manager deletes
                            // its node by host URI.
                            childNode.removeParent(this);

                            HostExplorerManager.getManager().deleteHostNode(child.getHost().getHostURI());
                        }
                    }
                }
                // Cleared only after a full rebuild. On an exception the flag stays set so the
                // next call retries, and m_children keeps the previous list (a first load keeps its
                // partial list, so callers that loop over it get no null).
                m_needsRefresh = false;
            }
            catch(Exception e)
            {
                // With no earlier list, m_children keeps whatever the failed attempt left in it.
                if (originalChildren != null)
                    m_children = originalChildren;
                MessageDialogs.getInstance().showException(
                    HostExplorerMessages.get_children_exception,
                    e, HostExplorerMessages.host_explorer_dialog_title, 
                    ElnetecImages.HOSTEXPLORER_ICON);
            }
        }
    }

    /**
     * Returns the type of this node
     */
    @Override
    public String getType()
    {
        return "serverLocal";
    }

    @Override
    public String toString()
    {
        return m_name;
    }
}
