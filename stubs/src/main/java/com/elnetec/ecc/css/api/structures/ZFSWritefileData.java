/*
 * Stand-in for the mainframe client library's zFS write content
 * (com.elnetec.ecc.css.api.structures.ZFSWritefileData).
 */
package com.elnetec.ecc.css.api.structures;

import java.io.IOException;

/**
 * The content of a zFS write.
 */
public abstract class ZFSWritefileData {

	/**
	 * Reads the content to its end.
	 *
	 * @return the bytes to write
	 */
	public abstract byte[] readBytes() throws IOException;
}
