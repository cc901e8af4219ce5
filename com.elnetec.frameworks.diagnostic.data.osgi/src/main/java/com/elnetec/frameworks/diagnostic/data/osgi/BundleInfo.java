/*
 * Serializable snapshot of one bundle. Identity, framework id, manifest headers, fragment links,
 * registered services and unresolved constraints are fixed at construction. Last-modified time,
 * location and state are mutable and are filled in afterwards through setters, as
 * BundleInfoFactory does. The two boolean queries take their answers from the held FragmentInfo
 * and UnsatisfiedConstraints, so neither of those may be null.
 */
package com.elnetec.frameworks.diagnostic.data.osgi;

import java.io.Serializable;
import java.util.Date;

/**
 * A bean which holds the OSGi bundle information.
 */
public class BundleInfo implements Serializable {
	private static final long serialVersionUID = 201002251226L;
	private final BundleIdentification bundleIdentification;
	private final long bundleID;
	private final ManifestHeaders manifestHeaders;
	private final RegisteredServices registeredServices;
	private final UnsatisfiedConstraints unsatisfiedConstraints;
	private final FragmentInfo fragmentInfo;
	private Date lastModified;
	private String location;
	/**
	 * Holds the raw int from Bundle.getState; it stays zero until setState is called.
	 */
	private int state;

	public BundleInfo(long bundleID, BundleIdentification bundleIdentification, FragmentInfo fragmentInfo, ManifestHeaders manifestHeaders, RegisteredServices registeredServices,
			UnsatisfiedConstraints unsatisfiedConstraints) {
		this.bundleIdentification = bundleIdentification;
		this.manifestHeaders = manifestHeaders;
		this.fragmentInfo = fragmentInfo;
		this.registeredServices = registeredServices;
		this.unsatisfiedConstraints = unsatisfiedConstraints;
		this.bundleID = bundleID;
	}

	public BundleIdentification getBundleIdentification() {
		return bundleIdentification;
	}

	public long getBundleID() {
		return bundleID;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public ManifestHeaders getManifestHeaders() {
		return manifestHeaders;
	}

	public FragmentInfo getFragmentInfo() {
		return fragmentInfo;
	}

	public RegisteredServices getRegisteredServices() {
		return registeredServices;
	}

	public UnsatisfiedConstraints getUnsatisfiedConstraints() {
		return unsatisfiedConstraints;
	}

	public boolean isFragmentBundle() {
		// Reports the flag stored in FragmentInfo, not whether its fragments or hosts lists are
		// empty.
		return fragmentInfo.isFragment();
	}

	public boolean haveUnsatisfiedConstraints() {
		// True when at least one constraint text was recorded; an UnsatisfiedConstraints built
		// from null counts as none.
		return !unsatisfiedConstraints.getConstraints().isEmpty();
	}
}
