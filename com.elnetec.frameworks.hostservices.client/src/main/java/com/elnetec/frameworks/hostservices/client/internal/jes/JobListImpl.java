package com.elnetec.frameworks.hostservices.client.internal.jes;

import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJobInfo;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJobList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJob;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJobList;

import java.util.List;

/**
 * Implementation for JobList
 */
class JobListImpl
    implements
        IJobList
{ // JobListImpl
    // Instance Data
    private List<HostServicesJob> m_JobList = null;

    /**
     * This stays 0 when the constructor receives a null list.
     */
    private int                   m_JesJobNumber;

    /**
     * Constructor
     * 
     * @param jobList the service response containing the jobs
     */
    public JobListImpl(HostServicesJobList jobList)
    { // Constructor
        if (jobList != null)
        {
            // Left null when the response is null. getJobList treats that the same as an empty
            // list.
            m_JobList = jobList.getHostServicesJob();
            m_JesJobNumber = jobList.getNumberOfJesJobs();
        }
    } // Constructor

    /**
     * Gets the number of JES jobs reported by the service
     * 
     * @return the number of JES jobs
     */
    public int getJesJobNumber()
    {
        return m_JesJobNumber;
    }

    /**
     * Gets the list of jobs
     * 
     * @return an array of <code>JobInfo</code> objects representing the job list
     */
    public IJobInfo[] getJobList()
    { // getJobList()
        // Each call builds new JobInfoImpl wrappers, one per HostServicesJob and in list order.
        IJobInfo[] jobInfo = null;

        if (m_JobList != null)
        {
            int numJobs = m_JobList.size();

            if (numJobs != 0)
            {
                jobInfo = new IJobInfo[numJobs];
                for (int idx = 0; idx < numJobs; idx++)
                {
                    jobInfo[idx] = new JobInfoImpl(m_JobList.get(idx));
                }
            }
        }
        // The result is never null. A missing or empty list gives a zero-length array.
        if (jobInfo == null)
        {
            jobInfo = new IJobInfo[0];
        }
        return (jobInfo);
    } // getJobList()
} // JobListImpl
