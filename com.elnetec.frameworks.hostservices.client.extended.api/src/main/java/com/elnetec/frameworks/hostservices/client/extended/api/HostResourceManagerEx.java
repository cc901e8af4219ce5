/*
 * Keeps one IHostResourceManagerEx service in a static field for callers of the static
 * getInstance; the service framework fills and clears it through the protected bind and unbind
 * methods on an instance.
 */
package com.elnetec.frameworks.hostservices.client.extended.api;

import com.elnetec.frameworks.hostservices.client.HostServicesException;

/**
 *  static implementation to get the instance of the HostResourceManager Service
 */
public class HostResourceManagerEx
{
    /**
     * One value shared across all instances; null until bindAPIService is called.
     */
    private static IHostResourceManagerEx	m_ApiServiceInstance=null;
    
    /**
     * Use DS for OSGI binding and unbinding for IHostResourceManagerEx
     * 
     */
    protected void bindAPIService(IHostResourceManagerEx apiServiceInstance) {
        m_ApiServiceInstance=apiServiceInstance;
    }
 
    /**
     * Clears the shared field whatever argument is passed.
     */
    protected void unbindAPIService(IHostResourceManagerEx apiServiceInstance) {
        m_ApiServiceInstance=null;
    }
    
    /**
     * Throws the hostServices_api_instance_notdefined message, with the interface name and VERSION
     * as arguments, while no service is bound.
     */
    public static IHostResourceManagerEx getInstance() throws HostServicesException {
        if (m_ApiServiceInstance==null
                || !(m_ApiServiceInstance instanceof IHostResourceManagerEx)) {
            String[] msgArgs = {IHostResourceManagerEx.class.getName(), IHostResourceManagerEx.VERSION};
            throw HostServicesException.createInstance("hostServices_api_instance_notdefined", msgArgs); //$NON-NLS-1$
        }
        return m_ApiServiceInstance;
    }
}
