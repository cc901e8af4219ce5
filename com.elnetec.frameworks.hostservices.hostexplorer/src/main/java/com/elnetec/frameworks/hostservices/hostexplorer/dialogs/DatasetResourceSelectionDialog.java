/*
 * Narrows the generic resource selection dialog to z/OS datasets. It accepts only hosts of type
 * "zos" and picks the prompt text from three flags: multi-select, child selection enabled and
 * child selection required. It builds one DatasetResourceSelectionTabFolder from those flags and
 * the DDIO-as-VSAM setting. The child-selection setters check the initial toggle state, so that
 * state must include PDS or DDIO before members can be enabled or required.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.AbstractResourceSelectionTabFolder;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.DatasetResourceSelectionTabFolder;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.DatasetTypeToggleToolBar;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;

public class DatasetResourceSelectionDialog extends AbstractResourceSelectionDialog
{
	private DatasetResourceSelectionTabFolder datasetResourceSelectionTabFolder;
	/**
	 * Read only when the tab folder is first built, so changing it after creation does not reach
	 * the folder.
	 */
	private boolean isDdioTreatedAsVsam = false;

	public DatasetResourceSelectionDialog(List<IZOSHostEx> hostList, int initialDatasetTypeToggleState)
	{
		super(hostList, initialDatasetTypeToggleState, HostExplorerMessages.title_dataset_selection, ElnetecImages.HOSTEXPLORER_ICON);

		this.setHelpAvailable(false);

		// Assigned after super() so this default replaces any value the superclass constructor
		// left in the inherited field.
		noHostsMessage = HostExplorerMessages.message_dataset_selection_dialog_no_hosts;
	}

	public void setDdioTreatedAsVsam(boolean isDdioTreatedAsVsam) {
		this.isDdioTreatedAsVsam = isDdioTreatedAsVsam;
	}

	@Override
	protected boolean isViewButtonEnabled() {
		boolean enable = false;
		// Enabled only for exactly one selected element of type SEQ, PDSMEMBER or DDIOMEMBER; for
		// example, two selected members leave it disabled.
		if(currentResourceSelection != null && currentResourceSelection.size() == 1){
			IHostResourceEx resource = (IHostResourceEx)currentResourceSelection.getFirstElement();
			if(resource != null && (resource.getType().equals("SEQ") || resource.getType().equals("PDSMEMBER") || resource.getType().equals("DDIOMEMBER"))){ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				enable = true;
			}
		}
		return enable;
	}

	@Override
	protected Set<String> getHostTypeFilter() {
		Set<String> filter = new HashSet<String>();
		filter.add("zos"); //$NON-NLS-1$
		return filter;
	}

	@Override
	protected String getInitialDialogMessage() {

		String message;

		// Both member branches need isChildResourceSelectionEnabled, so "required" without
		// "enabled" falls through to the datasets-only message.
		if(isMultiSelectResourcesEnabled)
		{
			if(isChildResourceSelectionEnabled && childResourceSelectionRequired)
			{
				//Multi Select: Search by Members
				message = HostExplorerMessages.message_dataset_selection_dialog_search_members;
			}else if(isChildResourceSelectionEnabled && !childResourceSelectionRequired)
			{
				//Multi Select: Search by Datasets or Members
				message = HostExplorerMessages.message_dataset_selection_dialog_search_datasets_or_members;
			}else
			{
			    //Multi Select: Search by Datasets
			    message = HostExplorerMessages.message_dataset_selection_dialog_search_datasets;
			}
		}else //single select
		{
			if(isChildResourceSelectionEnabled && childResourceSelectionRequired)
			{
				//Single Select: Search by Member
				message = HostExplorerMessages.message_dataset_selection_dialog_search_member;
			}else if(isChildResourceSelectionEnabled && !childResourceSelectionRequired)
			{
				//Single Select: Search by Dataset or Member
				message = HostExplorerMessages.message_dataset_selection_dialog_search_dataset_or_member;
			}else
			{
			   //Single Select: Search by Dataset
			   message = HostExplorerMessages.message_dataset_selection_dialog_search_dataset;
			}

		}

		return message;
	}

	@Override
	protected AbstractResourceSelectionTabFolder createResourceSelectionTabFolder(Composite parent) {

		// Built lazily on the first call and cached; later calls return that folder and ignore the
		// new parent.
		if(datasetResourceSelectionTabFolder == null)
	    {
			datasetResourceSelectionTabFolder = new DatasetResourceSelectionTabFolder(parent, getLastUsedTabCompositeId(), initialParentResourceTypeToggleState, isDdioTreatedAsVsam, getInitialParentResourceFilter(), isMultiSelectResourcesEnabled, isChildResourceSelectionEnabled, childResourceSelectionRequired);
	    }

	    return datasetResourceSelectionTabFolder;
	}

	@Override
	public void setChildResourceSelectionEnabled(boolean isChildResourceSelectionEnabled) {

		// Only turning the feature on is checked; passing false always reaches the superclass.
		if(isChildResourceSelectionEnabled){
			assertParentResourceToggleTypesCanHaveChildren();
		}

		super.setChildResourceSelectionEnabled(isChildResourceSelectionEnabled);
	}

	@Override
	public void setChildResourceSelectionRequired(boolean childResourceSelectionRequired) {

		if(childResourceSelectionRequired){
			// Throws before the superclass setter runs, so on failure the required flag keeps its
			// earlier value.
			assertParentResourceToggleTypesCanHaveChildren();
		}

		super.setChildResourceSelectionRequired(childResourceSelectionRequired);
	}

	private void assertParentResourceToggleTypesCanHaveChildren() {

		// Bitmask test: a state with neither the PDS bit nor the DDIO bit set throws, while a
		// state with either bit set passes.
		if((initialParentResourceTypeToggleState & DatasetTypeToggleToolBar.PDS) == 0 &&
		   (initialParentResourceTypeToggleState & DatasetTypeToggleToolBar.DDIO) == 0 ){
			throw new IllegalStateException("Parent resource toggle types can not have any children.");
		}
	}
}
