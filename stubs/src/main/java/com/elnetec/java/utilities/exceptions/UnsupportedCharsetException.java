/*
 * Stand-in for the maker's Java utilities' UnsupportedCharsetException: a code page with no charset.
 */
package com.elnetec.java.utilities.exceptions;

/**
 * A code page for which no charset is known.
 */
public class UnsupportedCharsetException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnsupportedCharsetException(String codePage) {
		super("Unsupported code page: " + codePage); //$NON-NLS-1$
	}

	public UnsupportedCharsetException(String codePage, Throwable cause) {
		super("Unsupported code page: " + codePage, cause); //$NON-NLS-1$
	}
}
