package com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners;

/**
 * Describes the interface to be implemented by resource selection listeners.
 *
 */
public interface IResourceSelectionListener
{
    /**
     * Notifies listeners that resources were selected via a resource chooser.
     *
     * @param resourceSelectionEvent The resource selection event.
     */
    public void resourcesSelected(ResourceSelectionEvent resourceSelectionEvent);
}
