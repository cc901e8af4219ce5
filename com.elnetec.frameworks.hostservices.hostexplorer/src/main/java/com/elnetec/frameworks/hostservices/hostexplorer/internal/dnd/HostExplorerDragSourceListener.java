package com.elnetec.frameworks.hostservices.hostexplorer.internal.dnd;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.testers.IHostExplorerClipboardTester;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;

/**
 * Drags host resources out of a Host Explorer viewer. The data are the node-map keys of the
 * selected resources; a drag may start only when the selection's clipboard tester allows it.
 */
public class HostExplorerDragSourceListener implements DragSourceListener
{
    /** Keys of the drag in progress in this workbench; null when none */
    private static String[] s_draggedKeys;

    private final StructuredViewer m_viewer;

    public HostExplorerDragSourceListener(StructuredViewer viewer)
    {
        m_viewer = viewer;
    }

    /**
     * @return the keys of the resources being dragged from a Host Explorer viewer, or null
     */
    static String[] getDraggedKeys()
    {
        return s_draggedKeys;
    }

    @Override
    public void dragStart(DragSourceEvent event)
    {
        IStructuredSelection selection = m_viewer.getStructuredSelection();
        IHostExplorerClipboardTester tester = HostExplorerInternalUtilities.getClipboardTester(selection);
        s_draggedKeys = (tester != null && tester.canDrag()) ? getKeys(selection) : null;
        event.doit = s_draggedKeys != null && s_draggedKeys.length > 0;
    }

    @Override
    public void dragSetData(DragSourceEvent event)
    {
        event.data = s_draggedKeys;
    }

    @Override
    public void dragFinished(DragSourceEvent event)
    {
        s_draggedKeys = null;
    }

    private static String[] getKeys(IStructuredSelection selection)
    {
        List<String> keys = new ArrayList<String>(selection.size());
        for (Object element : selection.toList())
        {
            if (element instanceof HostServiceHostResourceNode)
            {
                IHostResourceEx hostResource = ((HostServiceHostResourceNode) element).getHostResource();
                if (hostResource != null)
                {
                    keys.add(HostExplorerManager.getManager().getNodeMapKey(hostResource));
                }
            }
        }
        return keys.toArray(new String[0]);
    }
}
