package com.elnetec.frameworks.hostservices.hostexplorer.internal.resources;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesProviderException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.BundleProxyClassLoader;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * This class reads the properties located under the extension point com.elnetec.frameworks.hostservices.hostexplorer.PropertyLabelDefinitions
 * reads them into a map where the key is the unique internal name of the properties and the value is displayable label for the attribute.
 */
public final class HostExplorerPropertyLabels
{
	private static HostServicesLogger logger = new HostServicesLogger(HostExplorerPropertyLabels.class);

	private static final String PROPERTYLABELDEFINITIONS_EXTENSIONPOINT_NAME = "com.elnetec.frameworks.hostservices.hostexplorer.PropertyLabelDefinitions"; //$NON-NLS-1$
	private static final String ATTR_KEY_BASENAME = "basename"; //$NON-NLS-1$
	/**
	 * Filled once in the static initializer and only read afterwards, so extensions registered
	 * after class loading are not reflected.
	 */
	private static Map<String, String> m_propertyMap;

	// Static block which after the class is loaded, loads all extension points
	static
	{
		m_propertyMap = new HashMap<String, String>();
		// A null map means the extension lookup failed and was already logged. The label map then
		// stays empty and every lookup returns null.
		Map<String, List<String>> contributorToFilePathsMap = loadFilePathsFromExtensions();
		if (contributorToFilePathsMap != null)
		{
			// HashMap iteration order is unspecified, so when two contributors define the same
			// key, which label wins is not fixed.
			Iterator<String> iterator = contributorToFilePathsMap.keySet().iterator();
			while (iterator.hasNext())
			{
                String contributorName = iterator.next();
                List<String> filePathList = contributorToFilePathsMap.get(contributorName);
                for (String filePath:filePathList)
                {
    				//This is set in case the extension is contributed by a bundle that is not part of current plug-in
    				Bundle bundle = Platform.getBundle(contributorName);
    				//Resource bundles are loaded through the contributing bundle
    				BundleProxyClassLoader classLoader = new BundleProxyClassLoader(bundle);
                	
    				ResourceBundle resourceBundle;
    				try
    				{
    					// Labels are resolved for the default locale at class-load time. A key
    					// repeated in a later file overwrites the earlier label.
    					resourceBundle = ResourceBundle.getBundle(filePath, Locale.getDefault(), classLoader);
    					{
    						Enumeration<String> keys = resourceBundle.getKeys();
    						while (keys.hasMoreElements())
    						{
    							String internalPropertyKey = keys.nextElement();
    							String displayablePropertyLabel = resourceBundle.getString(internalPropertyKey);
    							m_propertyMap.put(internalPropertyKey, displayablePropertyLabel);
    						}

    					}
    				}
    				catch(MissingResourceException e)
    				{
						// A missing bundle is logged and skipped rather than thrown, so one bad
						// contribution neither stops the remaining files nor fails class
						// initialisation.
						logger.error("An error occurred loading extensions of extension point " + PROPERTYLABELDEFINITIONS_EXTENSIONPOINT_NAME + //$NON-NLS-1$
								". No resource bundle was found at path " +filePath + " in plug-in " + contributorName+"."); //$NON-NLS-4$
    				}
                }
			}
		}
	}
	
	/**
	 * This method loads the file paths from the various extension points to be used to processed
	 * @return map of contributing plug-in name to list of file paths to be processed.
	 */
	public static Map<String, List<String>> loadFilePathsFromExtensions()
	{
		Map<String, List<String>> contributingPluginToFilePathsMap = null;

		IExtension[] extensionArray = null;

		try
		{
			// Failure here is logged and not rethrown, so the class still initialises with an
			// empty label map.
			extensionArray = HostServicesCoreUtilities.getExtensions(PROPERTYLABELDEFINITIONS_EXTENSIONPOINT_NAME);
		}
		catch (HostServicesProviderException e)
		{
			logger.error("Error obtaining extension information for extension point: " + PROPERTYLABELDEFINITIONS_EXTENSIONPOINT_NAME, e); //$NON-NLS-1$
		}
		if (extensionArray != null)
		{
			contributingPluginToFilePathsMap = new HashMap<String, List<String>>();
			for (IExtension extension : extensionArray)
			{
				IConfigurationElement[] configElements = extension.getConfigurationElements();
				if (configElements != null) //Is there configuration information for this extension
				{
					String contributingPluginName = extension.getContributor().getName();
					// Several extensions from the same plug-in share one list, so their paths
					// accumulate instead of replacing each other.
					List<String> filePathList = contributingPluginToFilePathsMap.get(contributingPluginName);
					if (filePathList == null)
					{
						filePathList = new ArrayList<String>(configElements.length);
					}
					for (IConfigurationElement configElement : configElements)
					{
						/**
						 * Get the attributes from the provider node
						 */
						String filePath = configElement.getAttribute(ATTR_KEY_BASENAME);

						// Elements without a non-empty basename attribute are dropped. A
						// contributor whose elements all lack one still gets an entry with an
						// empty list.
						if (filePath != null && filePath.length() > 0)
						{
							filePathList.add(filePath);
						}
					}
					contributingPluginToFilePathsMap.put(contributingPluginName, filePathList);
				}
			}
		}

		// Null when the extension lookup failed; otherwise keyed by contributing plug-in name.
		return contributingPluginToFilePathsMap;	
	}
	
	/**
	 * Returns the displayable label for the specified property name.
	 * @param propertyKey - unique internal name of the property
	 * @return String - the displayable label of the property
	 */
	public static String getDisplayableLabel(String propertyKey)
	{
		// Returns null for any key that no contributed bundle defines, including a null key.
		return m_propertyMap.get(propertyKey);
	}
}
