/*
 * Stand-in for the mainframe client library's (CSS) DataComp: the data component of the information on a VSAM data set.
 */
package com.elnetec.ecc.css.api.structures;

import java.util.Properties;

/**
 * The data component of the information on a VSAM data set. Values are kept by the name of their getter without "get"
 * (first letter lower case); a value the host does not give is "".
 */
public class DataComp {

	protected final Properties m_values;

	public DataComp() {
		this(new Properties());
	}

	public DataComp(Properties values) {
		m_values = values;
	}

	public Properties getValues() {
		return m_values;
	}

	public String getAlUnits() {
		return m_values.getProperty("alUnits", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getBufSp() {
		return m_values.getProperty("bufSp", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getCISz() {
		return m_values.getProperty("cISz", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getDevice() {
		return m_values.getProperty("device", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getFreeCA() {
		return m_values.getProperty("freeCA", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getFreeCI() {
		return m_values.getProperty("freeCI", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getHiAllocRBA() {
		return m_values.getProperty("hiAllocRBA", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getHighUsedRBA() {
		return m_values.getProperty("highUsedRBA", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getKeyLength() {
		return m_values.getProperty("keyLength", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getKeyPos() {
		return m_values.getProperty("keyPos", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getName() {
		return m_values.getProperty("name", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getNoExtents() {
		return m_values.getProperty("noExtents", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getOptErase() {
		return m_values.getProperty("optErase", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getOptReuse() {
		return m_values.getProperty("optReuse", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getOptSpanned() {
		return m_values.getProperty("optSpanned", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getOptSpeed() {
		return m_values.getProperty("optSpeed", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getOptWrtChk() {
		return m_values.getProperty("optWrtChk", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getPri() {
		return m_values.getProperty("pri", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getRecSizeAvg() {
		return m_values.getProperty("recSizeAvg", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getRecSizeMax() {
		return m_values.getProperty("recSizeMax", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getSec() {
		return m_values.getProperty("sec", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getShareOpt1() {
		return m_values.getProperty("shareOpt1", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getShareOpt2() {
		return m_values.getProperty("shareOpt2", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getVolumes() {
		return m_values.getProperty("volumes", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private Statistics m_statistics;

	public Statistics getStatistics() {
		return m_statistics;
	}

	public void setStatistics(Statistics statistics) {
		m_statistics = statistics;
	}
}
