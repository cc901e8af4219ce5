package com.elnetec.frameworks.logback.ext;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;
import ch.qos.logback.core.util.StatusPrinter;

import org.slf4j.LoggerFactory;

/**
 * Configures logback from the file named by the system property "logback.configurationFile",
 * and serves as the {@link IConfigurator} logging service.
 */
public class Configurator implements IConfigurator {

	private static final String CONFIGURATION_FILE_KEY = "logback.configurationFile"; //$NON-NLS-1$

	/**
	 * Drops the current logback configuration and reads the configuration file again. Its
	 * variables, such as ${log.data.path}, come from the system properties.
	 */
	public void reset() {
		String configurationFile = System.getProperty(CONFIGURATION_FILE_KEY);
		LoggerContext context = getLoggerContext();
		if (configurationFile == null || context == null) {
			LogbackUtils.printMessage("c.c.f.l.e.Configurator.reset(): WARN - logback not configured, " + CONFIGURATION_FILE_KEY + "=" + configurationFile); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		context.reset();
		JoranConfigurator configurator = new JoranConfigurator();
		configurator.setContext(context);
		try {
			configurator.doConfigure(configurationFile);
		}
		catch (JoranException e) {
			LogbackUtils.printStackTrace(e);
		}
		StatusPrinter.printInCaseOfErrorsOrWarnings(context);
	}

	@Override
	public String getLoggerEffectiveLevel(String logger) {
		return getLoggerContext().getLogger(logger).getEffectiveLevel().toString();
	}

	@Override
	public void setLoggerLevel(String logger, String levelText) {
		getLoggerContext().getLogger(logger).setLevel(Level.toLevel(levelText, null));
	}

	private LoggerContext getLoggerContext() {
		Object factory = LoggerFactory.getILoggerFactory();
		return factory instanceof LoggerContext ? (LoggerContext) factory : null;
	}
}
