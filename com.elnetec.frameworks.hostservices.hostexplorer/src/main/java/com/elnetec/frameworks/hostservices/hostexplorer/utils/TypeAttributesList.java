package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.repository.RepositoryProjectUtil;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesProviderException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;

/**
 * Holder class for TypeAttributes registrations. Contains code for determining the type of a file.
 * 
 */
public class TypeAttributesList extends ArrayList<TypeAttributes>
{
	private static final HostServicesLogger logger = new HostServicesLogger(TypeAttributesList.class);
	private static final long serialVersionUID = 1L;
	private static final String TYPEATTRIBUTES_EXTENSIONPOINT_NAME = "com.elnetec.frameworks.hostservices.hostexplorer.TypeAttributes";	//$NON-NLS-1$

	/*****************************************************************************************************************
	 * Constructor. Fills the list with the TypeAttributes registered at the extension point.
	 *
	 */
	public TypeAttributesList() 
	{
		super();
		
		try {
			// The registrations are read once, at construction.
			IExtension[] extensions = HostServicesCoreUtilities.getExtensions(TYPEATTRIBUTES_EXTENSIONPOINT_NAME);
			for (IExtension extension : extensions)
			{
				IConfigurationElement[] configElements = extension.getConfigurationElements();
				if (configElements != null)
				{
				   for (IConfigurationElement configElement : configElements)
				   {
					  if (configElement != null) {
						  try {
							  // A mapping whose tester cannot be created is dropped without a
							  // message here; TypeAttributes has already logged it.
							  TypeAttributes typeAttribute = new TypeAttributes(configElement);
							  this.add(typeAttribute);
						  }
						  catch (CoreException ce) {
						  }
					  }
				   }
				}
			}
		}
		catch (HostServicesProviderException e) {
			// When the extension lookup fails, the list stays empty and every lookup returns null.
			logger.error("Error retrieving extension information for extension point: " +  //$NON-NLS-1$
	    			        TYPEATTRIBUTES_EXTENSIONPOINT_NAME);  
		}


	}

	/*****************************************************************************************************************
	 * Return the file extension for the specified host resource. The file extension is taken from the repository
	 * project settings or, if none is found, from the matching TypeAttributes. This method will return null if it
	 * cannot locate the appropriate TypeAttributes for the provided resource.
	 * 
	 * @param hostResource resource for which to return the extension
	 */
	public String getFileExtensionForHostResource(IHostResourceEx hostResource) 
	{
		// A non-empty extension from the repository project settings takes precedence. Otherwise
		// the matching TypeAttributes decides, and the result can still be null.
		String extension =  RepositoryProjectUtil.getFileExtensionFor(hostResource);
		
		if(extension == null || extension.isEmpty()) {
			TypeAttributes typeAttribute = getTypeAttributeForHostResource(hostResource);
			if(typeAttribute != null) {
				extension = typeAttribute.getExtension();
			}
		}

		return extension;
	}
	
	/*****************************************************************************************************************
	 * Find the TypeAttributes matching the type of the host resource; among several matches the one with
	 * the highest priority (lowest number) wins.
	 * 
	 * @param hostResource resource to use in matching
	 */
	public TypeAttributes getTypeAttributeForHostResource(IHostResourceEx hostResource) 
	{
		String type = hostResource.getType();
		TypeAttributes currentMatchingAttribute = null;
		for(TypeAttributes typeAttribute : this) {
			// Only mappings with exactly the resource's type string that also pass their tester
			// are candidates.
			if(typeAttribute.getType().equals(type)) {
				if(typeAttribute.validate(hostResource)) {
					if(currentMatchingAttribute == null) {
						currentMatchingAttribute = typeAttribute;
					} else {
						// A lower number wins. On a tie the later entry in list order replaces the
						// earlier one and a warning is logged. With priorities 3, 1, 1, the second
						// entry replaces the first, then the third replaces the second.
						if(currentMatchingAttribute.getPriority() > typeAttribute.getPriority()) {
							currentMatchingAttribute = typeAttribute;
						} else if(currentMatchingAttribute.getPriority() == typeAttribute.getPriority()) {
							//current File Type Attribute only if priority is higher or equals
							currentMatchingAttribute = typeAttribute;
							logger.error("Warning: Multiple TypeAttributes for type '"+type+"' in extension point " + 
										TYPEATTRIBUTES_EXTENSIONPOINT_NAME + " are set to the same priority, " +
										"resulting in an indeterminant state for this file extension type.");
						}
					}
				}
			}
		}
		
		return currentMatchingAttribute;
	}

	
}
