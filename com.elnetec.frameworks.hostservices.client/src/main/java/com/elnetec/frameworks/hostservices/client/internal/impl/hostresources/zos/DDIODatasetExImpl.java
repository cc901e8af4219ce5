/*
 * Gives DDIO datasets the IDDIODatasetEx type while keeping all of DatasetResourceExImpl's
 * behaviour, including dataset-name parsing and the catalog and recall calls. The constructor only
 * forwards its arguments.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDDIODatasetEx;

/**
 * Default implementation of the 'IDDIODatasetEx' interface.
 */
class DDIODatasetExImpl extends DatasetResourceExImpl implements IDDIODatasetEx 
{
	/**
	 * Constructor
	 * @param hostResourceToken
	 * @param datasetName
	 */
	public DDIODatasetExImpl(IHostResourceToken hostResourceToken, String datasetName)
	{
		super(hostResourceToken, datasetName);
	}	
}
