package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;

/**
 * Callback for code that must react when the chosen host changes.
 */
public interface IHostSelectionListener
{
    /**
     * Host has changed notification.
     * 
     * @param host  The new host. 
     */
    public void hostChanged(IHostEx host);
}
