/*
 * Runs the plug-in's life cycle. start sets system properties, loads a global message bundle,
 * registers the host UI and save-as services, runs migration, loads persisted settings, starts the
 * inactivity listener and other bundles, and registers a bad-JSON listener. stop releases
 * licenses, closes hosts, unregisters both services, stops the inactivity listener on the display
 * thread, disposes images and clears the shared instance. The constructor sets m_plugin and stop
 * clears it, so getDefault returns null after stop.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal;

import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.LicenseManager;
import com.elnetec.frameworks.hostservices.client.ui.IHostUI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.HostServicesBundleStarter;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.client.ui.HostUIImpl;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.EndevorTargetManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.EndevorToDatasetManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.QuickBrowseDatasetManager;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.ISaveAsRequest;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SaveAsRequestImpl;
import com.elnetec.frameworks.hostservices.http.utils.BadJsonResponseManager;
import com.elnetec.frameworks.nls.GlobalMessageProperties;

import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * The activator class controls the plug-in life cycle.
 */
public class HostExplorerUIActivator 
    extends AbstractUIPlugin
{
    private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerUIActivator.class);

    /** The plug-in ID */
    public static final String PLUGIN_ID = "com.elnetec.frameworks.hostservices.hostexplorer"; //$NON-NLS-1$
    /**
     * Symbolic name of the bundle whose presence makes start set the elnetec.dataprivacy system
     * property.
     */
    private static final String DATAPRIVACY_UI = "com.elnetec.dataprivacy.client.ui"; //$NON-NLS-1$
	/**
	 * When this property is set, its value replaces the bundle-presence check in either direction;
	 * Boolean.parseBoolean treats anything but "true" (any case) as false.
	 */
	private static final String SYSTEMPROPERTY_TEST_DATAPRIVACY = "hostservices.test.dataprivacy"; //$NON-NLS-1$
    
    // The shared instance
    private static HostExplorerUIActivator m_plugin;
        
    /**
     * Services and their registrations are kept so stop can unregister them; stop tests the
     * service field for null but unregisters through the registration field.
     */
    private SaveAsRequestImpl m_saveAsRequestService = null;
    private ServiceRegistration<?> m_srvRegSaveAsRequest = null;
    private HostUIImpl m_hostUIService = null;
    private ServiceRegistration<?> m_srvRegHostUI = null;

    /**
     * Kept so stop removes the same instance that start added to BadJsonResponseManager.
     */
    private HostServicesBadJsonResponseListener badJsonListener = null;
    
    /**
     * The constructor
     */
    public HostExplorerUIActivator()
    {
        // The instance is published as soon as the framework constructs it, so getDefault works
        // before start runs.
        m_plugin = this;
    }

    /**
     * Returns the shared instance
     *
     * @return
     *         the shared instance.
     */
    public static HostExplorerUIActivator getDefault()
    {
        return m_plugin;
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) 
        throws Exception
    {
        logger.info( "Starting: " + PLUGIN_ID );	//$NON-NLS-1$

        super.start(context);

        // These flags are written on every start, replacing any value already set.
        System.setProperty("elnetec.hostservices.client.exists", "true");		// //$NON-NLS-1$ //$NON-NLS-2$
        System.setProperty("elnetec.hostservices.refresh.hosts", "false");  //$NON-NLS-1$//$NON-NLS-2$
        
        try
        {
            // getBundle throws MissingResourceException rather than returning null when the bundle
            // is missing; that case lands in the catch below, is logged, and startup continues.
            ResourceBundle globalMessageBundle = ResourceBundle.getBundle( "com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.topazglobal", Locale.getDefault() );	//$NON-NLS-1$
            if ( globalMessageBundle != null )
            {
                GlobalMessageProperties.getInstance().addProperties( globalMessageBundle );
            }
        }
        catch ( Exception ex )
        {
            logger.error( "Unable to set up ElnetecGlobalMessageProperties.", ex );	//$NON-NLS-1$
        }

        m_hostUIService = new HostUIImpl();
        // Registered with no service properties.
        m_srvRegHostUI = context.registerService( IHostUI.class.getName(), m_hostUIService, null );        

        // Perform migration, if necessary.
        HostExplorerUIMigration.performMigrationOrCleanup();
        
		// Load the persisted settings on initialization
		QuickBrowseDatasetManager.getInstance().loadQuickBrowseDatasets();
		// Migration runs before these loads, so its workspace cleanup finishes before persisted
		// settings are read.
		EndevorToDatasetManager.getInstance().loadEndevorToDatasets();
		EndevorTargetManager.getInstance().loadFromFile();
		
        this.m_saveAsRequestService = new SaveAsRequestImpl();
        this.m_srvRegSaveAsRequest = context.registerService(ISaveAsRequest.class.getName(), this.m_saveAsRequestService, null);
        
		// Set a system property indicating the DataPrivacy bundle is available.
        boolean bDataPrivacyPresent = HostServicesCoreUtilities.bundleExist(DATAPRIVACY_UI);

        /*
         * Used by tests to fake the fact the DataPrivacy bundle may or may not be present.
         */
		String dataPrivacyTest = System.getProperty(SYSTEMPROPERTY_TEST_DATAPRIVACY, null);
		// Only a non-null property takes effect; an empty string parses as false.
		if(dataPrivacyTest != null)
		{
			bDataPrivacyPresent = Boolean.parseBoolean(dataPrivacyTest);
		}
		
		// The property is only ever set to true here; when the bundle is absent it is left as it
		// was, not set to false.
		if(bDataPrivacyPresent)
		{
			System.setProperty( "elnetec.dataprivacy",  Boolean.TRUE.toString() ); //$NON-NLS-1$
		}
		
        InactivityListener.getInstance().start();
        
		// Start all necessary bundles
		HostServicesBundleStarter.startBundles(context, "HostServicesUI"); //$NON-NLS-1$

		badJsonListener = new HostServicesBadJsonResponseListener();
		// The listener is added last, after the other bundles have been started.
		BadJsonResponseManager.getInstance().addListener(badJsonListener);
		
        logger.info( "Started: " + PLUGIN_ID );	//$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context)
        throws Exception
    {
        logger.info( "Stopping: " + PLUGIN_ID );	//$NON-NLS-1$

        /*
         * Release any temporary licenses.
         */	
        LicenseManager.getInstance().releaseAllLicenses();

        // Exceptions from closing hosts are swallowed so that unregistering and the rest of
        // shutdown still run.
        try
        {
        	HostManagerEx.getInstance().closeAllHosts();
		}
        catch (Exception e)
        {
		}
        
        // The null check is on the service object, and the registration is cleared after
        // unregistering so it is not reused.
        if ( this.m_saveAsRequestService != null )
        {
            this.m_srvRegSaveAsRequest.unregister();
            this.m_srvRegSaveAsRequest = null;
        }
        
        if ( this.m_hostUIService != null )
        {
            this.m_srvRegHostUI.unregister(); 
            this.m_srvRegHostUI = null;
        }

        // Failures while stopping the listener are logged rather than thrown, because the runnable
        // executes later on the display thread.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    InactivityListener.getInstance().stop();
                }
                catch( Exception e )
                {
                    logger.error("An exception occurred stopping the inactivity listener. Exception:" + e.toString());
                }
            }
        };

        // execute stops on display thread
        Display display = Display.getDefault();
        // asyncExec only queues the runnable, so it may run after stop has returned.
        if (display != null)
        {
            display.asyncExec(runnable);
        }
        
        // Releases the images declared by HostExplorerImages.
        HostExplorerImages.getInstance().dispose();

        // The shared instance is cleared before super.stop, so getDefault returns null from this
        // point on.
        m_plugin = null;
        super.stop(context);
        
        // Removed only if start got far enough to create the listener.
        if (badJsonListener != null)
        {
        	BadJsonResponseManager.getInstance().removeListener(badJsonListener);
        }

        logger.info( "Stopped: " + PLUGIN_ID );	//$NON-NLS-1$
    }

    @Override
    protected ImageRegistry createImageRegistry()
    {
        // No registry is created; this plug-in's images come from HostExplorerImages.
        return null;
    }

    @Override
    public ImageRegistry getImageRegistry()
    {
        // Callers asking this plug-in for its image registry always get null.
        return null;
    }
}
