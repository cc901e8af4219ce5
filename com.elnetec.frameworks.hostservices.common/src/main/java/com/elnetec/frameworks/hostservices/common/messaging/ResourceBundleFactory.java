package com.elnetec.frameworks.hostservices.common.messaging;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A factory for obtaining localized resource bundles.
 */
public class ResourceBundleFactory
{
	/**
	 * Default Constructor
	 */
	public ResourceBundleFactory()
	{
	}
	
	/**
	 * Creates and returns a localized resource bundle based on the locale specified 
	 * by the running JVM
	 * 
	 * @param resourceName Base name of resource to be fetched
	 * @return Locale relative resource
	 */
	public static final ResourceBundle getResourceBundle(String resourceName)
	{
		// The default locale is read on every call, so a later Locale.setDefault affects
		// subsequent bundles.
		return getResourceBundle(resourceName, Locale.getDefault());
	}
	
	/**
	 * Creates and returns a localized resource bundle based on the locale specified
	 * by the input parameter locale
	 * 
	 * @param resourceName Base name of resource to be fetched
	 * @param locale Locale to be used for obtaining localized resources
	 * @return Locale relative resource
	 */
	public static final ResourceBundle getResourceBundle(String resourceName,
														 Locale locale)
	{
		// Throws MissingResourceException when no bundle exists for the base name. Missing locales
		// fall back through ResourceBundle's usual candidate chain.
		return ResourceBundle.getBundle(resourceName, locale);
	}
}
