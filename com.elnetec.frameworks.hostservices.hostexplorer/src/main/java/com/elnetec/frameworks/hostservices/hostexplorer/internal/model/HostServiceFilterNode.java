package com.elnetec.frameworks.hostservices.hostexplorer.internal.model;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.cancel.HostServicesTaskStatus;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.utilities.HostExplorerTreeFilterString;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filters.HostFilterManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.task.GetFileSystemResourcesTask;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.task.GetHostResourcesTask;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.task.GetZosResourcesTask;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.HostExplorerView;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerPropertySource;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Represents a host resource filter in the Host Explorer tree view.
 */
public class HostServiceFilterNode
		extends HostExplorerTreeNode
{
	private static final HostServicesLogger	logger							= new HostServicesLogger(
																					HostServiceFilterNode.class);
	private HostExplorerTreeFilterString	filterString;
	private String							m_commandProviderName;
	private HostServiceHostNode				m_pHostNode;
	private HostServiceCategoryNode			m_pCategoryNode;
	private static final int				DEFAULT_LIMIT					= 10000;

	/**
	 * The host node and category node are resolved below from the parent: a category parent whose
	 * own parent is a host node gives host, category and command provider name, while a direct
	 * host-node parent gives only the host node, leaving category and provider name null.
	 */
	public HostServiceFilterNode(HostExplorerTreeNode aParent, IHostFilter aFilter)
	{
		super(aParent, aFilter);
		m_needsRefresh = true;

		m_commandProviderName = null;
		m_pHostNode = null;
		m_pCategoryNode = null;

		if (m_parent instanceof HostServiceCategoryNode)
		{
			m_pCategoryNode = (HostServiceCategoryNode) m_parent;
			IHostExplorerTreeNode categoryParent = m_pCategoryNode.getParent();
			if (categoryParent instanceof HostServiceHostNode)
			{
				// if the parent of the category node is the host node, save
				// a pointer to the host node and the command provider ID
				m_pHostNode = (HostServiceHostNode) categoryParent;
				m_commandProviderName = m_pCategoryNode.getProviderName();
			}
		}
		else if (m_parent instanceof HostServiceHostNode)
		{
			m_pHostNode = (HostServiceHostNode) m_parent;
		}

		// parsed once the host node is known, so that the host's code page is used
		filterString = new HostExplorerTreeFilterString(aFilter.getText(), getcodePage());
		m_name = filterString.getEntireFilter();
	}

	/**
	 * Children are fetched once per refresh. If the host connection is not made, the refresh flag
	 * stays set so the next expansion prompts again. A host error still clears the flag, and only
	 * a category parent then resets the children.
	 */
	public List<IHostExplorerTreeNode> getChildren()
	{
		// check to see if the children are to be refreshed
		if (m_needsRefresh)
		{
			boolean bailOutNoRefresh = false;

            try
            {
            	// connect to the host system before getting the resources
            	boolean bHostConnected = connectToHost(m_pHostNode);

            	if (bHostConnected)
            	{
            		// now process the child resources
            		processNodeChildren();
            	}
            	else
            	{
            		// The connection was not made (e.g. the user cancelled the login).
            		// Let them try again
            		bailOutNoRefresh = true;
            	}
            }
			catch (HostServicesException e)
			{
				processException(e);
			}
            finally
            {
                // set the refresh flag to false so that the children are only retrieved once
            	if (bailOutNoRefresh)
            	{
            		// Connection not made, for example a cancelled login: keep the flag so the
            		// next call retries.
            		m_needsRefresh = true;
            	}
            	else
            	{
            		// Reached after success and after a HostServicesException alike.
            		m_needsRefresh = false;
            	}
            }
		}
		return m_children;
	}

	public void setDataObject(Object anObject)
	{
		m_dataObject = anObject;
		// keep the HostExplorerTreeFilterString in sync if the filter node's IHostFilter has changed
		if (m_dataObject instanceof IHostFilter)
		{
			filterString = new HostExplorerTreeFilterString(((IHostFilter) m_dataObject).getText(),
												  getcodePage());
		}
	}

	/**
	 * Only filter nodes under a category node report the error. For other parents nothing is shown
	 * and the existing children are kept.
	 */
	private void processException(HostServicesException e)
	{
		if (m_parent instanceof HostServiceCategoryNode)
		{
			MessageDialogs.getInstance().showHostServicesException(logger, 
					e, 
					HostExplorerMessages.host_explorer_dialog_title,
					ElnetecImages.HOSTEXPLORER_ICON);

			 // clear the children so that they can be retrieved again
	        m_children = null;
	        m_parent.getParent().update();
		}
	}
	
    /*
     * Prompt user to connect to an host before adding children.
     */
    private boolean connectToHost(HostServiceHostNode hostNode)
    {
		// connect to host system before getting the resources
		boolean bHostConnected = false;
		try
		{
			IHostEx host = HostManagerEx.getInstance().getHost(hostNode.getHostURI());
			bHostConnected = host.connect();
		}
		catch (HostServicesException e)
		{
			bHostConnected = false;
		}

		return bHostConnected;
    }

	/**
	 * Fetches a list of resources (data sets, files, etc.) matching the filter string
	 * from the host system, creates resource nodes, and makes them children of this node.
	 * @throws HostServicesException if an error occurred on the host. 
	 */
	private void processNodeChildren() throws HostServicesException
	{
		List<IHostResourceEx> resourceArray = null;
		
		// Get the search filter string and properties from the filter data object.  
		String filterText = null;
		Properties filterProperties = null;
		Object dataObj = m_dataObject;

		if (dataObj instanceof IHostFilter)
		{
			IHostFilter filter = (IHostFilter) dataObj;
			filterText = filter.getText();

			if (m_pCategoryNode != null)
            {
				// The category's properties become defaults of a new Properties: lookups fall back
				// to them, and values set on this object leave the category's set untouched.
				filterProperties = new Properties(m_pCategoryNode.getPropertiesForFilter(m_pHostNode.getHost().getHostURI(),
																						 null, 
																						 filter));
            }
		}

		// Get the host resources using the search filter string and properties.
		resourceArray = getHostResourcesTask(getHost(), filterText, filterProperties);

		// A null list means no host, no task, or a cancelled task. Both that and declining the
		// size warning leave the current children unchanged.
		if (resourceArray != null && couldDisplayAllChildren(resourceArray))
        {
			// Process the child resources if necessary
			resourceArray = processResources(resourceArray);

			// Create tree nodes for the child resources and add them to the child list
			addResourcesAsChildren(resourceArray);
        }
	}

	/**
	 * For a GDS or GDS-member filter, only the first resource whose dataset name, or plain name
	 * for non-dataset resources, equals the DSN segment is kept, ignoring case. No match gives an
	 * empty list, which leads to the no-match message.
	 */
	private List<IHostResourceEx> processResources(List<IHostResourceEx> nodeResources)
	{
		// If the filter is for a GDS or GDS member, replace the array of child resources
		// with a list containing the matching GDS or GDS member.
		List<IHostResourceEx> newResourceArray = nodeResources;
		
        if (filterString.isGdsOrMemberFilter())
        { 
            newResourceArray = new ArrayList<IHostResourceEx>(1);
            for (IHostResourceEx resource : nodeResources)
            {
        		String datasetName = null;

        		if (resource instanceof IDatasetResourceEx )
        		{
                    IDatasetResourceEx dataset = (IDatasetResourceEx) resource;
                    datasetName = dataset.getDatasetName();
                }
        		else
        		{
                    datasetName = resource.getName();    			
        		}

        		if (StringUtils.equalsIgnoreCase(datasetName, filterString.getDsnSegment()))
				{
					newResourceArray.add(resource);
					break;
				}
            }
        }

        return newResourceArray;
	}

	private void addResourcesAsChildren(List<IHostResourceEx> processedResources) throws HostServicesException
	{
		String errorMessage = "";
		// Only the first resource's apiRC is inspected. A missing apiRC defaults to "0000" and
		// counts as success.
		if ("EndevorFiles".equals(m_commandProviderName) && !processedResources.isEmpty())
		{
			// For an Endevor filter, the host returns a filter error in a single resource (property
			// apiRC) instead of throwing an error, so the error is checked here when the child nodes are created.
			String apiRC = processedResources.get(0).getProperty("apiRC", "0000");
			if (!"0000".equals(apiRC))
			{
				// There was a failure with the input filter.  Format the error message to be displayed
				// and create no children.
				errorMessage = HostExplorerUtilities.processEndevorAPIError(processedResources.get(0));
				// Clearing the list yields no children, and the non-empty error message suppresses
				// the no-match message.
				processedResources = new ArrayList<IHostResourceEx>();;
			}
		}

		// Create the new Node Array 
		m_children = new ArrayList<IHostExplorerTreeNode>(processedResources.size());

		// Create the child nodes
		for (IHostResourceEx resource : processedResources)
		{
			HostServiceHostResourceNode resourceNode = HostExplorerManager.getManager()
					                                                      .createHostResourceNode(this, resource);
			if (resourceNode != null)
			{
				m_children.add(resourceNode);
			}
		}
		
		// Let the user know if the filter matched no entries
		if (processedResources.isEmpty() && errorMessage.length() == 0)
		{
			errorMessage = ElnetecNLS.bind(HostExplorerMessages.message_no_filter_matches_found, m_name);
		}
		if (errorMessage.length() > 0)
		{
			MessageDialogs.getInstance().showError(errorMessage,
					HostExplorerMessages.host_explorer_dialog_title,					
					ElnetecImages.HOSTEXPLORER_ICON);
			m_parent.getParent().update();
		}
	}

	/**
	 * Filesystem hosts get the raw filter text. z/OS hosts get the parsed filter, or just the DSN
	 * segment for GDS filters, and processResources narrows the result afterwards. Returns null
	 * when the host is null or the task is cancelled.
	 */
	private List<IHostResourceEx> getHostResourcesTask(IHostEx host, String filter, Properties filterProperties) 
	throws HostServicesException
	{
		List<IHostResourceEx> resourceArray = null;
		GetHostResourcesTask task = null;
		
		if (host != null)
		{
			// The host type comes from the parent node, not from the host argument.
			if (m_parent.getHost().getType().equalsIgnoreCase("filesystem"))  
			{
				task = new GetFileSystemResourcesTask(host, m_commandProviderName, filter, filterProperties);
			}
			else
			{
				String tempFilter = filterString.getEntireFilter(); 
				if (filterString.isGdsOrMemberFilter())
				{
					tempFilter = filterString.getDsnSegment();
				}
				task = new GetZosResourcesTask(host, m_commandProviderName, tempFilter, filterProperties);
			}
		}

		if (task != null)
		{
			// Run the task with a progress bar
			task.setShouldRunWithProgressBar(true);
			task.doTask();
			update();

			// If the task was canceled, return null. 
			// if the task wasn't canceled, propagate any exception that was raised.
			resourceArray = task.getHostResources();
			HostServicesTaskStatus status = task.getStatus();
			Exception e = (Exception) status.getException();
			if (status.isCanceled())
			{
				resourceArray = null;
			}
			// An exception recorded by the task is rethrown only when the task was not cancelled.
			if ((!status.isCanceled()) && (e != null))
			{
				throw (HostServicesException) e;
			}
		}

		return resourceArray;
	}

	public boolean isTreeNodeFilter()
	{
		boolean retVal = false;
		if (m_dataObject instanceof IHostFilter)
			retVal = true;

		return retVal;
	}

	public IHostFilter getFilter()
	{
		if (m_dataObject instanceof IHostFilter)
			return (IHostFilter)m_dataObject;
		else
			return null;
	}

	/**
	 * Every child is expected to be a HostServiceHostResourceNode, as built by
	 * addResourcesAsChildren; any other type fails the cast.
	 */
	public void removeAsParentFilterOfChildren()
	{
		if (m_children != null && !m_children.isEmpty())
		{
			Iterator<IHostExplorerTreeNode> iterator = m_children.iterator();
			while(iterator.hasNext())
			{
				HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode)iterator.next();
                resourceNode.removeParentFilter(this);
			}
		}
	}

	/**
	 * Maps the category type to a filter type. An unknown category type, or no category, falls
	 * back to the superclass type.
	 */
	public String getType()
	{
		String type = null;

		if (m_pCategoryNode != null)
		{
			if (m_pCategoryNode.getType().equals("categoryZOSFiles"))
				type = "filterZOS";
			else if (m_pCategoryNode.getType().equals("categoryEndevor"))
				type = "filterEndevor";
			else if (m_pCategoryNode.getType().equals("categoryDrives"))
				type = "filterDrive";
			else if (m_pCategoryNode.getType().startsWith("categoryDatabase"))
				type = "filterJDBCDatabase";
		}
		
		if (type == null)
			type = super.getType();

		return type;
	}

	public boolean isExpandable()
	{
		return true;
	}

	@ SuppressWarnings(value="rawtypes")
	public Object getAdapter(Class adapter)
	{
		Object adapterObj = null;

		if (adapter == IPropertySource.class)
		{
			// build a new property source if it's not been created or if the properties were updated.	
			IHostFilter filter = getFilter();
			// The cached source is rebuilt only when the filter reports changed properties or none
			// exists yet. Clearing the flag makes later calls reuse it.
			if (filter.getPropertiesUpdatedFlag() || m_propertySource == null)
			{
				Properties properties = filter.getProperties();
				m_propertySource = new HostExplorerPropertySource(properties);
				filter.setPropertiesUpdatedOff();
			}
			adapterObj = m_propertySource;
		}

		return adapterObj;
	}

	/**
	 * The children drop this filter as a parent before the filter leaves its category. The parent
	 * must be a HostServiceCategoryNode, or the cast fails.
	 */
	public void deleted()
	{
		// Remove the this filter as a parent filter for all children
		removeAsParentFilterOfChildren();

		// Remove its reference from the categoryNode
		HostServiceCategoryNode parentNode = (HostServiceCategoryNode) getParent();
		IHostFilter filter = getFilter();
		HostFilterManager.getManager().removeSavedFilter(parentNode, filter);
		parentNode.removeChild(this);

		super.deleted();
	}
	
	public HostExplorerTreeFilterString getFilterString()
	{
		return filterString;
	}
	
	/**
	 * Returns null when there is no host node or any link in the host, credentials, code page
	 * chain is null.
	 */
	private String getcodePage()
	{
		String codePage = null;
		try
		{
			if (m_pHostNode != null)
			{
				codePage = m_pHostNode.getHost().getHostCredentials().getCodePage();
			}
		}
		catch (NullPointerException e)
		{
			codePage = null;
		}
		return codePage;
	}

	/**
	 * Determine if all of the child resources should be displayed. If the number of resources is huge,
	 * ask the user whether to display them.
	 */
	private boolean couldDisplayAllChildren(List<IHostResourceEx> childResources)
	{
		// Check for a huge list of resources (more than 10000).
		boolean display = true;
		HostExplorerView view = HostExplorerInternalUtilities.getHostExplorerView();
		// The prompt appears only above DEFAULT_LIMIT and only while the Host Explorer view
		// exists: 10000 resources display without asking, 10001 ask. With no view, everything is
		// displayed.
		if (childResources.size() > DEFAULT_LIMIT && view != null)
		{
			String[] args = new String[] 
		    { String.valueOf(childResources.size()) };
			String message = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_warning_huge_number_items", args);
			display = MessageDialogs.getInstance().showWarningQuestion(message, "HostServices", null);
		}
		return display;
	}
}
