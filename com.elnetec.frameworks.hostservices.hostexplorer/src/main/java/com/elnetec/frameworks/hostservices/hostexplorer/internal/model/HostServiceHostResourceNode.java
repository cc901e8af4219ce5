package com.elnetec.frameworks.hostservices.hostexplorer.internal.model;

import com.elnetec.frameworks.hostservices.client.DataSetMigratedException;
import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.cancel.HostServicesTaskStatus;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceListenerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.providers.HostExplorerTreeContentProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.MemberFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.HostExplorerView;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerPropertySource;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.TypeAttributesList;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * This expandable tree node in the hostservices host explorer has a resource* associated with it. It
 * keeps track of its children and which service node it's a child of.
 * <p>
 * * A resource is a dataset or file residing on the host system.
 * 
 */
public class HostServiceHostResourceNode extends HostExplorerTreeNode implements IHostResourceListenerEx
{	
	/**
	 * Adapts MemberFilter to a Predicate bound to one parent path, so children can be counted with
	 * a stream filter.
	 */
	private class ElementFilter implements Predicate<IHostResourceEx>
	{
		MemberFilter filter;
		TreePath parentPath;
		private ElementFilter (MemberFilter filter, TreePath parentPath)
		{
			this.filter = filter;
			this.parentPath = parentPath;
		}
		@Override
		public boolean test(IHostResourceEx t)
		{
			return filter.select(parentPath, t);
		}
	}
	
    private static final HostServicesLogger logger = new HostServicesLogger(HostServiceHostResourceNode.class);

    /**
     * Null until the first filter is added; callers of getParentFilters must handle null.
     */
    private Set<HostServiceFilterNode> parentFilters = null;
    private boolean isRecalling, isCompressing;
    /**
     * Above this many members the user is asked before the list is shown.
     */
    private static final int DEFAULT_LIMIT = 10000;
    /**
     * While this is null, the filter-path choice and the huge-list prompt are both skipped.
     */
    private TreePath currentNodePath;
    
    /**
     * Constructor<br>
     * Creates a new node resource in the host explorer tree
     * 
     * @param parentNode
     *            the parent node of this resource
     * @param resource
     *            the resource this node will have
     */
    public HostServiceHostResourceNode(HostExplorerTreeNode parentNode, IHostResourceEx resource)
    {
        super(parentNode, resource);
        // Store the name of the resource as the tree node name
        m_name = resource.getName();
        // Only a direct filter parent is recorded here; deeper nodes get their filters through
        // addParentFilter or addParentFilters.
        if(parentNode instanceof HostServiceFilterNode)
        {
        	addParentFilter((HostServiceFilterNode)parentNode);
        }

        // Registered as listener so lock changes update the label through lockStatusChanged.
        resource.addHostResourceListener(this);

        // Marked as updated so the first IPropertySource request builds the property source.
        resource.setPropertiesUpdatedOn();
    }
    
    public void setCurrentNodePath(TreePath path)
    {
    	currentNodePath = path;
    }
    
    public void addParentFilter(HostServiceFilterNode parentFilterNode)
    {
    	if (null != parentFilterNode) 
    	{
	    	if (null == parentFilters) 
	    	{
	    		parentFilters = new HashSet<HostServiceFilterNode>();
	    	} 
	    	
	    	parentFilters.add(parentFilterNode);
    	}
    }


	public void addParentFilters(Collection<HostServiceFilterNode> parentFilterNodes) 
	{
		if (null != parentFilterNodes) 
		{
			if (null == parentFilters) 
			{
				parentFilters = new HashSet<HostServiceFilterNode>();
			} 
			
			parentFilters.addAll(parentFilterNodes);
		}
	}
    

    /**
     * List of children to this node
     * 
     * @return New child resources of this node
     */
    @Override
    public List<IHostExplorerTreeNode> getChildren()
    {
        return getChildren(true);
    }

    /**
     * List of children to this node
     * 
     * @return New child resources of this node
     */
    public List<IHostExplorerTreeNode> getChildren(boolean showProgress)
    {
        IHostResourceEx resource = getHostResource();

        // Attempt to retrieve the resource children if the node has not been
        // traversed
        // Also, check if the resource is a PDSE Load library, if so, make
        // another attempt to get children
        boolean canHaveChildren = Boolean.parseBoolean(resource.getProperty("ResourceCanHaveChildren", String.valueOf(true)));
        // Fetch only when children may exist and the list is stale or was never loaded. A PDSE
        // load library is fetched again on every call, even when its list is current. A missing
        // "ResourceCanHaveChildren" property counts as true.
        if ((canHaveChildren && (m_needsRefresh || (m_children == null))) || isPdseLoadLibrary(resource))
        {
            try
            {
                IHostEx host = getHost();
                if (host.isConnected())
                {
                	getChildren(showProgress, resource, host);
                }
            }
            catch (DataSetMigratedException e)
            {
                handleDatasetMigratedException(resource, e);
            }
            // An exception occurred so show this exception, and make the
            // resource as migrated or
            // recall failed
            catch (HostServicesException e)
            {
                handleHostServicesException(resource, e);
            }
        }
        // Clear out the children if the resource can't have children
        else
        {
            if (!canHaveChildren && m_children != null)
            {
                // Remove all the children
                m_children.clear();
            }
            else if (m_children != null && m_children.size() > DEFAULT_LIMIT && !couldDisplayAllChildren())
            {
            		m_children.clear();
            }
        }
        return m_children;
    }

	private void getChildren(boolean showProgress, IHostResourceEx resource, IHostEx host)
			throws HostServicesException {
		Properties filterProperties = getFilterProperties(resource, host);

		// Go get the children which are spawned in a separate thread
		List<IHostResourceEx> childResources = getChildResources(showProgress, resource, filterProperties);

		// If the task did not complete successfully, do not process the results
		if (childResources != null)
		{
		    processChildResources(resource, childResources);

		    // Reset only after the new nodes exist. A cancelled task returns null and leaves the
		    // flag set by getTaskResults, so the next expansion tries again.
		    m_needsRefresh = false;
		}
	}

	private void processChildResources(IHostResourceEx resource, List<IHostResourceEx> childResources)
			throws HostServicesException {
		// Drop the children when there are none or the user declines to show a huge list
		int numMembers = childResources.size();
		// The raw size is checked first, then couldDisplayAllChildren counts only the members that
		// pass the member filter. For example, 12000 members of which 9000 pass the filter are all
		// shown without a prompt.
		if( (numMembers == 0) || ((numMembers > DEFAULT_LIMIT) && (!couldDisplayAllChildren(childResources))) ) {
			numMembers = 0;
			// Null rather than an empty list, so the next getChildren call sees m_children == null
			// and fetches again. This applies both to zero members and to a list the user
			// declined.
			m_children = null;
		}
		
		if( numMembers > 0 ) {
	    	int recordLength = resource.getRecordLength();
	    	String recordFormat = resource.getRecordFormat();
	
		    // Create tree nodes for the children
		    m_children =  new ArrayList<IHostExplorerTreeNode>(childResources.size());
		    boolean isPdseLoadLib = isPdseLoadLibrary(resource);
		    processChildResources(resource, childResources, recordLength, recordFormat, isPdseLoadLib);
		}
	}

	private void processChildResources(IHostResourceEx resource, List<IHostResourceEx> childResources,
			int recordLength, String recordFormat, boolean isPdseLoadLib) throws HostServicesException {
		for (IHostResourceEx childResource : childResources)
		{
		    // Set Record Length and Record Format if spawned as the resource defaults to default values
		    childResource.setRecordLength(recordLength);
		    childResource.setRecordFormat(recordFormat);
		    // Load-module typing is applied only when the host's API version supports listing load
		    // modules. It also makes those members expandable.
		    if (isPdseLoadLib && HostServicesVersion.isListLoadModulesSupported(
		    		resource.getHost().getProperty("HostCSSAPIVersion")))
		    {
		    	childResource.setProperty("ResourceType", "LOADMOD");
		    	childResource.setProperty("ResourceCanHaveChildren", "true");
		    }
	
		    HostServiceHostResourceNode childNode = HostExplorerManager.getManager().createHostResourceNode(this, childResource);
		    if (childNode != null)
		    {
		        m_children.add(childNode);
	
		        // Check if our children had children and set them all to need a refresh first
		        if(isPdseLoadLib && m_needsRefresh) {
		        	childNode.resetChildren();
		        }
		    }
		}
	}

	private List<IHostResourceEx> getChildResources(boolean showProgress, IHostResourceEx resource,
			Properties filterProperties) throws HostServicesException {
		GetChildrenTask getChildrenTask = new GetChildrenTask(getHost(), filterProperties, resource);
		
		// Display the process using a Progress Monitor Dialog
		String[] args = {getName()};
        String description = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_retrieving_content_for", args);
		getChildrenTask.setDescription(description);
		getChildrenTask.setShouldRunWithProgressBar(showProgress);
		getChildrenTask.doTask();
		// Returns null when cancelled; throws the task's exception when it failed.
		return getTaskResults(getChildrenTask);
	}

	private Properties getFilterProperties(IHostResourceEx resource, IHostEx host)
	{
		// With no filter node, or a filter not under a category node, the child query uses empty
		// filter properties.
		HostServiceFilterNode hsFilterNode = findCurrentHostFilterNode();
		
        Properties filterProperties = new Properties();
        if( hsFilterNode != null ) {
        	IHostExplorerTreeNode treeNode = hsFilterNode.getParent();
        	if( treeNode instanceof HostServiceCategoryNode ) {
        		HostServiceCategoryNode categoryNode = (HostServiceCategoryNode)treeNode;
        		IHostFilter filter = hsFilterNode.getFilter();
        		filterProperties = categoryNode.getPropertiesForFilter(host.getHostURI(), resource, filter);
        	}
        }
		return filterProperties;
	}

	private void handleDatasetMigratedException(IHostResourceEx resource, DataSetMigratedException e) {
		// Migrated checks
		HostExplorerUtilities.checkMigratedAndUpdateAsNecessary(resource, this, e);

		// The resource is reattached after the migrated check so the node shows its updated state.
		setDataObject(resource);

		MessageDialogs.getInstance().showHostServicesException(logger, e,
		        HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);

		m_needsRefresh = false;
	}

	private void handleHostServicesException(IHostResourceEx resource, HostServicesException e) {
		MessageDialogs.getInstance().showHostServicesException(logger, e,
		        HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);

		// These return codes keep the current data object. Any other code goes through
		// setResourceMigrated.
		if (e.getReturnCode() == 1592)
		{
		    // Dataset is open by another program - do not invalidate the
		    // resource
		    setDataObject(resource);
		    //Make sure the label is reset accordingly
		    update();
		    // Refresh properties view
		    HostExplorer.refreshPropertiesView();
		}
		else if (e.getReturnCode() == 220)
		{
		    // Access denied - do not invalidate the resource
		    m_children = Collections.emptyList();
		}
		else
		{
		    setResourceMigrated(e);
		}

		// Cleared for every error, so expansion does not retry until a refresh is requested. A
		// null child list still triggers a fetch.
		m_needsRefresh = false;
	}

    private void setResourceMigrated(HostServicesException e) 
    {
        try
        {
            // For this reason code or return code 232, the data object is not looked up again. The
            // children are still cleared below.
            if( !e.getReason().equals("02780000") &&
            	e.getReturnCode() != 232 )
            {
	            // On z/OS, mark the HostService Host resource as MIGRATED
	            List<IHostResourceEx> resourceList = HostResourceManagerEx.getInstance().getHostResources(getHost().getHostURI(), getProviderName(), getName());
	            if ((resourceList != null) && (!resourceList.isEmpty()))
	            {
	                // The first resource the manager returns for this name replaces the data
	                // object.
	                setDataObject(resourceList.get(0));
	            }
	            // else do nothing as Could not find resource because the host is somehow disabled
            }
            if( m_children != null )
            {
                m_children.clear();
            }
        }
        catch (HostServicesException e1)
        {
            // Unexpected. Do our best to try to refresh the parent to fix it.
        	m_parent.refresh( true );
        }
    }
    //It will compute each child and show a list of all children if the data source does not remove listener.
    private boolean couldDisplayAllChildren() {
    	boolean retVal = false;
    	HostExplorerView view = HostExplorerInternalUtilities.getHostExplorerView();
    	if (view != null && view.getComposite() != null) {
    		TreeViewer treeViewer = view.getComposite().getTreeViewer();
    		HostExplorerTreeContentProvider provider = (HostExplorerTreeContentProvider)treeViewer.getContentProvider();
    		if (!provider.isRemovingListeners()) {
    			retVal = providerRemovingListeners(treeViewer);
    		} else {
    			retVal = true;
    		}
    	} else {
    		return false;
    	}
		return retVal;
	}

	private boolean providerRemovingListeners(TreeViewer treeViewer) {
		boolean retVal = false;
		// && binds tighter than ||, so this reads: path known and (node expanded, or children
		// loaded and not stale). In that case no prompt is shown.
		if (currentNodePath != null && (treeViewer.getExpandedState(currentNodePath) || !m_needsRefresh && m_children != null)) {
			retVal = true;
		} else if (m_children != null) {
			List<IHostResourceEx> resources = m_children.stream().map(IHostExplorerTreeNode::getHostResource).collect(Collectors.toCollection(ArrayList::new));
			retVal = couldDisplayAllChildren(resources);
		} else {
			retVal = true;
		}
		return retVal;
	}

	public boolean couldDisplayAllChildren(List<IHostResourceEx> childResources) {
    	boolean display = true;
    	HostExplorerView view = HostExplorerInternalUtilities.getHostExplorerView();
		if (currentNodePath != null && view != null)
		{
			// Count only the children that pass the member filter, and ask before showing too many
	    	MemberFilter filter = new MemberFilter();
			ElementFilter elementFilter = new ElementFilter(filter, currentNodePath);
			// The prompt uses the filtered count, not the raw list size. Without a current path or
			// an open view, the list is always shown without asking.
			long count = childResources.stream().filter(elementFilter).count();
			if(count > DEFAULT_LIMIT) {
		        String[] args = {String.valueOf(count)};
		        String message = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_warning_huge_number_dataset_members", args);
		        display = MessageDialogs.getInstance().showWarningQuestion(message,"HostServices", null);
			}
		}

		return display;
	}
	
    /**
	 * Finds the filter node this node belongs to. When the node has several parent filters and does not
	 * need a refresh, the first filter node on the current tree path is used.
	 * 
     * @return the associated filter node.
     * 
     * */
	public HostServiceFilterNode findCurrentHostFilterNode() {
		
		// The default is the nearest filter ancestor, or null if there is none.
		HostServiceFilterNode hsFilterNode = getHostServiceFilterNode();
		
		TreePath path = currentNodePath;
		Set<HostServiceFilterNode> filterNodes = getParentFilters();
		
		if( path != null && filterNodes != null && filterNodes.size() > 1 && !m_needsRefresh ) 
		{
			for( int i = 0; i < path.getSegmentCount(); i++     ) {
				if(path.getSegment(i) instanceof HostServiceFilterNode) {
					hsFilterNode = (HostServiceFilterNode)path.getSegment(i);
					break;
				}
			}
		}
		return hsFilterNode;
	}

    /**
     * Return the list of children from a completed get children task
     * 
     * @param task
     *            completed to get the list of children from
     * @return list of host resources children, or null if the task was canceled
     * @throws HostServicesException
     */
    private List<IHostResourceEx> getTaskResults(GetChildrenTask task) throws HostServicesException
    {
        List<IHostResourceEx> childResources = null;

        HostServicesTaskStatus heStatus = task.getStatus();
        if (heStatus.isCanceled())
        {
            // The node is marked stale and its label updated, so a cancelled load is retried on
            // the next expansion.
            m_needsRefresh = true;
            update();
        }
        else
        {
            // A failed task's exception is assumed to be a HostServicesException.
            HostServicesException e = (HostServicesException) heStatus.getException();
            if (e != null)
            {
                throw (e);
            }
            else
            {
                childResources = task.getChildren();
            }
        }
        return childResources;
    }

    public Set<HostServiceFilterNode> getParentFilters()
    {
        return parentFilters;
    }

	@Override
	public TreePath[] getTreePaths()
	{
		TreePath[] treePaths = null;
		List<IHostExplorerTreeNode> partialSegments = new ArrayList<IHostExplorerTreeNode>();
		
		HostServiceHostResourceNode currentNode = this;
		IHostExplorerTreeNode parentNode = getParent();
		// Walks up through resource nodes until the first filter node. Every node in between must
		// be a HostServiceHostResourceNode, and a filter ancestor must exist.
		while (!(parentNode instanceof HostServiceFilterNode))
		{
			partialSegments.add(0, parentNode);
			
			currentNode = (HostServiceHostResourceNode) parentNode;
			parentNode = currentNode.getParent();
		}
		
		// The topmost resource node's parent filters decide the paths, one per filter, so this set
		// must not be null. For example, if A holds B and A sits under filters F1 and F2, B gets
		// two parent paths: root..F1/A and root..F2/A. B itself is left out, as getParents of the
		// tree content provider and TreeViewer.add in nodeCreated want.
		Set<HostServiceFilterNode> parentFiltersSet = currentNode.getParentFilters();
		treePaths = new TreePath[parentFiltersSet.size()];

		int i = 0;
		// The paths come out in HashSet order, which is not stable.
		Iterator<HostServiceFilterNode> iterator = parentFiltersSet.iterator();
		while (iterator.hasNext())
		{
			parentNode = iterator.next();
			List<IHostExplorerTreeNode> fullSegments = new ArrayList<IHostExplorerTreeNode>(partialSegments);
			// Each path is prefixed up to the node whose parent is null, so it starts at the tree
			// root.
			while (null != parentNode)
			{
				fullSegments.add(0, parentNode);
				parentNode = parentNode.getParent();
			}

			treePaths[i++] = new TreePath(fullSegments.toArray());
		}
		
		
		return treePaths;
	}

    public IHostResourceURI getResourceURI()
    {
        // The resource could be unavailable
        if (m_dataObject instanceof IHostResourceEx)
        {
            return ((IHostResourceEx) m_dataObject).getHostResourceURI();
        }
        else if (m_dataObject instanceof IHostResourceToken)
        {
            return ((IHostResourceToken) m_dataObject).getHostResourceURI();
        }
        // Null when the data object is neither a resource nor a token.
        return null;
    }

    /**
     * This method checks to see if the filter node is expandable based on the resource canHaveChildren
     * 
     * @return - true if the node is resource can have children, else false
     */
    @Override
    public boolean isExpandable()
    {
        if (m_dataObject instanceof IHostResourceToken)
        {
            try
            {
                IHostResourceEx resource =
                        HostResourceManagerEx.getInstance().getHostResource((IHostResourceToken) m_dataObject, false);
                // A token that cannot be resolved, an uncached resource or an alias is never
                // expandable.
                if (resource.hasCachedHostResource() && !resource.isAlias() && resource.canHaveChildren())
                {
                    return true;
                }

            }
            catch (HostServicesException e)
            {
            }
        }
        else if (m_dataObject instanceof IHostResourceEx)
        {
            IHostResourceEx resource = (IHostResourceEx) m_dataObject;
            if (resource.hasCachedHostResource() && !resource.isAlias() && resource.canHaveChildren())
            {
                return true;
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode#isTreeNodeHostResource()
     */
    @Override
    public boolean isTreeNodeHostResource()
    {
        if ((m_dataObject instanceof IHostResourceToken) || (m_dataObject instanceof IHostResourceEx))
        {
            return true;
        }
        return false;
    }

    @Override
    public IHostResourceEx getHostResource()
    {
        if (m_dataObject instanceof IHostResourceToken)
        {
            try
            {
                return HostResourceManagerEx.getInstance().getHostResource((IHostResourceToken) m_dataObject, false);
            }
            catch (HostServicesException e)
            {
                // A token that cannot be resolved gives null, so callers must handle a null
                // resource.
                return null;
            }
        }
        else if (m_dataObject instanceof IHostResourceEx)
        {
            return (IHostResourceEx) m_dataObject;
        }
        return null;
    }

    public void removeParentFilter(HostServiceFilterNode filterNode)
    {
    	if (null != parentFilters && null != filterNode)
    	{
    		parentFilters.remove(filterNode);
    	}
    }

    /**
     * Returns whether or not this host resource node is currently available and operable within HostExplorer.
     */
    public boolean isAvailable()
    {
        boolean isAvailable = true;

        // Not available while uncached, recalling, locked or compressing, or while an open editor
        // holds the resource.
        if ((hasCachedHostResource() == false) || isRecalling() || isLocked() || isCompressing() || HostExplorerIDE.isHostResourceAssociatedWithAnOpenedEditor(this) || HostExplorerIDE.isLocalFileHostResourceAndAssociatedWithAnOpenedEditor(this))
        {
            isAvailable = false;
        }
        return isAvailable;
    }

    private boolean hasCachedHostResource()
    {
        boolean hasCachedHostResource = false;
        IHostResourceEx hostResource = getHostResource();
        if (hostResource != null)
        {
            hasCachedHostResource = hostResource.hasCachedHostResource();
        }
        return hasCachedHostResource;
    }

    public boolean isLocked()
    {
        boolean isLocked = false;
        IHostResourceEx hostResource = getHostResource();

        if (hostResource != null)
        {
            isLocked = hostResource.isLocked();
        }
        return isLocked;
    }

    public boolean isRecalling()
    {
        return isRecalling;
    }

    public void setIsRecalling(IHostResourceEx hostResource, boolean isRecalling)
    {
        this.isRecalling = isRecalling;

        // The label is updated so the recall state is shown.
        update();
    }

    public boolean isCompressing()
    {
        return isCompressing;
    }

    public void setIsCompressing(boolean isCompressing)
    {
        this.isCompressing = isCompressing;
    }

    public boolean isBrowseable()
    {
        boolean result = false;
        IHostResourceEx hostResource = getHostResource();
        if (hostResource != null)
        {
            result = HostExplorerUtilities.isResourceBrowsable(hostResource);
        }

        return result;
    }

    public boolean isEditable()
    {
        boolean result = false;
        IHostResourceEx hostResource = getHostResource();
        if (hostResource != null)
        {
            result = HostExplorerUtilities.isResourceEditable(hostResource);
        }

        return result;
    }

    /*
     * Override setNeedsRefresh so that the properties changed flag can be set accordingly
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode#setNeedsRefresh(boolean)
     */
    @Override
    public void setNeedsRefresh(boolean needsRefresh)
    {
        IHostResourceEx resource = getHostResource();
        // Flagging the properties as updated makes the next IPropertySource request rebuild them.
        // A null resource here fails.
        resource.setPropertiesUpdatedOn();
        super.setNeedsRefresh(needsRefresh);
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode#getType()
     */
    @Override
    public String getType()
    {
        String type = null;
        if (m_dataObject != null)
        {
            if (m_dataObject instanceof IHostResourceEx)
            {
                IHostResourceEx resource = (IHostResourceEx) m_dataObject;

                type = resource.getType();
            }
            else if (m_dataObject instanceof IHostResourceToken)
            {
                try
                {
                    IHostResourceEx resource =
                            HostResourceManagerEx.getInstance().getHostResource((IHostResourceToken) m_dataObject, false);
                    return resource.getType();
                }
                catch (HostServicesException e)
                {
                    // not much else we can do here..move along
                    type = super.getType();
                }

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

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode#getProviderName()
     */
    @Override
    public String getProviderName()
    {
        String providerName = null;
        if (m_dataObject != null)
        {
            if (m_dataObject instanceof IHostResourceEx)
            {
                IHostResourceEx resource = (IHostResourceEx) m_dataObject;
                providerName = resource.getProviderName();

            }
            else if (m_dataObject instanceof IHostResourceToken)
            {
   				return ((IHostResourceToken)m_dataObject).getCommandProviderName();
            }
            else
            {
                providerName = super.getType();
            }
        }
        else
        {
            providerName = super.getType();
        }
        return providerName;
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceListenerEx#lockStatusChanged(com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx)
     */
    public void lockStatusChanged(IHostResourceEx hostResource)
    {
        update();
    }

    private final boolean supportsZOSFileExtensionFetching()
    {
        boolean supported = false;
        IHostResourceEx resource = getHostResource();

        if (resource != null)
        {
            TypeAttributesList typeAttributesList = HostExplorerUtilities.getTypeAttributes();
            String fileExtension = typeAttributesList.getFileExtensionForHostResource(resource);
            if ((fileExtension != null) && (!fileExtension.isEmpty()))
            {
                supported = true;
            }
        }

        return supported;
    }

    private final String fetchFileExtension()
    {
        return HostExplorerUtilities.getFileExtension(getHostResource(), false);
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode#getAdapter(java.lang.Class)
     */
    @Override
    @SuppressWarnings("rawtypes")
    public Object getAdapter(Class adapter)
    {
        Object adapterObj = null;
        if (adapter == IPropertySource.class)
        {
            IHostResourceEx resource = getHostResource();
            /*
             * If the host is connected and there is no property source yet or the
             * properties have changed, get the properties for the resource.
             */
            if (resource.getHost().isConnected() == true && (m_propertySource == null || resource.getPropertiesUpdatedFlag() == true))
            {
                m_propertySource = null;
                // Skip retrieving properties for migrated resources
                String resType = resource.getType();

                // Migrated resources leave the property source null.
                if (!resType.equals("MIGR"))
                {
                    getResourceProperties(resource, resType);
                }
            }
            // The file extension is reapplied on every call, including on a cached property
            // source.
            setResourceFileExtension();
            adapterObj = m_propertySource;
        }
        return adapterObj;
    }

    // Run checks to identify proper path to take to retrieve properties
    private void getResourceProperties(IHostResourceEx resource, String resType)
    {
        try
        {
            // Every type except "endevormember" forces a fresh retrieval when the node is the
            // current selection.
            boolean forceRefresh =
                    !resType.equals("endevormember");
            // Make sure selected resource is the same as the incoming resource
            // for property refresh forced
            IStructuredSelection selection = null;
            IHostResourceEx firstSelectedResource = null;
            HostExplorerView view = HostExplorerInternalUtilities.getHostExplorerView();
            if (view != null)
            {
                selection = (IStructuredSelection) view.getComposite().getTreeViewer().getSelection();
            }
            if ((selection != null) && (selection.getFirstElement() instanceof HostServiceHostResourceNode))
            {
                HostServiceHostResourceNode selectedResource =
                        (HostServiceHostResourceNode) selection.getFirstElement();
                firstSelectedResource = selectedResource.getHostResource();
            }
            Properties properties = null;
            // Make sure they're the references to the host resource
            if (firstSelectedResource != null && firstSelectedResource == resource)
            {
                /*
                 * When a specific node is selected, the resource properties will be
                 * refreshed.
                 * 
                 * If another node was selected, this node will reflect that no refresh is required, properties
                 * will be set using the properties retrieved earlier.
                 */
                properties = resource.retrieveProperties(forceRefresh);
                // Reset the Properties Updated flag
                resource.setPropertiesUpdatedOff();
            }
            else
            {
                properties = resource.retrieveProperties(false);
            }

            // A null or empty result leaves m_propertySource null, so the adapter returns null.
            if (properties != null && properties.isEmpty() == false)
            {
                if (supportsZOSFileExtensionFetching() == true)
                {
                    properties.put("resourceFileExtension", fetchFileExtension());
                }
                m_propertySource = new HostExplorerPropertySource(properties);
            }
        }
        catch (DataSetMigratedException e)
        {
            HostExplorerUtilities.checkMigratedAndUpdateAsNecessary(resource, this, e);
            setDataObject(resource);
            logger.debug(String.format("Exception adapting search result resource to IPropertySource: %s", e.getMessage()));
        }
        catch (HostServicesException e)
        {
            logger.debug(String.format("Exception adapting search result resource to IPropertySource: %s", e.getMessage()));
        }
    }

    private void setResourceFileExtension()
    {
        if (m_propertySource != null && supportsZOSFileExtensionFetching() == true)
        {
            m_propertySource.setPropertyValue("resourceFileExtension", fetchFileExtension());
        }
    }

	private HostServiceFilterNode getHostServiceFilterNode() {
		IHostExplorerTreeNode treeNode = getParent();
		// Returns the nearest filter ancestor, or null if the chain ends without one.
		while (treeNode != null && !(treeNode instanceof HostServiceFilterNode)) {
			treeNode = treeNode.getParent();
		}
		if( treeNode instanceof HostServiceFilterNode ) {
			return (HostServiceFilterNode)treeNode;
		}
		return null;
	}

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode#created()
     */
    @Override
    public void created(){
    	HostExplorerTreeNode parentNode = (HostExplorerTreeNode)getParent();
    	if( parentNode instanceof HostServiceHostResourceNode ) {
    		// A new child changes the parent resource's properties, so the parent is flagged to
    		// reload them.
    		parentNode.getHostResource().setPropertiesUpdatedOn();
    	}
    	super.created();
    }
	
	@Override
	public void deleted()
	{
		// The properties flag is turned off before the node is detached.
		getHostResource().setPropertiesUpdatedOff();

		Set<HostServiceFilterNode> parentFilterNodes = getParentFilters();
		// A node with no parent filters is removed from its tree parent, and a resource parent is
		// flagged to reload its properties. A node listed under filters is removed from each of
		// those filter nodes instead.
		if (null == parentFilterNodes || parentFilterNodes.isEmpty())
		{
			HostExplorerTreeNode parentNode = (HostExplorerTreeNode) getParent();
			parentNode.removeChild(this);
	    	if( parentNode instanceof HostServiceHostResourceNode ) {
	    		parentNode.getHostResource().setPropertiesUpdatedOn();
	    	}
		}
		else
		{
			Iterator<HostServiceFilterNode> iterator = parentFilterNodes.iterator();
			while (iterator.hasNext())
			{
				HostServiceFilterNode parentFilterNode = iterator.next();
				parentFilterNode.removeChild(this);
			}
		}

		super.deleted();
	}

    /**
     * This method is responsible for updating the wrapped IHostResourceEx of this node with
     * a new IHostResourceEx and refresh the node accordingly.  If the host resource node has children,
     * this method is also responsible for recursively updating of all of the child host resource nodes
     * so that they point to the new IHostResourceEx.
     * 
     * @param newHostResource - the new IHostResourceEx
     */
    public void updateHostResourceNode(IHostResourceEx newHostResource) {

    	//remove it from the list of host resource node to prevent this node from
    	//being identified by ID in the map
    	HostExplorerManager.getManager().removeHostServiceHostResourceNodeFromMap(this);
    	String oldName = getName();
    	setDataObject(newHostResource);
    	//update the name of the node
    	setName(newHostResource.getName());
		//now add it back in the map since its ID will now match the data object's
    	HostExplorerManager.getManager().addHostResourceNodeToMap(this);
    	
		if( m_children != null && !m_children.isEmpty() ) {
			IHostResourceURI childResourceURI = null;
			for (IHostExplorerTreeNode child : m_children) {
				// Every child of a resource node is assumed to be a HostServiceHostResourceNode.
				HostServiceHostResourceNode childNode = (HostServiceHostResourceNode) child;
				IHostResourceEx childResource = childNode.getHostResource();
				childResourceURI = childResource.getHostResourceURI();
				String childResourceURIStr = childResourceURI.getHostResourceURIAsString();
				// Every occurrence of the old name in the URI string is replaced, not just the
				// parent segment. For example, renaming "A.SRC" to "B.SRC" turns each "A.SRC" in
				// the child URI into "B.SRC".
				childResourceURIStr = childResourceURIStr.replace(oldName, getName());
				try {
					childResourceURI = HostResourceURI.createInstance(childResourceURIStr);
					childResource.updateHostResource(childResourceURI, childNode.getName());
					// The recursion re-registers each child in the map under its updated resource.
					childNode.updateHostResourceNode(childResource);
				} catch (URISyntaxException e) {
					logger.debug(e.getMessage());
				}
			}
		}
    }
    
	/**
     * Determines if the given resources is a PdseLoadLibrary
     * 
     * @param resource - the resource
     * @return true if this isa PdseLoadLibrary, false otherwise
     */
    private boolean isPdseLoadLibrary(IHostResourceEx resource) {
        boolean isPdseLoadLib = false;
        Properties props = resource.getProperties();
        // Only partitioned datasets whose properties include a logical record length are checked
        // further.
        if(resource instanceof IPartitionedDatasetEx && props != null) {
            String logicalRecLenProps = props.getProperty("LogicalRecordLength");
        	if(logicalRecLenProps != null) {
        		isPdseLoadLib = isPdseLoadLibrary(resource, props);
	    	}
	    }
        return isPdseLoadLib;
	}

    /**
     * Determines if the given properties are for a PDSE load library
     * 
     * @param resource
     *            the resource to check
     * @param props
     *            the properties for the resource
     * @return true if the record format is U and the dataset type is LIBRARY.
     */
	private boolean isPdseLoadLibrary(IHostResourceEx resource, Properties props) {
		boolean isPdseLoadLib = false;
		try {
			String recordFormat = props.getProperty("RecordFormat");
	        // Only record format "U" qualifies.
	        if(recordFormat != null && recordFormat.equals("U"))
	        {
				// Check to make sure it is also a PDSE
	        	String dsType = resource.getProperty("dstype");
	        	if (StringUtils.isEmpty(dsType))
	        	{
	        		dsType = getDatasetTypeFromProperties(resource);
	        	}
				
				if(StringUtils.isNotEmpty(dsType) && dsType.equals("LIBRARY"))
				{
					isPdseLoadLib = true;
				}
			}
		} catch (NumberFormatException exc) {
			logger.debug("isPdseLoadLibrary - Error parsing the logical record length. " + exc.getMessage()); 
		}
		return isPdseLoadLib;
	}

	private String getDatasetTypeFromProperties(IHostResourceEx resource) {
		String dsType = null;
		try {
			resource.retrieveProperties(true);
			dsType = resource.getProperty("DSType");
		} catch (HostServicesException e) {
			logger.debug("isPdseLoadLibrary - Error retrieving properties for a resource. " + e.getMessage());
		}
		return dsType;
	}
}
