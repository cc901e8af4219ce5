/*
 * Stand-in for the mainframe client library's (CSS) RenameMem: the answer of renaming members of a PDS: one Results a member, by its old name.
 */
package com.elnetec.ecc.css.api.services;

import java.util.HashMap;

import com.elnetec.ecc.css.api.structures.Results;

/**
 * The answer of renaming members of a PDS: one Results a member, by its old name.
 */
public class RenameMem extends ServiceBase {



	private final HashMap<String, Results> m_results = new HashMap<String, Results>();

	public HashMap<String, Results> getResults() {
		return m_results;
	}
}
