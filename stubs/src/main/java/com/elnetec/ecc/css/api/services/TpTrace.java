/*
 * Stand-in for the mainframe client library's (CSS) TpTrace: the answer of reading the trace of a transaction program.
 */
package com.elnetec.ecc.css.api.services;

import java.util.ArrayList;

import com.elnetec.ecc.css.api.structures.TraceEntry;

/**
 * The answer of reading the trace of a transaction program.
 */
public class TpTrace extends ServiceBase {



	private final ArrayList<TraceEntry> m_results = new ArrayList<TraceEntry>();

	public ArrayList<TraceEntry> getTraceEntries() {
		return m_results;
	}
}
