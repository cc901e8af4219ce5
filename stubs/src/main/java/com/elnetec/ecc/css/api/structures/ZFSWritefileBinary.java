/*
 * Stand-in for the mainframe client library's binary zFS write content
 * (com.elnetec.ecc.css.api.structures.ZFSWritefileBinary).
 */
package com.elnetec.ecc.css.api.structures;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bytes written as they are.
 */
public class ZFSWritefileBinary extends ZFSWritefileData {

	private final InputStream m_stream;

	public ZFSWritefileBinary(InputStream stream) {
		m_stream = stream;
	}

	@Override
	public byte[] readBytes() throws IOException {
		try (InputStream in = m_stream) {
			return in.readAllBytes();
		}
	}
}
