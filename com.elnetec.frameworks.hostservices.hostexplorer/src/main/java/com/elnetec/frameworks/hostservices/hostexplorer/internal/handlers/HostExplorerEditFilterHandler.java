/*
 * Lets the user edit an existing host explorer filter from the first selected filter node.
 * editFilter opens the category's filter dialog seeded with the current text and properties,
 * builds a new filter from the result, and looks in the category for another node holding an equal
 * filter. A clash is resolved through the add filter handler's overwrite logic or an information
 * message, and either can loop back to the dialog. Otherwise the node takes the new filter, drops
 * its children and refreshes, and the filter manager updates the saved filter. zFS file filters
 * pass through expandZfsFilter with the host's ZFSHomeDir property before any of this.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerFilterDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filters.HostFilterImpl;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filters.HostFilterManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.util.Properties;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This class is the handler for editing existing filters
 * 
 * 
 */
public class HostExplorerEditFilterHandler extends AbstractHandler
{
    /**
     * Used only by the catch-all in execute to record unexpected failures.
     */
    private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerEditFilterHandler.class);
    public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.editFilterCommand"; //$NON-NLS-1$

    /**
     * This method shows a dialog to edit the filter
     * 
     * @param filterNode
     */
    public void editFilter(HostServiceFilterNode filterNode)
    {
        IHostFilter currentFilter = filterNode.getFilter();
        // The cast assumes a filter node's parent is always a category node.
        HostServiceCategoryNode categoryNode = (HostServiceCategoryNode)filterNode.getParent();
        IHostEx host = categoryNode.getHost();
        String categoryType = categoryNode.getType();
        // These seed the first dialog. After a clash they hold the last values the user entered,
        // so a reopened dialog shows those edits rather than the original filter.
        String filterText = currentFilter.getText();
        Properties filterProperties = currentFilter.getProperties();
        boolean displayDialogAgain;

        do
        {
            // Reset on every pass; only the duplicate branch can set it true again.
            displayDialogAgain = false;
            // The dialog is fetched from the category on each pass rather than reused.
            IHostExplorerFilterDialog dialog = categoryNode.getFilterDialogClass();

            dialog.setDialogData(host, categoryType, filterText, filterProperties);

            // Cancel, or any code other than OK, ends the loop with the node left unchanged.
            int returnCode = dialog.open();

            if (returnCode == Window.OK)
            {
                // Expansion happens before the filter is built, so the duplicate check compares
                // the expanded text.
                filterText = expandUnixFilterWithTilde(host, categoryType, dialog.getFilterText());
                
                // Get the case sensitivity rule
                boolean caseSensitive = !categoryNode.getFilterIgnoresCase();
                // These properties also carry over into the next pass if the dialog is shown
                // again.
                filterProperties = dialog.getFilterProperties();
                // Case sensitivity is the inverse of the category's ignore-case flag.
                IHostFilter newFilter = new HostFilterImpl(filterText, caseSensitive, filterProperties);
                HostServiceFilterNode duplicateFilterNode = HostExplorerAddFilterHandler.getDuplicateFilterNode(categoryNode, newFilter);

                // Finding the node being edited is not a clash, so re-saving the same text on this
                // node updates it in place.
                if ((duplicateFilterNode != null) && (duplicateFilterNode != filterNode))
                {
                    displayDialogAgain = handleDuplicateFilter(categoryNode, newFilter, duplicateFilterNode);
                }
                else
                {
                    // The old filter is detached from the children before the data object is
                    // swapped; then the children are removed and the node is refreshed under the
                    // new filter.
                    filterNode.removeAsParentFilterOfChildren();
                    filterNode.setDataObject(newFilter);
                    filterNode.setName(newFilter.getText());
                    filterNode.removeAllChildren();
                    filterNode.refresh(true);
                    // currentFilter still holds the filter captured before the edit, so the
                    // manager receives both the old and the new filter.
                    HostFilterManager.getManager().updateSavedFilter(categoryNode, currentFilter, newFilter);
                }
            }
        }
        while (displayDialogAgain);
    }

    /**
     * Checks whether it is necessary to transform the filter text into a unix path when the file system is zFS.  The text starting with a tilda (~)
     * will be replaced with the user's Unix home directory.
     */
    private String expandUnixFilterWithTilde(IHostEx host, String categoryType, String filterText)
    {
        String localText = filterText;
        
        // Only the zFS files category is expanded; every other category keeps the text unchanged.
        if("categoryZFSFiles".equals(categoryType)) //$NON-NLS-1$
        {
            // The home directory comes from a host property and is passed to expandZfsFilter with
            // the text.
            String userHome = host.getProperty("ZFSHomeDir"); //$NON-NLS-1$
            localText = HostExplorerUtilities.expandZfsFilter(localText, userHome);
        }
        
        return localText;
    }
    
    /**
     * This method handles duplicate filters
     * 
     * @param categoryNode
     * @param newFilter
     * @param duplicateFilterNode
     * @return <code>true</code> if the filter dialog should be displayed again,
     *         <code>false</code> otherwise
     */
    private boolean handleDuplicateFilter(HostServiceCategoryNode categoryNode, IHostFilter newFilter, HostServiceFilterNode duplicateFilterNode)
    {
        // A null property set is treated as empty, so a null set and an empty set compare equal
        // below.
        Properties newFilterProperties = newFilter.getProperties();
        
        if(newFilterProperties == null)
        {
            newFilterProperties = new Properties();
        }
        
        IHostFilter duplicateFilter = duplicateFilterNode.getFilter();
        Properties duplicateFilterProperties = duplicateFilter.getProperties();
        boolean displayDialogAgain;
        
        if(duplicateFilterProperties == null)
        {
            duplicateFilterProperties = new Properties();
        }
        
        // If the filter properties differ then ask the user if the duplicate filter should be overwritten
        if(!newFilterProperties.equals(duplicateFilterProperties))
        {
            // Returns false unless overwrite failed so allowing the filter properties page to be displayed again
            displayDialogAgain = !HostExplorerAddFilterHandler.handleFilterOverwrite(categoryNode, duplicateFilterNode, newFilter);
        }
        else
        {
            // Same text and same properties means an exact duplicate. The user is told which
            // filter already exists, and the dialog opens again for another edit.
            String message = ElnetecNLS.bind(HostExplorerMessages.filter_msg_already_exists, duplicateFilter.getText());

            MessageDialogs.getInstance().showMessage(message, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
            displayDialogAgain = true;
        }
        
        // True sends editFilter back to the dialog; false ends the edit.
        return displayDialogAgain;
    }

    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        try
        {
            // The cast assumes a structured selection; otherwise the resulting ClassCastException
            // is logged below.
            IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);

            if (selection != null)
            {
                Object obj = selection.getFirstElement();

                // Only the first element is used, and anything other than a filter node is
                // ignored.
                if (obj instanceof HostServiceFilterNode)
                {
                    HostServiceFilterNode treeNode = (HostServiceFilterNode) obj;

                    editFilter(treeNode);
                }
            }
        }
        catch (Exception e)
        {
            // Any exception from the edit is logged, and execute still returns null.
            logger.error(e.getMessage(), e);
        }

        return null;
    }
}
