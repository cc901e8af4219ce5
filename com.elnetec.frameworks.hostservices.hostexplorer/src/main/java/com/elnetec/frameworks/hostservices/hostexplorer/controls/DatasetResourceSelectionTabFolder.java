package com.elnetec.frameworks.hostservices.hostexplorer.controls;

import org.eclipse.swt.widgets.Composite;

/** 
 * Resource selection tab folder used to provide a number of tabs, where one tab is used
 * to find, search, and select datasets from system(s) that are associated with a host.
 * Additional tabs can be added or removed as needed in subclasses.
 */
public class DatasetResourceSelectionTabFolder extends AbstractResourceSelectionTabFolder
{
	protected DatasetResourceSelectionSearchComposite datasetResourceSelectionSearchComposite;
	protected DatasetTypeToggleToolBar datasetTypeToggleToolBar;

	protected boolean treatDdioAsVsam;
	protected String initialDatasetFilter;
	protected boolean resourceMultiSelectEnabled;
	protected boolean memberSelectionEnabled;
	protected boolean memberSelectionRequired;

	/** 
	 * Constructs the object and initialize the appropriate variables with provided information.
	 * 
	 * @param parent The parent.
	 * @param initialTabCompositeId The initial tab composite ID.
	 * @param datasetTypesForToggle The dataset types to be initialized (toggled on or off).
	 * @param treatDdioAsVsam A flag indicating whether or not to treat DDIO datasets as VSAM.
	 * @param initialDatasetFilter An initial dataset filter.
	 * @param resourceMultiSelectEnabled A flag indicating whether or not the selection should support multiselect.
	 * @param memberSelectionEnabled A flag indicating whether or not to enable the member selection.
	 * @param memberSelectionRequired A flag indicating whether or not member selection is required.
	 */
	public DatasetResourceSelectionTabFolder(Composite parent, String initialTabCompositeId, 
		int datasetTypesForToggle, boolean treatDdioAsVsam, String initialDatasetFilter,
		boolean resourceMultiSelectEnabled, boolean memberSelectionEnabled,
		boolean memberSelectionRequired)
	{
		super(parent, initialTabCompositeId, datasetTypesForToggle);

		// Assigned before createContents, because the factory overrides read these fields. That is
		// why createContents runs here rather than in the base constructor.
		this.treatDdioAsVsam = treatDdioAsVsam;
		this.initialDatasetFilter = initialDatasetFilter;
		this.resourceMultiSelectEnabled = resourceMultiSelectEnabled;
		this.memberSelectionEnabled = memberSelectionEnabled;
		this.memberSelectionRequired = memberSelectionRequired;
		
		createContents();
	}

	/** 
	 * Returns the resource selection and search page composite. Only one instance of the composite will 
	 * be created per object.
	 * 
	 * @param parent The parent.
	 * 
	 * @return The <code>DatasetResourceSelectionSearchComposite</code> object.
	 */
	@Override
    protected AbstractResourceSelectionSearchComposite createSearchTabComposite(Composite parent)
    {
        // Returns the cached composite on repeat calls instead of building a second one.
        if (datasetResourceSelectionSearchComposite == null)
        {
            datasetResourceSelectionSearchComposite  = new DatasetResourceSelectionSearchComposite(parent, 
               getInitialDatasetTypeToggleState(), treatDdioAsVsam, initialDatasetFilter, 
               resourceMultiSelectEnabled, memberSelectionEnabled, memberSelectionRequired);
        }
        
        return datasetResourceSelectionSearchComposite;
    }

	/** 
	 * Returns the dataset type toggle toolbar. Only one instance of the toolbar will be 
	 * created per object.
	 * 
	 * @param parent The parent.
	 * 
	 * @return The <code>DatasetTypeToggleToolBar</code> object.
	 */
	@Override
    protected AbstractResourceTypeToggleToolBar createResourceTypeToggleToolBar(Composite parent)
    {
        if (datasetTypeToggleToolBar == null)
        {
        	// Toolbar and search composite both start from getInitialDatasetTypeToggleState, so
        	// their toggle states agree at start.
        	datasetTypeToggleToolBar = new DatasetTypeToggleToolBar(parent, getResourceTypesForToggle(), getInitialDatasetTypeToggleState());
        }
        
        return datasetTypeToggleToolBar;
    }

	/**
     * Return the initial toggle state for the single toggle buttons.
     *  
     * @return The initial toggle state for the single toggle buttons.
     */
    protected int getInitialDatasetTypeToggleState()
    {
        // Every toggleable type starts on, so every toggle button starts checked. Override to
        // start with some types off.
        return getResourceTypesForToggle();
    }
}
