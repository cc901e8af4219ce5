/*
 * Turns the status of an action node into the text of a dialog column by its severity: OK shows
 * success, INFO shows skipped, ERROR shows failed or the copy status's own short message, and any
 * other severity shows the warning text.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.hostexplorer.copy.CopyStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Label provider for the status label in the copy data set dialog
 *
 */
public class FileNameLabelProvider extends ColumnLabelProvider 
{

	/**
	 * Returns null when the element is not an ActionResourceNode or carries no status, so such
	 * rows show no status text.
	 */
	public String getText(Object element) 
	{
		String text = null;
		
		if (element instanceof ActionResourceNode)
		{
			ActionResourceNode actionNode = (ActionResourceNode) element;
			IStatus status = actionNode.getStatus();
			
			if (status != null)
        	{
        		// Now see what we need to display to the user to indicate the status of the operation.
            	switch(status.getSeverity())
            	{
            		case IStatus.OK:
                		text = HostExplorerMessages.success;
           			break;
        			
            		case IStatus.INFO:
                		text = HostExplorerMessages.skipped;
            			break;
            			
               		case IStatus.ERROR:
                		text = HostExplorerMessages.failed;
                		// A CopyStatus with a short message replaces the generic failed text; any
                		// other error status keeps it.
                		if (status instanceof CopyStatus && ((CopyStatus)status).getShortMessage() != null)
                			text = ((CopyStatus)status).getShortMessage();
            			break;
            			
               		// Any other severity, such as WARNING or CANCEL, falls here.
               		default:
               			text = HostExplorerMessages.hostservices_message_warning;
            	}
        	}
		}
		
		return text;
	}

}
