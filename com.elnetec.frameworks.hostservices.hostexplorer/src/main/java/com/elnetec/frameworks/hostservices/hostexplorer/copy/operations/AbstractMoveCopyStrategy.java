package com.elnetec.frameworks.hostservices.hostexplorer.copy.operations;

import static com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages.bind;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventListener;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.MessageArgs;
import com.elnetec.frameworks.hostservices.core.jaxb.HostServicesServerResponseData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwner;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwnerList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMoveCopy;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.CopyStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.CopyUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.ICopyStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog.ActionType;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filters.HostFilterManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;

import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * A base class for copying resources
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class AbstractMoveCopyStrategy implements IMoveCopyStrategy, IRunnableWithProgress {

	/** The logger */
	private static final HostServicesLogger logger = new HostServicesLogger(AbstractMoveCopyStrategy.class);

	/** The target HostURI */
    protected IHostURI m_targetHostURI;
    
    /** The list of resources to move or copy */
    protected List<ActionResourceNode> resourcesToCopy;
    
    /** The operationType defines if we are copying (COPY) or moving (MOVE) resources */
    protected ActionType operationType;

    /** The source host */
    protected IHostEx sourceHost;

    /** The target host */
    protected IHostEx targetHost;

    /** Runnable with progress listeners collection */
    protected List<IMoveCopyOperationListener> m_copyRequestListeners = new ArrayList<IMoveCopyOperationListener>();

    /** Collection of IHostServicesResponse returned from copy/move request */
    protected List<IHostServicesResponse> m_responses = new ArrayList<IHostServicesResponse>();
    
    /** A map of resource URI to action node */
    protected Map<IHostResourceURI, ActionResourceNode> m_fromMap;

    /**
     * The hyperlink listener that handles hyperlinks within the progress
     * description that open content in an editor
     * */
    protected Listener m_JobLinkListener;

    /**
     * The hyperlink listener that handles messages that open content in an
     * editor
     */
    protected Listener m_LinkListener;

    /**
     * The listener for host services events
     */
    protected IHostServicesEventListener m_eventListener;

    /** Whether the user confirmed forcing the move/copy. */
    private boolean m_forceMoveCopy = false;
    
    /**
     * To keep track of all filter nodes that need to be refreshed
     */
    private final ArrayList<IHostExplorerTreeNode> m_nodesToRefresh = new ArrayList<IHostExplorerTreeNode>();
    
    /** Collects the filter nodes to refresh for moved or copied resources */
    private NodeUpdater m_nodeUpdater;
    
    /**
     * The host side move copy and message handling behavior properties.
     */
    protected Properties operationProperties;
    
    /**
     * Create an uninitialized instance of the strategy
     */
    public AbstractMoveCopyStrategy() {
    }

    /**
     * The strategy to perform the operation
     * 
     * @param resources the resources
     * @param targetHostURI the host being copied to
     * @param operationType COPY/MOVE
     * @param fromMap map of source resource URIs to action nodes
     * @param operationProperties the move copy options
     */
    public void initialize(List<ActionResourceNode> resources, IHostURI targetHostURI, ActionType operationType, Map<IHostResourceURI, ActionResourceNode> fromMap, Properties operationProperties) {
        // This is the only path that sets operationProperties. The four-argument constructor
        // leaves it null.
        m_targetHostURI = targetHostURI;
        resourcesToCopy = resources;
        this.operationType = operationType;
        m_fromMap = fromMap;
        this.operationProperties = operationProperties;
    }
    
    /**
     *
     * Create an instance of the strategy to perform the operation
     * @param resources the resources
     * @param targetHostURI the host being copied to
     * @param operationType COPY/MOVE
     * @param fromMap map of source resource URIs to action nodes
     */
    public AbstractMoveCopyStrategy(List<ActionResourceNode> resources, IHostURI targetHostURI, ActionType operationType, Map<IHostResourceURI, ActionResourceNode> fromMap) {
        m_targetHostURI = targetHostURI;
        resourcesToCopy = resources;
        this.operationType = operationType;
        m_fromMap = fromMap;
    }

    /**
     * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.IMoveCopyStrategy#copyResources(org.eclipse.core.runtime.IProgressMonitor)
     */
    abstract public void copyResources(IProgressMonitor monitor);

    /**
     * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
     */
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        // The monitor is stored first so that cancel can reach it while copyResources runs.
        m_monitor = monitor;
        copyResources(monitor);
    }
    
    /**
     * Returns the name of the task to be displayed in the ProgressMonitor with
     * the name of the current resource node
     * 
     * @param nodeToCopy the name of the current node being copied
     * @return a concatenated string of task name and node name
     */
    protected String getTaskNameForResource(String nodeToCopy) {
        String taskMessage = HostExplorerMessages.copying; 
        // operationType must be non-null, because equals is called on it.
        if (operationType.equals(ActionType.MOVE_ACTION))
            taskMessage = HostExplorerMessages.moving;

        return bind(taskMessage, nodeToCopy);
    }

    /**
     * Returns a completion status, based on the status sets in each
     * actionresourcenode
     * 
     * @return the completion status
     */
    protected IStatus getCompletionStatus() {
    	// An empty list, or nodes with no status yet, give OK. Any severity other than OK or INFO,
    	// such as WARNING or CANCEL, makes the result ERROR.
    	IStatus status = new CopyStatus(IStatus.OK, "com.elnetec.frameworks.hostservices.hostexplorer", HostExplorerMessages.move_copy_operation_successful);
    	for (ActionResourceNode node : resourcesToCopy) {
    		if (node.getStatus() != null){
    			if (node.getStatus().getSeverity() != IStatus.OK && node.getStatus().getSeverity() != IStatus.INFO){
    				status = new CopyStatus(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", HostExplorerMessages.move_copy_error_msg);
    				break;
    			}
    		}
    	}
        return status;
    }

    /**
     * Runs through the target collection of resources and sets any
     * unprocessed(null) status status(for example when an exception occurred in
     * the middle of the collection
     * 
     * @param status the status object to set (CANCEL or ERROR)
     */
    protected void updateUnprocessedResources(IStatus status) {
        // Only nodes still without a status are changed, so results already recorded are kept.
        // Each change is announced to listeners.
        for (ActionResourceNode node : resourcesToCopy) {
            if (node.getStatus() == null){
                node.setStatus(status);
                fireNodeChange(node);
            }
        }
    }
    /**
     * Delegate to host services to move or copy a resource
     * @param sourceActionResourceNode the action resource node
     * @param sourceHostResource the host resource
     * @param sourceResourceProperties the host resource properties
     * @param sourceResourceUriList the source resource uri
     * @param destinationHostResource the destination host resource
     * @param destinationResourceProperties the destination host resource properties
     * @param moveCopyOptions the move copy options
     * @throws HostServicesException
     * @throws URISyntaxException
     */
    protected void moveCopyResource(ActionResourceNode sourceActionResourceNode, IHostResourceEx sourceHostResource, Properties sourceResourceProperties, List<IHostResourceURI> sourceResourceUriList,
            IHostResourceEx destinationHostResource, Properties destinationResourceProperties, Properties moveCopyOptions) throws HostServicesException, URISyntaxException {
        List<IHostServicesResponse> responses = null;
        int rc;
        String reason;
        HostServicesMoveCopy moveCopy = null;
        String message;
        
        // Set the move/copy type in the request properties
        moveCopyOptions.put("CopyTypeMove", Boolean.toString(IHostExplorerMoveCopyDialog.ActionType.MOVE_ACTION == operationType));
        
        // Set the move/copy force option in the request properties
        boolean force = ((Boolean) moveCopyOptions.get("CopyForceSelected")).booleanValue();
        
        // The move copy options properties table needs to be updated as well as the padding character property value
        if (HostExplorerMessages.move_copy_pad_space.equals(moveCopyOptions.getProperty("CopyPaddingCharacter"))){
        	
        	// The space option is sent by omitting the property. The null option is rewritten to
        	// the form the request expects.
        	moveCopyOptions.remove("CopyPaddingCharacter");
        }
        else if (HostExplorerMessages.move_copy_pad_null.equals(moveCopyOptions.getProperty("CopyPaddingCharacter"))){
        	
        	moveCopyOptions.setProperty("CopyPaddingCharacter", HostExplorerMessages.move_copy_pad_nulls);
        }
        
        // Attempt the copy/move
        try {
            responses = HostResourceManagerEx.getInstance().moveCopyResources(sourceHostResource.getHostURI(), sourceHostResource
		                    .getHostResourceURI(), sourceResourceProperties, sourceResourceUriList, sourceHostResource.getProviderName(), destinationHostResource.getHostURI(), destinationHostResource.getHostResourceURI(),
		                    destinationResourceProperties, destinationHostResource.getProviderName(), moveCopyOptions);
            
            // Only the first response decides rc, reason, message and force data, so the list must
            // not be empty.
            rc = responses.get(0).getReturnCode();
            reason = responses.get(0).getReasonCode();
            // The copy/move action was carried out successfully, or the error message was not forceable
            message = CopyUtilities.stripNewLineChars(responses.get(0).getMessage());
            
            // check the data
            moveCopy = (HostServicesMoveCopy) responses.get(0).getData();
        } catch (HostServicesException e) {
            rc = e.getReturnCode();
            message = CopyUtilities.stripNewLineChars(e.getLocalizedMessage());
            reason = e.getReason();
            // Something went wrong in the copy/move - check the data to see if a force might be possible
            if (e.getData() != null)
                moveCopy = (HostServicesMoveCopy) e.getData();
            else
                // The copy move did not execute and no data was returned, rethrow the HostServicesException
                throw e;
            // Without a force prompt there are no responses to process, rethrow the HostServicesException
            if (rc == 0 || m_runInBackground || !moveCopy.isForceable() || force)
                throw e;
        }
        
        // If we have a return code and the returned data indicates the error can be 
        // forced out then ask the user for confirmation if he/she wants to rerun this one
        // Note we don't prompt for confirmation if we are running in the background
        if (rc != 0 && !m_runInBackground && moveCopy != null && moveCopy.isForceable() && !force) {
            boolean forceMoveCopy = getForceConfirmation(message);
            
            if (forceMoveCopy) {
                // set the force operation flag to true
                moveCopyOptions.put("CopyForceSelected", Boolean.TRUE);
                
                // call ZOSHostResource to try again
                responses = HostResourceManagerEx.getInstance().moveCopyResources(sourceHostResource.getHostURI(), sourceHostResource
		                        .getHostResourceURI(), sourceResourceProperties, sourceResourceUriList, sourceHostResource.getProviderName(), destinationHostResource.getHostURI(), destinationHostResource.getHostResourceURI(),
		                        destinationResourceProperties, destinationHostResource.getProviderName(), moveCopyOptions);
                
                reason = responses.get(0).getReasonCode();

                // check the data
                moveCopy = (HostServicesMoveCopy) responses.get(0).getData();
            } else {
                // The user cancelled the forced operation, set the status to canceled
                throw new OperationCanceledException();
            }
        }

        // check the response data to see if there was a hint for a valid return resource
        // if so, query the object to get the data and try to display it
        if (moveCopy != null) {
            // check if the target host resource node exists in the model, if so, refresh
            refreshTargetResource(reason, destinationHostResource);
        }
        
        // Delete any previous action nodes that have been successfully processed
        if (operationType.equals(ActionType.MOVE_ACTION)){
        	deleteResources(sourceHostResource, responses);	
		}  
        
        // Update the status object in the action resource node
        updateStatus(sourceActionResourceNode, responses);
    }

    /**
     * Queues the target resource's node (or its parent) and the matching filter nodes for refresh
     * 
     * @param targetHostResource The newly moved resource
     * @param reason The reason string that was returned from the HostServicesResponse
     */
    protected void refreshTargetResource(String reason, IHostResourceEx targetHostResource) {

		// The manager may return null or a non-tree object. Only tree nodes are queued for
		// refresh.
		Object toNode = HostExplorerManager.getManager().getHostResourceNode(targetHostResource);
		
		if (toNode instanceof IHostExplorerTreeNode) {
			// Check if the target resource we're copying to is a partitioned dataset, 
			// if not, refresh the parent node
			if (!((IHostExplorerTreeNode) toNode).isExpandable()) {
				// A target that cannot have children is refreshed through its parent, because the
				// new resource appears there.
				toNode = ((IHostExplorerTreeNode) toNode).getParent();
			}
			else if (reason != null && reason.equals("02780000") && toNode instanceof HostServiceHostResourceNode) {
				//  Move of Migrated data set copied that data set to a PDS Member, need to 
				// expand to get the resource to be resolved, and set the properties so that
				// icon indicates that the data set was migrated again
				HostExplorerUtilities.resetMigratedDatasetProperties((IHostExplorerTreeNode)toNode);
			}
			// refresh the node or its parent depending on whether the resource has children and add it to
			// the collection of nodes to be refreshed at the end of the copy operation
			synchronized (m_nodesToRefresh) {
				m_nodesToRefresh.add(((IHostExplorerTreeNode) toNode));
			}
		}
		
		// see if node updater hasn't been initialized, if not, intialize it
		if (m_nodeUpdater == null) {
			// The updater is built once per strategy, from the category node of the first target
			// that has one. If no category node is found, a later call tries again.
			HostServiceCategoryNode categoryNode = HostExplorerManager.getManager().getCategoryNode(targetHostResource,
					"categoryZOSFiles");
			if (categoryNode != null) {
				m_nodeUpdater = new NodeUpdater(categoryNode);
				// initialize must run before updateNodes. Until it does, m_map is null and the
				// posted runnable would fail.
				m_nodeUpdater.initialize(); // Set up the parser
			}
		}

		// Parse all of the filtered nodes that match on this target node and add them to the
		// collection of nodes to be refreshed at the end of the copy operation
		if (m_nodeUpdater != null)
			m_nodeUpdater.updateNodes(targetHostResource);

    }

    /**
     * Deletes all source resources that were successfully moved
     * 
     * @param sourceHostResource The host resource of the resources being moved.
     * @param responses The list of responses that contains the information needed to delete the resources
     */
	private void deleteResources(IHostResourceEx sourceHostResource,  List<IHostServicesResponse> responses) {
		// Delete the original file(s) if it was a move
		List<IHostResourceToken> resourcesToDelete = getResourcesToDelete(sourceHostResource, responses);

		// No delete request is sent when nothing qualifies.
		if (resourcesToDelete.size() > 0) {
			IHostURI hostURI = sourceHostResource.getHostURI();
			String providerName = sourceHostResource.getProviderName();

			performDelete(hostURI, resourcesToDelete, providerName);
		} // if
	}
	
    /**
     * Get the list of tokens for resources to delete at the end of a move
     * 
     * @param sourceHostResource The current host resource being processed for a move
	 * @param responses the list of move copy responses 
     * @return the list of resources that should be deleted
     */
    protected List<IHostResourceToken> getResourcesToDelete(IHostResourceEx sourceHostResource,  List<IHostServicesResponse> responses) {
        List<IHostResourceToken> resourcesToDelete = new ArrayList<IHostResourceToken>(0);

		for (IHostServicesResponse response : responses) {
			if (response.getHostResourceURI() != null) {
				// Find the associated Action Resource node
				IHostResourceURI resourceURI = response.getHostResourceURI();
				ActionResourceNode node = m_fromMap.get(resourceURI);

				// undefined (-1) or successful (0) return code
				if (node != null && (response.getReturnCode() == -1 || response.getReturnCode() == 0)) {
					resourcesToDelete.add(node.getHostResource().getHostResourceToken());
				}// if
			}// if
		}// for
        return resourcesToDelete;
    }

	/**
	 * For HostServicesExceptions, this method will build up a message from the return code and reason value
	 * 
	 * @param e the exception
	 * @return a status
	 */
	protected IStatus getStatusForException(Exception e) {
    	
    	IStatus status = null;
    	
        if (e instanceof HostServicesException){
        	
        	HostServicesException hostServicesException = (HostServicesException) e;
        	int rc = hostServicesException.getReturnCode();
            String msgArgs[] = new String[2];
            msgArgs[0] = String.valueOf(rc);
            msgArgs[1] = hostServicesException.getReason();
            String message = CopyUtilities.stripNewLineChars(hostServicesException.getMessage());
        	
            // Append the return and reason code, if the return code is defined
            if (rc != -1) {
            	String errorMessage = HostExplorerMessages.bind(
	                    HostExplorerMessages.actionresource_msg_return_code_reason_code, msgArgs);
            	// String.valueOf turns a null message into the text "null" instead of failing.
            	message = new StringBuilder(String.valueOf(message)).append(" ").append(errorMessage).toString(); //$NON-NLS-1$
            }
        	
        	status = new CopyStatus(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", message);
            
        }
        else {
        	String message = e.getMessage();
        	
        	// An exception with no message falls back to its toString so the status is never
        	// blank.
        	if (message == null || message.isEmpty()) {
        		message = bind(HostExplorerMessages.move_copy_strategy_general_error_message, e.toString());
        	}
        	
        	status = new CopyStatus(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer",message);
        } // else  
        
        return status;
    }

	/**
	 * Update the status of an Action Node that has been moved or copied
	 * 
	 * @param parentNode The node currently being processed for a move or copy
	 * @param responses The list of responses from the operation
	 * 
	 * @throws URISyntaxException
	 */
	private void updateStatus(ActionResourceNode parentNode, List<IHostServicesResponse> responses) throws URISyntaxException {

		if (responses != null && responses.size() > 0) {

			IHostServicesResponse response = responses.get(0);
			IHostResourceURI hostResourceURI = HostResourceURI
					.createInstance(((HostServicesMoveCopy)response.getData()).getToresourceuri());
			parentNode.setStatus(getStatusForResponse(parentNode, hostResourceURI, response));

			// Fire the node change after the status is set
			fireNodeChange(parentNode);

			// Loop through the statuses and add any associated child statuses to the parent node
			for (int i = 1; i < responses.size(); i++) {
				response = responses.get(i);

				ActionResourceNode node = m_fromMap.get(response.getHostResourceURI());

				// A response whose URI is not one of the selected nodes is attached as a child
				// status of the first node. Its cast assumes the parent status is an ICopyStatus.
				if (node == null) {
					ICopyStatus status = (ICopyStatus) parentNode.getStatus();
					ICopyStatus childStatus = getStatusForResponse(parentNode, response.getHostResourceURI(), response);
					status.addChildStatus(childStatus);

				} else if (node.getStatus() == null) {
					node.setStatus(getStatusForResponse(node, response.getHostResourceURI(), response));
					fireNodeChange(node);
				} // else node == null
			}
		}
	}

	/**
	 * Create a status object based on the response type
	 * 
	 * @param node the action node
	 * @param hostResourceURI the host resource
	 * @param response the response from the host services server
	 * 
	 * @return a status object
	 * @throws URISyntaxException
	 */
	private ICopyStatus getStatusForResponse(ActionResourceNode node, IHostResourceURI hostResourceURI, IHostServicesResponse response) throws URISyntaxException {
		int responseType = response.getType();

		CopyStatus status = null;

		// error response types
		if (responseType == IHostServicesResponse.TYPE_ERROR || responseType == IHostServicesResponse.TYPE_EXCEPTION) {
			String message = CopyUtilities.stripNewLineChars(response.getMessage());

			status = new CopyStatus(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", message, hostResourceURI, null);

			// The copy or move request was unsuccessful, check for the case where the --viewds keyword was issued 
			
			if (response.getReturnCode() == 828 ||
					response.getReturnCode() == 990) {

				// At least four message arguments are expected here. Fewer throws
				// ArrayIndexOutOfBoundsException.
				String[] outputLocationArgs = (response.getMessageArgs());
				status.setListingFileInfo(outputLocationArgs[0], outputLocationArgs[1], outputLocationArgs[2], outputLocationArgs[3]);

			} // if ViewDS keyword was specified
			
			// Replacing the error with INFO counts the resource as skipped in calculateStatistics.
			// getCompletionStatus does not treat it as a failure either.
			if (response.getReturnCode() == 712) {
				status = new CopyStatus(IStatus.INFO, "com.elnetec.frameworks.hostservices.hostexplorer", message, hostResourceURI, null);
			} // if the member copy/move was skipped
			
        } 
        else if (responseType == IHostServicesResponse.TYPE_INFO || responseType == IHostServicesResponse.TYPE_WARNING) {
            // success status
            String message = response.getMessage();
            // For a move, the server message is replaced by one naming the new name.
            if (operationType == ActionType.MOVE_ACTION) {
				message = HostExplorerMessages.bind(
						HostExplorerMessages.movedAs, node.getNewName());
            } 
            
            status = new CopyStatus(IStatus.OK, "com.elnetec.frameworks.hostservices.hostexplorer", message, hostResourceURI, null);
        } 
		return status;
	}

    /**
     * Query the user to ask if he/she wishes to continue with the move or copy
     * operation
     * 
     * @param message original message from HS describing error if user was to cancel or not
     * @return <code>true</code> if user wishes to continue, <code>false</code> otherwise
     */
    private boolean getForceConfirmation(final String message) {

        // Cannot run a modal dialog from a worker thread
        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                String dlgTitle = null;
                String forceMessage = null;

                if (operationType == ActionType.MOVE_ACTION) {
                    dlgTitle = bind(HostExplorerMessages.move_copy_confirm_prompt, HostExplorerMessages.move_camelcase);
					forceMessage = new StringBuilder(String.valueOf(message))
							.append(bind(HostExplorerMessages.move_copy_proceed_prompt,
									HostExplorerMessages.move_lowercase))
							.toString();
                } else {
                    dlgTitle = bind(HostExplorerMessages.move_copy_confirm_prompt, HostExplorerMessages.copy_camelcase);
					forceMessage = new StringBuilder(String.valueOf(message))
							.append(bind(HostExplorerMessages.move_copy_proceed_prompt, HostExplorerMessages.copy_lowercase))
							.toString();
                }

                // The answer goes through a field because the anonymous Runnable cannot assign a
                // local. syncExec blocks until the dialog closes, so the field is set before the
                // return reads it.
                m_forceMoveCopy = MessageDialogs.getInstance().showQuestion(forceMessage, dlgTitle, 
                        PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_COPY));
            }
        });
        return m_forceMoveCopy;
    }

    /** The progress monitor on the strategy. */
    protected IProgressMonitor m_monitor = null;

    /** The paused flag */
    protected boolean m_paused = false;

    /** Whether the copy process is running in the background or not */
    protected boolean m_runInBackground = false;

    /**
     * Generic method for deleting one or many resources
     * 
     * @param hostURI the host URI for the host server
     * @param resources list of host resource tokens to delete
     * @param commandProviderKey the provider key returned from the originating host resource
     * 
     * @return the status object
     */
    protected IStatus performDelete(IHostURI hostURI, List<IHostResourceToken> resources, String commandProviderKey) {
    	List<IHostServicesResponse> responses = null;
        // This is always returned unchanged. Failures are shown in a dialog or set on action nodes
        // instead.
        IStatus status = Status.OK_STATUS ;

        // update the model
		try {
			responses = HostResourceManagerEx.getInstance().deleteResources(hostURI, commandProviderKey, resources);

            // abstract node model change notification
            // into a collection and then patch the model.
			ArrayList<HostServiceHostResourceNode> resourcesToDelete = new ArrayList<HostServiceHostResourceNode>(responses.size());
			for (IHostServicesResponse deleteResponse : responses) {
				// Check for error response to determine if we need to update
				// the job status node
				IHostResourceURI fromURI = deleteResponse.getHostResourceURI();
				
				// Get the corresponding action resource node for the move that executed the deleted
				ActionResourceNode actionNode = m_fromMap.get(fromURI);
                
				// Only failed deletes (return code above zero) of selected nodes get an
				// enqueue-owner message. The first owner in the list is used.
				if (actionNode != null && deleteResponse.getReturnCode() > 0) {

					Object data = deleteResponse.getData();

                    if (data instanceof HostServicesServerResponseData) {
						HostServicesServerResponseData serverRespData = (HostServicesServerResponseData) data;
                        HostServicesEnqOwnerList jaxbEnqOwners = (HostServicesEnqOwnerList) serverRespData.getMap().get(
                                HostServicesEnqOwnerList.class.getCanonicalName());
                        if (jaxbEnqOwners != null) {
                            List<HostServicesEnqOwner> hsEnqOwnerList = jaxbEnqOwners.getHostServicesEnqOwner();

                            if (hsEnqOwnerList.size() > 0) {
								HostServicesEnqOwner enqOwner = hsEnqOwnerList.get(0);
                                if (enqOwner != null) {
                                    MessageArgs messageArgs = new MessageArgs(new String[0]);

									String userID = enqOwner.getUserID();
									String jobName = enqOwner.getJobName();
									String enqueue = "";

								    String moveCopyDeleteFailedMsg = HostExplorerMessages.move_copy_delete_failed_1;
									// A non-blank user ID takes precedence over the job name. If
									// both are blank, the generic message is used with an empty
									// first argument.
									if (userID != null && !userID.trim().equals("")) {
										enqueue = userID;
										moveCopyDeleteFailedMsg = HostExplorerMessages.move_copy_delete_failed_user;
									} else if (jobName != null && !jobName.trim().equals("")) {
										enqueue = jobName;
										
										String hciJobName = null;
										try {
											// If the lookup fails, "<UNKNOWN>" is used, so the job
											// message applies unless the job name is exactly that
											// text.
											hciJobName = HostManagerEx.getInstance().getZOSHost(hostURI).getJobName();
                                        } catch (HostServicesException e) {
                                            // ignore and use default
											hciJobName = "<UNKNOWN>";
                                        }
										
										if (jobName.equals(hciJobName)) {
											moveCopyDeleteFailedMsg = HostExplorerMessages.move_copy_delete_failed_workbenchjob;
										} else {
											moveCopyDeleteFailedMsg = HostExplorerMessages.move_copy_delete_failed_job;
										}
                                    }
                                    // Argument order is the owner (user, job or empty) first, then
                                    // the system ID.
                                    messageArgs.add(enqueue);
									messageArgs.add(enqOwner.getSystemID());

                                    String[] args = messageArgs.toArray();
									String msg = bind(moveCopyDeleteFailedMsg, args);

									if (actionNode != null) {
										actionNode.setStatus(new CopyStatus(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", msg));
                                    }
                                }
                            }
                        }
                    }
                }
				// Add to the collection of children nodes that need to be
				// removed
				// from the parent.
				if (deleteResponse.getType() == IHostServicesResponse.TYPE_INFO) {
					// Find the matching HostServicesNode that matches the deleted HostResourceURI
					Object node = actionNode.getData().resolveSource();
					if (node instanceof HostServiceHostResourceNode) {
						HostServiceHostResourceNode childNode = (HostServiceHostResourceNode) node;
						resourcesToDelete.add(childNode);
					}
				}
            }

			final ArrayList<HostServiceHostResourceNode> finalResourcesToDelete = resourcesToDelete;

            // the host explorer model should run in the UI thread...       
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    for (HostServiceHostResourceNode resourceNode : finalResourcesToDelete) {
                        HostExplorerManager.getManager().deleteHostResourceNode(resourceNode);
                    }
                }
            });
        } catch (HostServicesException e) {
            
            // The exception is reported to the user and not rethrown. Callers still receive OK.
            MessageDialogs.getInstance().showHostServicesException(logger, e, 
                    HostExplorerMessages.host_explorer_dialog_title, 
                    PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_COPY));
        }
        return status;
    }
    
    /**
     * Gets the completion event description. Subclass implements the specific
     * message to display. Useful for sub classes that require listeners and/or
     * product specific messages.
     * @return the message description
     */
    public abstract String getCompletionEventDescription();

    /**
     * Return the collection of ActionNodes this op is dealing with.
     * 
     * @return List<ActionResourceNode> the collection of nodes this op is dealing with.
     */
    public List<ActionResourceNode> getResources() {
        return resourcesToCopy;
    }

	/**
	 * The current Host Explorer target host URI.
	 * 
	 * @return The target host URI.
	 */
	public IHostURI getTargetHostURI() {
		return m_targetHostURI;
	}

	/**
     * Add a host object add listener to this copy strategy.
     * If the listener is already present, it will not be added.
     * @param listener the Host Explorer listener to add.
     */
	public void addCopyRequestListener(IMoveCopyOperationListener listener) {
        // Listeners are kept unique, so each one is notified once per event.
        if (!m_copyRequestListeners.contains(listener)){
        	m_copyRequestListeners.add(listener);
        }
	}

    /**
     * Remove a host update listener from this operation basic.
     * @param listener the Host Explorer listener to remove.
     */
    public void removeCopyRequestListener(IMoveCopyOperationListener listener) {
        m_copyRequestListeners.remove(listener);
    }

    /**
     * Notifies any registered listeners that a status update has been made for the particular node
     * 
     * @param node the node that has changed
     */
    public void fireNodeChange(final ActionResourceNode node) {
        // Listeners are always notified on the UI thread, after this method returns.
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                // notify the listeners in the UI thread
                for (IMoveCopyOperationListener listener : m_copyRequestListeners){
                    listener.nodeChanged(node);
                }
            }
        });
    }
    
    /**
     * Notify the listeners that the copy is complete
     * @param status the status for move or copy
     */
    public void copyComplete(final IStatus status) {
        // SWT runs asyncExec runnables in the order they are posted. Any updateNodes runnables
        // posted earlier by the same thread have therefore already added their filter nodes.
        // Refreshing happens before listeners hear copyComplete.
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                // Update all filter nodes that were affected by incoming nodes
            	if (!m_nodesToRefresh.isEmpty()){
            		for (IHostExplorerTreeNode refreshNode : m_nodesToRefresh){
            			refreshNode.refresh(true);
            		}
            	}
                
                // notify the listeners in the UI thread
                for (IMoveCopyOperationListener listener : m_copyRequestListeners){
                    listener.copyComplete(status);
                }
            }
        });
    }

    /**
     *  @see IMoveCopyStrategy#cancel()
     */
    public void cancel() {
        // This is only valid after run has stored the monitor. Before that, m_monitor is null.
        m_monitor.setCanceled(true);
    }
    
    /**
     * Return the matching IHostResourceEx for an action resource node
     * 
     * @param actionNode action resource node
     * @param retrieveProperties if <code>true</code>, retrieve properties
     * @param isSource if true the action node is the source otherwise it's the target
     * @return the host resource
     * @throws HostServicesException
     * @throws IllegalArgumentException
     * @throws URISyntaxException
     */
	protected IHostResourceEx getHostResource(ActionResourceNode actionNode, boolean retrieveProperties, boolean isSource)
			throws HostServicesException, URISyntaxException {

		// If the node holds no resource, it is restored from the node's data. Properties are
		// fetched only when asked.
		IHostResourceEx hostResource = actionNode.getHostResource();

		if (hostResource == null) {
			// the node may not have been instantiated if running in the background
			hostResource = CopyUtilities.restoreHostResource(actionNode);
		} // if

		if (hostResource != null) {
			if (retrieveProperties) {
				hostResource.retrieveProperties(true);
			}// if

			return hostResource;
		} // if

		String message = HostExplorerMessages.move_copy_dialog_source_dataset_does_not_exist_error;

		if (!isSource) {
			message = HostExplorerMessages.move_copy_dialog_target_dataset_does_not_exist_error;
		} // if

		// The message names the source or target according to isSource.
		throw new IllegalArgumentException(bind(message, actionNode.getFullyQualifiedName()));
	}

	/**
	 * Builds a tree of {@link Properties} objects holding the {@link ActionResourceNode}'s resource data,
	 * its target resource URI and, if set, its {@link ICopyStatus} including any child statuses.
	 *  
	 * @param actionNode the action resource node to generate {@link Properties} for
	 * @return the cloned {@link Properties} object
	 * @throws URISyntaxException
	 */
	protected Properties createActionResourceNodeProperties(ActionResourceNode actionNode) throws URISyntaxException {
		Properties nodeProperties = new Properties();

		Properties hostResourceProperties = new Properties();
		// sourceHost must be set by the subclass before this is called.
		hostResourceProperties.put("CopySourceHostDisplayName", sourceHost.getHostDisplayName());
		hostResourceProperties.put("ResourceType", actionNode.getType());
		if(actionNode.getSubType()!=null){
			hostResourceProperties.put("ResourceSubType", actionNode.getSubType());
		}
		hostResourceProperties.put("ResourceName", actionNode.getName());
		hostResourceProperties.put("HostURI", actionNode.getHostURI());
		hostResourceProperties.put("ResourceURI", actionNode.getResourceURI());
		nodeProperties.put("CopySourceHostResourceProperties", hostResourceProperties);
		
		// The target URI is built as a dataset URI from the node's new name.
		IHostResourceURI hostResourceURI = HostResourceURI.createInstanceForDataset(actionNode.getNewName());
		nodeProperties.put("CopyTargetHostResourceURI", hostResourceURI.getHostResourceURIAsString());
		
		// This also writes into the node's own resource properties, not only into the returned
		// tree.
		actionNode.getHostResourceProperties().put("CopySourceHostDisplayName", sourceHost.getHostDisplayName());
		
		// If the status is set, add it to the properties
		IStatus status = actionNode.getStatus();
		if (status != null) {
			
			Properties statusProperties = new Properties();
			// Values in these Properties are Integers, arrays and nested Properties. Readers must
			// use get, because getProperty returns null for non-String values.
			statusProperties.put("CopyStatusSeverity", status.getSeverity());
			statusProperties.put("CopyStatusMessage", status.getMessage());
						
			if (status instanceof ICopyStatus) {
				ICopyStatus copyStatus = (ICopyStatus) status;

				// Add any job information to status if it was set
				if (copyStatus.getJob() != null) {
					statusProperties.put("CopyJESJobName", copyStatus.getJob());
				}
				if (copyStatus.getJobId() != null) {
					statusProperties.put("CopyJESJobID", copyStatus.getJobId());
				}
				// If the JES datasets are set in the copyStatus object, add it to the status
				if (copyStatus.getJESDD() != null) {
					statusProperties.put("CopyJESDDName", copyStatus.getJESDD());
				}
				if (copyStatus.getJobLocation() != null) {
					statusProperties.put("CopyJESJobContext", copyStatus.getJobLocation());
				}

				List<ICopyStatus> childStatuses = copyStatus.getChildStatuses();

				// If the status has child statuses, add those also to the parent
				if (childStatuses != null) {
					// Entries follow the order of getChildStatuses. Each child must carry a host
					// resource URI.
					Properties[] childStatusPropertiesArray = new Properties[childStatuses.size()];

					for (int i = 0; i < childStatuses.size(); i++) {
						Properties childStatusProperties = new Properties();
						childStatusProperties.put("CopyStatusSeverity",	childStatuses.get(i).getSeverity());
						childStatusProperties.put("CopyStatusMessage", childStatuses.get(i).getMessage());
						childStatusProperties.put("ResourceURI", childStatuses.get(i).getHostResourceURI().getHostResourceURIAsString());
						childStatusPropertiesArray[i] = childStatusProperties;					
					} // for
	
					nodeProperties.put("CopyChildStatus", childStatusPropertiesArray);
				} // if
			} // if
				
			nodeProperties.put("CopyStatus", statusProperties);
		} // if
		
		return nodeProperties;
	}

    /**
     * Gets the completion event description for jobs that are copying JES content. Subclasses implement the
     * specific message to display. 
     * @return the message description
     */
    public abstract String createCompletionEventDescription(AbstractMoveCopyStrategy.RequestStatistics statistics);

    /**
     * Creates a RequestStatistics for the resources of this strategy.
     * @return the statistics
     */
    public RequestStatistics getStatistics() {
        // Each call gives a fresh instance whose counts stay zero until calculateStatistics runs.
        return new RequestStatistics(getResources());
    }


    /**
     * This class holds the statistics of the copy request. 
     *
     */
    public class RequestStatistics {

        /** The number of copy requests that were successful. */
        private int m_successes = 0;

        /** The number of copy requests that were failures. */
        private int m_failures = 0;

        /** The number of copy requests that were skipped. */
        private int m_skips = 0;

        /** The resource list */
        private List<ActionResourceNode> m_resources;

        /**
         * Create an instance of the request statistics.
         * 
         * @param resources The resources.
         */
        public RequestStatistics(List<ActionResourceNode> resources) {
            m_resources = resources;
        }

        /**
         * Scan the collection of resources this request had worked on and tabulate a simple count for successes,
         * failures, and skips.
         */
        public void calculateStatistics() {
            // Counters add to earlier totals, so calling this twice doubles them. Nodes with no
            // status, or with WARNING or CANCEL, are not counted.
            for (ActionResourceNode node : m_resources){
                IStatus status = node.getStatus();

				if (status != null) {
					if (status.getSeverity() == IStatus.OK) { // copy request succeeded
						m_successes++;
					} else if (status.getSeverity() == IStatus.ERROR) { // failed copy request
						m_failures++;
					} else if (status.getSeverity() == IStatus.INFO) { // copy request skipped
						m_skips++;
					}
				}
            }
        }

        /**
         * Get the number of successes
         * 
         * @return number of successes.
         */
        public int getSuccesses() {
            return m_successes;
        }

        /**
         * Get the number of failures
         * 
         * @return number of failures.
         */
        public int getFailures() {
            return m_failures;
        }

        /**
         * Get the number of skips
         * 
         * @return number of skips.
         */
        public int getSkips() {
            return m_skips;
        }

    }

    /**
     * Builds a text summary of the move/copy results for each resource
     * 
     * @param hsEvent the completion event
     * @return The summary text.
     */
    public String generateCopySummary(HostServicesEvent hsEvent) {
        StringBuffer summary = new StringBuffer();
        summary.append("\n"); //$NON-NLS-1$
        summary.append((String)hsEvent.getProperty("EVENT_DESCRIPTION"));
		summary.append("\n"); //$NON-NLS-1$
		// targetHost must be set before the summary is built.
		summary.append(bind(HostExplorerMessages.move_copy_summary_target_host_label, targetHost.getHostDisplayName()));
        summary.append("\n"); //$NON-NLS-1$
        for (ActionResourceNode node: resourcesToCopy) {
            String statusText = null;
            String details = null;
            // Node statuses must be CopyStatus or null, otherwise the cast fails.
            CopyStatus status = (CopyStatus)node.getStatus();
            
            if (status != null) {
                switch (status.getSeverity()) {
                    case IStatus.ERROR:
                        statusText = HostExplorerMessages.failed;
                        if (status instanceof CopyStatus){
                            // A short message, when present, replaces the generic "failed" label.
                            if (status.getShortMessage() != null){
                                statusText = status.getShortMessage();
                            }
                        }
                        String[] args = {node.getFullyQualifiedName(), node.getNewName(), status.getMessage()};
						details = bind(HostExplorerMessages.move_copy_failed_summary, args);
                        break;
                        
                    case IStatus.OK:
                        statusText = HostExplorerMessages.success;
						details = bind(HostExplorerMessages.move_copy_success_summary, node.getFullyQualifiedName(), node.getNewName());
                        break;
                        
                    case IStatus.INFO:
                        statusText = HostExplorerMessages.skipped;
						details = bind(HostExplorerMessages.move_copy_skipped_summary, node.getFullyQualifiedName(), node.getNewName());
                        break;
                        
                    default:
                        break;
                }
                
                summary.append("\t* "); //$NON-NLS-1$
                summary.append(statusText);
                summary.append(". "); //$NON-NLS-1$
                summary.append(details);
                summary.append("\n"); //$NON-NLS-1$
            }
            
        }
        
        return summary.toString();
    }

    /**
     * @return true if there is a listener for changes to the copy job.
     */
    public boolean hasListeners() {
        return !m_copyRequestListeners.isEmpty();
    }

    /**
     * If set to true, the copy process will pause the copy process allowing a user to do work in other views
     * @param paused paused or not
     */
    public void setPaused(boolean paused) {
        m_paused = paused;   
    }

    /**
     * If set to true, the copy process will block any user interaction (other than 'user canceled'). The
     * statistics of each operation will be collected and displayed accordingly.
     * @param runInBackground true if running in the background, false otherwise
     */
    public void setRunInBackground(boolean runInBackground) {
        m_runInBackground = runInBackground;
    }
    
    
    /** A class to handle auto refreshing nodes within the host explorer view when a move or copy is performed.
     *  Contains a set of patterns that are used to match copied files/data sets with filter nodes.
     *  Finds the nodes that need to be refreshed and adds them to the list of nodes whose children
     *  must be refreshed at the end of the copy operation 
     */
    private class NodeUpdater {

    	private Map<String, Pattern> m_map;
    	private IHostURI m_hostURI;
    	private HostServiceCategoryNode m_categoryNode;

		public NodeUpdater(HostServiceCategoryNode categoryNode) {
			m_categoryNode = categoryNode;
			m_hostURI = categoryNode.getHostURI();
		}
		
		public void initialize() {
			// Create a new map in which to hold regex patterns and filter names
			m_map = new HashMap<String, Pattern>(); 
			// With no host URI the map stays empty, so updateNodes matches nothing.
			if (m_hostURI != null) {
				List<IHostFilter> hostFilters = HostFilterManager.getManager().loadFilters(m_categoryNode);
				if (hostFilters != null) {
					for (IHostFilter hostFilter : hostFilters) {
						// Add regex pattern - replace * by (.*) and % by (.)
						// Other regex metacharacters in the filter text are matched literally
						String filterText = hostFilter.getText().replaceAll("([\\\\^$.|?+()\\[\\]{}])", "\\\\$1");
						filterText = filterText.replaceAll("\\*", "(.*)");
						filterText = filterText.replaceAll("%", "(.)");
						// Attach \.(.*) to the end of the regex pattern if the filter does not end with (.*) already
						if (!filterText.endsWith("(.*)"))
							filterText += "\\.(.*)";
						// Patterns are keyed by the raw filter text, which findMatchingFilterNode
						// later compares to filter node names. For example, "USER.*" becomes
						// "USER\.(.*)". "USER.DATA" becomes "USER\.DATA\.(.*)", which matches
						// USER.DATA.X but not USER.DATA itself. Each % matches exactly one
						// character.
						m_map.put(hostFilter.getText(), Pattern.compile(filterText, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
					}
				}
			}
		}

		/**
		 * Method that forces the display thread to pick up the hostResource being added and parse this hostResource name against
		 * all z/OS filters for the current host. If there is a match on a filter, then the addNodesToRefresh method will be called to add the matched filter
		 * to a collection of nodes to auto refresh at the end of the operation
		 * 
		 * @param hostResource A host resource that resulted from a move or copy
		 */
		public void updateNodes(final IHostResourceEx hostResource) {
			// Must be run within the UI thread as this performs model updates
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					// This runs later on the UI thread, so it sees the map as it is then, not when
					// the call was made.
					Set<String> filters = m_map.keySet();
					for (String filterText : filters) {
						Pattern pattern = m_map.get(filterText);
						Matcher matcher = pattern.matcher(hostResource.getName());
						if (matcher.matches()) {
							IHostExplorerTreeNode filterNode = findMatchingFilterNode(filterText);
							if (filterNode != null) {
								addNodesToRefresh(filterNode);
							}
						}
					}
				}
			});
		}

		/**
		 * Go through all z/OS filter nodes and return a match
		 * 
		 * @param filterName
		 * 
		 * @return IHostExplorerTreeNode that matched the filterName
		 */
		private IHostExplorerTreeNode findMatchingFilterNode(String filterName) {

			IHostExplorerTreeNode filterNode = null;

			HostServiceHostNode hostNode = HostExplorerManager.getManager().getHostNode(m_hostURI);
			if (hostNode != null) {
				// Value of the z/OS files category
				List<IHostExplorerTreeNode> nodes = hostNode.getFilters("categoryZOSFiles");
				if (nodes != null) {
					for (IHostExplorerTreeNode node : nodes) {
						// The comparison ignores case, like the patterns. The first filter node
						// with that name wins.
						if (node.getName().equalsIgnoreCase(filterName)) {
							filterNode = node;
							break;
						}
					}
				}
			}
			return filterNode;
		}

		/**
		 * Add the filters that were updated by virtue of a copy or batch move request into an array that are required
		 * to be refreshed once the copy operation is completed.
		 * 
		 * @param node The filter node that should be refreshed at the end of the copy operation
		 */
		private void addNodesToRefresh(IHostExplorerTreeNode node) {
			// A filter can match many resources, so duplicates are dropped to refresh each node
			// only once.
			synchronized (m_nodesToRefresh) {
				if (!m_nodesToRefresh.contains(node))
					m_nodesToRefresh.add(node);
			}
		}

	}
	
}
