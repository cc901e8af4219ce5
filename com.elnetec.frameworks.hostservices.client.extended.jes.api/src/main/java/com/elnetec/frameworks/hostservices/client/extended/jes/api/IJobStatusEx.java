package com.elnetec.frameworks.hostservices.client.extended.jes.api;

/**
 * IJobStatusEx Interface that represents the status of a JES job
 * 
 *
 */
public interface IJobStatusEx {
	/**
	 * Values returned by getJobStatus. Unknown is -1, and no status uses 0.
	 */
	public static final int STATUS_UNKNOWN = -1;
	public static final int STATUS_ON_INPUT_QUEUE = 1;
	public static final int STATUS_HELD = 2;
	public static final int STATUS_EXECUTING = 3;
	public static final int STATUS_ON_OUTPUT_QUEUE = 4;
	
	public String getJobName();
	
	public String getJobID();
	
	public int getJobStatus();
}
