package com.elnetec.frameworks.logback.ext;

/**
 * Console output for the start-up of logging, used while logback is not configured yet.
 */
public class LogbackUtils {

	private LogbackUtils() {
	}

	/**
	 * Prints a message line on the standard output.
	 */
	public static void printMessage(String message) {
		System.out.println(message);
	}

	/**
	 * Prints the stack trace of the given throwable on the standard error.
	 */
	public static void printStackTrace(Throwable t) {
		t.printStackTrace();
	}
}
