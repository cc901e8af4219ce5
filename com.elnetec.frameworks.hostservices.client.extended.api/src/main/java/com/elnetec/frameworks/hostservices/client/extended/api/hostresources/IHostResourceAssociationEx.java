package com.elnetec.frameworks.hostservices.client.extended.api.hostresources;

/**
 * Read-only view exposing only the name and extended type of a related resource.
 */
public interface IHostResourceAssociationEx {

    /**
	 * Returns the name of the host resource associated with this one.
	 *
	 * @return The host resource name.
	 */
	String getName();

	/**
	 * Returns the extended type of the host resource associated with this one.
	 *
	 * @return The host resource extended type.
	 */
	String getExtendedType();

}
