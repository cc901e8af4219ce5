package com.elnetec.frameworks.workbench.diagnostic.trace;

import ch.qos.logback.classic.Level;

import com.elnetec.frameworks.logback.ext.IConfigurator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides switch to turn on and off logging at the DEBUG level
 */
public class LogDebugSwitch extends SwitchAdapter {

	private static final Logger log = LoggerFactory.getLogger(LogDebugSwitch.class);

	// Stores reference to the logging service; use this to change logging
	// levels of individual loggers.
	private IConfigurator loggingService = null;

	private static String ELNETEC_PACKAGE = "com.elnetec";
	/**
	 * This is static, so the first instance records the level once. SwitchCommand creates a new
	 * switch on every toggle, and later instances made while DEBUG is on leave the recorded level
	 * alone.
	 */
	private static String originalLogLevel = null;

	/**
	 * Default constructor.
	 */
	public LogDebugSwitch() {
		super();
		try {
			// If the plug-in is not started or the service is missing, the error is caught and
			// logged. on() and off() then log a NullPointerException instead of acting.
			loggingService = Activator
					.getDefault().getCpwrLoggingService();
			if (originalLogLevel == null) {
				originalLogLevel = loggingService
						.getLoggerEffectiveLevel(ELNETEC_PACKAGE);
			}
		}
		catch (Exception x) {
			log.error(x.getMessage(), x);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.workbench.diagnostic.trace.ISwitch#on()
	 */
	public void on() {
		try {
			loggingService.setLoggerLevel(ELNETEC_PACKAGE, Level.DEBUG
					.toString());
		}
		catch (Exception x) {
			log.error(x.getMessage(), x);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.workbench.diagnostic.trace.ISwitch#off()
	 */
	public void off() {
		try {
			// If the original level was never recorded, turning the switch off leaves logging as
			// it is.
			if (originalLogLevel != null) {
				String currentLogLevel = loggingService
						.getLoggerEffectiveLevel(ELNETEC_PACKAGE);
				// The level is restored only when it differs from the recorded one.
				if (!currentLogLevel.equals(originalLogLevel)) {
					loggingService.setLoggerLevel(ELNETEC_PACKAGE,
							originalLogLevel);
				}
			}
		}
		catch (Exception x) {
			log.error(x.getMessage(), x);
		}
	}

}
