/*
 * File system variant of the extended host, adding the IFileSystemHostEx type to HostExImpl's
 * behaviour for a host URI.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hosts;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IFileSystemHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

public class FileSystemHostExImpl extends HostExImpl implements IFileSystemHostEx {
	/**
	 * Constructor
	 */
	public FileSystemHostExImpl(final IHostURI hostURI) {
		super(hostURI);
	}
}
