/*
 * Stand-in for the mainframe client library's (CSS) ListDs: the answer of listing data sets by a
 * filter.
 */
package com.elnetec.ecc.css.api.services;

import java.util.ArrayList;

import com.elnetec.ecc.css.api.structures.Dsn;

/**
 * The answer of listing data sets by a filter.
 */
public class ListDs extends ServiceBase {

	private final ArrayList<Dsn> m_datasets;

	public ListDs(ArrayList<Dsn> datasets) {
		m_datasets = datasets;
	}

	/**
	 * @return the data sets, or null when the filter matched none (or failed)
	 */
	public ArrayList<Dsn> getDatasets() {
		return m_datasets == null || m_datasets.isEmpty() ? null : m_datasets;
	}
}
