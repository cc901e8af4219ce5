package com.elnetec.frameworks.logging.configuration;

import java.util.TimerTask;

import org.eclipse.core.runtime.Plugin;

/**
 * The EclipseWorkspaceWaiter class is scheduled as a timer task by Activator start(),
 * it waits until the instance area is available and then starts logback.
 */
public class EclipseWorkspaceWaiter extends TimerTask {

	private Plugin plugin;
	
	public EclipseWorkspaceWaiter(Plugin plugin)
	{
		this.plugin = plugin;
	}
	
	@Override
	public void run()
	{
		// initialize logback once the instance area is available
		if ( LogConfigUtils.isStateLocationInitialized() 
				&& LogConfigUtils.isInstanceAreaAvail() )
		{
			LogbackStarter logbackStarter = new LogbackStarter(plugin);
			logbackStarter.start();

			// The task stays scheduled, and start() repeats every 100 ms, until log.data.path is
			// set and the configuration file exists.
			if ( LogConfigUtils.isLogbackConfigurationFileAvail() &&
				 LogConfigUtils.isLogDataPathAvail() )
			{
				cancel();	// cancel the timer task
			}
		}
		else
			System.out.print(".");
	}
}
