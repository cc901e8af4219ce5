/*
 * Stand-in for the mainframe client library's (CSS) RenameDs: the answer of renaming data sets: one Results a data set, by its old name.
 */
package com.elnetec.ecc.css.api.services;

import java.util.HashMap;

import com.elnetec.ecc.css.api.structures.Results;

/**
 * The answer of renaming data sets: one Results a data set, by its old name.
 */
public class RenameDs extends ServiceBase {



	private final HashMap<String, Results> m_results = new HashMap<String, Results>();

	public HashMap<String, Results> getResults() {
		return m_results;
	}
}
