package com.elnetec.frameworks.hostservices.client.extended.api.hostresources;

import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;

import java.io.File;

/**
 * Interface defined to provide access to the data and metadata for the host resource.
 *
 */
public interface IHostResourceDataEx {

	/**
	 * Returns the content type of the data.
	 *
	 * @return The content type of the host resource.
	 */
	String getContentType();

	/**
	 * Returns the lock key for the host resource.
	 *
	 * @return The lock key of the host resource. This may be null if the host resource is not locked.
	 */
	String getLockKey();

	/**
	 * Gets a File containing the data for the host resource or null if the data is not available as a file.
	 *
	 * @return File containing the host resource data or null if the data is not available as a <b>File</b>.
	 *
	 */
	File getFileData();

	/**
	 * Gets a Java object containing the data for the host resource or null if the data is not available as a Java
	 * object.
	 *
	 * @return The host resource data as a Java object or null if the data is not available as a Java object.
	 */
	Object getDataObject();

	/**
	 * Gets a byte[] containing the data for the host resource or null if it is not available as a byte[].
	 *
	 * @return The host resource data as a byte[] or null if the data is not available as a byte[].
	 *
	 */
	byte[] getData();

	/**
	 * Gets a Java object containing the metadata for the host resource or null if it is not available.
	 *
	 * @return an object or the metadata for the host resource or null if metadata is not available.
	 *
	 */
	Object getMetadata();

	/**
	 * Returns the response the data was obtained with.
	 *
	 * @return The host services response.
	 */
	IHostServicesResponse getResponse();

}
