package com.elnetec.frameworks.hostservices.hostexplorer.internal.providers;

import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceServerNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.IDeltaListener;

import java.util.List;

import org.eclipse.jface.viewers.ITreePathContentProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWTException;
import org.eclipse.ui.PlatformUI;

/**
 * A content provider for the HostExplorer tree. This provider expects input that is a List of
 * server nodes and traverses the model to find children.
 */
public class HostExplorerTreeContentProvider implements ITreePathContentProvider, IDeltaListener
{
	/**
	 * Passing only "name" tells the viewer which property changed, so it re-runs sorters and
	 * filters only if they depend on "name".
	 */
	private static final String[] UPDATE_PROPERTIES = new String[] { "name" };

	private TreeViewer treeViewer;
	private List<HostServiceServerNode> serverNodes;
	/**
	 * Static, so every provider instance shares this flag. It is true only while some instance's
	 * removeListeners is running.
	 */
	private static boolean removingListeners = false;
	private NodeRefreshQueue refreshQueue;


	/**
	 *
	 * Creates a new instance of the HostExplorerTreeContentProvider
	 *
	 * @param viewer The tree viewer to populate and navigate
	 */

	public HostExplorerTreeContentProvider(TreeViewer viewer)
	{
		treeViewer = viewer;
		// Node refreshes go through this queue, so only one viewer refresh is pending at a time
		// and each node is queued at most once.
		refreshQueue = new NodeRefreshQueue(viewer);
	}

	/**
	 * Add a listener to the root node and recursively to all the children of that node and their children until there
	 * are no more children.
	 * @param node The root node to add a listener to.
	 */
	private void addListenerTo(HostExplorerTreeNode node)
	{
		// Walks the whole current subtree, and every child must be a HostExplorerTreeNode or the
		// cast throws ClassCastException.
		node.addDeltaListener(this);
		if (node.getNumberChildren()>0)
		{
			for (IHostExplorerTreeNode child : node.getChildren())
			{
				addListenerTo((HostExplorerTreeNode)child);
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose()
	{
		removeListeners();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreePathContentProvider#getChildren(org.eclipse.jface.viewers.TreePath)
	 */
	public Object[] getChildren(TreePath parentPath)
	{
		Object[] childArray = null;
		HostExplorerTreeNode parentNode = (HostExplorerTreeNode)parentPath.getLastSegment();
		if (parentNode instanceof HostServiceHostResourceNode)
		{
			final HostServiceHostResourceNode currentNode = (HostServiceHostResourceNode) parentNode;
			// The resource node records the path this expansion came through before its children
			// are read.
			currentNode.setCurrentNodePath(parentPath);
		}
		List<IHostExplorerTreeNode> children = parentNode.getChildren();
		// A null child list becomes an empty array, so the viewer never receives null.
		if (children != null)
		{
			childArray = children.toArray();
		}
		else
		{
			childArray = new Object[0];
		}
		return childArray;
	}

	public Object[] getElements(Object inputElement)
	{
		Object[] elementArray = null;
		// Any input that is not a List, including null, gives no root elements.
		if (inputElement instanceof List)
		{
			List<IHostExplorerTreeNode> serverNodeList = (List<IHostExplorerTreeNode>)inputElement;
			elementArray = serverNodeList.toArray();
		}
		else
		{
			elementArray = new Object[0];
		}
		return elementArray;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreePathContentProvider#getParents(java.lang.Object)
	 */
	public TreePath[] getParents(Object element)
	{
		HostExplorerTreeNode node = (HostExplorerTreeNode)element;
		// The paths come from the node itself, so one element can report several parents.
		return node.getTreePaths();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreePathContentProvider#hasChildren(org.eclipse.jface.viewers.TreePath)
	 */
	public boolean hasChildren(TreePath path)
	{
		HostExplorerTreeNode node = (HostExplorerTreeNode)path.getLastSegment();
		// Answered from isExpandable rather than from the child list.
		return node.isExpandable();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		treeViewer = (TreeViewer)viewer;
		// Detach from the old nodes before serverNodes is replaced; otherwise the old nodes would
		// keep notifying this provider.
		removeListeners();
		if (newInput != null)
		{
			// Unchecked cast: every element must be a HostServiceServerNode or the loop throws
			// ClassCastException.
			serverNodes = (List<HostServiceServerNode>)newInput;
			for (HostServiceServerNode node : serverNodes)
			{
				addListenerTo(node);
			}
			// Runs after all listeners are attached.
			treeViewer.refresh();
		}
	}

	/**
	 * Remove the listeners from all the server nodes and, recursively, from their children
	 */
	private void removeListeners()
	{
		removingListeners = true;
		if(serverNodes != null)
		{
			for (HostServiceServerNode node : serverNodes)
			{
				removeListenerFrom(node);
			}
		}
		removingListeners = false;
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.model.IDeltaListener#nodeRefreshed(com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode)
	 */
	@Override
	public void nodeRefreshed(final HostExplorerTreeNode node)
	{
		refreshQueue.refreshNode(node);
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.model.IDeltaListener#nodeCreated(com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode)
	 */
	@Override
	public void nodeCreated(final HostExplorerTreeNode node)
	{
		// Viewer changes are posted to the display thread with asyncExec, so they run after this
		// method returns.
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
			try
			{
				TreePath[] treePaths = node.getTreePaths();
				for (TreePath treePath : treePaths)
				{
					// The node is added once under every path it reports.
					treeViewer.add(treePath, node);
				}
			}
			catch(SWTException e)
			{
				//Something went wrong adding this node, nothing to do about it, so just
				// continue cleanly.
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.model.IDeltaListener#nodeDeleted(com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode)
	 */
	@Override
	public void nodeDeleted(final HostExplorerTreeNode node)
	{
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
			try
			{
				treeViewer.remove(node);
			}
			catch(SWTException e)
			{
				//Something went wrong removing this node, nothing to do about it, so just
				// continue cleanly.
			}
		});

	}

	/**
	 * @return whether or not removing listeners
	 */
	public boolean isRemovingListeners()
	{
		return removingListeners;
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.model.IDeltaListener#nodeUpdated(com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode)
	 */
	@Override
	public void nodeUpdated(final HostExplorerTreeNode node)
	{
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
			try
			{
				treeViewer.update(node, UPDATE_PROPERTIES);
			}
			catch(SWTException e)
			{
				//Something went wrong updating the node, nothing to do about it, so just
				// continue cleanly.
			}
		});
	}

	/**
	 * Remove the listener from the root node and then recursively from each of the child nodes until there are no
	 * more children.
	 * @param node The root node to remove a listener from.
	 */
	private void removeListenerFrom(HostExplorerTreeNode node)
	{
		// Walks the node's current children, mirroring addListenerTo.
		node.removeDeltaListener(this);
		if (node.getNumberChildren()>0)
		{
			for (IHostExplorerTreeNode child : node.getChildren())
			{
				removeListenerFrom((HostExplorerTreeNode)child);
			}
		}
	}

}
