/*
 * Immutable serializable key for a bundle, built from its symbolic name and version text. It has a
 * printable "name [version]" form, and that form also sets its natural ordering.
 */
package com.elnetec.frameworks.diagnostic.data.osgi;

import java.io.Serializable;

/**
 * Identifies an OSGi bundle.
 */
public class BundleIdentification implements Serializable, Comparable<BundleIdentification> {
	private static final long serialVersionUID = 201002261128L;
	private final String symbolicName;
	private final String version;

	public BundleIdentification(String symbolicName, String version) {
		this.symbolicName = symbolicName;
		this.version = version;
	}

	public String getSymbolicName() {
		return symbolicName;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Joins the two parts with a space and brackets, e.g. "core" and "1.2.0" give "core [1.2.0]".
	 * A null part appears as "null".
	 */
	public String getIdentification() {
		StringBuilder sb = new StringBuilder();
		sb.append(symbolicName);
		sb.append(' ');
		sb.append('[').append(version).append(']');
		return sb.toString();
	}

	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(BundleIdentification o) {
		// Compares the identification text as plain strings, so versions are ordered as text: "a
		// [10.0]" sorts before "a [9.0]".
		String thisIdentification = getIdentification();
		String thatIdentification = o.getIdentification();
		return thisIdentification.compareTo(thatIdentification);
	}
}
