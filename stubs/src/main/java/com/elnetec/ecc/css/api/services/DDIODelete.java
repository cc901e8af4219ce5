/*
 * Stand-in for the mainframe client library's DDIO member deletion answer
 * (com.elnetec.ecc.css.api.services.DDIODelete).
 */
package com.elnetec.ecc.css.api.services;

import java.util.ArrayList;

import com.elnetec.ecc.css.api.structures.Results;

/**
 * The return and reason code of a DDIO member deletion and one result a member.
 */
public class DDIODelete extends DDIOMemberChange {

	public DDIODelete(int returnCode, String reasonCode, ArrayList<Results> results) {
		super(returnCode, reasonCode, results);
	}
}
