package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;

/**
 * This class is for internal use only
 */
public interface IHostResourceFactory
{
   /**
    * Create an object of a type corresponding to the HostResourceType of a host resource
    * @param connectionToken Token used to reconnect to the host if necessary
    * @param resourceToken Token used to identify the host resource
    */
   public Object createHostResourceObject(String connectionToken, IHostResourceToken resourceToken, String resourceType, String resourceName);

   /**
    * Determine if a host resource objects is valid for a given resource type and return true if so
    */
   public boolean isHostResourceObjectValidForType(Object hostResourceObject, String resourceType);

}
