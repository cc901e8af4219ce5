/*
 * Stand-in for the mainframe client library's (CSS) DeleteMem: the answer of deleting members of a PDS: one Results a member.
 */
package com.elnetec.ecc.css.api.services;

import java.util.ArrayList;
import java.util.List;

import com.elnetec.ecc.css.api.structures.Results;

/**
 * The answer of deleting members of a PDS: one Results a member.
 */
public class DeleteMem extends ServiceBase {



	private final List<Results> m_results = new ArrayList<Results>();

	public List<Results> getResults() {
		return m_results;
	}
}
