/*
 * Refreshes an open JES spool editor from the host in two background steps: a workspace job
 * fetches more spool lines and writes them to the editor's backing file, and a UI job then moves
 * the cursor to the last line. The content job schedules the UI job when it finishes. The command
 * handler stores the active editor in a static field that both jobs read, and it starts the
 * content job only when neither job is waiting or running. The job name, job ID, DSID and DD name
 * come from the editor title. A cache keyed by job name records when a job has reached the output
 * queue, so the host is not asked again for spool that can no longer change. System log editors
 * are refreshed from a window near the end of their record count instead of from the editor's line
 * count.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IDDInfo;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IDDList;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJESManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJobStatusEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.ISpoolData;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.JESManagerEx;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.JobTermInfo;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.EditorUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.views.jes.DDElement;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.io.File;
import java.util.HashMap;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.core.runtime.jobs.MultiRule;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Refresh the contents of the JES editor with the latest spool data from the JES job.
 */
public class HostExplorerRefreshJESHandler extends AbstractHandler {
	
	private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerRefreshJESHandler.class);

    /**
     * Positions of the parts of the editor title after it is split on underscores. A title with
     * exactly four parts is treated as a single DD; any other count is treated as the whole job,
     * and only the first two parts are read.
     */
    private static final int TITLEJOBNAME_INDEX = 0;
    private static final int TITLEJOBID_INDEX = 1;
    private static final int TITLEDSID_INDEX = 2;
    private static final int TITLEDDNAME_INDEX = 3;
    
    /**
     * Set by execute just before the content job is scheduled and read by both jobs. It is only
     * replaced while both jobs report no state, so a running refresh keeps working on the editor
     * it started with.
     */
    private static IEditorPart editorPart;
    /**
     * Holds the last file returned by appendSpoolData. It is not cleared between refreshes, so
     * refreshSpoolDataFile works on the file from the most recent refresh that received spool
     * data.
     */
    private static File spoolDataFile;
    /**
     * Maps a job name to the job ID last seen under that name and to whether that job has reached
     * the output queue. A different job ID under the same name replaces the entry.
     */
    private static HashMap<String, JobTermInfo> jobData = new HashMap<String, JobTermInfo>();
	
    private static WorkspaceJob refreshContentJob = new WorkspaceJob(HostExplorerMessages.refresh_jes_job) {
        public IStatus runInWorkspace(final IProgressMonitor m) throws CoreException {
            final ITextEditor jesTextEditor = editorPart.getAdapter(ITextEditor.class);
            
            if (jesTextEditor != null) {
                // Determine how many (JES) lines have been returned so far and include that information even though we just started this refresh operation.
                IDocumentProvider docProvider = jesTextEditor.getDocumentProvider();
                IDocument doc = docProvider.getDocument(jesTextEditor.getEditorInput());
                int refreshStartLine = doc.getNumberOfLines();

                // Refresh the editor with more JES data (appends to end of what's already in the editor).
                refreshEditorJES(jesTextEditor, refreshStartLine);
            }
            return Status.OK_STATUS;
        }
    };
    
    /**
     * The sole purpose of this Job is to move the cursor to the last line in the JES editor AFTER the refreshContentJob is complete.
     */
    private static UIJob updateCursorPositionJob = new UIJob(HostExplorerMessages.refresh_jes_job) {
		// Runs on the UI thread because it moves the editor selection. It is scheduled only when
		// refreshContentJob is done.
		@Override
		public IStatus runInUIThread(IProgressMonitor m) {
			final AbstractTextEditor jesTextEditor = editorPart.getAdapter(AbstractTextEditor.class);
            if (jesTextEditor != null) {
                IDocumentProvider docProvider = jesTextEditor.getDocumentProvider();
    			IDocument doc = docProvider.getDocument(jesTextEditor.getEditorInput());
                
                try {
                	// selecting and revealing a line moves the cursor to that position in the active editor
    				int lineCount = doc.getNumberOfLines();
					// getLineOffset is zero-based, so lineCount - 1 is the last line. With 120
					// lines, the cursor goes to the start of line index 119 with an empty
					// selection. An empty document still reports one line, so the index is 0.
					int offset = doc.getLineOffset(lineCount - 1);
					jesTextEditor.selectAndReveal(offset, 0);
				} catch (BadLocationException e) {
					// A bad offset is only logged, and the job still reports OK.
					logger.error(e.getMessage(), e);
				}
            }
    		return Status.OK_STATUS;
    	}
    };
    
    static {
        // Both jobs are user jobs at interactive priority, so their progress is shown to the user
        // and they run ahead of lower-priority background work.
        refreshContentJob.setUser(true);
        refreshContentJob.setPriority(Job.INTERACTIVE);    	
        updateCursorPositionJob.setUser(true);
        updateCursorPositionJob.setPriority(Job.INTERACTIVE);
        // The cursor moves only after the new lines are in.
        refreshContentJob.addJobChangeListener(new JobChangeAdapter() {
            // done is called whether the content job succeeded, failed or was cancelled, so the
            // cursor move is scheduled in every case.
            public void done(IJobChangeEvent event) {
                updateCursorPositionJob.schedule();
            }
        });
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    public Object execute(ExecutionEvent event) throws ExecutionException {
    	
    	// A second command is ignored while either job is waiting or running, so a refresh cannot
    	// overlap another refresh or a pending cursor move.
    	if (refreshContentJob.getState() == Job.NONE && updateCursorPositionJob.getState() == Job.NONE) {
            editorPart = HandlerUtil.getActiveEditor(event);

            // Prevent the user from performing another save operation until this refresh job is complete.
            IEditorInput editorInput = editorPart.getEditorInput();
            // The combined rule makes other workspace jobs that change the charset of this file,
            // modify it or refresh it wait until the content job finishes. The rule is only set
            // for file editor inputs, and for any other input the job keeps whatever rule it had
            // before.
            if (editorInput instanceof IFileEditorInput) {
                IFile editorFile = ((IFileEditorInput)editorInput).getAdapter(IFile.class);
                if (editorFile != null) {
                    IWorkspace workspace = ResourcesPlugin.getWorkspace();
                    IResourceRuleFactory ruleFactory = workspace.getRuleFactory();
                    ISchedulingRule charsetRule = ruleFactory.charsetRule(editorFile);
                    ISchedulingRule modifyRule = ruleFactory.modifyRule(editorFile);
                    ISchedulingRule refreshRule = ruleFactory.refreshRule(editorFile);
                    ISchedulingRule multiRule = MultiRule.combine(new ISchedulingRule[] {charsetRule, modifyRule, refreshRule});
                    refreshContentJob.setRule(multiRule);
                }
            }

            // The cursor job follows when the content job is done, so the UI thread does not wait
            // for the host.
            refreshContentJob.schedule();
        }

        return null;
    }

    /**
     * Decides the start line and the number of lines to request, calls refreshJESfile, and then
     * refreshes the written file in the workspace. Failures are shown in a dialog or written to
     * the log and are not passed on to the job.
     */
    private static void refreshEditorJES(IEditorPart editorPart, int refreshStartLine) {
        try {
            IJESManagerEx jesServices = JESManagerEx.getInstance();
        	IHostEx host = HostExplorerUtilities.getHostFromEditor(editorPart);
        	if (host != null && host.isConnected()) {
        		boolean refresh = true;
        		
        		// For an ordinary JES editor, linesToReturn stays 0 and the start line stays at
        		// the editor's line count.
        		boolean isSystemLog = isSystemLog(editorPart.getEditorInput());
        		int refreshFromLine = refreshStartLine;
        		
        		int linesToReturn = 0;
        		
        		if( isSystemLog ) {
        			DDElement ddElement = getDdElement(editorPart.getEditorInput());
        			linesToReturn = ddElement.getNumberLinesToReturn();
        			// The record count stored on the DD element is compared with the count the
        			// host reports now. If the two are equal, nothing new has been written, so the
        			// host request and the file refresh are both skipped.
        			int oldRecordCount = Integer.valueOf(ddElement.getRecordCount());
        			int currRecordCount = getSystemLogRecordCount( jesServices, host, ddElement );
        			// The request covers the last linesToReturn records. With 5000 records and
        			// 1000 lines to return, it starts at record 4000. With 800 records, the
        			// editor's line count is kept as the start line.
        			if( currRecordCount > linesToReturn ) {
        				refreshFromLine = (currRecordCount - linesToReturn);
        			} 
        			if( oldRecordCount != currRecordCount ) {
        				ddElement.setRecordCount(currRecordCount);
        			} else {
        				refresh = false;
        			}
        			        			
        		}
        		
        		if( refresh ) {
        			String titleBar = editorPart.getTitle();
        			// The split title supplies the job name, job ID, DSID and DD name, in the
        			// order given by the index constants.
        			String[] titleInfo = titleBar.split("_");
        			refreshJESfile(host, jesServices, refreshFromLine, linesToReturn, titleInfo, isSystemLog );
        			// This runs after the spool is appended, so the workspace picks up the new
        			// file contents.
        			refreshSpoolDataFile();
        		}
        	}
        	else {
        		// A missing or disconnected host is only logged, and no dialog is shown.
        		logger.error("Failed to refresh the JES editor.");
        	}
        } catch (HostServicesException e) {
            // A HostServicesException from the JES manager or from the host lookup is reported in
            // a dialog as JES services being unavailable.
            MessageDialogs.getInstance().showError(logger, "hostservices_message_submit_nojes_services", 
                    null, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
        } catch (CoreException | DdElementNotFoundException e) {
        	// A CoreException from the file refresh, or a system log editor without its DD
        	// element, is only logged.
        	logger.error("Failed to refresh the JES editor.", e);
		}

    }

    /**
     * Requests spool for the job named in the title, unless the cache shows the job has already
     * terminated. It appends the returned data to the spool file and shows a status dialog when
     * the host's reason code is not the success code.
     */
    private static void refreshJESfile(IHostEx host, IJESManagerEx jesServices, int refreshStartLine, int numberLinesToReturn, String[] strArray, boolean isSystemLog )
    {
        final String HOST_TYPE_ZOS = "zos";

        // Only hosts of type zos are handled. A null host also gets the unsupported-service
        // dialog.
        if (null == host || !HOST_TYPE_ZOS.equalsIgnoreCase(host.getType()))
        {
            MessageDialogs.getInstance().showError(logger, "hostservices_host_message_unsupported_service", 
                                null, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
        }
        else {
            try {
                IStatus status = null;
                final String jobName = strArray[TITLEJOBNAME_INDEX];
                final String jobID = strArray[TITLEJOBID_INDEX];
                String intDDName;
                String intDSID;

                if (strArray.length == 4) {
                    intDDName = strArray[TITLEDDNAME_INDEX];
                    intDSID = strArray[TITLEDSID_INDEX];
                } else {
                    intDDName = null;
                    intDSID = null;
                    refreshStartLine = 0;
                }

                /*
                 * Check to see whether the job has completed before requesting the spool.
                 * Once a job has completed, its spool will not change, so it is not requested again.
                 */

                boolean canDoRefresh = true;
                    
                // Retrieve the cached information for the job corresponding to the job being refreshed
                JobTermInfo jobTerm = jobData.get(jobName);
                    
                // If the job ID for this job wasn't found in the cache, or the job IDs don't match, we'll have 
                // to do a new lookup to discover the job's status and then cache it again.
                if (jobTerm == null || !jobTerm.jobID.equals(jobID)) {
                    
                    // A job not yet cached, or cached under a different job ID, gets a fresh entry
                    // marked as not terminated. Its status is not queried on this pass, and its
                    // spool is requested.
                    jobTerm = new JobTermInfo();
                        
                    jobTerm.jobID = jobID;
                    jobTerm.isTerminated = false;
                }
                // If the job has been identified as terminated, do nothing, avoid additional work.
                else if (jobTerm.isTerminated) {
                    // A job already known to be terminated gets no spool request, so hsResponse
                    // stays null and neither the file nor the status dialog is touched.
                    canDoRefresh = false;
                }
                // The job is still active, check if it has finished
                else {
                    // When the job is found on the output queue, it is marked terminated, but this
                    // pass still fetches its spool once more. Later passes skip the request.
                    IJobStatusEx jobStat = jesServices.getJobStatus(host, jobName, jobID);
                    if (jobStat.getJobStatus() == IJobStatusEx.STATUS_ON_OUTPUT_QUEUE) {
                        jobTerm.isTerminated = true;
                    }
                }
                // The entry is stored on every path, so a new or replaced entry is cached for the
                // next refresh.
                jobData.put(jobName, jobTerm);
                    
                ISpoolData spoolData = null;
                IHostServicesResponse hsResponse = null;
                // numberLinesToReturn is 0 for any editor that is not a system log.
                if (canDoRefresh) {
                    hsResponse = jesServices.viewJobSpool(host, jobName, jobID, intDDName, intDSID, refreshStartLine, numberLinesToReturn);
                }
                
                if (null != hsResponse) {
                	spoolData = hsResponse.getData(ISpoolData.class);
                }
                if (null != spoolData) {
                	// appendSpoolData is passed true for a system log or a whole-job title, and
                	// false only for a single DD outside the system log.
                	if( strArray.length == 4 ) {
                		if( isSystemLog ) {
                			spoolDataFile = spoolData.appendSpoolData(true);
                		} else {
                			spoolDataFile = spoolData.appendSpoolData(false);
                		}
                	} else {
                		spoolDataFile = spoolData.appendSpoolData(true);
                	}
                }
                
                // The status dialog is only shown for a reason code other than the success code.
                // An error response gives an ERROR status; any other type gives an OK status that
                // still carries the host's message.
                if ((null != hsResponse) && !"hostservices_servercommand_successful".equals(hsResponse.getReasonCode())) {
                    String message = hsResponse.getMessage();
                    
                    if (hsResponse.getType() == IHostServicesResponse.TYPE_ERROR) {
                        status = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", IStatus.ERROR, message, null);
                    } else {
                        status = new Status(IStatus.OK, "com.elnetec.frameworks.hostservices.hostexplorer", IStatus.OK, message, null);
                    }
                }

                if (status != null) {
                    MessageDialogs.getInstance().showStatus(HostExplorerMessages.submit_results_dialog_title, status, 
                            ElnetecImages.HOSTEXPLORER_ICON);
                }
            }
            catch (HostServicesException hse) {
                MessageDialogs.getInstance().showHostServicesException(logger, hse, HostExplorerMessages.host_explorer_dialog_title, 
                        ElnetecImages.HOSTEXPLORER_ICON);
            } catch (Exception e) {
                MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
            }
        }
    }

    /**
     * Refreshes the workspace resource at the spool file's path to depth zero, so the workspace
     * sees the contents written outside it. A CoreException from the refresh goes up to
     * refreshEditorJES, where it is logged.
     */
    private static void refreshSpoolDataFile() throws CoreException {
        if (spoolDataFile != null) {
            IFile iFile = HostServicesFileRepositoryFacade.getIFile(spoolDataFile.getPath());
            if (iFile != null) {
            	iFile.refreshLocal(IResource.DEPTH_ZERO, null);
            }
        }
    }

	/**
	 * A checked exception thrown only by getDdElement and caught in refreshEditorJES, so a system
	 * log editor without its DD element ends the refresh with a log entry.
	 */
	private static class DdElementNotFoundException extends Exception {
		private static final long serialVersionUID = 5013088721715662748L;

    	private DdElementNotFoundException() {
			super("DD element was not found (either the IFile was not found, or the IFile did not have a DD element)");
		}
    }
    
    /**
     * Reads the editor file's session property as a string and parses it as a boolean. A missing
     * file, a missing property or a non-string value counts as false.
     */
    private static boolean isSystemLog(IEditorInput editorInput) {
    	boolean isSystemLog = false;
        IFile file = EditorUtilities.getFile(editorInput);
        if (file != null) {
        	Object isSystemLogProperty = EditorUtilities.getIFileSessionProperty(file, "JES-z/OS-SystemLog");
        	if (isSystemLogProperty instanceof String) {
        		isSystemLog = Boolean.parseBoolean ((String)isSystemLogProperty);
        	}
        }
    	return isSystemLog;
    }
    
    /**
     * Returns the DDElement stored as a session property on the editor's file. It throws instead
     * of returning null, so callers can use the result directly.
     */
    private static DDElement getDdElement(IEditorInput editorInput) throws DdElementNotFoundException {
		DDElement ddElement = null;
        IFile file = EditorUtilities.getFile(editorInput);
        if (file != null) {
        	Object ddElementProperty = EditorUtilities.getIFileSessionProperty(file, "JES-DDELEMENT");
        	if (ddElementProperty instanceof DDElement) {
        		ddElement = (DDElement)ddElementProperty;
        	}
        }
        if (ddElement == null) {
        	throw new DdElementNotFoundException();
        }
        return ddElement;
    }
    
    /**
     * Uses the record count of the last DD in the job's DD list. Any exception, including the one
     * from an empty list, is logged and gives 0. With 0, the caller keeps its start line and, if
     * the stored count was different, stores 0 and refreshes.
     */
    private static int getSystemLogRecordCount(IJESManagerEx jesServices, IHostEx host, DDElement sysLogDdElement) {
    	int recordCount = 0;
        // Read the record count of the last DD in the job's DD list
        try {
            IDDList ddList = jesServices.getDDList(host, sysLogDdElement.getJobName(), sysLogDdElement.getJobID());
        	IDDInfo[] ddInfos = ddList.getDDList();
        	IDDInfo ddInfo = ddInfos[ddInfos.length - 1];
            recordCount =  ddInfo.getRecordCount();
        }
        catch (Exception ex) {
            logger.error(String.format("An exception occurred getting DDList info for JOB: %s JOBID: %s",
                    sysLogDdElement.getJobName(), sysLogDdElement.getJobID()), ex);
        }
        return recordCount;
    }


}
