package com.elnetec.frameworks.hostservices.client.extended.api.hostresources;

/**
 * Describes the renaming of a host resource: its current name and its new name.
 *
 */
public interface IHostResourceRenameEx {

	/**
	 * Current host resource name
	 *
	 * @return name
	 */
	String getName();

	/**
	 * New host resource name if any, otherwise null
	 *
	 * @return name
	 */
	String getNewName();

	/**
	 * Host resource being renamed
	 *
	 * @return host resource
	 */
	IHostResourceEx getHostResource();

}
