package com.elnetec.frameworks.hostservices.client.internal.jes;

import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJobStatusEx;

/**
 * Extended implementation for JobStatus
 */
public class JobStatusExImpl
    implements
        IJobStatusEx
{ // JobStatusExImpl

    /**
     * The valid codes are 1 to 4, matching the text constructor: 1 on input queue, 2 held, 3
     * executing, 4 on output queue.
     */
    private static final int MIN_STATUS_VALUE = 1;
    private static final int MAX_STATUS_VALUE = 4;

    // Instance Data
    private final String     jobName;
    private final String     jobID;
    private int              jobStatus;

    /**
     * Constructor
     * 
     * @param jobName name of the job
     * @param jobID id of the job
     * @param jobStatus status text reported for the job
     */
    public JobStatusExImpl(String jobName, String jobID, String jobStatus)
    { // Constructor
        // The status text must not be null, because equalsIgnoreCase is called on it. Matching
        // ignores case, so "EXECUTING" maps to 3.
        this.jobName = jobName;
        this.jobID = jobID;
        // Map the status text to its numeric value; -1 when unrecognized
        if (jobStatus.equalsIgnoreCase("on output queue"))
        {
            this.jobStatus = STATUS_ON_OUTPUT_QUEUE;
        }
        else if (jobStatus.equalsIgnoreCase("executing"))
        {
            this.jobStatus = STATUS_EXECUTING;
        }
        else if (jobStatus.equalsIgnoreCase("on input queue"))
        {
            this.jobStatus = STATUS_ON_INPUT_QUEUE;
        }
        else if (jobStatus.equalsIgnoreCase("held"))
        {
            this.jobStatus = STATUS_HELD;
        }
        else
        {
            this.jobStatus = STATUS_UNKNOWN;
        }
    } // Constructor

    /**
     * Constructor
     * 
     * @param jobName name of the job
     * @param jobID id of the job
     * @param jobStatus numeric status of the job
     */
    public JobStatusExImpl(String jobName, String jobID, int jobStatus)
    { // Constructor
        this.jobName = jobName;
        this.jobID = jobID;
        // Out-of-range values become -1, like unrecognised text, so both constructors leave the
        // status in 1 to 4 or at -1.
        if (jobStatus >= MIN_STATUS_VALUE && jobStatus <= MAX_STATUS_VALUE)
        {
            this.jobStatus = jobStatus;
        }
        else
        {
            this.jobStatus = STATUS_UNKNOWN;
        }
    } // Constructor

    /**
     * Gets the job name associated with the job
     * 
     * @return the job name
     */
    public String getJobName()
    { // getJobName()
        return (jobName);
    } // getJobName()

    /**
     * Gets the job ID associated with the job
     * 
     * @return the job ID
     */
    public String getJobID()
    { // getJobID()
        return (jobID);
    } // getJobID()

    /**
     * Returns the job's current status
     * 
     * @return the job status
     */
    public int getJobStatus()
    { // getJobStatus()
        return (jobStatus);
    } // getJobStatus()

} // JobStatusExImpl
