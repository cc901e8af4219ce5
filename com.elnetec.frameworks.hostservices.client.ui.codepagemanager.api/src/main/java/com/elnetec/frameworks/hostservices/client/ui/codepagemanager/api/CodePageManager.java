package com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api;

import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

/**
 * CodePageManager class allows users to store and retrieve code pages.
 */
public class CodePageManager
{
    /** The AAPI service instance. */
    private static ICodePageManager m_ApiServiceInstance;

    /**
     * Used to bind the AAPI service.
     * @param apiServiceInstance specifies the service instance
     */
    protected void bindAPIService( final ICodePageManager apiServiceInstance )
    //begin bindAPIService
    {
        // The field is static, so the most recently bound service is what getInstance returns to
        // every caller.
        m_ApiServiceInstance = apiServiceInstance;
    }

    /**
     * Used to unbind the AAPI service.
     * @param apiServiceInstance specifies the service instance
     */
    protected void unbindAPIService( final ICodePageManager apiServiceInstance )
    //begin unbindAPIService
    {
        m_ApiServiceInstance = null;
    }

    /**
     * Get the <code>ICodePageManager</code> instance
     * @return the <code>ICodePageManager</code> instance
     * @throws HostServicesCoreException if no API implementations exist
     */
    public static ICodePageManager getInstance(  )
     throws HostServicesCoreException
    {
        // Null until bindAPIService runs and again after unbindAPIService, so callers get an
        // exception rather than null.
        if ( (m_ApiServiceInstance != null) && 
             (m_ApiServiceInstance instanceof ICodePageManager) )
        {
            return (m_ApiServiceInstance);
        }

        // The interface name and its VERSION fill the "instance not defined" message.
        final String [] msgArgs = {ICodePageManager.class.getName(), ICodePageManager.VERSION };

        throw(HostServicesCoreUtilities.createHostServicesCoreException("hostServices_api_instance_notdefined", msgArgs) );
    }
}
