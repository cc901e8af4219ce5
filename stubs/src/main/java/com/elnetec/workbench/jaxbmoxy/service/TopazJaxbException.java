/*
 * Stand-in for the workbench's JAXB service library: the failure of a marshal or unmarshal.
 */
package com.elnetec.workbench.jaxbmoxy.service;

/**
 * A marshal or unmarshal failed; the JAXB failure is the cause.
 */
public class TopazJaxbException extends Exception {

	private static final long serialVersionUID = 1L;

	public TopazJaxbException(String message, Throwable cause) {
		super(message, cause);
	}
}
