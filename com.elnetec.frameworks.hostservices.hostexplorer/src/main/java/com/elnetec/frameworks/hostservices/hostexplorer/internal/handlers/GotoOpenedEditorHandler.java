/*
 * Command handler that brings an already open editor for the selected host resource to the front.
 * For the first selected HostServiceHostResourceNode it searches the active page: local file
 * resources are matched by their resource URI, and other resources go through
 * HostExplorerIDE.findOpenEditorMatch on the host resource. A found editor is activated, and
 * nothing new is opened when no editor matches.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for goto opened editor.
 */
public class GotoOpenedEditorHandler extends AbstractHandler
{
    /**
     * This handler's command ID.
     */
    public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.gotoOpenedEditorCommand"; //$NON-NLS-1$

    /**
     * The constructor.
     */
    public GotoOpenedEditorHandler()
    {
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        //get the selection
        IStructuredSelection ss = (IStructuredSelection)HandlerUtil.getCurrentSelection(event);
        if (ss != null)
        {
            Object element = ss.getFirstElement();
            if (element instanceof HostServiceHostResourceNode)
            {
                HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode)element;
                IEditorPart editorPart = null;
        		
                // The active window is used without a null check, so the command needs an active
                // workbench window when it runs.
                IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
        		
                IWorkbenchPage activePage = window.getActivePage();
                // Local and host resources are looked up differently because a local file editor
                // is keyed by its URI, while a host resource is matched against editor references.
                if(HostExplorerIDE.isLocalFileResource(resourceNode))
                {
            		editorPart = HostExplorerIDE.findOpenedEditorPartByURI(activePage, resourceNode.getResourceURI());
                }
                else
                {
            		HostExplorerIDE.OpenEditorMatch match = HostExplorerIDE.findOpenEditorMatch(activePage, resourceNode.getHostResource());
            		// getEditor(false) returns the part only if that editor is already restored;
            		// for an unrestored reference it returns null, and that editor is then not
            		// activated.
            		if (match != null) 
                        editorPart = match.editorReference.getEditor(false/*restore*/);
            			
                }
                // Activating only when a part was found leaves the page unchanged for a resource
                // that has no open editor.
                if (editorPart != null) 
                	activePage.activate(editorPart);
            }
        }

        return null;
    }
}
