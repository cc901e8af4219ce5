/*
 * Holds one lazily created manager for the explorer's tree model: a list of top-level server
 * nodes, a map of host nodes and, per host, a map of resource nodes. All three are built by
 * getTreeModel, and the create, find and delete methods treat them as absent until then, returning
 * null or doing nothing. Passing true to getTreeModel discards all three and rebuilds them with a
 * single hosts server node. The string keys for both maps come from getNodeMapKey, or are built
 * the same way inline, so lookups and insertions must keep that format in step.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.model;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class HostExplorerManager {
	private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerManager.class);
	private static final String FILTERS_FILENAME = "filters.xml"; //$NON-NLS-1$

	/**
	 * Created on the first getManager call and reused afterwards.
	 */
	private static HostExplorerManager m_instance;

	public static HostExplorerManager getManager() {
		if (m_instance == null) {
			m_instance = new HostExplorerManager();
		}
		return m_instance;
	}

	private java.util.List<HostServiceServerNode> m_treeModel = null;
	private java.util.Map<String, HostServiceHostNode> m_hostNodeMap = null;
	/**
	 * Outer key is a host's IP-address URI string. Inner key is the resource key from
	 * getNodeMapKey.
	 */
	private java.util.Map<String, java.util.Map<String, HostServiceHostResourceNode>> m_hostToResourceNodeMap = null;

	/**
	 * Private to enforce singleton pattern
	 */
	private HostExplorerManager() {
		// Empty Constriuctor
	}

	

	/**
	 * Called only from getTreeModel, right after m_treeModel is replaced, so the model always
	 * starts with exactly this one server node.
	 */
	private void addServerNodes() {
		HostServiceServerNode localNode = new HostServiceServerNode(HostExplorerMessages.label_hosts);
		if(m_treeModel != null)   	m_treeModel.add(localNode);		   
	}

	/**
	 * Checks if is not already added
	 * 
	 * @param parent
	 * @param hostURI
	 * @return
	 */
	public synchronized HostServiceHostNode createHostNode(HostServiceServerNode parent, IHostURI hostURI) {
		HostServiceHostNode hostNode = null;

		if ((hostURI != null) && (m_hostNodeMap != null)) {
			String key = getNodeMapKey(hostURI);

			// Reuses an existing node, so each host key maps to one node however many times it is
			// created.
			if (m_hostNodeMap.containsKey(key)) {
				hostNode = m_hostNodeMap.get(key);
			} else {
				hostNode = new HostServiceHostNode(parent, hostURI);
				m_hostNodeMap.put(key, hostNode);
			}
		}

		// Runs for reused nodes too, so the same host node can be registered under several
		// parents.
		if (hostNode != null) {
			hostNode.addParent(parent);
		}

		return hostNode;
	}

	/**
	 * Add a resource node to the resourceNodeMap for the parent host node
	 * 
	 * @param resourceNode
	 */
	public void addHostResourceNodeToMap(HostServiceHostResourceNode resourceNode) {
		if ((resourceNode != null) && (m_hostToResourceNodeMap != null)) {
			String hostKey = getNodeMapKey(resourceNode.getHostURI());
			java.util.Map<String, HostServiceHostResourceNode> resourceNodeMap = m_hostToResourceNodeMap.get(hostKey);

			// Per-host maps are created on demand, with room for 1024 entries.
			if (resourceNodeMap == null) {
				resourceNodeMap = new HashMap<String, HostServiceHostResourceNode>(1024);
				m_hostToResourceNodeMap.put(hostKey, resourceNodeMap);
			}

			String key = getNodeMapKey(resourceNode.getHostResource());

			// The first node stored under a key wins and later ones are ignored, unlike
			// createHostResourceNode, which updates the stored node.
			if (!resourceNodeMap.containsKey(key)) {
				resourceNodeMap.put(key, resourceNode);
			}

		}
	}

	/**
	 * Check if the host resource node is not already added
	 * before doing anything
	 * 
	 * @param parent
	 * @param resource
	 * @return
	 */
	public HostServiceHostResourceNode createHostResourceNode(HostExplorerTreeNode parent, IHostResourceEx resource) throws HostServicesException {
		HostServiceHostResourceNode resourceNode = null;

		if ((resource != null) && (m_hostToResourceNodeMap != null)) {
			String hostKey = getNodeMapKey(resource.getHostURI());
			java.util.Map<String, HostServiceHostResourceNode> resourceNodeMap = m_hostToResourceNodeMap.get(hostKey);

			if (resourceNodeMap == null) {
				resourceNodeMap = new HashMap<String, HostServiceHostResourceNode>(1024);
				m_hostToResourceNodeMap.put(hostKey, resourceNodeMap);
			}

			String key = getNodeMapKey(resource);

			// An existing node is rebound to the fresh resource object and its current name, so
			// listing the same resource again updates that node in place instead of making a
			// second one.
			if (resourceNodeMap.containsKey(key)) {	
				resourceNode = resourceNodeMap.get(key);
				resourceNode.setDataObject(resource);
				resourceNode.setName(resource.getName());
				// Filter parents accumulate on the node, so one resource can appear under several
				// filters.
				if (parent instanceof HostServiceFilterNode) {
					resourceNode.addParentFilter((HostServiceFilterNode)parent);
				}
			} else {
				resourceNode = new HostServiceHostResourceNode(parent, resource);
				resourceNodeMap.put(key, resourceNode);
				if (parent instanceof HostServiceFilterNode) {
					resourceNode.addParentFilter((HostServiceFilterNode)parent);
				}
			}

		}

		return resourceNode;
	}

	public void removeHostServiceHostResourceNodeFromMap(HostServiceHostResourceNode resourceNode) {
		if ((resourceNode != null) && (m_hostToResourceNodeMap != null)) {
			String hostKey = getNodeMapKey(resourceNode.getHostURI());
			java.util.Map<String, HostServiceHostResourceNode> resourceNodeMap = m_hostToResourceNodeMap.get(hostKey);

			if (resourceNodeMap != null) {
				String key = getNodeMapKey(resourceNode.getHostResource());
				resourceNodeMap.remove(key);
			}
		}
	}

	/**
	 * Deletes an instance of a HostServiceHostResourceNode. This object must be
	 * created already
	 * 
	 * @param hostURI
	 * @param hostResourceURI
	 */
	public void deleteHostResourceNode(IHostURI hostURI,
			IHostResourceURI hostResourceURI) {
		HostServiceHostResourceNode resourceNode = getHostResourceNode(hostURI, hostResourceURI);
		deleteHostResourceNode(resourceNode);
	}
	
	/**
	 * Deletes an instance of a HostServiceHostResourceNode. This object must be
	 * created already
	 * 
	 * @param resourceNode
	 */
	public void deleteHostResourceNode(HostServiceHostResourceNode resourceNode) {
		// The map entry is removed first, so later lookups no longer find the node even while its
		// parent refreshes.
		removeHostServiceHostResourceNodeFromMap(resourceNode);
		if (resourceNode != null) {
			IHostExplorerTreeNode parentNode = resourceNode.getParent();
			// Parents whose type is GDG, compared ignoring case, are refreshed so that their child
			// list is rebuilt without the deleted node.
			if (parentNode.getType().equalsIgnoreCase("GDG")) { //$NON-NLS-1$
				parentNode.refresh(true);
			}
			resourceNode.deleted();
		}
	}

	/**
	 * Finds a host node.
	 * 
	 * @param hostURI
	 *            The IHostURI object for the host
	 * @return HostServiceHostNode The host node found, or null.
	 */
	public HostServiceHostNode findHostNode(IHostURI hostURI) {
		HostServiceHostNode hostNode = null;

		if (m_hostNodeMap != null) {
			// getNodeMapKey returns null for anything other than a host, host URI, resource or
			// token, and that case yields no node.
			String key = getNodeMapKey(hostURI);
			if (key != null) {
				hostNode = m_hostNodeMap.get(key);
			}
		}

		return hostNode;
	}

	public HostServiceHostResourceNode getHostResourceNode (String uriStr) {
		HostServiceHostResourceNode resourceNode = null;
		if ((uriStr != null) && (m_hostToResourceNodeMap != null)) {
			// Scans every host's resource map in turn and returns the first match, so the cost
			// grows with the number of hosts.
			java.util.Iterator<java.util.Map<String, HostServiceHostResourceNode>> iterator = m_hostToResourceNodeMap.values().iterator();
			java.util.Map<String, HostServiceHostResourceNode> resourceNodeMap = null;

			while (iterator.hasNext()) {
				resourceNodeMap = iterator.next();
				if (resourceNodeMap.containsKey(uriStr)) {
					resourceNode = resourceNodeMap.get(uriStr);
					break;
				}
			}
		}
		return resourceNode;
	}
	
	public HostServiceHostResourceNode getHostResourceNode (IHostResourceEx resource) {
		HostServiceHostResourceNode resourceNode = null;
		String nodeMapKey = getNodeMapKey(resource);
		if (nodeMapKey != null) {
			resourceNode = getHostResourceNode(nodeMapKey);
		}
		
		return resourceNode;
	}

	public HostServiceCategoryNode getCategoryNode (IHostResourceEx resource, String categoryType) {
		
		HostServiceCategoryNode categoryNode = null;
		IHostURI hostURI = resource.getHostURI();
		HostServiceHostNode hostNode = getHostNode(hostURI);
		if(hostNode != null) {			
			java.util.List<IHostExplorerTreeNode> children = hostNode.getChildren();
			if(children != null) {
				// Returns the first category child whose type equals categoryType exactly.
				// categoryNode is reset on each mismatch, so finding no match ends with null.
				for(IHostExplorerTreeNode child: children) {
					if(child instanceof HostServiceCategoryNode) {
						categoryNode = (HostServiceCategoryNode)child;
						if (categoryType.equals(categoryNode.getType()))  {
							return categoryNode;							
						} else {
							categoryNode = null;
						}
					}
				}
			}
		}
		return categoryNode;
		
	}
	
	public HostServiceCategoryNode getCategoryNode (IHostResourceEx resource) {
		
		HostServiceCategoryNode categoryNode = null;
		
		HostServiceHostResourceNode resourceNode = getHostResourceNode(resource);
		if (resourceNode != null) {
			HostExplorerTreeNode treeNode = null;
			// Walks up from the resource node to its nearest category ancestor.
			treeNode = resourceNode.getParentNodeByType(HostServiceCategoryNode.class);
			categoryNode = (HostServiceCategoryNode)treeNode;
		}
		return categoryNode;
		
	}
	
	public HostServiceHostResourceNode getHostResourceNode(IHostURI hostURI,
			IHostResourceURI resourceURI) {
		HostServiceHostResourceNode resourceNode = null;

		if (hostURI != null && resourceURI != null) {
			// The key is built directly from the host's IP-address URI string followed by the
			// resource URI string.
			String nodeMapKey = hostURI.getIPAddressURIAsString() + resourceURI.getHostResourceURIAsString();
			resourceNode = getHostResourceNode(nodeMapKey);
		}
		return resourceNode;
	}

	public File getFiltersFile() {
		// filters.xml is resolved inside the plug-in's state location.
		return HostExplorerUIActivator.getDefault().getStateLocation().append(FILTERS_FILENAME).toFile();
	}

	/**
	 * The key created in this method must be consistent with # equals and
	 * hashCode
	 * 
	 * @param obj
	 * @return
	 */
	public String getNodeMapKey(Object obj) {
		// Hosts and host URIs give the IP-address URI string. Resources and tokens give the host
		// URI's string form followed by the resource URI string. Null or any other type gives
		// null.
		String key = null;
		if (obj instanceof IHostEx) {
			IHostEx host = (IHostEx) obj;
			key = host.getHostURI().getIPAddressURIAsString();
		} else if (obj instanceof IHostURI) {
			IHostURI hostURI = (IHostURI) obj;
			key = hostURI.getIPAddressURIAsString();
		} else if (obj instanceof IHostResourceEx) {
			IHostResourceEx resource = (IHostResourceEx) obj;
			key = resource.getHost().getHostURI()
					+ resource.getHostResourceURI().getHostResourceURIAsString();
		} else if (obj instanceof IHostResourceToken) {
			IHostResourceToken token = (IHostResourceToken) obj;
			key = token.getHostURI()
					+ token.getHostResourceURI().getHostResourceURIAsString();
		}
		return key;
	}

	/**
	 * Get the top level Host Manager Tree nodes and cache the list
	 * 
	 * @param refreshModel
	 *            boolean to tell the plougin to force a refresh
	 * @return java.util.List<HostServiceServerNode>
	 */
	public java.util.List<HostServiceServerNode> getTreeModel(boolean refreshModel) {

		// The model uses a synchronized list and concurrent maps. A refresh replaces the
		// references, so every node cached before is dropped, and callers that still hold the old
		// list keep a stale copy.
		if (m_treeModel == null || refreshModel) {
			m_treeModel = Collections.synchronizedList(new ArrayList<HostServiceServerNode>());
			m_hostNodeMap = new ConcurrentHashMap<String, HostServiceHostNode>();
			m_hostToResourceNodeMap = new ConcurrentHashMap<String, java.util.Map<String, HostServiceHostResourceNode>>();
			addServerNodes();
		}
		
		return m_treeModel;
	}

	/**
	 * Deletes a host node.
	 * 
	 * @param hostURI
	 *            The IHostURI object for the host
	 * @return HostServiceHostNode The host node deleted.
	 */
	public synchronized HostServiceHostNode deleteHostNode(IHostURI hostURI) {
		HostServiceHostNode hostNode = null;

		if ((hostURI != null) && (m_hostNodeMap != null)) {
			// Built inline, this key matches the one getNodeMapKey produces for a host URI.
			String key = hostURI.getIPAddressURIAsString();

			hostNode = m_hostNodeMap.get(key);

			if (hostNode != null) {
				// The host's resource nodes are dropped before the disconnect, so they are gone
				// even if disconnecting fails.
				java.util.Map<String, HostServiceHostResourceNode> resourceNodeMap = m_hostToResourceNodeMap.get(key);
				if (resourceNodeMap != null) {
					resourceNodeMap.clear();	            	
					m_hostToResourceNodeMap.remove(key);
				}

				// If getHost or disconnect throws, the exception is only logged at debug level.
				// The host node then stays in m_hostNodeMap, and it is still returned.
				try {
					IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
					host.disconnect();	             
					m_hostNodeMap.remove(key);
					HostManagerEx.getInstance().removeCachedHost(hostURI);	
				} catch (HostServicesException e) {
					HostExplorerManager.logger.debug("deleteHostNode - " + e.getMessage());
				}
			}
		}

		return hostNode;
	}

	/**
	 * Gets a host node.
	 * 
	 * @param hostURI
	 *            The IHostURI object for the host
	 * @return HostServiceHostNode The HostServcieHostNode object found with the
	 *         same host URI
	 */
	public HostServiceHostNode getHostNode(IHostURI hostURI) {
		HostServiceHostNode hostNode = null;

		if ((hostURI != null) && (m_hostNodeMap != null)) {
			String key = hostURI.getIPAddressURIAsString();

			hostNode = m_hostNodeMap.get(key);
		}

		return hostNode;
	}

	public java.util.List<HostServiceHostNode> deleteHCIHostNodes(
			String connectionName) {
		java.util.List<HostServiceHostNode> removedHostNodes = new ArrayList<HostServiceHostNode>();

		String HCI_KEY_PREFIX = "hci://" + connectionName + "/"; //$NON-NLS-1$ //$NON-NLS-2$

		if (m_hostNodeMap != null) {
			java.util.List<String> potentialKeysForDeletion = new ArrayList<String>();

			Iterator<String> keysItr = m_hostNodeMap.keySet().iterator();

			// Matching keys are collected first and removed in a second pass, so the key iterator
			// never runs while entries are being removed.
			while (keysItr.hasNext()) {
				String key = keysItr.next();

				if (key.startsWith(HCI_KEY_PREFIX)) {
					potentialKeysForDeletion.add(key);
				}
			}

			for (String key : potentialKeysForDeletion) {
				HostServiceHostNode hostNode = m_hostNodeMap.remove(key);

				if (hostNode != null) {
					removedHostNodes.add(hostNode);
				}
			}

			// With no model yet, both branches return the same empty list.
			return removedHostNodes;
		} else {
			return removedHostNodes;
		}
	}

	public void refreshServerNodes() {

		// Calling getTreeModel(false) builds the model first if none exists yet.
		java.util.List<HostServiceServerNode> serverNodes = getTreeModel(false);
		if (serverNodes == null || serverNodes.isEmpty())
			return;

		for (HostServiceServerNode serverNode : serverNodes) {
			serverNode.refresh(true);			
		}

	}

	public HostServiceServerNode getServerNode(String server) {
		HostServiceServerNode hostServiceServerNode = null;
		java.util.List<HostServiceServerNode> serverNodes = getTreeModel(false);
		if (serverNodes == null || serverNodes.isEmpty())
			return hostServiceServerNode;
		for (HostServiceServerNode serverNode : serverNodes) {
			// Server names are matched ignoring case, and the first match is returned.
			if (serverNode.getName().equalsIgnoreCase(server)) {
				hostServiceServerNode = serverNode;
				break;
			}
		}

		return hostServiceServerNode;
	}

	public void refreshLocalFileSystemHostNode() {
		IHostEx localHost = HostExplorerUtilities.getLocalFileSystemIHost();
		if (localHost != null) {
			String localHostName = localHost.getName();

			java.util.List<HostServiceServerNode> serverNodes = getTreeModel(false);
			if (serverNodes == null || serverNodes.isEmpty())
				return;
			for (HostServiceServerNode serverNode : serverNodes) {
				// Every host child of every server whose name exactly equals the local file-system
				// host's name is refreshed.
				for (IHostExplorerTreeNode hostNode : serverNode.getChildren()) {
					if (hostNode.getName() != null
							&& hostNode.getName().equals(localHostName)) {
						hostNode.refresh(true);
					}
				}
			}
		}

	}

	public HostServiceHostNode getHostServiceHostNode(IHostURI hostURI) throws HostServicesException 
	{
		java.util.List<IHostExplorerTreeNode> childNodes = null;
		java.util.List<HostServiceServerNode> serverNodes = getTreeModel(false);
		if (serverNodes != null && !serverNodes.isEmpty()) {			
			for (HostServiceServerNode serverNode : serverNodes) {
				// Each pass overwrites childNodes, so only the last server node's children are
				// kept for the fallback search below.
				childNodes = serverNode.getChildren(false);
			}
		}
		// The map is checked first, and a hit returns at once.
		HostServiceHostNode hostNode = getHostNode(hostURI);
		if (hostNode != null)
			return hostNode;
		if (hostURI != null) {
			// HCI hosts may not be in the host node map yet, so look them up among the tree's children
			if (hostURI.isSchemeOfType("hci://") &&(childNodes != null && !childNodes.isEmpty())) { //$NON-NLS-1$
 				for (IHostExplorerTreeNode childNode : childNodes) {
					if (childNode instanceof HostServiceHostNode) {
						IHostEx host = childNode.getHost();
						if (host != null) {
							// A host node is matched when its host's URI equals hostURI.
							if (hostURI.equals(host.getHostURI())) {
								hostNode = (HostServiceHostNode) childNode;
								return hostNode;
							}
						}
					}
				}				
 			}			
			// When the URI is not in the map and the fallback search finds nothing, the method
			// throws, naming the host. A null hostURI skips this and returns null.
			String[] msgArgs = {hostURI.getHostNameURIAsString()};
			throw HostServicesException.createInstance("hostservices_nohosturi_exception", msgArgs); //$NON-NLS-1$						
		}
		return hostNode;
	}

	

}
