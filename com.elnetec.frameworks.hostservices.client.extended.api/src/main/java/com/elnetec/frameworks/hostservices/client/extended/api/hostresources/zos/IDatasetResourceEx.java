package com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;

import java.util.List;

import org.eclipse.core.runtime.jobs.IJobChangeListener;

/**
 * Extended interface (see {@link IDatasetResource}) to represent a Dataset resource (regardless of type of dataset)
 *
 */
public interface IDatasetResourceEx extends IHostResourceEx {

	/**
	 * Returns the physical dataset name of the dataset.
	 * @return The physical dataset name of the dataset.
	 */
	 String getDatasetName();

	/** Returns the subtype of the dataset.
	 */
	 @Override
	 String getSubType();

	/** If this is not a normal dataset, what subtype is it? This is either 
	 * 
	 * one of the dataset subtypes '&lt;blank&gt;,ENDEVOR,ANALYZER,GENERATOR,EXPLORER,CLIENT' or a custom subtype that starts 
	 * with CUST:.
	 */
	 @Override
	 String getExtendedType();
	 
	 /**
	  * Gets the host associated with this host resource
	  * <p>
	  * @return The host associated with this host resource
	  */
	 @Override
	 IZOSHostEx getHost();

	/**
	 * Deletes a host resource from a host system
	 * <p>
	 * @return A host services response for the deletion of the resource
	 * @throws HostServicesException If unable to delete resource
	 */
	@Override
	IHostServicesResponse delete() throws HostServicesException;

	/**
	 * Recalls a migrated dataset on a host system (waits until the recall is completed)
	 * <p>
	 * @return A host services response for the recall of the dataset
	 * @throws HostServicesException If unable to recall dataset
	 */
	IHostServicesResponse recallWait() throws HostServicesException;
	
	/**
	 * Recalls a migrated dataset on a host system (waits until the recall is completed)
	 * <p>
	 *  @param options Options to control the recall process
	 * <p>
	 * @return A host services response for the recall of the dataset
	 * @throws HostServicesException If unable to recall dataset
	 */
	IHostServicesResponse recallWait(String options) throws HostServicesException;

	/**
	 * Recalls a migrated dataset on a host system (asynchronous - no result is returned immediately)
	 * <p>
	 * @return A host services response for the recall of the dataset
	 * @throws HostServicesException If unable to recall dataset
	 */
	IHostServicesResponse recallNoWait() throws HostServicesException;
	
	/**
	 * Recalls a migrated dataset on a host system (asynchronous - no result is returned immediately)<br>
	 * <p>With this method, you can provide one or more IJobChangeListener(s) if you want
	 * to be notified of lifecycle events for the job.
	 * <p>
	 * @param jobListeners List of IJobChangeListener objects to register to be notified when job completes
	 * @return A host services response for the recall of the dataset
	 * @throws HostServicesException If unable to recall dataset
	 */
	IHostServicesResponse recallNoWait(List<IJobChangeListener> jobListeners) throws HostServicesException;
	
	/**
	 * Recalls a migrated dataset on a host system (asynchronous - no result is returned immediately)<br>
	 * <p>With this method, you can provide one or more IJobChangeListener(s) if you want
	 * to be notified of lifecycle events for the job.
	 * <p>
	 * @param options Options to control the recall process
	 * @param jobListeners List of IJobChangeListener objects to register to be notified when job completes
	 * @return A host services response for the recall of the dataset
	 * @throws HostServicesException If unable to recall dataset
	 */
	IHostServicesResponse recallNoWait(String options, List<IJobChangeListener> jobListeners) throws HostServicesException;
	/**
	 * Catalog a dataset on a host system
	 * <p>
	 * @param catalogName Catalog to which the dataset should be cataloged
	 * @return Catalog operation response
	 * @throws HostServicesException If unable to catalog dataset
	 */
	IHostServicesResponse catalog(String catalogName) throws HostServicesException;


	/**
	 * Uncatalog a dataset on a host system
	 * <p>
	 * @return Uncatalog operation response
	 * @throws HostServicesException If unable to uncatalog dataset
	 */
	IHostServicesResponse uncatalog() throws HostServicesException;
	
	/**
	 * Uncatalog a dataset on a host system
	 * <p>
	 * @param fullDatasetName Full Dataset Name to uncatalog
	 * @param volumeId Volume ID where the dataset should be uncataloged from
	 * @return Uncatalog operation response
	 * @throws HostServicesException If unable to uncatalog dataset
	 */
	IHostServicesResponse uncatalog(String fullDatasetName, String volumeId) throws HostServicesException;
}
