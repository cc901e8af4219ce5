package com.elnetec.frameworks.logging.configuration;

import com.elnetec.frameworks.logback.ext.LogbackUtils;

import java.util.Timer;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends Plugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.elnetec.frameworks.logging.configuration";
	
	// timer/timertasks used for detecting the early starting of Eclipse
	private Timer  timer;
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);

		LogbackUtils.printMessage("c.c.f.l.c.Activator.start(): WARN - initializing Elnetec logback.");
		// Both checks must pass before configuring. isStateLocationInitialized() returns true
		// unconditionally, so in practice this only tests whether osgi.instance.area is set.
		if ( LogConfigUtils.isStateLocationInitialized() && LogConfigUtils.isInstanceAreaAvail() )
		{
			// This is the same path the polling task takes later, run synchronously here.
			LogbackStarter logbackStarter = new LogbackStarter(this);
			logbackStarter.start();
		}
		else
		{
			// the instance area is not available yet,
			// we set a timer to sense its status every 100 ms
			timer = new Timer("Elnetec logback configurator timer");
			timer.schedule(new EclipseWorkspaceWaiter(this), 0, 100);    			
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.stop(context);
	}
	
}
