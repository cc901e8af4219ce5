package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.DatasetTableFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.DatasetToggleButtons;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Dialog displays a list of z/OS datasets
 */
@Deprecated
public class ZOSResourceSelectionDialog extends BaseResourceSelectionDialog
{
    /**
     * Single-bit flags, combined with | to choose the dataset types initially checked.
     */
    public static final int PDS = 0x1;
	public static final int SEQUENTIAL = 0x2;
	public static final int DDIO = 0x04;
	public static final int VSAM = 0x08;
	public static final int IAM = 0x10;
	public static final int OTHER = 0x20;
	public static final int MIGRATED = 0x40;
	/**
	 * 0xFF - 0x80 = 0x7F, which is the OR of all seven flags above; bit 0x80 is left out.
	 */
	public static final int ALL = 0xFF - 0x80;
	
	/**
	 * Maps type strings to flags. All four VSAM variants map to the same VSAM bit, so they cannot
	 * be told apart through this map.
	 */
	public static final Map<String, Integer> RESOURCE_TYPE_MAP = new HashMap<String, Integer>(9);
	
	static
	{
		RESOURCE_TYPE_MAP.put("PDS", Integer.valueOf (PDS));
		RESOURCE_TYPE_MAP.put("SEQ", Integer.valueOf (SEQUENTIAL));
		RESOURCE_TYPE_MAP.put("DDIO", Integer.valueOf (DDIO));
		RESOURCE_TYPE_MAP.put("VSAM-E", Integer.valueOf (VSAM));
		RESOURCE_TYPE_MAP.put("VSAM-K", Integer.valueOf (VSAM));
		RESOURCE_TYPE_MAP.put("VSAM-R", Integer.valueOf (VSAM));
		RESOURCE_TYPE_MAP.put("VSAM-L", Integer.valueOf (VSAM));
		RESOURCE_TYPE_MAP.put("IAM", Integer.valueOf (IAM));
		RESOURCE_TYPE_MAP.put("OTHER", Integer.valueOf (OTHER));
		RESOURCE_TYPE_MAP.put("MIGR", Integer.valueOf (MIGRATED));
	}

	protected ZOSResourceSelectionProvider m_zosResourceSelectionProvider;
	private boolean m_allowVSAMDDIODatasets = false;
	
	/**
	 * Constructor.
	 * 
	 * @param hosts The list of host to display in the host combo.
	 */
	public ZOSResourceSelectionDialog(List<?> hosts)
	{
		this (hosts, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param hosts The list of host to display in the host combo.
	 * @param multiSelectDatasets Indicates if the dataset table's selection mode should be multi or single.
	 */
	public ZOSResourceSelectionDialog(List<?> hosts, boolean multiSelectDatasets) 
	{
		// Defaults to every type checked and no child resource selection.
		this(hosts, multiSelectDatasets, 
				ZOSResourceSelectionDialog.ALL, false);
		
	}

	/**
	 * Constructor.
	 * 
	 * @param hosts The list of host to display in the host combo.
	 * @param toggleStyle Indicates which toggle buttons should be enabled.
	 * @param childResourceSelectionEnabled Indicates if child resource selection is enabled for the dialog.
	 */
	public ZOSResourceSelectionDialog(List<?> hosts, int toggleStyle,
			boolean childResourceSelectionEnabled) 
	{
		this(hosts, false, toggleStyle, childResourceSelectionEnabled);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param hosts The list of host to display in the host combo.
	 * @param multiSelectDatasets Indicates if the dataset table's selection mode should be multi or single.
	 * @param toggleStyle Indicates which toggle buttons should be enabled.
	 * @param childResourceSelectionEnabled Indicates if child resource selection is enabled for the dialog.
	 */
	public ZOSResourceSelectionDialog(List<?> hosts, boolean multiSelectDatasets, int toggleStyle,
			boolean childResourceSelectionEnabled)
	{
		this(hosts, multiSelectDatasets, toggleStyle, childResourceSelectionEnabled, false);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param hosts The list of host to display in the host combo.
	 * @param multiSelectDatasets Indicates if the dataset table's selection mode should be multi or single.
     * @param toggleStyle Indicates dataset types that are initially checked in the dialog.
	 * @param childResourceSelectionEnabled Indicates if child resource selection is enabled for the dialog.
	 * @param allowHostConfig Indicates if the Set Connection control button should be visible.
	 */
	public ZOSResourceSelectionDialog(List<?> hosts, boolean multiSelectDatasets, int toggleStyle,
			boolean childResourceSelectionEnabled, boolean allowHostConfig)
	{
		this(hosts, multiSelectDatasets, toggleStyle, childResourceSelectionEnabled, allowHostConfig, false);
	}

	/**
	 * Constructor
	 * @param hosts The list of host to display in the host combo.
	 * @param multiSelectDatasets Indicates if the dataset table's selection mode should be multi or single.
	 * @param toggleStyle Indicates which toggle buttons should be enabled.
	 * @param childResourceSelectionEnabled Indicates if child resource selection is enabled for the dialog.
	 * @param allowHostConfig Indicates if the Set Connection control button should be visible.
	 * @param childResourceRequired Indicates if a child resource is always required.
	 */
	public ZOSResourceSelectionDialog(List<?> hosts, boolean multiSelectDatasets, int toggleStyle,
			boolean childResourceSelectionEnabled, boolean allowHostConfig, boolean childResourceRequired)
	{
		super(hosts, allowHostConfig, 
				childResourceRequired,
				HostExplorerMessages.title_dataset_selection, 
				ElnetecImages.HOSTEXPLORER_ICON);
		setHelpAvailable(false);

		m_multiSelectParentResourcesEnabled = multiSelectDatasets;
		m_initialStyle = toggleStyle;
		m_zosResourceSelectionProvider = new ZOSResourceSelectionProvider();

		m_childResourceSelectionEnabled = childResourceSelectionEnabled;
		
		// Members can only be child resources of PDS' or DDIO's.
		
		if (m_childResourceSelectionEnabled && (toggleStyle & ZOSResourceSelectionDialog.PDS) == 0 &&
				(toggleStyle & ZOSResourceSelectionDialog.DDIO) == 0)
		{
			// Child selection needs PDS or DDIO in the style. Without either, it is turned off
			// whatever the caller asked for.
			m_childResourceSelectionEnabled = false;
		}
		
		// Checked after that adjustment so the prompt matches what the dialog really allows.
		if (m_childResourceSelectionEnabled)
		{
			m_initialMessage = HostExplorerMessages.message_dataset_selection_dialog_search_dataset_or_member;
		}
		else
		{
			m_initialMessage = HostExplorerMessages.message_dataset_selection_dialog_search_dataset;
		}
		
		m_noHostsMessage = HostExplorerMessages.message_dataset_selection_dialog_no_hosts;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// Created first and always shown here, since isDisplayViewButton returns true.
		m_viewButton = createButton(parent, IDialogConstants.DETAILS_ID, HostExplorerMessages.cmd_label_view, false);
		m_viewButton.addSelectionListener(m_selListener);
		m_viewButton.setVisible(isDisplayViewButton());
				
		// create OK and Cancel buttons by default
		m_okButton = createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, false);
		
		Button cancelButton = createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
		cancelButton.setEnabled(true);

		// Called after all buttons are created, so every button field is set when it runs.
		setButtonStates();
	}
	
	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.dialogs.BaseResourceSelectionDialog#createParentResourceSectionToolbar(org.eclipse.ui.forms.widgets.Section)
	 */
	@Override
	protected void createParentResourceSectionToolbar(Section section)
	{
		m_parentResourceToggleButtons = new DatasetToggleButtons(this, section, m_initialStyle);
	}
	
	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.dialogs.BaseResourceSelectionDialog#getViewerFilter()
	 */
	@Override
	protected ViewerFilter getViewerFilter()
	{
		// Builds a new filter on each call and copies the current VSAM/DDIO flag into it. Changing
		// the flag later does not reach a filter already built.
		DatasetTableFilter filter = new DatasetTableFilter(m_parentResourceToggleButtons);
		filter.setAllowVSAMDDIODatasets(m_allowVSAMDDIODatasets);
		return filter;
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.dialogs.BaseResourceSelectionDialog#canResourceTypeHaveChildren(java.lang.String)
	 */
	@Override
	protected boolean canResourceTypeHaveChildren(String type)
	{
		boolean rtnValue = false;

		// Only exact, case-sensitive "PDS" and "DDIO" can have children. A null type throws
		// NullPointerException.
		if (type.equals("PDS") || 
			type.equals("DDIO"))
		{
			rtnValue = true;
		}

		return rtnValue;
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.dialogs.BaseResourceSelectionDialog#isViewButtonEnabled()
	 */
	@Override
	protected boolean isViewButtonEnabled()
	{
		// Needs at least one row and exactly one selected dataset. A sequential dataset enables
		// the button directly; any other needs child selection enabled and a child selected.
		boolean enable = false;
		// Assumes the viewer's selection is a StructuredSelection, and any other kind throws
		// ClassCastException.
		StructuredSelection dsSelection = (StructuredSelection)(m_parentResourceViewer.getSelection());
		int dsSelectedCount = dsSelection.size();
		
		// If there is one or more datasets/members in the table and one and only one dataset is selected
		if (getParentResourceCount() > 0 && dsSelectedCount == 1)
		{
			IHostResourceEx resource = (IHostResourceEx) dsSelection.getFirstElement();
			
			// If dataset is sequential, enable the view button.
			if (resource != null && resource.getType().equals("SEQ"))
			{
				enable = true;
			}
			
			// Otherwise enable it only if a member has been selected.
			else if (m_childResourceSelectionEnabled && !m_childResourceViewer.getSelection().isEmpty())
			{
				enable = true;
			}
		}

		return enable;
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.dialogs.BaseResourceSelectionDialog#processAdditionalWidgetSelected()
	 */
	@Override
	protected void processAdditionalWidgetSelected(SelectionEvent e)
	{
		// Nothing to do here
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.dialogs.BaseResourceSelectionDialog#getNoResourcesMatchToggledSelectionsMsg()
	 */
	@Override
	protected String getNoResourcesMatchToggledSelectionsMsg()
	{
		return HostExplorerMessages.message_dataset_selection_dialog_no_datasets_match_toggle_settings;
	}

	//----------------------  Legacy Methods ------------------------//

	/**
	 * Sets the initial dataset filter.
	 * 
	 * @param filter The initial dataset filter.
	 */
	public void setInitialDatasetFilter(String filter)
	{
		setInitialParentResourceFilter(filter);
	}

	/** 
	 * @return Map of Datasets and Members
	 */
	public Map<String, String> getSelectedDatasetMemberMap()
	{
		return getSelectedParentToChildMap();
	}

	/**
	 * @return Dataset filter
	 */
	public String getDatasetFilter()
	{
		return getParentResourceFilter();
	}
	
	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.dialogs.BaseResourceSelectionDialog#createTypeComposite(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createTypeComposite(Composite comp)
	{
		// Nothing to do here
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.dialogs.BaseResourceSelectionDialog#isDisplayViewButton()
	 */
	@Override
	protected boolean isDisplayViewButton()
	{
		// Always display the view button
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.dialogs.BaseResourceSelectionDialog#getResourceSelectionProvider()
	 */
	@Override
	protected IResourceSelectionProvider getResourceSelectionProvider()
	{
		return m_zosResourceSelectionProvider;
	}
	
	/**
	 * Allows a VSAM or DDIO dataset to be selected.
	 * 
	 * @param allowVSAMDDIODatasets If true, the dataset table will display VSAM and DDIO datasets.  Default is false.
	 */
	public void setAllowVSAMDDIODatasets (boolean allowVSAMDDIODatasets)
	{
		// Read only when a viewer filter is built.
		m_allowVSAMDDIODatasets = allowVSAMDDIODatasets;
	}
}
