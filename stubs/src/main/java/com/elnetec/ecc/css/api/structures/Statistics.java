/*
 * Stand-in for the mainframe client library's (CSS) Statistics: the ISPF statistics of a member, or
 * the record statistics of a VSAM data component.
 */
package com.elnetec.ecc.css.api.structures;

import java.util.Properties;

import com.elnetec.ecc.core.util.XMLParseBase;

/**
 * Statistics of a member (user, version and modification level, creation and change dates,
 * current and initial size, number of modified records) or of a VSAM data component (record
 * counts, splits, EXCPs). Built from the host's answer: the XML element <code>statistics</code>
 * with one child a value, named as the getters without "get" (first letter lower case).
 */
public class Statistics implements XMLParseBase {

	private final Properties m_values;

	public Statistics() {
		this(new Properties());
	}

	public Statistics(Properties values) {
		m_values = values;
	}

	public Properties getValues() {
		return m_values;
	}

	@Override
	public void accept(String tag, Object info) {
		if (info != null) {
			m_values.setProperty(tag, info.toString().trim());
		}
	}

	private String value(String key) {
		return m_values.getProperty(key, ""); //$NON-NLS-1$
	}

	private int number(String key) {
		try {
			return Integer.parseInt(value(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getUserID() {
		return value("userID"); //$NON-NLS-1$
	}

	public String getVersionLevel() {
		return value("versionLevel"); //$NON-NLS-1$
	}

	public String getModLevel() {
		return value("modLevel"); //$NON-NLS-1$
	}

	public String getCreationDate() {
		return value("creationDate"); //$NON-NLS-1$
	}

	/**
	 * @return the date of the last change, <code>yyyy MMM dd HH:mm:ss</code> (English months)
	 */
	public String getChangedDate() {
		return value("changedDate"); //$NON-NLS-1$
	}

	public int getCurrentSize() {
		return number("currentSize"); //$NON-NLS-1$
	}

	public int getInitSize() {
		return number("initSize"); //$NON-NLS-1$
	}

	public int getModNumber() {
		return number("modNumber"); //$NON-NLS-1$
	}

	public String getStatsOk() {
		return value("statsOk"); //$NON-NLS-1$
	}

	public String getCIperCA() {
		return value("cIperCA"); //$NON-NLS-1$
	}

	public String getNumRecs() {
		return value("numRecs"); //$NON-NLS-1$
	}

	public String getNumRecsDel() {
		return value("numRecsDel"); //$NON-NLS-1$
	}

	public String getNumRecsIns() {
		return value("numRecsIns"); //$NON-NLS-1$
	}

	public String getNumRecsUpd() {
		return value("numRecsUpd"); //$NON-NLS-1$
	}

	public String getNumRecsRet() {
		return value("numRecsRet"); //$NON-NLS-1$
	}

	public String getSplitsCI() {
		return value("splitsCI"); //$NON-NLS-1$
	}

	public String getSplitsCA() {
		return value("splitsCA"); //$NON-NLS-1$
	}

	public String getExcps() {
		return value("excps"); //$NON-NLS-1$
	}
}
