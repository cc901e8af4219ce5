/*
 * Stand-in for the mainframe client library's text zFS write content
 * (com.elnetec.ecc.css.api.structures.ZFSWritefileTranslated).
 */
package com.elnetec.ecc.css.api.structures;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * Text written with its line ends made z/OS newlines (LF) when asked. The stand-in's zFS keeps
 * text in UTF-8; the code page a file is tagged with is kept as its tag.
 */
public class ZFSWritefileTranslated extends ZFSWritefileData {

	private final InputStreamReader m_reader;
	private final boolean m_translateNewline;
	private final String m_ccsid;

	public ZFSWritefileTranslated(InputStreamReader reader, boolean translateNewline, String ccsid) {
		m_reader = reader;
		m_translateNewline = translateNewline;
		m_ccsid = ccsid;
	}

	/**
	 * @return the code page the file is to be tagged with, may be null
	 */
	public String getCcsid() {
		return m_ccsid;
	}

	@Override
	public byte[] readBytes() throws IOException {
		StringWriter text = new StringWriter();
		try (InputStreamReader in = m_reader) {
			in.transferTo(text);
		}
		String s = text.toString();
		if (m_translateNewline) {
			s = s.replace("\r\n", "\n").replace('\r', '\n'); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
