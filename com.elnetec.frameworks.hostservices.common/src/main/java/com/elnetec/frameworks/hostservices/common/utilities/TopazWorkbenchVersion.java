package com.elnetec.frameworks.hostservices.common.utilities;

import com.elnetec.java.utilities.AssertionUtilities;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.Version;

/**
 * Provides the version of the Topaz Workbench hostservices plugin. Only usable in OSGI environments.
 */
public class TopazWorkbenchVersion
{

	/** Private constructor forcing static method use. */
	private TopazWorkbenchVersion()
	{
	}

    /**
     * @return the version of the Topaz Workbench hostservices plugin.
     */
    public static String getVersion()
    {
        // FrameworkUtil.getBundle returns null when the class was not loaded by an OSGi framework.
        // The assertion turns that into a clear message.
        Bundle bundle = FrameworkUtil.getBundle(HostServicesVersion.class);
        AssertionUtilities.assertStateNotNull(bundle, "Unable to find hostservices.common bundle. This method is only supported in OSGI environments.");

        Version version = FrameworkUtil.getBundle(HostServicesVersion.class).getVersion();
        // Fields are zero-padded to two digits, so bundle version 18.2.8 becomes "18.02.08". A
        // field of 100 or more prints three digits.
        return String.format("%02d.%02d.%02d", version.getMajor(), version.getMinor(), version.getMicro());
    }
}
