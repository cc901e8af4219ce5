/*
 * Stand-in for the maker's Java utilities' SafeCharBuffer: a CharBuffer whose calls return the same
 * types on every Java release.
 */
package com.elnetec.java.utilities;

import java.nio.CharBuffer;

/**
 * A CharBuffer wrapper.
 */
public final class SafeCharBuffer {

	private final CharBuffer m_buffer;

	private SafeCharBuffer(CharBuffer buffer) {
		m_buffer = buffer;
	}

	public static SafeCharBuffer wrap(CharSequence text) {
		return new SafeCharBuffer(CharBuffer.wrap(text));
	}

	public CharBuffer getCharBuffer() {
		return m_buffer;
	}

	/**
	 * @return the number of characters left
	 */
	public int length() {
		return m_buffer.length();
	}

	public int position() {
		return m_buffer.position();
	}

	public SafeCharBuffer position(int position) {
		m_buffer.position(position);
		return this;
	}

	public char get(int index) {
		return m_buffer.get(index);
	}

	public int limit() {
		return m_buffer.limit();
	}
}
