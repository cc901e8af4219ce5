/*
 * Stand-in for the mainframe client library's Endevor service answer (IEndevorService).
 */
package com.elnetec.ecc.css.api.services;

import com.elnetec.ecc.css.api.structures.EndResults;

/**
 * The answer of an Endevor command: 0 when it worked; 1788 when the Endevor API answered with a
 * non-zero return code (its code, reason and message are in the results).
 */
public interface IEndevorService {

	int getReturnCode();

	int getReasonCode();

	EndResults getResults();
}
