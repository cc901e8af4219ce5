package com.elnetec.frameworks.hostservices.client.extended.api.hostresources;

import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

/**
 * This interface is the common interface for the token used to identify a host resource to the host resources
 * service.
 * <p>
 * Instances should be created with the HostResourceToken factory class.
 *
 * @see HostResourceToken
 *
 */
public interface IHostResourceToken extends Comparable<IHostResourceToken> {

	/**
	 * Returns the HostServices URI associated with this host resource token.
	 *
	 * @return The hostURI associated with the host resource token.
	 */
	IHostURI getHostURI();

	/**
	 * Returns the HostServices Host Resource URI associated with this host resource token.
	 *
	 * @return The hostResourceURI associated with the host resource token.
	 */
	IHostResourceURI getHostResourceURI();

	/**
	 * Returns the provider name associated with this host resource token. This may be null.
	 *
	 * @return The provider name associated with the host resource token. This may be null.
	 */
	String getCommandProviderName();

}
