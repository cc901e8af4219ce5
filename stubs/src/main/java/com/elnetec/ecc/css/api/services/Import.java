/*
 * Stand-in for the mainframe client library's (CSS) Import: the answer of reading the user's ISPF variables.
 */
package com.elnetec.ecc.css.api.services;

import java.util.HashMap;

/**
 * The answer of reading the user's ISPF variables.
 */
public class Import extends ServiceBase {



	private final HashMap<String, String> m_results = new HashMap<String, String>();

	public HashMap<String, String> getHashMap() {
		return m_results;
	}
}
