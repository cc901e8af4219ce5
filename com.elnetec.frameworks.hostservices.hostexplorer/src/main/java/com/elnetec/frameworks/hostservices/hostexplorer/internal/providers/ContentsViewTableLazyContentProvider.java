/*
 * Feeds a virtual table viewer one row at a time from its input and keeps the visible rows in step
 * with changes in the host explorer model. The input's elements and the node the Contents view is
 * focused on each get this provider registered as their delta listener; old registrations are
 * dropped when the input or focus changes. Each delta callback queues work on the workbench
 * display thread with asyncExec. That work asks the Contents view which node is focused, and then
 * either redraws the whole view or touches one row. tableViewer is set only in inputChanged, so
 * inputChanged must run before updateElement or any queued delta work uses it.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.providers;

import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.IDeltaListener;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.ContentsView;

import java.util.Collection;
import java.util.Set;

import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWTException;
import org.eclipse.ui.PlatformUI;

/**
 * Content Provider for the Contents View Table in a lazy fashion.
 */
public class ContentsViewTableLazyContentProvider implements ILazyContentProvider, IDeltaListener
{
    /** Properties of HostExplorerTreeNode to update. */
    private static final String[] UPDATE_PROPERTIES = { "name" };

    /** The viewer. */
    private TableViewer tableViewer;

    /** The ContentsView */
    private final ContentsView contentsView;




    /**
     * Creates an instance of the ContentsViewTableLazyContentProvider.
     * 
     * @param 
     *      contentsView The ContentsView.
     */
    public ContentsViewTableLazyContentProvider(ContentsView contentsView)
    {
        // The view is kept so the queued delta handlers can ask it which node is focused and can
        // call clear, displayContentsOfNode or updateForm on it.
        this.contentsView = contentsView;
    }




    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IContentProvider#dispose()
     */
    @Override
    public void dispose()
    {
        // nothing to dispose        
    }




    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
     */
    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        // The cast assumes a TableViewer, so any other viewer type fails with ClassCastException;
        // the stored viewer is what updateElement and the delta handlers later call.
        this.tableViewer = (TableViewer)viewer;

        // Listeners are removed from the old elements before they are added to the new ones, so a
        // node present in both inputs is removed and then added again rather than left off. Each
        // element must be a HostExplorerTreeNode, or the cast throws.
        if (oldInput != null)
        {
            for (Object object : getElements(oldInput))
            {
                ((HostExplorerTreeNode)object).removeDeltaListener(this);
            }
        }

        if (newInput != null)
        {
            for (Object object : getElements(newInput))
            {
                ((HostExplorerTreeNode)object).addDeltaListener(this);
            }
        }
    }




    /**
     * Called by the Contents view when the node whose children it shows changes.
     */
    public void focusedNodeChanged(IHostExplorerTreeNode oldFocusedNode, IHostExplorerTreeNode newFocusedNode)
    {
        // The focused node is registered separately from the rows, so deltas about that node
        // itself reach this provider; the handlers then recognise it by comparing it with
        // getFocusedNode.
        if (oldFocusedNode != null)
        {
            ((HostExplorerTreeNode)oldFocusedNode).removeDeltaListener(this);
        }

        if (newFocusedNode != null)
        {
            ((HostExplorerTreeNode)newFocusedNode).addDeltaListener(this);
        }
    }




    /**
     * Converts the input to an array of elements.
     * 
     * @param
     *      inputElement The input.
     * @return
     *      the elements.
     */
    public Object[] getElements(Object inputElement)
    {
        // Arrays are returned as they are, collections are converted with toArray, and anything
        // else, null included, yields an empty array, so callers never receive null. For example,
        // a list of three nodes gives a three-element array.
        Object[] elements = null;

        if (inputElement instanceof Object[])
        {
            elements = (Object[])inputElement;
        }
        else if (inputElement instanceof Collection<?>)
        {
            elements = ((Collection<?>)inputElement).toArray();
        }
        else
        {
            elements = new Object[0];
        }

        return elements;
    }




    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.model.IDeltaListener#nodeCreated(com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode)
     */
    @Override
    public void nodeCreated(final HostExplorerTreeNode node)
    {
        // A row is added only when the focused node is a filter node and the created node is a
        // resource node that lists that filter among its parent filters; any other creation is
        // ignored here.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    IHostExplorerTreeNode contentsNode = ContentsViewTableLazyContentProvider.this.contentsView.getFocusedNode();

                    if (contentsNode instanceof HostServiceFilterNode && node instanceof HostServiceHostResourceNode)
                    {
                        HostServiceHostResourceNode hostResourceNode = (HostServiceHostResourceNode)node;
                        Set<HostServiceFilterNode> parentNodes = hostResourceNode.getParentFilters();

                        // A null parent set counts as having no parent filter, so no row is added.
                        if (parentNodes != null && parentNodes.contains(contentsNode))
                        {
                            ContentsViewTableLazyContentProvider.this.tableViewer.add(hostResourceNode);
                        }
                    }
                }
                catch (SWTException e)
                {
                    // Ignore
                }
            }
        };

        // asyncExec returns at once and the check runs later on the UI thread, so it sees the
        // focused node as it is then, which may differ from when the event fired.
        PlatformUI.getWorkbench().getDisplay().asyncExec(runnable);
    }




    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.model.IDeltaListener#nodeDeleted(com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode)
     */
    @Override
    public void nodeDeleted(final HostExplorerTreeNode node)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    IHostExplorerTreeNode focusedNode = ContentsViewTableLazyContentProvider.this.contentsView.getFocusedNode();

                    if (focusedNode != null)
                    {
                        // If the deleted node is the focused one, the whole view is cleared
                        // instead of one row being removed. If nothing is focused, the deletion is
                        // ignored.
                        if (focusedNode.equals(node))
                        {
                            ContentsViewTableLazyContentProvider.this.contentsView.clear();
                        }
                        else
                        {
                            ContentsViewTableLazyContentProvider.this.tableViewer.remove(node);
                        }
                    }
                }
                catch (SWTException e)
                {
                    // Ignore
                }
            }
        };

        PlatformUI.getWorkbench().getDisplay().asyncExec(runnable);
    }




    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.model.IDeltaListener#nodeRefreshed(com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode)
     */
    @Override
    public void nodeRefreshed(final HostExplorerTreeNode node)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    IHostExplorerTreeNode focusedNode = ContentsViewTableLazyContentProvider.this.contentsView.getFocusedNode();

                    if (focusedNode != null)
                    {
                        // When the focused node itself is refreshed, its whole contents are
                        // displayed again; for any other node, only that node's row is refreshed.
                        if (focusedNode.equals(node))
                        {
                            ContentsViewTableLazyContentProvider.this.contentsView.displayContentsOfNode(node);
                        }
                        else
                        {
                            ContentsViewTableLazyContentProvider.this.tableViewer.refresh(node);
                        }
                    }
                }
                catch (SWTException e)
                {
                    // Ignore
                }
            }
        };

        PlatformUI.getWorkbench().getDisplay().asyncExec(runnable);
    }




    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.model.IDeltaListener#nodeUpdated(com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode)
     */
    @Override
    public void nodeUpdated(final HostExplorerTreeNode node)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    IHostExplorerTreeNode focusedNode = ContentsViewTableLazyContentProvider.this.contentsView.getFocusedNode();

                    if (focusedNode != null)
                    {
                        if (focusedNode.equals(node))
                        {
                            ContentsViewTableLazyContentProvider.this.contentsView.updateForm();
                        }
                        else
                        {
                            // Passing the "name" property lets the viewer skip relabelling when
                            // its label provider reports that this property does not affect
                            // labels.
                            ContentsViewTableLazyContentProvider.this.tableViewer.update(node, UPDATE_PROPERTIES);
                        }
                    }
                }
                catch (SWTException e)
                {
                    // Ignore
                }
            }
        };

        PlatformUI.getWorkbench().getDisplay().asyncExec(runnable);
    }




    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ILazyContentProvider#updateElement(int)
     */
    @Override
    public void updateElement(int index)
    {
        // The virtual table calls this for each row as that row is needed. The element array is
        // rebuilt from the current input on every call, so a collection input is converted again
        // each time. An index at or beyond the length, such as 5 with five elements, is skipped
        // and that row stays unfilled.
        Object input = this.tableViewer.getInput();
        Object[] elements = getElements(input);

        if (elements != null && index < elements.length)
        {
            tableViewer.replace(elements[index], index);
        }
    }
}
