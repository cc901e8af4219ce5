/*
 * Builds the context-menu entries for host resource commands, but only when the active part is one
 * of the two Host Explorer views whose selection it can read. It picks that selection by the
 * part's site id, creates a push item for each resource command bound to the active window, and
 * adds an Alter item only when the first selected element is a GDG node. Each item is set to show
 * only while its command is enabled. A trailing separator is added once at least one item is
 * visible, and the list is returned as an array, empty when no selection was found.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.actions;

import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.WorkbenchUiUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

/**
 * Contributes the host resource commands to the context menu of the Host Explorer views.
 */
public class RetargetableContributionItem extends CompoundContributionItem {

	/**
	 * Id handed to the superclass constructor; it names the compound item in the menu, whatever
	 * the class is called.
	 */
	public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.ContextMenuContributionItem"; //$NON-NLS-1$

	/**
	 * Contribution Item
	 */
	public RetargetableContributionItem() {
		super(ID);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.actions.CompoundContributionItem#getContributionItems()
	 */
	@Override
	protected IContributionItem[] getContributionItems() {

		// Stays empty unless a selection is found, so the method then returns a zero-length array
		// and adds nothing to the menu.
		List<IContributionItem> itemList = new ArrayList<IContributionItem>();
		IStructuredSelection selection = null;
		// May be null when no part is active; the whole menu build is then skipped.
		final IWorkbenchPart activeView = WorkbenchUiUtils.getActivePart();

		// If this is for a valid View, determine its ID and store it locally
		if (null != activeView) {
			// Only the two view ids below are recognised; any other active part leaves selection
			// null and yields no items.
			final String activeViewID = activeView.getSite().getId();
			// Get the current Selection in this View
			if (activeViewID.equals("com.elnetec.frameworks.hostservices.hostexplorer.views.HostExplorerView")) { //$NON-NLS-1$
				selection = HostExplorer.getHostExplorerTreeSelection();
			} else if (activeViewID.equals("com.elnetec.frameworks.hostservices.hostexplorer.internal.views.ContentsView")) { //$NON-NLS-1$
				selection = HostExplorer.getContentsViewSelection();
			}
		}

		// Everything below needs a selection, including the GDG check on its first element.
		if (null != selection) {

			// Every parameter below uses this window as its service locator and passes a null item
			// id.
			IWorkbenchWindow activeWindow = WorkbenchUiUtils.getActiveWorkbenchWindow();
			ElnetecImages cpwrImages = ElnetecImages.getInstance();

			// Create the Cut command's CommandContributionItem
			CommandContributionItemParameter cutParameter = new CommandContributionItemParameter(
					activeWindow,
					null,
					"com.elnetec.frameworks.hostservices.hostexplorer.commands.cutResourceCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			// The icon is looked up by key in the shared image registry; the label comes from the
			// localized messages.
			cutParameter.icon = cpwrImages.getImageDescriptor("IMGDESC_CUT");                     //$NON-NLS-1$
			cutParameter.label = HostExplorerMessages.cmd_label_cut;
			// With visibleEnabled set, the item is shown only while its command's handler is
			// enabled, so the selection's handlers decide which of these entries appear.
			cutParameter.visibleEnabled = true;
			CommandContributionItem cut = new CommandContributionItem(cutParameter);
			itemList.add(cut);

			// Create the Copy command's CommandContributionItem
			CommandContributionItemParameter copyParameter = new CommandContributionItemParameter(
					activeWindow,
					null,
					"com.elnetec.frameworks.hostservices.hostexplorer.commands.copyResourceCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			copyParameter.icon = cpwrImages.getImageDescriptor("IMGDESC_COPY");                    //$NON-NLS-1$
			copyParameter.label = HostExplorerMessages.cmd_label_copy;
			copyParameter.visibleEnabled = true;
			CommandContributionItem copy = new CommandContributionItem(copyParameter);
			itemList.add(copy);

			// Create the Copy To Host command's CommandContributionItem
			CommandContributionItemParameter copyToHostParameter = new CommandContributionItemParameter(
					activeWindow,
					null,
					"com.elnetec.frameworks.hostservices.hostexplorer.commands.copyToHostCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			// Copy To Host reuses the Copy icon.
			copyToHostParameter.icon = cpwrImages.getImageDescriptor("IMGDESC_COPY");                    //$NON-NLS-1$
			copyToHostParameter.label = HostExplorerMessages.cmd_label_copy_to_host;
			copyToHostParameter.visibleEnabled = true;
			CommandContributionItem copyToHost = new CommandContributionItem(copyToHostParameter);
			itemList.add(copyToHost);

			// Create the Paste command's CommandContributionItem
			CommandContributionItemParameter pasteParameter = new CommandContributionItemParameter(
					activeWindow,
					null,
					"com.elnetec.frameworks.hostservices.hostexplorer.commands.pasteResourceCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			pasteParameter.icon = cpwrImages.getImageDescriptor("IMGDESC_PASTE");                    //$NON-NLS-1$
			pasteParameter.label = HostExplorerMessages.cmd_label_paste;
			pasteParameter.visibleEnabled = true;
			CommandContributionItem paste = new CommandContributionItem(pasteParameter);
			itemList.add(paste);

			// Create the Delete command's CommandContributionItem
			CommandContributionItemParameter deleteParameter = new CommandContributionItemParameter(
					activeWindow,
					null,
					"com.elnetec.frameworks.hostservices.hostexplorer.commands.deleteResourceCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			deleteParameter.icon = cpwrImages.getImageDescriptor("IMGDESC_DELETE");                    //$NON-NLS-1$
			deleteParameter.label = HostExplorerMessages.cmd_label_delete;
			deleteParameter.visibleEnabled = true;
			CommandContributionItem delete = new CommandContributionItem(deleteParameter);
			itemList.add(delete);

			// Create the delete GDG command
			CommandContributionItemParameter deleteGdgParameter = new CommandContributionItemParameter(
					activeWindow,
					null,
					"com.elnetec.frameworks.hostservices.hostexplorer.commands.deleteGdgCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			// Shares both label and icon with the plain Delete item, so the two look identical in
			// the menu and only command enablement decides which one shows.
			deleteGdgParameter.icon = cpwrImages.getImageDescriptor("IMGDESC_DELETE"); //$NON-NLS-1$
			deleteGdgParameter.label = HostExplorerMessages.cmd_label_delete;
			deleteGdgParameter.visibleEnabled = true;
			CommandContributionItem deleteGdg = new CommandContributionItem(deleteGdgParameter);
			itemList.add(deleteGdg);

			// Create the Rename command's CommandContributionItem
			CommandContributionItemParameter renameParameter = new CommandContributionItemParameter(
					activeWindow,
					null,
					"com.elnetec.frameworks.hostservices.hostexplorer.commands.renameResourceCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			// Rename gets a label but no icon.
			renameParameter.label = HostExplorerMessages.cmd_label_rename;
			renameParameter.visibleEnabled = true;
			CommandContributionItem rename = new CommandContributionItem(renameParameter);
			itemList.add(rename);

			// Create the Alter Command's CommandContributionItem
			CommandContributionItemParameter alterGdgParameter = new CommandContributionItemParameter(
					activeWindow,
					null,
					"com.elnetec.frameworks.hostservices.hostexplorer.commands.alterGdgCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$

			// Only add the alter command to the context menu if the selected resource is a GDG
			Object node = selection.getFirstElement();
			// Only the first selected element is tested, so a mixed selection whose first item is
			// a GDG still gets Alter; the type match ignores case, so "gdg" also passes.
			if (node instanceof HostServiceHostResourceNode &&
					"GDG".equalsIgnoreCase(((HostServiceHostResourceNode)node).getHostResource().getType()))
			{			
				alterGdgParameter.label = HostExplorerMessages.cmd_label_alter;
				alterGdgParameter.visibleEnabled = true;
				CommandContributionItem alterGdgCmd = new CommandContributionItem(alterGdgParameter);
				itemList.add(alterGdgCmd);
			}

			// Add a separator, if any of the above items are visible.
			boolean addSeparator = false;
			// isVisible reflects current command enablement here, so if every command is disabled
			// no item is visible and no separator is added.
			for (IContributionItem item : itemList) { 
				if (item.isVisible()) {
					addSeparator = true;
					break;
				}
			}
			
			if (addSeparator) {
				// Appended last, it divides these entries from whatever the menu shows after them.
				itemList.add(new Separator());
			}
			
		}

		// The array is sized to the list, so toArray fills it rather than allocating a new one.
		IContributionItem[] itemArray = new IContributionItem[itemList.size()];
		return itemList.toArray(itemArray);
	}

}
