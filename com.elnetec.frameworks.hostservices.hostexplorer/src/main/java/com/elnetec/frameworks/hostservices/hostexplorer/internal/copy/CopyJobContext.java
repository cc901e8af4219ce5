/*
 * Runs an IRunnableWithProgress as a background Eclipse Job under the given name, with the given
 * change listener attached. run(runnable) schedules a CopyJop. The job's run calls back into
 * run(runnable, monitor), which turns the runnable's outcome into an IStatus. A normal return
 * gives OK, an InvocationTargetException gives the status of the wrapping TeamException, and an
 * InterruptedException gives cancel.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.team.core.TeamException;

/**
 * This class adapts a runnable to the job model, providing progress and cancellation.
 */
public class CopyJobContext
{
    private IJobChangeListener listener;
    private String jobName;
    Thread thread = null;
    
    private class CopyJop extends Job
    {
        private final IRunnableWithProgress runnable;

        public CopyJop(String name, IRunnableWithProgress runnable)
        {
            super(name);
            this.runnable = runnable;
        }

        protected IStatus run(IProgressMonitor monitor)
        {
            return CopyJobContext.this.run(runnable, monitor);
        }
    }
    
    public void run(IRunnableWithProgress runnable)
    {
        Job job = new CopyJop(jobName, runnable);
        // A job with setUser(false) is not treated as user-initiated, so the platform does not
        // open a progress dialog for it.
        job.setUser(false);
        // The listener is added before schedule() so that it receives the job's events from
        // scheduling onward.
        job.addJobChangeListener(listener);
        job.schedule();
    }    
    
    public CopyJobContext(String name, IJobChangeListener listener)
    {
        this.jobName = name;
        this.listener = listener;
    }
    
    public IStatus run(IRunnableWithProgress runnable, IProgressMonitor monitor)
    {
       try
       {
           runnable.run(monitor);
       }
       catch (InvocationTargetException e)
       {
           // The wrapped failure becomes the job's result status instead of being thrown out of
           // the job thread.
           return TeamException.asTeamException(e).getStatus();
       }
       catch (InterruptedException e)
       {
           // just cancel
           Thread.currentThread().interrupt();
           return Status.CANCEL_STATUS;
       }
       return Status.OK_STATUS;
   }
}
