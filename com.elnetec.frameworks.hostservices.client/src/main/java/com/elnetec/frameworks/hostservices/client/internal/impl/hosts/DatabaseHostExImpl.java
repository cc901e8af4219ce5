/*
 * Database variant of the extended host, adding the IDatabaseHostEx type to HostExImpl's behaviour
 * for a host URI.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hosts;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IDatabaseHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

public class DatabaseHostExImpl extends HostExImpl implements IDatabaseHostEx{
	/**
	 * Constructor
	 */
	public DatabaseHostExImpl(final IHostURI hostURI) {
		super(hostURI);
	}
}
