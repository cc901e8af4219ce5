/*
 * Stand-in for the mainframe client library's (CSS) Uncatalog: the answer of uncataloguing data sets: one Results a data set.
 */
package com.elnetec.ecc.css.api.services;

import java.util.ArrayList;

import com.elnetec.ecc.css.api.structures.Results;

/**
 * The answer of uncataloguing data sets: one Results a data set.
 */
public class Uncatalog extends ServiceBase {



	private final ArrayList<Results> m_results = new ArrayList<Results>();

	public ArrayList<Results> getResults() {
		return m_results;
	}
}
