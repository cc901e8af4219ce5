package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.apache.commons.collections.CollectionUtils;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Filter class that is currently being used to determine whether or not migrated data sets
 * should be displayed in the Host Explorer tree view.  A preference value controls this behavior.
 */
public class DatasetFilter
		extends ViewerFilter
		implements IPropertyChangeListener
{

	private final StructuredViewer viewer;
	/** True if migrated data sets should be displayed. */
	private boolean displayMigratedDatasets;

	public DatasetFilter(StructuredViewer viewer)
	{
		this.viewer = viewer;
		final IPreferenceStore prefStore = HostExplorerUIActivator.getDefault().getPreferenceStore();
		this.displayMigratedDatasets = prefStore.getBoolean("displayMigratedDatasets"); //$NON-NLS-1$
		// Only the initial value comes from the store. Later changes arrive through propertyChange
		// because the filter registers itself as a listener here.
		prefStore.addPropertyChangeListener(this);
		viewer.getControl().addDisposeListener(new DisposeListener()
		{
			@Override
			public void widgetDisposed(DisposeEvent e)
			{
				prefStore.removePropertyChangeListener(DatasetFilter.this);
			}
		});
	}

	/** {@inheritDoc} */
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		// Elements that are not host resource nodes are always shown.
		boolean shouldDisplay = true;

		// Based on whether or not migrated data sets are supposed to be displayed,
		// determine whether or not this one should be displayed.
		// Data sets with extended type "I" or "D" are hidden unless they have resource associations.
		if (element instanceof HostServiceHostResourceNode)
		{

			HostServiceHostResourceNode hostResourceNode = (HostServiceHostResourceNode) element;
			IHostResourceEx hostResource = hostResourceNode.getHostResource();

			if (!(this.displayMigratedDatasets)) /* if migrated data sets should not be displayed */
			{
				String resType = hostResource.getType();
				if ("MIGR".equals(resType)) //$NON-NLS-1$
				{
					shouldDisplay = false;
				}
			}
			
			if(shouldDisplay && hostResource.getExtendedType() != null) {
				switch(hostResource.getExtendedType()) {
					case "I":
					case "D":
						shouldDisplay = CollectionUtils.isEmpty(hostResource.getResourceAssociations());
						break;
				}
			}
		}

		return shouldDisplay;
	}

	/** {@inheritDoc} */
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		if (event.getProperty().equals("displayMigratedDatasets")) //$NON-NLS-1$
		{
			// make sure to handle possible Strings as well as Booleans
			if (event.getNewValue() instanceof String)
			{
				// Boolean.valueOf turns any string other than "true" (in any case) into false.
				this.displayMigratedDatasets = Boolean.valueOf((String) event.getNewValue());
			}
			else
			{
				this.displayMigratedDatasets = (Boolean) event.getNewValue();
			}

			// Only refresh user interface if the viewer still exists.
			if (!this.viewer.getControl().isDisposed())
			{
				// refresh(false) re-applies the filter without updating the labels of existing
				// elements.
				this.viewer.refresh(false);
			}
		}
	}

}
