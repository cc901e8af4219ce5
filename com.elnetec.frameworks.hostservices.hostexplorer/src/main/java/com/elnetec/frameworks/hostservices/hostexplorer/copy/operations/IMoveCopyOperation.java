package com.elnetec.frameworks.hostservices.hostexplorer.copy.operations;

import com.elnetec.frameworks.hostservices.client.HostServicesException;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IStatus;

/**
 * Operation interface so that we can
 * run Move/Copy as an actual Job, and get at some
 * other useful methods.
 *
 */
public interface IMoveCopyOperation
{

    /**
     * See {@link IRunnableWithProgress}
     * @throws InterruptedException
     * @throws InvocationTargetException
     */
    public void run() throws InvocationTargetException, InterruptedException;

    /**
     * See {@link IJobManager}
     */
    public void join() throws InterruptedException;

    /**
     * Retrieve job name. See {@link Job}
     * @return
     */
    public String getJobName();

    /**
     * See {@link Job#getState()}
     * @return
     */
    public boolean isRunning();

    /**
     * See {@link IProgressMonitor}
     * @return
     */
    public boolean isCanceled();
    
    /**
     * Post the completion event.
     * 
     * @param completionStatus The completion status.
     */
    public void postCompletionEvent(IStatus completionStatus) throws HostServicesException;

    /**
     * Cancel the operation via IPM
     */
    public void cancel();

    /**
     * Pause or resume the move/copy operation, causing it to wait or proceed at the next iteration.
     * @param paused
     */
	void setPaused(boolean paused);
	
	/**
	 * Get the strategy object.
	 * 
	 * @return IMoveCopyStrategy
	 */
	public IMoveCopyStrategy getStrategy();

}
