package com.elnetec.frameworks.hostservices.hostexplorer.controls;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners.IStatusChangedListener;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/** 
 * Abstract base class from which all resource selection tab folders are created from.  It 
 * provides the basic support for a tab folder that can have a tab showing search results, and 
 * additional tabs can be added as needed to present the list of resources.  
 * A toolbar is shown in the tab area with a set of buttons to toggle the resource types shown.
 */
public abstract class AbstractResourceSelectionTabFolder extends Composite implements ISelectionProvider
{
	/**
	 * Created in the constructor, so the field is never null once construction finishes. Subclass
	 * hooks run against it as the parent.
	 */
	protected CTabFolder tabFolder;
	protected AbstractResourceSelectionSearchComposite searchComposite;
	protected AbstractResourceTypeToggleToolBar toggleToolBar;
	
	private IHostEx host;
	private String initialTabCompositeId;
	private int resourceTypesForToggle;
	private AbstractResourceSelectionComposite selectedTab;
	/**
	 * Tabs in creation order. The add/remove listener methods, setHost, setSelection and setStatus
	 * fan out over this list only. Tabs not in it get none of these calls.
	 */
	private List<AbstractResourceSelectionComposite> tabList;

	
    /** 
     * Abstract method that returns the search tab composite.  
     * Subclasses must implement this method.
     * 
     * @return The search tab composite.
     */
    protected abstract AbstractResourceSelectionSearchComposite createSearchTabComposite(Composite parent);

    /** 
     * Abstract method that returns the toolbar that contains the resource type toggle buttons.
     * 
     * @return The resource type toggle toolbar.
     */
    protected abstract AbstractResourceTypeToggleToolBar createResourceTypeToggleToolBar(Composite parent);    

	/** 
	 * Constructor that sets the variables for the object and performs the initial UI construction.
	 * 
	 * @param parent The widget parent.
	 * @param initialTabCompositeId The ID of the tab composite desired to be selected on start.
	 * @param resourceTypesForToggle The resource types shown by the toolbar.
	 */
	protected AbstractResourceSelectionTabFolder(Composite parent, String initialTabCompositeId, int resourceTypesForToggle)
	{
		super(parent, SWT.NONE);
		
		this.initialTabCompositeId = initialTabCompositeId;
		this.resourceTypesForToggle = resourceTypesForToggle;
		
		selectedTab = null;
		tabList = new ArrayList<AbstractResourceSelectionComposite>();

		// Single column with no margins, so the folder fills this composite edge to edge.
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		setLayout(gridLayout);
		
		// Must exist before createContents, since both factory methods receive it as the parent.
		tabFolder = new CTabFolder(this, SWT.BORDER | SWT.TOP);
		tabFolder.setSimple(true);
	}
	
	/** 
	 * Construct the tab areas of the folder.  The search tab is presented first (if there is one), 
	 * and the resource toggle type toolbar is presented last.
	 */
	protected void createContents()
	{
		// Construct the search tab
		searchComposite = createSearchTabComposite(tabFolder);
		// A subclass may return null to have no search tab. Every later use of searchComposite
		// except the double-click methods checks for this.
		if (searchComposite != null)
		{
			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			searchComposite.setLayoutData(gridData);
			
			CTabItem searchTab = new CTabItem(tabFolder, SWT.NONE);
			searchTab.setText(HostExplorerMessages.label_search);
			searchTab.setControl(searchComposite);
			// The composite ID stored as item data is what initialize() compares against
			// initialTabCompositeId.
			searchTab.setData(searchComposite.getId());
			// Added to tabList so listener, host, selection and status fan-out reaches the search
			// tab.
			tabList.add(searchComposite);
		}
		
		// Construct the resource type toggle toolbar and add it as the top right control on the 
		// tab folder such that it appears on the right end of the tab folder's tab area.
		toggleToolBar = createResourceTypeToggleToolBar(tabFolder);
		if (toggleToolBar != null)
		{
			GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
			toggleToolBar.setLayoutData(gridData);
			// Placing the toolbar as the top-right control puts it in the tab strip rather than in
			// a tab's client area.
			tabFolder.setTopRight(toggleToolBar);
			
			if (searchComposite != null)
			{
				// The search composite follows the toggle buttons directly. Other tabs get no
				// toggle events from here.
				toggleToolBar.addResourceTypeToggleListener(searchComposite);
			}
		}
	}
	
	/** 
	 * Selects the desired tab and initializes the tab folder's components.
	 */
	public void initialize()
	{
		// initialize() must be called after createContents(), or there are no tab items to select
		// and no search composite to initialize.
		checkWidget();
		
		// Initialize the search UI components
		if (searchComposite != null)
		{
			searchComposite.initialize();
		}
		
		boolean setSelection = false;
		
		// Select the desired initial tab based on the tab composite ID provided to the 
		// object's constructor.
		for (CTabItem tabItem : tabFolder.getItems())
		{
			String tabCompositeId = (String)tabItem.getData();
			// Empty IDs never match. A null or empty initialTabCompositeId therefore always falls
			// back to the first tab.
			if (StringUtils.isNotEmpty(tabCompositeId) && StringUtils.equals(tabCompositeId, initialTabCompositeId))
			{
				// Set the selection to the desired tab and use the "show selection" method to 
				// make the desired tab visible in case it is hidden.
				
				tabFolder.setSelection(tabItem);
				tabFolder.showSelection();
				setSelection = true;
				break;
			}
		}

		// If the desired tab is not found to initialize the tab folder with, simply select the 
		// first tab.
		if (setSelection == false && tabFolder.getItemCount() >= 1)
		{
			// With zero items nothing is selected, selectedTab stays null, and the status and
			// selection getters return null.
			tabFolder.setSelection(0);
		}

		// Set the selected tab based on the found tab.
		CTabItem selectedTabItem = tabFolder.getSelection();
		// A tab whose control is not an AbstractResourceSelectionComposite leaves selectedTab
		// null.
		if (selectedTabItem != null && selectedTabItem.getControl() instanceof AbstractResourceSelectionComposite)
		{
			selectedTab = (AbstractResourceSelectionComposite)selectedTabItem.getControl();
		}
		
		// Add a selection listener to update the selected tab as the active tab changes.
		tabFolder.addSelectionListener(selListener);
	}

	@Override
	public void setLayoutData(Object layoutData) 
	{
		checkWidget();
		// Layout data is kept on the inner folder, so this composite's GridLayout uses it to size
		// the folder. getLayoutData reads it back from there.
		tabFolder.setLayoutData(layoutData);
	}

	@Override
	public Object getLayoutData() 
	{
		checkWidget();
		return tabFolder.getLayoutData();
	}

	/** 
	 * Returns whether or not the resource selection contained within the currently selected 
	 * tab is valid.
	 * 
	 * @return <code>true</code> if the resource selection within the currently selected tab 
	 * of the tab folder is valid; <code>false</code> otherwise.
	 */
	public boolean isSelectionValid()
	{
		checkWidget();
		
		boolean isValid = false;
		if (selectedTab != null)
		{
			isValid = selectedTab.isSelectionValid();
		}
		
		return isValid;
	}
	
	/** 
	 * Adds a listener for the resource selection changing from one or more resources to one or 
	 * more other resources.
	 * 
	 * @param listener The listener.  It must not be <code>null</code>.
	 */
	public void addSelectionChangedListener(final ISelectionChangedListener listener)
	{
		// Only tabs already in tabList receive the listener. Register listeners after
		// createContents().
		checkWidget();
		// Add or remove the listener on each of the tabs, so the listener will be notified
		// no matter which tab is selected.
		tabList.forEach(tab -> tab.addSelectionChangedListener(listener));
	}
	
	/** 
	 * Removes a given selection changed listener from the list of the listeners.
	 * 
	 * @param listener The listener.  It must not be <code>null</code>.
	 */
	public void removeSelectionChangedListener(final ISelectionChangedListener listener)
    {
		checkWidget();
		// Add or remove the listener on each of the tabs, so the listener will be notified
		// no matter which tab is selected.
		tabList.forEach(tab -> tab.removeSelectionChangedListener(listener));
    }

	/** 
	 * Adds a listener for the status changing from valid to invalid or from invalid to valid.
	 * 
	 * @param listener The listener.  It must not be <code>null</code>.
	 */
	public void addStatusChangedListener(final IStatusChangedListener listener)
	{
		checkWidget();
		tabList.forEach(tab -> tab.addStatusChangedListener(listener));
	}

	/** 
	 * Removes a given status changed listener from the list of the listeners.
	 * 
	 * @param listener The listener.  It must not be <code>null</code>.
	 */
	public void removeStatusChangedListener(final IStatusChangedListener listener)
	{
		checkWidget();
		tabList.forEach(tab -> tab.removeStatusChangedListener(listener));
	}
	
	/** 
	 * Adds a double click listener to the search tab composite
	 * to respond to a "double click" of a child resource.
	 * 
	 * @param listener The listener.  It must not be <code>null</code>.
	 */
	public void addChildResourceDoubleClickListener(final IDoubleClickListener listener)
	{
		// Requires a search tab. searchComposite is null when createSearchTabComposite returned
		// null.
		searchComposite.addChildDoubleClickListener(listener);
	}

	/** 
	 * Adds a double click listener to the search tab composite
	 * to respond to a "double click" of a parent resource.
	 * 
	 * @param listener The listener.  It must not be <code>null</code>.
	 */	
	public void addParentResourceDoubleClickListener(final IDoubleClickListener listener)
	{
		searchComposite.addParentDoubleClickListener(listener);
	}	
	
	/** 
	 * Removes the child resource double click listener from the search tab composite.
	 * 
	 * @param listener The listener.  It must not be <code>null</code>.
	 */
	public void removeChildResourceDoubleClickListener(final IDoubleClickListener listener)
	{
		searchComposite.removeChildResourceDoubleClickListener(listener);
	}	
	
	/** 
	 * Returns the host of this object.
	 * 
	 * @return The host associated with this object.
	 */
	public IHostEx getHost()
	{
		return host;
	}
	
	/** 
	 * Sets the specified host object for this object and updates the selection tabs.
	 *
	 * @param host The host for this object.  It can be <code>null</code>.
	 */
	public void setHost(IHostEx host)
	{
		checkWidget();
		// Update if the provided host is not null and differs from the current host, 
		// or if there is no current host.
		if ((host != null && !host.equals(this.host)) || (this.host == null))
		{
			// Set the current host object
			this.host = host;
			
			// Update the host for each of the tabs
			tabList.forEach(tab -> tab.setHost(host));
		}
	}
	
	/** 
	 * Returns the current selection within the currently selected tab.
	 * 
	 * @return The current selection within the currently selected tab.
	 */
	@Override
	public ISelection getSelection() 
	{
		// Null when no tab is selected, or the selected tab's control is not a resource selection
		// composite.
		ISelection selection = null;
		if (selectedTab != null)
		{
			selection = selectedTab.getSelection();
		}
		
		return selection;
	}

	/** 
	 * Sets the given selection as the resource selection in each tab.
	 * 
	 * @param selection The selection.  It cannot be <code>null</code>.
	 */
	@Override
	public void setSelection(ISelection selection)
	{
		checkWidget();
		// Update the selection for each of the tabs
		tabList.forEach(tab -> tab.setSelection(selection));
	}

	/** 
	 * Returns the status of the currently selected tab.
	 * 
	 * @return The status of the currently selected tab, or <code>null</code> if no tab 
	 * is currently selected.
	 */
	public IStatus getStatus()
	{
		IStatus status = null; 
		
		if (selectedTab != null)
		{
			status = selectedTab.getStatus();
		}
		
		return status;
	}
	
    /** 
     * Sets the status for all tabs to the provided status.
     *
     * @param status The status.  It cannot be <code>null</code>.
     */
    protected void setStatus(IStatus status)
    {
    	checkWidget();
		// Update the status for each of the tabs
		tabList.forEach(tab -> tab.setStatus(status));
    }

    /** 
     * Sets the status for all tabs using the provided severity and message.
     * 
     * @param severity The severity for the status.
     * @param message The message for the status.
     */
    protected void setStatus(int severity, String message)
    {
        // The plug-in ID is fixed, so every status built here carries the same ID regardless of
        // subclass.
        setStatus(new Status(severity, "com.elnetec.frameworks.hostservices.hostexplorer", message));
    }
    
	/** 
	 * Returns the parent resource filter of the search tab.
	 * 
	 * @return The parent resource filter of the search tab, or an empty string if there is 
	 * no search tab.
	 */
	public String getParentResourceFilter()
	{
		// Returns "" rather than null when there is no search tab.
		String filter = "";
		if (searchComposite != null)
		{
			filter = searchComposite.getParentResourceFilter();
		}
		
		return filter;
	}

	/** 
	 * Returns the resource types to be displayed by this tab folder integer.
	 * 
	 * @return The integer equivalent to the types of resources to displayed by the tab.
	 */
	protected int getResourceTypesForToggle()
	{
		return resourceTypesForToggle;
	}
	
	/** 
     * Returns the selected tab composite ID.
     * 
     * @return The selected tab composite ID.  It is possible that no tab is presently selected.
     */
    public String getSelectedTabCompositeId()
    {
        // Returns "" rather than null when no tab is selected.
        String tabCompositeId = "";
        if (selectedTab != null)
        {
            tabCompositeId = selectedTab.getId();
        }
        
        return tabCompositeId;
    }
    
	// A tab selection listener to listen to tab selection changes.
	// It will update the selection tab member variable as the active tab changes.
	private final SelectionListener selListener = new SelectionAdapter()
	{
		public void widgetSelected(SelectionEvent e)
		{
			if (e.widget.equals(tabFolder))
			{
				// Cleared first so switching to a tab with a foreign control never leaves the
				// previous tab selected.
				selectedTab = null;
				
				CTabItem selectedTabItem = tabFolder.getSelection();
				if (selectedTabItem != null && selectedTabItem.getControl() instanceof AbstractResourceSelectionComposite)
				{
					selectedTab = (AbstractResourceSelectionComposite)selectedTabItem.getControl();
				}
			}
		}
	};
}
