package com.elnetec.frameworks.hostservices.core.command.parms;

import java.io.Serializable;

/**
 * HostServicesSaveResourceData is a container class used for passing resource data 
 * from the client-side to the host-side.  Users can provide an object using the 
 * HostServicesData as a parameter to save resource data pass the 
 * HostServicesSaveResourceData and HostServicesData object to one of the save 
 * resource data APIs located in the HostServicesCommandProvider.
 */
public class HostServicesSaveResourceData extends HostServicesData implements Serializable
{
    /**
     * Has its own serialization id, separate from HostServicesData's.
     */
    private static final long serialVersionUID = 4400269871023935890L;

    /**
     * Adds no state. Each constructor forwards unchanged, so content type defaulting and lock key
     * handling follow HostServicesData.
     */
    public HostServicesSaveResourceData(Object resourceData)
    {
        super(resourceData);
    }

    public HostServicesSaveResourceData(String contentType, Object resourceData)
    {
        super(contentType, resourceData);
    }
    
    public HostServicesSaveResourceData(String contentType, Object resourceData, Object lockKey)
    {
        super(contentType, resourceData, lockKey);
    }
}
