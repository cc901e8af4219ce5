package com.elnetec.frameworks.hostservices.client.internal.impl.hosts;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;

/**
 * This is an interface for Host factories.
 * 
 */

public interface IHostFactory
{

    /**
     * Creates a host object of the specified type
     * 
     * @param hostURI
     *            the host URI
     * @param hostType
     *            the host type
     * 
     * @return the host object
     */
    public Object createHostObject(IHostURI hostURI, String hostType);

    /**
     * Validates that the host object is of the specified type
     * 
     * @param hostObject
     *            the host object to validate
     * @param type
     *            the type
     * 
     * @return true if host object is of the specified type
     */
    public boolean isHostObjectValidForType(Object hostObject, String type);
}
