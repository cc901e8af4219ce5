/*
 * Supplies the context menu's hyperlink entries at run time. Each call to getContributionItems
 * checks again whether hyperlinks are enabled and whether a workbench window is active. When both
 * hold, it returns a single submenu with four push items (browse, edit, browse with and edit
 * with), each bound to its own command id. Otherwise it returns an empty array, so no menu entry
 * appears. Items are created anew on every call rather than cached, and initialize keeps no state.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks.ElnetecHyperlinkUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.menus.IWorkbenchContribution;
import org.eclipse.ui.services.IServiceLocator;

/**
 * This class provides CompoundContributionItem implementation for the Open Hyperlink in the
 * Host Services tree menu.
 * 
 * This menu item is only shown if hyperlinks are enabled.
 */
public class ContextMenuHyperlinkMenuItem extends CompoundContributionItem implements IWorkbenchContribution
{
    /** The identifier for this contribution **/
    public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers.ContextMenuHyperlinkMenuItem"; 
    
    /** The identifier for the Hyperlink menu pulldown with browse / edit / browse with / edit with submenu options **/
    private static final String OPEN_RESOURCE_CMD_CONTRIB_ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.openResource.menu"; //$NON-NLS-1$

    /** The identifier for the browse mode context menu item **/
    private static final String BROWSE_RESOURCE_CMD_CONTRIB_ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.browseResource.menu"; //$NON-NLS-1$

    /** The identifier for the browse with... context menu item **/
    private static final String BROWSE_WITH_CMD_CONTRIB_ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.browseWith.menu"; //$NON-NLS-1$

    /** The identifier for the edit mode context menu item **/
    private static final String EDIT_RESOURCE_CMD_CONTRIB_ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.editResource.menu"; //$NON-NLS-1$
    
    /** The identifier for the edit with... context menu item **/
    private static final String EDIT_WITH_CMD_CONTRIB_ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.editWith.menu"; //$NON-NLS-1$

    /* (non-Javadoc)
     * @see org.eclipse.ui.actions.CompoundContributionItem#getContributionItems()
     */
    @Override
    protected IContributionItem[] getContributionItems()
    {
        // Starts empty and stays so when either check below fails, giving a zero-length result.
        List<IContributionItem> itemList = new ArrayList<IContributionItem>();
        // Checked on every call, so switching hyperlinks on or off changes the menu the next time
        // items are requested.
        if (ElnetecHyperlinkUtilities.isHyperlinkEnabled())
        {
            IWorkbenchWindow activeWindow = GuiUtils.getActiveWorkbenchWindow();
            // The window is the service locator every command parameter below needs; without one,
            // no items are built.
            if (activeWindow != null)
            {
                // Only the browse and edit items take icons from this image registry; the two
                // "with" items have none.
                ElnetecImages cpwrImages = ElnetecImages.getInstance();

                String openHyperlinkLabel = HostExplorerMessages.command_contribution_hyperlinkMenu_label;
                // The submenu is the one item returned; the four command items are added to it,
                // not to the list.
                MenuManager hyperlinkSubmenu = new MenuManager(openHyperlinkLabel, OPEN_RESOURCE_CMD_CONTRIB_ID);

                // Each parameter pairs a contribution id for the menu slot with the id of the
                // command run on selection, shown as a plain push button.
                CommandContributionItemParameter browseItemParameter = new CommandContributionItemParameter(activeWindow,
                    BROWSE_RESOURCE_CMD_CONTRIB_ID, "com.elnetec.frameworks.hostservices.hostexplorer.commands.addHyperlinkBrowseCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
                browseItemParameter.label = HostExplorerMessages.command_contribution_browseResource_label;
                browseItemParameter.tooltip = HostExplorerMessages.command_contribution_browseResource_tooltip;
                browseItemParameter.icon = cpwrImages.getImageDescriptor("IMGDESC_BROWSE"); //$NON-NLS-1$
                // With visibleEnabled set, the item is shown only while its command is enabled, so
                // the entry hides whenever that command is disabled.
                browseItemParameter.visibleEnabled = true;
                hyperlinkSubmenu.add(new CommandContributionItem(browseItemParameter));

                CommandContributionItemParameter editItemParameter = new CommandContributionItemParameter(activeWindow,
                    EDIT_RESOURCE_CMD_CONTRIB_ID, "com.elnetec.frameworks.hostservices.hostexplorer.commands.addHyperlinkEditCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
                editItemParameter.label = HostExplorerMessages.command_contribution_editResource_label;
                editItemParameter.tooltip = HostExplorerMessages.command_contribution_editResource_tooltip;
                // The edit item mirrors browse, differing only in its contribution id, command id,
                // texts and icon key.
                editItemParameter.icon = cpwrImages.getImageDescriptor("IMGDESC_EDIT"); //$NON-NLS-1$
                editItemParameter.visibleEnabled = true;
                hyperlinkSubmenu.add(new CommandContributionItem(editItemParameter));

                // Browse with and edit with follow the same pattern as the items above, minus the
                // icon.
                CommandContributionItemParameter browseWithItemParameter = new CommandContributionItemParameter(
                    activeWindow, BROWSE_WITH_CMD_CONTRIB_ID, "com.elnetec.frameworks.hostservices.hostexplorer.commands.addHyperlinkBrowseWithCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
                browseWithItemParameter.label = HostExplorerMessages.command_contribution_browseWithEllipseMenu_label;
                browseWithItemParameter.tooltip = HostExplorerMessages.command_contribution_browseWithEllipseMenu_tooltip;
                browseWithItemParameter.visibleEnabled = true;
                hyperlinkSubmenu.add(new CommandContributionItem(browseWithItemParameter));
                
                CommandContributionItemParameter editWithItemParameter = new CommandContributionItemParameter(
                    activeWindow, EDIT_WITH_CMD_CONTRIB_ID, "com.elnetec.frameworks.hostservices.hostexplorer.commands.addHyperlinkEditWithCommand", CommandContributionItem.STYLE_PUSH); //$NON-NLS-1$
                editWithItemParameter.label = HostExplorerMessages.command_contribution_editWithEllipseMenu_label;
                editWithItemParameter.tooltip = HostExplorerMessages.command_contribution_editWithEllipseMenu_tooltip;
                editWithItemParameter.visibleEnabled = true;
                hyperlinkSubmenu.add(new CommandContributionItem(editWithItemParameter));
                // Added only after all four items are in place, so the list holds exactly one
                // submenu.
                itemList.add(hyperlinkSubmenu);
            }
        }
        // The presized array is filled by toArray and returned; its length is zero or one.
        IContributionItem[] itemArray = new IContributionItem[itemList.size()];
        return itemList.toArray(itemArray);
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.menus.IWorkbenchContribution#initialize(org.eclipse.ui.services.IServiceLocator)
     */
    public void initialize(IServiceLocator serviceLocator)
    {
        // NO-OP
    }
    

}
