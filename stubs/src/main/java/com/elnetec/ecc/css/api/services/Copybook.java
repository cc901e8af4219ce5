/*
 * Stand-in for the mainframe client library's (CSS) Copybook: the answer of looking for copybooks in a concatenation: one DSList a library.
 */
package com.elnetec.ecc.css.api.services;

import java.util.ArrayList;
import java.util.List;

import com.elnetec.ecc.css.api.structures.DSList;

/**
 * The answer of looking for copybooks in a concatenation: one DSList a library.
 */
public class Copybook extends ServiceBase {



	private final List<DSList> m_results = new ArrayList<DSList>();

	public List<DSList> getDSLists() {
		return m_results;
	}
}
