/*
 * Stand-in for the mainframe client library's (CSS) Cluster: the cluster part of the information on a VSAM data set.
 */
package com.elnetec.ecc.css.api.structures;

import java.util.Properties;

/**
 * The cluster part of the information on a VSAM data set. Values are kept by the name of their getter without "get"
 * (first letter lower case); a value the host does not give is "".
 */
public class Cluster {

	protected final Properties m_values;

	public Cluster() {
		this(new Properties());
	}

	public Cluster(Properties values) {
		m_values = values;
	}

	public Properties getValues() {
		return m_values;
	}

	public String getCatalog() {
		return m_values.getProperty("catalog", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getClusttype() {
		return m_values.getProperty("clusttype", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getCredate() {
		return m_values.getProperty("credate", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getDClass() {
		return m_values.getProperty("dClass", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getEncryption() {
		return m_values.getProperty("encryption", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getExpdate() {
		return m_values.getProperty("expdate", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getKeylabel() {
		return m_values.getProperty("keylabel", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getMClass() {
		return m_values.getProperty("mClass", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getName() {
		return m_values.getProperty("name", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getOwnerid() {
		return m_values.getProperty("ownerid", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getSClass() {
		return m_values.getProperty("sClass", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
