/*
 * Stand-in for the mainframe client library's (CSS) MainframeOutputStream: here only its translator
 * interface, which turns a line of text into the host's bytes when a Save hands text as binary.
 */
package com.elnetec.ecc.css.api.io;

/**
 * Holds the translator of text to the host's bytes.
 */
public final class MainframeOutputStream {

	private MainframeOutputStream() {
	}

	/**
	 * Turns one line of text into the bytes of one host record.
	 */
	public interface ITranslator {
		byte[] toBytes(String text) throws java.io.IOException;
	}
}
