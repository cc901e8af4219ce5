package com.elnetec.frameworks.hostservices.client.internal.jes;

import com.elnetec.frameworks.hostservices.client.extended.jes.api.ISubmitResponseEx;

/**
 * Extended submit response implementation
 */
public class SubmitResponseExImpl
    implements
        ISubmitResponseEx
{ // SubmitResponseExImpl
    // Instance Data
    private final String jobName;
    private final String jobID;

    
    /**
     * Constructor
     * 
     * @param jobName name of job that was submitted
     * @param jobID id of job that was submitted
     */
    public SubmitResponseExImpl(String jobName, String jobID) 
    { // Constructor
        // Both fields are final, so the response is fixed after construction. Null values are
        // stored and returned as given.
        this.jobName = jobName;
        this.jobID = jobID;
    } // Constructor
    
    /**
     * Gets the job name associated with the job
     * 
     * @return the job name
     */
    public String getJobName()
    { // getJobName()
        return(jobName);
    } // getJobName()

    /**
     * Gets the job ID associated with the job
     * 
     * @return the job id
     */
    public String getJobID()
    { // getJobID()
        return(jobID);
    } // getJobID()

} // SubmitResponseExImpl
