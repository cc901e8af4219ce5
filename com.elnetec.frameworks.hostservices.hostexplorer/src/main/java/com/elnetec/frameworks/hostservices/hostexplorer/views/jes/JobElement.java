/*
 * Models one job as a row in the JES view. It stores job attributes through setters and, through
 * getSpoolData, fetches the job's whole spool output. setReturnCode normalizes the return code
 * text, and setQueueType derives the print and execution flags. setDdElementList holds the job's
 * DDElement rows and sums their record counts; getSpoolData passes that sum to GetJobSpoolTask.
 * The downloaded file is cached only in memory, so removeSpoolData just forgets it.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.views.jes;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.cancel.HostServicesTaskStatus;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.ISpoolData;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.task.GetJobSpoolTask;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata.JesOpenEventData;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class JobElement extends JESElement {

	/**
	 * Separator used by setReturnCode to drop a leading prefix word.
	 */
	private static final String SPACE = " ";

	/**
	 * Compared case-insensitively in setQueueType.
	 */
	public static final String QUEUE_TYPE_PRINT = "Print";			   //$NON-NLS-1$
	public static final String QUEUE_TYPE_EXEC = "Execution";          //$NON-NLS-1$
	
	public static final String JOB_CLASS_TSU = "TSU"; //$NON-NLS-1$
	public static final String JOB_CLASS_STC = "STC"; //$NON-NLS-1$
	        
	public static final String JOB_STAT_HOLD = "Hold"; //$NON-NLS-1$

	/**
	 * totalRecordCount stays -1 until setDdElementList is called.
	 */
	public JobElement() {
		position = 0;
		executionSystem = "";
		status = "";
		phase = 0;
		totalRecordCount = -1;
	}	

	/**
	 * Uses the same label matching as DDElement, so a null colName throws. Numeric columns come
	 * back boxed, and EXCP count, CPU time and CPU percent are -1 until set.
	 */
	@Override
	public Object getValue(String colName) {
		Object value = null;
		if (colName.equals(HostExplorerMessages.jes_label_column_jobname)) {
			value = getJobName();
		} else if (colName.equals(HostExplorerMessages.jes_label_column_jobid)) {
			value = getJobID();
		} else if (colName.equals(HostExplorerMessages.jes_label_column_owner)) {
			value = getOwner();
		} else if (colName.equals(HostExplorerMessages.jes_label_column_programmer_name)) {
			value = getProgrammerName();
		} else if (colName.equals(HostExplorerMessages.jes_label_column_rc)) {
			value = getReturnCode();
		} else if (colName.equals(HostExplorerMessages.jes_label_column_description)) {
			value = getDescription();
		} else if (colName.equals(HostExplorerMessages.jes_label_column_jobclass)) {
			value = getJobClass();
		} else if (colName.equals(HostExplorerMessages.jes_label_column_position)) {
			value = getPosition();
		} else if (colName.equals(HostExplorerMessages.jes_label_column_executionsystem)) {
			value = getExecutionSystem();
		} else if (colName.equals(HostExplorerMessages.jes_label_column_status)) {
			value = getStatus();
		} else if (colName.equals(HostExplorerMessages.jes_label_column_excpcnt)) {
			value = getExcpCount();
		} else if (colName.equals(HostExplorerMessages.jes_label_column_cputime)) {
			value = getCpuTime();
		} else if (colName.equals(HostExplorerMessages.jes_label_column_cpupercent)) {
			value = getCpuPercent();
		} else {
			value = "";
		}
		return value;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	/**
	 * Keeps the text after the first space, then strips leading zeros from all-digit values. For
	 * example, "CC 0004" becomes "0004", then 4, then "4". "ABEND S0C4" becomes "S0C4" and stays
	 * non-numeric. A null argument keeps the previous value. A digit string too large for an int
	 * makes Integer.valueOf throw NumberFormatException.
	 */
	public void setReturnCode(String returnCode) {
		if (returnCode != null) {
			if (StringUtils.contains(returnCode, SPACE)) {
				this.returnCode = StringUtils.substringAfter(returnCode, SPACE);
			} else {
				this.returnCode = returnCode;
			}			
			if (StringUtils.isNotEmpty(this.returnCode) && StringUtils.isNumeric(this.returnCode)) {
				this.returnCode = Integer.valueOf(this.returnCode).toString();
			}
		}
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	public void setJobClass(String jobClass) {
		this.jobClass = jobClass;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public void setExecutionSystem(String executionSystem) {
		this.executionSystem = executionSystem;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setProgrammerName(String programmerName) {
		this.programmerName = programmerName;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}
	
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	public void setPhase(int phase) {
		this.phase = phase;
	}

	public String getOwner() {
		return this.owner;
	}
	
	public String getProgrammerName() {
		return this.programmerName;
	}

	public String getReturnCode() {
		return this.returnCode;
	}
	
	public String getDescription() {
		return description;
	}

	public String getJobClass() {
		return jobClass;
	}
	
	public String getExecutionSystem() {
		return this.executionSystem;
	}
	
	public int getPosition() {
		return this.position;
	}
	
	public String getStatus() {
		return this.status;
	}
	
	public String getSubmitTime() {
		return submitTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getPhase() {
		return phase;
	}
	
	/**
	 * The flags are derived only here. For example, "PRINT" sets isPrintQueue, and null sets both
	 * flags false.
	 */
	public void setQueueType(String queueType) {
		this.queueType = queueType;
		isPrintQueue = QUEUE_TYPE_PRINT.equalsIgnoreCase(queueType);
		isExecQueue = QUEUE_TYPE_EXEC.equalsIgnoreCase(queueType);
	}
	
	public String getQueueType() {
		return queueType;
	}

	public boolean isInPrintQueue() {
		return isPrintQueue;
	}
	
	public boolean isInExecQueue() {
		return isExecQueue;
	}
	
	public void setCompletionCode(int completionCode) {
		this.completionCode = completionCode;
	}
	
	public int getCompletionCode() {
		return completionCode;
	}
	
	/**
	 * Cached only in spoolDataFile. isJobExecuting forces a new request, and on cancel the
	 * previously cached file, possibly null, is returned.
	 */
	public File getSpoolData(boolean isJobExecuting) throws Exception {
		if (spoolDataFile == null || !spoolDataFile.exists() || isJobExecuting) {		
			IHostEx host = HostManagerEx.getInstance().getHost(m_hostURI);
			ZAdviserEventBuilder.getDefault(new JesOpenEventData(JesOpenEventData.JesOpenLocation.JOB)).setLparAndUserFromHost(host).send();
			// Unlike DDElement, no DD name or DSID is passed.
			GetJobSpoolTask retrieveSpoolData = new GetJobSpoolTask(host, getJobName(), getJobID(), null, null, 0, 0);  // 0, 0 means get all data
			// This is -1 if setDdElementList has not been called.
			retrieveSpoolData.setRecordCount(getTotalRecordCount());
			retrieveSpoolData.setShouldRunWithProgressBar(true);			
			retrieveSpoolData.doTask();
			HostServicesTaskStatus heStatus = retrieveSpoolData.getStatus();			
			if (!heStatus.isCanceled()) {
				handleSpoolResponse(retrieveSpoolData.getHostServicesResponse(), heStatus);
			}
		}
		return spoolDataFile;	
	}

	/**
	 * Same handling as in DDElement, except the wrap key is for the whole job and the arguments
	 * are the job ID and the exception message.
	 */
	private void handleSpoolResponse(IHostServicesResponse hsResponse,
			HostServicesTaskStatus taskStatus) throws HostServicesException {

		if (taskStatus.isOK() && hsResponse != null) {
			if (!"hostservices_servercommand_successful".equals(hsResponse.getReasonCode())) {
				m_response = hsResponse;
			}
			ISpoolData spoolData = hsResponse.getData(ISpoolData.class);
			if (spoolData != null) {
				spoolDataFile = spoolData.getSpoolData();
			}
		} else {
			// Something happened that requires handling
			Exception exc = (Exception) taskStatus.getException();
			// A failed status without an exception returns quietly, leaving spoolDataFile
			// unchanged.
			if (exc != null) {
				if (exc instanceof HostServicesException) {
					throw (HostServicesException) exc;					
				} else {
					// Create a host services exception around the original exception
					String[] args = new String[2];
					args[0] = getJobID();
					args[1] = exc.getLocalizedMessage();
					HostServicesException hsException = HostServicesException
							.createInstance(exc,
									"hostservices_get_job_spool_error",
									args);
					throw hsException;
				}
			}
		}		
	}

	/**
	 * Only drops the reference; no file is deleted, unlike in DDElement.removeSpoolData.
	 */
	public void removeSpoolData() {
		spoolDataFile = null;		
	}

	/**
	 * Returns null when the host lookup throws, so callers must check for null.
	 */
	public IHostEx getHost() {
		try {
			return HostManagerEx.getInstance().getHost(getHostURI());
		} catch (HostServicesException e) {
		}
		return null;
	}
	
	/**
	 * The argument is copied first, so passing the list returned by getDdElementList still works
	 * after the clear below. A null argument throws NullPointerException. The existing list
	 * instance is reused, so holders of it see the new contents. The total is the sum of the DD
	 * record counts: 120, 30 and 0 give 150.
	 */
	public void setDdElementList(List<DDElement> ddElementList) {
		ddElementList = new ArrayList<DDElement>(ddElementList);
		if (this.ddElementList == null) {
			this.ddElementList = new ArrayList<DDElement>(ddElementList.size());
		} else {
			this.ddElementList.clear();
		}
		this.ddElementList.addAll(ddElementList);
		totalRecordCount = 0;
		for (DDElement ddElement : ddElementList) {
			totalRecordCount = totalRecordCount + ddElement.getRecordCount();
		}
	}
	
	/**
	 * Returns the live internal list, or null before setDdElementList is first called.
	 */
	public List<DDElement> getDdElementList() {
		return ddElementList;
	}

	public int getTotalRecordCount() {
		return totalRecordCount;
	}

	public long getExcpCount() {
		return excpCount;
	}

	public void setExcpCount(long excpCount) {
		this.excpCount = excpCount;
	}

	public double getCpuTime() {
		return cpuTime;
	}

	public void setCpuTime(double cpuTime) {
		this.cpuTime = cpuTime;
	}

	public double getCpuPercent() {
		return cpuPercent;
	}

	public void setCpuPercent(double cpuPercent) {
		this.cpuPercent = cpuPercent;
	}

	public String getAsidx() {
		return asidx;
	}

	public void setAsidx(String asidx) {
		this.asidx = asidx;
	}

	private String owner;
	private String returnCode;
	private String description;
	private String jobClass;
	private int    position;	
	private String executionSystem;
	private String status;
	private String programmerName;
	private String submitTime;
	private String startTime;
	private String endTime;
	/**
	 * A -1 default marks a value that has not been set.
	 */
	private long   excpCount = -1;
	private double cpuTime = -1;
	private double cpuPercent = -1;
	private String asidx;
	private int    phase;

	// Queue type (Execution or Print) and completion code
	private String queueType;
	/**
	 * Kept in step with queueType only by setQueueType.
	 */
	private boolean isPrintQueue;
	private boolean isExecQueue;
	private int completionCode;
		
	/**
	 * Set by handleSpoolResponse and cleared by removeSpoolData.
	 */
	private File   spoolDataFile;
	private List<DDElement> ddElementList;
	private int totalRecordCount = -1;
}
