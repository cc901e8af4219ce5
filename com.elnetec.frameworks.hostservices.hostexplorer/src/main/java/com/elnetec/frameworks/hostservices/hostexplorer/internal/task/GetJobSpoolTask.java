package com.elnetec.frameworks.hostservices.hostexplorer.internal.task;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.cancel.HostServicesCancelableTask;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJESManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.JESManagerEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import java.text.NumberFormat;

/**
 * Represents a long-running task that will retrieve spool records from the z/OS host.
 * 
 */
public class GetJobSpoolTask extends HostServicesCancelableTask
{
	/**
	 * Shared by all instances; formats with the default locale's grouping, for example 12345 as
	 * "12,345" in a US locale.
	 */
	private static NumberFormat m_integerFormat = NumberFormat.getIntegerInstance();
	
	private IHostServicesResponse m_hsResponse = null;
	private String m_jobName = null;
	private String m_jobId = null;
	private String m_ddName = null;
	private String m_dsId = null;
	private int m_startLine = 0;
	private int m_numOfLines = 0;
	private int m_recordCount = 0;

	/**
	 * Initialize this task to get a block of spool records for a spool data
	 * set
	 * 
	 * @param host
	 *            the z/OS host that represents this connection
	 * @param jobName
	 *            the name of the job that produced the spool data set
	 * @param jobID
	 *            the job ID for the instance of the job that produced the
	 *            spool data set
	 * @param ddName
	 *            the JCL DD name for the spool data set that is to be retrieved
	 * @param dsId
	 *            the spool data set ID for the spool data set that is to
	 *            be retrieved
	 * @param startLine
	 *            the starting line number to retrieve
	 * @param numberLines
	 *            the number of lines to retrieve
	 */
	public GetJobSpoolTask(IHostEx host, String jobName, String jobID, String ddName, String dsId, int startLine, int numberLines)
	{
		super(host);

		m_jobName = jobName;
		m_jobId = jobID;
		m_ddName = ddName;
		m_dsId = dsId;
		m_startLine = startLine;
		m_numOfLines = numberLines;
	}

	/**
	 * Sets the number of records in the spool data set so that a message
	 * containing this value can be shown in the progress dialog.
	 * 
	 * @param recCount
	 *            the number of records in the spool data set
	 */
	public void setRecordCount(int recCount)
	{
		m_recordCount = recCount;
	}


	

	/**
	 * Issues the HostServices client call to get a block of spool records
	 */
	public void run()
	{
		try
		{
			IJESManagerEx jesServices = JESManagerEx.getInstance();
			
			// Without a JES manager the response stays null and no exception is recorded.
			if (jesServices != null)
			{
				// The block requested is m_numOfLines lines starting at m_startLine.
				m_hsResponse = jesServices.viewJobSpool(getHost(), m_jobName, m_jobId, m_ddName, m_dsId, m_startLine, m_numOfLines);
			}
		}
		catch (HostServicesException e)
		{
			// Only HostServicesException is recorded; a cancel is not checked here but when the
			// response is read.
			setException(e);
		}
	}

	/**
	 * Returns the HostServices response that contains the block of spool records
	 * 
	 * @return the HostServices response that contains the block of spool records
	 */
	public IHostServicesResponse getHostServicesResponse()
	{
		// A canceled task never hands out a response, even one that arrived after the cancel.
		if (m_status.isCanceled())
			m_hsResponse = null;

		return m_hsResponse;
	}
	
	/**
	 * Returns a description of spool records that are being retrieved.  The description
	 * is what appears in the progress monitor when the task is running in the background
	 * (i.e. the user clicked the Run Background button on the progress dialog)
	 * 
	 * @return a description of the spool records that are being retrieved
	 */
	public String getDescription()
	{
		String boundMessage = null;
	    
	    
	    // A count of zero, the value when setRecordCount was never called, or below zero uses the
	    // message without a number.
	    if (m_recordCount > 0)
	    {
	    	boundMessage = HostExplorerMessages.bind(HostExplorerMessages.jes_msg_retrieving_spoolrecords_with_count,
	    			                                 m_integerFormat.format(m_recordCount));
	    }
	    else
	    {
	    	boundMessage = HostExplorerMessages.bind(HostExplorerMessages.jes_msg_retrieving_spoolrecords);
	    }
	    
	    return boundMessage;
	}
	

}
