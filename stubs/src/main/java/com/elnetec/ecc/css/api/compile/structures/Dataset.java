/*
 * Stand-in for the mainframe client library's compile source data set
 * (com.elnetec.ecc.css.api.compile.structures.Dataset).
 */
package com.elnetec.ecc.css.api.compile.structures;

import java.util.ArrayList;
import java.util.List;

/**
 * A data set a compile read its source from, with the members it read.
 */
public class Dataset {

	private final String m_datasetName;
	private final List<String> m_pdsMembers = new ArrayList<String>();

	public Dataset(String datasetName) {
		m_datasetName = datasetName;
	}

	public String getDatasetName() {
		return m_datasetName;
	}

	public List<String> getPdsMembers() {
		return m_pdsMembers;
	}
}
