package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

/**
 * Interface for listening to dataset recall events.
 */
public interface IHostExplorerDatasetRecallHandlerListener
{
   /**
    * Called when the status of the recall has changed
    * @param event event
    */
   public void recallStatusChanged(HostExplorerDatasetRecallHandlerEvent event);
}
