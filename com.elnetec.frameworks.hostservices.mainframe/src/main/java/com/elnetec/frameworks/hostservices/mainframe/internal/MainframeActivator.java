package com.elnetec.frameworks.hostservices.mainframe.internal;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.Preferences;
import org.osgi.service.prefs.PreferencesService;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The activator for the com.elnetec.frameworks.hostservices.mainframe plugin
 */
public class MainframeActivator implements BundleActivator
{
	/** This is the plug-in id for this plug-in. */
	public static final String PLUGIN_ID = "com.elnetec.frameworks.hostservices.mainframe"; //$NON-NLS-1$
	/** the logger object for this activator */
	private static HostServicesLogger logger = 
			 	new HostServicesLogger(MainframeActivator.class);	
	private ServiceTracker<?, ?> m_Tracker			= null;
	private PreferencesService  m_Service 			= null;
	private Preferences m_Preferences 				= null;
	private static MainframeActivator  m_Bundle 	= null;
    private static BundleContext m_BundleContext	= null;
    private static long m_BundleId                  = 0;

	/**
	 * Called when the plugin is started
	 * @param context - class BundleContext
	 * @throws Exception if there is an exception during the start
	 */
	public void start(BundleContext context) throws Exception
	{
		logger.info("Starting " + PLUGIN_ID);
		// The instance and context are published in statics so the static accessors can reach
		// them. They are null until start runs and are set back to null in stop.
		m_Bundle                = this;
        m_BundleContext         = context;
        m_BundleId              = m_BundleContext.getBundle().getBundleId();
		// The tracker must be opened before getService is read. On an unopened tracker getService
		// returns nothing.
		m_Tracker 				= new ServiceTracker(context, PreferencesService.class.getName(), null);
		m_Tracker.open();
		m_Service = (PreferencesService) m_Tracker.getService();
		m_Preferences = m_Service.getSystemPreferences();
		logger.info("Started " + PLUGIN_ID);
	}

	/**
	 * Called when the plugin is stopped
	 * @param context - class Bundle Context
	 * @throws Exception if there is an exception during the stop
	 */
	public void stop(BundleContext context) throws Exception
	{
		logger.info("Stopping " + PLUGIN_ID);
		// This guard lets stop run even if start failed before the tracker was created.
		if (m_Tracker != null)
		{
			m_Tracker.close();
			m_Tracker = null;
		}
		m_Service = null;
		m_Bundle = null;
		m_BundleContext = null;
		logger.info("Stopped " + PLUGIN_ID);
	}
	
	/**
	 * This method returns the instance of the plugin
	 * @return the MainframeActivator object reference for the plugin
	 */
	public static MainframeActivator getInstance()
	{
		return m_Bundle;
	}

	/**
	 * This method gets the Preferences object for this application
	 * @return the system preferences
	 */
	public static Preferences getPreferences()
	{
		// Returns null before start and after stop, because stop clears m_Bundle. It also returns
		// null if start never obtained the preferences.
		if (m_Bundle != null && m_Bundle.m_Preferences != null)
		{
			return m_Bundle.m_Preferences;
		}
		return null;			
	}
	
    /**
     * This method returns the bundle id of this plugin
     * @return the bundle id of the plugin
     */
    public static long getBundleId()
    {
        // m_BundleId is not reset in stop, so the last id stays readable after the bundle stops.
        // It is 0 before the first start.
        return m_BundleId;
    }

    /**
     * Gets the <code>BundleContext</code> for this <code>Activator</code>.
     * @return A <code>BundleContext</code> object reference.
     */
    public static BundleContext getBundleContext()
    {
        return m_BundleContext;
    }
    
    /**
     * This method gets the build level for this plugin.
     * @return Get the Build level
     */
    public static String getLevel()
    {
        String level;

        try
        {
            // A missing "CompileDate" bundle and a missing "compiledate" key both throw
            // MissingResourceException, so both give "DEVSRC".
            ResourceBundle bundle = ResourceBundle.getBundle("CompileDate"); //$NON-NLS-1$
            level = bundle.getString("compiledate"); //$NON-NLS-1$
        }
        catch (MissingResourceException e)
        {
            level = "DEVSRC"; //$NON-NLS-1$
        }

        return level;
    }
    
    /**
     * This method returns the File object of a file in the Activator plugin's install directory.
     * @param path file or directory path to a file
     * @return the file object referenced by the passed path in the Activator bundle; <br>
     * <code>null</code> is returned in one of the following cases: <br>
     * 1. An <code>IOException</code> occurs during processing  <br>
     * 2. Activator <code>BundleContext</code> is <code>null</code>  <br>
     * 3. The path is not found in the bundle  <br>
     */
    public static File getFileInPlugin(IPath path)
    {
        try
        {
            if (m_BundleContext == null)
            {
                return null;
            }
            // find returns null when the path is not in the bundle. toFileURL can copy the entry
            // out to a local file so that a File can point at it.
            URL urlResource = FileLocator.find(m_BundleContext.getBundle(), path, null);
            if (urlResource == null)
            {
                return null;
            }
            return new File(FileLocator.toFileURL(urlResource).getFile());
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /**
     * Returns the file with the given filename in the bundle's
     * persistent data area.
     * @param filename the name of the file
     * @return the file, or <code>null</code> if the bundle context is not available
     */
    public static File getDataFile(String filename)
    {
        // Returns null while the bundle is not started. The framework can also return null here
        // when it has no file system support.
        if (m_BundleContext != null)
        {
            return m_BundleContext.getDataFile(filename);
        }
        return null;
    }
    
    /**
     * Gets the version of this plug-in.
     * @return String The plug-in version
     */
    public String getPluginVersion()
    {
        String version = null;
        // Get the version of the plug-in
        version = getBundleContext().getBundle().getHeaders().get("Bundle-Version"); //$NON-NLS-1$

        // Trim off the last segment of the version
        if (version != null)
        {
            // For example, "1.2.3.qualifier" becomes "1.2.3". A version with no dot, or with its
            // only dot at index 0, is returned unchanged.
            int fourthQualifierIndex = version.lastIndexOf("."); //$NON-NLS-1$
            if (fourthQualifierIndex > 0)
            {
                version = version.substring(0, fourthQualifierIndex);
            }
        }

        return version;
    }
}
