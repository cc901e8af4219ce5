/*
 * Compresses the partitioned datasets selected in the host explorer tree, running one background
 * job for each selected node. execute groups the selected nodes by host URI, connects once to each
 * host to get an access token, and schedules a job for each node of that host. The jobs of one
 * host share that host's node list: each job removes its node under a lock in its finally block,
 * and the job that empties the list disconnects the session using the shared token. Results and
 * errors go to the console, and an enqueue conflict is shown in a dialog on the UI thread.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.messaging.MessageArgs;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesHashMap;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwner;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwnerList;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.DisplayEnqueueMessageBox;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.progress.IProgressConstants;

/**
 * Handler to compression functionality for files and libraries
 *
 */
public class HostExplorerCompressResourceHandler extends AbstractHandler {
	
	/**
	 * Logger passed to the console and message dialogs so that messages and errors are recorded
	 * against this class.
	 */
	final private static HostServicesLogger logger = 
			new HostServicesLogger(HostExplorerCompressResourceHandler.class);
	/**
	 * Public identifier of the compress command that this handler serves.
	 */
	public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.compressCommand"; //$NON-NLS-1$
	/**
	 * Separator placed between the owner kind label and the owner name when the enqueue message
	 * argument is built.
	 */
	private static final String SPACE = " ";
	
	/**
	 * The unchecked warnings come from treating the raw selection list as a list of resource
	 * nodes.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		// The shell is captured here on the UI thread because the background jobs later use its
		// display to open the enqueue dialog.
		final Shell shell = HandlerUtil.getActiveWorkbenchWindowChecked(event).getShell();
		// A null selection skips all work, and the method then returns null.
		final IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getCurrentSelection(event);
		
		if (selection != null) {
			final Map<IHostEx, List<HostServiceHostResourceNode>> compressMap = new HashMap<IHostEx, List<HostServiceHostResourceNode>>();

			// Create list to iterate over and remove elements from...
			final ArrayList<HostServiceHostResourceNode> selectedList = new ArrayList<HostServiceHostResourceNode>(selection.toList());
			
			// Each pass takes the host of the first remaining node, collects every node with an
			// equal host URI, maps them under that host and removes them. For example, the
			// selection A1, B1, A2 on hosts A and B gives A -> [A1, A2] on the first pass and B ->
			// [B1] on the second.
			while (selectedList.size() > 0) {
				// Capture selection list items
				final List<HostServiceHostResourceNode> newList = new ArrayList<HostServiceHostResourceNode>();
				
				// Put the first host in the list of hosts to fetch for.
				final HostServiceHostResourceNode firstNode = selectedList.get(0);
				// Nodes are matched by host URI, not by object identity, so nodes that hold
				// different host objects for the same URI fall into one group keyed by the first
				// node's host.
				final IHostEx compressHost = firstNode.getHost();
			
				for (final HostServiceHostResourceNode resourceNode : (List<HostServiceHostResourceNode>)selectedList) {
					if( resourceNode.getHost().getHostURI().equals(compressHost.getHostURI()) )
					{
						newList.add(resourceNode);
					}
				}
	
				compressMap.put(compressHost, newList);
	
				// Remove the list of hosts so that we only create one session
				// per host
				selectedList.removeAll(newList);
			}
			
			final Set<IHostEx> hostSet = compressMap.keySet();

			// The loop runs over an array copy of the key set.
			for (final Object compressHost : hostSet.toArray()) {
				final IHostEx host = (IHostEx)compressHost;

				// The event is sent before connecting, so it is sent even when the connection then
				// fails.
				ZAdviserEventBuilder.getDefault(TopazEventType.HOSTEXP_COMPRESS)
					.setLparAndUserFromHost(host)
					.send();

				final IHostURI hostURI = host.getHostURI();
				
				try {
					// One connection is made per host. Every job of this host captures the token,
					// and the session is released by whichever job removes the last node. If
					// connecting throws, no job is scheduled for this host and the outer catch
					// reports the failure.
					final String accessToken = host.connectEx(null);
			
					final List<HostServiceHostResourceNode> compressList = compressMap.get(host);

					// get list of selected resources in a host and iterate
					final List<HostServiceHostResourceNode> scheduleList;
					// Jobs scheduled in the loop below may already be removing entries from
					// compressList, so the loop walks over a copy taken under the same lock that
					// the jobs use.
					synchronized (compressList) {
						scheduleList = new ArrayList<HostServiceHostResourceNode>(compressList);
					}
					for (final HostServiceHostResourceNode resourceNode : scheduleList) {
						final IHostResourceEx resource = resourceNode.getHostResource();
						final String monitorText = HostExplorerMessages.bind(HostExplorerMessages.compress_progress_dialog_msg,
								resource.getName());
						// Each node gets its own job, so the compressions for one host run as
						// separate jobs that share one session.
						final Job job = new Job(HostExplorerMessages.compress_results_dialog_title) {
							public IStatus run(IProgressMonitor monitor) {
								// The status stays null unless it is set below, and a null status
								// is returned as OK.
								IStatus m_compressStatus = null;
								String displayName = null;
								String message;
								try {
									monitor.beginTask(monitorText, IProgressMonitor.UNKNOWN);
									// The compressing flag is shown in the view through update,
									// and the finally block always resets it.
									resourceNode.setIsCompressing(true);
									resourceNode.update();
									IHostServicesResponse response = null;
									// Only partitioned datasets are compressed. For any other
									// resource the response stays null, no message is set and the
									// job ends with an OK status.
									if( (resource instanceof IPartitionedDatasetEx) )
									{
										IPartitionedDatasetEx pds = (IPartitionedDatasetEx)resource;
										response = pds.compress(null, accessToken);
									}
									if (response != null) {
										message = response.getMessage();
										// An error response becomes an ERROR status. Any other
										// response becomes an OK status and its message is also
										// written to the console.
										if (response.getType() == IHostServicesResponse.TYPE_ERROR) {
											m_compressStatus = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", IStatus.ERROR, message,
													null);
										} else {
											m_compressStatus = new Status(IStatus.OK, "com.elnetec.frameworks.hostservices.hostexplorer", IStatus.OK, message, null);
											Console.getInstance().showMessage(logger, message);
										}
									}
								} catch (final HostServicesException e) {
									//If the exception indicates out of memory error
									//then the exception message is used as it is.
									if (e.getMessage().contains("out of memory")){
										message = e.getMessage();
									}else {
										
										// The resource and node are checked for migration against
										// this exception before the localized message is built.
										HostExplorerUtilities.checkMigratedAndUpdateAsNecessary(resource, resourceNode, e);
										final String[] nameArgs = new String[] { resource.getName() };

										// The message is looked up by return code and reason, with
										// the resource name as its argument.
										message = HostServicesMessages.getInstance().getLocalizedMessage(
												e.getReturnCode(), e.getReason(), nameArgs);
									}
									
									// ERROR is the default for every exception. It is replaced by
									// OK below only after the enqueue dialog has been shown.
									m_compressStatus = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", IStatus.ERROR, message,
											null);

									final Object data = e.getData();

									// Enqueue owners are read only when the exception data is a
									// HostServicesHashMap that holds a non-empty list under the
									// enqownerlist key.
									if (data instanceof HostServicesHashMap) {
										final HostServicesHashMap hsMap = (HostServicesHashMap)data;
										final HostServicesEnqOwnerList jaxbEnqOwners = (HostServicesEnqOwnerList)hsMap.getObject("enqownerlist"); //$NON-NLS-1$
										if ((jaxbEnqOwners != null) && (jaxbEnqOwners.getHostServicesEnqOwner().size() > 0)) {

											// Only a single owner rebuilds the message. With
											// several owners, the message built above is shown in
											// the dialog together with the owner list.
											if (jaxbEnqOwners.getHostServicesEnqOwner().size() == 1) {

												final int returnCode = e.getReturnCode();
												String reasonCode = e.getReason();

												// The message is rebuilt only for return code 540
												// with reason 00000000.
												if ((returnCode == 540) && "00000000".equals(reasonCode)) { 
													final MessageArgs messageArgs = new MessageArgs();

													messageArgs.add(resource.getName());

													final List<HostServicesEnqOwner> hsEnqOwnerList = jaxbEnqOwners.getHostServicesEnqOwner();
													final HostServicesEnqOwner enqOwner = hsEnqOwnerList.get(0);

													final String userId = enqOwner.getUserID();
													final String jobName = enqOwner.getJobName();
													// The owner is labelled as a user unless the branch
													// below finds a job.
													String jobType = HostExplorerMessages.user;

													String enqueue = "";

													// A non-blank user id names the owner directly and
													// keeps the user label.
													if ((userId != null) && !"".equals(userId.trim()))
														enqueue = userId;
													else {
														String hciJobName = null;

														try {
															// The name of this host's job is looked up so that
															// an owning job can be told apart from other jobs.
															// If the lookup fails, the placeholder text is
															// compared instead.
															hciJobName = HostManagerEx.getInstance().getZOSHost(hostURI).getJobName();
														} catch (final HostServicesException e2) {
															hciJobName = "<UNKNOWN>";
														}

														// A blank job name leaves enqueue empty. The job
														// label is still chosen, but it is dropped below
														// because enqueue is empty.
														if ((jobName != null) && !"".equals(jobName.trim()))
															enqueue = jobName;

														if (enqueue.equals(hciJobName))
															jobType = HostExplorerMessages.workbenchjob;
														else
															jobType = HostExplorerMessages.job;
													}

													// For example, a job name that equals the host's job
													// name becomes the workbench-job label, a space, and
													// that job name.
													if ((jobType != null) && !jobType.isEmpty() && !enqueue.isEmpty())
														enqueue = jobType + SPACE + enqueue;

													// With an owner name, the arguments become resource
													// name, owner and system ID. Without one, the reason
													// gains a suffix, so 00000000 becomes 00000000_1 and
													// a message taking only the resource name is looked
													// up.
													if (!enqueue.isEmpty()) {
														messageArgs.add(enqueue);
														messageArgs.add(enqOwner.getSystemID());
													} else
														reasonCode = reasonCode + "_1"; 

													message = HostServicesMessages.getInstance().getLocalizedMessage(e.getReturnCode(),
															reasonCode,
															messageArgs.toArray());
												}
											}
											final Display display = shell.getDisplay();
											// syncExec blocks this job thread until the dialog has
											// run on the UI thread.
											display.syncExec(new DisplayEnqueueMessageBox(shell, message, jaxbEnqOwners,
													HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON));

											// After the dialog has shown the conflict, the job
											// ends with OK so that it is not reported as failed a
											// second time.
											m_compressStatus = new Status(IStatus.OK, "com.elnetec.frameworks.hostservices.hostexplorer", IStatus.OK,
													HostExplorerMessages.label_ok, null);
										}
									}
									// The message is written to the console as an error for every
									// exception, including the enqueue case.
									Console.getInstance().showError(logger, message);
								} finally {
									// The finally block runs on success and on failure, so the
									// flag is cleared and the node leaves the shared list either
									// way.
									resourceNode.setIsCompressing(false);
									resourceNode.update();
									//Remove the node from the list
									final boolean lastNode;
									synchronized (compressList) {
										compressList.remove(resourceNode);
										// The emptiness check sits inside the same lock as the
										// removal, so the job whose removal empties the list is
										// the one that sees true.
										lastNode = compressList.size() == 0;
									}
									
									//If this is the last node then close the session.
									if( lastNode )
									{
										try {
											// The host is fetched again from the manager by URI,
											// and the token obtained at connect time is released.
											final IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
											host.disconnect(accessToken);
										} catch (final HostServicesException e) {
											// The display name is preferred for the error dialog.
											// If fetching the host fails again, the raw URI string
											// is used instead.
											try {
												displayName = HostManagerEx.getInstance().getHost(hostURI).getHostDisplayName();
												final String[] messageArguments = { displayName };
												MessageDialogs.getInstance().showException(logger, "hostservices_compress_hostclose_exception", 
														messageArguments, e,
														HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
											} catch (HostServicesException e1) {
												final String[] messageArguments = { hostURI.getHostNameURIAsString() };
												MessageDialogs.getInstance().showException(logger, "hostservices_compress_hostclose_exception", 
														messageArguments, e,
														HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
											}
										}
									}
								}
								// A null status is mapped to Status.OK_STATUS, for example for a
								// resource that is not a partitioned dataset.
								return (m_compressStatus != null) ? m_compressStatus : Status.OK_STATUS;
							}
						};
						// The compress image is attached as the job's icon for progress reporting.
						job.setProperty(IProgressConstants.ICON_PROPERTY, HostExplorerImages.getInstance().getImageDescriptor("IMGDESC_COMPRESS_DATASET")); //$NON-NLS-1$
						// The job is marked as a non-user job and given long-running priority, so
						// it runs in the background behind shorter jobs.
						job.setUser(false);
						job.setPriority(Job.LONG);
						job.schedule();
					}
				} catch (final HostServicesException e) {
					String[] hostArgs = new String[1];
					try {
						// When opening the host fails, it is named by its display name if possible
						// and otherwise by its URI string.
						hostArgs[0] = HostManagerEx.getInstance().getHost(hostURI).getHostDisplayName();
					} catch (HostServicesException e1) {
						hostArgs[0] = hostURI.getHostNameURIAsString();
					}
					MessageDialogs.getInstance().showException(logger, "hostservices_compress_hostopen_exception", //$NON-NLS-1$
							hostArgs, e,
							HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
				}
			}
		}

		return null;
	}
}
