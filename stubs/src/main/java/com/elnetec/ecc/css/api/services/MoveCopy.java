/*
 * Stand-in for the mainframe client library's (CSS) MoveCopy: the request to copy or move a data
 * set or members, and its answer.
 */
package com.elnetec.ecc.css.api.services;

import java.util.ArrayList;
import java.util.HashMap;

import com.elnetec.ecc.css.api.structures.EnqOwners;
import com.elnetec.ecc.css.api.structures.Results;

/**
 * Request: source data set (and member, "*" for all, or a list of members), target data set (and
 * new member name), move or copy, replace, append, force (truncate longer records), padding.
 * Answer: one Results a data set or member, by its source name.
 */
public class MoveCopy extends ServiceBase {

	private String m_fromDSN;
	private String m_fromMemName;
	private String m_toDSN;
	private String m_newMemName;
	private ArrayList<String> m_memList;
	private boolean m_moveRequestFlag;
	private boolean m_replaceFlag;
	private boolean m_appendFlag;
	private boolean m_forceFlag;
	private String m_padding;
	private final HashMap<String, Results> m_results = new HashMap<String, Results>();
	private EnqOwners m_enqOwners;
	private String m_outputLocation = ""; //$NON-NLS-1$
	private String[] m_args = new String[0];

	public String getFromDSN() {
		return m_fromDSN;
	}

	public void setFromDSN(String fromDSN) {
		m_fromDSN = fromDSN;
	}

	public String getFromMemName() {
		return m_fromMemName;
	}

	public void setFromMemName(String fromMemName) {
		m_fromMemName = fromMemName;
	}

	public String getToDSN() {
		return m_toDSN;
	}

	public void setToDSN(String toDSN) {
		m_toDSN = toDSN;
	}

	public String getNewMemName() {
		return m_newMemName;
	}

	public void setNewMemName(String newMemName) {
		m_newMemName = newMemName;
	}

	public ArrayList<String> getMemList() {
		return m_memList;
	}

	public void setMemList(ArrayList<String> memList) {
		m_memList = memList;
	}

	public boolean isMoveRequestFlag() {
		return m_moveRequestFlag;
	}

	public void setMoveRequestFlag(boolean moveRequestFlag) {
		m_moveRequestFlag = moveRequestFlag;
	}

	public boolean isReplaceFlag() {
		return m_replaceFlag;
	}

	public void setReplaceFlag(boolean replaceFlag) {
		m_replaceFlag = replaceFlag;
	}

	public boolean isAppendFlag() {
		return m_appendFlag;
	}

	public void setAppendFlag(boolean appendFlag) {
		m_appendFlag = appendFlag;
	}

	public boolean isForceFlag() {
		return m_forceFlag;
	}

	public void setForceFlag(boolean forceFlag) {
		m_forceFlag = forceFlag;
	}

	public String getPadding() {
		return m_padding;
	}

	public void setPadding(String padding) {
		m_padding = padding;
	}

	public HashMap<String, Results> getResults() {
		return m_results;
	}

	/**
	 * @return the holders of the resource when the request as a whole failed because it is in use
	 */
	public EnqOwners getEnqOwners() {
		return m_enqOwners;
	}

	public void setEnqOwners(EnqOwners enqOwners) {
		m_enqOwners = enqOwners;
	}

	/**
	 * @return where the host wrote the output of the copy utility ("" when nowhere)
	 */
	public String getOutputLocation() {
		return m_outputLocation;
	}

	/**
	 * @return the arguments of the message of the request's failure
	 */
	public String[] getArgs() {
		return m_args;
	}

	public void setArgs(String[] args) {
		m_args = args == null ? new String[0] : args;
	}
}
