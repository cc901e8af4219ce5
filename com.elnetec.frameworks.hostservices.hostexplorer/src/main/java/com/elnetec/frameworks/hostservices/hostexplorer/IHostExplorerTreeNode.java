package com.elnetec.frameworks.hostservices.hostexplorer;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import java.util.List;

/**
 * This interface must be implemented by ALL Host Services client tree node classes.
 * <br><br>
 * This interface defines the public methods expected of any Host explorer tree type.  When the host explorer 
 * tree view populates itself it will call any class that implements this interface and execute these methods.
 */
public interface IHostExplorerTreeNode
{	    
	/**
	 * @return the tree node name.
	 */
	public abstract String getName();
    
    /**
     * @return the tree node parent.
     */
    public abstract IHostExplorerTreeNode getParent();
    
    /**
     * @param parentClass the class of the parent type
     * @return the node with the specified corresponding class type.  <b>null</b> if parent with the specified class type is not found.
     */
    public abstract IHostExplorerTreeNode getParentNodeByType(Class< ? > parentClass);
    
    /**
     * @return <b>true</b> if node level is expandable
     */
    public abstract boolean isExpandable();

    /**
     * @return <b>true</b> if node level is a host filter
     */
    public abstract boolean isTreeNodeFilter();

    /**
     * @return <b>true</b> if node level is a host
     */
    public abstract boolean isTreeNodeHost();

    /**
     * @return <b>true</b> if node level is a host resource
     */
    public abstract boolean isTreeNodeHostResource();

    /**
     * @return <b>true</b> if node level is a host category
     */
    public abstract boolean isTreeNodeHostCategory();
    
    /**
     * @return <b>true</b> if node needs to be refreshed to populate children
     */
    public abstract boolean needsRefresh();
    
    /**
     * Sets whether the tree node (for a host resource) needs to refresh for any changes.
     * 
     * @param refresh set to <b>true</b> to indicate that the tree node needs to refresh children
     */
    public abstract void setNeedsRefresh(boolean refresh);

    /*
     * Returns the host
     */
    public abstract IHostEx getHost();

    /*
     * Returns the host resource parent.
     */
    public abstract IHostResourceEx getHostResource();

    /**
     * @return host from the host model
     */
    public abstract IHostURI getHostURI();
    
    /**
     * @return The name of the provider from which this resource originated.  Same as the name
     * of the nature. 
     */
    public abstract String getProviderName();
    
    /**
     * @return The type of this resource, which is the type of the resource class from which it 
     * is instantiated.
     */
    public abstract String getType();

    /**
     * Forces the tree item node to refresh regardless of modifications.
     * @param recursive if set to <b>true</b> child nodes will be refreshed (if needed) immediately; false otherwise
     */
    public abstract void refresh(boolean recursive);
    
    /**
     * Updates the tree when an object has been modified.
     */
    public abstract void update();
    
    /**
     * Refreshes the parent after creation.
     */
    public abstract void created();
    
    /**
     * Refreshes the parent after deletion.
     */
    public abstract void deleted();
    
    /**
     * @return list of children for the node.
     */
	public abstract List<IHostExplorerTreeNode> getChildren();
	
	/**
	 * Removes all children from the node.
	 */
	public abstract void removeAllChildren();
	
	/**
	 * Removes just the tree item children so they can be reset.
	 */
	public abstract void resetChildren();

	/**
	 * Removes the host resource child nodes.
	 */
	public abstract void removeResources();
	
	/**
	 * @return the number of children.
	 */
	public abstract int getNumberChildren();
	
	/**
	 * @return the host resource token.
	 */
	public abstract IHostResourceToken getHostResourceToken();
	
}
