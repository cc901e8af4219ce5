/*
 * Holds one IHostManagerEx service in a static field so any caller can reach it through the static
 * getInstance; the service framework sets and clears that field by calling the protected bind and
 * unbind methods.
 */
package com.elnetec.frameworks.hostservices.client.extended.api;

import com.elnetec.frameworks.hostservices.client.HostServicesException;

/**
 *  static implementation to get the instance of the HostManager Service
 */
public class HostManagerEx
{
    /**
     * Shared by every instance of this class and by getInstance; it stays null until
     * bindAPIService runs.
     */
    private static IHostManagerEx	m_ApiServiceInstance=null;
    
    /**
     * Use DS for OSGI binding and unbinding for IHostManagerEx
     * 
     */
    protected void bindAPIService(IHostManagerEx apiServiceInstance) {
        m_ApiServiceInstance=apiServiceInstance;
    }
 
    protected void unbindAPIService(IHostManagerEx apiServiceInstance) {
        m_ApiServiceInstance=null;
    }
    
    /**
     * With no service bound, throws the hostServices_api_instance_notdefined message, passing the
     * interface name and its VERSION.
     */
    public static IHostManagerEx getInstance() throws HostServicesException {
        if (m_ApiServiceInstance==null
                || !(m_ApiServiceInstance instanceof IHostManagerEx)) {
            String[] msgArgs = {IHostManagerEx.class.getName(), IHostManagerEx.VERSION};
            throw HostServicesException.createInstance("hostServices_api_instance_notdefined", msgArgs); //$NON-NLS-1$
        }
        return m_ApiServiceInstance;
    }
    
    

}
