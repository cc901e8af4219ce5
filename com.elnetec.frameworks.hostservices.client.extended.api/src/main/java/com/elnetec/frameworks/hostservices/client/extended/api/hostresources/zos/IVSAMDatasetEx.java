package com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.HostServicesException;

/**
 * Extended interface (see {@link IVsamDataset}) for a VSAM dataset object
 *
 */
public interface IVSAMDatasetEx extends IDatasetResourceEx {

	/** Returns the data component of the vsam */
	@Override
	IDatasetResourceEx getDataComponent() throws HostServicesException;
	
	/** Returns the index component of a keyed vsam */
	@Override
	IDatasetResourceEx getIndexComponent() throws HostServicesException;
	
}
