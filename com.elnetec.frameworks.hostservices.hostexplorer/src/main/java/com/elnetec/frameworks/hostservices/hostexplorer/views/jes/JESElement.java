package com.elnetec.frameworks.hostservices.hostexplorer.views.jes;

import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import java.io.File;

/**
 * Shared state of JES table rows: job identity, host, and the last non-successful spool response.
 */
public abstract class JESElement implements IElement {	

	protected String   		  m_jobName;
	protected String   		  m_jobID;
	protected IHostURI		  m_hostURI;  // uri for server
	/**
	 * Set only when a spool download returns a reason code other than success; nothing here clears
	 * it.
	 */
	protected IHostServicesResponse m_response; 

	public void setJobName(String jobName) { 
		m_jobName = jobName; 
	}
	public void setJobID(String jobID) {
		m_jobID = jobID;
	}
	public void setHostURI(IHostURI hostURI) {
		m_hostURI = hostURI;
	}
	public IHostURI getHostURI() {
		return m_hostURI;
	}
	public String getJobName() {
		return m_jobName;
	}
	public String getJobID() {
		return m_jobID;
	}
	
	/**
	 * Returns the local spool file, downloading it when it is not cached or when isJobExecuting is
	 * true.
	 */
	public abstract File getSpoolData(boolean isJobExecuting) throws Exception;

	public abstract void removeSpoolData();
	
	/**
	 * Returns the host services response object, which is set when retrieving 
	 * spool data returned a reason code other than successful.
	 *
	 * @return Host Services response object
	 */
	public IHostServicesResponse getResponse() {
		return m_response;
	}

}
