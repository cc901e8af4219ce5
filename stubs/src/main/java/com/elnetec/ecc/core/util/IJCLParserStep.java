/*
 * Stand-in for the mainframe client library's (CSS) IJCLParserStep: one step of a parsed job.
 */
package com.elnetec.ecc.core.util;

/**
 * One step of a parsed job.
 */
public interface IJCLParserStep {

	String getStepName();

	String getProgramName();

	String getProgramType();

	boolean isDB2();

	boolean isIMS();
}
