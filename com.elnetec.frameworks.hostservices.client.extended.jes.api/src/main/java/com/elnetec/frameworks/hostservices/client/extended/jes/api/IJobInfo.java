/*
 * Describes one JES job as returned in an IJobList: its identity, owner, class, queue and status,
 * timing and resource usage.
 */
package com.elnetec.frameworks.hostservices.client.extended.jes.api;

/**
 * IJobInfo Interface for JES Job information
 * 
 *
 */
public interface IJobInfo {
    
	String getJobName();
	
	String getJobID();
	
	String getOwner();
	
	public int getCompletionCode();
	
	public String getReturnCode();
	
	public String getJobClass();
	
	public int getPhase();
	
	public String getQueueType();
	
	public String getActiveSystem();
	
	public int getPosition();
	
	public String getStatus();
	
	public String getExecutionSystem();
	
	public String getProgrammerName();
	
	/**
	 * Dates and times come back as separate strings, and no format is fixed here.
	 */
	public String getSubmitDate();
	
	public String getSubmitTime();
	
	public String getStartDate();
	
	public String getStartTime();
	
	public String getEndDate();
	
	public String getEndTime();
	
	public int getScpu();
	
	public long getExcpCount();
	
	public double getCpuTime();
	
	public double getCpuPercent();
	
	public String getAsidx();
	
	/**
	 * Only the four usage values below have setters, so they can be changed after the job record
	 * exists.
	 */
	public void setScpu(int scpu);
	
	public void setExcpCount(long excpCount);
	
	public void setCpuTime(double cpuTime);
	
	public void setCpuPercent(double cpuPercent);
}
