package com.elnetec.frameworks.hostservices.hostexplorer.copy.operations;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.DatasetUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.CopyStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;

public class CopyStrategy extends AbstractMoveCopyStrategy {

	protected static final HostServicesLogger logger = new HostServicesLogger(CopyStrategy.class);
	/**
	 * This is a literal equal to the class's fully qualified name, so it does not follow a rename
	 * of the class.
	 */
	private static final String STRATEGY_ID = "com.elnetec.frameworks.hostservices.hostexplorer.copy." //$NON-NLS-1$
																				+ "operations.CopyStrategy"; //$NON-NLS-1$

	private ActionResourceNode sourceActionResourceNode;
	private ActionResourceNode toResource;
	private int pasteType;
	

	/**
	 * Fields stay null until initialize is called. Use this constructor only together with
	 * initialize.
	 */
	public CopyStrategy() {
		super();
	}

	/**
	 * Constructor - Creates a section of targets based on the provided from/to lists of resources.
	 *
	 * @param sourceActionResourceNode
	 *            - the source action resource node
	 * @param fromResources
	 *            - a list of resources that will be moved/copied
	 * @param toHost
	 *            - the host that the resources will moved/copied to
	 * @param opType
	 *            - the type of operation
	 * @param toMvsResource
	 *            - the to mvs dataset/dir that will host the to targets
	 * @param uriResourceMap
	 *            - map of resource uris to their action resource nodes
	 */
	public CopyStrategy(ActionResourceNode sourceActionResourceNode, List<ActionResourceNode> fromResources, IHostURI toHost,
						IHostExplorerMoveCopyDialog.ActionType opType, ActionResourceNode toMvsResource,
						Map<IHostResourceURI, ActionResourceNode> uriResourceMap) {
		
		super(fromResources, toHost, opType, uriResourceMap);
		this.sourceActionResourceNode = sourceActionResourceNode;
		this.toResource = toMvsResource;

	}

	/**
	 * Retrieves source action resource node for the copy operation.
	 */
	public ActionResourceNode getSourceResource() {
		return sourceActionResourceNode;
	}

	/**
	 * Retrieves target action resource node for the copy operation.
	 */
	public ActionResourceNode getTargetResource() {
		return toResource;
	}

	/**
	 * Initializes an instance of the strategy. Call this method instead of a constructor if the options of the
	 * operation were set before all the input information was pasted or passed as arguments. If the operation
	 * parameters are set at the same time as all the input information, use the {@link CopyStrategy} constructor
	 * instead.
	 *
	 * @param sourceActionResourceNode
	 *            - the source action resource node
	 * @param fromResources
	 *            - a list of resources to copy
	 * @param toHost
	 *            - the uri of the host that the resources will be copied to
	 * @param opType
	 *            - the type of action that the operation represents
	 * @param toMvsResource
	 *            - the target resource the resources will be copied to
	 * @param uriResourceMap
	 *            - map of resource uris to their action resource nodes
	 * @param operationProperties
	 *            - a property set that represents the move/copy options.
	 */
	public void initialize(ActionResourceNode sourceActionResourceNode, List<ActionResourceNode> fromResources,
						   IHostURI toHost, IHostExplorerMoveCopyDialog.ActionType opType, ActionResourceNode toMvsResource,
						   Map<IHostResourceURI, ActionResourceNode> uriResourceMap, Properties operationProperties) {

		super.initialize(fromResources, toHost, opType, uriResourceMap, operationProperties);
		this.sourceActionResourceNode = sourceActionResourceNode;
		this.toResource = toMvsResource;
		// The options passed to super are set again here, so a later update call replaces them for
		// the next copy.
		update(operationProperties);

	}

	@Override
	public void update(Properties operationProperties) {
		// Keeps the caller's object rather than a copy, so later changes to it are seen by
		// performCopy and createEventProperties.
		this.operationProperties = operationProperties;
	}

	/**
	 * Copy the resources.
	 *
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.AbstractMoveCopyStrategy#copyResources(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void copyResources(IProgressMonitor monitor) {

		IStatus status = null;
		try {
			// resolve the target host
			targetHost = HostManagerEx.getInstance().getHost(m_targetHostURI);

			// Resolve targetHost before the copy runs, because createEventProperties reads its
			// display name afterwards.
			performCopy(monitor);

			// performCopy records its own failures on the source node and does not rethrow them,
			// so the catch below mostly sees failures from resolving the target host.
			if (monitor.isCanceled()) {
				// update skipped resources with canceled status
				CopyStatus skipStatus = new CopyStatus(IStatus.INFO, "com.elnetec.frameworks.hostservices.hostexplorer", //$NON-NLS-1$
						HostExplorerMessages.move_copy_results_skipped_canceled);
				updateUnprocessedResources(skipStatus);
				// Skipped resources get INFO so they are not counted as failures, while the
				// overall status is CANCEL.
				status = new CopyStatus(IStatus.CANCEL, "com.elnetec.frameworks.hostservices.hostexplorer", //$NON-NLS-1$
						HostExplorerMessages.canceled);
			} else {
				status = getCompletionStatus();
			}

		} catch (Exception e) {
			status = getStatusForException(e);
			Console.getInstance().showException(logger, e);
		} finally {
			// report completion of the copy
			copyComplete(status);
		}

	}

	/**
	 * Performs the copy.
	 */
	protected void performCopy(IProgressMonitor monitor) {

		try {

			// create host resource and action resource node based on the source uri
			sourceHost = HostManagerEx.getInstance().getHost(
										HostURI.createInstance(sourceActionResourceNode.getHostURI()));
			IHostResourceEx sourceHostResourceEx = resolveHostResource();
			
			// create a dataset resource property set for the source host resource
			Properties[] hostResourceProperties = new Properties[1];
			hostResourceProperties[0] = new Properties();
			// The resource type comes from the first resource only, so all resources in one
			// request are expected to share that type.
			hostResourceProperties[0].setProperty("ResourceType", resourcesToCopy.get(0) //$NON-NLS-1$
																			.getType());
			
			// add request API version to the request
			String apiversion = ((IZOSHostEx) sourceHost).getCSSAPIVersion();
			hostResourceProperties[0].setProperty("HostCSSAPIVersion", apiversion); //$NON-NLS-1$
			
			// create a list of work items (one per file)
			List<IHostResourceURI> fromURIs = new ArrayList<>();
			// The URIs keep the order of resourcesToCopy.
			for (int i = 0; i < resourcesToCopy.size(); i++) {
				fromURIs.add(HostResourceURI.createInstance(resourcesToCopy.get(i).getResourceURI()));
			}	
			
			// set selected node as busy
			resourcesToCopy.get(0).setBusy(true);

			// create host resource and action resource node based on the target uri
			IHostResourceEx targetHostResourceEx = getToHostResource();

			// create a dataset resource property set for the target host resource
			Properties[] toHostResourceProperties = new Properties[1];
			toHostResourceProperties[0] = new Properties();
			toHostResourceProperties[0].setProperty("ResourceType", //$NON-NLS-1$
																			targetHostResourceEx.getType());

			// generate properties for append and replace
			Properties moveCopyOptionProperties = new Properties();
			// Properties rejects null values, so operationProperties must hold CopyAppendSelected,
			// CopyReplaceSelected, CopyForceSelected and CopyPaddingCharacter, or this put throws
			// NullPointerException and the copy fails before any request is sent.
			moveCopyOptionProperties.put("CopyAppendSelected", //$NON-NLS-1$
					operationProperties.get("CopyAppendSelected")); //$NON-NLS-1$
			moveCopyOptionProperties.put("CopyReplaceSelected", //$NON-NLS-1$
					operationProperties.get("CopyReplaceSelected")); //$NON-NLS-1$
			moveCopyOptionProperties.put("CopyForceSelected", //$NON-NLS-1$
					operationProperties.get("CopyForceSelected")); //$NON-NLS-1$
			// put the padding character also
			moveCopyOptionProperties.put("CopyPaddingCharacter", //$NON-NLS-1$
					operationProperties.get("CopyPaddingCharacter")); //$NON-NLS-1$
			
			// only put new member name property for a single sequential, member or load module copy
			if(resourcesToCopy.size() == 1 && ("SEQ".equalsIgnoreCase(resourcesToCopy.get(0).getType()) || //$NON-NLS-1$
					"PDSMEMBER".equalsIgnoreCase(resourcesToCopy.get(0).getType()) || //$NON-NLS-1$
					"LOADMOD".equalsIgnoreCase(resourcesToCopy.get(0).getType()))) { //$NON-NLS-1$
				
				String originalMember = DatasetUtilities.getMember(resourcesToCopy.get(0).getFullyQualifiedName());
				String newMember = DatasetUtilities.getMember(resourcesToCopy.get(0).getNewName());
				
				if(newMember != null) {
					if(!newMember.equalsIgnoreCase(originalMember)) {
						moveCopyOptionProperties.setProperty("CopyNewMemberName", newMember); //$NON-NLS-1$
					}
				}
			}
			
			moveCopyResource(sourceActionResourceNode, sourceHostResourceEx, hostResourceProperties[0], fromURIs,
							 targetHostResourceEx, toHostResourceProperties[0], moveCopyOptionProperties);
		} catch (OperationCanceledException e) {
			// A cancel is not reported as an error. It only flags the monitor, so the caller takes
			// its canceled branch.
			m_monitor.setCanceled(true);
		} catch (Exception e) {
			sourceActionResourceNode.setStatus(getStatusForException(e));
			Console.getInstance().showException(logger, e);
		} finally {
			// clear the Busy status -- needed in case of an exception or canceled operation
			resourcesToCopy.get(0).setBusy(false);
			fireNodeChange(resourcesToCopy.get(0));
		}
	}

	/**
	 * Resolves the target host resource.
	 * 
	 * @return the resolved target host resource
	 * @throws HostServicesException
	 * @throws URISyntaxException
	 */
	private IHostResourceEx getToHostResource() throws HostServicesException, URISyntaxException {
		IHostResourceEx hostResourceEx = null;

		try {
			// get resource
			hostResourceEx = getHostResource(toResource, false, false);
		} catch (Exception e) {
			// Only a PDS or LOADMOD source marks every resource with the failure. For other types
			// the failure shows on the source node when performCopy catches the rethrown
			// exception.
			if (("PDS".equalsIgnoreCase(sourceActionResourceNode.getType())) || //$NON-NLS-1$
				("LOADMOD".equalsIgnoreCase(sourceActionResourceNode.getType()))) { //$NON-NLS-1$
				// get the status for the failure
				IStatus status = getStatusForException(e);
				for (ActionResourceNode actionResource : resourcesToCopy) {
					// update the resources based on the status
					actionResource.setStatus(status);
					// fire the change event
					fireNodeChange(actionResource);
				}
			}

			// propagate the exception
			throw e;
		}

		return hostResourceEx;
	}

	/**
	 * Resolves the host resource.
	 * 
	 * @return the resolved host resource
	 * @throws HostServicesException
	 * @throws URISyntaxException
	 */
	private IHostResourceEx resolveHostResource() throws HostServicesException, URISyntaxException {
		IHostResourceEx hostResourceEx = null;

		try {
			// get resource
			hostResourceEx = getHostResource(sourceActionResourceNode, true, true);
		} catch (HostServicesException | URISyntaxException e) {
			// the resolution failed; for a partitioned dataset source, mark all resources with the failure
			if ("PDS".equalsIgnoreCase(sourceActionResourceNode.getType())) { //$NON-NLS-1$
				// get the status for the failure
				IStatus status = getStatusForException(e);
				for (ActionResourceNode actionResource : resourcesToCopy) {
					// update the resources based on the status
					actionResource.setStatus(status);
					// fire the change event
					fireNodeChange(actionResource);
				}
			}

			// propagate the exception
			throw e;
		}

		return hostResourceEx;
	}

	@Override
	public String getCompletionEventDescription() {
		String completionEventDescription;
		String cmd = HostExplorerMessages.copy_camelcase;
		// Only MOVE_ACTION gets the move wording. COPY_TO_HOST_ACTION and any other action read as
		// copy.
		if (operationType == IHostExplorerMoveCopyDialog.ActionType.MOVE_ACTION) {
			cmd = HostExplorerMessages.move_camelcase;
		} 
		completionEventDescription = ElnetecNLS.bind(HostExplorerMessages.move_copy_dialog_copy_in_progress_title, cmd);
			
		return completionEventDescription;
	}

	@Override
	public String createCompletionEventDescription(RequestStatistics stats) {
		
		// The order of the substitutions matters: {0} is the description, then successes, failures
		// and skips.
		String[] substitutions = new String[] { getCompletionEventDescription(),
				Integer.toString(stats.getSuccesses()),
				Integer.toString(stats.getFailures()),
				Integer.toString(stats.getSkips())};
		String completionEventDescription = ElnetecNLS.bind(HostExplorerMessages.move_copy_event_description, substitutions);
		
		return completionEventDescription;
	}

	@Override
	public Properties createEventProperties() throws URISyntaxException {
		Properties strategyProperties = new Properties();

		// collect the properties of each resource to copy along with its host resource properties
		List<Properties> targetEntries = new ArrayList<Properties>();
		for (ActionResourceNode from : resourcesToCopy) {
			Properties fromProperties = createActionResourceNodeProperties(from);
			// store host resource properties only
			Properties hostResourceProperties = from.getHostResourceProperties();
			// Each entry carries its own host resource properties, so consumers do not have to
			// look them up again.
			fromProperties.put("CopySourceHostResourceProperties", hostResourceProperties); //$NON-NLS-1$
			targetEntries.add(fromProperties);
		}

		// create properties for the source parent resource
		Properties parentFromResourceProperties = sourceActionResourceNode.getHostResourceProperties();
		
		// put properties for source host parent resource and the target entries
		strategyProperties.put("CopySourceHostParentResourceProperties", parentFromResourceProperties); //$NON-NLS-1$
		strategyProperties.put("CopySourceTargetEntries", targetEntries); //$NON-NLS-1$

		// specify the type of operation (copy or move)
		if (operationType == IHostExplorerMoveCopyDialog.ActionType.COPY_ACTION
				|| operationType == IHostExplorerMoveCopyDialog.ActionType.COPY_TO_HOST_ACTION) {
			strategyProperties.put("CopyTypeCopy", Boolean.TRUE); //$NON-NLS-1$
		} else {
			strategyProperties.put("CopyTypeMove", Boolean.TRUE); //$NON-NLS-1$
		}

		// target host properties
		Properties targetHostProperties = new Properties();
		targetHostProperties.put("CopyTargetHostURI", m_targetHostURI.getHostNameURIAsString()); //$NON-NLS-1$
		targetHostProperties.put("CopyTargetHostDisplayName", targetHost.getHostDisplayName()); //$NON-NLS-1$
		strategyProperties.put("CopyTargetHostProperties", targetHostProperties); //$NON-NLS-1$

		// target host resource properties
		Properties targetHostResourceProperties = toResource.getHostResourceProperties();
		strategyProperties.put("CopyTargetHostResourceProperties", targetHostResourceProperties); //$NON-NLS-1$
		
		// Added after the fixed keys, so an operation option with the same name replaces them.
		// CopyPasteType is put afterwards and so always keeps the paste type.
		strategyProperties.putAll(operationProperties);

		// put the paste type on the event properties
		strategyProperties.put("CopyPasteType", pasteType); //$NON-NLS-1$
		
		return strategyProperties;
	}
	
	/**
	 * Sets paste type properties.
	 */
	public void setPasteType(int pasteType) {
		this.pasteType = pasteType;
	}

	/**
	 * Retrieves the id of the current strategy.
	 */
	@Override
	public String getStrategyId() {
		return STRATEGY_ID;
	}

}
