package com.elnetec.frameworks.hostservices.resources.api;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesProviderException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;

/**
 * The manager for {@link IResourceAttributeProvider} extensions.  These 
 * extensions are loaded from the resource attribute provider extension point 
 * and mapped by project nature ID.
 */
public class ResourceApiExtensionManager {

	private static final HostServicesLogger logger = new HostServicesLogger(ResourceApiExtensionManager.class);
	
	private static final String RESOURCE_API_EXTENSION_POINT_ID = "com.elnetec.frameworks.hostservices.resources.api.ResourceAttributeProvider";
	private static final String ATTR_KEY_PROJECT_NATURE_ID = "projectNatureId";
	private static final String ATTR_KEY_LAUNCH_ATTR_PROVIDER = "resourceAttributeProvider";
	private static final String ATTR_PROJECT_NATURE_UNSPECIFIED_PROJECTS = "unSpecifiedProjects";

	private Map<String, IResourceAttributeProvider> resourceAttributeProviderMap;
	private static ResourceApiExtensionManager instance;
	
	/**
	 * Retrieve the instance of this class.
	 * 
	 * @return The instance of this class.  Will never be <code>null</code>.
	 */
	public static ResourceApiExtensionManager getInstance() {
		if (instance == null) {
			instance = new ResourceApiExtensionManager();
		}
		return instance;
	}
	
	/**
	 * Returns an {@link IResourceAttributeProvider} for the specified {@link IResource}.
	 * This will retrieve the Project Nature for the specified resource and return an 
	 * {@link IResourceAttributeProvider} corresponding to the Project Nature.  
	 * 
	 * @param resource
	 * 				The {@link IResource} for which to get the {@link IResourceAttributeProvider}.
	 * 				May be <code>null</code>.
	 * 
	 * @return The {@link IResourceAttributeProvider} for the specified {@link IResource} or 
	 * 		   <code>null</code> if the resource is <code>null</code> or an 
	 * 		   {@link IResourceAttributeProvider} cannot be found.
	 */
	public IResourceAttributeProvider getAttributeProvider(IResource resource) {
		IResourceAttributeProvider provider = null;
		
		if (resource == null) {
			return provider;
		}
		
		// If the resource provider list hasn't been loaded, load it
		loadResourceApiExtensions();

		IProject project = resource.getProject();
		
		// An empty map lets the loop run zero times and the fallback lookup return null.
		if (resourceAttributeProviderMap == null || project == null) {
			return provider;
		}
		
		// Loop over all available project natures; stop at the first match or error
		Set<String> projectNatureSet = resourceAttributeProviderMap.keySet();
		
		// The loop stops at the first nature the project has, or at the first CoreException with
		// the provider still null. If a project has several registered natures, HashMap key order
		// decides which provider is returned.
		for (String projectNature : projectNatureSet) {
			try {
				if (!project.hasNature(projectNature)) {
					continue;
				}
				provider = resourceAttributeProviderMap.get(projectNature);
			} catch (CoreException e) {
				logger.debug("Could not get the IResourceAttributeProvider for a resource.", e);
			}
			break;
		}
		
		// Covers projects with no registered nature and natures whose check threw. The result is
		// null unless an extension registered "unSpecifiedProjects".
		if (provider == null) {
			provider  = resourceAttributeProviderMap.get(ATTR_PROJECT_NATURE_UNSPECIFIED_PROJECTS);
		}
		
		return provider;
	}
	
	/**
	 * Runs the lookup at most once: once the map is set, even to an empty map after a failed
	 * lookup, later calls reuse it without retrying.
	 */
	private void loadResourceApiExtensions() {
		
		// If the resource provider list hasn't been loaded, load it
		if (resourceAttributeProviderMap == null) {
			
			// Look up the resource providers extension points
			IExtension[] extensions = null;
			try {
				extensions = getExtensions();
			} catch (HostServicesProviderException e) {
				logger.error("Error obtaining extension information for extension point: " + RESOURCE_API_EXTENSION_POINT_ID, e);
			}
			if (extensions != null) {
				
				// For each extension...
				loadMapFromExtensions(extensions);
			} else {
				// An empty map, not null, so later calls skip loading and getAttributeProvider
				// returns null.
				resourceAttributeProviderMap = new HashMap<String, IResourceAttributeProvider>(0);
			}
		}
	}

	/**
	 * An overridable method that gets the list of applicable resource 
	 * attribute provider extensions.
	 * 
	 * @return An array of {@link IExtension} instances, or <code>null</code> 
	 * 		   if the requested extensions cannot be found.
	 * 
	 * @throws HostServicesProviderException If an unknown exception was generated while obtaining extension
	 * 										 information.
	 * 
	 * @see HostServicesCoreUtilities#getExtensions(String);
	 */
	protected IExtension[] getExtensions() throws HostServicesProviderException {
		return HostServicesCoreUtilities.getExtensions(RESOURCE_API_EXTENSION_POINT_ID);
	}
	
	private void loadMapFromExtensions(IExtension[] extensions) {
		// The map is replaced before any element is read, so an element that fails to load leaves
		// only its own entry out.
		resourceAttributeProviderMap = new HashMap<String, IResourceAttributeProvider>();
		for (IExtension extension : extensions) {
			IConfigurationElement[] configElements = extension.getConfigurationElements();
			if (configElements != null) {
				for (IConfigurationElement configElement : configElements) {
					
					// Obtain a Nature ID and an IResourceAttributeProvider
					String projectNature;
					IResourceAttributeProvider attrProvider;
					try {
						// getAttribute yields null when the attribute is absent, and HashMap then
						// stores the provider under a null key.
						projectNature = configElement.getAttribute(ATTR_KEY_PROJECT_NATURE_ID);
						attrProvider = (IResourceAttributeProvider) configElement.createExecutableExtension(ATTR_KEY_LAUNCH_ATTR_PROVIDER);
						
						// Register it with the appropriate Project Nature
						this.resourceAttributeProviderMap.put(projectNature, attrProvider);
					} catch (CoreException e) {
						// Only this element is skipped; the remaining elements and extensions
						// still load.
						logger.error("Exception occurred while loading IResourceAttributeProvider extensions.", e);
					}
				}
			}
		}
	}
	
}
