/*
 * Stand-in for the mainframe client library's (CSS) Alter: the request and answer of altering a GDG base.
 */
package com.elnetec.ecc.css.api.services;

/**
 * The request and answer of altering a GDG base.
 */
public class Alter extends ServiceBase {

	private String m_name;
	private Integer m_limit;
	private String m_owner;
	private boolean m_emptyFlag;
	private boolean m_extendedFlag;
	private boolean m_fifoFlag;
	private boolean m_purgeFlag;
	private boolean m_scratchFlag;

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public Integer getLimit() {
		return m_limit;
	}

	public void setLimit(Integer limit) {
		m_limit = limit;
	}

	public String getOwner() {
		return m_owner;
	}

	public void setOwner(String owner) {
		m_owner = owner;
	}

	public boolean isEmptyFlag() {
		return m_emptyFlag;
	}

	public void setEmptyFlag(boolean emptyFlag) {
		m_emptyFlag = emptyFlag;
	}

	public boolean isExtendedFlag() {
		return m_extendedFlag;
	}

	public void setExtendedFlag(boolean extendedFlag) {
		m_extendedFlag = extendedFlag;
	}

	public boolean isFifoFlag() {
		return m_fifoFlag;
	}

	public void setFifoFlag(boolean fifoFlag) {
		m_fifoFlag = fifoFlag;
	}

	public boolean isPurgeFlag() {
		return m_purgeFlag;
	}

	public void setPurgeFlag(boolean purgeFlag) {
		m_purgeFlag = purgeFlag;
	}

	public boolean isScratchFlag() {
		return m_scratchFlag;
	}

	public void setScratchFlag(boolean scratchFlag) {
		m_scratchFlag = scratchFlag;
	}
}
