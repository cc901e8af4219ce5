package com.elnetec.frameworks.hostservices.common.logging;

/**
 * Interface to provide logging methods
 * 
 */
public interface IHostServicesLogger {

	/**
	 * Logs detail information
	 * 
	 * @param message
	 */
	void debug(String message);

	/**
	 * Logs high level information that may be of interest to a caller.
	 * 
	 * @param message
	 */
	void info(String message);

	/**
	 * Logs low level information indicating a possible issue.
	 * 
	 * @param message
	 */
	void warn(String message);

	/**
	 * Logs low level information indicating an action stopped
	 * 
	 * @param message
	 */
	void error(String message);

	/**
	 * Logs low level information including the exception indicating an action
	 * stopped
	 * 
	 * @param throwable
	 */
	void error(Throwable throwable);

	/**
	 * Logs low level information with a message including the exception
	 * indicating an action stopped
	 * 
	 * @param message
	 * @param throwable
	 */
	void error(String message, Throwable throwable);

	/**
	 * Similar to MessageFormat - logs low level information with message and
	 * formatting arguments including the exception indicating an action stopped
	 * 
	 * @param message
	 * @param messageArgs
	 * @param throwable
	 */
	void error(String message, String[] messageArgs, Throwable throwable);

	/**
	 * Logs critical information indicating something is very wrong
	 * 
	 * @param message
	 */
	void fatal(String message);

	/**
	 * Whether this counts as an API logger is up to each implementation. This interface ties it to
	 * no level, unlike isDebugEnabled and isErrorEnabled.
	 */
	boolean isAPILogger();

	/**
	 * Determines if this logger is enabled for the DEBUG level
	 * 
	 * @return true if the logger is enabled for the DEBUG level, otherwise
	 *         false
	 */
	boolean isDebugEnabled();

	/**
	 * Determines if this logger is enabled for the ERROR level
	 * 
	 * @return true if the logger is enabled for the ERROR level, otherwise
	 *         false
	 */
	boolean isErrorEnabled();

}
