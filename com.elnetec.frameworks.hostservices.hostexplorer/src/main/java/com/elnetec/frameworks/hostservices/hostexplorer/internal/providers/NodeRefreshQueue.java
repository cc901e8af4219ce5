package com.elnetec.frameworks.hostservices.hostexplorer.internal.providers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWTException;
import org.eclipse.ui.PlatformUI;

/**
 * The NodeRefreshQueue queues up nodes that are to be refreshed in the
 * HostExplorer tree and refreshes them one at a time.
 */
public class NodeRefreshQueue
{
	// Instantiate a logger
	private static final HostServicesLogger logger = new HostServicesLogger(
			NodeRefreshQueue.class);

	/** The node currently being updated. */
	private HostExplorerTreeNode currentNode = null;
	// Used to lock on the update queue as accesses could potentially happen
	// asynchronously
	private final ReentrantLock lock = new ReentrantLock();
	// Used to keep track of the list of nodes that need to have their contents
	// refreshed
	private Deque<HostExplorerTreeNode> refreshQueue = new ConcurrentLinkedDeque<HostExplorerTreeNode>();
	// Variable for updating the treeviewer
	private TreeViewer treeViewer;

	public NodeRefreshQueue(TreeViewer viewer)
	{
		treeViewer = viewer;
	}

	/**
	 * Add a new host explorer tree node to the list of nodes that need to have
	 * their contents refreshed.
	 * 
	 * @param node
	 *            HostExplorerTreeNode The new node to add to the list
	 */
	public void refreshNode(HostExplorerTreeNode node)
	{
		// Skips the node being refreshed and any node already queued. These checks run under the
		// lock.
		lock.lock();
		try
		{
			if (!shuttingDown() && !node.equals(currentNode) && !refreshQueue.contains(node))
			{
				// push and pop both use the head, so the most recently queued node is refreshed first.
				refreshQueue.push(node);
				// Starts a refresh only when idle. Otherwise finishRefresh picks up the next node.
				if (currentNode == null)
				{
					startNextRefresh();
				}
			}
		}
		finally
		{
			lock.unlock();
		}
	}

	/**
	 * Start the refresh for the next node in the queue, if there is one. Upon
	 * completion (success or failure) of that refresh, this will be called
	 * again to get the next node if there is one.
	 */
	private void startNextRefresh()
	{
		// Reentrant because finishRefresh already holds the lock when it calls this method.
		lock.lock();
		try
		{
			// While the workbench is closing, queued nodes are left in place and none are started.
			if (!refreshQueue.isEmpty() && !shuttingDown())
			{
				currentNode = refreshQueue.pop();
				// currentNode stays set until the posted refresh has run. The Refresher schedules
				// itself in its constructor.
				new Refresher(currentNode);
			}
		}
		finally
		{
			lock.unlock();
		}
	}

	/**
	 * Inner class that refreshes a node asynchronously on the display thread.
	 * When it finishes, the next node in the queue is started, so only one
	 * refresh is in progress at a time.
	 */
	private class Refresher implements Runnable
	{
		private HostExplorerTreeNode node;

		public Refresher(HostExplorerTreeNode node)
		{
			this.node = node;
			// Runs later on the display thread. The constructor returns before the refresh
			// happens.
			PlatformUI.getWorkbench().getDisplay().asyncExec(this);
		}

		public void run()
		{
			try
			{
				logger.debug("Refreshing " + node.getName() + "(" + node + ")");
				// Refresh the node and its labels
				treeViewer.refresh(node, true);
			}
			catch (SWTException e)
			{
				logger.error("ERROR: Refreshing " + node.getName() + "(" + node + ")");
				// The stack trace is logged only when the workbench is not closing.
				if (!shuttingDown())
				{
					logger.error("Exception refreshing HostExplorer.", e);
				}
			}
			finally
			{
				// Runs in finally so that a failed refresh still clears currentNode. If
				// currentNode stayed set, refreshNode would never start another refresh.
				finishRefresh();
			}
		}

		/**
		 * Called for cleanup when finished refreshing a node's contents.
		 */
		private void finishRefresh()
		{
			lock.lock();
			try
			{
				currentNode = null;
				startNextRefresh();
			}
			finally
			{
				lock.unlock();
			}
		}
	}

	/**
	 * @return boolean Return whether or not the workbench is closing
	 */
	private boolean shuttingDown()
	{
		return PlatformUI.getWorkbench().isClosing();
	}
}
