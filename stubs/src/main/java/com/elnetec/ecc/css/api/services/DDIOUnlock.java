/*
 * Stand-in for the mainframe client library's DDIO member unlock answer
 * (com.elnetec.ecc.css.api.services.DDIOUnlock).
 */
package com.elnetec.ecc.css.api.services;

import java.util.ArrayList;

import com.elnetec.ecc.css.api.structures.Results;

/**
 * The return and reason code of a DDIO member unlock and one result a member.
 */
public class DDIOUnlock extends DDIOMemberChange {

	public DDIOUnlock(int returnCode, String reasonCode, ArrayList<Results> results) {
		super(returnCode, reasonCode, results);
	}
}
