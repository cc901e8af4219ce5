/*
 * Shows the JES job list for a selected host node whose type is zos. execute connects the host and
 * prefills JobOwnerDialog with the owner and prefix kept in the node's JES view. On OK, it passes
 * the chosen values to showJobList, but only when at least one of them is non-empty. showJobList
 * reuses the view stored on the node if that view is still open and belongs to the same host.
 * Otherwise it creates a new view with its own secondary ID and stores it back on the node.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.JobOwnerDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.JESView;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.model.IJesViewSearchOptions;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

public class HostExplorerGetJobListHandler extends AbstractHandler {

    private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerGetJobListHandler.class);
    public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.getJobListCommand"; //$NON-NLS-1$

    public Object execute(ExecutionEvent event) throws ExecutionException
    {
    	Object nodeObj = null;
        ISelection selection = HandlerUtil.getCurrentSelection(event);
        if (selection != null)
        {
        	// Both branches take only the first selected element; any other selection type is cast
        	// to ITreeSelection.
        	if (selection instanceof StructuredSelection) {
				nodeObj = ((StructuredSelection)selection).getFirstElement();
			} else {
				ITreeSelection treeSelection = (ITreeSelection)selection;
				nodeObj = treeSelection.getFirstElement();
			}
        	if (nodeObj instanceof HostServiceHostNode) {
        		HostServiceHostNode hostNode = (HostServiceHostNode)nodeObj;
        		IHostEx host = hostNode.getHost();
        		// The type is compared case-insensitively, so "ZOS" also passes. A null host or
        		// any other type does nothing.
        		if (host != null && host.getType().equalsIgnoreCase("zos")) {
		            try { 
		            	boolean hostConnected = false;
		            	// A HostServicesException from connect is reported here and leaves
		            	// hostConnected false, so no owner dialog opens. Any other exception
		            	// reaches the outer catch.
		            	try {
		            		hostConnected = host.connect();
		            	} catch (HostServicesException e) {
		            		hostConnected = false;
		            		MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.jobowner_dialog_shell_title, HostExplorerImages.getInstance().getImage("IMG_JES_ICON"));
		            	}
			            if (hostConnected) {
			            	//Check to see if the JESView is up for this host.
			            	String curOwner = "";
			            	String curPrefix = "";
			            	// Prefills the dialog with the last owner and prefix used for this
			            	// host; both stay empty when no JES view is stored on the node.
			            	IJesViewSearchOptions curJESView = hostNode.getJESView();
			            	if (curJESView != null) {
			            		curOwner = curJESView.getOwner();
			            		curPrefix = curJESView.getPrefix();
			            	}
			            	JobOwnerDialog ownerDialog = new JobOwnerDialog(curOwner, curPrefix);
			            	// On cancel no job list is requested.
			            	if (ownerDialog.open() == Window.OK) {
			            		curOwner = ownerDialog.getJobOwner();
			            		curPrefix = ownerDialog.getJobPrefix();
			            	} else {
			            		return null;
			            	}
			            	//Only want to attempt to view jobs if an owner or prefix has been entered.
							if (StringUtils.isNotEmpty(curPrefix) || StringUtils.isNotEmpty(curOwner))	{
								// For example, an empty owner and an empty prefix skip this call,
								// while an owner with an empty prefix still shows jobs. The
								// boolean result is not used.
								showJobList(host.getHostURI(), curPrefix, curOwner, hostNode);
							}
			            }
		                return null;
		            } catch (Exception e) {
		                MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.jobowner_dialog_shell_title, HostExplorerImages.getInstance().getImage("IMG_JES_ICON"));                                     
		            }
            	}
            }
      }
      return null;
   }
    
    /*
     * Are there any old JESViews?  If not create a new one, otherwise update the existing one.
     */
	private boolean showJobList(IHostURI hostURI, String prefix, String owner, HostServiceHostNode hostNode) {
		boolean jobListDisplayed = false;
		
		// With no active page, nothing is shown and the method returns false.
		IWorkbenchPage page = GuiUtils.getActivePage();
	    final String JESVIEW_ID = "com.elnetec.frameworks.hostservices.hostexplorer.views.jes.JESView";
		if (page != null) {
			JESView jesView = hostNode.getJESView();
			if (jesView != null) {
				// The stored view is looked up by the secondary ID it was created with, to confirm
				// it is still open on the page. If it is not, the method returns false without
				// creating a new view.
				String secondaryID = jesView.getViewSite().getSecondaryId();
				IViewReference viewReference = page.findViewReference(JESVIEW_ID, secondaryID);
				if (viewReference != null) {
					// Only display the jobs if the view belongs to the same host.
					String hostConnection = hostURI.getHostNameAuthority();
					// A stored view whose host authority differs is left alone, and false is
					// returned.
					if (hostNode.getHostURI().getHostNameAuthority().equals(hostConnection)) {
						jesView.getJobList(hostURI, prefix, owner, hostNode);
						// Brings the reused view to the front instead of opening another one.
						page.bringToTop(jesView);
						jobListDisplayed = true;
					}
				}
			} else {
				// Job list hasn't been displayed for this host.
				try {
					// The current time in milliseconds gives each new view its own secondary ID,
					// so separate hosts can each have a JES view open at the same time.
					String secondaryID = Long.toString(System.currentTimeMillis());
					IViewPart viewPart = page.showView(JESVIEW_ID, secondaryID, IWorkbenchPage.VIEW_ACTIVATE);
					if (viewPart instanceof JESView) {
						jesView = (JESView)viewPart;
						jesView.getJobList(hostURI, prefix, owner, hostNode);
						// Storing the view on the node makes later calls take the reuse branch and
						// prefill the owner dialog with these values.
						hostNode.setJESInfo(prefix, owner, jesView);
						jobListDisplayed = true;
					}
				} catch (PartInitException e) {
					// If the view cannot be created, the error is shown and false is returned.
					MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.jobowner_dialog_shell_title, HostExplorerImages.getInstance().getImage("IMG_JES_ICON"));
				}
			}
		}
				
		return jobListDisplayed;
	}
}
