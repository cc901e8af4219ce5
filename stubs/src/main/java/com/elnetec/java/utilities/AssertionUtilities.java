/*
 * Stand-in for the maker's Java utilities' AssertionUtilities: checks of parameters and state.
 */
package com.elnetec.java.utilities;

/**
 * Checks of parameters (IllegalArgumentException) and state (IllegalStateException).
 */
public final class AssertionUtilities {

	private AssertionUtilities() {
	}

	public static void assertParameterNotNull(Object value, String name) {
		if (value == null) {
			throw new IllegalArgumentException("The parameter " + name + " must not be null"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public static void assertParameterNotEmpty(String value, String name) {
		if (value == null || value.isEmpty()) {
			throw new IllegalArgumentException("The parameter " + name + " must not be empty"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public static void assertStateNotNull(Object value, String message) {
		if (value == null) {
			throw new IllegalStateException(message);
		}
	}
}
