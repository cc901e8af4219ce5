package com.elnetec.frameworks.diagnostic.data.osgi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds an unmodifiable list of constraints which can NOT be resolved by an
 * OSGi bundle. The returned list is unmodifiable.
 */
public class UnsatisfiedConstraints implements Serializable {
	private static final long serialVersionUID = 201003021157L;
	private final List<String> constraints = new ArrayList<String>();

	public UnsatisfiedConstraints(List<String> constraints) {
		if (constraints != null) {
			this.constraints.addAll(constraints);
		}
	}

	public List<String> getConstraints() {
		return Collections.unmodifiableList(constraints);
	}
}
