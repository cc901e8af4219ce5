/*
 * Base type for filesystem resources that adds IFileResourceEx to HostResourceExImpl. The
 * filesystem factory returns it directly for any type other than Drive, Directory or File,
 * including null.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.file;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.file.IFileResourceEx;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceExImpl;

/**
 * Default implementation of the 'IFileResourceEx' interface.
 */
class FileResourceExImpl extends HostResourceExImpl implements IFileResourceEx 
{

	/**
	 * Constructor
	 * @param hrToken
	 * @param hostResourceName
	 */
	public FileResourceExImpl(IHostResourceToken hrToken, String hostResourceName)
	{
		super(hrToken, hostResourceName);
	}	
}
