/*
 * Stand-in support, not the maker's code: writes the XML answers the host sends to the HSS
 * requests and parses them, part by part, with the caller's parser.
 */
package com.elnetec.ecc.css.api.commandsets;

import java.util.ArrayList;
import java.util.List;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.CWXMLParser;
import com.elnetec.ecc.core.util.XMLMultiRespService;
import com.elnetec.ecc.core.util.XMLUtilities;
import com.elnetec.stubs.zos.ZosHost;

/**
 * An answer of the host: a root element holding <code>rc</code>, <code>reason</code>, the
 * entries, and <code>lastrec</code>. Long answers come in parts of {@link #PART_SIZE} entries;
 * each part is parsed and appended to the first while the first is not the last response.
 */
final class HostAnswers {

	/** The most entries one part of an answer holds. */
	static final int PART_SIZE = 50;

	/** Return code of a request the closed session can't send. */
	static final int RC_NOT_CONNECTED = 12;

	private HostAnswers() {
	}

	/**
	 * @return the system the session is logged on to
	 * @throws EccException
	 *             when the session is closed
	 */
	static ZosHost host(HCICommunication comm) throws EccException {
		if (comm == null || comm.getConnectionStatus() != HCICommunication.CONNECTED || comm.getZosHost() == null) {
			throw new EccException(RC_NOT_CONNECTED, "css_not_connected"); //$NON-NLS-1$
		}
		comm.touch();
		return comm.getZosHost();
	}

	/**
	 * Builds the parts of an answer.
	 *
	 * @param root
	 *            the root element's name
	 * @param head
	 *            elements every part starts with (after rc and reason), may be empty
	 * @param wrapper
	 *            the element the entries are wrapped in, or null
	 * @param entries
	 *            the entries' XML
	 * @param tail
	 *            elements the last part ends with, may be empty
	 */
	static List<String> parts(String root, int rc, String reason, String head, String wrapper, List<String> entries,
			String tail) {
		List<String> parts = new ArrayList<String>();
		int i = 0;
		do {
			StringBuffer bfr = new StringBuffer();
			bfr.append('<').append(root).append('>');
			XMLUtilities.addTag("rc", String.valueOf(rc), bfr); //$NON-NLS-1$
			XMLUtilities.addTag("reason", reason, bfr); //$NON-NLS-1$
			bfr.append(head);
			int end = Math.min(entries.size(), i + PART_SIZE);
			if (wrapper != null && end > i) {
				bfr.append('<').append(wrapper).append('>');
			}
			for (int j = i; j < end; j++) {
				bfr.append(entries.get(j));
			}
			if (wrapper != null && end > i) {
				bfr.append("</").append(wrapper).append('>'); //$NON-NLS-1$
			}
			i = end;
			boolean last = i >= entries.size();
			if (last) {
				bfr.append(tail);
			}
			XMLUtilities.addTag("lastrec", last ? "true" : "false", bfr); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			bfr.append("</").append(root).append('>'); //$NON-NLS-1$
			parts.add(bfr.toString());
		} while (i < entries.size());
		return parts;
	}

	/**
	 * Parses the first part; while the result is not the last response, parses the next part into
	 * a new object and appends it to the first.
	 *
	 * @return the first part's object
	 */
	static Object parse(CWXMLParser parser, List<String> parts) throws EccException {
		Object first = parser.parse(parts.get(0));
		for (int i = 1; i < parts.size() && first instanceof XMLMultiRespService
				&& !((XMLMultiRespService) first).isLastResponse(); i++) {
			Object next = parser.parse(parts.get(i));
			if (next instanceof XMLMultiRespService) {
				((XMLMultiRespService) first).append((XMLMultiRespService) next);
			}
		}
		return first;
	}

	/**
	 * @return <code>&lt;tag&gt;value&lt;/tag&gt;</code> for each pair of names and values
	 */
	static String tags(String... namesAndValues) {
		StringBuffer bfr = new StringBuffer();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			XMLUtilities.addTag(namesAndValues[i], namesAndValues[i + 1], bfr);
		}
		return bfr.toString();
	}

	static String element(String tag, String content) {
		return "<" + tag + ">" + content + "</" + tag + ">"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
