/*
 * Stand-in for the mainframe client library's (CSS) MainframeStreamReader: reads the host's record
 * bytes (as a binary browse hands them) as lines of text in the data set's code page.
 */
package com.elnetec.ecc.css.api.io;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.List;

import com.elnetec.java.utilities.ICUCommonUtils;

/**
 * Reads records (a List of byte[]) as text: each record decoded in the code page of the metadata,
 * followed by a line end; trailing blanks of fixed-length records are dropped.
 */
public class MainframeStreamReader extends Reader {

	private final Reader m_text;

	public MainframeStreamReader(Object blocks, DataSetMetaData metaData) throws IOException {
		if (!canReadTextFromBinary(metaData)) {
			throw new IOException("The records cannot be read as text with this metadata"); //$NON-NLS-1$
		}
		Charset charset = ICUCommonUtils.getIbmCharsetUnchecked(metaData.getCodePage());
		StringBuilder text = new StringBuilder();
		if (blocks instanceof List<?>) {
			for (Object record : (List<?>) blocks) {
				String line = new String((byte[]) record, charset);
				if (metaData.getFormat().isFixed()) {
					int end = line.length();
					while (end > 0 && line.charAt(end - 1) == ' ') {
						end--;
					}
					line = line.substring(0, end);
				}
				text.append(line).append('\n');
			}
		}
		m_text = new StringReader(text.toString());
	}

	/**
	 * @return whether records of the data set can be read as text: a fixed or variable format and a
	 *         code page with a charset (and for fixed formats a known record length)
	 */
	public static boolean canReadTextFromBinary(DataSetMetaData metaData) {
		return metaData != null && metaData.canUseBinaryTransfer();
	}

	@Override
	public int read(char[] buffer, int offset, int length) throws IOException {
		return m_text.read(buffer, offset, length);
	}

	@Override
	public void close() throws IOException {
		m_text.close();
	}
}
