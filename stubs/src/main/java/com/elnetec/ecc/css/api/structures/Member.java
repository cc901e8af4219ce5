/*
 * Stand-in for the mainframe client library's (CSS) Member: a member of a PDS with its statistics.
 */
package com.elnetec.ecc.css.api.structures;

/**
 * A member of a PDS with its statistics (null when it has none).
 */
public class Member {

	private final String m_name;
	private final Statistics m_statistics;

	public Member(String name, Statistics statistics) {
		m_name = name;
		m_statistics = statistics;
	}

	public String getName() {
		return m_name;
	}

	public Statistics getStatistics() {
		return m_statistics;
	}
}
