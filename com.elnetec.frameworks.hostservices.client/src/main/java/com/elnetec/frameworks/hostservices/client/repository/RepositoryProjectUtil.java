package com.elnetec.frameworks.hostservices.client.repository;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * The utility class for the Repostory Project.
 */
public final class RepositoryProjectUtil 
{
	private static HostServicesLogger logger = new HostServicesLogger(RepositoryProjectUtil.class);
	
    /** The workspace extension ID for data file path providers */
	private static final String DATA_FILE_PATH_PROVIDER_EXTENSION_ID = "com.elnetec.frameworks.hostservices.client.dataFilePathProvider"; //$NON-NLS-1$
	private static final String DATA_FILE_PATH_PROVIDER_ATTRIBUTE_HOST_TYPE = "hostType"; //$NON-NLS-1$
	private static final String DATA_FILE_PATH_PROVIDER_ATTRIBUTE_CLASS = "class"; //$NON-NLS-1$
	private static final String DATA_FILE_PATH_PROVIDER_ATTRIBUTE_FILE_EXTENSION_RESOLVER_ID = "fileExtensionResolverId"; //$NON-NLS-1$
	
	/** The workspace extension ID for data file extension resolver providers */
	private static final String DATA_FILE_EXTENSION_RESOLVER_EXTENSION_ID = "com.elnetec.frameworks.hostservices.client.dataFileExtensionResolver"; //$NON-NLS-1$
	private static final String DATA_FILE_EXTENSION_RESOLVER_ATTRIBUTE_ID = "id"; //$NON-NLS-1$
	private static final String DATA_FILE_EXTENSION_RESOLVER_ATTRIBUTE_CLASS = "class"; //$NON-NLS-1$
	
	/**
	 * These are plain HashMaps with no locking. Both are keyed by host type and filled on the
	 * first lookup of a type. A type with no provider is never stored, so each lookup for it
	 * searches the registry again.
	 */
	private static Map<String, IDataFilePathProvider> dataProviderCache = new HashMap<String, IDataFilePathProvider>();
	
	private static Map<String, IDataFileExtensionResolver> extensionResolverCache =  new HashMap<String, IDataFileExtensionResolver>();
	
	/**
	 * Constructor for this class. Defined as private, as all
	 * methods are static.
	 */
	private RepositoryProjectUtil()
	{
	}
	
	/**
	 * Gets the project relative path of where the local copy of the given host resource exists.
	 * 
	 * @param hostResource - the data file host resource.
	 * @return the IPath that is relative to the root of the repository project and is where 
	 * the local copy of the file exists. The path is resolved using the default extension 
	 * for this host resource.
	 */
	public static final IPath getProjectRelativeDataFilePath (IHostResourceEx hostResource)
	{
	    return getProjectRelativeDataFilePath(hostResource, null);
	}
	
    /**
     * Gets the project relative path of where the local copy of the given host resource exists.
     * 
     * @param hostResource the data file host resource.
     * @param extensionOverride override the extension for the file.  
     * @return the IPath that is relative to the root of the repository project and is where 
     * the local copy of the file exists.
     */
    public static final IPath getProjectRelativeDataFilePath (IHostResourceEx hostResource, String extensionOverride)
	{
		if (hostResource == null)
		{
			throw new IllegalArgumentException("The hostResource argument cannot be null.");
		}
		
		IPath path = null;

		// hostResource.getHost() must not be null. Its type selects the provider.
		IDataFilePathProvider pathProvider = getFilePathProvider(hostResource.getHost().getType());
		if (pathProvider != null)
		{
			path = pathProvider.getDataFilePath(hostResource);
			
            // The override replaces only the text after the last dot of the file name. For
            // example, a/b/x.txt with "xml" gives a/b/x.xml, and a/b/x.tar.gz with "zip" gives
            // a/b/x.tar.zip. A name without a dot gets the extension appended: a/b/x with "xml"
            // gives a/b/x.xml.
            if (path != null && extensionOverride != null && path.lastSegment() != null)
            {
                /* if we have an override extension but an extension is already part of filename, use the override */
                String fileNameSegment = path.lastSegment();
                StringBuilder fileNameBuilder = new StringBuilder();
                int index = fileNameSegment.lastIndexOf('.');
                if (index != -1) 
                {
                    // set chars up to the last dot
                    fileNameBuilder.append(fileNameSegment.substring(0, index));
                } 
                else
                {
                    // set the entire original file name
                    fileNameBuilder.append(fileNameSegment);
                }
                
                // An empty override strips the extension without leaving a trailing dot, so
                // a/b/x.txt with "" gives a/b/x.
                if (extensionOverride.length() != 0)
                {
                	// append the dot if there is an extension.
                    fileNameBuilder.append("."); //$NON - NLS - 1$
                }
                fileNameBuilder.append(extensionOverride);
                String newFileName = fileNameBuilder.toString();
                
                // The new path starts empty and copies only segments. The result is therefore
                // relative even if the provider returned an absolute path.
                IPath newPath = new Path(""); //$NON-NLS-1$
                String[] segments = path.segments();
                if (segments.length > 1)
                {
                    int maxCount = segments.length - 1;
	                for (int i=0; i < maxCount; i++) 
	                {
	                    newPath = newPath.append(segments[i]);
	                }
                }
                
                path = newPath.append(newFileName);
            }
		}

		// This is reached when no provider exists for the host type or the provider returned null.
		// The extension override is not applied to this fallback.
		if (path == null)
		{
			path = new Path(hostResource.getName());
		}

		return path;
	}
	
	/**
	 * Gets the file extension for the given host resource
	 * 
	 * @param hostResource - the data file host resource.
	 * @return the file extension resolved for the given host resource
	 */
	public static final String getFileExtensionFor(IHostResourceEx hostResource)
	{
		String fileExtension = null;
		
		if (hostResource != null)
		{
			// A null hostResource yields null here, whereas getProjectRelativeDataFilePath throws.
			// getHost() must still be non-null.
			IDataFileExtensionResolver resolver = getFileExtensionResolver(hostResource.getHost().getType());
		
			if (resolver != null)
			{
				fileExtension = resolver.resolveExtension(hostResource);
			}
		}
		
		return fileExtension;
	}
	
	private static IDataFilePathProvider getFilePathProvider(String hostType)
	{
		IDataFilePathProvider result = null;
		if (!dataProviderCache.containsKey(hostType)) 
		{
			setProviders(hostType);
		}
		
		result = dataProviderCache.get(hostType);
		
		return result;
	}
	
	private static IDataFileExtensionResolver getFileExtensionResolver(String hostType)
	{
		IDataFileExtensionResolver result = null;
		// Resolvers are loaded only through setProviders. For a type whose provider declares no
		// resolver id, every call comes back here, and setProviders replaces the cached path
		// provider with a new instance.
		if (!extensionResolverCache.containsKey(hostType)) 
		{
			setProviders(hostType);
		}
		
		result = extensionResolverCache.get(hostType);		
		
		return result;
	}
	
	/**
	 * Sets the providers in the caches that have not been set.
	 * 
	 * @param hostType The host type to get the path provider for.
	 */
	@SuppressWarnings("nls")
	private static void setProviders(String hostType)
	{
		IDataFilePathProvider pathProvider = null;
		IConfigurationElement pathProviderConfigElem = getDataFilePathConfiguration(hostType);
		pathProvider = getPathProviderForCache(pathProviderConfigElem);
		if (pathProvider != null) 
		{			
			dataProviderCache.put(hostType, pathProvider);					
			
			String fileExtensionResolverId = pathProviderConfigElem.getAttribute(DATA_FILE_PATH_PROVIDER_ATTRIBUTE_FILE_EXTENSION_RESOLVER_ID);					
			if (fileExtensionResolverId != null)  
			{				
				// A null resolver (unknown id, or a class that is not a resolver) is still stored.
				// Later calls then find the key and return null without searching again.
				extensionResolverCache.put(hostType, getExtensionResolver(fileExtensionResolverId));				
			}
		}
	}

	/**
	 * Gets the data path provider for the given config element.
	 * 
	 * @param dataFilePathConfig The configuration element to use to get the path provider.
	 * @return the data path provider for the given config element.
	 */
	private static IDataFilePathProvider getPathProviderForCache(IConfigurationElement dataFilePathConfig)
	{
		IDataFilePathProvider pathProvider = null;
		
		if (dataFilePathConfig != null) 
		{
			Object pathProviderObj = null;
			try
			{
				// This instantiates the class named in the "class" attribute. On failure the error
				// is logged and null is returned. An instance that does not implement
				// IDataFilePathProvider also yields null.
				pathProviderObj = dataFilePathConfig.createExecutableExtension(DATA_FILE_PATH_PROVIDER_ATTRIBUTE_CLASS);
			}
			catch (CoreException ex)
			{
				String className = dataFilePathConfig.getAttribute(DATA_FILE_PATH_PROVIDER_ATTRIBUTE_CLASS);	
				logger.error("Unable to create instance of class: '" + className + "'.  Exception:" + ex.toString());
			}
			if (pathProviderObj instanceof IDataFilePathProvider)
			{
				pathProvider = (IDataFilePathProvider)pathProviderObj;
			}
		}	
		
		return pathProvider;
	}
	
	/**
	 * Gets the IDataFilePathProvider configuration information from plugin.xml
	 * @param hostType Get the configuration for the given host type.
	 * @return The configuration for the given host type.
	 */
	@SuppressWarnings("nls")
    private static IConfigurationElement getDataFilePathConfiguration(String hostType)
	{
		IConfigurationElement pathProviderConfig = null;
		try
		{
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			IConfigurationElement[] elementConfigs = registry.getConfigurationElementsFor(DATA_FILE_PATH_PROVIDER_EXTENSION_ID);
			for (IConfigurationElement pathProviderConfigElem : elementConfigs)
			{
				String elementAttribute = pathProviderConfigElem.getAttribute(DATA_FILE_PATH_PROVIDER_ATTRIBUTE_HOST_TYPE);
				
				// The first element whose hostType matches wins. A null hostType never matches, so
				// no configuration is returned for it.
				if (hostType != null && elementAttribute.equals(hostType))
				{
					pathProviderConfig = pathProviderConfigElem;
					break;
				}
			}
		} 
		catch (Exception ce)
		{
			logger.error(String.format("A Exception has occurred while resolving the Host Services Client extension %s for host type %s", DATA_FILE_PATH_PROVIDER_EXTENSION_ID, hostType), ce);
		}
		return pathProviderConfig;
	}
	
	/**
	 * Gets the IDataFileExtensionResolver given the definition extension id
	 * @param extensionId The data file extension resolver id.
	 * @return The data file extension resolver given the id.
	 */
	private static IDataFileExtensionResolver getExtensionResolver(String extensionId)
	{
		IDataFileExtensionResolver extProvider = null;
		
		try
		{
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			IConfigurationElement[] elementConfigs = registry.getConfigurationElementsFor(DATA_FILE_EXTENSION_RESOLVER_EXTENSION_ID);
			for (IConfigurationElement extensionConfigElem : elementConfigs)
			{
				// extensionId is never null here because setProviders checks it. The first element
				// with a matching id ends the search, even if its class does not implement
				// IDataFileExtensionResolver.
				if (extensionId.equals(extensionConfigElem
						.getAttribute(DATA_FILE_EXTENSION_RESOLVER_ATTRIBUTE_ID)))
				{
					Object fileExtensionResolverObj = extensionConfigElem.createExecutableExtension(DATA_FILE_EXTENSION_RESOLVER_ATTRIBUTE_CLASS);
					
					if (fileExtensionResolverObj instanceof IDataFileExtensionResolver)
					{
						extProvider = (IDataFileExtensionResolver)fileExtensionResolverObj;
					}
					
					break;
				}
			}	
		} 
		catch (Exception ce)
		{
			logger.error(String.format("A Exception has occurred while resolving the Host Services Client extension %s with id %s", DATA_FILE_EXTENSION_RESOLVER_EXTENSION_ID, extensionId), ce);
		}
		
		return extProvider;
	}

	
}
