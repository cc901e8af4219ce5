/*
 * Holds whether a bundle is a fragment, plus the bundles attached to it as fragments and the hosts
 * it is attached to. Each list is a private copy exposed read-only.
 */
package com.elnetec.frameworks.diagnostic.data.osgi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A bean which holds fragment information.
 */
public class FragmentInfo implements Serializable {
	private final boolean fragment;
	private final List<BundleIdentification> fragments;
	private final List<BundleIdentification> hosts;
	private static final long serialVersionUID = 201002261105L;

	/**
	 * Copies both lists so later changes by the caller do not show through. A null list becomes
	 * empty, e.g. hosts = null gives getHosts().isEmpty() == true.
	 */
	public FragmentInfo(boolean fragment, List<BundleIdentification> fragments, List<BundleIdentification> hosts) {
		this.fragment = fragment;
		this.fragments = new ArrayList<BundleIdentification>();
		this.hosts = new ArrayList<BundleIdentification>();
		if (fragments != null) {
			this.fragments.addAll(fragments);
		}
		if (hosts != null) {
			this.hosts.addAll(hosts);
		}
	}

	public boolean isFragment() {
		return fragment;
	}

	public List<BundleIdentification> getFragments() {
		return Collections.unmodifiableList(fragments);
	}

	public List<BundleIdentification> getHosts() {
		return Collections.unmodifiableList(hosts);
	}
}
