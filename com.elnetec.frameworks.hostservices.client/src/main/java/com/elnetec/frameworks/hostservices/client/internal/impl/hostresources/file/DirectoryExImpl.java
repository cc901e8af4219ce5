/*
 * Marks directory resources with IDirectoryEx on top of FileResourceExImpl, so the filesystem
 * factory's "Directory" check accepts them. Construction only forwards the token and name to the
 * superclass.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.file;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.file.IDirectoryEx;

/**
 * Default implementation of the 'IDirectoryEx' interface.
 */
class DirectoryExImpl extends FileResourceExImpl implements
		IDirectoryEx 
{

	/**
	 * Constructor
	 * @param hrToken
	 * @param hostResourceName
	 */
	public DirectoryExImpl(IHostResourceToken hrToken, String hostResourceName)
	{
		super(hrToken, hostResourceName);
	}
}
