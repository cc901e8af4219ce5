/*
 * Stand-in for the maker's Java utilities' IOUtilities: copying streams and files.
 */
package com.elnetec.java.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * Copies streams to the end of their input; the caller closes them.
 */
public final class IOUtilities {

	private IOUtilities() {
	}

	public static void writeFile(OutputStream out, InputStream in) throws IOException {
		in.transferTo(out);
		out.flush();
	}

	public static void writeFile(Reader in, Writer out) throws IOException {
		in.transferTo(out);
		out.flush();
	}

	/**
	 * Appends the bytes of the source file to the target file.
	 */
	public static void appendFiles(File target, File source) throws IOException {
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target, true)) {
			in.transferTo(out);
		}
	}
}
