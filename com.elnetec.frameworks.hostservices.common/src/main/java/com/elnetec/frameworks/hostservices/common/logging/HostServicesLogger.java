package com.elnetec.frameworks.hostservices.common.logging;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logger of the host services, logging through slf4j under the name of the
 * class it is made for.
 */
public class HostServicesLogger implements IHostServicesLogger {

	private final Logger logger;

	/**
	 * Creates a logger for the specified class.
	 * 
	 * @param clazz The class that logs.
	 */
	public HostServicesLogger(Class<?> clazz) {
		logger = LoggerFactory.getLogger(clazz);
	}

	@Override
	public void debug(String message) {
		logger.debug(message);
	}

	public void debug(String message, Throwable throwable) {
		logger.debug(message, throwable);
	}

	/**
	 * Logs the message with its arguments formatted in, as MessageFormat does.
	 * 
	 * @param message
	 * @param messageArgs
	 */
	public void debug(String message, String[] messageArgs) {
		if (logger.isDebugEnabled()) {
			logger.debug(format(message, messageArgs));
		}
	}

	@Override
	public void info(String message) {
		logger.info(message);
	}

	/**
	 * Logs the message with its arguments formatted in, as MessageFormat does.
	 * 
	 * @param message
	 * @param messageArgs
	 */
	public void info(String message, String[] messageArgs) {
		if (logger.isInfoEnabled()) {
			logger.info(format(message, messageArgs));
		}
	}

	@Override
	public void warn(String message) {
		logger.warn(message);
	}

	public void warn(String message, Throwable throwable) {
		logger.warn(message, throwable);
	}

	@Override
	public void error(String message) {
		logger.error(message);
	}

	@Override
	public void error(Throwable throwable) {
		logger.error(String.valueOf(throwable), throwable);
	}

	@Override
	public void error(String message, Throwable throwable) {
		logger.error(message, throwable);
	}

	/**
	 * Logs the message with its arguments formatted in, as MessageFormat does.
	 * 
	 * @param message
	 * @param messageArgs
	 */
	public void error(String message, String[] messageArgs) {
		error(message, messageArgs, null);
	}

	@Override
	public void error(String message, String[] messageArgs, Throwable throwable) {
		if (logger.isErrorEnabled()) {
			logger.error(format(message, messageArgs), throwable);
		}
	}

	private static String format(String message, String[] messageArgs) {
		return messageArgs == null ? message : MessageFormat.format(message, (Object[]) messageArgs);
	}

	@Override
	public void fatal(String message) {
		logger.error(message);
	}

	@Override
	public boolean isAPILogger() {
		return false;
	}

	@Override
	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	@Override
	public boolean isErrorEnabled() {
		return logger.isErrorEnabled();
	}
}
