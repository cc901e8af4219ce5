package com.elnetec.frameworks.hostservices.hostexplorer.model;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;

import java.net.URISyntaxException;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;

/**
 * This class represents a host resource that an action is performed on. 
 * The resource is taken from an action source, a host resource or a 
 * properties dictionary, and the node holds the action's new name, status 
 * and response data.
 */
public class ActionResourceNode
{
	/**
	 * The node has three possible sources, and getters check them in this order: resourceNode,
	 * then hostResource, then hostResourceProperties. The Properties constructor sets only the
	 * dictionary, so both earlier sources stay null until setHostResource is called.
	 */
	private IActionResourceNodeSource resourceNode = null;
	private IHostResourceEx hostResource = null;
	private Properties hostResourceProperties = null;
	/**
	 * Action state set by callers. No other method in this class reads these fields.
	 */
	private String newName = null;
	private String statusText = null;
	private Object responseData = null;
	private IStatus status = null;
	private boolean isDeleteAction = false;
	private boolean busy = false;
	
	public ActionResourceNode(
		IHostExplorerTreeNode	resourceNode)
	{
		super();
		this.resourceNode = new HostExplorerTreeNodeActionSource(resourceNode);
		// This copy is taken once, at construction. getHostResource ignores it while resourceNode
		// is set and asks the source again on each call.
		hostResource = resourceNode.getHostResource();
	}

	public ActionResourceNode(
		IActionResourceNodeSource	resourceNode)
	{
		super();
		this.resourceNode = resourceNode;
		hostResource = resourceNode.getHostResource();
	}
	
	public ActionResourceNode(
		Properties	hostResourceProperties)
	{
		super();
		this.hostResourceProperties = hostResourceProperties;
	}
   /**
    * This method returns the user data object attached to this node.
    * @return Returns the data.
    */
   public IActionResourceNodeSource getData() {
      return resourceNode;
   }
   
   /**
    * This method returns the host resource associated with this node.
    * @return Returns the hostResource.
    */
   public IHostResourceEx getHostResource() {
	   // With a source present, a resource given to setHostResource is never returned here.
	   if (resourceNode != null) {
		   return resourceNode.getHostResource();
	   }
	   return hostResource;
   }
   

	/**
	 * This method retrieves the name of this node
	 * @return thisNode's name
	 */
	public String getName() {
		String name = null;
		if (resourceNode != null) {
			name = resourceNode.getName();
		}
		else if (hostResource != null) {
			name = hostResource.getName();
		}
		else if (hostResourceProperties != null) {
			// The properties fallback parses "ResourceURI". If the URI is malformed, the name
			// stays null.
			String resourceURIString = hostResourceProperties.getProperty("ResourceURI");
			try {
				IHostResourceURI resourceURI = 
					HostResourceURI.createInstance(resourceURIString);
				name = resourceURI.getResourceName();
			} catch (URISyntaxException exc) {}
		}
		return name;
	}
	/**
	 * This method retrieves the fully qualified name of this node
	 * @return thisNode's fully qualified name
	 */
	public String getFullyQualifiedName() {
		String name = null;
		// Unlike getName, each source here is tried in turn whenever the previous one gave no
		// name. The name comes from the resource URI, not from the source's getName.
		if (resourceNode != null &&
			resourceNode.getHostResource() != null){
		    name = resourceNode.getHostResource().getHostResourceURI().getResourceName();
		}
		    
		if (name == null && hostResource != null) {
		    name = hostResource.getHostResourceURI().getResourceName();   
		}
		if (name == null && hostResourceProperties != null) {
			String resourceURIString = hostResourceProperties.getProperty("ResourceURI");
			try {
				IHostResourceURI resourceURI = 
					HostResourceURI.createInstance(resourceURIString);
				name = resourceURI.getResourceName();
			} catch (URISyntaxException exc) {}
		}
		return name;
	}
	/**
	 * This method retrieves the new name of this node if a "Rename" action is defined for this resource
	 * @return thisNode's new name
	 */
	public String getNewName() {
		return newName;
	}
	/**
	 * This method retrieves the status text of this node
	 * @return thisNode's status text
	 */
	public String getStatusText() {
		return statusText;
	}
	/**
	 * This method retrieves the type of this node
	 * @return the type of HOst Resource this node represents
	 */
	public String getType() {
		String type = null;
		if (resourceNode != null) {
			type = resourceNode.getType();
		}
		else if (hostResource != null) {
			type = hostResource.getType();
		}
		else if (hostResourceProperties != null) {
			type = hostResourceProperties.getProperty("ResourceType");
		}
		
		return type;
	}
	/**
	 * This method retrieves the Host URI of this Resource
	 * @return Host URI
	 */
	public String getHostURI() {
		String stringURI = null;
		// When resourceNode is set, its host resource must be non-null here. The same holds for
		// getResourceURI, getSubType, getHostResourceProperties and getHostResourceProperty.
		if (resourceNode != null) {
			stringURI = resourceNode.getHostResource().getHostURI().getHostNameURIAsString();
		}
		else if (hostResource != null) {
			stringURI = hostResource.getHostURI().getHostNameURIAsString();
		}
		else if (hostResourceProperties != null) {
			stringURI = hostResourceProperties.getProperty("HostURI");
		}
		
		return stringURI;
	}
	/**
	 * This method retrieves the Resource URI of this Resource
	 * @return Resource URI
	 */
	public String getResourceURI() {
		String stringURI = null;
		if (resourceNode != null) {
			stringURI = resourceNode.getHostResource().getHostResourceURI().getHostResourceURIAsString();
		}
		else if (hostResource != null) {
			stringURI = hostResource.getHostResourceURI().getHostResourceURIAsString();
		}
		else if (hostResourceProperties != null) {
			stringURI = hostResourceProperties.getProperty("ResourceURI");
		}
		
		return stringURI;
	}
	/**
	 * This method retrieves the Host Display Name of this Resource
	 * @return Host display name
	 */
	public String getHostDisplayName() {
		String name = null;
		if (resourceNode != null) {
			name = resourceNode.getHost().getHostDisplayName();
		}
		else if (hostResource != null) {
			name = hostResource.getHost().getHostDisplayName();
		}
		else if (hostResourceProperties != null) {
			// The dictionary fallback reads "CopySourceHostDisplayName", not a key derived from
			// "HostURI".
			name = hostResourceProperties.getProperty("CopySourceHostDisplayName");
		}
		
		return name;
	}
	/**
	 * This method retrieves the subtype of this node
	 * @return the subtype of HOst Resource this node represents
	 */
	public String getSubType() {
		String type = null;
		if (resourceNode != null) {
			type = resourceNode.getHostResource().getSubType();
		}
		else if (hostResource != null) {
			type = hostResource.getSubType();
		}
		else if (hostResourceProperties != null) {
			// The subtype text is parsed as a HostResourceURI and its resource name is used. If
			// parsing fails, the result is null.
			String resourceSubTypeString = hostResourceProperties.getProperty("ResourceSubType");
			try {
				IHostResourceURI resourceSubType = 
					HostResourceURI.createInstance(resourceSubTypeString);
				type = resourceSubType.getResourceName();
			} catch (URISyntaxException exc) {}
		}
		return type;
	}


	/**
	 * This method sets the new name of this node.
	 * @param newName
	 */
	public void setNewName(String newName) {
		this.newName = newName;
	}
	/**
	 * This method sets the status text of this node.
	 * @param statusText
	 */
	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	/**
	 * This method returns the response data object generated after executing the actions for this node
	 * @return Returns the data.
	 */
	public Object getResponseData() {
	   return responseData;
	}
	
	/**
	 * This method sets the response data object generated after executing the actions for this node
	 * @param responseData
	 */
		public void setResponseData(Object responseData) {
		this.responseData = responseData;
	}
	
	public void setBusy(boolean b) {
		busy = b;		
	}

	public boolean isBusy() {
		return busy;
	}

	public void setStatus(IStatus status) {
		this.status = status;
		
	}
	
	public IStatus getStatus() {
		return status;
	}
/**
 * This method retrieves the propertirs dictionary of this node's Host Resource
 * @return Host Resource's properties
 */
	public Properties getHostResourceProperties() {
		// The stored dictionary is used only when neither source is set. Otherwise the resource's
		// own properties replace it.
		Properties resourceProperties =	hostResourceProperties;
		if (resourceNode != null) {
			resourceProperties = resourceNode.getHostResource().getProperties();
		}
		else if (hostResource != null) {
			resourceProperties = hostResource.getProperties();
		}
		return resourceProperties;
	}
	/**
	 * This method retrieves a specific property from this node's Host Resource
	 * @param propertyName
	 * 
	 * @return Host Resource's property  corresponding to the given key
	 */
	public String getHostResourceProperty(String propertyName) {
		String resourceProperty = null;
		if (resourceNode != null) {
			resourceProperty = resourceNode.getHostResource().getProperty(propertyName);
		}
		else if (hostResource != null) {
			resourceProperty = hostResource.getProperty(propertyName);
		}
		else if (hostResourceProperties != null) {
			resourceProperty = hostResourceProperties.getProperty(propertyName);
		}
		
		return resourceProperty;
	}
	/**
	 * This method sets a hostResource to the current node
	 * @param hostResource
	 */
	public void setHostResource(IHostResourceEx hostResource) {
	      // This has no effect on the getters while resourceNode is set. On a node built from
	      // Properties, it takes precedence over the dictionary.
	      this.hostResource = hostResource;
	   }
/**
 * This method set this node action as a Delete action
 * @param isDelete
 */
	public void setDeleteAction(boolean isDelete) {
		isDeleteAction = isDelete;		
	}
	/**
	* This method get if this node action is a Delete action
	* @return true if this node action is a Delete action
	*/
	public boolean getDeleteAction() {
		return isDeleteAction;		
	}
}
