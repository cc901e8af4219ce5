/*
 * Stand-in for the mainframe client library's (CSS) AllocDs: the request and answer of allocating a data set.
 */
package com.elnetec.ecc.css.api.services;

/**
 * The request and answer of allocating a data set.
 */
public class AllocDs extends ServiceBase {

	private String m_userDSN;
	private String m_DSType;
	private String m_recFM;
	private Integer m_LRecL;
	private Integer m_blkSize;
	private Integer m_dirBlks;
	private Integer m_primary;
	private Integer m_secondary;
	private String m_space;
	private String m_volume;
	private String m_unitName;
	private String m_dataClass;
	private String m_mngClass;
	private String m_stgClass;
	private String m_expDate;
	private String m_encryptkey;
	private String m_gdsName;

	public String getUserDSN() {
		return m_userDSN;
	}

	public void setUserDSN(String userDSN) {
		m_userDSN = userDSN;
	}

	public String getDSType() {
		return m_DSType;
	}

	public void setDSType(String DSType) {
		m_DSType = DSType;
	}

	public String getRecFM() {
		return m_recFM;
	}

	public void setRecFM(String recFM) {
		m_recFM = recFM;
	}

	public Integer getLRecL() {
		return m_LRecL;
	}

	public void setLRecL(Integer LRecL) {
		m_LRecL = LRecL;
	}

	public Integer getBlkSize() {
		return m_blkSize;
	}

	public void setBlkSize(Integer blkSize) {
		m_blkSize = blkSize;
	}

	public Integer getDirBlks() {
		return m_dirBlks;
	}

	public void setDirBlks(Integer dirBlks) {
		m_dirBlks = dirBlks;
	}

	public Integer getPrimary() {
		return m_primary;
	}

	public void setPrimary(Integer primary) {
		m_primary = primary;
	}

	public Integer getSecondary() {
		return m_secondary;
	}

	public void setSecondary(Integer secondary) {
		m_secondary = secondary;
	}

	public String getSpace() {
		return m_space;
	}

	public void setSpace(String space) {
		m_space = space;
	}

	public String getVolume() {
		return m_volume;
	}

	public void setVolume(String volume) {
		m_volume = volume;
	}

	public String getUnitName() {
		return m_unitName;
	}

	public void setUnitName(String unitName) {
		m_unitName = unitName;
	}

	public String getDataClass() {
		return m_dataClass;
	}

	public void setDataClass(String dataClass) {
		m_dataClass = dataClass;
	}

	public String getMngClass() {
		return m_mngClass;
	}

	public void setMngClass(String mngClass) {
		m_mngClass = mngClass;
	}

	public String getStgClass() {
		return m_stgClass;
	}

	public void setStgClass(String stgClass) {
		m_stgClass = stgClass;
	}

	public String getExpDate() {
		return m_expDate;
	}

	public void setExpDate(String expDate) {
		m_expDate = expDate;
	}

	public String getEncryptkey() {
		return m_encryptkey;
	}

	public void setEncryptkey(String encryptkey) {
		m_encryptkey = encryptkey;
	}

	public String getGdsName() {
		return m_gdsName;
	}

	public void setGdsName(String gdsName) {
		m_gdsName = gdsName;
	}
}
