package com.elnetec.frameworks.hostservices.hostexplorer.controls;

import com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners.IResourceTypeToggleListener;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners.ResourceTypeToggleEvent;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/** 
 * Abstract base class from which all resource type toggle toolbars are derived.  It provides the 
 * basic support for a toolbar that contains toggle buttons that can allow a number of resource types
 * to be toggled off or on.
 */
public abstract class AbstractResourceTypeToggleToolBar extends Composite
{
	/** 
	 * Abstract method that adds toggle actions to the toolbar. 
	 * Subclasses must implement this method.
	 * 
	 *  @param toolBarManager Toolbar manager to add the actions to.
	 */
	protected abstract void addToggleActions(ToolBarManager toolBarManager);
	
	/**
	 * Built in the constructor from the manager, after addToggleActions has queued the actions.
	 */
	protected ToolBar toolBar;
	protected int resourceTypes;
	/**
	 * Bit mask of the resource types currently toggled on. Each resourceType passed to addAction
	 * is one bit of it.
	 */
	protected int toggleState;
	
	private List<IResourceTypeToggleListener> resourceTypeToggleListenerList;
	
	/** 
	 * Constructor that sets the variables for the object and performs the initial UI construction.
	 * 
	 * @param parent The widget parent.
	 * @param resourceTypes The resource types shown by the toolbar.
	 * @param initialToggleState The toggle state to initialize the toolbar with.
	 */
	public AbstractResourceTypeToggleToolBar(Composite parent, int resourceTypes, int initialToggleState)
	{
		super(parent, SWT.NONE);
		
		this.resourceTypes = resourceTypes;
		toggleState = initialToggleState;
		
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		setLayout(gridLayout);
		
		ToolBarManager manager = new ToolBarManager(SWT.HORIZONTAL);
		// Called from the base constructor, before any subclass constructor body runs. Overrides
		// can rely only on resourceTypes and toggleState, which are set above.
		addToggleActions(manager);
		
		toolBar = manager.createControl(this);
		
		// Forces the actions into ToolItems now, so getItem(0) below has an item to read.
		manager.update(true);
		
		// If only one resource toggle button is shown, disable the toggle so that it 
		// cannot be toggled off (turning off the display of all resources would not be helpful),
		// and use the normal image as the disabled image so that the button keeps its 
		// regular appearance.
		if (isSingleResourceTypeShown())
		{
			// Assumes addToggleActions added at least one action; with none, getItem(0) has no
			// item to return.
			ToolItem singleToolItem = toolBar.getItem(0);
			singleToolItem.setDisabledImage(singleToolItem.getImage());
			singleToolItem.setEnabled(false);;
		}
	}
	
	@Override
	public void setLayoutData(Object layoutData) 
	{
		// Forwarded to the toolbar, so callers size the toolbar itself rather than this wrapper.
		toolBar.setLayoutData(layoutData);
	}
	
	@Override
	public Object getLayoutData() 
	{
		return toolBar.getLayoutData();
	}
	
	/** 
	 * Performs the actions of adding an resource type toggle button to the toolbar.
	 * 
	 * @param toolBarManager The toolbar manager to add the button to.
	 * @param resourceType The toggle button's resource type.  It must be one of the resource
	 * types defined in the <code>IResourceTypes</code> interface.
	 * @param hostResourceType The <code>IHostResourceEx</code> type key associated with the toggle
	 * button.
	 * @param toolTipText The tool tip text for the toggle button.
	 */
	protected void addAction(ToolBarManager toolBarManager, int resourceType, String hostResourceType, String toolTipText)
	{
		Action toggleAction = new ToggleResourceTypeAction(resourceType);
		toggleAction.setImageDescriptor(ImageDescriptor.createFromImage(HostExplorerUtilities.getImageForType(hostResourceType, false)));
		toggleAction.setToolTipText(toolTipText);
		// Checked only when every bit of resourceType is on. For example, with toggleState 0b0110,
		// type 0b0100 starts checked and type 0b0001 does not.
		toggleAction.setChecked((toggleState & resourceType) == resourceType);
		toolBarManager.add(toggleAction);
	}

	/** 
	 * Returns whether or not only one resource type is shown by this toolbar.
	 * 
	 * @return <code>true</code> if only one resource type is shown, <code>false</code> if more 
	 * than one resource type is shown.
	 */
	public boolean isSingleResourceTypeShown()
	{
		boolean isSingle = false;
		
		// Use the Integer "bitCount" method to count the number of set bits in the binary 
		// representation of the integer.  Each set bit represents one of resource types 
		// that this toolbar can toggle on and off.
		if (Integer.bitCount(resourceTypes) == 1)
		{
			isSingle = true;
		}
		
		return isSingle;
	}
	
	/** 
	 * Adds a listener for the resource type toggle buttons in this toolbar.
	 * 
	 * @param listener The listener.  It must not be <code>null</code>.
	 */
	public void addResourceTypeToggleListener(final IResourceTypeToggleListener listener)
	{
		checkWidget();
		
		// Created on first add. Removing before any add is a no-op.
		if (resourceTypeToggleListenerList == null)
		{
			resourceTypeToggleListenerList = new ArrayList<IResourceTypeToggleListener>();
		}
		
		resourceTypeToggleListenerList.add(listener);
	}
	
	/** 
	 * Removes the given listener from the list for the resource type toggle buttons.
	 * 
	 * @param listener The listener.  It must not be <code>null</code>.
	 */
	public void removeResourceTypeToggleListener(final IResourceTypeToggleListener listener)
	{
		checkWidget();
		
		if (resourceTypeToggleListenerList != null)
		{
			resourceTypeToggleListenerList.remove(listener);
		}
	}

	/**
	 * An inner class that will update the resource type for the toggle buttons.
	 */
	private class ToggleResourceTypeAction extends Action
	{
		private int resourceType;
		
		private ToggleResourceTypeAction(int resourceType)
		{
			super(null, IAction.AS_CHECK_BOX);
			
			this.resourceType = resourceType;
		}

		@Override	
		public void run() 
		{
			int oldToggleState = toggleState;
			
			// Update the toggle state using XOR
			int newToggleState = toggleState ^= resourceType;
			
			if (resourceTypeToggleListenerList != null)
			{
				// Listeners receive both masks, so they can tell which bit changed.
				ResourceTypeToggleEvent resourceTypeToggleEvent = new ResourceTypeToggleEvent(AbstractResourceTypeToggleToolBar.this, oldToggleState, newToggleState);
				resourceTypeToggleListenerList.forEach(listener -> listener.resourceTypeToggled(resourceTypeToggleEvent));
			}
		}
	}
}
