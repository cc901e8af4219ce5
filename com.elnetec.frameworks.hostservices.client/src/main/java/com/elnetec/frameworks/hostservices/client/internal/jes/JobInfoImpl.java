package com.elnetec.frameworks.hostservices.client.internal.jes;

import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJobInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJob;

/**
 * Implementation for JobInfo
 */
class JobInfoImpl
    implements
        IJobInfo
{ // JobInfoImpl
    // Instance Data
    private HostServicesJob jobInfo = null;

    /**
     * The constructor
     * 
     * @param jobInfoIn the <code>HostServicesJob</code> which contains the information for this job.
     */
    public JobInfoImpl(HostServicesJob jobInfoIn)
    { // Constructor
        // A null job is accepted. Every getter then returns null for text, -1 for the int and long
        // values and -1.0 for the doubles, and every setter does nothing.
        jobInfo = jobInfoIn;
    } // Constructor

    /**
     * Gets the job name associated with the job
     * 
     * @return the job name
     */
    public String getJobName()
    { // getJobName()
        if (jobInfo != null)
        {
            return (jobInfo.getJobName());
        }
        return (null);
    } // getJobName()

    /**
     * Gets the job ID associated with the job
     * 
     * @return the job id
     */
    public String getJobID()
    { // getJobID()
        if (jobInfo != null)
        {
            return (jobInfo.getJobid());
        }
        return (null);
    } // getJobID()

    /**
     * Gets the owner of the job
     * 
     * @return the job owner
     */
    public String getOwner()
    { // getOwner()
        if (jobInfo != null)
        {
            return (jobInfo.getOwner());
        }
        return (null);
    } // getOwner()

    /**
     * Gets the completion or termination code for the job
     * 
     * @return the completion code, or -1 if no job information is available
     */
    public int getCompletionCode()
    { // getCompletionCode()
        if (jobInfo != null)
        {
            return (jobInfo.getCompletionCode());
        }
        // -1 means no job information is held. Callers cannot tell it apart from a real -1
        // reported by the service.
        return (-1);
    } // getCompletionCode()

    /**
     * Gets the condition code or job execution code
     * 
     * @return the condition or execution code
     */
    public String getReturnCode()
    { // getReturnCode()
        if (jobInfo != null)
        {
            return (jobInfo.getReturncCode());
        }
        return (null);
    } // getReturnCode()

    /**
     * Gets the job class associated with the job
     * 
     * @return the job class
     */
    public String getJobClass()
    { // getJobClass()
        if (jobInfo != null)
        {
            return (jobInfo.getJobClass());
        }
        return (null);
    } // getJobClass()

    /**
     * Gets the job's phase
     * 
     * @return the job's phase, or -1 if no job information is available
     */
    public int getPhase()
    { // getPhase()
        if (jobInfo != null)
        {
            return (jobInfo.getPhase());
        }
        return (-1);
    } // getPhase()

    /**
     * Gets the queue the job is on
     * 
     * @return the queue the job is on
     */
    public String getQueueType()
    { // getQueueType()
        if (jobInfo != null)
        {
            return (jobInfo.getQueueType());
        }
        return (null);
    } // getQueueType()

    /**
     * Gets the execution system with which the job is associated
     * 
     * @return the environment associated with the job, only applicable to a job on a spool
     */
    public String getActiveSystem()
    { // getActiveSystem()
        if (jobInfo != null)
        {
            return (jobInfo.getActiveSystem());
        }

        return (null);
    } // getActiveSystem()

    /**
     * Gets the position of the job in the execution queue.
     * 
     * @return the position for the job, or -1 if no job information is available
     */
    public int getPosition()
    { // getPosition()
        if (jobInfo != null)
        {
            return (jobInfo.getPosition());
        }
        return (-1);
    } // getPosition()

    /**
     * Gets the status of the job
     * 
     * @return the status of the job
     */
    public String getStatus()
    { // getStatus()
        if (jobInfo != null)
        {
            return (jobInfo.getStatus());
        }
        return (null);
    } // getStatus()

    /**
     * Gets the system on which the job was executed
     * 
     * @return the system on which the job was executed, if supported by the underlying host service
     * or null if not supported by underlying host service
     */
    public String getExecutionSystem()
    { // getExecutionSystem()
        if (jobInfo != null)
        {
            return (jobInfo.getExecutionSystem());
        }
        return (null);
    } // getExecutionSystem()

    /**
     * Gets the name of the programmer associated with the job
     * 
     * @return the name of the programmer
     */
    public String getProgrammerName()
    { // getProgrammerName()
        if (jobInfo != null)
        {
            return (jobInfo.getPgmrname());
        }
        return (null);
    } // getProgrammerName()

    /**
     * Gets the date when job was submitted in format of yyyy-mm-dd
     * 
     * @return the date that the job was submitted
     */
    public String getSubmitDate()
    { // getSubmitDate()
        if (jobInfo != null)
        {
            return (jobInfo.getSubmitDate());
        }
        return (null);
    } // getSubmitDate()

    /**
     * Gets the submit time of job on mainframe. Time returned in format hh:mm:ss
     * 
     * @return the time that the job was submitted
     */
    public String getSubmitTime()
    { // getSubmitTime()
        if (jobInfo != null)
        {
            return (jobInfo.getSubmitTime());
        }
        return (null);
    } // getSubmitTime()

    /**
     * Gets the start date of job on mainframe. Date returned in format yyyy-mm-dd
     * 
     * @return the date that the job was started
     */
    public String getStartDate()
    { // getStartDate()
        if (jobInfo != null)
        {
            return (jobInfo.getStartDate());
        }
        return (null);
    } // getStartDate()

    /**
     * Gets the start time of the job on mainframe. Time returned in hh:mm:ss format
     * 
     * @return the job's start time if the job has started execution or null, otherwise
     */
    public String getStartTime()
    { // getStartTime()
        if (jobInfo != null)
        {
            return (jobInfo.getStartTime());
        }
        return (null);
    } // getStartTime()

    /**
     * Gets the end date on job on mainframe. Date returned in format yyyy-mm-dd
     * 
     * @return the date that the job was completed
     */
    public String getEndDate()
    { // getEndDate()
        if (jobInfo != null)
        {
            return (jobInfo.getEndDate());
        }
        return (null);
    } // getEndDate()

    /**
     * Gets the end time of the job on mainframe. Time returned in hh:mm:ss format
     * 
     * @return the job's end time if the job has completed execution or null, otherwise
     */
    public String getEndTime()
    { // getEndTime()
        if (jobInfo != null)
        {
            return (jobInfo.getEndTime());
        }
        return (null);
    } // getEndTime()

    /**
     * Gets the job's scpu start
     * 
     * @return the job's cpu start
     */
    public int getScpu()
    { // getScpu()
        if (jobInfo != null)
        {
            // Returns the value as held by the job, including any value stored through setScpu.
            return (jobInfo.getScpu());
        }
        return (-1);
    } // getScpu()

    /**
     * Gets the job's EXCPcnt
     * 
     * @return the job's EXCPcnt
     */
    public long getExcpCount()
    { // getExcpCount()
        if (jobInfo != null)
        {
            return (jobInfo.getExcpcnt());
        }
        // The long result falls back to -1, the same as the int getters, when there is no job.
        return (-1);
    } // getExcpCount()

    /**
     * Gets the CPU time used by the job.
     * 
     * @return the CPU time used by the job, or -1.0 if no job information is available
     */
    public double getCpuTime()
    { // getCpuTime()
        if (jobInfo != null)
        {
            return (jobInfo.getCput());
        }
        // The double getters use -1.0 as the no-job value, so callers should test for a negative
        // result rather than for zero.
        return (-1.0);
    } // getCpuTime()

    /**
     * Gets the CPU percent used by the job.
     * 
     * @return the CPU percent used by the job, or -1.0 if no job information is available
     */
    public double getCpuPercent()
    { // getCpuPercent()
        if (jobInfo != null)
        {
            return (jobInfo.getCpup());
        }
        return (-1.0);
    } // getCpuPercent()

    /**
     * Gets the job's ASIDX
     * 
     * @return the job's ASIDX
     */
    public String getAsidx()
    { // getAsidx()
        if (jobInfo != null)
        {
            return (jobInfo.getAsidx());
        }
        return (null);
    } // getAsidx()

    /**
     * Sets the job's scpu start
     * 
     * @param scpu the new value for "scpu" start
     */
    public void setScpu(int scpu)
    { // setScpu()
        if (jobInfo != null)
        {
            // With no wrapped job the value is dropped without any error, and getScpu keeps
            // returning -1.
            jobInfo.setScpu(scpu);
        }
    } // setScpu()

    /**
     * Sets the job's EXCPcnt
     * 
     * @param excpCount the new value for job's EXCPcnt
     */
    public void setExcpCount(long excpCount)
    { // setExcpCount()
        if (jobInfo != null)
        {
            // As with the other setters, this writes through to the wrapped HostServicesJob.
            jobInfo.setExcpcnt(excpCount);
        }
    } // setExcpCount()

    /**
     * Sets the job's CPU time used
     * 
     * @param cpuTime the new value for job's CPU time
     */
    public void setCpuTime(double cpuTime)
    { // setCpuTime()
        if (jobInfo != null)
        {
            jobInfo.setCput(cpuTime);
        }
    } // setCpuTime()

    /**
     * Sets the job's CPU percent used
     * 
     * @param cpu the new value for job's CPU percent used
     */
    public void setCpuPercent(double cpu)
    { // setCpuPercent()
        if (jobInfo != null)
        {
            jobInfo.setCpup(cpu);
        }
    } // setCpuPercent()
} // JobInfoImpl
