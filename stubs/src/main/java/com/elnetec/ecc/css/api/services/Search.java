/*
 * Stand-in for the mainframe client library's search request
 * (com.elnetec.ecc.css.api.services.Search).
 */
package com.elnetec.ecc.css.api.services;

import java.util.ArrayList;
import java.util.List;

/**
 * A search of a pattern in the members of a data set: which members (none means all), whether
 * case counts, how many lines of context to give around a match and how many matches at most.
 */
public class Search {

	private String m_datasetName;
	private List<String> m_memberList = new ArrayList<String>();
	private String m_pattern;
	private String m_caseSensitive;
	private int m_contextSize;
	private int m_resultLimit;

	public String getDatasetName() {
		return m_datasetName;
	}

	public void setDatasetName(String datasetName) {
		m_datasetName = datasetName;
	}

	public List<String> getMemberList() {
		return m_memberList;
	}

	public void setMemberList(List<String> memberList) {
		m_memberList = memberList == null ? new ArrayList<String>() : memberList;
	}

	public String getPattern() {
		return m_pattern;
	}

	public void setPattern(String pattern) {
		m_pattern = pattern;
	}

	/**
	 * @return "true" or "Y" when case counts
	 */
	public String getCaseSensitive() {
		return m_caseSensitive;
	}

	public void setCaseSensitive(String caseSensitive) {
		m_caseSensitive = caseSensitive;
	}

	public int getContextSize() {
		return m_contextSize;
	}

	public void setContextSize(int contextSize) {
		m_contextSize = contextSize;
	}

	/**
	 * @return the most matches to give; 0 gives all
	 */
	public int getResultLimit() {
		return m_resultLimit;
	}

	public void setResultLimit(int resultLimit) {
		m_resultLimit = resultLimit;
	}
}
