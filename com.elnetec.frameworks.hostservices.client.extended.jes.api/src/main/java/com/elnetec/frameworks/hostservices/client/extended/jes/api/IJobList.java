package com.elnetec.frameworks.hostservices.client.extended.jes.api;

/**
 * IJobList interface to handle a list of Jobs
 * 
 *
 */
public interface IJobList {
	
	/**
	 * Jobs matched by one IJESManagerEx.getJobList call.
	 */
	IJobInfo[] getJobList(); 
	
	int getJesJobNumber();
}
