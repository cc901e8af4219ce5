package com.elnetec.frameworks.hostservices.client.extended.api.hosts;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostSystem;
import com.elnetec.frameworks.hostservices.client.extended.api.IMessageEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ZosLinklistAssociation;
import com.elnetec.frameworks.hostservices.common.api.IHostSystemURI;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpExtTrace;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpTrace;

import java.util.List;

/**
 * Extended interface (see {@link IZOSHost}) for a z/OS host
 *
 */
public interface IZOSHostEx extends IHostEx {
	
	/** Get a list of datasets on the host system.
	 * 
	 * @param datasetFilter Dataset name filter restricting which datasets should be returned.
	 * @return The list of datasets
	 * @throws  HostServicesException If unable to get list of datasets
	 */
	List<IDatasetResourceEx> getDatasets(String datasetFilter) throws HostServicesException;
	
	/** Get the specified dataset.
	 * 
	 * @param datasetName Name of the dataset requested 
	 * @return The dataset
	 * @throws  HostServicesException If unable to get the dataset
	 */
	IDatasetResourceEx getDataset(String datasetName) throws HostServicesException;
	
	/**
	 * Get a specific member in a PDS
	 * 
	 * @param datasetName The name of the dataset
	 * @param memberName The name of the member
	 * 
	 * @return IPartitionedDatasetMember The member of the PDS
	 * @throws  HostServicesException If unable to get the PDS member
	 */
	public IPartitionedDatasetMemberEx getPDSMember(String datasetName, String memberName) throws HostServicesException;
	
	/** Sends a ping request to the host to determine if the host is still responding.
	 * 
	 * @throws HostServicesException If the host is not available
	 */
	void ping() throws HostServicesException;
	
	/**
	 * Tell if the host supports job notification.
	 *  
	 * @return true if job monitoring is supported, false otherwise.
	 * @throws HostServicesException if the check into the server cannot be done.
	 */
	boolean supportsJobNotification() throws HostServicesException;
	
	/**
	 * Tells if encryption is activated on the Host
	 * @return true if activated, false if deactivated.
	 * @throws HostServicesException If the check cannot be done
	 */
	boolean supportsEncryption() throws HostServicesException;
	
	/** Gets the Java Codepage configured on the host (e.g. "Cp1250") */
	String getCodePage();
	
	/** Gets the job name of the Job running the Resource Service */
	String getJobName() throws HostServicesException;
	
	/** Gets the Job Id of the Job running the Resource Service */
	String getJobID() throws HostServicesException;
	
	/**
	 * This method returns a list of logical systems that correspond to the specified system name.
	 * @param systemName The optional SMF SYS ID to filter on
	 * @return The list of valid logical host systems for the specified system name
	 * @throws HostServicesException If unable to retrieve valid systems for the system name
	 */
	List<IHostSystem> getHostSystems(String systemName) throws HostServicesException;
	
	 /**
	   * This method will return the host system associated with the specified hostSystemURI.
	    * @param hostSystemURI The URI that identifies the host system that needs to be resolved
	    * @return The resolved host system instance
	    * @throws HostServicesException If unable to retrieve host systems for hostSystemURI
	    */
	 IHostSystem getHostSystem(IHostSystemURI hostSystemURI) throws HostServicesException;
	    
	/**
	 * Returns the Inactivity Timeout in seconds (on the host) for the current user session. If zero, this user does not time out.
	 *
	 * @return The tp timeout associated with the current user
	 * @throws HostServicesException If unable to obtain inactivity timeout property
	 */
	int getInactivityTimeout() throws HostServicesException;
	
	/** 
	 * Retrieves the specified TPRC trace entry (from the TPRC trace table)
	 * @param aResourceHandle The resource handle (aka trace table entry ID) of the trace entry whose contents are to be retrieved
	 * @return THe trace table entry at the specified location
	 * @throws HostServicesException If unable to retrieve specified TPRC trace entry
	 */
	HostServicesTpTrace retrieveTpTrace(int aResourceHandle) throws HostServicesException;
	
	/** 
	 * Retrieves the specified TPRC trace entries (from the TPRC trace table)
	 * @param filter Filter to apply to TP traces
	 * @return The matching trace entries
	 * @throws HostServicesException If unable to retrieve the TPRC trace entries
	 */
	HostServicesTpExtTrace retrieveTpExtTrace(String filter)throws HostServicesException;

	/** Gets the host or the IP address followed by a colon and its port number.
	    For example:
	    203.0.113.54:6789
	     @return Host name or host IP address with port number
	     */
	    String getHostAndPort();
	    
	    /**
		 * Searches the linklist concatenation to determine which actual load library corresponds to
		 * the specified load module name.  
		 * @param module The load module name to look for in the linklist concatenation
		 * @return The ZosLinklistAssociation object
		 * @throws HostServicesException If unable to search the linklist concatenation for the load module.
		 */
		ZosLinklistAssociation searchLinklist(String module) throws HostServicesException;
		
		/**
		 * Returns the version of the CSS API available on the host
		 * @return the CSS API version
		 */
		String getCSSAPIVersion();

		/** 
		 * This method allows the caller to cancel any task job or step running on MVS.
		 *
     	 * @param taskName The job, or the step
     	 * @param startedStc The started TASK or STC
     	 * @param stepName The name of the step of a step is specified
     	 * @return A single IMessage
     	 * @throws HostServicesException If unable to CEASE
		 */
		IMessageEx cease(String taskName, String startedStc, String stepName) throws HostServicesException;

		/**
		 * This method allows the caller to cancel a task running on MVS.
		 *
     	 * @param task The task name.  either the Job, TSU, UserID, or a TASK name
     	 * @param tcbAddress The tcb address
     	 * @return A single IMessage
     	 * @throws HostServicesException If unable to CEASE
		 */
		IMessageEx ceaseTcb(String task, String tcbAddress) throws HostServicesException;
}
