/*
 * Declares the JES job operations a client can call: listing, cancelling, purging, holding,
 * releasing and resubmitting jobs, reading a job's DD list, spool and JCL, and submitting JCL
 * either as lines or from a host resource. Every operation takes the IHostEx to act on and may
 * throw HostServicesException. Callers reach an implementation through JESManagerEx, which also
 * asks it for adapters.
 */
package com.elnetec.frameworks.hostservices.client.extended.jes.api;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;

import java.util.List;

public interface IJESManagerEx {
    
    /**
     * Passed with the interface name into the error JESManagerEx raises when no implementation is
     * bound.
     */
    public static final String VERSION = "1.0";  //$NON-NLS-1$
    
    public void cancelJob(IHostEx host, String jobName, String jobID, boolean purge) throws HostServicesException;
    
    public IDDList getDDList(IHostEx host, String jobName, String jobID) throws HostServicesException;
    
    /**
     * Filters jobs by owner, name and ID; this overload takes an includeActive flag where the next
     * one takes a status string and a details flag.
     */
    public IJobList getJobList(IHostEx host, String ownerID, String jobName, String jobID, boolean includeActive, boolean mine, boolean secure) throws HostServicesException;
	
    public IJobList getJobList(IHostEx host, String ownerID, String jobName, String jobID, String jobStatus, boolean includeDetails, boolean mine, boolean secure) throws HostServicesException;
    
    public void purgeJob(IHostEx host, String jobName, String jobID) throws HostServicesException;
	
	public IHostServicesResponse viewJobSpool(IHostEx host, String jobName, String jobID) throws HostServicesException;
	
	/**
	 * Narrows the spool view to one DD within a step; the next overload adds a start and an end
	 * line.
	 */
	public IHostServicesResponse viewJobSpool(IHostEx host, String jobName, String jobID, String ddName, String stepName) throws HostServicesException;
	
	public IHostServicesResponse viewJobSpool(IHostEx host, String jobName, String jobID, String ddName, String stepName, int startLine, int endLine) throws HostServicesException;
	
	public IHostServicesResponse extractJobJCL(IHostEx host, String jobName, String jobID) throws HostServicesException;
	
	public ISubmitResponseEx resubmitJob(IHostEx host, String jobName, String jobID) throws HostServicesException;
    
    public IJobStatusEx getJobStatus(IHostEx host, String jobName, String jobID) throws HostServicesException;
    
    /**
     * Takes the JCL as a list of lines, where submitJob takes a host resource.
     */
    public ISubmitResponseEx submitJCL(IHostEx host, List<String> jcl) throws HostServicesException;
    
    public ISubmitResponseEx submitJob(IHostEx host, IHostResourceEx jclFile) throws HostServicesException;	
    
    public void holdJob(IHostEx host, String jobName, String jobID) throws HostServicesException;
    
    public void releaseJob(IHostEx host, String jobName, String jobID) throws HostServicesException;

    /**
     * Get the adapter from this manager for the given interface
     * 
     * @throws HostServicesException 
     */
    public <T> T getAdapter(Class<T> interfaceClass) throws HostServicesException;
}
