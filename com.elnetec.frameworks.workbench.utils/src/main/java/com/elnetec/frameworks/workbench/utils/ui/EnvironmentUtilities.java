package com.elnetec.frameworks.workbench.utils.ui;

import com.elnetec.frameworks.workbench.utils.internal.Activator;

/**
 * Provide utilities around product environments.
 *
 */
public class EnvironmentUtilities
{

	/**
	 * Topaz Workbench Mutex bundle.
	 */
	private final static String MUTEX_BUNDLE_NAME = "com.elnetec.topaz.rcp";
	
	/**
	 * Private constructor to prevent instantiation.
	 */
	private EnvironmentUtilities()
	{
	}
	
	/**
	 * determine if it is in TopazWorkbench environment
	 * 
	 * @return boolean depends whether it is in TopazWorkbench environment or not.
	 */
	public static boolean isTopazWorkbenchEnvironment()
	{
	    // The bundle being present in any version marks the environment.
	    return bundleExist(MUTEX_BUNDLE_NAME, null);
	}

	/**
	 * determine if the given bundle is present.
	 * 
	 * @param bundleName The bundle name.
	 * @param versionRange The version.
	 * @return true if the bundle exists.
	 */
	public static boolean bundleExist(String bundleName, String versionRange)
	{
	    // Throws NullPointerException when the plug-in is not started, because getDefault then
	    // returns null.
	    return Activator.getDefault().checkBundleExist(bundleName, versionRange);

	}
}
