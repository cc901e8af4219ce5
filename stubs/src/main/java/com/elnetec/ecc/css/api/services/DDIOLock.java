/*
 * Stand-in for the mainframe client library's DDIO member lock answer
 * (com.elnetec.ecc.css.api.services.DDIOLock).
 */
package com.elnetec.ecc.css.api.services;

import java.util.ArrayList;

import com.elnetec.ecc.css.api.structures.Results;

/**
 * The return and reason code of a DDIO member lock and one result a member.
 */
public class DDIOLock extends DDIOMemberChange {

	public DDIOLock(int returnCode, String reasonCode, ArrayList<Results> results) {
		super(returnCode, reasonCode, results);
	}
}
