package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.file;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.file.IDriveEx;

/**
 * Default implementation of the 'IDriveEx' interface.
 */
class DriveExImpl extends FileResourceExImpl implements IDriveEx 
{

	/**
	 * Constructor
	 * @param hrToken
	 * @param hostResourceName
	 */
	public DriveExImpl(IHostResourceToken hrToken, String hostResourceName)
	{
		// Holds no state of its own; implementing IDriveEx is what lets the filesystem factory
		// accept it as "Drive".
		super(hrToken, hostResourceName);
	}
}
