/*
 * Wraps a HostServiceHostNode with a settable link to its parent ServerNode; both are plain
 * mutable references with no null checks.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;

public class HostNode {
    
    private HostServiceHostNode hostNode;
    /**
     * Stays null until setParentServerNode is called, because the constructor sets only the host
     * node.
     */
    private ServerNode parentServerNode;
    
    public HostNode(HostServiceHostNode hostNode)
    {
        setHostNode(hostNode);
    }

    public HostServiceHostNode getHostNode() {
        return hostNode;
    }

    public void setHostNode(HostServiceHostNode hostNode) {
        this.hostNode = hostNode;
    }

    public ServerNode getParentServerNode() {
        return parentServerNode;
    }

    public void setParentServerNode(ServerNode parentServerNode) {
        this.parentServerNode = parentServerNode;
    }

}
