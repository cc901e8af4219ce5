package com.elnetec.frameworks.hostservices.client.extended.api.hostresources.file;

import com.elnetec.frameworks.hostservices.client.HostServicesException;

import java.io.BufferedReader;
import java.io.File;

/**
 * Extended interface (see {@link IFile}) to represent a File on a File System host
 *
 */
public interface IFileEx extends IFileResourceEx {

	/**
	 * Gets the data from a file at the location it is physically located on a host.
	 * @return The data from a file
	 * @throws HostServicesException If unable to get data from a file
	 */
	BufferedReader getData() throws HostServicesException;

	/**
	 * Gets the data from a file resource physically residing at the specified location on a client.
	 * @param localCacheFile Physical location of the local cache of the file
	 * @return The data from a file
	 * @throws HostServicesException If unable to get data from a file
	 */
	BufferedReader getData(File localCacheFile) throws HostServicesException;
}
