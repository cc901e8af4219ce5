package com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;

import java.util.List;

/**
 * Extended interface (see {@link IPartitionedDataset}) for a Partitioned Dataset
 *
 */
public interface IPartitionedDatasetEx extends IDatasetResourceEx {

	/** Get a list of all members of this dataset.
	 * 
	 * @return The list of dataset members
	 * @throws HostServicesException If unable to get list of dataset members
	 */
	List<IPartitionedDatasetMemberEx> getMembers() throws HostServicesException;

	/**
	 * Rename this dataset<br>
	 * <p>This method renames this dataset, but does not alter the currently cached {@link #getDatasetName() name}.
	 * <p>It is recommended that you use the response to get the new dataset object of this dataset.
	 * <p>For example:
	 * <pre>
	 * {@code
	 * IDatasetResource currentDataset = //existing dataset
	 * IHostServicesResponse response = currentDataset.rename("new name");
	 * if (response.isSuccessful()){
	 *   IDatasetResource newDataset = response.getData();
	 * }
	 * }
	 * </pre>
	 * @param newName New name for the dataset
	 * @return The rename operation response
	 * @throws HostServicesException If unable to rename dataset
	 * 
	 */
	@Override
	IHostServicesResponse rename(String newName) throws HostServicesException;
	
	/**
	 * Compress the PDS.
	 * <p>
	 * @return The instance of the IHostServicesResponse
	 * @throws HostServicesException If unable to compress a partitioned dataset from a host system
	 */
	IHostServicesResponse compress() throws HostServicesException;
	
	/**
	 * Compress the PDS.
	 * <p>
	 * @param volumeId Volume ID
	 * @param fDrag Flag parameter [true or false]
	 * @return The instance of the IHostServicesResponse
	 * @throws HostServicesException If unable to compress a partitioned dataset from a host system
	 */
	IHostServicesResponse compress(String volumeId, String fDrag) throws HostServicesException;
}
