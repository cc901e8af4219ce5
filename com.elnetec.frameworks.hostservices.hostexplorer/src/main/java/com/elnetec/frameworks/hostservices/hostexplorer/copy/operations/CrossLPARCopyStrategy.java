/*
 * Copies or moves a list of host datasets to a target host, one resource node at a time, on the
 * thread that runs copyResources. For each node it finds the source dataset, and for a PDS its
 * members. It makes sure the target exists, either allocating it or handling an existing one by
 * the options chosen, and then hands the copy to the inherited moveCopyResource. Options live in
 * m_currentProperties, which is refilled from operationProperties before each node unless the user
 * chose apply-to-all in the existing-target prompt. Both dialogs run on the UI thread through
 * syncExec and block the copy thread until closed.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.copy.operations;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.CopyStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.CopyUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog.ActionType;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs.ActionExistingTargetDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs.SpecifyVolumeDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * Handles the actual copy processing after the user
 * has provided the source/target resources and options
 * in the copy dialog.
 * 
 */
public class CrossLPARCopyStrategy extends AbstractMoveCopyStrategy
{
    /**
     * Passed to Console.showException so each failure shown to the user is also logged against
     * this class.
     */
    private static final HostServicesLogger logger = new HostServicesLogger(CrossLPARCopyStrategy.class);

    private static final String STRATEGY_ID = "com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.CrossLPARCopyStrategy";

    /**
     * Set only from the existing-target dialog and never cleared, so a single apply-to-all answer
     * covers every later node of this run.
     */
    private boolean m_applyToAll = false;
    /**
     * Passed to every allocation so the new target is allocated with or without SMS parameters.
     */
    private boolean m_useSMSParameters = false;
    /**
     * When true, an existing target opens the existing-target dialog until the user picks
     * apply-to-all.
     */
    private boolean m_promptExisting = false;

    /**
     * Working option set for the node being processed; the skip, delete-reallocate, replace,
     * append, force and padding choices are all read from here, not from operationProperties.
     */
    private Properties m_currentProperties = new Properties();
    /**
     * Null until the VSAM volume dialog returns OK; after that the chosen volume is passed to
     * every later allocation in this run.
     */
    private String m_volume = null;

    /**
     * Written before the existing-target prompt so the dialog, built inside the UI runnable, can
     * show the target that already exists.
     */
    private IHostResourceEx m_toHostResource = null;	//TEMP holds the recently retrieved host resource by copyResource() method

    public CrossLPARCopyStrategy()
    {
        super();
    }

    public CrossLPARCopyStrategy(List<ActionResourceNode> resources, IHostURI targetHostURI, ActionType actionType, HashMap<IHostResourceURI, ActionResourceNode> fromMap)
    {
        super(resources, targetHostURI, actionType, fromMap);
    }

	public void initialize(List<ActionResourceNode> resources, IHostURI targetHostURI, ActionType actionType,
    		HashMap<IHostResourceURI, ActionResourceNode> fromMap, Properties properties)
    {
        super.initialize(resources, targetHostURI, actionType, fromMap, properties);
        // Required after the superclass setup so the SMS and prompt flags match the new
        // properties.
        update(properties);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.AbstractMoveCopyStrategy#update(java.util.Properties)
     */
    @Override
	public void update(Properties properties)
    {
        operationProperties = properties;
        // The properties must hold Boolean values for both keys; a missing key makes the unboxing
        // throw NullPointerException.
        m_useSMSParameters = ((Boolean) operationProperties.get("CopyUseSMSParametersSelected")).booleanValue();
        m_promptExisting = ((Boolean) operationProperties.get("CopyPromptMeSelected")).booleanValue();
    }

    @Override
	public void copyResources(IProgressMonitor monitor)
    {
        IStatus completionStatus = null;

        try
        {
            // The target host is looked up once per run, while the source host is looked up again
            // for each node.
            targetHost = HostManagerEx.getInstance().getHost(m_targetHostURI);
            Iterator<ActionResourceNode> resourceIter = resourcesToCopy.iterator();
            // Cancellation is checked before each node, so a cancel raised inside copyResource
            // stops the loop before the next resource.
            while (!monitor.isCanceled() && resourceIter.hasNext())
            {
                ActionResourceNode actionResourceNode = resourceIter.next();

                copyResource(monitor, actionResourceNode);
                // While paused, the thread polls every 100 ms; it stops waiting on resume, on
                // cancel, or when no resource is left.
                while (m_paused && !monitor.isCanceled() && resourceIter.hasNext())
                {
                    Thread.sleep(100);
                }
            }

            if (monitor.isCanceled())
            {
            	// Every node not yet processed is marked skipped with INFO, and the run as a whole
            	// then reports CANCEL.
            	CopyStatus status = new CopyStatus(IStatus.INFO, "com.elnetec.frameworks.hostservices.hostexplorer", HostExplorerMessages.move_copy_results_skipped_canceled);
            	updateUnprocessedResources(status);
                completionStatus = new CopyStatus(IStatus.CANCEL, "com.elnetec.frameworks.hostservices.hostexplorer", HostExplorerMessages.canceled);
            }
            else
            {
                completionStatus = getCompletionStatus();
            }
        }
        catch (HostServicesException e)
        {
            completionStatus = getStatusForException(e);
            Console.getInstance().showException(logger, e);
        }
        catch (Exception e)
        {
            completionStatus = getStatusForException(e);
            Console.getInstance().showException(logger, e);
        }
        finally
        {
            // Listeners get the completion status whether the loop finished, was canceled or
            // failed with an exception.
            copyComplete(completionStatus);
        }
    }

    private void copyResource(IProgressMonitor monitor, ActionResourceNode node)
    {
    	// The options are refilled from operationProperties unless apply-to-all is set with
    	// prompting on. In that case the dialog's answers stay in force for the rest of the run.
    	if (!m_applyToAll || !m_promptExisting)
    	{
			m_currentProperties.putAll(operationProperties);
    	}
    	
        try
        {				
            // Each node carries its own host URI, so one run can draw from several source hosts.
            sourceHost = HostManagerEx.getInstance().getHost(HostURI.createInstance(node.getHostURI()));
            // If either host is disconnected, the whole run is canceled and the remaining nodes
            // are later marked skipped.
            if (sourceHost.isConnected() && targetHost.isConnected())
            {
                IHostResourceEx sourceHostResource = getHostResource(node, true, true);
                List<IHostResourceURI> fromResources = new ArrayList<IHostResourceURI>();
                // For a PDS, each member's URI becomes a separate source; any other type is
                // treated as a single sequential source.
                if("PDS".equals(sourceHostResource.getType()))
                {
                    List<IHostResourceEx> childResources = sourceHostResource.getChildResources();
                    Iterator<IHostResourceEx> cit = childResources.iterator();
                    while(cit.hasNext())
                    {
                        IHostResourceEx child = cit.next();
                        fromResources.add(child.getHostResourceURI());	//TODO may be needed to call reportOperation for each resource.
                    }
                }
                else	//Sequential dataset
                {
                    fromResources.add(sourceHostResource.getHostResourceURI());
                }
                monitor.subTask(getTaskNameForResource(node.getNewName()));
                node.setBusy(true);

                String sourceProviderName = sourceHostResource.getProviderName();
                // Builds the target token from the node's new name on the target host, using the
                // source's provider so both sides are handled by the same provider.
                IHostResourceToken targetHostResourceToken = CopyUtilities.createHostResourceToken("file:///", node.getNewName(),
                        m_targetHostURI, sourceProviderName);

                boolean doCopy = true;
                // A null result means the target does not exist yet, so it is allocated to match
                // the source.
                m_toHostResource = HostResourceManagerEx.getInstance().getHostResource(targetHostResourceToken, true);
                if (m_toHostResource == null)
                {
                    allocateDataset(sourceHostResource, targetHostResourceToken, m_volume);
                }
                else
                {
                    if (m_promptExisting && !m_applyToAll)
                    {
                        // A cancel in the dialog is turned into OperationCanceledException, which
                        // the catch below turns into canceling the whole run.
                        int rc = promptUserForExistingDatasetHandlingInstructions();	
                        if (rc == Window.CANCEL)
                        {
                            throw new OperationCanceledException();	
                        }
                    }

                	// Read after any prompt, so the skip choice the user made there decides
                	// whether this resource is skipped.
                	boolean skipExisting = (Boolean)m_currentProperties.get("CopyDoNotCopySelected");
                	// A skipped node gets an INFO status and is not copied, but the
                	// delete-reallocate check below still runs on its own.
                	if (skipExisting)
                    {
                        node.setStatus(new CopyStatus(IStatus.INFO, "com.elnetec.frameworks.hostservices.hostexplorer", HostExplorerMessages.move_copy_results_skipped));
                        doCopy = false;
                    }

                    boolean deleteAndReallocateExisting = (Boolean)m_currentProperties.get("CopyDeleteAllocateSelected");
                    if (deleteAndReallocateExisting)
                    {
                        // The existing target is deleted and then allocated fresh from the
                        // source's attributes with the current volume.
                        CopyUtilities.deleteDataset(targetHostResourceToken, sourceProviderName);
                        allocateDataset(sourceHostResource, targetHostResourceToken, m_volume);
                    }
                }

                if (doCopy)
                {
                    // The target is fetched again after any allocation or reallocation, and its
                    // properties are refreshed, so the copy sees the current dataset attributes.
                    IHostResourceEx targetHostResource = HostResourceManagerEx.getInstance().getHostResource(targetHostResourceToken, false);
                    targetHostResource.retrieveProperties(true);

                    Properties options = new Properties();

                    /* replace */
                    if("PDS".equals(sourceHostResource.getType()))
                    {
                        options.put("CopyReplaceSelected", m_currentProperties
                                .get("CopyReplaceMembersSelected"));
                    }
                    else
                    {
                        options.put("CopyReplaceSelected", m_currentProperties
                                .get("CopyReplaceSelected"));
                    }

                    /* append */
                    options.put("CopyAppendSelected", m_currentProperties.get("CopyAppendSelected"));

                    /* force */
                    options.put("CopyForceSelected", m_currentProperties.get("CopyForceSelected"));

                    /* padding character */
                    options.put("CopyPaddingCharacter",
                            m_currentProperties.get("CopyPaddingCharacter"));

                    // Compares host names as strings. For example, a source and target that both
                    // resolve to the same host name string get FORCE_XCOPY set to TRUE.
                    if (sourceHost.getHostURI().getHostNameURIAsString().equals(m_targetHostURI.getHostNameURIAsString()))
                    {
                        options.put("FORCE_XCOPY", Boolean.TRUE);
                    }

                    moveCopyResource(node, sourceHostResource, sourceHostResource.getProperties(), fromResources, targetHostResource,
                            targetHostResource.getProperties(), options);
                }
            }
            else
            {
                // Disconnection cancels the monitor rather than failing this node, so the loop in
                // copyResources stops.
                monitor.setCanceled(true);
            }
        }
        catch (HostServicesException e)
        {
            // Errors are recorded on the node and shown on the console, and the loop goes on to
            // the next resource.
            node.setStatus(getStatusForException(e));
            Console.getInstance().showException(logger, e);
        }
        catch (URISyntaxException e)
        {
            node.setStatus(getStatusForException(e));
            Console.getInstance().showException(logger, e);
        }
        catch (OperationCanceledException e)
        {
            // A cancel from either dialog cancels the monitor, ending the run after this node.
            m_monitor.setCanceled(true);
        }
        catch (Exception e)
        {
            node.setStatus(getStatusForException(e));
            Console.getInstance().showException(logger, e);
        }
        finally
        {
            if (monitor != null)
            {
                // Progress advances one unit per node whatever the outcome, including skip, error
                // or cancel.
                monitor.worked(1);
            }
            node.setBusy(false);
            // Clearing busy and notifying listeners here means a node's final status is published
            // even after an exception.
            fireNodeChange(node);
        }
    }

    /**
     * Allocates the target like the source. In interactive mode, when the allocation fails with
     * return code 883 and reason 00000020, it asks the user for a volume and retries once with the
     * chosen volume.
     */
    protected void allocateDataset(IHostResourceEx sourceHostResource, IHostResourceToken targetHostResourceToken, String volume) throws HostServicesException
    {
        try
        {
            CopyUtilities.allocateDataset(sourceHostResource, targetHostResourceToken, m_useSMSParameters, volume);
        }
        catch (HostServicesException e)
        {
            // a VSAM allocation that needs a volume: ask the user for one and retry
            if (!m_runInBackground && 
            		e.getReturnCode() == 883 &&
                    e.getReason().equals("00000020"))
            {
                int rc = askVSAMVolumeQuestion();
                if (rc == Window.CANCEL)
                {
                    throw new OperationCanceledException();
                }
                else
                {
                    // The retry uses m_volume, which the dialog just set; a second failure
                    // propagates to the caller.
                    CopyUtilities.allocateDataset(sourceHostResource, targetHostResourceToken, m_useSMSParameters, m_volume);
                }
            }
            else
            {
                // Any other failure, and any failure in background mode, is rethrown unchanged.
                throw e;
            }
        }
    }

    @Override
	protected List<IHostResourceToken> getResourcesToDelete(IHostResourceEx sourceHostResource, List<IHostServicesResponse> responses)
    {
        List<IHostResourceToken> resourcesToDelete = new ArrayList<IHostResourceToken>(0);
        // For a PDS, only the source dataset's own token is returned; for other types the
        // superclass picks the resources from the responses.
        if("PDS".equalsIgnoreCase(sourceHostResource.getType()))
        {
            resourcesToDelete.add(sourceHostResource.getHostResourceToken());
        }
        else
        {
            resourcesToDelete.addAll(super.getResourcesToDelete(sourceHostResource,
                    responses));
        }
        return resourcesToDelete;
    }

    @Override
	public String getCompletionEventDescription()
    {
        // Move actions get the move label; every other action type gets the copy label.
        String actionTypeText = HostExplorerMessages.copy_camelcase;
        if (operationType == ActionType.MOVE_ACTION)
        {
            actionTypeText = HostExplorerMessages.move_camelcase;
        }
        return HostExplorerMessages.bind(HostExplorerMessages.host_target_move_copy_dialog_copy_in_progress_title, actionTypeText);
    }

    @Override
	public Properties createEventProperties() throws URISyntaxException
    {		
        // Builds the properties for the event: one entry per node, a copy-or-move flag, and the
        // target host's URI and display name. It reads targetHost, which copyResources assigns
        // when it starts.
        Properties requestProperties = new Properties();

        /* get properties for resources to copy */
        List<Properties> historyEntries = new ArrayList<Properties>();

        /* iterate over resources to copy */
        Iterator<ActionResourceNode> ri = resourcesToCopy.iterator();
        while (ri.hasNext())
        {
            ActionResourceNode node = ri.next();
            Properties historyEntry = createActionResourceNodeProperties(node);
            historyEntries.add(historyEntry);
        }
        requestProperties.put("CopySourceTargetEntries", historyEntries);

        /* process the transfer type fields */
        if ((operationType == ActionType.COPY_ACTION) || (operationType == ActionType.COPY_TO_HOST_ACTION))
        {
            // COPY_ACTION and COPY_TO_HOST_ACTION set the copy flag; any other action type sets
            // the move flag.
            requestProperties.put("CopyTypeXCopy", Boolean.TRUE);
        }
        else
        {
            requestProperties.put("CopyTypeXMove", Boolean.TRUE);
        }

        /* process the target host properties */
        Properties targetHostProperties = new Properties();
        targetHostProperties.put("CopyTargetHostURI", m_targetHostURI.getHostNameURIAsString());
        targetHostProperties.put("CopyTargetHostDisplayName", targetHost.getHostDisplayName());

        requestProperties.put("CopyTargetHostProperties", targetHostProperties);
        // operationProperties are merged last, so any of their keys overwrite entries of the same
        // name set above.
        requestProperties.putAll(operationProperties);

        return requestProperties;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.AbstractMoveCopyStrategy#createCompletionEventDescription(com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.AbstractMoveCopyStrategy.RequestStatistics)
     */
    @Override
	public String createCompletionEventDescription(RequestStatistics statistics)
    {
        // The order matters to the message pattern. For example, 5 successes, 1 failure and 2
        // skips bind as the description followed by "5", "1" and "2".
        String[] args = { getCompletionEventDescription(), Integer.toString(statistics.getSuccesses()), Integer.toString(statistics.getFailures()),
                Integer.toString(statistics.getSkips()) };
        return HostExplorerMessages.bind(HostExplorerMessages.move_copy_event_description, args);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.IMoveCopyStrategy#getStrategyId()
     */
    @Override
	public String getStrategyId()
    {
        return STRATEGY_ID;
    }

    private int promptUserForExistingDatasetHandlingInstructions()
    {
        // A one-element array carries the dialog's return code out of the anonymous Runnable,
        // since syncExec returns nothing.
        final int[] response = new int[] { -1 };
        Display.getDefault().syncExec(new Runnable()
        {
            @Override
			public void run()
            {
                ActionExistingTargetDialog dlg = new ActionExistingTargetDialog(operationType, m_toHostResource);
                // The operation properties must hold a Boolean under this key, or the unboxing
                // throws.
                boolean readOnlyPadding = (Boolean) operationProperties.get("CopyReadOnlyPadding");
                dlg.setReadOnlyPadding(readOnlyPadding);

                int rc = dlg.open();

                // Only OK stores the answers; the dialog's properties overwrite the current
                // options, which are read right after the prompt returns.
                if (rc == Window.OK)
                {
                    m_applyToAll = dlg.isApplyToAll();
                    m_currentProperties.putAll(dlg.getProperties());
                }

                response[0] = rc;
            }
        });
        return response[0];
    }

    private int askVSAMVolumeQuestion()
    {
        final int[] response = new int[] { -1 };
        // syncExec blocks the copy thread until the user closes the volume dialog on the UI
        // thread.
        Display.getDefault().syncExec(new Runnable()
        {
            @Override
			public void run()
            {
                SpecifyVolumeDialog dlg = new SpecifyVolumeDialog(targetHost);

                int rc = dlg.open();

                if (rc == Window.OK)
                {
                    // Kept in the field, so later allocations in the same run reuse this volume
                    // without asking again.
                    m_volume = dlg.getVolume();
                }

                response[0] = rc;
            }
        });
        return response[0];
    }
}
