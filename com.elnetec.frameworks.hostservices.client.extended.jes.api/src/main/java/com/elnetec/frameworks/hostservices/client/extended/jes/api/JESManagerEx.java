/*
 * Holds one bound IJESManagerEx implementation in a static field and hands it out through static
 * lookups. bindAPIService and unbindAPIService set or clear it, getInstance throws
 * HostServicesException while it is unset, the Class overload forwards to the manager's
 * getAdapter, and isJESServicesAvailable turns that failure into false.
 */
package com.elnetec.frameworks.hostservices.client.extended.jes.api;

import com.elnetec.frameworks.hostservices.client.HostServicesException;

public class JESManagerEx {
	/**
	 * Static, so a binding made through any instance is seen by every static call.
	 */
	private static IJESManagerEx m_ApiServiceInstance;

    protected void bindAPIService(IJESManagerEx apiServiceInstance)
    {
        m_ApiServiceInstance = apiServiceInstance;
    }

    protected void unbindAPIService(IJESManagerEx apiServiceInstance)
    {
        // Clears the field whatever argument is passed.
        m_ApiServiceInstance = null;
    }

    public static IJESManagerEx getInstance() throws HostServicesException
    {
        IJESManagerEx apiInstance;

        if (m_ApiServiceInstance != null && m_ApiServiceInstance instanceof IJESManagerEx)
            apiInstance = m_ApiServiceInstance;
        else
        {
            String msgArgs[] = {IJESManagerEx.class.getName(), IJESManagerEx.VERSION};
            throw HostServicesException.createInstance("hostServices_api_instance_notdefined", msgArgs);//$NON-NLS-1$
        }

        return apiInstance;
    }

    public static <T> T getInstance(Class<T> adapterClass) throws HostServicesException
    {
        IJESManagerEx apiInstance = getInstance();
        return apiInstance.getAdapter(adapterClass);
    }

    /**
     * Checks to see if the JES Services API implementation is available.
     * 
     * @return
     *         <code>true</code> if the implementation is available, otherwise <code>false</code>.
     */
    public static boolean isJESServicesAvailable()
    {
        boolean available = true;
        try
        {
            getInstance();
        }
        catch (HostServicesException ezex)
        {
            // Any HostServicesException from getInstance, including the unbound case, counts as
            // unavailable.
            available = false;
        }
        return available;
    }


}
