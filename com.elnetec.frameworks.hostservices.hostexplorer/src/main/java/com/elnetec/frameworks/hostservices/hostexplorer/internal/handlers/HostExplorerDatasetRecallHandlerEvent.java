package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;

/**
 * The dataset recall handler event are used to let listeners know information about the dataset recall (such as status in this event)
 */
public class HostExplorerDatasetRecallHandlerEvent
{
    /**
     * The host resource that the event is associated to
     */
    private IHostResourceEx eventResource;
    /**
     * The status of the host resource
     */
    private HostExplorerDatasetRecallHandler.RECALL_STATUS eventStatus;

    /**
     * Constructor that allows setting the host resource and status for the event
     */
    public HostExplorerDatasetRecallHandlerEvent(IHostResourceEx resource, HostExplorerDatasetRecallHandler.RECALL_STATUS status)
    {
        // Both values are stored as given, with no null check. Events created by the handler carry
        // DONE, RUNNING or SCHEDULED.
        eventResource = resource;
        eventStatus = status;
    }

    /**
     * The status of the host resource
     * 
     * @return {@link HostExplorerDatasetRecallHandler.RECALL_STATUS}
     */
    public HostExplorerDatasetRecallHandler.RECALL_STATUS getStatus()
    {
        return eventStatus;
    }

    /**
     * The host resource that was recalled
     * 
     * @return {@link IHostResourceEx}
     */
    public IHostResourceEx getResource()
    {
        return eventResource;
    }
}
