package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.utilities.DatasetUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerFilterDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filters.HostFilterImpl;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filters.HostFilterManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata.CreateFilterEventData;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import java.util.Properties;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for adding a new filter.
 */
public class HostExplorerAddFilterHandler extends AbstractHandler
{
    /**
     * This handler's command ID.
     */
    public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.addFilterCommand"; //$NON-NLS-1$

    /**
     * A filter text containing this character anywhere counts as a member filter. For example,
     * "USER.LIB(A*)" does.
     */
    private static final String OPEN_PAREN = "("; //$NON-NLS-1$
    
    /**
     * The constructor.
     */
    public HostExplorerAddFilterHandler()
    {
    }

    /**
     * gets the filter node of a filter if it is a saved filter
     * 
     * @param categoryNode The category node.
     * @param filter The filter to get
     * @return The matching filter node, or null if there is none
     */
    public static HostServiceFilterNode getDuplicateFilterNode(HostServiceCategoryNode categoryNode, IHostFilter filter)
    {
        // Only direct children that are HostServiceFilterNodes are checked, using
        // IHostFilter.equals. The first match is returned; null means no duplicate.
        HostServiceFilterNode duplicateFilterNode = null;
        if( categoryNode.getNumberChildren() > 0)
        {
    	    for (IHostExplorerTreeNode treeNode: categoryNode.getChildren())
    	    {
    	        if (treeNode instanceof HostServiceFilterNode)
    	        {
                    HostServiceFilterNode filterNode = (HostServiceFilterNode)treeNode;
                    IHostFilter existingFilter = filterNode.getFilter();               
                    if (filter.equals(existingFilter))
                    {
                        duplicateFilterNode = filterNode;
                        break;
                    }
    	        }
    	    }
        }
        
        return duplicateFilterNode;
    }
    
    /**
     * Handles overwriting a duplicate filter
     * 
     * @param categoryNode The category node
     * @param duplicateFilterNode The node that is a duplicate
     * @param newFilter The new filter
     * @return True if they want to overwrite.  Otherwise false.
     */
    public static boolean handleFilterOverwrite(HostServiceCategoryNode categoryNode, HostServiceFilterNode duplicateFilterNode, IHostFilter newFilter)
    {
        //handle overwrite of an filter
        String questionStr = ElnetecNLS.bind(HostExplorerMessages.filter_msg_overwrite_question, duplicateFilterNode.getName());
        // If the user declines, neither the node nor the saved filter is changed.
        boolean overwriteFilter = MessageDialogs.getInstance().showQuestion(questionStr, HostExplorerMessages.host_explorer_dialog_title, 
                ElnetecImages.HOSTEXPLORER_ICON);
        if (overwriteFilter)
        {
            // The tree node is switched to the new filter, refreshed and expanded before the saved
            // filter is updated.
            duplicateFilterNode.setDataObject(newFilter);
            duplicateFilterNode.refresh(true);
            HostExplorer.expandTreeNode(duplicateFilterNode);
            IHostFilter duplicateFilter = duplicateFilterNode.getFilter();
            HostFilterManager.getManager().updateSavedFilter(categoryNode, duplicateFilter, newFilter);
        }
        
        return overwriteFilter;
    }
    
    /**
     * Adds a filter.
     * 
     * @param categoryNode the category node for the filter
     */
    public static void addFilter(HostServiceCategoryNode categoryNode)
    {
        // filterText and filterProperties persist across loop passes. On the first pass the dialog
        // gets nulls; after a rejected duplicate it is reopened with the previous input.
        IHostEx host = categoryNode.getHost();
        String categoryType = categoryNode.getType();

        
        String filterText = null;
        Properties filterProperties = null;
        boolean displayDialogAgain;
        do
        {
        	displayDialogAgain = false;
            IHostExplorerFilterDialog dialog = categoryNode.getFilterDialogClass();
            
            dialog.setDialogData(host, categoryType, filterText, filterProperties);
            int returncode = dialog.open();
    
            // Cancelling leaves displayDialogAgain false, so the loop ends without adding
            // anything.
            if (returncode == Window.OK)
            {
                filterText = dialog.getFilterText();
                CreateFilterEventData.FilterType filterType = getFilterTypeFromCategoryType(categoryType);
                // A generation data set name overrides the type derived from the category.
                if (DatasetUtilities.isGenerationDataSet(filterText))
                	filterType = CreateFilterEventData.FilterType.GDG;
                
                // Send the event to zAdviser
                CreateFilterEventData eventData = new CreateFilterEventData(filterType);
        		// This event is sent once for every OK, even when the filter then turns out to be
        		// a duplicate and the dialog is shown again.
        		ZAdviserEventBuilder.getDefault(eventData).setLparAndUserFromHost(host).send();
                
                // zFS filters are expanded against the user's home directory before the filter is
                // built. So the duplicate check, the saved filter and any reopened dialog all use
                // the expanded text.
                if ("categoryZFSFiles".equals(categoryType)) //$NON-NLS-1$
                {
                    String userHome = host.getProperty("ZFSHomeDir"); //$NON-NLS-1$
                    filterText = HostExplorerUtilities.expandZfsFilter(filterText, userHome);
                }
                
                boolean caseSensitive = !categoryNode.getFilterIgnoresCase();
                filterProperties = dialog.getFilterProperties();
                IHostFilter newFilter = new HostFilterImpl(filterText, caseSensitive, filterProperties);
                
                HostServiceFilterNode duplicateFilterNode = getDuplicateFilterNode(categoryNode, newFilter); 
                if (duplicateFilterNode == null)
                {
                	createNewFilterNode(categoryNode, filterText, newFilter);
                }
                else
                {	                 
                	// For a duplicate, the return value decides whether the dialog is shown again.
                	displayDialogAgain = handleDuplicateFilter(categoryNode, newFilter, duplicateFilterNode);
                }
            }
        }
        while (displayDialogAgain);
    }

	/**
	 * Create the new filter node
	 * @param categoryNode The category node
	 * @param filterText The filter text
	 * @param newFilter The filter for the new node
	 */
	private static void createNewFilterNode(HostServiceCategoryNode categoryNode, 
			String filterText, IHostFilter newFilter)
	{
		HostServiceFilterNode filterNode = new HostServiceFilterNode(categoryNode, newFilter);
		categoryNode.addChild(filterNode);
		
		// Member filters are expanded two levels; all others use the default expansion.
		if(isMemberFilter(filterText))
		{
		    HostExplorer.expandTreeNode(filterNode, 2);
		}
		else
		{
		    HostExplorer.expandTreeNode(filterNode);
		}
		
		// The node is added to the tree before the filter is saved.
		HostFilterManager.getManager().addSavedFilter(categoryNode, newFilter);
	}

	/**
	 * Handle the case when they are trying to add a duplicate filter.
	 * @param categoryNode The category node for the filter
	 * @param newFilter The filter they are trying to add
	 * @param duplicateFilterNode The filter node that they are trying to replace
	 * @return False if they say ok to the overwrite question. Else true.
	 */
	private static boolean handleDuplicateFilter(
			HostServiceCategoryNode categoryNode, IHostFilter newFilter,
			HostServiceFilterNode duplicateFilterNode)
	{
		boolean displayDialogAgain;
		
		//if the properties of the two filters are different offer to overwrite
		Properties newFilterProperties = newFilter.getProperties();
		// A null property set is treated as empty on both sides, so null and empty properties
		// compare equal.
		if(newFilterProperties == null)
		{
		    newFilterProperties = new Properties();
		}
		IHostFilter duplicateFilter = duplicateFilterNode.getFilter();
		Properties duplicateFilterProperties = duplicateFilter.getProperties();
		if(duplicateFilterProperties == null)
		{
		    duplicateFilterProperties = new Properties();
		}
		// If the properties differ, the user is asked about overwriting, and declining reopens the
		// dialog. If they are equal, the filter is a true duplicate: a message is shown and the
		// dialog always reopens.
		if(!newFilterProperties.equals(duplicateFilterProperties))
		{
		    displayDialogAgain = !handleFilterOverwrite(categoryNode, duplicateFilterNode, newFilter);
		}
		else //properties are the same - just display error message
		{
		    String message = ElnetecNLS.bind(HostExplorerMessages.filter_msg_already_exists,
		                                    duplicateFilter.getText());
		    MessageDialogs.getInstance().showMessage(message, 
		                                    HostExplorerMessages.host_explorer_dialog_title,
		                                    ElnetecImages.HOSTEXPLORER_ICON);
		    displayDialogAgain = true;
		}
		
		return displayDialogAgain;
	}
    
	/**
	 * Gets the filter type for a category type
	 * @param categoryType The category type
	 * @return The CreateFilterEventData.FilterType
	 */
    private static CreateFilterEventData.FilterType getFilterTypeFromCategoryType(String categoryType) 
    {
		// categoryType must not be null. The default is MVS. The "ZOS" test is a case-sensitive
		// substring match and runs first; the remaining tests are case-insensitive whole-string
		// matches.
		CreateFilterEventData.FilterType filterType = CreateFilterEventData.FilterType.MVS;
		if(categoryType.contains("ZOS")) //$NON-NLS-1$
		{
			filterType =  CreateFilterEventData.FilterType.MVS;
		}
		else if("fadb2".equalsIgnoreCase(categoryType)) //$NON-NLS-1$
		{
			filterType =  CreateFilterEventData.FilterType.DB2_ZOS;
		}
		else if(categoryType.equalsIgnoreCase("categoryDatabaseUDBSchemas")) //$NON-NLS-1$
		{
			filterType =  CreateFilterEventData.FilterType.DB2_LUW;
		}
		else if("faims".equalsIgnoreCase(categoryType)) //$NON-NLS-1$
		{
			filterType =  CreateFilterEventData.FilterType.IMS;
		}
		else if(categoryType.equalsIgnoreCase("categoryDatabaseSYBASESchemas")) //$NON-NLS-1$
		{
			filterType =  CreateFilterEventData.FilterType.SYBASE;
		}
		else if(categoryType.equalsIgnoreCase("categoryDatabaseSQLSERVERSchemas")) //$NON-NLS-1$
		{
			filterType =  CreateFilterEventData.FilterType.SQL_SERVER;
		}
		else if(categoryType.equalsIgnoreCase("categoryDatabaseORACLESchemas")) //$NON-NLS-1$
		{
			filterType =  CreateFilterEventData.FilterType.ORACLE;
		}
		else if(categoryType.equalsIgnoreCase("categoryZFSFiles")) //$NON-NLS-1$
		{
			filterType =  CreateFilterEventData.FilterType.UNIX;
		}
		
		return filterType;
	}

	/**
	 * True if "(" appears anywhere in the filter text. The filter must not be null.
	 */
	private static boolean isMemberFilter(String filter)
	{
	    boolean memberFilter = false;
	    
	    if(filter.contains(OPEN_PAREN))
	    {
	        memberFilter = true;
	    }
	    
	    return memberFilter;
	}
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
		IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getCurrentSelection(event); 
		if(null != selection)
		{
			// Only the first selected element is used.
			Object obj = selection.getFirstElement(); 
			
	        // check to see if we operate the command on a category node
			if(obj instanceof HostServiceCategoryNode)
			{
			    HostServiceCategoryNode categoryNode = (HostServiceCategoryNode)obj;
			    addFilter(categoryNode);
			}
		}

        return null;
    }
}
