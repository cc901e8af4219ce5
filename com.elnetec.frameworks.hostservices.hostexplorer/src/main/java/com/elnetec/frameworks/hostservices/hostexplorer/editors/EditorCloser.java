/*
 * Reports which editors on a workbench page belong to a host that is about to be closed, by
 * handing the lookup to a shared utility.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.editors;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;

public class EditorCloser implements IEditorCloser
{
    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.editors.IEditorCloser#getOpenedEditorRefs(org.eclipse.ui.IWorkbenchPage,
     * com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx)
     */
    public IEditorReference[] getOpenedEditorRefs(IWorkbenchPage activePage, IHostEx host)
    {
        // Editors are matched by the host's URI rather than by the host object itself.
        return HostExplorerUtilities.findOpenedEditorsByHost(activePage, host.getHostURI());
    }
}
