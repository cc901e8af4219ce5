package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Handles running a thread in the background, such as running the execution
 * thread, while still keeping the UI responsive. Please note that this is a
 * synchronous execution, not asynchronous. It is the same as putting up an
 * instance of the ProgressMonitorDialog and waiting,
 * except that the UI can refresh.
 */
public class HostExplorerRunnableWithProgress implements IRunnableWithProgress
{
	/**
	 * Status after the execution thread is finished
	 */
	private IStatus m_Status = null;
	private HostExplorerExecutionThread executionThread = null;
	
	/**
	 * Constructor
	 * 
	 * @param executionThread class that handles run() method
	 */
	public HostExplorerRunnableWithProgress(
			HostExplorerExecutionThread executionThread)
	{
		super();
		this.executionThread = executionThread;
	}
	
	/**
	 * @return IStatus the status after the execution thread terminates
	 */
	public IStatus getStatus()
	{
		return m_Status;
	}
	
	/**
	 * Controls the execution thread, allowing for cancellation
	 */
	public void run(IProgressMonitor monitor)
	{
		try
		{
			// UNKNOWN total work shows an indeterminate progress bar.
			monitor.beginTask(executionThread.getMonitorText(),
					IProgressMonitor.UNKNOWN);
			executionThread.start();
			// Polls every 100 ms. On cancel the thread is interrupted, again on each poll, but the
			// loop still waits until the thread has ended, so run never returns while it is alive.
			while (true)
			{
				Thread.sleep(100);
				if (monitor.isCanceled() && executionThread.isAlive())
				{
					executionThread.interrupt();
					Thread.sleep(100);
				}
				
				if (!executionThread.isAlive())
				{
					break;
				}
			}
			
			// The status is read only after the thread has finished.
			m_Status = executionThread.getStatus();
		}
		catch (Exception ex)
		{
			// An interrupted sleep or any other exception becomes an ERROR status. The finally
			// block always calls monitor.done().
			m_Status = new Status(IStatus.ERROR,
					"com.elnetec.frameworks.hostservices.hostexplorer", IStatus.ERROR, ex.toString(), //$NON-NLS-1$
					ex);
		}
		finally
		{
			monitor.done();
		}
	}
}
