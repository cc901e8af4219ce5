package com.elnetec.frameworks.hostservices.client.ui.smartcard.utilities;

import com.elnetec.frameworks.hostservices.client.ui.smartcard.dialogs.ListCertificatesDialog;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.javax.smartcard.SmartcardJavax;
import com.elnetec.frameworks.hostservices.javax.smartcard.resources.SmartcardJavaxMessageConstants;
import com.elnetec.frameworks.hostservices.javax.smartcard.ui.SmartcardMessageDialog;
import com.elnetec.frameworks.hostservices.smartcard.core.exceptions.CredentialsFailureException;
import com.elnetec.frameworks.hostservices.smartcard.core.resources.SmartcardMessageConstants;
import com.elnetec.frameworks.hostservices.smartcard.core.utilities.ClientCertificate;
import com.elnetec.frameworks.hostservices.smartcard.core.utilities.X509CertificateUtilities;
import com.elnetec.frameworks.hostservices.smartcard.core.utilities.X509UtilityAttributes;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * SmartcardUtilities hold utility operations to work with the Elnetec Javax Smartcard
 *
 */
public class SmartcardUtilities
{
    /** HostServices Logger */
    private static final HostServicesLogger m_logger = new HostServicesLogger(SmartcardUtilities.class);

    /** singleton instance */
    private static SmartcardUtilities instance = null;

    /** number of milliseconds to sleep to allow time for keystore certificates to load */
    private static final int KEYSTORE_CERTLOAD_MILLISECOND_SLEEP = 1000;

    /** System property telling whether the PIN should be checked */
    private static final String PROPERTY_CHECK_PIN = "hostservices.certificate.check.pin";    //$NON-NLS-1$

    /**
     * @return the Smartcard utility
     */
    public static SmartcardUtilities getInstance()
    {
        if (instance == null)
            instance = new SmartcardUtilities();

        return instance;
    }

    /**
     * Either the OID in the certificate or the OID the user passed into this method
     * must equal the the certificate found in the Native Smartcard repository or a
     * CredentialsFailureException will be thrown in this method and a dialog will be displayed.
     *
     * @param keyStore if <code>null</code > an empty list of certificates will be returned
     * @param scObjectIdentifier Object Identifier to obtain from using the keystore and that the user passed
     * @param validCertOnly if <code>true</code> only get the valid certificates from the key store
     * @return the Client Certificate that was obtained using the Object Identifier
     * @throws CredentialsFailureException thrown if an unexpected or hard error occurs
     */
    public ClientCertificate getCertificateWithOid(KeyStore keyStore, String scObjectIdentifier, boolean validCertOnly) throws CredentialsFailureException
    {
        // The list may come back empty only when the OID is non-empty and checkForSmartCards() is
        // false; every other empty case throws.
        List<ClientCertificate> certificateList = this.getCertificateList(keyStore, scObjectIdentifier, validCertOnly);
        ClientCertificate selectedX509Certificate;
        // A dialog is shown only for more than one match. It can still return null if the user
        // cancels.
        if (certificateList.size() > 1)
        {
            selectedX509Certificate = ListCertificatesDialog.show(keyStore, certificateList);
        }
        else
        {
            if (certificateList.size() == 1)
            {
                selectedX509Certificate = certificateList.get(0);
            }
            else
            {
                // No matching certificate and no exception: the caller receives null.
                selectedX509Certificate = null;
            }
        }
        return selectedX509Certificate;
    }

    /**
     * Either that OID in the certificate or the OID the user passed into this method
     * must equal the the certificate found in the Native Smartcard repository or a
     * CredentialsFailureException will be thrown in this method.
     *
     * @param keyStore if <code>null</code > an empty list of certificates will be returned
     * @param scObjectIdentifier Object Identifier to obtain from using the keystore and that the user passed
     * @param validCertOnly if <code>true</code> only get the valid certificates from the key store
     * @return the Client Certificates that matched the Object Identifier from the keystore
     * @throws CredentialsFailureException thrown if an unexpected or hard error occurs
     */
    private List<ClientCertificate> getCertificateList(
                                                         KeyStore keyStore,
                                                         String scObjectIdentifier,
                                                         boolean validCertOnly) throws CredentialsFailureException
    {
        // This stays false unless the certificate list is empty, because the card check is made
        // only in that case.
        boolean cardsInserted = false;
        // create a certificate list of all the smartcards that have a certain OID
        List<ClientCertificate> clientCertificateList = X509CertificateUtilities.getInstance().getCertificateWithOID(
                                                                                                                     keyStore,
                                                                                                                     scObjectIdentifier,
                                                                                                                     validCertOnly);
        // The card-check setting is read before the lists are tested, because it decides whether
        // an empty result throws.
        boolean checkCardInserted = X509UtilityAttributes.checkForSmartCards();
        // check if any of the smart cards have been inserted
        if (CollectionUtils.isEmpty(clientCertificateList))
        {
            // Card presence is queried only when nothing matched, to pick the message that is
            // shown.
            cardsInserted = SmartcardJavax.getInstance().anyCardsInserted();
        }

        // create credential exception to throw if there are no cards inserted
        if (CollectionUtils.isEmpty(clientCertificateList) && StringUtils.isEmpty(scObjectIdentifier))
        {
            String message;
            // The message asks for reinsertion if a card is present, and otherwise uses the no-OID
            // text.
            if (cardsInserted)
            {
                message = ElnetecNLS.bind(
                                            SmartcardMessageConstants.smartcard_credentials_nooid_reinsert,
                                            scObjectIdentifier);
                SmartcardMessageDialog.showError(SmartcardJavaxMessageConstants.smartcard_workbench_error, message);
                throw new CredentialsFailureException(message);
            }
            message = ElnetecNLS.bind(
                                        SmartcardMessageConstants.smartcard_credentials_nooid,
                                        scObjectIdentifier);

            SmartcardMessageDialog.showError(SmartcardJavaxMessageConstants.smartcard_workbench_error, message);
            throw new CredentialsFailureException(message);
        }

        // With a non-empty OID, an empty result throws only when card checking is on. Otherwise
        // the empty list is returned.
        if (CollectionUtils.isEmpty(clientCertificateList))
        {
            if (checkCardInserted)
            {
                // create an alert window giving them to either reinsert or insert
                // the smart card with the passed OID
                String message;
                // A card that is present but gives no match produces the reinsert message. No card
                // produces the insert message.
                if (cardsInserted)
                {
                    message = ElnetecNLS.bind(
                                        SmartcardMessageConstants.smartcard_credentials_reinsert,
                                        scObjectIdentifier);
                    SmartcardMessageDialog.showError(SmartcardJavaxMessageConstants.smartcard_workbench_error, message);
                    throw new CredentialsFailureException(message);
                }

                message = ElnetecNLS.bind(
                                SmartcardMessageConstants.smartcard_credentials_insert,
                                scObjectIdentifier);
                SmartcardMessageDialog.showError(SmartcardJavaxMessageConstants.smartcard_workbench_error, message);
                throw new CredentialsFailureException(message);
            }
        }

        return clientCertificateList;
    }

    /**
     * Get the alias from the x509 certificate
     *
     * @param hostName host name of the target host
     * @param oid OID associated with card
     * @param keyStore key store to get alias
     * @param cert client certificate
     * @return alias from the certificate
     */
    public String getUserId(String hostName, String oid, KeyStore keyStore, ClientCertificate cert)
    {
        String userId = null;

        // The OID lookup is skipped for a null OID, so the alias is used instead.
        if (oid != null)
        {
            userId = X509CertificateUtilities.getInstance().getUserIdFromOID(cert, oid, hostName);
        }

        // if no user id was found from the OID then default to the certificate alias
        if (userId == null)
        {
            // cert must be non-null here; the key store alias is the fallback user id.
            userId = X509CertificateUtilities.getInstance().getAlias(keyStore, cert.getCertificate());
        }

        return userId;
    }

    /**
     * Does a dummy signature using the certificate provided to verify
     * user has correct pin to access private key without opening connection
     *
     * @param keyStore key store to check for certificate
     * @param cert Client Certificate to verify
     * @return <code>true</code> if the private key of the Client Certificate is valid and matches the key
     * in the key store
     * @throws CredentialsFailureException thrown if the Private Key does not match
     */
    public boolean validatePin(KeyStore keyStore, ClientCertificate cert) throws CredentialsFailureException
    {
        boolean validPin = false;

        // Get the value of the property that will tell us if we should prompt user
        // for password only do the check if we ought to prompt the user to reenter PIN
        String propValue = System.getProperty(PROPERTY_CHECK_PIN, Boolean.TRUE.toString());
        boolean checkPin = Boolean.parseBoolean(propValue);

        try
        {
            // The flag is passed through, so the utility decides what to do when the check is off.
            validPin = X509CertificateUtilities.getInstance().validatePin(keyStore, cert.getKeyEntryAlias(), checkPin);
        }
        catch (UnrecoverableKeyException | InvalidKeyException | KeyStoreException | NoSuchAlgorithmException | SignatureException e)
        {
            // The key-access failure is shown to the user first and then rethrown as a
            // CredentialsFailureException with the original exception as its cause.
            SmartcardMessageDialog.showError(SmartcardJavaxMessageConstants.smartcard_workbench_error,
                                             e.getLocalizedMessage());
            CredentialsFailureException ex = new CredentialsFailureException(SmartcardMessageConstants.smartcard_credentials_no_privatekey);
            ex.initCause(e);
            throw ex;
        }
        return validPin;
    }

    /**
     * Wait for the smart card to be inserted
     *
     * @param scKeystoreType smart card keystore type
     * @param scKeystorePath smart card keystore path
     * @param scKeystorePassword smart card keystore password
     * @param validCertOnly if <code>true</code> only valid certificates are wanted
     * @return store to use from the key store from the smart card
     */
    public KeyStore waitForCardInsertion(String scKeystoreType, String scKeystorePath, String scKeystorePassword, boolean validCertOnly)
    {
        KeyStore keyStore = null;
        int numCertsInkeyStore = 0;

        try
        {
            // Get the key store from the smart card
            keyStore = X509CertificateUtilities.getInstance().loadKeyStore(scKeystoreType, scKeystorePath, scKeystorePassword);

            // The first certificate count is the baseline that the insertion wait compares
            // reloaded stores against.
            numCertsInkeyStore = getCertificateCount(keyStore);
        }
        catch (Exception e)
        {
            // bind the parameter
            String[] msgArgs = new String[]
            {
                e.getLocalizedMessage()
            };
            // build the message for dialog
            String msgText = ElnetecNLS.bind(
                                               SmartcardMessageConstants.smartcard_credentials_exception,
                                               msgArgs);

            // A failed first load shows the error and returns null without waiting for a card.
            SmartcardMessageDialog.showError(SmartcardJavaxMessageConstants.smartcard_workbench_error, msgText);

            keyStore = null;

            return keyStore;
        }

        // Check to see if the user wants to wait for smart card insertion
        if (X509UtilityAttributes.checkForSmartCards())
        {
            try
            {
                // Waiting happens only when card checking is enabled; otherwise the first loaded
                // store is returned.
                keyStore = this.smartCardKeyStore(scKeystoreType, scKeystorePath, scKeystorePassword, keyStore, numCertsInkeyStore);
            }
            catch (Throwable cardEx)
            {
                // Anything thrown while waiting is logged only; keyStore then still holds the
                // first loaded store.
                m_logger.error(cardEx.getMessage(), cardEx);
            }
        }
        return keyStore;
    }

    /**
     * The smart card provider uses keystore of type PKCS11 which loads the keystore during initialization and
     * is unable to detect changes in smart card insertion. This makes sure that the keystore is only loaded
     * once the number of certificates in the file repository increases.
     *
     * @param scKeystoreType smart card type
     * @param scKeystorePath path containing card
     * @param scKeystorePassword smart card password
     * @param keyStore key store obtained from the card.
     * @param numCertsInkeyStore number of certificates in key store
     * @return the key store to use
     */
    private KeyStore smartCardKeyStore(String scKeystoreType, String scKeystorePath, String scKeystorePassword,
                                       KeyStore keyStore, int numCertsInkeyStore)
    {
        boolean cardsInserted = false;

        // check if a smart card reader is attached
        if (SmartcardJavax.getInstance().anyCardReadersAttached())
        {
            // get any inserted smart cards
            cardsInserted = SmartcardJavax.getInstance().anyCardsInserted();

            // if a smart card has been inserted then return the keystore
            if (cardsInserted && (numCertsInkeyStore != 0))
            {
                // A present card with a non-empty store needs no reload.
                return keyStore;
            }

            // wait for the smart card to be inserted
            cardsInserted = SmartcardJavax.getInstance().waitForCardInsertion();
            // If the wait reports no insertion, the store loaded before the wait is returned.
            if (cardsInserted)
            {
                int newNumCertsInkeyStore = 0;

                try
                {
                    int tryCount = 0;
                    // smart card provider needs to reload key store once it has been inserted
                    // so try to wait for certificates to be loaded up to user defined retry period
                    while ((tryCount < X509UtilityAttributes.getCardInsertionWaitTime() &&
                            newNumCertsInkeyStore <= numCertsInkeyStore))
                    {
                        this.waitAllowingInterrupt();

                        // The store is reloaded on every pass, because a loaded PKCS11 store does
                        // not pick up a newly inserted card.
                        keyStore = X509CertificateUtilities.getInstance().loadKeyStore(scKeystoreType, scKeystorePath,
                                                                                       scKeystorePassword);

                        newNumCertsInkeyStore = this.getCertificateCount(keyStore);
                        tryCount++;
                    }
                }
                catch (Exception e)
                {
                    // bind the parameter
                    String[] msgArgs = new String[]
                    {
                        e.getLocalizedMessage()
                    };
                    // build the message for dialog
                    String msgText = ElnetecNLS.bind(
                                                       SmartcardMessageConstants.smartcard_credentials_exception,
                                                       msgArgs);

                    SmartcardMessageDialog.showError(SmartcardJavaxMessageConstants.smartcard_workbench_error, msgText);

                    // A reload failure shows an error and returns null, discarding the earlier
                    // store.
                    keyStore = null;
                }
            }
            return keyStore;
        }
        // no card reader attached so return the key store unchanged
        return keyStore;
    }

    /**
     *
     * Suspends the current thread, allowing other threads to run.
     * Used while polling, allows card certificates to be loaded in keystore.
     *
     */
    private void waitAllowingInterrupt()
    {
        try
        {
            // An interrupt only ends this sleep early; polling carries on with the next reload.
            Thread.sleep(KEYSTORE_CERTLOAD_MILLISECOND_SLEEP);
        }
        catch (Exception e)
        {
            // do nothing just move on
        }
    }

    /**
     * @param keystore ketstore to check
     * @return count of the number of certificates currently in the keystore.
     * @throws KeyStoreException thrown if an error occurs on the key store
     */
    private int getCertificateCount(KeyStore keystore) throws KeyStoreException
    {
        // A null key store counts as 0 certificates rather than failing.
        int certCount = 0;

        // check if key store is null, if not find out how many certificates it holds
        if (keystore != null)
            certCount = keystore.size();

        return certCount;
    }
}
