package com.elnetec.frameworks.hostservices.hostexplorer.editors;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;

import java.util.List;

/**
 * Implemented by editor inputs backed by host resources; the list form lets one input carry more
 * than one resource.
 */
public interface IHostResourceEditorInput
{
    /**
     * Get the host resources supplied by the editor input.
     * 
     * @return List<IHostResourceEx> the host resource in editor input.
     */
    public List<IHostResourceEx> getHostResources();
}
