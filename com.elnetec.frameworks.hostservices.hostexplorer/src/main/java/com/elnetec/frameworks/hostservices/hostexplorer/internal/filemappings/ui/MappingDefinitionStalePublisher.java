package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import org.eclipse.core.runtime.ListenerList;

/**
 * Publisher that is used to communicate to interested parties when the mapping definition data is considered stale or outdated.
 */
public final class MappingDefinitionStalePublisher
{
    /**
     * IDENTITY compares listeners with == rather than equals(), so only the very same instance
     * counts as a duplicate or as the one to remove.
     */
    private final transient ListenerList staleListenerList = new ListenerList(
            ListenerList.IDENTITY);

    /**
     * Add a listener
     * 
     * @param listener
     *            the mapping  definition stale listener
     */
    public synchronized void addMappingDefinitionStaleListener(
            IMappingDefinitionStaleListener listener)
    {
        if (listener != null)
        {
            staleListenerList.add(listener);
        }
    }

    /**
     * Remove a listener
     * 
     * @param listener
     *            the mapping definition stale listener
     */
    public synchronized void removeMappingDefinitionStaleListener(
            IMappingDefinitionStaleListener listener)
    {
        if (listener != null)
        {
            staleListenerList.remove(listener);
        }
    }

    /**
     * Invoke this method to publish the fact the mapping definition data is considered stale or outdated.
     */
    public final void fireMappingDefinitionStale()
    {
        // getListeners() hands back a snapshot array, so listeners added or removed during
        // onStale() only affect later calls; the loop itself is not synchronized.
        Object[] listeners = staleListenerList.getListeners();
        for (int i = 0; i < listeners.length; i++)
        {
            ((IMappingDefinitionStaleListener) listeners[i]).onStale();
        }
    }
}
