/*
 * Stand-in for the maker's Java utilities' InvalidShiftPlaceholderException: a shift-out or
 * shift-in placeholder that does not fit where it stands in double-byte text.
 */
package com.elnetec.java.utilities.exceptions;

/**
 * A shift-out (&raquo;) or shift-in (&laquo;) placeholder that does not fit where it stands:
 * a shift-in with no open shift-out, or a shift-out inside double-byte text.
 */
public class InvalidShiftPlaceholderException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int m_position;

	public InvalidShiftPlaceholderException(String message, int position) {
		super(message);
		m_position = position;
	}

	public int getPosition() {
		return m_position;
	}
}
