/*
 * Models one spool data set of a job as a row in the JES view and fetches its content from the
 * host. getValue maps localized column labels to the DD's fields. getSpoolData reuses a file
 * already downloaded, found either in m_spoolDataFile or in the file repository. Otherwise it runs
 * a GetJobSpoolTask, and handleSpoolResponse stores the returned file or throws. The job name, job
 * ID, DSID, DD name and inherited host URI must be set before getSpoolData or removeSpoolData,
 * because they select both the host request and the repository file path.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.views.jes;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.cancel.HostServicesTaskStatus;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJESManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.ISpoolData;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.JESManagerEx;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.task.GetJobSpoolTask;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata.JesOpenEventData;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class DDElement extends JESElement {
	 
	/**
	 * Used only by removeSpoolData, to log failures at debug level.
	 */
	private static final HostServicesLogger m_logger = new HostServicesLogger(DDElement.class);
	/**
	 * Joins job name, job ID, DSID and DD name in the repository file name.
	 */
	private static final String UNDERSCORE = "_";

	private String  m_ddName;
	private String  m_stepName;
	private String  m_dsid;
	private String  m_outputClass;
	private String  m_destination;
	private int		m_recordCount;
	private File    m_spoolDataFile;
	
	// Values used in server request to return a subset of spool data
	private int     m_startingLineToRetrieve = 0;
	/**
	 * Passed unchanged to GetJobSpoolTask together with m_startingLineToRetrieve, so the defaults
	 * of 0 and 0 request the whole data set.
	 */
	private int     m_numberLinesToReturn = 0;  // 0 means all data
				
	/**
	 * Compares colName with the label constants using equals, so a null colName throws
	 * NullPointerException. An unknown label yields an empty string, and the record count comes
	 * back as a boxed Integer.
	 */
	public Object getValue(String colName) {
		Object value = null;
		if (colName.equals(HostExplorerMessages.jes_label_column_ddname)) {
			value = m_ddName;
		} else if (colName.equals(HostExplorerMessages.jes_label_column_stepname)) {
			value = m_stepName;
		} else if (colName.equals(HostExplorerMessages.jes_label_column_dsid)) {
			value = m_dsid;
		} else if (colName.equals(HostExplorerMessages.jes_label_column_outputclass)) {
			value = m_outputClass;
		} else if (colName.equals(HostExplorerMessages.jes_label_column_destination)) {
			value = m_destination;
		} else if (colName.equals(HostExplorerMessages.jes_label_column_records)) {
			value = m_recordCount;
		} else {
			value = "";
		}
		return value;
	}
	
	public void setDDName(String ddName) {
		m_ddName = ddName;
	}
	public void setStepName(String stepName) {
		m_stepName = stepName;
	}
	public void setDSID(String dsid) {
		m_dsid = dsid;
	}
	public void setOutputClass(String outputClass) {
		m_outputClass = outputClass;
	}
	public void setDestination(String destination) {
		m_destination = destination;
	}
	public void setRecordCount(int recCount) {
		m_recordCount = recCount;
	}
	/**
	 * Set the start line to retrieve when subset is requested
	 * 
	 * @param startLine Starting line to retrieve
	 */
	public void setStartLineToRetrieve(int startLine) {
		m_startingLineToRetrieve = startLine;
	}
	/**
	 * Set number of lines to return from start line to retrieve when subset is requested
	 * 
	 * @param numLines Number of lines to retrieve or 0 for whole file
	 */
	public void setNumberLinesToReturn(int numLines) {
		m_numberLinesToReturn = numLines;
	}
	
	public String getDDName() {
		return m_ddName; 
	}
	public String getStepName() {
		return m_stepName; 
	}
	public String getDSID() {
		return m_dsid; 
	}
	public String getOutputClass() {
		return m_outputClass; 
	}
	public String getDestination() {
		return m_destination; 
	}
	public int getRecordCount() {
		return m_recordCount; 
	}
	/**
	 * Get the number of lines being returned by request
	 * 
	 * @return Number of lines to be returned or 0 for all lines
	 */
	public int getNumberLinesToReturn() {
		return m_numberLinesToReturn;
	}
	/**
	 * isJobExecuting forces a new request even when a cached file exists. If JESManagerEx returns
	 * no instance, nothing is requested and the current field, possibly null, is returned.
	 */
	public File getSpoolData(boolean isJobExecuting) throws Exception {
		if (isJobExecuting || !isAlreadyDownloaded()) {
			IJESManagerEx jesServices = JESManagerEx.getInstance();
			if (jesServices != null) {
				IHostEx hsHost = HostManagerEx.getInstance().getHost(m_hostURI);
				// Sends a usage event, tagged with the DD open location and the host's LPAR and
				// user, before the spool request.
				ZAdviserEventBuilder.getDefault(new JesOpenEventData(JesOpenEventData.JesOpenLocation.DD)).setLparAndUserFromHost(hsHost).send();
				GetJobSpoolTask retrieveSpoolData = new GetJobSpoolTask(hsHost, getJobName(), getJobID(), getDDName(), getDSID(), m_startingLineToRetrieve, m_numberLinesToReturn);
				// The count set by setRecordCount goes to the task, so it should be set before
				// this call.
				retrieveSpoolData.setRecordCount(getRecordCount());
				retrieveSpoolData.setShouldRunWithProgressBar(true);
				retrieveSpoolData.doTask();
				HostServicesTaskStatus heStatus = retrieveSpoolData.getStatus();
				// On cancel, the response is ignored, nothing is thrown, and the previously cached
				// file (possibly null) is returned.
				if (!heStatus.isCanceled()) {
					handleSpoolResponse(retrieveSpoolData.getHostServicesResponse(), heStatus);
				}
			}
		}
		return m_spoolDataFile;	
	}

	/**
	 * On success, the response is kept in m_response only when its reason code is not the
	 * successful one, so getResponse can report it. m_response is not reset here, so an earlier
	 * value stays after a later success.
	 */
	private void handleSpoolResponse(IHostServicesResponse hsResponse,
			HostServicesTaskStatus taskStatus) throws HostServicesException {
		
		if (taskStatus.isOK() && hsResponse != null) {
			if (!"hostservices_servercommand_successful".equals(hsResponse.getReasonCode())) {
				m_response = hsResponse;
			}
			ISpoolData spoolData = hsResponse.getData(ISpoolData.class);
			// A response without ISpoolData leaves m_spoolDataFile unchanged.
			if (spoolData != null) {
				m_spoolDataFile = spoolData.getSpoolData();
			}			 
	    } else {
	    	// Something happened that requires handling
	    	Exception exc = (Exception) taskStatus.getException();
	    	// A failed status that carries no exception returns quietly, leaving the cached file
	    	// as it was.
	    	if (exc != null) {
	    		if (exc instanceof HostServicesException) {
	    			throw (HostServicesException)exc;
	    		} else {
	    			// Create a host services exception around the original exception
	        		String[] args = new String[3];
	        		args[0] = getDDName();
	        		args[1] = getJobID();
	        		args[2] = exc.getLocalizedMessage();
	        		HostServicesException hsException = HostServicesException.createInstance(exc, "hostservices_get_job_dd_spool_error", args);
	        		throw hsException;
	    		}
	    	}
	    }		
	}
	
	/**
	 * Clear the cached spool data and delete the downloaded spool file from the repository.
	 */
	public void removeSpoolData() {
		// Cleared before the lookup, so the in-memory reference is dropped even if the deletion
		// below fails. In that case isAlreadyDownloaded can still find the file in the repository.
		m_spoolDataFile = null; 
		try {
			IHostEx hsHost = HostManagerEx.getInstance().getHost(m_hostURI);			
			// Example: host path name HOSTA, job PAYROLL, ID JOB01234, DSID 102 and DD SYSPRINT
			// give HOSTA/PAYROLL_JOB01234_102_SYSPRINT.jes. This is the same path
			// isAlreadyDownloaded searches.
			StringBuilder sb = new StringBuilder(String.valueOf(hsHost.getNameForFilePath()));
			sb.append(File.separator).append(m_jobName).append(UNDERSCORE).append(m_jobID).append(UNDERSCORE).append(m_dsid).append(UNDERSCORE).append(m_ddName);
			IPath path = new Path(sb.toString());
			path = path.addFileExtension("jes");
			IFile file = HostServicesFileRepositoryFacade.findRepositoryFile(path);
			if (file != null && file.exists()) {
				// The force flag is true and there is no progress monitor.
				file.delete(true, null);
			}
		} catch (HostServicesException | CoreException e) {
			// Host lookup and delete failures are logged, not propagated to the caller.
			m_logger.debug("Error occured in removeSpoolData: + " + e.getMessage()); //$NON-NLS-1$
		}
	}
	
	/**
	 * Has a side effect: on a repository hit, it stores that file's local location in
	 * m_spoolDataFile. A HostServicesException during lookup is swallowed and counts as not
	 * downloaded.
	 */
	private boolean isAlreadyDownloaded() {
		boolean isAlreadyDownloaded = (m_spoolDataFile != null && m_spoolDataFile.exists());
		if (!isAlreadyDownloaded) {
			try {
				IHostEx hsHost = HostManagerEx.getInstance().getHost(m_hostURI);			
				StringBuilder sb = new StringBuilder(String.valueOf(hsHost.getNameForFilePath()));
				sb.append(File.separator).append(m_jobName).append(UNDERSCORE).append(m_jobID).append(UNDERSCORE).append(m_dsid).append(UNDERSCORE).append(m_ddName);
				IPath path = new Path(sb.toString());
				path = path.addFileExtension("jes");
				IFile file = HostServicesFileRepositoryFacade.findRepositoryFile(path);
				if (file != null && file.exists()) {
					isAlreadyDownloaded = true;
					m_spoolDataFile = file.getLocation().toFile();
				}
			} catch (HostServicesException e) {
			}
		}
		return isAlreadyDownloaded;
	}
	
}
