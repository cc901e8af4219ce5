/*
 * Checks, at each cursor position of a drag over the Host Explorer tree, whether the node under
 * the cursor accepts the dragged keys, and on drop hands them to MoveCopyAction. While dragging,
 * the keys come from the drag source listener's static field, because event.data is only filled at
 * drop time; a drag that did not start in a Host Explorer viewer has no keys there and is refused.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dnd;

import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.MoveCopyAction;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.testers.IHostExplorerClipboardTester;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;

/**
 * Drops host resources on a node of the Host Explorer tree: the drop is allowed when the target's
 * clipboard tester accepts the sources; it then opens the move/copy dialog.
 */
public class HostExplorerDropTargetListener extends DropTargetAdapter
{
    private final TreeViewer m_viewer;

    public HostExplorerDropTargetListener(TreeViewer viewer)
    {
        m_viewer = viewer;
    }

    @Override
    public void dragEnter(DropTargetEvent event)
    {
        if (event.detail == DND.DROP_DEFAULT)
        {
            // With no modifier key the drop becomes a copy when the source offers one, otherwise
            // nothing.
            event.detail = (event.operations & DND.DROP_COPY) != 0 ? DND.DROP_COPY : DND.DROP_NONE;
        }
        dragOver(event);
    }

    @Override
    public void dragOperationChanged(DropTargetEvent event)
    {
        // Pressing or releasing a modifier key runs the same defaulting and target check again.
        dragEnter(event);
    }

    @Override
    public void dragOver(DropTargetEvent event)
    {
        event.feedback = DND.FEEDBACK_SELECT | DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND;
        // Runs on every cursor move, so a node whose tester refuses the keys shows the no-drop
        // cursor.
        if (!canDrop(getTarget(event), HostExplorerDragSourceListener.getDraggedKeys()))
        {
            event.detail = DND.DROP_NONE;
        }
    }

    @Override
    public void drop(DropTargetEvent event)
    {
        // Prefers the transferred keys; a null, non-array or empty event.data falls back to the
        // keys of the drag in progress.
        String[] keys = (event.data instanceof String[] && ((String[]) event.data).length > 0) ? (String[]) event.data
                : HostExplorerDragSourceListener.getDraggedKeys();
        IHostExplorerTreeNode target = getTarget(event);
        if (canDrop(target, keys))
        {
            // The action type is static on MoveCopyAction and must be set before the action is
            // built and run; only DROP_MOVE gives a move, every other detail a copy.
            MoveCopyAction.setActionType(event.detail == DND.DROP_MOVE ? IHostExplorerMoveCopyDialog.ActionType.MOVE_ACTION
                    : IHostExplorerMoveCopyDialog.ActionType.COPY_ACTION);
            new MoveCopyAction(keys, target).run();
        }
        else
        {
            // Tells the drag source that nothing was done.
            event.detail = DND.DROP_NONE;
        }
    }

    private IHostExplorerTreeNode getTarget(DropTargetEvent event)
    {
        // No item (empty tree space) or item data that is not a tree node both give no target.
        Object data = event.item == null ? null : event.item.getData();
        return data instanceof IHostExplorerTreeNode ? (IHostExplorerTreeNode) data : null;
    }

    private static boolean canDrop(IHostExplorerTreeNode target, String[] keys)
    {
        if (target == null || keys == null)
        {
            return false;
        }
        IHostExplorerClipboardTester tester = HostExplorerInternalUtilities.getClipboardTester(new StructuredSelection(target));
        return tester != null && tester.canDrop(keys);
    }
}
