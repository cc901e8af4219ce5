/*
 * Resolves an authentication type to a new credentials provider contributed through the Eclipse
 * extension registry. The singleton builds a map from authentication type to configuration element
 * on the first lookup, and keeps it for the life of the instance, so registry changes after that
 * are not seen. Each element's providerid attribute must be an enum constant name.
 * getCredentialProvider then instantiates the element's class attribute, checks that it implements
 * IHttpCredentialsProvider, and copies the providerid and description attributes onto it.
 */
package com.elnetec.frameworks.hostservices.ces.credentials;

import com.elnetec.frameworks.hostservices.ces.credentials.authentication.CesAuthenticationType;
import com.elnetec.frameworks.hostservices.ces.credentials.exceptions.InvalidExtensionDefinitionRuntimeException;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.java.utilities.AssertionUtilities;

import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * Utility class to operate with Credentials Provider extensions.
 */
public class HttpCredentialsExtensionManager {
    /* Logger instance */
    private static final HostServicesLogger m_logger = new HostServicesLogger(HttpCredentialsExtensionManager.class);
    
    /*
     * Common provider and provider metadata
     */
    private static final String CREDENTIALPROVIDER_EXTENSION_POINT = "com.elnetec.frameworks.hostservices.ces.credentials.CesCredentialsProvider";
    private static final String EXTENSION_ATTRIBUTE_PROVIDERID = "providerid";
    private static final String EXTENSION_ATTRIBUTE_DESCRIPTION = "description";
    private static final String EXTENSION_ATTRIBUTE_CLASS = "class";
    
        
    /* A singleton instance is used for this class */
    private static HttpCredentialsExtensionManager INSTANCE = new HttpCredentialsExtensionManager();

    /**
     * Private constructor to prevent instantiation. Used for singleton pattern.
     */
    private HttpCredentialsExtensionManager() {
    	 m_logger.info("Created class: " + HttpCredentialsExtensionManager.class.getName());        
    }

    /**
     * Handle to the singleton
     */
    public static HttpCredentialsExtensionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stays null until loadProviderContributions completes. The map is filled in a local variable
     * and assigned only when complete, so with volatile a reader sees either null or the whole
     * map.
     */
    private volatile HashMap<CesAuthenticationType, IConfigurationElement> m_providerContributions;

    /**
     * 
     * @param authenticationType
     *            authentication type for which the provider is obtained
     * @return instance of the provider
     */
    public IHttpCredentialsProvider getCredentialProvider(CesAuthenticationType authenticationType) {
        /* Verify input parameter */
        AssertionUtilities.assertParameterNotNull(authenticationType, "authenticationType");

        IHttpCredentialsProvider credentialProvider;
        String configProviderId = null;
        IConfigurationElement providerElement = null;
        if (m_providerContributions == null) { // load provider data first
            loadProviderContributions();
        }

        // find provider
        if (authenticationType == CesAuthenticationType.UNKNOWN) { // Unknown is provided by None provider
            // UNKNOWN borrows the NONE contribution; if nothing registers NONE, the lookup yields
            // null and the call ends in the IllegalStateException below.
            providerElement = m_providerContributions.get(CesAuthenticationType.NONE);
        } else {
            providerElement = m_providerContributions.get(authenticationType);
        }

        if (providerElement != null) {
            // create executable extension
            try {
                Object providerObject;
                // A new object is created on every call, so two calls for the same type return
                // separate provider instances with no shared state from this class.
                providerObject = providerElement.createExecutableExtension(EXTENSION_ATTRIBUTE_CLASS);

                // Also false when the created object is null, which then reports the class
                // attribute as invalid.
                if (providerObject instanceof IHttpCredentialsProvider) {
                    credentialProvider = (IHttpCredentialsProvider) providerObject;
                } else {
                    throw new InvalidExtensionDefinitionRuntimeException(String.format("Unable to create executable extension for %s",
                            providerElement.getAttribute(EXTENSION_ATTRIBUTE_CLASS)));
                }

                // add metadata
                configProviderId = providerElement.getAttribute(EXTENSION_ATTRIBUTE_PROVIDERID);
                String configProviderDescription = providerElement.getAttribute(EXTENSION_ATTRIBUTE_DESCRIPTION);
                // The id and description come from the configuration element, not from the
                // provider class, so for an element with providerid "LDAP" the returned provider
                // reports "LDAP".
                credentialProvider.setProviderId(configProviderId);
                credentialProvider.setProviderDescription(configProviderDescription);
            } catch (CoreException e) {
                // The checked CoreException from instantiation is rethrown unchecked with the
                // cause kept, so callers need no throws clause.
                throw new InvalidExtensionDefinitionRuntimeException(String.format("Unable to create executable extension for %s",
                        providerElement.getAttribute(EXTENSION_ATTRIBUTE_CLASS)), e);
            }
        } else {
            // Reached when no element's providerid named this type, including when the registry
            // held no contributions at all.
            throw new IllegalStateException(String.format("Unable to find extension contribution for authentication type: %s", authenticationType));
        }

        return credentialProvider;
    }

    /**
     * Loads contributions for credentials provider. Initializes m_providerContributions map
     */
    private synchronized void loadProviderContributions() {
        // Re-checked under the lock because another thread may have finished loading while this
        // one waited.
        if (m_providerContributions != null) {
            return;
        }
        /* initializes structure */
        HashMap<CesAuthenticationType, IConfigurationElement> contributions = new HashMap<CesAuthenticationType, IConfigurationElement>();

        // Loop through providers
        for (IExtension extension : getExtensions(CREDENTIALPROVIDER_EXTENSION_POINT)) {
            IConfigurationElement[] configElements = extension.getConfigurationElements();
            if (configElements != null) {
                // Loop through configuration elements
                for (IConfigurationElement ce : configElements) {
                    String configProviderId = ce.getAttribute(EXTENSION_ATTRIBUTE_PROVIDERID);
                    // valueOf is case-sensitive: "ldap" or a missing attribute throws, which
                    // leaves the field null, so the exception surfaces in the caller and the next
                    // call retries the load. When two elements name the same type, the one met
                    // later in registry order replaces the earlier one.
                    contributions.put(CesAuthenticationType.getCesAuthenticationType(configProviderId), ce);
                }
            }
        }
        m_providerContributions = contributions;
    }

    /**
     * Gets list of available extensions
     * 
     * @param extensionPointName
     *            name of the extension point
     * @return list of extensions
     */
    private IExtension[] getExtensions(String extensionPointName) {
        // set empty list as default
        IExtension[] providerExtensions = new IExtension[0];

        // Without a running registry, or without the extension point, an empty array is returned,
        // the map stays empty, and every lookup ends in IllegalStateException.
        IExtensionRegistry registry = RegistryFactory.getRegistry();
        if (registry != null) {

            IExtensionPoint point = registry.getExtensionPoint(extensionPointName);

            if (point != null) {
                providerExtensions = point.getExtensions();
            }
        }
        return providerExtensions;
    }
}
