package com.elnetec.frameworks.hostservices.client.ui.smartcard.utilities;

import com.elnetec.frameworks.hostservices.client.ui.smartcard.dialogs.ListKeyAliases;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.smartcard.core.utilities.ClientCertificate;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.ssl.PrivateKeyDetails;
import org.apache.http.ssl.PrivateKeyStrategy;

/**
 * Private key strategy that will use the last certificate selected
 * if the certificate store contains more than one certificate.
 *
 */
public class ElnetecPrivateKeyStrategy implements PrivateKeyStrategy
{
    /** HostServices Logger */
    private static final HostServicesLogger logger = new HostServicesLogger(ElnetecPrivateKeyStrategy.class);

    /** alias associated with the selected certificate */
    static private String alias = null;

    /** selected certificate */
    static private ClientCertificate selectedCertificate = null;

    /** current Key Store */
    static private KeyStore clientStore;

    /** singleton strategy */
    static private ElnetecPrivateKeyStrategy singleStrategy;

    /**
     * Constructor
     */
    private ElnetecPrivateKeyStrategy()
    {
        super();
    }

    /**
     * @return the singleton strategy
     */
    static public ElnetecPrivateKeyStrategy getStrategy()
    {
        if (singleStrategy == null)
            singleStrategy = new ElnetecPrivateKeyStrategy();

        return singleStrategy;
    }

    @Override
    public String chooseAlias(Map<String, PrivateKeyDetails> aliases, Socket socket)
    {
        // Once an alias has been stored, it is returned for every later call without looking at
        // the offered aliases.
        String aliasToUse = alias;

        // If there is only 1 alias in the KeyStore then set that as the alias to return
        if (StringUtils.isEmpty(aliasToUse) && aliases.size() == 1)
        {
            // A single offered alias is taken without asking the user.
            aliasToUse = aliases.keySet().iterator().next();
        }
        else if (StringUtils.isEmpty(aliasToUse) && !aliases.isEmpty())
        {
            // Get the selected certificate from the user
            aliasToUse = ListKeyAliases.show(aliases);
        }

        // With an empty map and no stored alias, the returned alias is still empty or null, and
        // that value is stored as well.
        logger.debug("Returning alias " + aliasToUse + " from chooseAlias");
        // Storing the alias also refreshes selectedCertificate from the key store, if one has been
        // set.
        setAlias(aliasToUse);

        return aliasToUse;
    }

    /**
     * @return Client certificate or <code>null</code> if nothing was loaded
     */
    static public ClientCertificate getCertificate()
    {
        return selectedCertificate;
    }

    /**
     * Set the current client certificate for the key store
     *
     * @param cert Client Certificate to be the current client certificate
     */
    static public void setCertificate(ClientCertificate cert)
    {
        selectedCertificate = cert;
    }

    /**
     * Set the certificate key store.
     *
     * @param kstore Certificate key store
     */
    static public void setKeyStore(KeyStore kstore)
    {
        clientStore = kstore;
    }

    /**
     * Set the alias and, if a key store is set, select the matching
     * X509 certificate from it.
     *
     * @param value the value
     */
    static synchronized public void setAlias(String value)
    {
        // The alias is stored even when no certificate can be found for it.
        alias = value;

        if (clientStore != null)
        {
            Certificate cert = null;
            try
            {
                // A lookup failure is logged and not rethrown; callers see only that no
                // certificate is selected.
                cert = clientStore.getCertificate(alias);
            }
            catch (KeyStoreException e)
            {
                logger.error(String.format("Unable to find certificate matching alias %s in current key store", alias), e);
            }
            // A missing or non-X509 entry clears the previous selectedCertificate.
            if (cert instanceof X509Certificate)
            {
                selectedCertificate = new ClientCertificate((X509Certificate)cert,
                                                            alias);
            }
            else
            {
                selectedCertificate = null;
            }
        }
    }
}
