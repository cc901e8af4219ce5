/*
 * Builds the host explorer context menu items each time the menu is shown, from the selection of
 * whichever of the two explorer views is active. getContributionItems first builds a group of
 * allocate and create push commands for any selection. When the first selected element is a
 * resource node that is a leaf or a load module, it then builds a second group of goto, open,
 * browse and edit commands with optional "with" submenus. Each group is collected in one scratch
 * list, appended to the result by transferMenuGroup, and the scratch list is cleared before the
 * next group. isVsamResourceType only chooses the icon of the first command.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.actions;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.file.IFileResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDDIODatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IMemberResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.menus.BrowseWithMenu;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.menus.EditWithMenu;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.menus.LocalFileOpenWithMenu;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.frameworks.workbench.utils.ui.WorkbenchUiUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

/**
* Contributes the context menu entries.
* 
*/
public class ContextMenuContributionItemBeforeAdditions extends CompoundContributionItem
{

	/**
	 * Passed to the superclass constructor as this compound item's id.
	 */
	public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.ContextMenuContributionItem"; //$NON-NLS-1$

	// the command contribution ids
	private static final String GOTO_EDITOR_CMD_CONTRIB_ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.gotoResourceEditor.menu"; //$NON-NLS-1$
	private static final String OPEN_LOCAL_FILE_RESOURCE_CMD_CONTRIB_ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.openLocalFileResource.menu"; //$NON-NLS-1$
	/**
	 * The three *_MENU_MANAGER_ID constants identify the Open With, Browse With and Edit With
	 * submenus, while the *_CMD_CONTRIB_ID constants identify single push items.
	 */
	private static final String OPEN_WITH_MENU_MANAGER_ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.openWith.menu"; //$NON-NLS-1$
	private static final String BROWSE_RESOURCE_CMD_CONTRIB_ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.browseResource.menu"; //$NON-NLS-1$
	private static final String BROWSE_WITH_MENU_MANAGER_ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.browseWith.menu"; //$NON-NLS-1$
	private static final String EDIT_RESOURCE_CMD_CONTRIB_ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.editResource.menu"; //$NON-NLS-1$
	private static final String EDIT_WITH_MENU_MANAGER_ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.editWith.menu"; //$NON-NLS-1$

	/**
	 * constructor
	 */
	public ContextMenuContributionItemBeforeAdditions()
	{
		// Registers the compound item under ID. The actual menu entries are produced later by
		// getContributionItems.
		super (ID);
	} // ContextMenuContributionItemBeforeAdditions

	/* (non-Javadoc)
	 * @see org.eclipse.ui.actions.CompoundContributionItem#getContributionItems()
	 */
	protected IContributionItem[] getContributionItems()
	{
		// The result list. If no usable selection is found it stays empty, and this contributor
		// adds nothing to the menu.
		List<IContributionItem> itemList = new ArrayList<IContributionItem>();
		
		// selection stays null when there is no active part or when the active part is neither the
		// host explorer tree view nor the contents view.
		IStructuredSelection selection = null;
		// The selection is fetched from HostExplorer for the matching view rather than from the
		// part's selection provider.
		IWorkbenchPart part = WorkbenchUiUtils.getActivePart();
		if (part != null)
		{
			String viewID = part.getSite().getId();
			if (viewID.equals("com.elnetec.frameworks.hostservices.hostexplorer.views.HostExplorerView")) //$NON-NLS-1$
				selection = HostExplorer.getHostExplorerTreeSelection();
			else if (viewID.equals("com.elnetec.frameworks.hostservices.hostexplorer.internal.views.ContentsView")) //$NON-NLS-1$
				selection = HostExplorer.getContentsViewSelection();
		}
		
		// Everything below depends on a selection. Without one, the method returns an empty array.
		if (selection != null)
		{
			// The active window is the service locator for every command parameter built below.
			IWorkbenchWindow workbenchWindow = WorkbenchUiUtils.getActiveWorkbenchWindow();
			ElnetecImages cpwrImages = ElnetecImages.getInstance();
			HostExplorerImages hostExplorerImages = HostExplorerImages.getInstance();
			// A scratch list reused for both groups. transferMenuGroup copies it into itemList,
			// and it must be cleared between groups.
			List<IContributionItem> menuGroupList = new ArrayList<IContributionItem>();
			
			//add the dataset command menu entries
			Object firstElement = selection.getFirstElement();
			// This first group is built for any selection, even non-resource elements. With
			// visibleEnabled set to true, each item is visible only while its command's handler is
			// enabled, so the handlers decide which creation entries actually appear.
			CommandContributionItemParameter cmdParam = new CommandContributionItemParameter(workbenchWindow, null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.allocateDatasetLikeCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
	        // The icon depends on the first element. For example, a resource node whose type is
	        // "VSAM-K" gets the VSAM dataset icon, while any other element gets the directory
	        // icon.
	        if (firstElement instanceof HostServiceHostResourceNode &&
	        		isVsamResourceType(((HostServiceHostResourceNode) firstElement).getHostResource().getType()))
	        	cmdParam.icon = hostExplorerImages.getImageDescriptor("IMGDESC_NEW_VSAM_DATASET"); //$NON-NLS-1$
	        else
	        	cmdParam.icon = cpwrImages.getImageDescriptor("IMGDESC_NEW_DIRECTORY"); //$NON-NLS-1$
	        cmdParam.label = HostExplorerMessages.cmd_label_allocateDatasetLike;
	        cmdParam.visibleEnabled = true;
	        menuGroupList.add(new CommandContributionItem(cmdParam));
	        
			// The GDS, member, file and folder commands below follow the same pattern: no
			// contribution id, a fixed icon, a localized label, and visibility tied to handler
			// enablement.
			cmdParam = new CommandContributionItemParameter(workbenchWindow, null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.allocateGdsCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
	        cmdParam.icon = cpwrImages.getImageDescriptor("IMGDESC_NEW_DOCUMENT"); //$NON-NLS-1$
	        cmdParam.label = HostExplorerMessages.cmd_label_allocateGds;
	        cmdParam.visibleEnabled = true;
	        menuGroupList.add(new CommandContributionItem(cmdParam));
	        
			cmdParam = new CommandContributionItemParameter(workbenchWindow, null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.newMemberCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
	        cmdParam.icon = cpwrImages.getImageDescriptor("IMGDESC_NEW_DOCUMENT"); //$NON-NLS-1$
	        cmdParam.label = HostExplorerMessages.cmd_label_newMember;
	        cmdParam.visibleEnabled = true;
	        menuGroupList.add(new CommandContributionItem(cmdParam));
	        
			cmdParam = new CommandContributionItemParameter(workbenchWindow, null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.newFileCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			cmdParam.icon = cpwrImages.getImageDescriptor("IMGDESC_NEW_DOCUMENT"); //$NON-NLS-1$
			cmdParam.label = HostExplorerMessages.cmd_label_newFile;
			cmdParam.visibleEnabled = true;
			menuGroupList.add(new CommandContributionItem(cmdParam));
	
			cmdParam = new CommandContributionItemParameter(workbenchWindow, null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.newDirectoryCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			cmdParam.icon = cpwrImages.getImageDescriptor("IMGDESC_NEW_DIRECTORY"); //$NON-NLS-1$
			cmdParam.label = HostExplorerMessages.cmd_label_newFolder;
			cmdParam.visibleEnabled = true;
			menuGroupList.add(new CommandContributionItem(cmdParam));
			
			// transfer the group to the itemList
			transferMenuGroup(menuGroupList, itemList);
			
			// Without this clear, the first group's items would be appended a second time by the
			// next transferMenuGroup call.
			menuGroupList.clear();
			
			// add the edit, open and goto menu commands
			if (firstElement instanceof HostServiceHostResourceNode)
			{
				HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) firstElement;
				// Only leaf nodes qualify here, except load modules, which pass even when they are
				// expandable.
				if (!resourceNode.isExpandable() || "LOADMOD".equals(resourceNode.getType())) //$NON-NLS-1$
				{
					IHostResourceEx hostResource = resourceNode.getHostResource();
					// The open/browse/edit group is built only for member, dataset and file
					// resources, or for nodes of type LOADMOD or LMSECTION. Other leaf nodes get
					// only the first group.
					if (hostResource instanceof IMemberResourceEx ||
							hostResource instanceof IDatasetResourceEx ||
							hostResource instanceof IFileResourceEx ||
							"LOADMOD".equals(resourceNode.getType()) || //$NON-NLS-1$
							"LMSECTION".equals(resourceNode.getType())) //$NON-NLS-1$
					{
						// Selects between the local Open With submenu and the host Browse With /
						// Edit With submenus further down.
						boolean isLocalFile = HostExplorerIDE.isLocalFileResource(hostResource);

						// first the goto opened editor cmd
						cmdParam = new CommandContributionItemParameter(workbenchWindow, GOTO_EDITOR_CMD_CONTRIB_ID, "com.elnetec.frameworks.hostservices.hostexplorer.commands.gotoOpenedEditorCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
						// The label and tooltip use the name of the first element's resource, even
						// when several elements are selected.
						cmdParam.label = ElnetecNLS.bind(HostExplorerMessages.command_contribution_gotoResource_label, hostResource.getName());
						cmdParam.tooltip = ElnetecNLS.bind(HostExplorerMessages.command_contribution_gotoResource_tooltip, hostResource.getName());
						cmdParam.visibleEnabled = true;
						menuGroupList.add(new CommandContributionItem(cmdParam));
	
						// next the open local file resource cmd
						cmdParam = new CommandContributionItemParameter(workbenchWindow, OPEN_LOCAL_FILE_RESOURCE_CMD_CONTRIB_ID, "com.elnetec.frameworks.hostservices.hostexplorer.commands.openLocalFileResourceCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
						cmdParam.label = HostExplorerMessages.command_contribution_openResource_label;
						cmdParam.tooltip = HostExplorerMessages.command_contribution_openResource_tooltip;
						cmdParam.visibleEnabled = true;
						menuGroupList.add(new CommandContributionItem(cmdParam));
	
						// next the open with menu manager
						if (selection.size() == 1 &&
						    resourceNode.isAvailable() &&
						    resourceNode.isEditable() &&
							isLocalFile)
						{
							// compute the menu title
							String title = HostExplorerMessages.command_contribution_openWithMenu_label;
							MenuManager menuManager = new MenuManager(title, OPEN_WITH_MENU_MANAGER_ID);
							
							// The submenu's entries come from LocalFileOpenWithMenu for this node.
							// The MenuManager itself only supplies the title and the id.
							menuManager.add(new LocalFileOpenWithMenu(resourceNode));

							menuGroupList.add(menuManager);
						}

						// next the browse resource cmd
						cmdParam = new CommandContributionItemParameter(workbenchWindow, BROWSE_RESOURCE_CMD_CONTRIB_ID, "com.elnetec.frameworks.hostservices.hostexplorer.commands.browseResourceCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
						cmdParam.label = HostExplorerMessages.command_contribution_browseResource_label;
						cmdParam.tooltip = HostExplorerMessages.command_contribution_browseResource_tooltip;
				        cmdParam.icon = cpwrImages.getImageDescriptor("IMGDESC_BROWSE"); //$NON-NLS-1$
						cmdParam.visibleEnabled = true;
						menuGroupList.add(new CommandContributionItem(cmdParam));
	
						// next the edit resource cmd
						cmdParam = new CommandContributionItemParameter(workbenchWindow, EDIT_RESOURCE_CMD_CONTRIB_ID, "com.elnetec.frameworks.hostservices.hostexplorer.commands.editResourceCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
						cmdParam.label = HostExplorerMessages.command_contribution_editResource_label;
						cmdParam.tooltip = HostExplorerMessages.command_contribution_editResource_tooltip;
				        cmdParam.icon = cpwrImages.getImageDescriptor("IMGDESC_EDIT"); //$NON-NLS-1$
						cmdParam.visibleEnabled = true;
						menuGroupList.add(new CommandContributionItem(cmdParam));
	
						// next the browse with menu manager
						if (selection.size() == 1 &&
						    resourceNode.isAvailable() &&
							!isLocalFile &&
							!(hostResource instanceof IDDIODatasetEx) &&
							!hostResource.isAlias())
						{
							if (resourceNode.isBrowseable())
							{
								// compute the menu title
								String title = HostExplorerMessages.command_contribution_browseWithMenu_label;
								MenuManager menuManager = new MenuManager(title, BROWSE_WITH_MENU_MANAGER_ID);
			
								menuManager.add(new BrowseWithMenu(resourceNode));
			
								menuGroupList.add(menuManager);
							}
							
							// This check is separate from isBrowseable, so an editable resource
							// that is not browseable still gets Edit With.
							if (resourceNode.isEditable())
							{
								// next the edit with menu manager
								// compute the menu title
								String title = HostExplorerMessages.command_contribution_editWithMenu_label;
								MenuManager menuManager = new MenuManager(title, EDIT_WITH_MENU_MANAGER_ID);
		
								menuManager.add(new EditWithMenu(resourceNode));
		
								menuGroupList.add(menuManager);
							}
						}
	
						// transfer the group to the itemList
						transferMenuGroup(menuGroupList, itemList);
					}
				}
			}
		}
				
		// return the menu items
		IContributionItem[] returnArray = new IContributionItem[itemList.size()];
		// Because the array is pre-sized to the list size, toArray fills and returns that same
		// array.
		return itemList.toArray(returnArray);
	}
	
	/**
	 * method to transfer a group of context menu items to the main group list.
	 * @param menuGroupList - the menu group list
	 * @param itemList - the main group list
	 */
	private void transferMenuGroup(List<IContributionItem> menuGroupList, List<IContributionItem> itemList)
	{
		// copy contribution items to menu group list
		for (IContributionItem contribItem : menuGroupList)
			itemList.add(contribItem);
		
		// now add a separator before the next block
		if (!menuGroupList.isEmpty())		  
			for (IContributionItem contribItem : menuGroupList)
			{
				// A separator follows the group only if at least one of its items reports visible
				// at build time. For example, if all five creation commands are hidden because
				// their handlers are disabled, no stray separator is left behind. A group that is
				// empty after transfer also adds no separator.
				if (contribItem.isVisible())
				{
					// The separator goes after the group's items, so the last group in the list
					// also ends with one.
					itemList.add(new Separator());
					// Stops after the first visible item, so each group adds at most one
					// separator.
					break;
				}
			}
	}

	/**
	 * method to determine if the resource type is a VSAM resource type.
	 * @param resourceType - the resource type to test
	 * @return true is the resource is a VSAM resource type; false, otherwise.
	 */
	private boolean isVsamResourceType(String resourceType)
	{
		// Stays false for null or any unlisted type, because equalsIgnoreCase returns false for a
		// null argument.
		boolean isVSAM = false;
		// The match ignores case, so "vsam-e" and "VSAM-E" both count as VSAM.
		if ("VSAM-E".equalsIgnoreCase(resourceType) || //$NON-NLS-1$
			"VSAM-K".equalsIgnoreCase(resourceType) || //$NON-NLS-1$
			"VSAM-R".equalsIgnoreCase(resourceType) || //$NON-NLS-1$
			"VSAM-L".equalsIgnoreCase(resourceType) )  //$NON-NLS-1$
			isVSAM = true;
		// For example, "VSAM-L" returns true and "PDS" returns false.
		return isVSAM;
	} // isVsamResourceType

} // ContextMenuContributionItemBeforeAdditions
