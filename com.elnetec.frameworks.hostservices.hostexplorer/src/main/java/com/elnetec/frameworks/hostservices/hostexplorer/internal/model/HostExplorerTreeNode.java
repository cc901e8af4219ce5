/*
 * Base node of the host explorer tree model: each node holds a data object (a host URI, a host
 * resource token or a host resource), a parent link, a child list created on first use, and a list
 * of delta listeners. Changes to the child list go through refresh, which sends nodeRefreshed to
 * every listener; a name change sends nodeUpdated, and created and deleted send nodeCreated and
 * nodeDeleted. A child copies its parent's resolved host URI and parent's listeners when it is
 * built, so listeners added to the parent later never reach existing children. Host and resource
 * lookups go through the HostManagerEx and HostResourceManagerEx singletons and yield null on
 * failure.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.model;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerPropertySource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.TreePath;

public class HostExplorerTreeNode implements IHostExplorerTreeNode, IAdaptable
{
	protected String         	 		m_name;
	protected IHostURI		 			m_hostURI;
	protected Object		 			m_dataObject;
	protected HostExplorerTreeNode      m_parent;
	/**
	 * Stays null until the first add, so callers of getChildren must handle null.
	 */
	protected List<IHostExplorerTreeNode> 	m_children;
	protected HostExplorerPropertySource  m_propertySource;
	
	/**
	 * Filled from the parent's list at construction; duplicates are not filtered, so a listener
	 * present twice is notified twice.
	 */
	protected List<IDeltaListener>	    m_deltaListeners;
	
	/**
	 * Once true it can only be cleared by assigning the field directly, because setNeedsRefresh
	 * never turns it back to false.
	 */
	protected boolean 					m_needsRefresh;
	protected String					nodeKey = ""; //$NON-NLS-1$
	
    private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerTreeNode.class);


    
	/**
	 * With a null parent neither the host URI nor listeners are set, and getHostURI then falls
	 * back to the data object.
	 */
	public HostExplorerTreeNode(HostExplorerTreeNode parentNode, Object dataObject)
	{
		m_parent = parentNode;
		m_dataObject = dataObject;
		m_needsRefresh = false;
		
		if (m_parent != null)
		{
			m_hostURI = m_parent.getHostURI();
			// addAll copies the elements, so this node keeps its own list separate from the
			// parent's.
			addDeltaListeners(parentNode.m_deltaListeners);
		}
	}
	
	public void addChild(IHostExplorerTreeNode node)
    {
		if (m_children == null)
			m_children = new ArrayList<IHostExplorerTreeNode>();
		
		m_children.add(node);
		// Passing false only notifies listeners; it does not mark the node as needing a server
		// refresh.
		refresh(false);
    }

	/**
	 * The list must not be null, since ArrayList.addAll throws NullPointerException on null.
	 */
	public void addChildren(List<IHostExplorerTreeNode> list)
    {
		if (m_children == null)
			m_children = new ArrayList<IHostExplorerTreeNode>();
		
		m_children.addAll(list);
		refresh(false);
    }
	
	public void addDeltaListener(IDeltaListener listener)
	{
		if (m_deltaListeners == null)
			m_deltaListeners = new ArrayList<IDeltaListener>();
		
		m_deltaListeners.add(listener);
	}
	
	public void addDeltaListeners(List<IDeltaListener> deltaListeners)
	{
		if (deltaListeners != null)
		{
			if (m_deltaListeners == null)
				m_deltaListeners = new ArrayList<IDeltaListener>();
			
			m_deltaListeners.addAll(deltaListeners);
		}
	}
	
	public List<IHostExplorerTreeNode> getChildren()
	{
		return m_children;
	}

	public Object getDataObject()
    {
	    return m_dataObject;
    }

	/**
	 * A HostServicesException is logged at debug level and turned into a null result, as is a
	 * missing host URI.
	 */
	public IHostEx getHost()
	{
		IHostURI hostURI = getHostURI();
		if (hostURI != null)
		{
			try
			{
				return HostManagerEx.getInstance().getHost(hostURI);
			} 
			catch (HostServicesException e)
            {
			    logger.debug(e.getMessage(), e);
            }
		}
		
		return null;
	}
	
	/**
	 * The URI inherited from the parent wins over the data object, so a child node reports its
	 * ancestor's host.
	 */
	public IHostURI getHostURI()
    {
		if (m_hostURI != null)
			return m_hostURI;
		else if (m_dataObject instanceof IHostURI)
			return (IHostURI) m_dataObject;
		else
			return null;
    }
	
	public IHostResourceToken getHostResourceToken()
	{
		if (m_dataObject instanceof IHostResourceToken)
			return (IHostResourceToken) m_dataObject;
		else if (m_dataObject instanceof IHostResourceEx)
		{
			return ((IHostResourceEx) m_dataObject).getHostResourceToken();
		} 
		else 
			return null;
	}
	
	/**
	 * A token is resolved through the resource manager on each call; a lookup failure yields null
	 * with nothing logged.
	 */
	public IHostResourceEx getHostResource()
	{
	    if (m_dataObject instanceof IHostResourceEx)
			return (IHostResourceEx) m_dataObject;
		else if (m_dataObject instanceof IHostResourceToken)
		{
			try
			{
				return HostResourceManagerEx.getInstance().getHostResource((IHostResourceToken) m_dataObject, false);
			} 
			catch (HostServicesException e)
			{
				return null;
			}
		} 
		else 
			return null;
	}
	
	public String getName()
    {
	    return m_name;
    }
	

	public int getNumberChildren()
    {
		if (m_children != null)
			return m_children.size();
		else
			return 0;
    }

	public IHostExplorerTreeNode getParent()
    {
	   return m_parent;
    }
	
	/**
	 * The walk starts at the parent, so a node never matches itself; isInstance is false for null,
	 * so the loop ends at the root's null parent and returns null when no ancestor has the type.
	 */
	public HostExplorerTreeNode getParentNodeByType(Class<?> targetClass)
	{
		// start at current and walk up the chain looking for a node type
		HostExplorerTreeNode parentNode = null;
		HostExplorerTreeNode result = null;
		
		parentNode = this;
		while (parentNode != null)
		{
			parentNode = (HostExplorerTreeNode) parentNode.getParent();
			if (targetClass.isInstance(parentNode))
			{
				result = parentNode;
				break;
			}
		}

		return result;
	}
	
	/**
	 * The path runs from the root down to the parent and leaves this node out; for root R, child A
	 * and this node under A it is [R, A]. A root node gets TreePath.EMPTY, and the array always
	 * has one path.
	 */
	public TreePath[] getTreePaths()
    {
	    TreePath[] treePaths = null;
	    if (m_parent != null)
	    {
	        ArrayList<IHostExplorerTreeNode> nodes = new ArrayList<IHostExplorerTreeNode>();
	        IHostExplorerTreeNode parent = m_parent;
	        while (parent != null)
	        {
	            nodes.add(0, parent);
	            parent = parent.getParent();
	        }
	        
	        treePaths = new TreePath[1];
	        treePaths[0] = new TreePath(nodes.toArray());
	    }
	    else
	    {
	        treePaths = new TreePath[1];
	        treePaths[0] = TreePath.EMPTY;
	    }
	    
	    return treePaths;
    }
	
	/**
	 * A pending refresh makes a childless node expandable so its children can be fetched when it
	 * is opened.
	 */
	public boolean isExpandable()
	{
		if (getNumberChildren() > 0 || m_needsRefresh)
			return true;
		else
			return false;
	}
	
	public boolean isTreeNodeFilter()
    {
	    return false;
    }
	
	public boolean isTreeNodeHost()
    {
	    return false;
    }
	
	public boolean isTreeNodeHostResource()
    {
	    return false;
    }
	
	public boolean isTreeNodeHostCategory()
    {
	    return false;
    }

	public void setNeedsRefresh(boolean needsRefresh)
	{
		if (!m_needsRefresh)
			m_needsRefresh = needsRefresh;
	}

	public boolean needsRefresh()
	{
		return m_needsRefresh;
	}
	
	/**
	 * accessServer true marks the node for refresh; false only notifies listeners.
	 */
	public void refresh(boolean accessServer)
    {
	    setNeedsRefresh(accessServer);

		if (m_deltaListeners != null)
		{
			for (IDeltaListener listener : m_deltaListeners)
			{
				listener.nodeRefreshed(this);
			}
		}
    }

	/**
	 * Without a child list nothing is cleared and no listener is notified.
	 */
	public void removeAllChildren()
    {
		if (m_children != null)
		{
			m_children.clear();
			refresh(false);
		}
    }
	
	/**
	 * Unlike removeAllChildren this always notifies, and afterwards getChildren returns null.
	 */
	public void resetChildren()
	{
		m_children = null;
		refresh(false);
	}
	
	/**
	 * Depth first: each child's descendants are handled before the child's own resource node is
	 * removed from the manager's map; the children themselves stay in the list.
	 */
	public void removeResources()
    {
		if (getNumberChildren() != 0)
		{
			List<IHostExplorerTreeNode> children = getChildren();
			if (children != null)
			{
				HostExplorerManager hostExplorerManager = HostExplorerManager.getManager();
	
				for (IHostExplorerTreeNode child : children)
				{
					child.removeResources();

					IHostResourceEx hostResourceEx = child.getHostResource();
					HostServiceHostResourceNode resourceNode = hostExplorerManager.getHostResourceNode(hostResourceEx);
					hostExplorerManager.removeHostServiceHostResourceNodeFromMap(resourceNode);
				}
			}
		}
    }
	
	/**
	 * No listener is notified here, unlike removeChildren.
	 */
	public void removeChild(IHostExplorerTreeNode node)
    {
	    if (m_children != null)
	    {
	    	if (node != null)
	    		m_children.remove(node);
	    }
    }

	public void removeChildren(List<IHostExplorerTreeNode> list)
    {
	    if (m_children != null)
	    {
	    	if (list != null)
	    	{
	    		boolean removeWorked = m_children.removeAll(list);
	    		
	    		// The viewer is refreshed and its selection cleared only when at least one node
	    		// was really removed.
	    		if (removeWorked)
	    		{
		    		refresh(false);
		    		// make sure to tell treeviewer that no current selection exists.
		    		HostExplorer.setHostExplorerTreeSelection(null);
	    		}
	    	}
	    }
    }
	
	public void removeDeltaListener(IDeltaListener listener)
	{
		if (m_deltaListeners != null)
			m_deltaListeners.remove(listener);
	}

	public void setDataObject(Object object)
    {
		m_dataObject = object;
    }

	public void setName(String nodeName)
	{
		// nodeUpdated fires only on a real change; setting null over a non-null name also counts
		// as a change.
		if (m_name == null || !m_name.equals(nodeName))
		{
			m_name = nodeName;
			update();
		}
	}

	public void update()
    {
		if (m_deltaListeners != null)
		{
			for (IDeltaListener listener : m_deltaListeners)
			{
				listener.nodeUpdated(this);
			}
		}
    }
	
    public String getType()
    {
        return ""; //$NON-NLS-1$
    }
	
	/**
	 * Walks up to the root, which yields an empty string; subclasses that know their provider
	 * override this.
	 */
	public String getProviderName()
    {
		String providerName;
		
		if (m_parent != null)
			providerName = m_parent.getProviderName();
		else
			providerName = ""; //$NON-NLS-1$
		
	    return providerName;
    }
	
    /**
     * No adapters are offered, so this always returns null.
     */
    public Object getAdapter(Class adapter)
    {
        return null;
    }

    public void created()
    {
        if (m_deltaListeners != null)
        {
            for (IDeltaListener listener : m_deltaListeners)
            {
                listener.nodeCreated(this);
            }
        }        
    }
    
    public void deleted()
    {
        if (m_deltaListeners != null)
        {
            for (IDeltaListener listener : m_deltaListeners)
            {
                listener.nodeDeleted(this);
            }
        }        
    }

	public String getNodeKey()
	{
		return nodeKey;
	}

	public void setNodeKey(String nodeKey)
	{
		this.nodeKey = nodeKey;
	}

	public HostExplorerPropertySource getPropertySource()
	{
		return m_propertySource;
	}

	public void setPropertySource(HostExplorerPropertySource propertySource)
	{
		this.m_propertySource = propertySource;
	}
}
