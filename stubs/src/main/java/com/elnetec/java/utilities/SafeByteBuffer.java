/*
 * Stand-in for the maker's Java utilities' SafeByteBuffer: a ByteBuffer whose calls return the same
 * types on every Java release.
 */
package com.elnetec.java.utilities;

import java.nio.ByteBuffer;

/**
 * A ByteBuffer wrapper.
 */
public final class SafeByteBuffer {

	private final ByteBuffer m_buffer;

	private SafeByteBuffer(ByteBuffer buffer) {
		m_buffer = buffer;
	}

	public static SafeByteBuffer allocate(int capacity) {
		return new SafeByteBuffer(ByteBuffer.allocate(capacity));
	}

	public static SafeByteBuffer wrap(byte[] bytes) {
		return new SafeByteBuffer(ByteBuffer.wrap(bytes));
	}

	public ByteBuffer getByteBuffer() {
		return m_buffer;
	}

	public SafeByteBuffer put(byte b) {
		m_buffer.put(b);
		return this;
	}

	public SafeByteBuffer put(byte[] bytes) {
		m_buffer.put(bytes);
		return this;
	}

	public SafeByteBuffer put(byte[] bytes, int offset, int length) {
		m_buffer.put(bytes, offset, length);
		return this;
	}

	public SafeByteBuffer get(byte[] bytes) {
		m_buffer.get(bytes);
		return this;
	}

	public SafeByteBuffer get(byte[] bytes, int offset, int length) {
		m_buffer.get(bytes, offset, length);
		return this;
	}

	public byte get(int index) {
		return m_buffer.get(index);
	}

	public int position() {
		return m_buffer.position();
	}

	public SafeByteBuffer position(int position) {
		m_buffer.position(position);
		return this;
	}

	public SafeByteBuffer rewind() {
		m_buffer.rewind();
		return this;
	}

	public SafeByteBuffer flip() {
		m_buffer.flip();
		return this;
	}

	public int remaining() {
		return m_buffer.remaining();
	}

	public byte[] array() {
		return m_buffer.array();
	}
}
