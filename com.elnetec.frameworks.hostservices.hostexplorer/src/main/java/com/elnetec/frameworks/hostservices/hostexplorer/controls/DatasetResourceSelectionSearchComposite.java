package com.elnetec.frameworks.hostservices.hostexplorer.controls;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.filters.DatasetViewerFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/** 
 * Resource selection search composite used to find, search and select datasets and do this
 * by looking for datasets as specified by a user selected search filter. After this action
 * is performed, a list of matching dataset(s) is presented to the user for user selection.
 */
public class DatasetResourceSelectionSearchComposite extends AbstractResourceSelectionSearchComposite
{
	/**
	 * Matched against initialTabCompositeId by the tab folder to select this tab at start.
	 */
	private static final String ID = "datasetResourceSearch";
	
	private DatasetViewerFilter datasetViewerFilter;
	private DatasetResourceLabelProvider datasetResourceLabelProvider;
	private int initialDatasetTypeToggleState;
	private boolean treatDdioAsVsam;	
	 
	/** 
	 * Constructs an object behavior.
	 * 
	 * @param parent The parent.
	 * @param initialDatasetTypeToggleState The initial dataset types to be initialized 
	 * (toggled on or off). 
	 * @param treatDdioAsVsam If <code>true</code>, then DDIO datasets are treated as VSAM 
	 * datasets. If <code>false</code>, then DDIO datasets are not treated as VSAM datasets.
	 * @param initialDatasetFilter The initial dataset filter to be initialized with.
	 */	
	protected DatasetResourceSelectionSearchComposite(Composite parent, int initialDatasetTypeToggleState, boolean treatDdioAsVsam,
		String initialDatasetFilter, boolean resourceMultiSelectEnabled, boolean memberSelectionEnabled, 
		boolean memberSelectionRequired) 
	{
    	super(parent, initialDatasetFilter, resourceMultiSelectEnabled, memberSelectionEnabled, 
    		memberSelectionRequired);

		this.initialDatasetTypeToggleState = initialDatasetTypeToggleState;
		// Assigned before createContents so the overrides that read them, such as
		// getParentResourceViewerFilter, see the values passed in.
		this.treatDdioAsVsam = treatDdioAsVsam;
		
		createContents();
	}
	
	/**
	 * Returns the identification string for this object.
	 * 
	 * @return The identification string for this 
	 * object: "datasetResourceSearch".
	 */
	@Override
	public String getId()
	{
		return ID;
	}	

	/** 
	 * Returns the command provider type, which is a type of command provider deployed to the 
	 * host the object is interacting with. 
	 * 
	 * @return The dataset command provider type.
	 */
	@Override
	protected String getCommandProviderType()
	{
		// Identifies the kind of command provider deployed on the host that this composite works
		// with.
		return "ZOSFiles";
	}

	/** 
	 * Returns if the provided resource has the capability of having child 
	 * resources assocated with it (partitioned dataset, PDS).
	 * 
	 * @param hostResource The resource to verify capability based on.
	 * It cannot be <code>null</code>.
	 * 
	 * @return <code>true</code> if the resource has the capability of having 
	 * child resources assocated with it, and <code>false</code> if it does not.
	 */	
	@Override
	protected boolean canResourceHaveChildren(IHostResourceEx hostResource)
	{	
		boolean canHaveChildren = false;
		
		// Only PDS and DDIO datasets can have children.
		String type = hostResource.getType();
		
		// Case-sensitive match. A null type yields false here, because equals is called on the
		// literals.
		if ("PDS".equals(type) || "DDIO".equals(type))
		{
			canHaveChildren = true;
		}
		
		return canHaveChildren;
	}
	
	/** 
	 * Returns the no datasets match toggle state message.
	 * 
	 * @return The no datasets match toggle state message.
	 */
	@Override
    protected String getNoResourcesMatchToggleStateMessage()
	{
		return HostExplorerMessages.message_dataset_selection_dialog_no_datasets_match_toggle_settings;
	}
	
	/** 
	 * Returns the no datasets match parent resource filter message.
	 * 
	 * @return The no datasets match parent resource filter message.
	 */
	@Override
    protected String getNoResourcesMatchParentResourceFilterMessage()
	{
		return HostExplorerMessages.message_dataset_selection_dialog_no_datasets_match_filter;
	}
	
	/** 
	 * Returns the parent resource viewer filter.
	 * 
	 * @return The parent resource viewer filter.
	 */
	@Override
    protected DatasetViewerFilter getParentResourceViewerFilter()
	{
		// Created once from the initial toggle state and DDIO flag. Later calls return the same
		// filter, however that state changes afterwards.
		if (datasetViewerFilter == null)
		{
			datasetViewerFilter = new DatasetViewerFilter(initialDatasetTypeToggleState, treatDdioAsVsam);
		}
		
		return datasetViewerFilter;
	}

	/** 
	 * Returns whether or not the parent resource filter should be in upper case.
	 * 
	 * @return <code>true</code> - the parent resource filter should be in upper case.
	 */
	@Override
    protected boolean isParentResourceFilterUpperCase()
	{
		// Filters typed by the user are treated as upper case for datasets.
		return true;
	}
	
	/** 
	 * Returns if the filter is a valid parent resource filter.
	 * 
	 * @return <code>true</code> if the filter is a valid parent resource filter and 
	 * <code>false</code> if it is not.
	 */	
	@Override
	protected boolean isValidParentResourceFilter(IHostURI hostURI, String filter)
	{
        return HostExplorerUtilities.isValidZOSFilter(hostURI, filter);
	}	
	
	/** 
	 * Returns the text to use in the parent resource filter group.
	 * 
	 * @return The parent resource filter text.
	 */
	@Override
    protected String getParentResourceFilterLabel()
    {
		return HostExplorerMessages.label_dataset_filter;
    }
	
	/** 
	 * Returns the text to use in the child resource filter group.
	 * 
	 * @return The child resource filter group text.
	 */
	@Override
	protected String getChildResourceFilterLabel()
	{
		return HostExplorerMessages.label_member_filter;
	}
	
	/** 
	 * Returns the resource label provider.
	 * 
	 * @return The resource label provider.
	 */
	@Override
    protected LabelProvider getResourceLabelProvider()
    {
        // One shared provider per composite, created on first request.
        if (datasetResourceLabelProvider == null)
        {
            datasetResourceLabelProvider = new DatasetResourceLabelProvider();
        }
        
        return datasetResourceLabelProvider;
    }
	
	private class DatasetResourceLabelProvider extends LabelProvider
	{
		/** 
		 * Returns the image for the specified dataset element using the host resource 
		 * type as the image key.
		 * 
		 * @param element The host resource.
		 * 
		 * @return The image that represents the specified host resource type.
		 */		
		@Override
		public Image getImage(Object element)
		{
			// Elements must be IHostResourceEx, or the cast throws ClassCastException.
			IHostResourceEx resource = (IHostResourceEx)element;
			
			return HostExplorerUtilities.getImageForType(resource.getType(), false);
		}
		
		/** 
		 * Returns the IHostResourceEx name as the label text, appended with the 
		 * member number if the resource is a DDIO member.
		 * 
		 * @param element The host resource.
		 * 
		 * @return The resource name.
		 */	
		@Override
		public String getText(Object element)
		{
			IHostResourceEx resource = (IHostResourceEx)element;
			
			StringBuilder text = new StringBuilder(resource.getName());
			// Case-insensitive match. A resource with a null type throws NullPointerException
			// here.
			if (resource.getType().equalsIgnoreCase("DDIOMEMBER"))
			{
				String memNumber = resource.getProperty("DDIOMemberNumber", null);
				
				if (memNumber != null)
				{
					// For example, name "A" with member number "7" is shown as "A (7)". With no
					// number, only the name is shown.
					text.append(" (").append(memNumber).append(")");
				}
			}
			
			return text.toString();
		}
	};	
}
