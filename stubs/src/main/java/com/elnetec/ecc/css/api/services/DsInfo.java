/*
 * Stand-in for the mainframe client library's (CSS) DsInfo: the information on a data set (attributes, space, SMS classes; VSAM components; GDG base).
 */
package com.elnetec.ecc.css.api.services;

import java.util.Properties;

import com.elnetec.ecc.css.api.structures.Cluster;
import com.elnetec.ecc.css.api.structures.DataComp;
import com.elnetec.ecc.css.api.structures.GenList;
import com.elnetec.ecc.css.api.structures.IndexComp;

/**
 * The information on a data set (attributes, space, SMS classes; VSAM components; GDG base). Values are kept by the name of their getter without "get"
 * (first letter lower case); a value the host does not give is "".
 */
public class DsInfo {

	protected final Properties m_values;

	public DsInfo() {
		this(new Properties());
	}

	public DsInfo(Properties values) {
		m_values = values;
	}

	public Properties getValues() {
		return m_values;
	}

	public String getAllocExt() {
		return m_values.getProperty("allocExt", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getAllocType() {
		return m_values.getProperty("allocType", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getAllocUnits() {
		return m_values.getProperty("allocUnits", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getBlkSize() {
		return m_values.getProperty("blkSize", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getCreateDate() {
		return m_values.getProperty("createDate", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getDevType() {
		return m_values.getProperty("devType", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getDsOrg() {
		return m_values.getProperty("dsOrg", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getDsType() {
		return m_values.getProperty("dsType", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getEncryption() {
		return m_values.getProperty("encryption", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getExpireDate() {
		return m_values.getProperty("expireDate", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getExtended() {
		return m_values.getProperty("extended", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getFirstExtUnits() {
		return m_values.getProperty("firstExtUnits", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getGdgAltDate() {
		return m_values.getProperty("gdgAltDate", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getGdgEmpty() {
		return m_values.getProperty("gdgEmpty", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getGdgFifo() {
		return m_values.getProperty("gdgFifo", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getGdgGenlimit() {
		return m_values.getProperty("gdgGenlimit", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getGdgOwner() {
		return m_values.getProperty("gdgOwner", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getGdgPurge() {
		return m_values.getProperty("gdgPurge", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getGdgScratch() {
		return m_values.getProperty("gdgScratch", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getKeylabel() {
		return m_values.getProperty("keylabel", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getLRecL() {
		return m_values.getProperty("lRecL", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getMaxDirBlks() {
		return m_values.getProperty("maxDirBlks", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getMemCount() {
		return m_values.getProperty("memCount", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getMngtClass() {
		return m_values.getProperty("mngtClass", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getPDSEVersion() {
		return m_values.getProperty("pDSEVersion", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getRecFM() {
		return m_values.getProperty("recFM", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getSecUnits() {
		return m_values.getProperty("secUnits", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getStgClass() {
		return m_values.getProperty("stgClass", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getTTR() {
		return m_values.getProperty("tTR", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getUsedDirBlks() {
		return m_values.getProperty("usedDirBlks", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getUsedExt() {
		return m_values.getProperty("usedExt", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getUsedUnits() {
		return m_values.getProperty("usedUnits", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getVolSer() {
		return m_values.getProperty("volSer", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private int m_returnCode;
	private Cluster m_cluster;
	private DataComp m_dataComp;
	private IndexComp m_indexComp;
	private GenList m_genList;

	public int getReturnCode() {
		return m_returnCode;
	}

	public void setReturnCode(int returnCode) {
		m_returnCode = returnCode;
	}

	public Cluster getCluster() {
		return m_cluster;
	}

	public DataComp getDataComp() {
		return m_dataComp;
	}

	public IndexComp getIndexComp() {
		return m_indexComp;
	}

	public GenList getGdgGenList() {
		return m_genList;
	}

	public void setVsam(Cluster cluster, DataComp dataComp, IndexComp indexComp) {
		m_cluster = cluster;
		m_dataComp = dataComp;
		m_indexComp = indexComp;
	}

	public void setGdgGenList(GenList genList) {
		m_genList = genList;
	}
}
