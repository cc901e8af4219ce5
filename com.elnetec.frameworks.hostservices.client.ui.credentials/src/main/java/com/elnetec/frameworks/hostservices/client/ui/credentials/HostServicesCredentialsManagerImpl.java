package com.elnetec.frameworks.hostservices.client.ui.credentials;

import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostServicesCredentialProvider;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostServicesCredentialsManager;
import com.elnetec.frameworks.hostservices.client.ui.credentials.internal.resources.CredentialManagerMessageConstants;
import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.osgi.util.NLS;
import org.osgi.service.component.ComponentContext;

/**
 * Implements the HostServices Credentials Manager.
 * 
 */

public class HostServicesCredentialsManagerImpl implements IHostServicesCredentialsManager
{

   /**
    * Host Services Logger
    */
   private final static HostServicesLogger logger = new HostServicesLogger(HostServicesCredentialsManagerImpl.class);

   /**
    * The extension point id for the credentials providers
    */
   private static final String CREDENTIALPROVIDER_EXTESNION_POINT = "com.elnetec.frameworks.hostservices.HostCredentialProvider";
   /**
    * The extension attribute name for the provider id
    */
   private static final String EXTESNION_ATTRIBUTE_PROVIDERID = "providerid";
   /**
    * The extension attribute name for the provider description
    */
   private static final String EXTESNION_ATTRIBUTE_DESCRIPTION = "description";
   /**
    * The extension attribute name for the class name
    */
   private static final String EXTESNION_ATTRIBUTE_CLASS = "class";
   /**
    * The extension attribute name for the singleton instance
    */
   private static final String EXTESNION_ATTRIBUTE_SINGLETON = "singleton";

   /**
    * The message key used when creating host services exceptions
    */
   private static final String EXCEPTION_REASON_KEY = "hostservices_usermessage";

   /**
    * The extension array
    */
   private IExtension[] m_providerExtensions;
   /**
    * The provider instances, these are singleton instances
    */
   private Hashtable<String, IHostServicesCredentialProvider> m_providerInstances;

   /**
    * Host Services Credential Manger Constructor
    */
   public HostServicesCredentialsManagerImpl()
   {
      logger.info("Created class: " + HostServicesCredentialsManagerImpl.class.getName()); //$NON-NLS-1$
   }

   /**
    * OSGi will start this service for IHostServicesCredentialsManager
    * 
    * @param context
    *           Component Context
    */
   protected void activateService(ComponentContext context)
   {
      // The "version" component property must be a String for this cast. If the property is
      // absent, the log message shows null.
      @SuppressWarnings("rawtypes")
      Object versionobj = context.getProperties().get("version");
      String version = (String) versionobj;
      logger.info("Activating service class: " + HostServicesCredentialsManagerImpl.class.getName() + "for interface: "
            + IHostServicesCredentialsManager.class.getName() + "version: " + version);
   }

   /**
    * OSGi will stop this service for IHostServicesCredentialsManager
    * 
    * @param context
    *           Component Context
    */
   protected void deactivateService(ComponentContext context)
   {
      @SuppressWarnings("rawtypes")
      Object versionobj = context.getProperties().get("version");
      String version = (String) versionobj;
      logger.info("Deactivating service class: " + HostServicesCredentialsManagerImpl.class.getName() + " for interface: "
            + IHostServicesCredentialsManager.class.getName() + " version: " + version);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.elnetec.frameworks.hostservices.client.ui.credentials.api.
    * IHostServicesCredentialsManager#
    * createHostCredentialsInstance(com.elnetec.frameworks.hostservices.common.api.IHostURI,
    * com.elnetec.frameworks.hostservices.common.api.IHostURI, java.lang.String,
    * com.elnetec.frameworks.hostservices.common.api.AuthenticationType)
    */
   @Override
   public IHostCredentials createHostCredentialsInstance(IHostURI credentialsURI, IHostURI hostURI, String userID,
         AuthenticationType authenticationType)
   {
      IHostCredentials result = null;
      // A null authenticationType makes the enum switch throw NullPointerException.
      switch (authenticationType)
      {
         case USERID_PASSWORD:
         {
            result = new HostCredentialsUseridPassword(credentialsURI, hostURI, userID);
            break;
         }
         case SMARTCARD:
         {
            result = new HostCredentialsCertificate(credentialsURI, hostURI, userID);
            break;
         }
         case PASSTICKET:
         {
            result = new HostCredentialsPassTicket(credentialsURI, hostURI, userID);
            break;
         }
         // Any other authentication type returns null, so callers must check the result.
         default:
         {
            break;
         }
      }

      return result;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.elnetec.frameworks.hostservices.client.ui.credentials.api.
    * IHostServicesCredentialsManager
    * #getSmartcardCredentialProvider()
    */
   @Override
   public IHostServicesCredentialProvider getSmartcardCredentialProvider() throws HostServicesCoreException
   {
      // The id is matched case-insensitively against the "providerid" attribute of the registered
      // extensions.
      return getCredentialProviderInstance("HostExplorer.CredentialProvider.SmartCard");
   }

   /*
    * (non-Javadoc)
    * @see
    * com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostServicesCredentialsManager
    * #getUserIdPasswordCredentialProvider()
    */
   @Override
   public IHostServicesCredentialProvider getUserIdPasswordCredentialProvider() throws HostServicesCoreException
   {
      return getCredentialProviderInstance("HostExplorer.CredentialProvider.UserNamePasswordDialog");
   }

   /*
    * (non-Javadoc)
    * @see
    * com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostServicesCredentialsManager
    * #getPassTicketCredentialProvider()
    */
   @Override
   public IHostServicesCredentialProvider getPassTicketCredentialProvider() throws HostServicesCoreException
   {
      return getCredentialProviderInstance("HostExplorer.CredentialProvider.PassTicket");
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.elnetec.frameworks.hostservices.client.ui.credentials.api.
    * IHostServicesCredentialsManager#getCredentialProvider(java.lang.String)
    */
   @Override
   public IHostServicesCredentialProvider getCredentialProvider(String credentialProviderId)
         throws HostServicesCoreException
   {
      return getCredentialProviderInstance(credentialProviderId);
   }

   /*
    * (non-Javadoc)
    * @see
    * com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostServicesCredentialsManager
    * #getCredentialProviders()
    */
   @Override
   public IConfigurationElement[] getCredentialProviders()
   {
      // Returns the configuration elements of every contributor, flattened in registry order. The
      // result is an empty array, never null, when nothing is registered.
      List<IConfigurationElement> providers = new ArrayList<>();

      try
      {
         // Get the credential provider extensions
         IExtension[] extensions = getExtensions(CREDENTIALPROVIDER_EXTESNION_POINT);
         if (extensions != null)
         {
            // Process each contributor
            for (IExtension extension : extensions)
            {
               // Collect the configuration elements of the contributor
               IConfigurationElement[] celement = extension.getConfigurationElements();
               if (celement != null)
               {
                  for (IConfigurationElement element : celement)
                  {
                     providers.add(element);
                  }

               }
            }
         }
      }
      catch (InvalidRegistryObjectException e)
      {
         // An extension became invalid while being read. The elements collected before the failure
         // are still returned.
         logger.error(e.getMessage());
      }

      return providers.toArray(new IConfigurationElement[providers.size()]);
   }

   /**
    * Gets the credential provider with the specified ID.
    * 
    * @param credentialProviderId
    *           the provider ID
    * @return an IHostServicesCredentialProvider instance
    * @throws HostServicesCoreException
    *            when exception occurs
    */
   private IHostServicesCredentialProvider getCredentialProviderInstance(String credentialProviderId)
         throws HostServicesCoreException
   {
      // Finds the first element whose "providerid" equals the requested id, ignoring case, and
      // returns either its cached singleton or a new instance. Every failure, including no match,
      // is raised as a HostServicesCoreException.
      IHostServicesCredentialProvider credentialProvider = null;
      String configProviderId = null;
      IConfigurationElement providerElement = null;
      try
      {
         IExtension[] extensions = getExtensions(CREDENTIALPROVIDER_EXTESNION_POINT);
         if (extensions != null)
         {
            for (IExtension extension : extensions)
            {
               IConfigurationElement[] configElements = extension.getConfigurationElements();
               if (configElements != null)
               {
                  for (IConfigurationElement configElement : configElements)
                  {
                     // An element without a "providerid" attribute makes the next line throw. The
                     // catch below reports that as a processing failure.
                     configProviderId = configElement.getAttribute(EXTESNION_ATTRIBUTE_PROVIDERID);
                     if (configProviderId.equalsIgnoreCase(credentialProviderId))
                     {
                        providerElement = configElement;
                        break;
                     }
                  }
                  // The break above leaves only the inner loop, so this check also stops the scan
                  // of the remaining extensions.
                  if (providerElement != null)
                  {
                     break;
                  }
               }
            }
         }
      }
      catch (Exception e)
      {
         // Every lookup failure is reported with the extension point id and the cause message.
         String[] msgArgs = new String[] { CREDENTIALPROVIDER_EXTESNION_POINT, e.getMessage() };
         String exceptionText = ElnetecNLS
               .bind(CredentialManagerMessageConstants.credentials_manager_process_exception, msgArgs);
         logger.error(exceptionText);
         throw HostServicesCoreUtilities.createHostServicesCoreException(EXCEPTION_REASON_KEY,
               new String[] { exceptionText });
      }

      if (providerElement != null)
      {
         // We have a valid provider element

         // If an instance was created
         // Check to see if it is a singleton
         if (m_providerInstances != null && !m_providerInstances.isEmpty())
         {
            // The cache is keyed by the declared provider id, so requests that differ only in
            // letter case share the same instance.
            credentialProvider = m_providerInstances.get(configProviderId);
            if (credentialProvider != null)
            {
               // Return the instance
               return credentialProvider;
            }
         }

         // A missing attribute, or any value other than "true" in any case, means a new instance
         // is created on every request.
         boolean instanceSingleton = false;
         try
         {
            String singletonAttr = providerElement.getAttribute(EXTESNION_ATTRIBUTE_SINGLETON);
            instanceSingleton = Boolean.parseBoolean(singletonAttr);
         }
         catch (Exception e)
         {
            instanceSingleton = false;
         }

         try
         {
            // Loads and instantiates the contributed class. Without the singleton flag, each call
            // returns a distinct object.
            Object providerObject = providerElement.createExecutableExtension(EXTESNION_ATTRIBUTE_CLASS);
            // If the object does not implement the provider interface, an exception is raised and
            // nothing is cached.
            if (providerObject instanceof IHostServicesCredentialProvider)
            {
               credentialProvider = (IHostServicesCredentialProvider) providerObject;
               String configProviderDescription = providerElement.getAttribute(EXTESNION_ATTRIBUTE_DESCRIPTION);
               // configProviderId still holds the matched element's attribute, because the scan
               // stops right after assigning it. The provider therefore gets the declared
               // spelling, not the caller's.
               credentialProvider.setProviderId(configProviderId);
               credentialProvider.setProviderDescription(configProviderDescription);
               if (instanceSingleton)
               {
                  if (m_providerInstances == null)
                  {
                     // The cache is created lazily, on the first singleton.
                     m_providerInstances = new Hashtable<String, IHostServicesCredentialProvider>();
                  }
                  m_providerInstances.put(configProviderId, credentialProvider);
               }
            }
            else
            {
               String[] msgArgs = { credentialProviderId, String.valueOf(providerObject) };
               String exceptionText = NLS.bind(CredentialManagerMessageConstants.credentials_manager_create_exception,
                     msgArgs);
               logger.error(exceptionText);
               throw HostServicesCoreUtilities.createHostServicesCoreException(EXCEPTION_REASON_KEY,
                     new String[] { exceptionText });
            }
         }
         catch (CoreException e)
         {
            // Class loading or construction failed. The cause is wrapped with the requested id.
            String[] msgArgs = { credentialProviderId, e.getMessage() };
            String exceptionText = NLS.bind(CredentialManagerMessageConstants.credentials_manager_create_exception,
                  msgArgs);
            logger.error(exceptionText);
            throw HostServicesCoreUtilities.createHostServicesCoreException(EXCEPTION_REASON_KEY,
                  new String[] { exceptionText });
         }
         return credentialProvider;

      }
      else
      {
         // We have no valid credential provider with the specified id to create so exception out
         String[] msgArgs = new String[] { credentialProviderId };
         // This is reached when no element matched, including when the registry or the extension
         // point is unavailable.
         String exceptionText = ElnetecNLS
               .bind(CredentialManagerMessageConstants.credentials_manager_no_provider, msgArgs);
         logger.error(exceptionText);
         throw HostServicesCoreUtilities.createHostServicesCoreException(EXCEPTION_REASON_KEY,
               new String[] { exceptionText });
      }

   }

   /**
    * Gets the extensions of the installed contributors. The result is cached after the first lookup.
    * 
    * @param extensionPointName
    *           the name of the extension point
    * @return an array of IExtension, or null if the registry or extension point is unavailable
    */
   private IExtension[] getExtensions(String extensionPointName)
   {
      // The array is cached regardless of extensionPointName, so only the first name ever looked
      // up is honoured. Extensions added after the first lookup are not seen. A null result is not
      // cached, so the registry is asked again on the next call. The cache is also refreshed when
      // a cached extension has become invalid.
      if (m_providerExtensions == null || !areExtensionsValid())
      {
         m_providerExtensions = null;

         IExtensionRegistry registry = RegistryFactory.getRegistry();
         if (registry != null)
         {
            IExtensionPoint extensionPoint = registry.getExtensionPoint(extensionPointName);
            if (extensionPoint != null)
            {
               m_providerExtensions = extensionPoint.getExtensions();
            }
         }
      }
      return m_providerExtensions;
   }

   /**
    * Checks whether every cached extension is still valid.
    * 
    * @return true if all cached extensions are valid
    */
   private boolean areExtensionsValid()
   {
      for (IExtension extension : m_providerExtensions)
      {
         if (!extension.isValid())
         {
            return false;
         }
      }
      return true;
   }
}
