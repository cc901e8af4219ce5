/*
 * Serializable, read-only list of the services one bundle registered. It is copied from the
 * constructor argument, and a null argument gives an empty list.
 */
package com.elnetec.frameworks.diagnostic.data.osgi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds an unmodifiable list of registered OSGi service's information.
 */
public class RegisteredServices implements Serializable {
	private static final long serialVersionUID = 201003011326L;
	private final List<ServiceInfo> services = new ArrayList<ServiceInfo>();

	public RegisteredServices(List<ServiceInfo> services) {
		if (services != null) {
			this.services.addAll(services);
		}
	}

	/**
	 * Returns a view that rejects changes.
	 */
	public List<ServiceInfo> getServices() {
		return Collections.unmodifiableList(services);
	}
}
