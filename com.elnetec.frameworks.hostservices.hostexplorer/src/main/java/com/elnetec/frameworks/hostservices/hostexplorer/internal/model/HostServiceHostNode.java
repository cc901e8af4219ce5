package com.elnetec.frameworks.hostservices.hostexplorer.internal.model;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IDatabaseHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.JESView;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerPropertySource;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Represents a host system in the HostServices tree.
 */
public class HostServiceHostNode
		extends HostExplorerTreeNode
{
	private static final HostServicesLogger	logger	= new HostServicesLogger(HostServiceHostNode.class);
	private String							m_JESJobPrefix			= null;
	private String							m_JESJobOwner			= null;
	private JESView							m_JESView				= null;
	private List<HostServiceServerNode>		m_ParentNodes	        = null;

	/**
	 * Creates a new HostServiceHostNode that will represent the host
	 * system identified by the given HostURI. The host will be the child of the given node.
	 * 
	 * @param parent Parent server node
	 * @param hostURI URI identifying the host system
	 */
	public HostServiceHostNode(HostExplorerTreeNode parent, IHostURI hostURI)
	{
		// The host for hostURI must already be resolvable, since its name is read here.
		super(parent, hostURI);
		m_hostURI = hostURI;
		m_name = getHost().getName();
	}

	/**
	 * Returns the display name, or null when no host is found for the URI. This can differ from
	 * the name stored at construction.
	 */
	public String getName()
	{
		String name = null;
		// Get the host name from the IHost
		IHostEx host = getHost();
		if (host != null)
		{
			name = host.getHostDisplayName();
		}

		return name;
	}

	/**
	 * Synchronized so that concurrent calls load the categories only once. When the connection
	 * fails, no children are added, so a later call tries again.
	 */
	public synchronized List<IHostExplorerTreeNode> getChildren()
	{
		if (m_children == null)
		{
			addCategoryNodes();
			m_needsRefresh = false;
		}
		return m_children;
	}
	
	/**
	 * Returns the current children without loading them.
	 * 
	 * @return List<IHostExplorerTreeNode>
	 */
	public List<IHostExplorerTreeNode> getExistingChildren()
	{
		return m_children;
	}
	
	public String getJESJobPrefix()
	{
		return m_JESJobPrefix;
	}

	public String getJESJobOwner()
	{
		return m_JESJobOwner;
	}

	public JESView getJESView()
	{
		return m_JESView;
	}

	/**
	 * @return always true.
	 */
	public boolean isExpandable()
	{
		return true;
	}

	public boolean isTreeNodeHost()
	{
		return m_dataObject instanceof IHostURI;
	}

	public void setJESInfo(String jesJobPrefix, String jesJobOwner, JESView jesView)
	{
		m_JESJobPrefix = jesJobPrefix;
		m_JESJobOwner = jesJobOwner;
		m_JESView = jesView;
	}

	public void setJESJobPrefix(String jobPrefix)
	{
		m_JESJobPrefix = jobPrefix;
	}

	public void setJESJobOwner(String jobOwner)
	{
		m_JESJobOwner = jobOwner;
	}

	/**
	 * Adds the category nodes as children of this node.
	 */
	private void addCategoryNodes()
	{
		IHostEx host = getHost();
		boolean bHostConnected = false;
		try
		{
			bHostConnected = host.connect();
		}
		catch(Exception ex)
		{
            // connection failed. Note the failure and continue to the end of method.
			logger.error("addCategoryNodes failed: " + ex.getMessage(),ex);
            bHostConnected = false;
		}

		if (bHostConnected)
		{
			List<IHostExplorerTreeNode> nodeList = new ArrayList<IHostExplorerTreeNode>();
			HashSet<String> categoryNames = new HashSet<String>();
			List<IConfigurationElement> hostCategories = HostExplorerUtilities.getHostCategories(host.getType());
			Iterator<IConfigurationElement> iterator = hostCategories.iterator();
			while (iterator.hasNext())
			{
				try
				{
					IConfigurationElement categoryConfigElement = iterator.next();
					String displayText = categoryConfigElement.getAttribute("displaytext");
					String propertyName = categoryConfigElement.getAttribute("hostpropertyname");

					String categoryStatus = host.getProperty(propertyName, "unavailable"); 
					if (categoryStatus.equalsIgnoreCase("enabled") ||
						categoryStatus.equalsIgnoreCase("true") ||
						categoryStatus.equalsIgnoreCase("disabled"))
					{
						// Categories sharing a display text keep only the first in registry order.
						if (!categoryNames.contains(displayText))
						{
							HostServiceCategoryNode categoryNode = new HostServiceCategoryNode(this, categoryConfigElement);
							nodeList.add(categoryNode);
							categoryNames.add(displayText);
						}
					}
				}
				catch (InvalidRegistryObjectException e)
				{
					// Don't show these field categories.
				}
			}

			addChildren(nodeList);
		}
		else
		{
			// connection to Host failed, refresh the server nodes.
			HostExplorerManager.getManager().refreshServerNodes();
		}
	}

	public String getProviderName()
	{
		return "HostServicesHostTargetCommandProvider"; 
	}

	public String getType()
	{
		String type = null;
		if (m_dataObject != null)
		{
			if (m_dataObject instanceof IHostURI)
			{
				IHostEx host = getHost();
				if (host != null)
					type = host.getType();
			}
			else
			{
				type = super.getType();
			}
		}
		else
		{
			type = super.getType();
		}

		return type;
	}


	/**
	 * Closes any host-specific views associated with this host system.
	 * @param activePage the active page to be used to search for the views to be closed.
	 */
	public void closeViews(IWorkbenchPage activePage)
	{
		try
		{
			if (m_JESView != null)
			{
				// close the view for the jesJob.
				IViewReference viewReference = activePage.findViewReference("com.elnetec.frameworks"
						+ ".hostservices" + ".hostexplorer.views.jes.JESView", m_JESView.getViewSite().getSecondaryId());
				if (viewReference != null)
					activePage.hideView(viewReference);
			}
		}
		catch (Exception e)
		{			
			// Get the host to use in the message.
			 String displayName = null;
			 IHostEx host = getHost();
			 if (host != null)
			 {
				 displayName = host.getHostDisplayName();
			 }
			 else
			 {
				 displayName = getHostURI().getHostNameURIAsString();
			 }
			 logger.error("Unable to close JES view for host " + displayName, e);
		}

	}

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter)
	{
		Object adapterObj = null;
		IHostEx host = getHost();

		if (adapter == IPropertySource.class)
		{
			// If the host's properties were changed, or this is the first time asking, get the latest set of Host properties.
			if (host != null)
			{
				// When the refresh fails, the previous property source is kept, which is null on
				// the first call. The flag is cleared in either case, so a failed refresh is not
				// retried until the host sets the flag again.
				if (host.getPropertiesUpdatedFlag() || m_propertySource == null)
				{
					try
                    {
                        Properties properties = host.refreshProperties();
                        m_propertySource = new HostExplorerPropertySource(properties);
                    }
                    catch (HostServicesException e)
                    {
                        // ignore host exception and return current properties
                    }   
					finally
					{
						host.setPropertiesUpdatedOff();
					}					
				}
			}
			adapterObj = m_propertySource;
		}
		else if (adapter == IZOSHostEx.class)
		{
			// Each typed adapter returns null when the host is not of that type.
			host = getHost();
			if (host instanceof IZOSHostEx)
			{
				adapterObj = (IZOSHostEx)host;
			}
		}
		else if (adapter == IDatabaseHostEx.class)
		{
			host = getHost();
			if (host instanceof IDatabaseHostEx)
			{
				adapterObj = (IDatabaseHostEx)host;
			}
		}
		else if (adapter == IHostEx.class)
		{
			host = getHost();
			if (host != null)
			{
				adapterObj = host;
			}
		}

		return adapterObj;
	}
	
	/**
	 * Retrieves the filters in the Host Explorer Tree of the given category of this host node.
	 * 
	 * @return List<IHostExplorerTreeNode>
	 */
	public List<IHostExplorerTreeNode> getFilters(String filterCategoryId)
	{
		List<IHostExplorerTreeNode> filterNodeListFull = new ArrayList<IHostExplorerTreeNode>();
		// retrieve all the filters
		List<IHostExplorerTreeNode> categoryNodeList = getChildren();
		if (categoryNodeList != null)
		for (IHostExplorerTreeNode categoryNode : categoryNodeList)
		{
			if (categoryNode.getType().equalsIgnoreCase(filterCategoryId))
			{
				filterNodeListFull = categoryNode.getChildren();
				break;
			}
		 }
		
		List<IHostExplorerTreeNode> filterNodeList = new ArrayList<IHostExplorerTreeNode>();
		 for (IHostExplorerTreeNode filterNode : filterNodeListFull)
		 {
				filterNodeList.add(filterNode);
		 }
		return filterNodeList;
	}

	/**
	 * Adds a parent Server Node to this Host Node
	 * 
	 * @param parentNode
	 */
	public void addParent(HostServiceServerNode parentNode)
	{
		// The parent list is created on first use, and a parent already present is not added
		// again.
		if (m_ParentNodes == null)
		{
			m_ParentNodes = Collections.synchronizedList(new ArrayList<HostServiceServerNode>());
		}

		if (!m_ParentNodes.contains(parentNode))
		{
			m_ParentNodes.add(parentNode);
		}
	}

	/**
	 * Removes a parent Server Node from this Host Node
	 * 
	 * @param parentNode
	 */
	public void removeParent(HostServiceServerNode parentNode)
	{
		if (m_ParentNodes != null)
		{
			if (m_ParentNodes.contains(parentNode))
			{
				m_ParentNodes.remove(parentNode);
			}
		}
	}

	/**
	 * Get all the TreePaths for this Host Node
	 * Paths consist of the IHostExplorerTreeNode of the parent's in the path. 
	 */
	public TreePath[] getTreePaths() 
	{
		TreePath[] treePaths = null;
		if (m_ParentNodes == null || m_ParentNodes.isEmpty())
		{
			treePaths = super.getTreePaths();
		}
		else
		{
			treePaths = new TreePath[m_ParentNodes.size()];
		
			for (int i = 0; i < m_ParentNodes.size(); i++)
			{
				IHostExplorerTreeNode parentNode = m_ParentNodes.get(i);
				ArrayList<IHostExplorerTreeNode> nodes = new ArrayList<IHostExplorerTreeNode>();
				while (parentNode != null)
				{
					nodes.add(0, parentNode);
					parentNode = parentNode.getParent();
				}
				
				treePaths[i] = new TreePath(nodes.toArray());
			}
		}
		
		return treePaths;
	}
}
