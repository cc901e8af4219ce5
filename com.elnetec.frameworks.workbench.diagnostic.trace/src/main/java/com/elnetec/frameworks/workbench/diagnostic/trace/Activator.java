/*
 * Holds the running plug-in instance in a static field from start to stop, and tracks the OSGi
 * IConfigurator logging service so other classes can reach it through getDefault and
 * getCpwrLoggingService. Both calls only give useful results between start and stop, because stop
 * clears the shared instance and closes the tracker.
 */
package com.elnetec.frameworks.workbench.diagnostic.trace;

import com.elnetec.frameworks.logback.ext.IConfigurator;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class Activator extends AbstractUIPlugin {

    public static final String PLUGIN_ID = "com.elnetec.frameworks.workbench.diagnostic.trace"; //$NON-NLS-1$

    //service trackers
    private ServiceTracker<IConfigurator, IConfigurator> loggingServiceTracker;

    // The shared instance
    private static Activator plugin;

    /**
     * The constructor
     */
    public Activator() {}

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception { 
        super.start(context);
        plugin = this;

        // The tracker sees service registrations only after open is called.
        this.loggingServiceTracker = new ServiceTracker<>(context, IConfigurator.class.getName(),null);
        loggingServiceTracker.open();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
        plugin = null;


        if (this.loggingServiceTracker!=null){
            this.loggingServiceTracker.close();
            this.loggingServiceTracker = null;
        }


        super.stop(context);
    }

    /**
     * Returns the shared instance
     *
     * @return the shared instance
     */
    public static Activator getDefault() {
        return plugin;
    }


    public IConfigurator getCpwrLoggingService(){
        // Returns null when no IConfigurator is registered, and throws NullPointerException before
        // start or after stop because the tracker field is then null.
        return loggingServiceTracker.getService();
    }

}
