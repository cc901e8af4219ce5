/*
 * Stand-in for the mainframe client library's (CSS) VerifyDS: the answer of checking that data sets exist: one Results a data set, status "exists" when it does.
 */
package com.elnetec.ecc.css.api.services;

import java.util.ArrayList;

import com.elnetec.ecc.css.api.structures.Results;

/**
 * The answer of checking that data sets exist: one Results a data set, status "exists" when it does.
 */
public class VerifyDS extends ServiceBase {



	private final ArrayList<Results> m_results = new ArrayList<Results>();

	public ArrayList<Results> getResults() {
		return m_results;
	}
}
