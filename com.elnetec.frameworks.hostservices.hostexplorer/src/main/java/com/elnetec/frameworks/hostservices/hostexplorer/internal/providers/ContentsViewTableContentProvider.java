/*
 * Supplies the rows of the Contents View table and keeps them current as nodes change. Node change
 * events arrive through the delta-listener callbacks, which register on the table's input elements
 * and on the node focused in the Connection View. Each callback defers its work to the UI thread
 * with asyncExec. It then redraws the whole view when the event concerns the focused node, or
 * touches just one table row otherwise. inputChanged must have run before any event arrives, since
 * it sets the table viewer the runnables use.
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

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWTException;
import org.eclipse.ui.PlatformUI;

/**
 * The content provider for the Contents View table. <br/>
 */
public class ContentsViewTableContentProvider implements IStructuredContentProvider, IDeltaListener
{
	// constants

	private static final String[] UPDATE_PROPERTIES = new String[] {"name"};
	
	// globals

	private final ContentsView m_contentsView;
	/**
	 * Set in inputChanged and used by every event runnable. It is null until the viewer first
	 * assigns input.
	 */
	private TableViewer m_tableViewer;

	/**
	 * Constructs an instance of ContentsViewTableContentProvider. <br>
	 * 
	 * @see IDeltaListener
	 * 
	 * @param contentsView The Contents View instance. Cannot be <code>null</code>.
	 */
	public ContentsViewTableContentProvider(ContentsView contentsView)
	{
		// Kept to ask which node is focused and to clear, refill or update the form when that node
		// itself changes.
		m_contentsView = contentsView;
	}

	/* (non-JavaDoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#dispose()
	 */
	public void dispose()
	{
	}

	/* (non-JavaDoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// Only a TableViewer is expected; any other viewer type fails this cast.
		m_tableViewer = (TableViewer) viewer;
		
		if (oldInput != null)
		{
			// Listeners come off the old rows so that elements no longer shown stop sending
			// events. Every element must be a HostExplorerTreeNode or the cast fails.
			for (Object element : getElements(oldInput))
			{
				((HostExplorerTreeNode)element).removeDeltaListener(this);
			}
		}

		if (newInput != null)
		{
			for (Object element : getElements(newInput))
			{
				((HostExplorerTreeNode)element).addDeltaListener(this);
			}
		}
	}

	/**
	 * Notification that the Connection View selection has changed.
	 * 
	 * @param oldNode The old selection. May be <code>null</code>.
	 * @param newNode The new selection. May be <code>null</code>.
	 */
	public void focusedNodeChanged(IHostExplorerTreeNode oldNode, IHostExplorerTreeNode newNode)
	{
		// Registration moves from the old focused node to the new one, so only the current focus
		// reports its own changes here. Either argument may be null.
		if (oldNode != null)
			((HostExplorerTreeNode) oldNode).removeDeltaListener(this);
	
		if (newNode != null)
			((HostExplorerTreeNode) newNode).addDeltaListener(this);
	}

	/* (non-JavaDoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement)
	{
		// An array input is returned as the same array, a Collection is turned into a new array,
		// and anything else, including null, gives an empty table.
		Object[] elements = null;

		if (inputElement instanceof Object[])
		{
			elements = (Object[]) inputElement;
		}
		else if (inputElement instanceof Collection<?>)
		{
			elements = ((Collection<?>) inputElement).toArray();
		}
		else
		{
			elements = new Object[0];
		}

		return elements;
	}	

	/**
	 * @see IDeltaListener#nodeCreated(HostExplorerTreeNode)
	 */
	@Override
	public void nodeCreated(final HostExplorerTreeNode node)
	{
		// The event may come from any thread, and SWT widgets may only be touched on the UI
		// thread, so the work is queued there. The focused node is read when the runnable runs,
		// not when the event fired.
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				try
				{
					IHostExplorerTreeNode focusedNode = m_contentsView.getFocusedNode();
					if (focusedNode != null)
					{
						// A new node is added as a row only when a filter node is focused and the
						// new node is a host resource node whose parent filters include that
						// filter. For example, a resource created under filter F appears only
						// while F is focused.
						if ((focusedNode instanceof HostServiceFilterNode) && (node instanceof HostServiceHostResourceNode))
						{
							HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) node;
							Set<HostServiceFilterNode> parentFilterNodes = resourceNode.getParentFilters();
							if ((parentFilterNodes != null) && parentFilterNodes.contains(focusedNode))
							{
								m_tableViewer.add(resourceNode);
							}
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

	/**
	 * @see IDeltaListener#nodeDeleted(HostExplorerTreeNode)
	 */
	@Override
	public void nodeDeleted(final HostExplorerTreeNode node)
	{
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				try
				{
					IHostExplorerTreeNode focusedNode = m_contentsView.getFocusedNode();
					if (focusedNode != null)
					{
						// If the deleted node is the focused one, the whole view is cleared.
						// Otherwise only its row is removed, which does nothing if it has no row.
						if (focusedNode.equals(node))
						{
							m_contentsView.clear();
						}
						else
						{
							m_tableViewer.remove(node);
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

	/**
	 * @see IDeltaListener#nodeRefreshed(HostExplorerTreeNode)
	 */
	@Override
	public void nodeRefreshed(final HostExplorerTreeNode node)
	{
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				try
				{
					IHostExplorerTreeNode focusedNode = m_contentsView.getFocusedNode();
					if (focusedNode != null)
					{
						// A refresh of the focused node rebuilds the whole view's contents, while
						// a refresh of any other node only refreshes that node's row.
						if (focusedNode.equals(node))
						{
							m_contentsView.displayContentsOfNode(node);
						}
						else
						{
							m_tableViewer.refresh(node);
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

	/**
	 * @see IDeltaListener#nodeUpdated(HostExplorerTreeNode)
	 */
	@Override
	public void nodeUpdated(final HostExplorerTreeNode node)
	{
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				try
				{
					IHostExplorerTreeNode focusedNode = m_contentsView.getFocusedNode();
					if (focusedNode != null)
					{
						if (focusedNode.equals(node))
						{
							m_contentsView.updateForm();
						}
						else
						{
							// Only the "name" property is passed, so the viewer relabels that row
							// for name changes alone.
							m_tableViewer.update(node, UPDATE_PROPERTIES);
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
}
