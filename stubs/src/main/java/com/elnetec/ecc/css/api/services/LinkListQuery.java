/*
 * Stand-in for the mainframe client library's (CSS) LinkListQuery: the answer of a search of the link list for a load module.
 */
package com.elnetec.ecc.css.api.services;

import java.util.Properties;

/**
 * The answer of a search of the link list for a load module. Values are kept by the name of their getter without "get"
 * (first letter lower case); a value the host does not give is "".
 */
public class LinkListQuery {

	protected final Properties m_values;

	public LinkListQuery() {
		this(new Properties());
	}

	public LinkListQuery(Properties values) {
		m_values = values;
	}

	public Properties getValues() {
		return m_values;
	}

	public String getRequestModule() {
		return m_values.getProperty("requestModule", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getLinkListDsn() {
		return m_values.getProperty("linkListDsn", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getSlcxLoad() {
		return m_values.getProperty("slcxLoad", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
