/*
 * Callback contract for being told when a host explorer tree node is created, updated, deleted or
 * refreshed.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.model;

/**
 * Delta Listener Interface
 */
public interface IDeltaListener
{
    void nodeCreated(HostExplorerTreeNode node);
    void nodeUpdated(HostExplorerTreeNode node);
    void nodeDeleted(HostExplorerTreeNode node);
    void nodeRefreshed(HostExplorerTreeNode node);
}
