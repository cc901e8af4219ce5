package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.ZOSResourceSelectionDialog;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filters the datasets so that only the enabled dataset types are shown.  The enabled 
 * dataset types are retrieved from a provided {@link DatasetToggleButtons}.
 * 
 * 
 * @see DatasetToggleButtons
 */
@Deprecated
public class DatasetTableFilter extends ViewerFilter
{
	
	private DatasetToggleButtons m_toggleButtons;
	private boolean m_allowVSAMDDIODatasets = false;
	
	/**
	 * Constructs a new filter with the provided {@link DatasetToggleButtons}.
	 * 
	 * @param toggleButtons the buttons to get the state of which dataset types to show.
	 */
	public DatasetTableFilter(DatasetToggleButtons toggleButtons)
	{
		m_toggleButtons = toggleButtons;
	}
	
	/**
	 * Returns true if the provided element is a dataset that is to be shown based
	 * on the selected {@link DatasetToggleButtons}.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) 
	{
		boolean shouldDisplay = true;
		// The element must be an IHostResourceEx, otherwise a ClassCastException is thrown.
		IHostResourceEx resource = (IHostResourceEx)element;
		Integer resourceIntType = ZOSResourceSelectionDialog.RESOURCE_TYPE_MAP.get(resource.getType());

		if (resourceIntType == null)
		{
			// Unknown types are treated as OTHER
			resourceIntType = Integer.valueOf(ZOSResourceSelectionDialog.OTHER);
		}
		
		// If the VSAM toggle is set then override the resourceIntType
		if ((ZOSResourceSelectionDialog.VSAM & m_toggleButtons.getToggleStyle()) != 0)
		{
			// A VSAM subtype is reclassified to the VSAM bit only while that toggle is on.
			// Otherwise it keeps its mapped type.
			if ("VSAM".equalsIgnoreCase(resource.getSubType()))
			{
				resourceIntType = ZOSResourceSelectionDialog.VSAM;
			}
		}
		
		// VSAM (8) DDIO datasets are hidden unless allowed or the DDIO (4) toggle is set
		if ((resourceIntType & m_toggleButtons.getToggleStyle()) == 0 
				|| (resourceIntType == ZOSResourceSelectionDialog.VSAM
						&& "DDIO".equalsIgnoreCase(resource.getType())
						&& !m_allowVSAMDDIODatasets
						&& (ZOSResourceSelectionDialog.DDIO & m_toggleButtons.getToggleStyle()) == 0))
		{
			// Hidden because its type bit is off in the toggle style. A style of 0 hides every
			// resource.
			shouldDisplay = false;
		}
		else
		{
			// Only resources that have associations can be hidden here. For those, VSAM entries
			// with extended type "D" or "I" are dropped, in any case.
			if (resource.getResourceAssociations() != null)
			{
				if (resourceIntType == ZOSResourceSelectionDialog.VSAM)
				{
					String extendedType = resource.getExtendedType();
					
					if ("D".equalsIgnoreCase(extendedType) || "I".equalsIgnoreCase(extendedType))
					{
						shouldDisplay = false;
					}
				}
			}
		}

		return shouldDisplay;
	}

	/**
	 * Sets whether or not DDIO VSAM datasets should be allowed to be displayed
	 * in the viewer.
	 * 
	 * @param allowVSAMDDIODatasets <code>true</code> if should display the datasets. 
	 */
	public void setAllowVSAMDDIODatasets(boolean allowVSAMDDIODatasets) 
	{
		// Takes effect on the viewer's next filter pass.
		m_allowVSAMDDIODatasets = allowVSAMDDIODatasets;
	}
}
