package com.elnetec.frameworks.hostservices.client.extended.api;

import com.elnetec.frameworks.hostservices.client.extended.api.exceptions.ServiceNotDefinedException;

/**
 *  static implementation to get the instance of the LicenseManager Service
 */
public class LicenseManager
{
    private static ILicenseManager	m_apiServiceInstance=null;
    
    /**
     * Use DS for OSGI binding and unbinding for ILicenseManager
     * 
     */
    protected void bindAPIService(ILicenseManager apiServiceInstance) {
        m_apiServiceInstance=apiServiceInstance;
    }
 
    /**
     * Clears the shared instance whatever argument is passed, not only when it matches the bound
     * one.
     */
    protected void unbindAPIService(ILicenseManager apiServiceInstance) {
        m_apiServiceInstance=null;
    }
    
    /**
     * No throws clause, so ServiceNotDefinedException is unchecked. This differs from
     * HostManagerEx, whose getInstance throws a checked HostServicesException.
     */
    public static ILicenseManager getInstance() {
        if (m_apiServiceInstance!=null) {
            return m_apiServiceInstance;
        }
        throw new ServiceNotDefinedException("A service instance of "+"ILicenseManager"+ " is not defined. Make sure the implementation bundle is started.");
    }
    
    

}
