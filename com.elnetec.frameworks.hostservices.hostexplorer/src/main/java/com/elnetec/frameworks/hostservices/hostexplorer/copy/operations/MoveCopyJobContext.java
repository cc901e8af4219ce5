package com.elnetec.frameworks.hostservices.hostexplorer.copy.operations;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.team.core.TeamException;

/**
 * Runs a Move/Copy operation as an Eclipse Job and notifies a listener
 * when the Move/Copy job completes.
 */
public class MoveCopyJobContext
{

    /**
     * Internal job holding the Move/Copy operation.
     */
    private class MoveCopyJob extends Job
    {
        /**
         * Move/Copy runnable to run.
         */
        private final IRunnableWithProgress m_runnable;

        public MoveCopyJob(String name, IRunnableWithProgress runnable)
        {
            super(name);
            m_runnable = runnable;
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
         */
		protected IStatus run(IProgressMonitor monitor)
        {
            // The monitor only exists once the job runs, so isCanceled() must not be called before
            // that.
            m_monitor = monitor; // set the monitor for use by isCanceled()
            return MoveCopyJobContext.this.run(m_runnable, monitor);
        }
    }

    /** Underlying Eclipse Job instance to carry this operation */
    private Job m_job = null;

    /** Name of the Job instance */
    private String m_jobName;

    /** Job listener which will be notified on Job completion */
    private IJobChangeListener m_listener;

    /** The progress monitor for this job; set once the job has begun. */
    private IProgressMonitor m_monitor;

    /**
     * Constructors. Build a context for this Eclipse Job operation.
     * 
     * @param jobName Name of the job operation.
     * @param listener A listener to notify when job completes.
     */
    public MoveCopyJobContext(String jobName, IJobChangeListener listener)
    {
        m_jobName = jobName;
        m_listener = listener;
    }

    /**
     * Run the job.
     * @param runnable The runnable to execute.
     */
    public void run(IRunnableWithProgress runnable)
    {
        m_job = new MoveCopyJob(m_jobName, runnable);
        // A system job: the user gets no modal progress dialog, and the listener reports
        // completion.
        m_job.setUser(false);
        // The listener is added before scheduling so that the done event cannot be missed.
        m_job.addJobChangeListener(m_listener);
        m_job.schedule();
    }

    /**
     * Run this operation.
     */
    private IStatus run(IRunnableWithProgress runnable, IProgressMonitor monitor)
    {
        try
        {
            runnable.run(monitor);
        }
        catch (InvocationTargetException e)
        {
            // The runnable's failure is turned into the job's result status.
            return TeamException.asTeamException(e).getStatus();
        }
        catch (InterruptedException e)
        {
            // An interrupt ends the job as cancelled rather than failed.
            return Status.CANCEL_STATUS;
        }
        return Status.OK_STATUS;
    }

    /**
     * Check if the job is running.
     */
    public boolean isRunning()
    {
        // Only RUNNING counts, so a job that is waiting or sleeping reports false. Requires run()
        // to have been called.
        if (m_job.getState() == Job.RUNNING)
        {
            return true;
        }
        return false;
    }

    /**
     * Check if the job has been canceled.
     * @return boolean
     */
    public boolean isCanceled()
    {
        return m_monitor.isCanceled();
    }

    /**
     * Join the job.
     * @throws InterruptedException if this job is interrupted.
     */
    public void join() throws InterruptedException
    {
        // Requires run() to have been called, since the job is created there.
        m_job.join();
    }
}
