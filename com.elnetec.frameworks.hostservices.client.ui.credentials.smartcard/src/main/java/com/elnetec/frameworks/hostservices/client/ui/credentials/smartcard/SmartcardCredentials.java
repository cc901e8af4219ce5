/*
 * Obtains smart card logon credentials for a host. Settings come from call properties first and
 * from stored X.509 preferences otherwise. getCredentials waits for a card and gets its KeyStore,
 * then picks a certificate: first from credentials saved for the same credentials/host URI pair,
 * otherwise by object identifier from the card. buildCredentials then checks the PIN and either
 * reuses the saved credentials or creates new ones. Saved credentials live only in this instance's
 * map, keyed by the two URI strings joined together; failures are shown in dialogs and yield null
 * rather than exceptions.
 */
package com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard;

import com.elnetec.frameworks.hostservices.client.ui.credentials.api.HostServicesCredentialProvider;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.HostServicesCredentialsManager;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentialsCertificate;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.ISmartcardCredentialProvider;
import com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard.preferences.X509PreferenceValues;
import com.elnetec.frameworks.hostservices.client.ui.smartcard.utilities.SmartcardUtilities;
import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.javax.smartcard.resources.SmartcardJavaxMessageConstants;
import com.elnetec.frameworks.hostservices.javax.smartcard.ui.SmartcardMessageDialog;
import com.elnetec.frameworks.hostservices.smartcard.core.exceptions.CredentialsFailureException;
import com.elnetec.frameworks.hostservices.smartcard.core.resources.SmartcardMessageConstants;
import com.elnetec.frameworks.hostservices.smartcard.core.utilities.ClientCertificate;
import com.elnetec.frameworks.hostservices.smartcard.core.utilities.X509CertificateUtilities;
import com.elnetec.frameworks.hostservices.smartcard.core.utilities.X509UtilityAttributes;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.net.URISyntaxException;
import java.security.KeyStore;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Properties;

/**
 * Obtains credentials for smart card based logon to a host.
 */
public class SmartcardCredentials extends HostServicesCredentialProvider implements ISmartcardCredentialProvider {

	private static final HostServicesLogger LOGGER = new HostServicesLogger(SmartcardCredentials.class);

	/**
	 * Keyed by the credentials URI string followed by the host URI string, so URIs a and b give
	 * key "ab". Only saveCredentials adds entries. removeCredentials, a saved certificate no
	 * longer usable, or a failed PIN check remove them.
	 */
	private final HashMap<String, IHostCredentials> savedUserCredentials = new HashMap<String, IHostCredentials>();

	public SmartcardCredentials() {
		super();
		LOGGER.info("Created instance of " + SmartcardCredentials.class.getName()); //$NON-NLS-1$
	}

	@Override
	public IHostCredentials getCredentials() {
		try {
			// The same local URI serves as both credentials URI and host URI, and null properties
			// make every setting come from preferences.
			IHostURI hostURI = HostURI.createInstance("smartcard://localhost"); //$NON-NLS-1$
			return getCredentials(hostURI, hostURI, null);
		} catch (URISyntaxException e) {
			// A URI that cannot be parsed gives null, the same result as any other failed lookup.
			return null;
		}
	}

	@Override
	public IHostCredentials getCredentials(IHostURI credentialsURI, IHostURI hostURI, Properties providerProperties) {
		// Stays null on every failure path; only a successful buildCredentials replaces it.
		IHostCredentials userCredentials = null;

		// Get the login data either from the function call, or the user preferences
		String scSecurityProvider = null;
		String scKeystoreType = null;
		String scKeystorePath = null;
		String scKeystorePassword = null;
		String scObjectIdentifier = null;
		String scCodePage = null;

		boolean scUseOID = true;
		String scUseOIDPropValue = null;

		// Starts from the host URI; a SmartcardHostName property, when present, overrides it.
		String hostName = null;
		ClientCertificate selectedX509Certificate = null;
		KeyStore keyStore = null;

		try {
			if (hostURI != null) {
				hostName = hostURI.getHost();
			}
			if (providerProperties != null) {
				String hostNameProperty = providerProperties.getProperty("SmartcardHostName"); //$NON-NLS-1$
				if (hostNameProperty != null) {
					hostName = hostNameProperty;
				}
				// Properties win over preferences. Missing keys stay null so the preference
				// fallback below can fill them, except keystore path and password, which have no
				// fallback and may reach waitForCardInsertion as null.
				scSecurityProvider = providerProperties.getProperty("SmartcardSecurityProvider"); //$NON-NLS-1$
				scKeystoreType = providerProperties.getProperty("SmartcardKeyStoreType"); //$NON-NLS-1$
				scKeystorePath = providerProperties.getProperty("SmartcardKeyStorePath"); //$NON-NLS-1$
				scKeystorePassword = providerProperties.getProperty("SmartcardKeyStorePassword"); //$NON-NLS-1$
				scUseOIDPropValue = providerProperties.getProperty("SmartcardUseOID"); //$NON-NLS-1$
				scObjectIdentifier = providerProperties.getProperty("SmartcardObjectIdentifier"); //$NON-NLS-1$
				scCodePage = providerProperties.getProperty("SmartcardCodePage"); //$NON-NLS-1$
			}

			// Fall back to the user preferences for values not given in the properties
			if (scSecurityProvider == null) {
				scSecurityProvider = X509PreferenceValues.getSecurityProvider();
			}
			if (scKeystoreType == null) {
				scKeystoreType = X509PreferenceValues.getKeystoreType();
			}
			if (scObjectIdentifier == null) {
				scObjectIdentifier = X509PreferenceValues.getIbmObjectIdentifier();
			}
			if (scCodePage == null) {
				scCodePage = X509PreferenceValues.getCodePage();
			}
			if (scUseOIDPropValue == null) {
				scUseOID = X509PreferenceValues.useOID();
			} else {
				// Any value other than "true" (ignoring case) gives false, so "yes" turns the OID
				// filter off.
				scUseOID = Boolean.parseBoolean(scUseOIDPropValue);
			}
			if (!scUseOID) {
				// With the filter off, both getCertificateWithOid and getUserId receive a null
				// identifier.
				scObjectIdentifier = null;
			}

			// See if the security provider is valid
			if ((scSecurityProvider == null) || !X509CertificateUtilities.getInstance().isSecurityProviderSuppored(
					scSecurityProvider)) {
				if (scSecurityProvider == null) {
					// Gives the error message a visible value when no provider was configured at
					// all.
					scSecurityProvider = "<null>"; //$NON-NLS-1$
				}
				String[] msgArgs = { scSecurityProvider };
				String msgText = ElnetecNLS.bind(SmartcardMessageConstants.smartcard_credentials_no_securityprovider,
						msgArgs);
				// Caught at the end of getCredentials, where it becomes an error dialog, a log
				// entry and a null result.
				throw new CredentialsFailureException(msgText);
			}

			// Wait for the card to be inserted, and get the KeyStore
			keyStore = SmartcardUtilities.getInstance()
					.waitForCardInsertion(scKeystoreType, scKeystorePath, scKeystorePassword,
							X509UtilityAttributes.shoudValidateCertificate());

			// No keystore means the card could not be accessed, so fail here
			if (keyStore == null) {
				// Goes the same way as the provider error: dialog, log, null.
				throw new CredentialsFailureException("No keystore returned from waitForCardInsertion!");
			}

			// If there are credentials stored for this host, select the cert from them
			selectedX509Certificate = selectFromSavedCredentials(credentialsURI, hostURI, X509UtilityAttributes
					.shoudValidateCertificate(), keyStore);

			// If no matching certificate was found, look for a qualifying certificate
			// on the smart card
			if (selectedX509Certificate == null) {
				// Get the X.509 certificate that has been selected by the user from the
				// KeyStore
				selectedX509Certificate = SmartcardUtilities.getInstance()
						.getCertificateWithOid(keyStore, scObjectIdentifier,
								X509UtilityAttributes.shoudValidateCertificate());
			}

			// No certificate chosen (the user cancelled the choice, or none matched): no credentials.
			if (selectedX509Certificate == null) {
				// The cancel message is used both when the user cancels and when no certificate
				// qualifies.
				throw new CredentialsFailureException(SmartcardMessageConstants.smartcard_credentials_user_cancel);
			}

			// May return null without throwing, for a wrong PIN or an encoding or core error. In
			// that case no dialog is shown here and null is returned as is.
			userCredentials = buildCredentials(credentialsURI, hostURI, keyStore, selectedX509Certificate, hostName,
					scObjectIdentifier, scCodePage);

		} catch (CredentialsFailureException ex) {
			// The dialog is shown before logging, using the exception text as the message body.
			SmartcardMessageDialog.showError(SmartcardJavaxMessageConstants.smartcard_workbench_error, ex
					.getMessage());
			LOGGER.error("Failed to get credentials for smart card authentication.", ex); //$NON-NLS-1$
			userCredentials = null;
		}
		return userCredentials;
	}

	@Override
	public boolean canSaveCredentials(IHostURI hostURI) {
		return hostURI.isSchemeOfType("hci://"); //$NON-NLS-1$
	}

	@Override
	public void saveCredentials(IHostCredentials credentials) {
		if (credentials != null) {
			// Must match the key built in removeCredentials and getSavedCredentials, or saved
			// entries can never be found again.
			String key = credentials.getCredentialsURI().toString() + credentials.getHostURI().toString();
			savedUserCredentials.put(key, credentials);
		}
	}

	@Override
	public void removeCredentials(IHostCredentials credentials) {
		if (credentials != null) {
			String key = credentials.getCredentialsURI().toString() + credentials.getHostURI().toString();
			// Does nothing when no entry exists under the key.
			savedUserCredentials.remove(key);
		}
	}

	@Override
	public IHostCredentials getSavedCredentials(IHostURI credentialsURI, IHostURI hostURI) {
		IHostCredentials credentials = null;
		// When either URI is null, no lookup is made and null is returned.
		if ((credentialsURI != null) && (hostURI != null)) {
			String key = credentialsURI.toString() + hostURI.toString();
			credentials = savedUserCredentials.get(key);
		}
		return credentials;
	}

	@Override
	public boolean handleLoginException(IHostCredentials credentials, HostServicesCoreException loginException) {
		String exceptionText = null;
		// Without credentials the message carries only the error text. With credentials it also
		// names the user ID.
		if (credentials == null) {
			exceptionText = ElnetecNLS.bind(SmartcardMessageConstants.smartcard_credentials_logon_error,
					loginException.getLocalizedMessage());
		} else {
			String[] msgArgs = { credentials.getUserID(), loginException.getLocalizedMessage() };
			exceptionText = ElnetecNLS.bind(SmartcardMessageConstants.smartcard_credentials_alias_logon_error,
					msgArgs);
		}
		showWarning(exceptionText);
		// Always reports false after showing the warning, whatever the exception was.
		return false;
	}

	private ClientCertificate selectFromSavedCredentials(IHostURI credentialsURI,
			IHostURI hostURI,
			boolean validCertOnly,
			KeyStore keyStore) {
		ClientCertificate selectedX509Certificate = null;
		// A saved certificate is reused only if it is still usable and getAlias finds it in the
		// KeyStore of the card now inserted. Otherwise the saved entry is dropped, so the caller
		// falls back to picking a certificate from the card.
		IHostCredentials savedCredentials = getSavedCredentials(credentialsURI, hostURI);
		if (savedCredentials != null) {
			String alias = null;
			ClientCertificate savedCertificate = getCertificate(savedCredentials, validCertOnly);
			if (savedCertificate != null) {
				alias =
						X509CertificateUtilities.getInstance().getAlias(keyStore, savedCertificate
								.getCertificate());
			}
			if (alias != null) {
				selectedX509Certificate = savedCertificate;
			} else {
				removeCredentials(savedCredentials);
			}
		}
		return selectedX509Certificate;
	}

	private IHostCredentials buildCredentials(IHostURI credentialsURI,
			IHostURI hostURI,
			KeyStore keyStore,
			ClientCertificate selectedX509Certificate,
			String hostName,
			String scObjectIdentifier,
			String scCodePage) throws CredentialsFailureException {

		IHostCredentials userCredentials = null;

		// Create the IHostCredentials
		try {
			// Looked up again here because selectFromSavedCredentials may just have removed the
			// entry.
			IHostCredentials savedCredentials = getSavedCredentials(credentialsURI, hostURI);

			// The PIN is checked even when saved credentials are reused, so every logon needs a
			// valid PIN.
			boolean validPin = SmartcardUtilities.getInstance().validatePin(keyStore, selectedX509Certificate);
			if (!validPin) {
				// Wrong PIN
				removeCredentials(savedCredentials);
				// Dropping the saved entry means the next attempt has to choose a certificate
				// again.
				return null;
			}
			if (savedCredentials != null) {
				// Saved credentials are returned unchanged; user ID, certificate and code page are
				// not refreshed.
				userCredentials = savedCredentials;
			} else // No saved credentials, so create the basics
			{
				// Get the userID either from the certificate, or after querying the smart card
				String userId = SmartcardUtilities.getInstance().getUserId(hostName, scObjectIdentifier, keyStore,
						selectedX509Certificate);

				// The factory decides the concrete type, which is why the certificate interface is
				// tested below.
				userCredentials =
						HostServicesCredentialsManager.getInstance().createHostCredentialsInstance(credentialsURI,
								hostURI, userId, AuthenticationType.SMARTCARD);

				// Save the Base64 encoded certificate as the authentication string
				String base64EncodedCertiticate =
						X509CertificateUtilities.getInstance().encodeX509Certificate(selectedX509Certificate
								.getCertificate());
				userCredentials.setAuthenticationString(base64EncodedCertiticate);

				// Storing the certificate and key alias lets getCertificate rebuild a
				// ClientCertificate from these credentials on a later call.
				if (userCredentials instanceof IHostCredentialsCertificate) {
					IHostCredentialsCertificate credentials = (IHostCredentialsCertificate) userCredentials;
					credentials.setCertificate(selectedX509Certificate.getCertificate());
					credentials.setKeyEntryAlias(selectedX509Certificate.getKeyEntryAlias());
				}
				// With no code page, whatever the factory set stays in place.
				if (scCodePage != null) {
					userCredentials.setCodepage(scCodePage);
				}
			}
		} catch (CertificateEncodingException e) {
			// Both exception types are reported with the same message format and lead to a null
			// result.
			String[] msgArgs = { e.getLocalizedMessage() };
			String msgText =
					ElnetecNLS.bind(SmartcardMessageConstants.smartcard_credentials_exception, msgArgs);
			showError(msgText);
			userCredentials = null;

		} catch (HostServicesCoreException e) {
			String[] msgArgs = { e.getLocalizedMessage() };
			String msgText =
					ElnetecNLS.bind(SmartcardMessageConstants.smartcard_credentials_exception, msgArgs);
			showError(msgText);
			userCredentials = null;
		}
		return userCredentials;
	}

	// Gets the certificate from saved credentials, optionally only if it is valid.
	private ClientCertificate getCertificate(IHostCredentials credentials,
			boolean validateCert) {
		ClientCertificate retCert = null;
		// Credentials without a certificate give null, which makes selectFromSavedCredentials
		// remove them.
		if (credentials instanceof IHostCredentialsCertificate) {
			IHostCredentialsCertificate creds = (IHostCredentialsCertificate) credentials;
			X509Certificate userCertificate = creds.getCertificate();
			// When validation is off, any stored certificate is returned without being checked.
			if (!validateCert) {
				retCert = new ClientCertificate(userCertificate, creds.getKeyEntryAlias());
			} else if (X509CertificateUtilities.getInstance().isX509CertificateValid(userCertificate)) {
				retCert = new ClientCertificate(userCertificate, creds.getKeyEntryAlias());
			} else {
				// An invalid certificate is only logged, naming the host when a credentials URI
				// exists, and null is returned.
				IHostURI credentialsURI = credentials.getCredentialsURI();
				if (credentialsURI != null) {
					LOGGER
							.error("X509Certificate credentials for user " + credentials.getUserID() + " for " + credentialsURI.getHostNameURIAsString() + " are not valid."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				} else {
					LOGGER
							.error("X509Certificate credentials for user " + credentials.getUserID() + " are not valid."); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		return retCert;
	}

	private void showError(String errorText) {
		SmartcardMessageDialog
				.showError(SmartcardJavaxMessageConstants.smartcard_workbench_error,
						errorText);
	}

	private void showWarning(String warningText) {
		// Shows the text under the warning title from SmartcardMessageConstants, while showError
		// uses the error title from SmartcardJavaxMessageConstants.
		SmartcardMessageDialog.showError(
				SmartcardMessageConstants.smartcard_workbench_warning,
				warningText);
	}

}
