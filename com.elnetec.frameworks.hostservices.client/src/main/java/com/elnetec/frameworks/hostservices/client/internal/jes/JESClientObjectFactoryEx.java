package com.elnetec.frameworks.hostservices.client.internal.jes;

import com.elnetec.frameworks.hostservices.client.extended.jes.api.IDDInfo;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IDDList;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJobInfo;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJobList;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJobStatusEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.ISpoolData;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.ISubmitResponseEx;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDDInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDDList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJob;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJobList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSpoolData;

/**
 * The JESClientObjectFactory Class
 * 
 */

public class JESClientObjectFactoryEx
{
    /**
     * Lazily created shared instance. It is only set inside the synchronized getInstance.
     */
    private static JESClientObjectFactoryEx m_Instance;

    /**
     * This method provides a way to get a unique instance for the
     * ClientObjectFactory
     * 
     * @return the client object factory unique instance
     */
    public static synchronized JESClientObjectFactoryEx getInstance()
    {
        // Because getInstance is synchronized, concurrent first calls still create just one
        // instance.
        if (m_Instance == null)
        {
            m_Instance = new JESClientObjectFactoryEx();
        }

        return m_Instance;
    }

    /**
     * Creates a DD List object from the input source.
     * 
     * @param ddList
     *            the HostServices version of a ddlist
     * 
     * @return the DDList object wrapper
     * 
     * @throws IllegalArgumentException
     *             exception
     */
    public IDDList createDDList(HostServicesDDList ddList) throws IllegalArgumentException
    {
        // A new wrapper is built on every call and nothing is cached. The wrapper reads the entry
        // list straight away, so a null ddList fails with NullPointerException, not the declared
        // IllegalArgumentException.
        return new DDListImpl(ddList);
    }

    /**
     * Creates a DD Info object from the input source.
     * 
     * @param ddInfo
     *            the HostServices version of a DD Info
     * 
     * @return the DDInfo object wrapper
     * 
     * @throws IllegalArgumentException
     *             exception
     */
    public IDDInfo createDDInfo(HostServicesDDInfo ddInfo) throws IllegalArgumentException
    {
        // A null ddInfo is accepted. The resulting wrapper returns null from its string getters
        // and -1 from getRecordCount.
        return new DDInfoImpl(ddInfo);
    }

    /**
     * Creates a job list object from the input source.
     * 
     * @param jobList
     *            the HostServices version of a joblist
     * 
     * @return the JobList object wrapper
     * 
     * @throws IllegalArgumentException
     *             exception
     */
    public IJobList createJobList(HostServicesJobList jobList) throws IllegalArgumentException
    {
        // Each call returns a new wrapper around the given job list.
        return new JobListImpl(jobList);
    }

    /**
     * Creates a job info object from the input source.
     * 
     * @param job
     *            the HostServices version of an IJobInfo
     * 
     * @return the IJobInfo object wrapper
     * 
     * @throws IllegalArgumentException
     *             exception
     */
    public IJobInfo createJobInfo(HostServicesJob job) throws IllegalArgumentException
    {
        // Each call returns a new wrapper around the given job.
        return new JobInfoImpl(job);
    }

    /**
     * Creates a spool data object from the input source.
     * 
     * @param filePrefix
     *            the file prefix.
     * @param spoolData
     *            the HostServices version of a SpoolData object
     * @param dataType
     *            the SpoolData data type
     * 
     * @return the SpoolData object wrapper
     * 
     * @throws IllegalArgumentException
     *             exception
     */
    public ISpoolData createSpoolData(String filePrefix, HostServicesSpoolData spoolData, String dataType)
            throws IllegalArgumentException
    {
        // The file prefix, spool data and data type are passed through unchanged to the new
        // wrapper.
        return new SpoolDataImpl(filePrefix, spoolData, dataType);
    }

    /**
     * Creates a job status object from the input source.
     * 
     * @param jobName
     *            the Job name.
     * @param jobID
     *            the Job ID
     * @param jobStatus
     *            the Job status.
     * 
     * @return the JobStatus object wrapper
     * 
     * @throws IllegalArgumentException
     *             exception
     */
    public IJobStatusEx createJobStatusEx(String jobName, String jobID, String jobStatus)
            throws IllegalArgumentException
    {
        // This overload takes the job status as a string.
        return new JobStatusExImpl(jobName, jobID, jobStatus);
    }

    /**
     * Creates a job status object from the input source.
     * 
     * @param jobName
     *            the Job name.
     * @param jobID
     *            the Job ID
     * @param jobStatus
     *            the Job status.
     * 
     * @return the JobStatus object wrapper
     * 
     * @throws IllegalArgumentException
     *             exception
     */
    public IJobStatusEx createJobStatusEx(String jobName, String jobID, int jobStatus)
            throws IllegalArgumentException
    {
        // This overload takes the job status as an int.
        return new JobStatusExImpl(jobName, jobID, jobStatus);
    }

    /**
     * Creates a submit response object from the input source.
     * 
     * @param jobName
     *            the Job name.
     * @param jobID
     *            the Job ID
     * 
     * @return the SubmitResponse object wrapper
     * 
     * @throws IllegalArgumentException
     *             exception
     */
    public ISubmitResponseEx createSubmitResponseEx(String jobName, String jobID) throws IllegalArgumentException
    {
        // Each call returns a new response holding the given job name and job ID.
        return new SubmitResponseExImpl(jobName, jobID);
    }

}
