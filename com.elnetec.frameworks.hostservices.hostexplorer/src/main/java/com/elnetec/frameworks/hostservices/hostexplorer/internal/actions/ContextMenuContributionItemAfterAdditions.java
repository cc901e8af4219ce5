/*
 * Builds the trailing block of the Host Explorer context menu each time that menu is filled.
 * getContributionItems reads the selection from whichever of the two supported views is active and
 * builds command items in fixed groups: catalog, lock, submit and similar actions, then sign-in
 * and checkout actions, then project actions, then refresh and contents, then permissions and
 * properties. Each group is merged into one result list through addNewContributionItems. That
 * helper adds a separator only when anyVisible finds a shown item both before and inside the new
 * group. Most items hide while their command is disabled, so handler enablement decides much of
 * what the user actually sees.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.actions;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IDatabaseHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.internal.testers.SubmitCompilePropertyTester;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers.HostExplorerLoginHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers.HostExplorerRemoveFilterHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers.HostExplorerShowContentsHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceServerNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

/**
 * Creates a the Host Explorer tree context menu after-additions items.
 * 
 */
public class ContextMenuContributionItemAfterAdditions extends CompoundContributionItem
{

	/** Unique ID for this contribution item */
	public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.ContextMenuContributionItem"; //$NON-NLS-1$

	/**
	 * Menu id given to the configure drop-down submenu, which is built only when the reflectively
	 * loaded class below can be used.
	 */
	private static final String CONFIGURE_MENU_MANAGER_ID = 
		"com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.configure.menu"; //$NON-NLS-1$
	/**
	 * Fully qualified name of a class loaded by reflection. It is used only if it can be
	 * instantiated and implements IContributionItem; otherwise the plain configure push command is
	 * shown instead.
	 */
	private static final String CONFIGURE_MENU_WEB_CLASS = 
		"com.elnetec.frameworks.hostservices.web.ui.internal.menus.ConfigureSubMenu"; //$NON-NLS-1$
	/**
	 * Edit command for an IDatabaseHostEx host whose server URI is internal, or which has no
	 * server URI at all.
	 */
	private static final String EDIT_LOCAL_DATABASE_CMD = 
		"com.elnetec.frameworks.hostservices.database.client.ui.commands.editLocalDatabaseConnectionCommand"; //$NON-NLS-1$
	/**
	 * Edit command for an IDatabaseHostEx host whose server URI is not internal.
	 */
	private static final String EDIT_SERVER_DATABASE_CMD = 
		"com.elnetec.frameworks.hostservices.database.web.ui.commands.editServerDatabaseConnectionCommand"; //$NON-NLS-1$
	/**
	 * Edit command for an IZOSHostEx host reached through a non-internal server URI; the internal
	 * case uses a separate command id written inline in getContributionItems.
	 */
	private static final String EDIT_SERVER_HCI_CMD = 
		"com.elnetec.frameworks.hostservices.hostexplorer.commands.editHostConnectionCommandWeb"; //$NON-NLS-1$

	/**
	 * Registers the item under ID and keeps no other state, so every call to getContributionItems
	 * rebuilds the menu from scratch.
	 */
	public ContextMenuContributionItemAfterAdditions()
	{
		super(ID);
	}

	/**
	 * Called by CompoundContributionItem whenever the menu is filled. It returns the items to
	 * show, or an empty array when no supported view is active. Items are appended to itemList in
	 * menu order, so moving a block of code here moves that block in the menu.
	 */
	@Override
	protected IContributionItem[] getContributionItems()
	{
		// Final flattened menu; groups and separators are appended to it in display order.
		List<IContributionItem> itemList = new ArrayList<IContributionItem>();

		// Determine the selection to be viewed.  This query is necessary as this class
		// is shared between both HCI "views".
		IStructuredSelection selection = null;
		// Any null in the window, page and part chain leaves selection null, and the method then
		// returns a zero-length array.
		IWorkbenchWindow activeWindow = GuiUtils.getActiveWorkbenchWindow();
		if (activeWindow != null)
		{
			IWorkbenchPage activePage = activeWindow.getActivePage();
			if (activePage != null)
			{
				IWorkbenchPart activeView = activePage.getActivePart();
				if (activeView != null)
				{
					// Only the two view ids compared below produce a selection; any other active
					// part leaves selection null and yields no items.
					String activeViewID = activeView.getSite().getId();
					if (activeViewID.equals("com.elnetec.frameworks.hostservices.hostexplorer.views.HostExplorerView")) //$NON-NLS-1$
					{
						// Get the host explorer view selection
						selection = HostExplorer.getHostExplorerTreeSelection();
					}
					else if (activeViewID.equals("com.elnetec.frameworks.hostservices.hostexplorer.internal.views.ContentsView")) //$NON-NLS-1$
					{
						// Get the contents view selection
						selection = HostExplorer.getContentsViewSelection();
					}
				}
			}
		}

		// A null selection returned by HostExplorer for either view is handled the same way as an
		// unsupported part.
		if (selection != null)
		{
			// Icons are looked up by key in one of two registries; each key below is paired with
			// the registry it is read from, so moving a key to the other registry changes where it
			// is resolved.
			ElnetecImages cpwrImages = ElnetecImages.getInstance();
			HostExplorerImages heImages = HostExplorerImages.getInstance();

			// Create a list for only those commands for hci...
			List<IContributionItem> hostExplorerList = new ArrayList<IContributionItem>();

			// catalog command
			CommandContributionItemParameter catalogParameter = new CommandContributionItemParameter(activeWindow,
				null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.catalogCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			// Every command below follows this pattern. It uses the active window as service
			// locator, a null id, the command id and push style, then sets the icon, label and
			// visibleEnabled.
			catalogParameter.icon = heImages.getImageDescriptor("IMGDESC_CATALOG_DATASET"); //$NON-NLS-1$
			catalogParameter.label = HostExplorerMessages.cmd_label_catalog;
			// visibleEnabled makes CommandContributionItem hide the entry while its command is
			// disabled, which lets one fixed list serve every kind of selected node.
			catalogParameter.visibleEnabled = true;
			hostExplorerList.add(new CommandContributionItem(catalogParameter));

			// compress command
			CommandContributionItemParameter compressParameter = new CommandContributionItemParameter(activeWindow,
				null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.compressCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			compressParameter.icon = heImages.getImageDescriptor("IMGDESC_COMPRESS_DATASET"); //$NON-NLS-1$
			compressParameter.label = HostExplorerMessages.cmd_label_compress;
			compressParameter.visibleEnabled = true;
			hostExplorerList.add(new CommandContributionItem(compressParameter));

			// configure command--the configure does some strange things to show the configure menu item.
			Object node = selection.getFirstElement();
			if (node instanceof HostServiceServerNode)
			{
				// If only a single item and it is a server node, insert the configure drill-down menu.
				if (selection.size() == 1)
				{
					// Stays false on every failure path, so the plain configure command is used
					// whenever the drop-down could not be built.
					boolean bMenuCreated = false;

					// In order to show configure menu, there must be a services URI for the server.
					String strServerURI = null;
					try
					{
						// A HostServicesException is swallowed and leaves strServerURI null, which
						// simply selects the plain configure command.
						IServerURI serverURI = HostManagerEx.getInstance().getFileAIDServicesURI();
						if (serverURI != null)
						{
							strServerURI = serverURI.getServerNameURIAsString();
						}
					}
					catch (HostServicesException e)
					{
					}

					// The drop-down needs web commands support and a non-null server URI string
					// longer than zero characters; if either condition fails, the code falls
					// through to the plain command.
					if (HostServicesCoreUtilities.isWebCommandsSupported() && strServerURI != null && strServerURI.length() > 0)
					{
						// Attempt to insert a contribution item for the configure drill-down.  This will insert
						// a drop-down menu for configuring server related items.
						try
						{
							// Class.forName throws if the class cannot be loaded, and newInstance
							// throws if it cannot be instantiated; both cases land in the catch
							// below, and an instance that is not an IContributionItem is ignored.
							Object classInstance = Class.forName(CONFIGURE_MENU_WEB_CLASS).newInstance();
							IContributionItem subMenuInstance = null;
							if (classInstance instanceof IContributionItem)
							{
								subMenuInstance = (IContributionItem) classInstance;
							}
							if (subMenuInstance != null)
							{
								// The reflectively created item becomes the only child of a new
								// submenu that carries the configure label and icon.
								MenuManager submenu = new MenuManager(HostExplorerMessages.cmd_label_configure,
									ImageDescriptor.createFromImage(cpwrImages.getImage("IMG_CONFIGURE")), //$NON-NLS-1$
									CONFIGURE_MENU_MANAGER_ID);
								submenu.add(subMenuInstance);
								// Added straight to itemList rather than to hostExplorerList, so
								// the configure entry comes before the first group and is split
								// from it by a separator when that group has a visible item.
								itemList.add(submenu);
								bMenuCreated = true;
							}
						}
						catch (Exception e)
						{
							// Any exception is absorbed here, including one thrown by the loaded
							// class's constructor, and the fallback below is used.
							bMenuCreated = false;
						}
					}

					if (!bMenuCreated)
					{
						// Fallback push command. It also goes straight into itemList, so it
						// occupies the same place the drop-down would have.
						CommandContributionItemParameter configureParameter = new CommandContributionItemParameter(
							activeWindow, null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.configureCommand", //$NON-NLS-1$
							CommandContributionItem.STYLE_PUSH);
						configureParameter.label = HostExplorerMessages.cmd_label_configure;
						configureParameter.icon = ImageDescriptor.createFromImage(cpwrImages
							.getImage("IMG_CONFIGURE")); //$NON-NLS-1$
						configureParameter.visibleEnabled = true;
						itemList.add(new CommandContributionItem(configureParameter));
					}
				}
			}

			// uncatalog command
			CommandContributionItemParameter uncatalogParameter = new CommandContributionItemParameter(activeWindow,
				null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.uncatalogCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			uncatalogParameter.icon = heImages.getImageDescriptor("IMGDESC_UNCATALOG_DATASET"); //$NON-NLS-1$
			uncatalogParameter.label = HostExplorerMessages.cmd_label_uncatalog;
			uncatalogParameter.visibleEnabled = true;
			hostExplorerList.add(new CommandContributionItem(uncatalogParameter));

			// The edit item depends on two facts: whether the host's server URI is internal, and
			// whether the host is IZOSHostEx or IDatabaseHostEx. A host of any other type gets no
			// edit item.
			if (node instanceof HostServiceHostNode)
			{
				// If the host is local to an external server, turn editLocalHostConnectionCommand into
				// editHostConnectionCommandWeb to use the mainframe URI to edit the host
				IHostEx host = ((HostServiceHostNode) node).getHost();
				IServerURI serverURI = host.getServerURI();
				// A host without a server URI is treated as belonging to the internal server and
				// therefore takes the local edit commands.
				if (serverURI == null)
				{
					serverURI = HostServicesCoreUtilities.getInternalServerURI();
				}

				// For example, a database host whose getServerURI returns null reaches this branch
				// with the internal URI and receives EDIT_LOCAL_DATABASE_CMD.
				if (serverURI.isInternalURI())
				{
					if (host instanceof IZOSHostEx)
					{
						CommandContributionItemParameter editLocalParameter = new CommandContributionItemParameter(
							activeWindow, null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.editHostConnectionCommand", //$NON-NLS-1$
							CommandContributionItem.STYLE_PUSH);
						editLocalParameter.label = HostExplorerMessages.cmd_label_edit;
						editLocalParameter.visibleEnabled = true;
						hostExplorerList.add(new CommandContributionItem(editLocalParameter));
					}
					else if (host instanceof IDatabaseHostEx)
					{
						CommandContributionItemParameter editParameter = new CommandContributionItemParameter(
							activeWindow, null, EDIT_LOCAL_DATABASE_CMD, CommandContributionItem.STYLE_PUSH);
						editParameter.label = HostExplorerMessages.cmd_label_edit;
						editParameter.visibleEnabled = true;
						hostExplorerList.add(new CommandContributionItem(editParameter));
					}
				}
				else
				{
					// Non-internal URI: the web edit command ids are used for the same two host
					// types.
					if (host instanceof IZOSHostEx)
					{
						CommandContributionItemParameter editParameter = new CommandContributionItemParameter(
							activeWindow, null, EDIT_SERVER_HCI_CMD, CommandContributionItem.STYLE_PUSH);
						editParameter.label = HostExplorerMessages.cmd_label_edit;
						editParameter.visibleEnabled = true;
						hostExplorerList.add(new CommandContributionItem(editParameter));
					}
					else if (host instanceof IDatabaseHostEx)
					{
						CommandContributionItemParameter editParameter = new CommandContributionItemParameter(
							activeWindow, null, EDIT_SERVER_DATABASE_CMD, CommandContributionItem.STYLE_PUSH);
						editParameter.label = HostExplorerMessages.cmd_label_edit;
						editParameter.visibleEnabled = true;
						hostExplorerList.add(new CommandContributionItem(editParameter));
					}
				}
			}

			// edit filter command
			CommandContributionItemParameter editFilterParameter = new CommandContributionItemParameter(activeWindow,
				null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.editFilterCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			// From here to the end of the group the items are unconditional; visibleEnabled alone
			// decides whether each one shows for the current selection.
			editFilterParameter.icon = cpwrImages.getImageDescriptor("IMGDESC_FILTER"); //$NON-NLS-1$
			editFilterParameter.label = HostExplorerMessages.cmd_label_editFilter;
			editFilterParameter.visibleEnabled = true;
			hostExplorerList.add(new CommandContributionItem(editFilterParameter));

			// job list command
			CommandContributionItemParameter getJoblistParameter = new CommandContributionItemParameter(activeWindow,
				null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.getJobListCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			getJoblistParameter.label = HostExplorerMessages.cmd_label_openJesExplorer;
			getJoblistParameter.visibleEnabled = true;
			hostExplorerList.add(new CommandContributionItem(getJoblistParameter));

			// lock command
			CommandContributionItemParameter lockParameter = new CommandContributionItemParameter(activeWindow, null,
				"com.elnetec.frameworks.hostservices.hostexplorer.commands.lockCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			lockParameter.icon = heImages.getImageDescriptor("IMGDESC_LOCK_DDIO_DATASET"); //$NON-NLS-1$
			lockParameter.label = HostExplorerMessages.cmd_label_lock;
			lockParameter.visibleEnabled = true;
			hostExplorerList.add(new CommandContributionItem(lockParameter));

			// Login to a host command
			CommandContributionItemParameter loginParameter = new CommandContributionItemParameter(activeWindow, null,
				HostExplorerLoginHandler.COMMAND_ID, CommandContributionItem.STYLE_PUSH);
			loginParameter.icon = cpwrImages.getImageDescriptor("IMGDESC_LOGIN_ICON"); //$NON-NLS-1$
			loginParameter.label = HostExplorerMessages.cmd_label_login;
			loginParameter.visibleEnabled = true;
			hostExplorerList.add(new CommandContributionItem(loginParameter));

			// logout
			CommandContributionItemParameter logoutParameter = new CommandContributionItemParameter(activeWindow, null,
				"com.elnetec.frameworks.hostservices.hostexplorer.commands.logoutCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			logoutParameter.icon = cpwrImages.getImageDescriptor("IMGDESC_LOGIN_ICON"); //$NON-NLS-1$
			logoutParameter.label = HostExplorerMessages.cmd_label_logout;
			logoutParameter.visibleEnabled = true;
			hostExplorerList.add(new CommandContributionItem(logoutParameter));

			// quick browse command
			CommandContributionItemParameter quickBrowseParameter = new CommandContributionItemParameter(activeWindow,
				null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.quickBrowseCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			quickBrowseParameter.icon = cpwrImages.getImageDescriptor("IMGDESC_BROWSE"); //$NON-NLS-1$
			quickBrowseParameter.label = HostExplorerMessages.cmd_label_quickBrowse;
			quickBrowseParameter.visibleEnabled = true;
			hostExplorerList.add(new CommandContributionItem(quickBrowseParameter));

			// remove filter command
			CommandContributionItemParameter removeFilterParameter = new CommandContributionItemParameter(activeWindow,
				null, HostExplorerRemoveFilterHandler.COMMAND_ID, CommandContributionItem.STYLE_PUSH);
			removeFilterParameter.icon = cpwrImages.getImageDescriptor("IMGDESC_DELETE"); //$NON-NLS-1$
			removeFilterParameter.label = HostExplorerMessages.cmd_label_delete;
			removeFilterParameter.visibleEnabled = true;
			hostExplorerList.add(new CommandContributionItem(removeFilterParameter));

			// submit command
			CommandContributionItemParameter submitParameter = new CommandContributionItemParameter(activeWindow, null,
				"com.elnetec.frameworks.hostservices.hostexplorer.commands.submitCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			submitParameter.icon = heImages.getImageDescriptor("IMGDESC_JES_SUBMIT_JCL"); //$NON-NLS-1$
			submitParameter.label = HostExplorerMessages.cmd_label_submit;
			submitParameter.visibleEnabled = true;
			hostExplorerList.add(new CommandContributionItem(submitParameter));

			// submit compile command
			SubmitCompilePropertyTester tester = new SubmitCompilePropertyTester();
			// The compile submit entry is created only when SubmitCompilePropertyTester accepts
			// the selection.
			if (tester.isSelectionValid(selection))
			{
				CommandContributionItemParameter submitCompileParameter = new CommandContributionItemParameter(
					activeWindow, null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.submitCompileResource", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
				submitCompileParameter.icon = heImages.getImageDescriptor("IMGDESC_JES_SUBMIT_COMPILE"); //$NON-NLS-1$
				submitCompileParameter.label = HostExplorerMessages.cmd_label_submit_compile;
				// With visibleEnabled false, visibility no longer follows command enablement, so
				// the created entry shows even when disabled and counts as visible in the
				// separator check.
				submitCompileParameter.visibleEnabled = false;
				hostExplorerList.add(new CommandContributionItem(submitCompileParameter));
			}

			// recall command
			CommandContributionItemParameter recallParameter = new CommandContributionItemParameter(activeWindow, null,
				"com.elnetec.frameworks.hostservices.hostexplorer.commands.recallCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			recallParameter.icon = heImages.getImageDescriptor("IMGDESC_RECALL_DATASET"); //$NON-NLS-1$
			recallParameter.label = HostExplorerMessages.cmd_label_recall;
			recallParameter.visibleEnabled = true;
			hostExplorerList.add(new CommandContributionItem(recallParameter));

			// unlock command
			CommandContributionItemParameter unlockParameter = new CommandContributionItemParameter(activeWindow, null,
				"com.elnetec.frameworks.hostservices.hostexplorer.commands.unlockCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			unlockParameter.icon = heImages.getImageDescriptor("IMGDESC_UNLOCK_DDIO_DATASET"); //$NON-NLS-1$
			unlockParameter.label = HostExplorerMessages.cmd_label_unlock;
			unlockParameter.visibleEnabled = true;
			hostExplorerList.add(new CommandContributionItem(unlockParameter));

			// Merges the first group; at this point the only thing that can already be in itemList
			// is the configure item.
			addNewContributionItems(hostExplorerList, itemList);

			// Create a list for only those commands for endevor...
			List<IContributionItem> endevorList = new ArrayList<IContributionItem>();

			// declare the endevor sign in command
			CommandContributionItemParameter signinParameter = new CommandContributionItemParameter(activeWindow,
				null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.listSigninCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			// Second group: sign-in, generate, checkout and checkin. Each is hidden unless its
			// command is enabled, so the whole group may add no visible entries and no separator.
			signinParameter.label = HostExplorerMessages.cmd_label_signin;
			signinParameter.visibleEnabled = true;
			endevorList.add(new CommandContributionItem(signinParameter));

			// endevor generate command
			CommandContributionItemParameter generateParameter = new CommandContributionItemParameter(activeWindow,
				null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.generateResourceCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			generateParameter.label = HostExplorerMessages.cmd_label_generate;
			generateParameter.visibleEnabled = true;
			endevorList.add(new CommandContributionItem(generateParameter));

			// checkout command
			CommandContributionItemParameter checkoutParameter = new CommandContributionItemParameter(activeWindow,
				null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.checkoutResourceCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			checkoutParameter.icon = heImages.getImageDescriptor("IMGDESC_CHECK_OUT"); //$NON-NLS-1$
			checkoutParameter.label = HostExplorerMessages.cmd_label_checkout;
			checkoutParameter.visibleEnabled = true;
			endevorList.add(new CommandContributionItem(checkoutParameter));

			// checkin command
			CommandContributionItemParameter checkinParameter = new CommandContributionItemParameter(activeWindow,
				null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.checkinResourceCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			checkinParameter.icon = heImages.getImageDescriptor("IMGDESC_CHECK_IN"); //$NON-NLS-1$
			checkinParameter.label = HostExplorerMessages.cmd_label_checkin;
			checkinParameter.visibleEnabled = true;
			endevorList.add(new CommandContributionItem(checkinParameter));

			addNewContributionItems(endevorList, itemList);

			// Create a list for the Projects commands.
			List<IContributionItem> projectList = new ArrayList<IContributionItem>();

			// add files to project command
			CommandContributionItemParameter addFilesParameter = new CommandContributionItemParameter(activeWindow,
				null, "com.elnetec.frameworks.hostservices.projects.commands.addFilesToProjectCommand", //$NON-NLS-1$
				CommandContributionItem.STYLE_PUSH);
			// No icon is set, so the entry shows its label only.
			addFilesParameter.icon = null;
			addFilesParameter.label = HostExplorerMessages.cmd_label_addFilesToProject;
			addFilesParameter.visibleEnabled = true;
			projectList.add(new CommandContributionItem(addFilesParameter));

			// add MVS files to project command
			CommandContributionItemParameter addMVSFilesParameter = new CommandContributionItemParameter(activeWindow,
				null, "com.elnetec.frameworks.hostservices.projects.commands.addMVSFilesToProjectCommand", //$NON-NLS-1$
				CommandContributionItem.STYLE_PUSH);
			addMVSFilesParameter.icon = null;
			// Uses the same label as the previous entry; the two entries differ only in their
			// command ids and in when each command is enabled.
			addMVSFilesParameter.label = HostExplorerMessages.cmd_label_addFilesToProject;
			addMVSFilesParameter.visibleEnabled = true;
			projectList.add(new CommandContributionItem(addMVSFilesParameter));

			// assign file extension to project command
			CommandContributionItemParameter assignFileParameter = new CommandContributionItemParameter(
				activeWindow, null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.assignToFileExtensionMappingDefinitionCommand", //$NON-NLS-1$
				CommandContributionItem.STYLE_PUSH);
			assignFileParameter.icon = heImages.getImageDescriptor("IMGDESC_ASSIGN_EXTENSION"); //$NON-NLS-1$
			assignFileParameter.label = HostExplorerMessages.cmd_label_assignFileExtension;
			assignFileParameter.visibleEnabled = true;
			projectList.add(new CommandContributionItem(assignFileParameter));

			// Merges the project group; a separator is added only if an earlier group left a
			// visible item and this group has one too.
			addNewContributionItems(projectList, itemList);

			// Create a list for only those commands that that are common across
			// hci and endevor...
			List<IContributionItem> refreshList = new ArrayList<IContributionItem>();

			// refresh command
			CommandContributionItemParameter refreshParameter = new CommandContributionItemParameter(activeWindow,
				null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.refreshResourcesCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			refreshParameter.icon = cpwrImages.getImageDescriptor("IMGDESC_REFRESH"); //$NON-NLS-1$
			refreshParameter.label = HostExplorerMessages.cmd_label_refresh;
			refreshParameter.visibleEnabled = true;
			refreshList.add(new CommandContributionItem(refreshParameter));

			// Show contents command
			CommandContributionItemParameter showParameter = new CommandContributionItemParameter(activeWindow, null,
				HostExplorerShowContentsHandler.COMMAND_ID, CommandContributionItem.STYLE_PUSH);
			showParameter.icon = cpwrImages.getImageDescriptor("IMGDESC_CONTENTS"); //$NON-NLS-1$
			showParameter.label = HostExplorerMessages.cmd_label_showContents;
			showParameter.visibleEnabled = true;
			refreshList.add(new CommandContributionItem(showParameter));

			// Merges the refresh and contents group under the same separator rule.
			addNewContributionItems(refreshList, itemList);

			// Create a list for only those commands that that are common across
			// hci and endevor...
			List<IContributionItem> propertiesList = new ArrayList<IContributionItem>();

			// change permissions command
			CommandContributionItemParameter changePermissionsParameter = new CommandContributionItemParameter(
				activeWindow, null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.changePermissionsCommand", //$NON-NLS-1$
				CommandContributionItem.STYLE_PUSH);
			// No icon is set for the permissions entry.
			changePermissionsParameter.icon = null;
			changePermissionsParameter.label = HostExplorerMessages.cmd_label_permissions;
			changePermissionsParameter.visibleEnabled = true;
			propertiesList.add(new CommandContributionItem(changePermissionsParameter));

			// properties command
			CommandContributionItemParameter propertiesParameter = new CommandContributionItemParameter(activeWindow,
				null, "com.elnetec.frameworks.hostservices.hostexplorer.commands.propertiesCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
			propertiesParameter.icon = cpwrImages.getImageDescriptor("IMGDESC_PROPERTIES"); //$NON-NLS-1$
			propertiesParameter.label = HostExplorerMessages.cmd_label_properties;
			propertiesParameter.visibleEnabled = true;
			propertiesList.add(new CommandContributionItem(propertiesParameter));

			// Last group merged; no separator follows it, because addNewContributionItems only
			// ever adds one before a group.
			addNewContributionItems(propertiesList, itemList);
		}

		// toArray fills the exactly sized array; when no selection was found, the result is a
		// zero-length array.
		IContributionItem items[] = new IContributionItem[itemList.size()];
		items = itemList.toArray(items);
		return items;
	}

	/**
	 * Add a new set of menu items into the existing menu items with a separator if needed.
	 * 
	 * @param newItems the new menu items, must be non-null
	 * @param existingItems the existing menu items, must be non-null
	 */
	private void addNewContributionItems(List<IContributionItem> newItems, List<IContributionItem> existingItems)
	{

		/*	The separator is only needed when there are visible items both before and in the new group,
			so we test whether there are any visible items to figure out whether or not the separator is needed.
		*/

		if (anyVisible(existingItems) && anyVisible(newItems))
		{
			// For example, if the first group shows only catalog and the second group's items are
			// all hidden, no separator is added for the second group. When the project group later
			// shows an item, its separator lands directly after catalog, so visible groups end up
			// split exactly once.
			existingItems.add(new Separator());
		}

		// Copy items into the existing menu items.
		for (IContributionItem item : newItems)
		{
			// Hidden items are copied as well and stay in the list; they take no space in the menu
			// while hidden.
			existingItems.add(item);
		}
	}

	/**
	 * Get whether any menu items are visible.
	 * 
	 * @param itemList
	 * @return boolean visible or not
	 */
	private boolean anyVisible(List<IContributionItem> itemList)
	{
		// Stays false for an empty list, so merging an empty group adds neither a separator nor
		// any items.
		boolean anyVisible = false;

		for (IContributionItem item : itemList)
		{
			// For entries with visibleEnabled set, isVisible also reflects whether the command is
			// currently enabled, so the separator decision follows handler state at the moment the
			// menu is built.
			if (item.isVisible())
			{
				anyVisible = true;
				// Stops at the first visible item, since one is enough to justify a separator.
				break;
			}
		}

		return anyVisible;
	}
}
