/*
 * Holds the cached description of one host resource: a set of string properties plus its
 * associations, lock key, listeners, record layout values and last access error. Each constructor
 * fills the inherited properties first, then the association list, then calls initializeInstance.
 * That step writes the host URI and any given provider, URI and name, obtains a resource token
 * from HostResourceCacheManager, and checks the required properties, throwing
 * HostServicesException if one is missing. Several getters derive a value from the properties on
 * first use and keep it in a field, so later property changes do not reach them. Lock changes made
 * through removeLock or refreshLockKey are pushed to registered listeners.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceAssociationEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceListenerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHost;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHostResourceData;
import com.elnetec.frameworks.hostservices.client.internal.impl.HostResourceAssociationImpl;
import com.elnetec.frameworks.hostservices.client.internal.impl.HostResourceDataImpl;
import com.elnetec.frameworks.hostservices.client.internal.impl.PropertiesImpl;
import com.elnetec.frameworks.hostservices.client.internal.impl.hosts.HostCacheManager;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAssociation;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * Every derived value below is read from the inherited properties under keys such as ResourceName,
 * ResourceURI and ResourceType, so what the constructor puts there decides what the getters
 * return.
 */
abstract class CachedHostResourceDataImpl extends PropertiesImpl implements ICachedHostResourceData
{
   private static final HostServicesLogger logger = new HostServicesLogger(CachedHostResourceDataImpl.class);
   /**
    * Used as the getProperty default so the name, type, file name and provider getters give an
    * empty string instead of null when the key is absent.
    */
   private static final String EMPTY_STRING = "";
   
   /**
    * Set by initializeInstance; getHostURI rebuilds it from the HostURI property only while it is
    * still null.
    */
   private IHostURI hostURI;
   /**
    * Parsed from ResourceURI on first use and then kept; it stays null while the property is
    * missing, empty or unparsable.
    */
   private IHostResourceURI hostResourceURI;
   /**
    * Created once during construction from the host URI, resource URI and provider name, and
    * returned unchanged afterwards.
    */
   private IHostResourceToken hostResourceToken;
   /**
    * A non-null value means the resource is locked by an API client; isLocked tests only this.
    */
   private String lockKey;
   private String dataContentType;
   /**
    * -1 means the length has not been derived yet; getRecordLength replaces it from the
    * properties.
    */
   private Integer dataRecordLength = -1;
   private String dataRecordFormat;
   private List<IHostResourceAssociationEx> hostResourceAssociations;
   /**
    * Created on the first add and set back to null when the last listener is removed, so null
    * means there are no listeners.
    */
   private ArrayList<IHostResourceListenerEx> hostResourceListeners = null;
   private HostServicesException hostServicesException = null;
   private boolean isLockedByZosFileSystem = false;

   /**
    * Passes a null provider, so the ProviderName property must already be among hsResource's
    * properties, or validation throws.
    */
   public CachedHostResourceDataImpl(IHostURI hostURI, HostServicesResource hsResource) throws HostServicesException
   {
      this(hostURI, null, hsResource);
   }

   /**
    * The order matters: the JAXB properties come first so that the association step can write the
    * Aliases property into them, and initializeInstance runs last so validation sees the complete
    * set.
    */
   public CachedHostResourceDataImpl(IHostURI hostURI, String commandProvider, HostServicesResource hsResource) throws HostServicesException
   {
      super(hsResource.getResourceProperties());
      setResourceAssociationsFromJaxb(hsResource.getHostServicesResourceAssociation());
      initializeInstance(hostURI, commandProvider, null, null);
   }

   /**
    * A non-null newHostResourceURI or newName overwrites ResourceURI or ResourceName before the
    * token is created, so the token is built from the new values.
    */
   public CachedHostResourceDataImpl(IHostURI hostURI, Properties properties, List<IHostResourceAssociationEx> resourceAssociations, IHostResourceURI newHostResourceURI, String newName) throws HostServicesException
   {
      super(properties);
      setResourceAssociations(resourceAssociations);
      initializeInstance(hostURI, null, newHostResourceURI, newName);
   }

   private void initializeInstance(IHostURI hostURI, String commandProvider, IHostResourceURI newHostResourceURI, String newName) throws HostServicesException
   {
      this.hostURI = hostURI;
      // Always overwrites HostURI with the given host, even when the incoming properties already
      // carried one.
      setProperty("HostURI", hostURI.getHostNameURIAsString());
      if (commandProvider!=null)
         setProperty("ProviderName", commandProvider);
      if (newHostResourceURI!=null)
         setProperty("ResourceURI", newHostResourceURI.toString());
      if (newName!=null)
         setProperty("ResourceName", newName);
      // This call caches the resource URI from the ResourceURI value set just above, so a later
      // change to that property is not reflected in the token or in getHostResourceURI.
      hostResourceToken = HostResourceCacheManager.getInstance().createHostResourceToken(hostURI, getHostResourceURI(), getCommandProviderName());
      // Runs after the token request, so a missing property is reported only after the token has
      // been created.
      validateRequiredProperties();
   }
   
   /**
    * Takes the content type and the lock key from freshly fetched data; the lock key goes through
    * refreshLockKey so that listeners hear of a change.
    */
   public void initResourceData(HostResourceDataImpl resourceData)
   {
      dataContentType = resourceData.getContentType();
      refreshLockKey(resourceData);
   }

   public IHostResourceToken getHostResourceToken()
   {
      return hostResourceToken;
   }
   
   public String getFileName()
   {
      String fileName = getProperty("ResourceName", EMPTY_STRING);
      // For DDIO URIs the member number is appended; for example, ResourceName "A.B" with
      // DDIOMemberNumber "3" gives "A.B(3)", and other URIs give the name alone.
      if ((getProperty("ResourceURI", EMPTY_STRING)).startsWith("ddio:///") == true)
      {
         fileName += "(" + getProperty("DDIOMemberNumber", EMPTY_STRING) + ")";
      }
      return(fileName);
   }

   public String getName()
   {
      return getProperty("ResourceName", EMPTY_STRING);
   }

   public IHostResourceURI getHostResourceURI()
   {
      // A failed parse only logs and leaves the field null, so the next call tries to parse again.
      if (hostResourceURI == null)
      {
         String strURI = getProperty("ResourceURI", null);
         if ( (strURI != null) && (strURI.length() != 0) )
         {
            try
            {
               hostResourceURI = HostResourceURI.createInstance(strURI);
            }
            catch (Exception e)
            {
               String[] messageArgs = new String[] {strURI};
               String errMessage = HostServicesMessages.getInstance().getLocaleUSMessage("uri_syntaxerror", messageArgs);
               logger.error("ERROR: Method: HostResourceImpl.getResourceURI - " + errMessage);
            }
         }
      }
      return hostResourceURI;
   }

   public String getType()
   {
      return getProperty("ResourceType", EMPTY_STRING);
   }
   
   public String getSubType()
   {
      return getProperty("ResourceSubType", null);
   }

   public String getExtendedType()
   {
      return getProperty("ResourceExtType", null);
   }

   public List<IHostResourceAssociationEx> getResourceAssociations()
   {
      // Returns the stored list itself, which is null when the source association list was null or
      // empty.
      return hostResourceAssociations;
   }
   
   public void setResourceAssociations(List<IHostResourceAssociationEx> resourceAssociations)
   {
      // Also rebuilds the Aliases property from the new list; passing null leaves any earlier
      // Aliases value in place.
      hostResourceAssociations = resourceAssociations;
      convertAliasAssociationsToProperties();
   }
   
   private void convertAliasAssociationsToProperties()
   {
      if (hostResourceAssociations != null) {
        List<String> aliases = new ArrayList<String>();
        for (IHostResourceAssociationEx resourceAssociation : hostResourceAssociations) {
           // Extended type X or R, in any case, marks an alias association; for example,
           // associations A (X), B (R) and C (another type) give Aliases "A, B".
           if ("X".equalsIgnoreCase(resourceAssociation.getExtendedType()) || "R".equalsIgnoreCase(resourceAssociation.getExtendedType())) {
             aliases.add(resourceAssociation.getName());
           }
        }
        // When no alias is found, the property is neither written nor removed, so an earlier value
        // survives.
        if (!aliases.isEmpty()){
          getProperties().put("Aliases", StringUtils.join(aliases, ", "));
        }
      }
   }
   
   /**
    * Set the list of associations for this resource using the specified list of HostServicesResourceAssociation objects.
    * @param hsResourceAssociationList A list of HostServicesResourceAssociation objects to be used to set the list of resource associations for this resource.
    */
   public void setResourceAssociationsFromJaxb(List<HostServicesResourceAssociation> hsResourceAssociationList)
   {
      // A null or empty JAXB list yields a null association list, not an empty one.
      setResourceAssociations(convertHostServicesAssociations(hsResourceAssociationList));
   }

   /**
    * Returns the name of the command provider that was used to obtain this resource description
    * @return The name of category provider that supplied this descriptor
    */
   public String getCommandProviderName()
   {
      return getProperty("ProviderName", EMPTY_STRING);
   }

   /**
    * True if this resource can have child resources
    * @return True if this resource can have child resources - False otherwise
    */
   public boolean canHaveChildren()
   {
      String value = getProperty("ResourceCanHaveChildren", null);
      
      if (value != null) {
         // Only the exact text "true" or "1" counts, so "TRUE", "yes" or a missing property all
         // give false.
         return value.equals("true") || value.equalsIgnoreCase("1");
      }
      
      return false;
   }

   /**
    * Returns the True if this resource is locked by an API client
    * @return The True if this resource is locked by an API client - False otherwise
    */
   public boolean isLocked()
   {
      if (lockKey != null)
         return true;
      return false;
   }

   /**
    * Returns the ICachedHost object associated with this ICachedHostResource object
    * @return The ICachedHost associated with this ICachedHostResource object
    */
   public ICachedHost getCachedHost() throws HostServicesException
   {
      // Looked up again from HostCacheManager by host URI on every call rather than stored here.
      return HostCacheManager.getInstance().getCachedHost(hostURI);
   }

   /**
    * Returns the lock key associated with this file if the file is locked
    * @return The lock key associated with this file if the file is locked, otherwise returns null.
    */
   public String getLockKey()
   {
      return lockKey;
   }
   
   /**
    * Sets the lock key associated with this file
    * @param lockKey The new lock key associated with this file
    */
   public void setLockKey(String lockKey)
   {
      // Unlike removeLock and refreshLockKey, this does not notify listeners.
      this.lockKey = lockKey;
   }

   /**
    * Removes the lock from the resource object cache version of the object
    */
   public void removeLock()
   {
      // Listeners are notified even if no lock was held before.
      lockKey = null;
      notifyLockStatusChanged();
   }

   public void notifyLockStatusChanged()
   {
      if (hostResourceListeners != null)
      {
         // One resource snapshot is built per notification and passed to every listener; nothing
         // is built when there are no listeners.
         IHostResourceEx hostResource = new HostResourceExImpl(this.getHostResourceToken(), this.getName());
         for (IHostResourceListenerEx listener : hostResourceListeners)
         {
            listener.lockStatusChanged(hostResource);
         }
      }
   }

   public void notifyRecallStatusChanged(boolean isRecalling)
   {
      if (hostResourceListeners != null)
      {
         IHostResourceEx hostResource = new HostResourceExImpl(this.getHostResourceToken(), this.getName());
         for (IHostResourceListenerEx listener : hostResourceListeners)
         {
            listener.setIsRecalling(hostResource, isRecalling);
         }
      }
   }

   public void addHostResourceListener(IHostResourceListenerEx listener)
   {
      if (hostResourceListeners == null)
      {
         hostResourceListeners = new ArrayList<IHostResourceListenerEx>();
      }
      // A listener already present, as judged by equals, is not added twice, so it receives each
      // event once.
      if (!hostResourceListeners.contains(listener))
               hostResourceListeners.add(listener);
   }

   public void removeHostResourceListener(IHostResourceListenerEx listener)
   {
      if (hostResourceListeners != null)
      {
         hostResourceListeners.remove(listener);
         // Dropping the empty list lets the notify methods skip building a resource snapshot.
         if (hostResourceListeners.size() == 0)
            hostResourceListeners = null;
      }
   }

   public String getDataContentType()
   {
      return dataContentType;
   }
   
   public void setDataContentType(String dataContentType)
   {
      this.dataContentType = dataContentType;
   }
   
   public void setRecordLength(int recordLength)
   {
      // Setting -1 makes the next getRecordLength call derive the length from the properties
      // again.
      dataRecordLength = Integer.valueOf(recordLength); 
   }
   
   public int getRecordLength()
   {
      if (dataRecordLength == -1)
      {
         String recLenProperty = getProperty("LogicalRecordLength", null);
         if (recLenProperty != null)
         {
            try
            {
               int recordLength = Integer.parseInt(recLenProperty);
               // A zero logical record length falls back to BlockSize; for example, BlockSize
               // "27998" gives 27998, while a missing BlockSize caches 0.
               if (recordLength == 0)
               {
                  String blkSizeProperty = getProperty("BlockSize", null);
                  if (blkSizeProperty != null)
                  {
                     recordLength = Integer.parseInt(blkSizeProperty);
                  }
               }
               else
               {
                  String recFMProperty = getProperty("RecordFormat", null);
                  // variable-length formats: exclude the 4-byte record prefix
                  if (recFMProperty != null && recFMProperty.startsWith("V"))
                  {
                     // For example, a LogicalRecordLength of 84 with RecordFormat "VB" gives 80.
                     recordLength = recordLength - 4;
                  }
               }
               // A malformed number skips this assignment and leaves -1, so each later call parses
               // again.
               dataRecordLength = recordLength;
            }
            catch (NumberFormatException e)
            {
            }
         }
      }
      return dataRecordLength;
   }

   public void setRecordFormat(String recordFormat)
   {
      dataRecordFormat = recordFormat;
   }
   
   public String getRecordFormat()
   {
      if (dataRecordFormat == null)
      {
         // If RecordFormat is absent, the field stays null and the property is read again on the
         // next call.
         dataRecordFormat = getProperty("RecordFormat", null);
      }
      return dataRecordFormat;
   }

   /**
    * Updates the lock key associated with this resource from the given resource data.
    */
   public void refreshLockKey(HostResourceDataImpl resourceData)
   {
      String resLockKey = resourceData.getLockKey();
      // The data's key is adopted only when it is non-null and differs from the current key; a
      // null key in the data never clears a lock. For example, current null and data "K1" set the
      // key and notify, while current "K1" and data null change nothing.
      if (((lockKey == null) && (resLockKey != null)) || ((lockKey != null) && (resLockKey != null) && (!lockKey.equals(resLockKey))))
      {
         lockKey = resourceData.getLockKey();
         notifyLockStatusChanged();
      }
   }

   /**
    * Returns the HostResourceAssoicationEx object matching the given extendedType from the resource
    * associations list. If the resource type is not found in the list, null will be returned
    * 
    * @param extendedType - The resource association extended type to return
    * @return IHostResourceAssociationEx The resource association corresponding to the given extended type
    */
   public IHostResourceAssociationEx getSpecificAssociationType(String extendedType)
   {
      IHostResourceAssociationEx association = null;
      
      // Returns the first match in list order, compared without case; a null list or null type
      // gives null.
      if (hostResourceAssociations != null && extendedType != null)
      {
         for (IHostResourceAssociationEx curAssoc : hostResourceAssociations)
         {
            if (extendedType.equalsIgnoreCase(curAssoc.getExtendedType()))
            {
               association = curAssoc;
               break;
            }
         }
      }
      
      return association;
   }

   /**
    * Returns the dataset name for this resource.
    * @return The dataset name of this resource.
    */
   public String getDatasetName()
   {
      String datasetName = null;
      String dsType = getType();
      // Only these dataset types get a name; every other type returns null.
      if ( (dsType.equals("SEQ")) || (dsType.equals("PDS")) || (dsType.equals("PDSMEMBER")) ||
            (dsType.equals("DDIO")) || (dsType.equals("DDIOMEMBER")) || (dsType.equals("VSAM"))  )
      {
         // For example, the path "/A.B(MEM)" gives "A.B", and a path without parentheses loses
         // only its leading slash.
         String fileUriString = getHostResourceURI().getPath();
         //remove leading slash /
         datasetName = fileUriString.substring(1);
         int indexOfOpenParan = datasetName.indexOf("(");
         if (indexOfOpenParan >= 0)
         {
            datasetName = datasetName.substring(0, datasetName.indexOf("("));
         }
      }
      return datasetName;
   }

   /**
    * Returns the HostServicesException object associated with this resource, or null if none has been set.
    * @return The HostServicesException object associated with this resource, or null if none has been set.
    */
   public HostServicesException getHostServicesException()
   {
      return hostServicesException;
   }

   /**
    * Clears the HostServicesException object associated with this resource.
    */
   public void clearHostServicesException()
   {
      hostServicesException = null;
   }

   /**
    * Sets the HostServicesException object associated with this resource.  If accessException is null, the
    * HostServicesException is cleared.
    * @param accessException The new HostServicesException object associated with this resource.
    */
   public void setHostServicesException(HostServicesException accessException)
   {
      // Passing null has the same effect as clearHostServicesException.
      hostServicesException = accessException;
   }

   protected IHostURI getHostURI()
   {
      // Normally already set by initializeInstance; the property is parsed only as a fallback, and
      // a parse error is logged and null is returned.
      if (hostURI == null)
      {
         String strHostURI = getProperty("HostURI", null);
         try
         {
            if (strHostURI != null && strHostURI.length() > 0)
            {
               hostURI = HostURI.createInstance(strHostURI);
            }
         }
         catch (URISyntaxException e)
         {
            String[] messageArgs = new String[] {strHostURI};
            String errMessage = HostServicesMessages.getInstance().getLocaleUSMessage("uri_syntaxerror", messageArgs);
            logger.error("ERROR: Method: HostResourceImpl.getHostURI - " + errMessage);
         }

      }
      return hostURI;
   }

   protected IServerURI getServerURI() throws HostServicesException
   {
      // Goes through getCachedHost, so every call repeats the host lookup.
      return getCachedHost().getServerURI();
   }

   protected void removeUnknownProperties()
   {
      String resType = this.getType();
      
      Properties hostResourceProperties = getProperties();
      List<String> removableKeys = new ArrayList<String>();

      for (Map.Entry<Object, Object> entry : hostResourceProperties.entrySet()) {
         String value = (String) entry.getValue();
         if (StringUtils.startsWith(value, "?")) {
            // Values starting with "?" are dropped only for the types VSAM-K, VSAM-E, VSAM-R,
            // VSAM-L, DDIO and GDG, in any case; for every other type nothing is removed.
            if ((resType.equalsIgnoreCase("VSAM-K") || 
                    resType.equalsIgnoreCase("VSAM-E") || 
                    resType.equalsIgnoreCase("VSAM-R") || 
                    resType.equalsIgnoreCase("VSAM-L") || 
                    resType.equalsIgnoreCase("DDIO") || 
                    resType.equalsIgnoreCase("GDG"))) {
                removableKeys.add((String) entry.getKey());
            }
         }
      }
      
      // The keys are gathered first and removed afterwards, because removing from the Properties
      // while iterating its entry set would throw ConcurrentModificationException.
      for (String key : removableKeys) {
         hostResourceProperties.remove(key);
      }
   }

   private void validateRequiredProperties() throws HostServicesException
   {
     String hostURILocal = getProperty("HostURI", null);
     String providerName = getProperty("ProviderName", null);
     String resourceURI  = getProperty("ResourceURI", null);
     String resourceName = getProperty("ResourceName", null);
     String resourceType = getProperty("ResourceType", null);
     // The checks run in a fixed order, and only the first missing property is reported in the
     // exception.
     if (hostURILocal == null)
     {
       logger.error("ERROR - Unable to validate an instance of 'HostServicesResource' object.  Missing hostURI.");
       String[] msgArgs = new String[] {"host URI"};
       throw HostServicesException.createInstance("hostservices_missing_hostresource_property", msgArgs);
     }
     if (providerName == null)
     {
       logger.error("ERROR - Unable to validate an instance of 'HostServicesResource' object.  Missing category provider name.");
       String[] msgArgs = new String[] {"provider name"};
       throw HostServicesException.createInstance("hostservices_missing_hostresource_property", msgArgs);
     }
     if (resourceURI == null)
     {
       logger.error("ERROR - Unable to validate an instance of 'HostServicesResource' object.  Missing resourceURI.");
       String[] msgArgs = new String[] {"resource URI"};
       throw HostServicesException.createInstance("hostservices_missing_hostresource_property", msgArgs);
     }
     if (resourceName == null)
     {
       logger.error("ERROR - Unable to validate an instance of 'HostServicesResource' object.  Missing resourceName.");
       String[] msgArgs = new String[] {"resource name"};
       throw HostServicesException.createInstance("hostservices_missing_hostresource_property", msgArgs);
     }
     // ResourceType must also be non-empty; the other properties only have to be present.
     if ( (resourceType == null) || (resourceType.length() == 0) )
     {
       logger.error("ERROR - Unable to validate an instance of 'HostServicesResource' object.  Missing resourceType.");
       String[] msgArgs = new String[] {"resource type"};
       throw HostServicesException.createInstance("hostservices_missing_hostresource_property", msgArgs);
     }
     // An empty name is logged but accepted, so construction still succeeds.
     if (resourceName.length() == 0)
     {
       logger.error("ERROR - Unnamed member found while validating an instance of 'HostServicesResource' object.");
     }
   }

   private List<IHostResourceAssociationEx> convertHostServicesAssociations(List<HostServicesResourceAssociation> hsraList)
   {
      List<IHostResourceAssociationEx> ihraList = null;
      if ( (hsraList != null) && (hsraList.isEmpty() == false) )
      {
         // Each JAXB association is wrapped in a HostResourceAssociationImpl, and the order is
         // kept.
         ihraList = new ArrayList<IHostResourceAssociationEx>(hsraList.size());
         for (HostServicesResourceAssociation hsra : hsraList)
         {
            HostResourceAssociationImpl hrai = new HostResourceAssociationImpl(hsra);
            ihraList.add(hrai);
         }
      }
      return ihraList;
   }

   public void setLockedByZosFileSystem(boolean isLockedByZosFileSystem)
   {
      // Only this setter changes the flag; nothing in this class sets it on its own.
      this.isLockedByZosFileSystem = isLockedByZosFileSystem;
   }

   public boolean isLockedByZosFileSystem()
   {
      return isLockedByZosFileSystem;
   }
   
    public boolean isAlias() {
       // Uses the same X or R rule as the Aliases property, but applies it to this resource's own
       // extended type.
       if ("X".equalsIgnoreCase(this.getExtendedType()) || "R".equalsIgnoreCase(this.getExtendedType())) {
         return true;
       }
       return false;
    }
    
    public boolean hasAlias() {
      boolean hasAlias = false;
      String aliases = (String) getProperties().get("Aliases");
      // True only when a non-empty Aliases property was written, that is, when some association
      // had extended type X or R.
      if (aliases != null && !aliases.isEmpty()) {
        hasAlias = true;
      }
      return hasAlias;
    }
}
