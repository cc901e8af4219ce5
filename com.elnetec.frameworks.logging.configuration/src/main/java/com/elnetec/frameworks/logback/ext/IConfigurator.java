package com.elnetec.frameworks.logback.ext;

/**
 * Logging service: reads and changes the levels of logback loggers.
 */
public interface IConfigurator {

	/**
	 * @param logger the logger name
	 * @return the level the logger uses, inherited or its own, as text such as "INFO"
	 */
	public String getLoggerEffectiveLevel(String logger);

	/**
	 * @param logger the logger name
	 * @param levelText the level as text, such as "DEBUG"
	 */
	public void setLoggerLevel(String logger, String levelText);
}
