package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import org.eclipse.core.runtime.IStatus;

/**
 * Class that is to be extended to run work in another thread
 * while a monitor is used to display and update its status or respond
 * to a cancel command from the user. 
 */
public abstract class HostExplorerExecutionThread extends Thread
{
	protected IStatus m_status = null;
	protected String m_monitorText = null;
	/**
	 * Volatile so a cancel set from another thread is seen by run; the thread only stops if run
	 * polls getStop.
	 */
	volatile boolean m_stop = false;
	
	public HostExplorerExecutionThread(String monitorText)
	{		
		m_monitorText = monitorText;
	}
	
	public String getMonitorText()
	{
		return m_monitorText;
	}
 	
	public IStatus getStatus()
	{
		// Null until a subclass assigns m_status.
		return m_status;
	}	
	
	public abstract void run();
	
	/**
	 * @return the m_stop
	 */
	public boolean getStop() 
	{
		return m_stop;
	}

	/**
	 * @param stop the m_stop to set
	 */
	public void setStop(boolean stop) 
	{
		this.m_stop = stop;
	}
}
