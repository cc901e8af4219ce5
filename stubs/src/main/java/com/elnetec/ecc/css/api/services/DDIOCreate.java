/*
 * Stand-in for the mainframe client library's DDIO allocation request and answer
 * (com.elnetec.ecc.css.api.services.DDIOCreate).
 */
package com.elnetec.ecc.css.api.services;

/**
 * The allocation of a DDIO pair: the directory file (SD) and the database file (DB) holding the
 * members, with their space, volume and SMS classes; in the answer, the return code.
 */
public class DDIOCreate {

	private String m_sdDSN;
	private String m_sdVolume;
	private String m_sdSpaceUnits;
	private int m_sdPrimary;
	private String m_dbDSN;
	private String m_dbVolume;
	private String m_dbSpaceUnits;
	private int m_dbPrimary;
	private int m_dbMemCount;
	private String m_mngClass;
	private String m_dataClass;
	private String m_stgClass;
	private int m_returnCode;
	private String m_reasonCode;

	public String getSDDSN() {
		return m_sdDSN;
	}

	public void setSDDSN(String sdDSN) {
		m_sdDSN = sdDSN;
	}

	public String getSDVolume() {
		return m_sdVolume;
	}

	public void setSDVolume(String sdVolume) {
		m_sdVolume = sdVolume;
	}

	public String getSDSpaceUnits() {
		return m_sdSpaceUnits;
	}

	public void setSDSpaceUnits(String sdSpaceUnits) {
		m_sdSpaceUnits = sdSpaceUnits;
	}

	public int getSDPrimary() {
		return m_sdPrimary;
	}

	public void setSDPrimary(int sdPrimary) {
		m_sdPrimary = sdPrimary;
	}

	public String getDBDSN() {
		return m_dbDSN;
	}

	public void setDBDSN(String dbDSN) {
		m_dbDSN = dbDSN;
	}

	public String getDBVolume() {
		return m_dbVolume;
	}

	public void setDBVolume(String dbVolume) {
		m_dbVolume = dbVolume;
	}

	public String getDBSpaceUnits() {
		return m_dbSpaceUnits;
	}

	public void setDBSpaceUnits(String dbSpaceUnits) {
		m_dbSpaceUnits = dbSpaceUnits;
	}

	public int getDBPrimary() {
		return m_dbPrimary;
	}

	public void setDBPrimary(int dbPrimary) {
		m_dbPrimary = dbPrimary;
	}

	public int getDBMemCount() {
		return m_dbMemCount;
	}

	public void setDBMemCount(int dbMemCount) {
		m_dbMemCount = dbMemCount;
	}

	public String getMngClass() {
		return m_mngClass;
	}

	public void setMngClass(String mngClass) {
		m_mngClass = mngClass;
	}

	public String getDataClass() {
		return m_dataClass;
	}

	public void setDataClass(String dataClass) {
		m_dataClass = dataClass;
	}

	public String getStgClass() {
		return m_stgClass;
	}

	public void setStgClass(String stgClass) {
		m_stgClass = stgClass;
	}

	public int getReturnCode() {
		return m_returnCode;
	}

	public String getReasonCode() {
		return m_reasonCode;
	}

	public void setResult(int returnCode, String reasonCode) {
		m_returnCode = returnCode;
		m_reasonCode = reasonCode;
	}
}
