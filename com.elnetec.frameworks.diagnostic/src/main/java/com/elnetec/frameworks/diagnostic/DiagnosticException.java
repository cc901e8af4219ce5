package com.elnetec.frameworks.diagnostic;

/**
 * This exception class is used to indicate any error conditions related
 * to the diagnostic framework.
 * 
 */
public class DiagnosticException extends Exception {
	//------------------------------------------------------------------------
	// DiagnosticException CONSTANTS
	//------------------------------------------------------------------------
	private static final long serialVersionUID = 4401599011954774927L;
	/**
	 * Message texts for callers; EXCEPTION_SCHEMA_TYPE ends in ": " so a detail can be appended.
	 */
	public static final String EXCEPTION_GET_COMPONENT_SERVICES
		= "Unable to get list of IDiagnosticData component services"; 
	public static final String EXCEPTION_DUMP_FILE
		= "Unable to process diagnostic dump file"; 
	public static final String EXCEPTION_MISSING_DATA
		= "Missing diagnostic data"; 
	public static final String EXCEPTION_SCHEMA_TYPE
		= "Invalid diagnostic data resource schema: "; 
	public static final String EXCEPTION_COMPONENT_TYPE
		= "Invalid Diagnostic Data Component type";
	
	//------------------------------------------------------------------------
	// DiagnosticException CLASS METHODS AND PROPERTIES
	//------------------------------------------------------------------------
	
	/**
	 * Create a diagnostic exception having the given detail message.
	 * 
	 * @param msg	The detail message
	 */
	public DiagnosticException(String msg) {
		// The cause stays unset here, which lets callers attach one once with initCause.
		super(msg);
	}
	
	/**
	 * Create a diagnostic exception having the given cause.
	 * 
	 * @param cause	The causal exception
	 */
	public DiagnosticException(Throwable cause) {
		// The message becomes cause.toString() when the cause is non-null.
		super(cause);
	}
}
