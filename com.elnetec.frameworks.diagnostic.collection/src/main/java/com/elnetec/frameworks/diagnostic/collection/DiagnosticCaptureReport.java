package com.elnetec.frameworks.diagnostic.collection;

import com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class offers a way to get tracability on	what has occured during diagnostic datas	captures performed	fro a given diagnostic collection.
 * <p>
 * It provide a way to inspect:
 * </p>
 * <ul>
 * 	<li>The successesful captures that have occured</li>
 * 	<li>The exception report of unsuccessfull captures</li>
 * </ul>
 * 
 */
public class DiagnosticCaptureReport{
	
	/**
	 * SPACES indents each capture name once and each stack frame twice, so frames sit under their
	 * capture.
	 */
	private static final char NEWLINE='\n';
	private static final String SPACES="   ";

	/**
	 * Returned as is by getSuccessesfulCaptures, so callers hold the live list and see later
	 * additions.
	 */
	private List <IDiagnosticDataDescription> successfulCaptures;
	private List<ExceptionReport> exceptionReports;
	
	/**
	 * A report of the details of an Exception that has been thrown during diagnostic dump collection process
	 * 
	 *
	 */
	public static class ExceptionReport{
		private final IDiagnosticDataDescription diagnosticDataDescription;
		private final Exception exception;
		
		/**
		 * Package-private: only the collection package creates reports, through
		 * addCaptureException.
		 */
		ExceptionReport(IDiagnosticDataDescription diagnosticDataDescription, Exception exception){
			this.diagnosticDataDescription = diagnosticDataDescription;
			this.exception = exception;
		}
		
		/**
		 * Get the diagnostic data description which is in exception
		 * 
		 * @return The diagnostic dta description which is in exception
		 */
		public IDiagnosticDataDescription getDiagnosticDataDescription(){
			return this.diagnosticDataDescription;
		}
		
		/**
		 * Get the exception on watch during collection of the diagnostic
		 * description data
		 * 
		 * @return the exception on watch
		 */
		public Exception getException() {
			return this.exception;
		}
	}
	
	
	/**
	 * Build an empty diagnostic collection report
	 */
	public DiagnosticCaptureReport(){
		this.successfulCaptures = new ArrayList<IDiagnosticDataDescription>();
		this.exceptionReports = new ArrayList <ExceptionReport>();
	}
	
	/**
	 * Add a new successesful capture on watch 
	 * 
	 * @param diagnosticDataDescription the successesful capture on watch
	 */
	void addSuccessfulCapture (IDiagnosticDataDescription diagnosticDataDescription) {
		this.successfulCaptures.add (diagnosticDataDescription);
	}
	
	/**
	 * Get the collection of succeseful captures on watch
	 * 
	 * @return the collection of succeseful captures on watch
	 */
	public List<IDiagnosticDataDescription> getSuccessesfulCaptures () {
		// Returns the live, modifiable list, unlike getExceptionReports.
		return this.successfulCaptures;
	}
	
	/**
	 * Set the collection of successfulCaptures
	 * 
	 * @param successesfulCaptures
	 */
	void setSuccessesfulCaptures (List<IDiagnosticDataDescription> successesfulCaptures ) {
		// Later addSuccessfulCapture calls append to the list passed in here.
		this.successfulCaptures = successesfulCaptures;
	}
	
	/**
	 * Add a new exception report to the exception report collection
	 * 
	 * @param diagnosticDataDescription diagnostic data description of the incriminated report
	 * @param exception the incriminated exception
	 */
	void addCaptureException (IDiagnosticDataDescription diagnosticDataDescription,Exception exception) {
		ExceptionReport exceptionReport = new ExceptionReport(diagnosticDataDescription,exception);
		this.exceptionReports.add(exceptionReport);	
	}
	
	/**
	 * Get the actual exception report collection
	 * 
	 * @return the abstract exception collection
	 */
	public List<ExceptionReport> getExceptionReports() {
		// A read-only view, not a copy: it still shows reports added after this call.
		return  Collections.unmodifiableList(this.exceptionReports);
	}
	
	@Override
	public String toString(){
		// An empty report yields an empty string, never null.
		String result = null;
		//Build the full trace for all the involved captures and the occured exceptions
		List<IDiagnosticDataDescription> successesfulCaptures = getSuccessesfulCaptures();
		List<DiagnosticCaptureReport.ExceptionReport> captureExceptions = getExceptionReports();
		
		StringBuilder sb = new StringBuilder();
		//Start with the successesful captures
		if (!successesfulCaptures.isEmpty()){
			sb.append("Successesful Captures").append(NEWLINE);
			for (IDiagnosticDataDescription diagnosticDataDescription :successesfulCaptures) {
				// Each description's own toString is used as its display name.
				String diagnosticName = diagnosticDataDescription.toString();
				sb.append(SPACES).append(diagnosticName).append(NEWLINE);
			}
		}
		//Continue with the exception traces
		if (!captureExceptions.isEmpty()){
			sb.append("Exceptions").append(NEWLINE);
			for (DiagnosticCaptureReport.ExceptionReport exceptionReport : captureExceptions) {
				// A report built with a null description fails here with a NullPointerException.
				String diagnosticName = exceptionReport.getDiagnosticDataDescription().toString();
				Exception exception = exceptionReport.getException();
				sb.append(SPACES).append(diagnosticName).append(NEWLINE);
				//Add stack trace
				for (StackTraceElement stackTraceElement:exception.getStackTrace()){
					sb.append(SPACES).append(SPACES).append(stackTraceElement).append(NEWLINE);
				}
			}
		}
		
		result = sb.toString();
		return result;
	}
}
