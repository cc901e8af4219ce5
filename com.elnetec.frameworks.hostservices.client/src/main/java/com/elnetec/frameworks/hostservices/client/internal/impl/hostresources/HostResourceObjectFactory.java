/*
 * Keeps one process-wide registry of resource factories and uses it to turn a cached resource, or
 * its token, name and type, into a resource object for a given caller context. Factories are
 * registered per caller context in one of four tables, chosen by a host type string, and creation
 * picks the table from the scheme of the resource's host URI. When no matching factory is
 * registered, creation returns null.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHostResource;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import java.util.Hashtable;

/**
 * This class is for internal use only
 */
public class HostResourceObjectFactory
{
   private static HostResourceObjectFactory instance;
   /**
    * Hashtable rejects null keys and values, so a null caller context or factory throws
    * NullPointerException; a second registration for the same context replaces the first.
    */
   private Hashtable<CallerContext, IHostResourceFactory> hciFactoryInstances = new Hashtable<CallerContext, IHostResourceFactory>();
   private Hashtable<CallerContext, IHostResourceFactory> filesystemFactoryInstances = new Hashtable<CallerContext, IHostResourceFactory>();
   private Hashtable<CallerContext, IHostResourceFactory> databaseFactoryInstances = new Hashtable<CallerContext, IHostResourceFactory>();
   private Hashtable<CallerContext, IHostResourceFactory> otherFactoryInstances = new Hashtable<CallerContext, IHostResourceFactory>();

   /**
    * Synchronized so that concurrent first calls still create a single instance.
    */
   public static synchronized HostResourceObjectFactory getInstance()
   {
      if (instance == null) 
      {
         instance = new HostResourceObjectFactory();
      }
      return instance;
   }
   
   private HostResourceObjectFactory()
   {
   }

   public void registerFactory(CallerContext callerContext, String hostType, IHostResourceFactory resourceFactory)
   {
      // "zos" and "filesystem" match in any case, but the database test is a case-sensitive
      // prefix: "database-x" goes to the database table, while "Database" falls through to the
      // other table.
      if (hostType.equalsIgnoreCase("zos"))
      {
         hciFactoryInstances.put(callerContext, resourceFactory);
      }
      else if (hostType.equalsIgnoreCase("filesystem"))
      {
         filesystemFactoryInstances.put(callerContext, resourceFactory);
      }
      else if (hostType.startsWith("database"))
      {
         databaseFactoryInstances.put(callerContext, resourceFactory);
      }
      else
      {
         otherFactoryInstances.put(callerContext, resourceFactory);
      }
   }

   public Object createHostResourceObject(ICachedHostResource cachedHostResource, String connectionToken, CallerContext callerContext)
   {
      IHostResourceToken resourceToken = cachedHostResource.getHostResourceToken();
      String resourceName = cachedHostResource.getName();
      String resourceType = cachedHostResource.getType();
      // Reads the token, name and type from the cached resource and delegates to the overload
      // below.
      return createHostResourceObject(resourceToken, resourceName, resourceType, connectionToken, callerContext);
   }

   public Object createHostResourceObject(IHostResourceToken resourceToken, String resourceName, String resourceType, String connectionToken, CallerContext callerContext)
   {
      IHostURI hostURI = resourceToken.getHostURI();
      IHostResourceFactory resourceFactory;
      if (hostURI.isSchemeOfType("hci://"))
      {
         resourceFactory = hciFactoryInstances.get(callerContext);
         if (resourceFactory != null)
         {
            return resourceFactory.createHostResourceObject(connectionToken, resourceToken, resourceType, resourceName);
         }
      }
      else if (hostURI.isSchemeOfType("jdbc"))
      {
         resourceFactory = databaseFactoryInstances.get(callerContext);
         if (resourceFactory != null)
         {
            return resourceFactory.createHostResourceObject(connectionToken, resourceToken, resourceType, resourceName);
         }
      }
      else if (hostURI.isSchemeOfType("filesystem://"))
      {
         resourceFactory = filesystemFactoryInstances.get(callerContext);
         if (resourceFactory != null)
         {
            return resourceFactory.createHostResourceObject(connectionToken, resourceToken, resourceType, resourceName);
         }
      }
      else
      {
         // Unrecognised schemes try the other table first and then fall back to the hci table; for
         // example, with only a zos factory registered, any unknown scheme still gets that
         // factory's object.
         resourceFactory = otherFactoryInstances.get(callerContext);
         if (resourceFactory != null)
         {
            return resourceFactory.createHostResourceObject(connectionToken, resourceToken, resourceType, resourceName);
         }
         resourceFactory = hciFactoryInstances.get(callerContext);
         if (resourceFactory != null)
         {
            return resourceFactory.createHostResourceObject(connectionToken, resourceToken, resourceType, resourceName);
         }
      }
      // Reached when the chosen table has no factory for the context; the hci, jdbc and filesystem
      // schemes have no fallback.
      return null;
   }
   
}
