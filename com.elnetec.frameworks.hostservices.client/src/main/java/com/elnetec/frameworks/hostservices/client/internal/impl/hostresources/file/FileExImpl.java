/*
 * Marks file resources with IFileEx on top of FileResourceExImpl, so the filesystem factory can
 * tell files apart from drives and directories.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.file;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.file.IFileEx;

import java.io.BufferedReader;
import java.io.File;

public class FileExImpl extends FileResourceExImpl implements IFileEx 
{

	/**
	 * Constructor
	 * @param hrToken
	 * @param hostResourceName
	 */
	public FileExImpl(IHostResourceToken hrToken, String hostResourceName)
	{
		// The resource name is handed up unchanged, and FileExImpl adds no state of its own.
		super(hrToken, hostResourceName);
	}	
	
	public BufferedReader getData() throws HostServicesException
	{
		return null;
	}

	public BufferedReader getData(File localFile) throws HostServicesException
	{
		return null;
	}
}
