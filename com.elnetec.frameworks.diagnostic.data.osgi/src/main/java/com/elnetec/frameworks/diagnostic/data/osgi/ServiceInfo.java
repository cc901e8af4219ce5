/*
 * Serializable record of one service: its id as text, the class names it was registered under, and
 * its persistent id, which may be null.
 */
package com.elnetec.frameworks.diagnostic.data.osgi;

import java.io.Serializable;

/**
 * Holds the OSGi service's key reflection information.
 */
public class ServiceInfo implements Serializable {
	private static final long serialVersionUID = 201003011324L;
	private final String serviceID;
	private final String[] types;
	private final String servicePID;

	public ServiceInfo(String serviceID, String[] types, String servicePID) {
		this.serviceID = serviceID;
		// The array is kept and returned by reference, so any change to it is seen by both sides.
		this.types = types;
		this.servicePID = servicePID;
	}

	public String getServiceID() {
		return serviceID;
	}

	public String[] getTypes() {
		return types;
	}

	public String getServicePID() {
		return servicePID;
	}
}
