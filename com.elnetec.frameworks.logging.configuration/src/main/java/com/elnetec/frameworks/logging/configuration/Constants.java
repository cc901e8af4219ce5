/*
 * Holds the system-property keys and the fixed folder and file names used by the logging start-up
 * code: LogConfigUtils reads the keys with System.getProperty, and LogbackStarter sets
 * log.data.path.
 */
package com.elnetec.frameworks.logging.configuration;

import java.io.File;

/**
 * The Constants class contains all static final String defines 
 * 
 */
public interface Constants {
	
	/**
	 * LogConfigUtils counts a key as available only when it has a value; for the configuration
	 * file, the named file must also exist.
	 */
	public static final String LOG_DATA_PATH_KEY = "log.data.path";
	public static final String LOG_FILE_NAME_KEY = "logback.configurationFile";

	public static final String LOG_CONF_DIR = "configuration";
	public static final String LOG_FILE_NAME = "logback.xml";
	/**
	 * Joined with the platform separator, so it reads configuration/logback.xml on Unix-like
	 * systems and configuration\logback.xml on Windows.
	 */
	public static final String LOG_FILE_NAME_DEFAULT = LOG_CONF_DIR + File.separator + LOG_FILE_NAME;

	// Eclipse properties
	public static final String PROPERTY_OSGI_CONFIGURATION_AREA = "osgi.configuration.area";
	public static final String PROPERTY_OSGI_INSTANCE_AREA = "osgi.instance.area";	// Eclipse's "-data" parameter
	public static final String PROPERTY_OSGI_INSTANCE_AREA_DEFAULT = "osgi.instance.area.default"; // default osgi.instance.area
	public static final String PROPERTY_OSGI_INSTALL_AREA = "osgi.install.area";

	public static final String PROPERTY_JFW_DATA_URL = "com.elnetec.frameworks.data.url";
	public static final String PROPERTY_JFW_DATA_DIR = "com.elnetec.frameworks.data.dir";

	public static final String PROPERTY_JFW_CONFIGURATION_URL = "com.elnetec.frameworks.configuration.url";
	public static final String PROPERTY_JFW_CONFIGURATION_DIR = "com.elnetec.frameworks.configuration.dir";
	
	public static final String CONFIGURATION_FOLDER = "configuration";
	public static final String DATA_AREA = "data";
	
	public static final String RESOURCES_PLUGIN_ID = "org.eclipse.core.resources"; //$NON-NLS-1$

}
