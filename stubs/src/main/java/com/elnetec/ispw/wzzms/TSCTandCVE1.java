/*
 * Stand-in for the ISPW client library's TSCTandCVE1: the answer holder of a task transport query.
 */
package com.elnetec.ispw.wzzms;

import com.ispw.wzzms.datagroups.TSCT;

/**
 * Holds the transport location a task query answers with; null when the task is not found.
 */
public class TSCTandCVE1 {

	public TSCT theTSCT;
}
