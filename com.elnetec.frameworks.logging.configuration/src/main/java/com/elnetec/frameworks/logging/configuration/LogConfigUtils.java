/*
 * Reads the logging and OSGi location system properties and turns them into availability flags,
 * URLs and directories for the logback start-up code. The is...Avail checks are polled by
 * Activator and EclipseWorkspaceWaiter before LogbackStarter runs. The URL getters share one
 * pattern: read the property, escape whitespace, build a URL, and return null after logging when
 * the value is absent or malformed. getDataDirectory and getConfigurationDirectory turn those URLs
 * into directories and create them when missing. No state is kept; every call reads the system
 * properties again.
 */
package com.elnetec.frameworks.logging.configuration;

import com.elnetec.frameworks.logback.ext.LogbackUtils;

import java.io.File;
import java.net.URL;

/**
 * Utils class for logging
 * 
 * 
 */
public class LogConfigUtils {

	/**
	 * Private, so this holder of static helpers cannot be instantiated from outside.
	 */
	private LogConfigUtils()
	{}

	public static boolean isStateLocationInitialized()
	{
		// Always reports true, so the start-up checks that pair it with isInstanceAreaAvail depend
		// only on the instance area property.
		return true;
	}

	// read from the system property rather than the Platform class
	public static String getInstanceAreaProp() {
		return System.getProperty(Constants.PROPERTY_OSGI_INSTANCE_AREA);
	}

	public static boolean isInstanceAreaAvail()
	{
		String instanceArea = null;
		boolean result = false;
		
		instanceArea = System.getProperty(Constants.PROPERTY_OSGI_INSTANCE_AREA);
		// Any non-null value counts; the value is not parsed or checked against the file system
		// here.
		if ( instanceArea != null )
		{
			result = true;
		}
		return result;
	}
	
	public static String getLogDataPathProp() {
		return System.getProperty(Constants.LOG_DATA_PATH_KEY);
	}

	public static boolean isLogDataPathAvail()
	{
		String dataPath = null;
		boolean result = false;
		
		dataPath = System.getProperty(Constants.LOG_DATA_PATH_KEY);
		if ( dataPath != null )
		{
			result = true;
		}
		return result;
	}
	
	public static String getLogbackConfigurationFileProp() {
		return System.getProperty(Constants.LOG_FILE_NAME_KEY);
	}

	public static boolean isLogbackConfigurationFileAvail()
	{
		String fileName = null;
		File fileConfig = null;
		boolean result = false;
		
		fileName = System.getProperty(Constants.LOG_FILE_NAME_KEY);
		if ( fileName != null )
		{
			fileConfig = new File(fileName);
			// A property that is set but names a missing file returns false, so LogbackStarter
			// takes the branch that builds a new configuration file; an unset property returns
			// false with no message.
			if ( fileConfig.exists() )
				result = true;
			else
			{
				// the configured file is missing, it will be recreated as workspace/configuration/logback.xml
				LogbackUtils.printMessage("c.c.f.l.c.LogConfigUtils:isLogbackConfigurationFileAvail(): " + Constants.LOG_FILE_NAME_KEY + " is set in system property, but the file doesn't exist, we will re-create one to workspace/configuration/logback.xml");
				result = false;				
			}
		}
		return result;
	}
	
	public static URL getInstallArea() {
		URL urlInstallArea = null;
		try {
			String value = System.getProperty(Constants.PROPERTY_OSGI_INSTALL_AREA);
			LogbackUtils.printMessage("c.c.f.l.c.LogConfigUtils:getInstallArea(): " + Constants.PROPERTY_OSGI_INSTALL_AREA + "=" + value);
			if ( value != null )
			{
				// URL accepts spaces but URL.toURI, used by the directory getters, rejects them,
				// so each whitespace character becomes %20, e.g. file:/C:/my ws/ becomes
				// file:/C:/my%20ws/.
				value = value.replaceAll("\\s", "%20");
				urlInstallArea = new URL(value);
			}
			LogbackUtils.printMessage("c.c.f.l.c.LogConfigUtils:getInstallArea(): urlInstallArea=" + urlInstallArea);
		}
		catch (Exception x) {
			// A value with no known protocol throws MalformedURLException; it is logged and null
			// is returned, the same result as an unset property.
			LogbackUtils.printStackTrace(x);
		}
		return urlInstallArea;
	}
	
	public static URL getInstanceArea() {
		URL urlInstanceArea = null;
		try {
			String value = System.getProperty(Constants.PROPERTY_OSGI_INSTANCE_AREA);
			LogbackUtils.printMessage("c.c.f.l.c.LogConfigUtils:getInstanceArea(): " + Constants.PROPERTY_OSGI_INSTANCE_AREA + "=" + value);
			if ( value != null )
			{
				// Same whitespace escaping as in getInstallArea, so getDataDirectory can call
				// toURI on the result.
				value = value.replaceAll("\\s", "%20");
				urlInstanceArea = new URL(value);
			}
			LogbackUtils.printMessage("c.c.f.l.c.LogConfigUtils:getInstanceArea(): urlInstanceArea=" + urlInstanceArea);
		}
		catch (Exception x) {
			LogbackUtils.printStackTrace(x);
		}
		return urlInstanceArea;
	}

	public static URL getInstanceAreaDefault() {
		URL urlInstanceAreaDefault = null;
		try {
			String value = System.getProperty(Constants.PROPERTY_OSGI_INSTANCE_AREA_DEFAULT);
			LogbackUtils.printMessage("c.c.f.l.c.LogConfigUtils:getInstanceAreaDefault(): " + Constants.PROPERTY_OSGI_INSTANCE_AREA_DEFAULT + "=" + value);
			if ( value != null )
			{
				value = value.replaceAll("\\s", "%20");
				urlInstanceAreaDefault = new URL(value);
			}
			LogbackUtils.printMessage("c.c.f.l.c.LogConfigUtils:getInstanceAreaDefault(): urlInstanceAreaDefault=" + urlInstanceAreaDefault);
		}
		catch (Exception x) {
			LogbackUtils.printStackTrace(x);
		}
		return urlInstanceAreaDefault;
	}

	public static URL getConfigurationArea() {
		URL urlConfigurationArea = null;
		try {
			String value = System.getProperty(Constants.PROPERTY_OSGI_CONFIGURATION_AREA);
			LogbackUtils.printMessage("c.c.f.l.c.LogConfigUtils:getConfigurationArea(): " + Constants.PROPERTY_OSGI_CONFIGURATION_AREA + "=" + value);
			if ( value != null )
			{
				value = value.replaceAll("\\s", "%20");
				urlConfigurationArea = new URL(value);
			}
			LogbackUtils.printMessage("c.c.f.l.c.LogConfigUtils:getConfigurationArea(): urlConfigurationArea=" + urlConfigurationArea);
		}
		catch (Exception x) {
			LogbackUtils.printStackTrace(x);
		}
		return urlConfigurationArea;
	}
	
	public static File getDataDirectory() {
		File dirDataArea = null;

		try {
			URL url = LogConfigUtils.getInstanceArea();
			if (url != null) {
				if (url.getAuthority() != null) {
					// a URL with an authority cannot be passed to File(URI), use the stripped path instead
					String instanceArea = url.toString();
					instanceArea = instanceArea.replaceFirst("file:", "");
					dirDataArea = new File(instanceArea);
				} else {
					// A URL without an authority, e.g. file:/home/u/ws/, converts directly to the
					// local directory /home/u/ws.
					dirDataArea = new File(url.toURI());
				}
				// Creates the workspace on demand so the logs and configuration folders can later
				// be placed beneath it.
				if (!dirDataArea.exists()) {
					dirDataArea.mkdirs();
				}
			} else {
				LogbackUtils.printMessage("c.c.f.l.c.LogConfigUtils:getDataDirectory(): Cannot setup JFW workspace directory, " + Constants.PROPERTY_OSGI_INSTANCE_AREA + " is not set yet");
			}
		} catch (Exception x)	{
			// A conversion error is logged and the method returns whatever dirDataArea held, which
			// is null if the File was never built.
			LogbackUtils.printStackTrace(x);
		}
		LogbackUtils.printMessage("c.c.f.l.c.LogConfigUtils:getDataDirectory(): dirDataArea,e.g.,workspace=" + dirDataArea);
		return dirDataArea;
	}
	
	public static File getDataConfigDirectory() {
		File dirDataConfig = null;
		
		File dirData = LogConfigUtils.getDataDirectory();
		if ( dirData != null )
		{
			// Only builds the path workspace/configuration; unlike getDataDirectory, this method
			// does not create the folder.
			dirDataConfig = new File(dirData, Constants.LOG_CONF_DIR);
		}
		else
		{
			LogbackUtils.printMessage("c.c.f.l.c.LogConfigUtils:getDataConfigDirectory(): Cannot setup JFW workspace/configuration directory, " + Constants.PROPERTY_OSGI_INSTANCE_AREA + " is not set yet");			
		}
		LogbackUtils.printMessage("c.c.f.l.c.LogConfigUtils:getDataConfigDirectory(): dirDataConfig,e.g.,workspace/configuration=" + dirDataConfig);
		return dirDataConfig;
	}
	
	public static File getConfigurationDirectory() {
		File dirConfigArea = null;

		try {
			URL url = LogConfigUtils.getConfigurationArea();
			if (url != null) {
				// Converts the configuration-area URL directly; if File rejects the URI, for
				// example one with an authority, the exception is logged below and null is
				// returned.
				dirConfigArea = new File(url.toURI());
				if (!dirConfigArea.exists()) {
					dirConfigArea.mkdirs();
				}
			} else {
				LogbackUtils.printMessage("c.c.f.l.c.LogConfigUtils:getConfigurationDirectory(): Cannot setup JFW configuration directory, " + Constants.PROPERTY_OSGI_CONFIGURATION_AREA + " is not set yet");
			}
		} catch (Exception x) {
			LogbackUtils.printStackTrace(x);
		}
		LogbackUtils.printMessage("c.c.f.l.c.LogConfigUtils:getConfigurationDirectory(): dirConfigArea,e.g.,osgi.configuration.area=" + dirConfigArea);
		return dirConfigArea;
	}
}
