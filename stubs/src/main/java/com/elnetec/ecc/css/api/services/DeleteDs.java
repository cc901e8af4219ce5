/*
 * Stand-in for the mainframe client library's (CSS) DeleteDs: the answer of deleting data sets: one Results a data set.
 */
package com.elnetec.ecc.css.api.services;

import java.util.ArrayList;
import java.util.List;

import com.elnetec.ecc.css.api.structures.Results;

/**
 * The answer of deleting data sets: one Results a data set.
 */
public class DeleteDs extends ServiceBase {



	private final List<Results> m_results = new ArrayList<Results>();

	public List<Results> getResults() {
		return m_results;
	}
}
