/*
 * A concrete cached host resource that adds no state or behaviour of its own. Each of its three
 * constructors forwards its arguments unchanged, in the same order, to
 * CachedHostResourceCommandsImpl, while the class declares the ICachedHostResource type.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceAssociationEx;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHostResource;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;

import java.util.List;
import java.util.Properties;

class CachedHostResourceImpl extends CachedHostResourceCommandsImpl implements ICachedHostResource
{
   public CachedHostResourceImpl(IHostURI hostURI, HostServicesResource hsResource) throws HostServicesException
   {
      super(hostURI, hsResource);
   }

   /**
    * commandProviderKey is passed on as the superclass's provider argument.
    */
   public CachedHostResourceImpl(IHostURI hostURI, String commandProviderKey, HostServicesResource hsResource) throws HostServicesException
   {
      super(hostURI, commandProviderKey, hsResource);
   }

   /**
    * The new URI and name are forwarded as given, and any failure from the superclass surfaces as
    * the declared HostServicesException.
    */
   public CachedHostResourceImpl(IHostURI hostURI, Properties properties, List<IHostResourceAssociationEx> resourceAssociations, IHostResourceURI newHostResourceURI, String newName) throws HostServicesException
   {
      super(hostURI, properties, resourceAssociations, newHostResourceURI, newName);
   }
}
