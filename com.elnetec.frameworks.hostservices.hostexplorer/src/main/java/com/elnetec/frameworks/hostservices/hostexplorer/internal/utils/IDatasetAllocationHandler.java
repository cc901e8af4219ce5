package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;

import java.util.Properties;

/**
 * Interface that allows a caller implementing this to receive dataset allocation parameters.
 */
public interface IDatasetAllocationHandler
{
	/**
	 * Allocate a dataset
	 * 
	 * @param baseDataset model object a representation of the dataset to be allocated
	 * @param token       token used for operation restriction checking
	 * @param showDialog  if a dialog should be shown to input information from the user
	 * @param rootName    the root host name selected in the Host Explorer
	 */
	void allocateDataset(IHostResourceEx baseDataset, IHostResourceToken token, boolean showDialog, String rootName)
			throws HostServicesException;

	/**
	 * Set the allocation history and preferences into the given Properties object
	 * 
	 * @param props --input properties object to store the history and preferences of the dialog
	 */
	void updateProperties(Properties props);
}
