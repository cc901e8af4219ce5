package com.elnetec.frameworks.hostservices.hostexplorer;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;

import java.util.List;

/**
 * Host Explorer dialog interface.
 */
public interface IHostExplorerDialog
{
    /**
     * Return the selected node in the Host Explorer tree for the opened editor.
     * 
     * @return IHostExplorerTreeNode object for the selected node.
     */
    public IHostExplorerTreeNode getSelectedNode();

    /**
     * Return the selected node(s) in the Host Explorer tree for the opened editor - may be more than one when multi-selection enabled.
     * 
     * @return List&lt;IHostExplorerTreeNode&gt; object for the selected nodes.
     */
    public List<IHostExplorerTreeNode> getSelectedNodes();

    /**
     * Return the IHostEx object corresponding to the opened host.
     * 
     * @return IHostEx object.
     */
    public IHostEx getHost();

    /**
     * Return the value hostResource object for the opened editor.
     * 
     * @return IHostResourceEx object for the opened editor.
     */
    public IHostResourceEx getHostResource();
}
