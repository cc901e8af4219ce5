/*
 * Checks how HttpCredentialsExtensionManager picks a credentials provider by authentication type
 * through the Eclipse extension registry. The test builds a registry from this bundle's own
 * plugin.xml plus one contribution that registers NoneProvider for NONE, installs it as the
 * default registry, then asks the manager for NONE, UNKNOWN and LDAP. NoneProvider keeps only the
 * id and description it is given; its other methods do nothing or return null, false or their
 * argument.
 */
package com.elnetec.frameworks.hostservices.ces.credentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import org.apache.http.client.methods.HttpUriRequest;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.junit.jupiter.api.Test;

import com.elnetec.frameworks.hostservices.ces.credentials.authentication.CesAuthenticationType;

/**
 * Looks providers up through an extension registry holding this bundle's plugin.xml and one
 * contribution of a provider for NONE.
 */
class HttpCredentialsExtensionManagerTest
{
    /**
     * Public and static with the implicit no-argument constructor, so the registry can create it
     * from the class name in the contribution.
     */
    public static class NoneProvider implements IHttpCredentialsProvider
    {
        private String m_id;
        private String m_description;
        /**
         * The test expects the providerid and description attributes here, so the lookup must pass
         * them to the setters.
         */
        public String getProviderId() { return m_id; }
        public String getProviderDescription() { return m_description; }
        public void setProviderId(String providerId) { m_id = providerId; }
        public void setProviderDescription(String providerDescription) { m_description = providerDescription; }
        public IHttpCredentials getCredentials() { return null; }
        public IHttpCredentials getCredentials(String userName, CesAuthenticationType authType, IHttpCredentials tokenData, String baseUrl) { return null; }
        public boolean canSaveCredentials() { return false; }
        public void saveCredentials(IHttpCredentials credentials) { }
        public void updateCredentials(IHttpCredentials credentials) { }
        public IHttpCredentials manageCredentials(String baseUrl, IHttpCredentials credentials) { return credentials; }
        public void prepareForExecution(HttpUriRequest request, IHttpCredentials credentials, boolean authRequired) { }
        public boolean handleLoginException(IHttpCredentials credentials, Exception exception) { return false; }
        public void clearSessionCredentials() { }
    }

    @Test
    void providerIsFoundByAuthenticationTypeAndUnknownUsesNone() throws Exception
    {
        Object token = new Object();
        // A strategy with no storage locations; token is the master key, and each addContribution
        // below passes it.
        IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, null);
        // Read by a path relative to the working directory, so the test must run from the bundle's
        // project folder; the contributor is named after the bundle.
        registry.addContribution(new FileInputStream("src/main/resources/plugin.xml"),
                ContributorFactorySimple.createContributor("com.elnetec.frameworks.hostservices.ces.credentials"), false, "plugin.xml", null, token);
        // Names the extension point by its full id and registers NoneProvider under providerid
        // NONE.
        String contribution = "<plugin><extension point=\"com.elnetec.frameworks.hostservices.ces.credentials.CesCredentialsProvider\">"
                + "<provider providerid=\"NONE\" description=\"No login\" class=\"" + NoneProvider.class.getName() + "\"/>"
                + "</extension></plugin>";
        registry.addContribution(new ByteArrayInputStream(contribution.getBytes(StandardCharsets.UTF_8)),
                ContributorFactorySimple.createContributor("test"), false, "test", null, token);
        // Set only after both contributions are in and before the manager is first asked.
        RegistryFactory.setDefaultRegistryProvider(() -> registry);

        HttpCredentialsExtensionManager manager = HttpCredentialsExtensionManager.getInstance();
        IHttpCredentialsProvider none = manager.getCredentialProvider(CesAuthenticationType.NONE);
        assertEquals("NONE", none.getProviderId());
        assertEquals("No login", none.getProviderDescription());
        // UNKNOWN has no provider of its own and is expected to fall back to the NONE provider's
        // class.
        IHttpCredentialsProvider unknown = manager.getCredentialProvider(CesAuthenticationType.UNKNOWN);
        assertEquals(NoneProvider.class, unknown.getClass());
        // Each lookup must give a new instance.
        assertNotSame(none, unknown);
        // No contribution names LDAP, so the lookup must throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> manager.getCredentialProvider(CesAuthenticationType.LDAP));
    }
}
