/*
 * Makes sure the two system properties logback needs, the configuration file and the log
 * directory, are set before asking the logback extension's Configurator to reset. start derives
 * the missing ones from the OSGi instance area (the workspace): the log directory through
 * initLogDataPath and the configuration file through PlatformLogConfig. Activator calls start once
 * when the instance area is already known; otherwise EclipseWorkspaceWaiter builds a new starter
 * and calls start on each timer tick until both properties are available, so start must cope with
 * repeated runs. The only state kept is the plugin, which is passed on to PlatformLogConfig.
 */
package com.elnetec.frameworks.logging.configuration;

import com.elnetec.frameworks.logback.ext.Configurator;
import com.elnetec.frameworks.logback.ext.LogbackUtils;

import java.io.File;

import org.eclipse.core.runtime.Plugin;

/**
 * 
 * LogbackStarter: Logback init class, responsible for the following:
 * 1. set log.data.path if it's not set
 * 2. set logback.configurationFile if it's not set
 * 
 * Related properties
 * 
 * 1. if both log.data.path and logback.configurationFile are set
		1) do nothing, just reset()
		
 * 2. if log.data.path is NOT set, but logback.configurationFile is set
		1) set log.data.path to workspace/logs
		
 * 3. if logback.configurationFile is NOT set
		1) create configuration/logback.xml
		2) set log.data.path to workspace/logs
 * 
 */

public class LogbackStarter {

	private static final String START_MESSAGE = "c.c.f.l.c.LogbackStarter:start(): ";
	private static final String IS_DEFINED_MESSAGE = " is defined";
	private static final String TO_WORKSPACE_LOGS_MESSAGE = " to workspace/logs";
	/**
	 * Kept only to hand to PlatformLogConfig when the configuration file has to be created.
	 */
	private Plugin starterPlugin;
	
	
	public LogbackStarter(Plugin plugin) {
		starterPlugin = plugin;
	}

	/**
	 * Start of the Configuration part
	 */
	public void start() {
		// True only when logback.configurationFile is set and names an existing file; a set but
		// missing file takes the else branch, like an unset property.
		if ( LogConfigUtils.isLogbackConfigurationFileAvail() )
		{
			LogbackUtils.printMessage(START_MESSAGE + Constants.LOG_FILE_NAME_KEY + "=" + LogConfigUtils.getLogbackConfigurationFileProp());
			if ( LogConfigUtils.isLogDataPathAvail() )
			{
				LogbackUtils.printMessage(START_MESSAGE + "Both " + Constants.LOG_DATA_PATH_KEY + " and " + Constants.LOG_FILE_NAME_KEY + IS_DEFINED_MESSAGE );
				LogbackUtils.printMessage(START_MESSAGE + Constants.LOG_DATA_PATH_KEY + "=" + LogConfigUtils.getLogDataPathProp());
				LogbackUtils.printMessage(START_MESSAGE + Constants.LOG_FILE_NAME_KEY + "=" + LogConfigUtils.getLogbackConfigurationFileProp());
			}
			else
			{
				LogbackUtils.printMessage(START_MESSAGE + Constants.LOG_FILE_NAME_KEY + IS_DEFINED_MESSAGE + ", but " + Constants.LOG_DATA_PATH_KEY + " is NOT defined");
				LogbackUtils.printMessage(START_MESSAGE + Constants.LOG_FILE_NAME_KEY + "=" + LogConfigUtils.getLogbackConfigurationFileProp());	
				// The log directory is derived from the instance area, so without it log.data.path
				// stays unset and the final check below fails.
				if ( LogConfigUtils.isInstanceAreaAvail() )
				{
					LogbackUtils.printMessage(START_MESSAGE + Constants.PROPERTY_OSGI_INSTANCE_AREA + IS_DEFINED_MESSAGE );
					LogbackUtils.printMessage("c.c.f.l.c.LogbackStarter.start(): initializing " + Constants.LOG_DATA_PATH_KEY + TO_WORKSPACE_LOGS_MESSAGE);
					initLogDataPath();	// this sets the log.data.path system property
					LogbackUtils.printMessage(START_MESSAGE + Constants.LOG_DATA_PATH_KEY + "=" + LogConfigUtils.getLogDataPathProp());
				}
				else
					LogbackUtils.printMessage(START_MESSAGE + "WARN - " + Constants.PROPERTY_OSGI_INSTANCE_AREA + " is NOT defined, cannot initialize " +  Constants.LOG_DATA_PATH_KEY + TO_WORKSPACE_LOGS_MESSAGE);
			}					
		}
		else // osgi.instance.area is the workspace
		{
			LogbackUtils.printMessage(START_MESSAGE + Constants.LOG_FILE_NAME_KEY + " is NOT defined. initialize logging facility using " + Constants.PROPERTY_OSGI_INSTANCE_AREA);
			if ( LogConfigUtils.isInstanceAreaAvail() )
			{
				LogbackUtils.printMessage(START_MESSAGE + Constants.PROPERTY_OSGI_INSTANCE_AREA + IS_DEFINED_MESSAGE );

				LogbackUtils.printMessage(START_MESSAGE + "initializing " + Constants.LOG_FILE_NAME_KEY + " to workspace/configuration/logback.xml");
				// Runs before initLogDataPath; this branch sets log.data.path even when it already
				// had a value, because initLogDataPath overwrites the property.
				initLogbackConfigurationFile();		
				LogbackUtils.printMessage(START_MESSAGE + "initializing " + Constants.LOG_DATA_PATH_KEY + TO_WORKSPACE_LOGS_MESSAGE);
				initLogDataPath();	// this sets the log.data.path system property

			}
			else
			{
				LogbackUtils.printMessage("c.c.f.l.c.LogbackStarter.start(): WARN - " + Constants.PROPERTY_OSGI_INSTANCE_AREA + " is NOT defined, cannot initialize both " +  Constants.LOG_FILE_NAME_KEY + " to workspace/configuration/logback.xml and " + Constants.LOG_DATA_PATH_KEY + TO_WORKSPACE_LOGS_MESSAGE );
			}		
		}

		// start logback once logback.configurationFile and log.data.path are both set
		if ( LogConfigUtils.isLogbackConfigurationFileAvail() && 
			LogConfigUtils.isLogDataPathAvail() )
		{		
			// Reached only after both properties are read again, since PlatformLogConfig and
			// initLogDataPath may have just set them.
			Configurator logbackConfig = new Configurator();
			logbackConfig.reset();
		}
		else
		{				
			// On failure nothing is reset; the three values are printed to show which one is
			// missing, and EclipseWorkspaceWaiter, when it is the caller, keeps polling and calls
			// start again.
			LogbackUtils.printMessage(START_MESSAGE + "WARN - failed to initialize logback");
			LogbackUtils.printMessage(START_MESSAGE + Constants.PROPERTY_OSGI_INSTANCE_AREA + "=" + LogConfigUtils.getInstanceAreaProp());
			LogbackUtils.printMessage(START_MESSAGE + Constants.LOG_DATA_PATH_KEY + "=" + LogConfigUtils.getLogDataPathProp());
			LogbackUtils.printMessage(START_MESSAGE + Constants.LOG_FILE_NAME_KEY + "=" + LogConfigUtils.getLogbackConfigurationFileProp());
		}
	}
	
	/*
	 * This method initializes the log path
	 */
	public void initLogDataPath() {
		File dirLogData = null;
		File dirData = LogConfigUtils.getDataDirectory();

		if ( dirData != null )
		{
			// The log directory is the logs subfolder of the workspace, e.g. instance area
			// file:/home/u/ws/ gives /home/u/ws/logs, and it is stored as an absolute path.
			dirLogData = new File(dirData, "logs");
			if ( !dirLogData.exists() )
				dirLogData.mkdirs();
			LogbackUtils.printMessage("c.c.f.l.c.LogbackStarter:initLogDataPath():" + Constants.LOG_DATA_PATH_KEY + "=" + dirLogData + " (dynamically set)");
			// Replaces any earlier log.data.path value.
			System.setProperty(Constants.LOG_DATA_PATH_KEY, dirLogData.getAbsolutePath());			
		}
		else
		{
			LogbackUtils.printMessage("c.c.f.l.c.LogbackStarter:initLogDataPath(): WARN - Cannot setup " + Constants.LOG_DATA_PATH_KEY + ", " + Constants.PROPERTY_OSGI_INSTANCE_AREA + " is not set yet; Also, no default value either");
		}
	}
	
	/**
	 * This method will initialize the configuration path 
	 */
	public void initLogbackConfigurationFile()
	{
		// start reads logback.configurationFile again afterwards, and that check alone decides
		// whether this step counts as done.
		PlatformLogConfig pLogConfig = new PlatformLogConfig(starterPlugin);
		pLogConfig.initialize();
	}
}
