/*
 * Category node built from an extension registry configuration element: the element's display text
 * becomes its name, and other attributes give its provider name, image, category id, filter case
 * rule and the filter dialog and filter properties classes made through createExecutableExtension.
 * When built it loads persisted filters from HostFilterManager and adds a HostServiceFilterNode
 * for each one that HostExplorerAddFilterHandler.getDuplicateFilterNode does not match, leaving
 * the child list non-null. InvalidRegistryObjectException is swallowed in each attribute read,
 * giving a null value. Reading the children clears the pending refresh flag, and expandability
 * depends only on having children.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.model;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerFilterDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerFilterProperties;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.FilterDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filters.HostFilterManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers.HostExplorerAddFilterHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.InvalidRegistryObjectException;

public class HostServiceCategoryNode extends HostExplorerTreeNode
{
    private static HostServicesLogger logger = new HostServicesLogger(HostServiceCategoryNode.class);
    
    /**
     * Attribute names read from the category's configuration element.
     */
    public static final String CATEGORY_EXTENSION_ATTRIBUTE_DISPLAYTEXT = "displaytext"; //$NON-NLS-1$
    private static final String CATEGORY_EXTENSION_ATTRIBUTE_ENABLEDDISPLAYIMAGE = "enableddisplayimage"; //$NON-NLS-1$
    public static final String CATEGORY_EXTENSION_ATTRIBUTE_CATEGORYID = "categoryid"; //$NON-NLS-1$
    private static final String CATEGORY_EXTENSION_ATTRIBUTE_HOSTCOMMANDPROVIDER = "hostcommandprovider"; //$NON-NLS-1$
    public static final String CATEGORY_EXTENSION_ATTRIBUTE_HOSTPROPERTYNAME = "hostpropertyname"; //$NON-NLS-1$
    private static final String CATEGORY_EXTENSION_ATTRIBUTE_FILTERDIALOGCLASS = "filterdialogclass"; //$NON-NLS-1$
    private static final String CATEGORY_EXTENSION_ATTRIBUTE_FILTERPROPERTIESCLASS = "filterpropertiesclass"; //$NON-NLS-1$
    private static final String CATEGORY_EXTENSION_ATTRIBUTE_FILTERIGNORESCASE = "filterignorescase"; //$NON-NLS-1$
    private static final String CATEGORY_EXTENSION_ATTRIBUTE_SINGLETON_FILTERDIALOGCLASS = "singletonfilterdialogclass"; //$NON-NLS-1$
    
    /**
     * Used when neither the attribute nor the host type settles case handling.
     */
    private static final String FILTER_DEFAULT_IGNORE_CASE_VALUE = "false"; //$NON-NLS-1$
    
    /**
     * Set to the same object as the data object at construction; the getters check the data
     * object's type but read this field.
     */
    private final IConfigurationElement m_CategoryConfigElement;
    /**
     * Cached only when the element marks the dialog class as a singleton.
     */
    private IHostExplorerFilterDialog m_FilterDialogClass = null;
    /**
     * Cached on the first successful creation; a failed creation is tried again on the next call.
     */
    private IHostExplorerFilterProperties m_FilterPropertiesClass = null;
    
    
	/**
	 * The name is assigned directly rather than through setName, so no nodeUpdated is sent; an
	 * invalid element leaves it null.
	 */
	public HostServiceCategoryNode(HostExplorerTreeNode parent, IConfigurationElement categoryConfigElement)
	{
		super(parent, categoryConfigElement);
		
		m_CategoryConfigElement = categoryConfigElement;
		try
		{
			m_name = m_CategoryConfigElement.getAttribute(CATEGORY_EXTENSION_ATTRIBUTE_DISPLAYTEXT);
		}
		catch (InvalidRegistryObjectException irox)
		{
			// ignore
		}
    	
		// Runs after the super constructor so the parent, host URI and listeners are already set
		// when HostFilterManager receives this node.
		loadPersistedFilters();
	}

	/**
	 * Reading the children counts as having refreshed, so the pending flag is cleared.
	 */
	public List<IHostExplorerTreeNode> getChildren()
	{
		m_needsRefresh = false;
		return m_children;
	}
	
	/**
	 * Unlike the base class this ignores m_needsRefresh, so an empty category is never expandable.
	 */
	public boolean isExpandable()
	{
		if (m_children != null)
		{
			if (m_children.size() > 0)
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	/**
	 * A category names its provider through the hostcommandprovider attribute instead of asking
	 * its parent.
	 */
	public String getProviderName()
    {
        String providerName = null;
        
        if (m_dataObject instanceof IConfigurationElement)
        {
	    	try
	    	{
	    		providerName = m_CategoryConfigElement.getAttribute(CATEGORY_EXTENSION_ATTRIBUTE_HOSTCOMMANDPROVIDER);
	    	}
	    	catch (InvalidRegistryObjectException irox)
	    	{
	    		// ignore
	    	}
        }
        else
        	providerName = super.getProviderName();
	    	
	    return providerName;
    }
	
	public String getImageTypeName()
	{
		String imageTypeName = null;
		
		if ((m_dataObject != null) && m_dataObject instanceof IConfigurationElement)
        {
	    	try
	    	{
	    		imageTypeName = m_CategoryConfigElement.getAttribute(CATEGORY_EXTENSION_ATTRIBUTE_ENABLEDDISPLAYIMAGE);
	    	}
	    	catch (InvalidRegistryObjectException irox)
	    	{
	    		// ignore
	    	}
        }
        
        return imageTypeName;
	}
	
	/**
	 * The category id serves as the node type.
	 */
	public String getType()
	{
        String type = null;
        
        if (m_dataObject instanceof IConfigurationElement)
        {
            try
	    	{
	    		type = m_CategoryConfigElement.getAttribute(CATEGORY_EXTENSION_ATTRIBUTE_CATEGORYID);
	    	}
	    	catch (InvalidRegistryObjectException irox)
	    	{
	    		// ignore
	    	}
        }
        else
            type = super.getType();
        
        return type;
    }
	
	/**
	 * A null from loadFilters still leaves an empty list, so later calls can add without a null
	 * check.
	 */
	private void loadPersistedFilters()
	{
		if (m_children == null)
		{
			List<IHostFilter> persistedFilterList = HostFilterManager.getManager().loadFilters(this);
			
	    	if (persistedFilterList != null)
	    	{
	    		m_children = new ArrayList<IHostExplorerTreeNode>(persistedFilterList.size());
	    		
	    		for (IHostFilter persistedFilter : persistedFilterList)
				{
					HostServiceFilterNode duplicateFilterNode = HostExplorerAddFilterHandler.getDuplicateFilterNode(this, persistedFilter);
					if (duplicateFilterNode == null)
					{
						HostServiceFilterNode persistedFilterNode = new HostServiceFilterNode(this, persistedFilter);
						m_children.add(persistedFilterNode);
					}
				}
	    	}
	    	else
	    		m_children = new ArrayList<IHostExplorerTreeNode>();
		}
	}

	public boolean isTreeNodeHostCategory()
    {
	    if (m_dataObject instanceof IConfigurationElement)
	    	return true;
	    else
	    	return false;
    }
	
	/**
	 * Boolean.parseBoolean gives false for a missing attribute. Without singleton each call makes
	 * a new instance and returns null if creation fails or the class lacks the interface; with
	 * singleton the instance is cached and falls back to FilterDialog, so that branch never
	 * returns null.
	 */
	public IHostExplorerFilterDialog getFilterDialogClass()
	{
		boolean singleton = false;
		
		if (m_dataObject instanceof IConfigurationElement)
        {
            try
            {
                String value = m_CategoryConfigElement.getAttribute(CATEGORY_EXTENSION_ATTRIBUTE_SINGLETON_FILTERDIALOGCLASS);
                singleton = Boolean.parseBoolean(value);
            }
            catch (InvalidRegistryObjectException irox)
            {
                singleton = false;
            }
        }
        
        if (!singleton)
        {
			try
			{
				Object dialogClass = m_CategoryConfigElement.createExecutableExtension(CATEGORY_EXTENSION_ATTRIBUTE_FILTERDIALOGCLASS);
				if (dialogClass instanceof IHostExplorerFilterDialog)
					return (IHostExplorerFilterDialog) dialogClass;
				else
					return null;
			}
	    	catch (CoreException iroe)
			{
	    		logger.debug(iroe.getMessage());
				return null;
			}
        }
        else
        {
			if (m_FilterDialogClass == null)
			{
				try
				{
					if (m_CategoryConfigElement != null)
					{
						Object dialogClass = m_CategoryConfigElement.createExecutableExtension(CATEGORY_EXTENSION_ATTRIBUTE_FILTERDIALOGCLASS);
			    		if (dialogClass instanceof IHostExplorerFilterDialog)
			    			m_FilterDialogClass = (IHostExplorerFilterDialog) dialogClass;
					}
				}
		    	catch (CoreException iroe)
				{
					m_FilterDialogClass = null;
				}
			}
			if (m_FilterDialogClass == null)
				m_FilterDialogClass = new FilterDialog();
			
			return m_FilterDialogClass;
        }
	}

	/**
	 * The attribute decides when present; otherwise the host type does, so with no attribute and
	 * host type "FileSystem" the result is true, and any other host type gives false.
	 */
	public boolean getFilterIgnoresCase()
    {
		String ignoreCase = null;
		
    	if (m_CategoryConfigElement != null)
    	{
	    	try
	    	{
	    		ignoreCase = m_CategoryConfigElement.getAttribute(CATEGORY_EXTENSION_ATTRIBUTE_FILTERIGNORESCASE);
	    	}
	    	catch (InvalidRegistryObjectException irox)
	    	{
	    		ignoreCase = null;
	    	}
		}
    	
    	if (ignoreCase == null)
    	{
    		String hostType = getHost().getType();
			if (hostType.equalsIgnoreCase("filesystem")) //$NON-NLS-1$
				ignoreCase = "true"; //$NON-NLS-1$
			else
				ignoreCase = FILTER_DEFAULT_IGNORE_CASE_VALUE;
    	}

    	return Boolean.parseBoolean(ignoreCase);
    }
	
	/**
	 * Returns null when the filter is null, no properties class can be made, or the host lookup
	 * throws.
	 */
	public Properties getPropertiesForFilter(IHostURI hostURI, IHostResourceEx hostResource, IHostFilter hostFilter)
    {
    	Properties filterProperties = null;
    	
    	if (hostFilter != null)
    	{
    		// Called for its side effect of filling m_FilterPropertiesClass; the return value is
    		// not used.
    		getFilterPropertiesClass();
    		
    		if (m_FilterPropertiesClass != null)
    		{
    			try
    			{
					IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
					filterProperties = m_FilterPropertiesClass.getFilterProperties(host, hostResource, hostFilter);
				} 
    			catch (HostServicesException iroe)
				{
    			    logger.debug(iroe.getMessage());
				}
    		}
    	}
    	
    	return filterProperties;
    }
	
	private IHostExplorerFilterProperties getFilterPropertiesClass()
    {
    	if (m_FilterPropertiesClass == null)
    	{
			try
			{
				if (m_CategoryConfigElement != null)
				{
					Object propertiesClass = m_CategoryConfigElement.createExecutableExtension(CATEGORY_EXTENSION_ATTRIBUTE_FILTERPROPERTIESCLASS);
		    		if (propertiesClass instanceof IHostExplorerFilterProperties)
		    			m_FilterPropertiesClass = (IHostExplorerFilterProperties) propertiesClass;
				}
			}
	    	catch (CoreException iroe)
			{
				m_FilterPropertiesClass = null;
			}
    	}
    	
	    return m_FilterPropertiesClass;
    }
	
	/**
	 * Returns the display name, which may be null.
	 */
	public String toString()
	{
		return m_name;
	}
}
