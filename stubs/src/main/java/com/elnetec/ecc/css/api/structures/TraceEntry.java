/*
 * Stand-in for the mainframe client library's (CSS) TraceEntry: one entry of the trace of a transaction program.
 */
package com.elnetec.ecc.css.api.structures;

import java.util.Properties;

/**
 * One entry of the trace of a transaction program. Values are kept by the name of their getter without "get"
 * (first letter lower case); a value the host does not give is "".
 */
public class TraceEntry {

	protected final Properties m_values;

	public TraceEntry() {
		this(new Properties());
	}

	public TraceEntry(Properties values) {
		m_values = values;
	}

	public Properties getValues() {
		return m_values;
	}

	public String getTraceId() {
		return m_values.getProperty("traceId", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getTrchar() {
		return m_values.getProperty("trchar", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getTrp1() {
		return m_values.getProperty("trp1", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getTrp2() {
		return m_values.getProperty("trp2", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
