package com.elnetec.frameworks.hostservices.smartcard.core.utilities;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.javax.smartcard.SmartcardJavax;
import com.elnetec.frameworks.hostservices.smartcard.core.resources.SmartcardMessageConstants;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;

/**
 * The X509CertificateUtilities provides utilities for working with X509
 * certificate objects.
 */
public final class X509CertificateUtilities {
	private static final HostServicesLogger LOGGER = new HostServicesLogger(X509CertificateUtilities.class);
	private static X509CertificateUtilities instance = null;

	/** The JKS store type */
	public static final String STORETYPE_JKS = "JKS";
	/** The PKCS12 store type */
	public static final String STORETYPE_PKCS12 = "PKCS12";

	/** Constant for X509 Certificate wording */
	private static final String X509CERTFOR = "X509Certificate for";
	/** Constant for validity statement */
	private static final String X509_VALID_CERT_MSG = " %s: %s %s.";
	/** 1 second */
	private static final int KEYSTORE_CERTLOAD_MILLISECOND_SLEEP = 1000;
	/** Collection of registered OID parsers */
	private final Map<String, IOIDParser> oidParsers = new HashMap<String, IOIDParser>();

	/**
	 * Private constructor for this utility class
	 */
	private X509CertificateUtilities() {
		// This registers the same OID that X509UtilityAttributes uses as its IBM default.
		IBMPublicOIDParser ibmParser = new IBMPublicOIDParser();
		addOIDParser("1.3.18.0.2.18.1", ibmParser);
	}

	/**
	 * Returns an instance of this utility class
	 * 
	 * @return X509CertificateUtilities the instance of this utility class
	 */
	public static X509CertificateUtilities getInstance() {
		if (instance == null) {
			instance = new X509CertificateUtilities();
		}
		return instance;
	}

	/**
	 * Determines if the specified security provider is supported for this
	 * platform
	 * 
	 * @param securityProviderName
	 *            the name of the security provider
	 * @return boolean true if the specified security provider is supported,
	 *         false otherwise
	 */
	public boolean isSecurityProviderSuppored(String securityProviderName) {
		boolean providerSupported = false;

		// Provider names are matched exactly and case-sensitively against the providers installed
		// at call time; an unknown or null name gives false.
		Provider[] providers = Security.getProviders();
		for (Provider provider : providers) {
			if (provider.getName().equals(securityProviderName)) {
				providerSupported = true;
				break;
			}
		}

		return providerSupported;
	}

	/**
	 * Does the specified security provider support the specified key store type
	 * 
	 * @param securityProviderName
	 *            the specified security provider
	 * @param keystoreType
	 *            the specified key store type
	 * @return boolean true it it does support the key store type false if it
	 *         does not
	 */
	public boolean doesSecurityProviderSupportKeyStore(String securityProviderName, String keystoreType) {
		boolean securityProviderSupportKeyStore = false;
		String serviceTypeOfInterest = "KeyStore";

		Provider[] providers = Security.getProviders();
		nextProvider: for (Provider provider : providers) {
			if (provider.getName().equals(securityProviderName)) {
				Iterator<?> iterator = provider.keySet().iterator();
				while (iterator.hasNext()) {
					Object keyObject = iterator.next();
					// Provider property keys can carry an attribute after a space, as in
					// "KeyStore.PKCS12 ImplementedIn"; keeping only the part before the space lets
					// such keys match too.
					String key = ((String) keyObject).split(" ")[0];
					if (key.startsWith(serviceTypeOfInterest + "." + keystoreType)) {
						securityProviderSupportKeyStore = true;
						// One matching key is enough, so the rest of this provider's keys are
						// skipped and the search moves on to the next provider.
						continue nextProvider;
					}
				}
			}
		}

		return securityProviderSupportKeyStore;
	}

	/**
	 * Determines the list of security providers for a specified key store type
	 * 
	 * @param keystoreType
	 *            the specified key store type
	 * @return the list of security providers for the specified key store type
	 */
	public List<String> getKeyStoreTypeSecurityProviders(String keystoreType) {
		List<String> providerList = new ArrayList<String>();
		String serviceTypeOfInterest = "KeyStore";

		Provider[] providers = Security.getProviders();
		for (Provider provider : providers) {
			Iterator<?> iterator = provider.keySet().iterator();
			while (iterator.hasNext()) {
				Object keyObject = iterator.next();
				// A provider that lists both "KeyStore.PKCS12" and "KeyStore.PKCS12 ImplementedIn"
				// matches on each key, so its name is added at the first match and the rest of its
				// keys are skipped.
				String key = ((String) keyObject).split(" ")[0];
				if (key.startsWith(serviceTypeOfInterest + "." + keystoreType)) {
					providerList.add(provider.getName());
					break;
				}
			}
		}

		return providerList;
	}

	/**
	 * Tries to load a PKCS12 file; if this fails, tries JKS
	 * 
	 * @param filePath
	 *            the file path to the keystore
	 * @param password
	 *            the password to the keystore
	 * @return KeyStore the keystore that was loaded
	 * @throws KeyStoreException
	 *             if an error occurs loading the keystore
	 */
	public KeyStore loadKeyStore(String filePath, String password) throws KeyStoreException {
		try {
			// PKCS12 is tried before JKS. If both fail, the caller sees only the JKS exception,
			// and the PKCS12 cause is lost.
			return loadKeyStore(X509CertificateUtilities.STORETYPE_PKCS12, filePath, password);
		} catch (KeyStoreException e) {
			// Could not load keystore as PKCS12; lastly try as JKS
			return loadKeyStore(X509CertificateUtilities.STORETYPE_JKS, filePath, password);
		}
	}

	/**
	 * Loads a KeyStore of a specified key store type located at a key store
	 * file path and protected by a specified password and key store
	 * 
	 * @param keyStoreType
	 *            the specified key store type
	 * @param keyStoreFilePath
	 *            the file path of the keystore
	 * @param password
	 *            the password of the keystore
	 * @return the loaded keystore
	 * @throws KeyStoreException
	 *             if the keystore could not be loaded
	 */
	public KeyStore loadKeyStore(String keyStoreType, String keyStoreFilePath, String password) throws KeyStoreException {
		FileInputStream keystoreFileInputStream = null;
		KeyStore keyStore;

		try {
			// Unsupported types also fail here with KeyStoreException, which is what makes the JKS
			// fallback above work.
			keyStore = KeyStore.getInstance(keyStoreType);
			// With a null path, load() gets a null stream, so the store is not read from any file.
			// The client-authentication path relies on this for store types that are not file
			// based.
			if (keyStoreFilePath != null) {
				File keystoreFile = new File(keyStoreFilePath);
				keystoreFileInputStream = new FileInputStream(keystoreFile);
			}
			// A missing password is passed as null rather than as an empty char array.
			if (password == null) {
				keyStore.load(keystoreFileInputStream, null);
			} else {
				keyStore.load(keystoreFileInputStream, password.toCharArray());
			}
		} catch (NoSuchAlgorithmException | CertificateException | IOException ex) {
			// All loading failures are wrapped as KeyStoreException, so callers only need to catch
			// that one type.
			throw new KeyStoreException(ex);
		} finally {
			// The stream is closed whether loading succeeded or failed.
			closeStream(keystoreFileInputStream);
		}
		return keyStore;
	}

	/**
	 * Closes an input stream
	 * 
	 * @param streamToClose
	 *            the input stream to close
	 */
	private static void closeStream(InputStream streamToClose) {
		if (streamToClose != null) {
			try {
				streamToClose.close();
			} catch (IOException e) {
				LOGGER.error( "Error closing stream to load keystore", e);
			}
		}
	}

	/**
	 * Get a KeyStore containing a client certificate for authentication
	 * 
	 * @param attr
	 *            X509UtilityAttributes for credential verification
	 * @return KeyStore containing a client certificate for authentication
	 */
	public KeyStore getClientAuthenticationKeyStore(X509UtilityAttributes attr) {
		KeyStore clientStore = null;

		try {
			// Null for InputStream
			clientStore = getInstance().loadKeyStore(attr.getKeystoreType(), null, null);
			// Load the smart card only if checking for smart cards is enabled
			if (X509UtilityAttributes.checkForSmartCards()) {
				// The smart card path may swap the store for a reloaded one, or give back null if
				// reloading failed, so this method can return null.
				clientStore = smartCardKeyStore(attr, null, null, clientStore);
			}
		} catch (KeyStoreException e) {
			LOGGER.error(e);
		}

		return clientStore;
	}

	/**
	 * Load smart card certificates into a keystore of the type provided in
	 * the attributes
	 * 
	 * @param attr
	 *            X509Util attributes
	 * @param scKeystorePath
	 *            path of the keystore file, or null for none
	 * @param scKeystorePassword
	 *            smart keystore card password
	 * @param keyStore
	 *            keystore to load smart card into
	 * @return the reloaded keystore, the given keystore if it was not
	 *         reloaded, or null if reloading failed
	 */
	private KeyStore smartCardKeyStore(X509UtilityAttributes attr, String scKeystorePath, String scKeystorePassword,
			KeyStore keyStore) {
		boolean cardsInserted = false;

		if (SmartcardJavax.getInstance().anyCardReadersAttached()) {
			// The reload path is also entered when the store is still empty, even if no card is
			// reported as inserted.
			cardsInserted = SmartcardJavax.getInstance().anyCardsInserted()
			// or the keystore holds no certificates yet
					|| getCertificateCount(keyStore) == 0;
			if (cardsInserted) {
				// The waitForCardInsertion result replaces the earlier check, so only this result
				// decides whether reloading happens.
				cardsInserted = SmartcardJavax.getInstance().waitForCardInsertion();
				if (cardsInserted) {
					int newNumCertsInkeyStore = 0;
					// if cards inserted check for new certificates
					try {
						// Each pass sleeps one second and then reloads, until the reloaded store
						// holds at least one entry. tryCount caps the passes at
						// getCardInsertionWaitTime(), which is never below 10.
						int tryCount = 0;
						while (tryCount < X509UtilityAttributes.getCardInsertionWaitTime()
								&& newNumCertsInkeyStore == 0) {
							waitAllowingInterrupt();
							// reload the keystore, could have new certs
							keyStore = getInstance().loadKeyStore(attr.getKeystoreType(), scKeystorePath,
									scKeystorePassword);

							newNumCertsInkeyStore = getCertificateCount(keyStore);
							tryCount++;
						}
					} catch (Exception e) {
						// Any failure during the waits or reloads drops the store and returns
						// null, not the partly loaded one.
						String[] msgArgs = { e.getLocalizedMessage() };
						String msgText = ElnetecNLS
								.bind(SmartcardMessageConstants.smartcard_credentials_exception, msgArgs);
						LOGGER.error(msgText, e);
						// discard the keystore
						keyStore = null;
					}
				}
			}
		}

		return keyStore;
	}

	/**
	 * Sleeps for one second, ignoring any interruption
	 */
	private void waitAllowingInterrupt() {
		try {
			// Multiplying by 1L widens to long, giving 1000 ms. If the thread is interrupted, the
			// sleep ends early and no exception is thrown to the caller.
			Thread.sleep(KEYSTORE_CERTLOAD_MILLISECOND_SLEEP*1L);
		} catch (Exception e) {
		}
	}

	/**
	 * Get the number of certificates in the given store
	 * 
	 * @param keystore
	 * @return the number of certificates in the given keystore
	 */
	private int getCertificateCount(KeyStore keystore) {
		int certCount = 0;
		if (keystore != null) {
			try {
				// size() counts every entry, not only certificates. A null store, or one that
				// throws, counts as 0.
				certCount = keystore.size();
			} catch (KeyStoreException e) {
			}
		}

		return certCount;
	}

	/**
	 * Gets a list of X509 Certificate's that have a specified OID
	 * 
	 * @param keyStore
	 *            the specified key store
	 * @param requestedOID
	 *            the specified OID
	 * @param retValidCertOnly
	 *            when true only return Certificates that are valid and have the
	 *            requested OID
	 * @return List of ClientCertificates for each certificate that meets the
	 *         valid and oid requirements
	 */
	public List<ClientCertificate> getCertificateWithOID(KeyStore keyStore, String requestedOID,
			boolean retValidCertOnly) {

		// create list to return all X509Certificates in keyStore
		List<ClientCertificate> x509CertificateList = new ArrayList<ClientCertificate>();
		if (keyStore == null) {
			return x509CertificateList;
		}

		// create list to return X509 Certificates in keyStore with OID
		List<ClientCertificate> x509CertificateListWithOID = new ArrayList<ClientCertificate>();

		try {
			// Only key entries are looked at, so trusted-certificate-only entries never appear in
			// either list.
			Enumeration<String> en = keyStore.aliases();
			while (en.hasMoreElements()) {
				String aliasKey = en.nextElement();
				// If key entry
				if (keyStore.isKeyEntry(aliasKey)) {
					// check key content
					checkCertificate(keyStore, requestedOID, retValidCertOnly, x509CertificateListWithOID,
							x509CertificateList, aliasKey);
				}
			}
		} catch (KeyStoreException ex) {
			// If listing aliases fails partway, the lists gathered so far are still returned.
			logKeyStoreTypeWithException("getting alaises", keyStore.getType(), ex);
		}

		// A null or empty OID means no filter: every certificate that passed the validity check is
		// returned.
		if ((requestedOID) == null || (requestedOID.length()) == 0) {
			return x509CertificateList;
		} else {
			return x509CertificateListWithOID;
		}
	}

	/**
	 * confirm if the certificate contains the OID requested and update
	 * appropriate X509 Certificate lists
	 * 
	 * @param keyStore
	 * @param requestedOID
	 * @param retValidCertOnly
	 * @param x509CertificateListWithOID
	 * @param x509CertificateList
	 * @param aliasKey
	 * @throws KeyStoreException
	 */
	private void checkCertificate(KeyStore keyStore, String requestedOID, boolean retValidCertOnly,
			List<ClientCertificate> x509CertificateListWithOID, List<ClientCertificate> x509CertificateList,
			String aliasKey) throws KeyStoreException {
		Certificate curCertificate = keyStore.getCertificate(aliasKey);
		if (curCertificate instanceof X509Certificate) {
			X509Certificate x509cert = (X509Certificate) curCertificate;
			// x509cert valid or retValidCertOnly is false
			boolean x509certValid = true;
			if (retValidCertOnly) {
				x509certValid = isX509CertificateValid(x509cert);
			}
			if (x509certValid) {
				ClientCertificate cert = new ClientCertificate(x509cert, aliasKey);
				// Each certificate is added to the full list before the OID test, so the OID list
				// is always a subset of it.
				x509CertificateList.add(cert);
				// found cert, now check for OID
				if (requestedOID != null) {
					// Only non-critical extensions are searched. A certificate with the OID in a
					// critical extension is not matched.
					Set<String> nonCritSet = x509cert.getNonCriticalExtensionOIDs();
					if (nonCritSet != null && !nonCritSet.isEmpty()) {
						// for each OID in certificate, match with the requested OID
						for (Iterator<String> i = nonCritSet.iterator(); i.hasNext();) {
							String oid = i.next();
							// The OIDs come from a Set, so one certificate is added at most once
							// for a given OID.
							if (requestedOID.equalsIgnoreCase(oid)) {
								LOGGER.debug(
										 "Certificate with alias: " + aliasKey + " contains OID: " +  requestedOID);
								x509CertificateListWithOID.add(cert);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Gets a list of all X509 Certificate's in a keyStore
	 * 
	 * @param keyStore
	 *            the specified key store
	 * @return List of ClientCertificates for each certificate in the keyStore
	 */
	public List<ClientCertificate> getCertificates(KeyStore keyStore) throws KeyStoreException {

		// create list to return all X509Certificates in keyStore
		List<ClientCertificate> x509CertificateList = new ArrayList<ClientCertificate>();
		if (keyStore == null) {
			return x509CertificateList;
		}

		// Unlike getCertificateWithOID, this includes non-key entries, and any KeyStoreException
		// reaches the caller.
		Enumeration<String> en = keyStore.aliases();
		while (en.hasMoreElements()) {
			String aliasKey = en.nextElement();

			Certificate cert = keyStore.getCertificate(aliasKey);
			if (cert instanceof X509Certificate) {
				ClientCertificate x509cert = new ClientCertificate((X509Certificate) cert, aliasKey);
				x509CertificateList.add(x509cert);
			}
		}

		return x509CertificateList;
	}

	/**
	 * Determines if a given X509 certificate is currently valid (i.e. within
	 * not before and not after dates
	 * 
	 * @param x509Certificate
	 *            the specified X509 certificate
	 * @return boolean true if the certificate is currently valid, false if it
	 *         is not currently valid
	 */
	public boolean isX509CertificateValid(X509Certificate x509Certificate) {

		boolean x590certificateValid = false;
		Principal certPrincipal;
		// if no certificate then no certificate - invalid
		if (x509Certificate != null) {
			try {
				// Checks against the current time only. The two catches below cover the two ways
				// checkValidity reports an invalid date range.
				x509Certificate.checkValidity();
				x590certificateValid = true;
				certPrincipal = x509Certificate.getSubjectDN();
				LOGGER.debug( String.format(X509_VALID_CERT_MSG, X509CERTFOR,
						certPrincipal.getName(), "is valid"));
			} catch (CertificateExpiredException e) {
				certPrincipal = x509Certificate.getSubjectDN();
				LOGGER.debug( String.format(X509_VALID_CERT_MSG, X509CERTFOR,
						certPrincipal.getName(), "has expired"));
			} catch (CertificateNotYetValidException e) {
				certPrincipal = x509Certificate.getSubjectDN();
				LOGGER.debug( String.format(X509_VALID_CERT_MSG, X509CERTFOR,
						certPrincipal.getName(), "is not yet valid"));
			}
		}
		return x590certificateValid;
	}

	/**
	 * Deletes the specified X509 certificate from a key store
	 * 
	 * @param keyStore
	 *            the specified key store
	 * @param x509CertToDelete
	 *            the specified X509 certificate
	 */
	public void deleteX509Certificate(KeyStore keyStore, X509Certificate x509CertToDelete) {

		if (keyStore == null || x509CertToDelete == null) {
			return;
		}

		try {
			Enumeration<String> en = Collections.enumeration(Collections.list(keyStore.aliases()));
			while (en.hasMoreElements()) {
				String aliasKey = en.nextElement();

				Certificate cert = keyStore.getCertificate(aliasKey);
				if (cert instanceof X509Certificate) {
					X509Certificate curX509cert = (X509Certificate) cert;
					// X509Certificate.equals compares encoded forms, so every alias holding the
					// same certificate is deleted, not just the first.
					if (curX509cert.equals(x509CertToDelete)) {
						try {
							// If one deletion fails, that alias is skipped and the rest are still
							// checked. Nothing here calls store(), so a file-backed store keeps
							// the entry on disk until the caller saves it.
							keyStore.deleteEntry(aliasKey);
						} catch (Exception e) {
							continue;
						}
					}
				}
			}
		} catch (Exception ex) {
			logKeyStoreTypeWithException("deleting certificate", keyStore.getType(), ex);
		}
	}

	/**
	 * Get the subject DN (distinguished name) from an X509 certificate
	 * 
	 * @param x509Certificate
	 *            the specified X509 certificate
	 * @return the subject DN or null if it is not found
	 */
	public String getSubjectDN(X509Certificate x509Certificate) {
		String subjectName = null;
		if (x509Certificate != null) {
			Principal subjectPrincipal = x509Certificate.getSubjectDN();
			if (subjectPrincipal != null) {
				subjectName = subjectPrincipal.getName();
			}
		}
		return subjectName;
	}

	/**
	 * Get the alias of a certificate
	 * 
	 * @param keyStore
	 *            the specified key store
	 * @param x509Certificate
	 *            the specified X509 certificate
	 * @return the alias of an X509 certificate in a key store
	 */
	public String getAlias(KeyStore keyStore, X509Certificate x509Certificate) {
		String alias = null;
		if (keyStore != null && x509Certificate != null) {
			try {
				// Returns the first alias whose certificate matches, or null if there is none.
				alias = keyStore.getCertificateAlias(x509Certificate);
			} catch (Exception ex) {
				logKeyStoreTypeWithException("getting certificate alias", keyStore.getType(), ex);
			}
		}
		return alias;
	}

	/**
	 * Get a list of the extended key usage values in a certificate
	 * 
	 * @param keyStore
	 *            the specified key store
	 * @param x509Certificate
	 *            the specified X509 certificate
	 * @return the extended key usage values of the X509 certificate
	 */
	public List<String> getExtendedKeyUsage(KeyStore keyStore, X509Certificate x509Certificate) {
		// Never returns null: no extension, or a parse failure, gives an empty list. keyStore is
		// used only to name the store type in the log.
		List<String> usage = new ArrayList<>();
		try {
			List<String> keyUsage = x509Certificate.getExtendedKeyUsage();
			if (keyUsage != null) {
				usage.addAll(keyUsage);
			}
		} catch (CertificateParsingException e) {
			String keyStoreType = "Unknown";
			if (keyStore != null) {
				keyStoreType = keyStore.getType();
			}
			logKeyStoreTypeWithException("getting certificate extended key usage", keyStoreType, e);
		}
		return usage;
	}

	/**
	 * Get the BASE64 encoded of an X509 certificate
	 * 
	 * @param x509Certificate
	 *            the specified X509 certificate
	 * @return the Base 64 version of the X509 certificate
	 * @throws CertificateEncodingException
	 *             if an encoding error occurs
	 */
	public String encodeX509Certificate(X509Certificate x509Certificate) throws CertificateEncodingException {
		if (x509Certificate != null) {
			byte[] encodedCert = x509Certificate.getEncoded();
			return encodeX509Certificate(encodedCert);
		}
		return null;
	}

	/**
	 * Get the BASE64 encoded of an X509 certificate
	 * 
	 * @param byteX509Certificate
	 *            the specified X509 certificate
	 * @return the Base64 version of the X509 certificate
	 */
	public String encodeX509Certificate(byte[] byteX509Certificate) {
		// Output is Base64 on one line with no line breaks; for example, 3 input bytes become 4
		// characters.
		return new String(Base64.encodeBase64(byteX509Certificate));
	}

	/**
	 * Get the X509 certificate from Base 64 encoded X509 certificate
	 * 
	 * @param base64EncodedX509Certificate
	 *            the Base64 encoded X509 certificate
	 * @return X509Certificate the X509 certificate from it Base64 encoded
	 *         format
	 * @throws CertificateException
	 */
	public X509Certificate getX509Certificate(String base64EncodedX509Certificate) throws CertificateException {
		if (base64EncodedX509Certificate != null) {
			// The text is turned into bytes as UTF-8 before decoding. A null argument gives null,
			// not an exception.
			byte[] certData = Base64.decodeBase64(base64EncodedX509Certificate.getBytes(StandardCharsets.UTF_8));
			return getX509Certificate(certData);
		}
		return null;
	}

	/**
	 * Get X509 certificate from byte array
	 * 
	 * @param x509CertificateData
	 *            byte array for certificate
	 * @return certificate created from the given certificate data
	 * @throws CertificateException
	 *             if an error occurs loading the certificate
	 */
	public X509Certificate getX509Certificate(byte[] x509CertificateData) throws CertificateException {
		if (x509CertificateData != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(x509CertificateData);
			// Only the first certificate in the data is read.
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			return (X509Certificate) cf.generateCertificate(bais);
		}
		return null;
	}

	/**
	 * Gets the users user Id from the user mapping OID extension found on an
	 * X509 certificate. A host Id can be supplied and the the first host Id
	 * that matches is chosen to determines which user Id to return. If hostName
	 * is not provided or the hostId is not found - the first host mapping found
	 * in the X509 certificate is used to determine which user Id to return.
	 * 
	 * @param x509Certificate
	 *            the specified X509Certificate
	 * @param scObjectIdentifier
	 *            the OID value of the extension containing the host mappings
	 * @param hostId
	 *            the host Id (Provided only to get host specific ID)
	 * @return the user Id that was found from the extension value
	 */
	public String getUserIdFromOID(ClientCertificate x509Certificate, String scObjectIdentifier, String hostId) {
		// get the userName and hostName from the extension value
		// look for the matching hostName and retrieve the userName
		// if not match on hostName then use first userName found

		String userId = null;
		List<HostIdMapping> hostMappingList = null;

		// nothing to look up without a certificate and an OID
		if ((x509Certificate == null) || (scObjectIdentifier == null) || (scObjectIdentifier.length() == 0)) {
			return userId;
		}

		hostMappingList = X509CertificateUtilities.getInstance().getHostIdMappingsFromOID(x509Certificate,
				scObjectIdentifier);

		HostIdMapping selectedHostMapping = null;

		try {
			// if host name is null then don't look for match
			if (hostId != null) {
				// look for host name match
				for (HostIdMapping curHostMapping : hostMappingList) {
					if (curHostMapping.hostName.equalsIgnoreCase(hostId)) {
						// found match
						selectedHostMapping = curHostMapping;
						break;
					}
				}
			}
			// With no host match, or no hostId, the first mapping is used. An empty list gives a
			// null user id.
			if (selectedHostMapping == null && hostMappingList != null && !hostMappingList.isEmpty()) {
				// no hostName match then take the first one in the list
				selectedHostMapping = hostMappingList.get(0);
			}
		} catch (Exception e) {
			// try to continue
		}
		if (selectedHostMapping != null) {
			userId = selectedHostMapping.userId;
		}

		return userId;
	}

	/**
	 * Get the host mappings from an OID extension in an X509 certificate
	 * 
	 * @param x509Certificate
	 *            the X509 certificate
	 * @param objectIdentifier
	 *            the OID value of the extension
	 * @return List of host information in the extension if it is found
	 */
	private List<HostIdMapping> getHostIdMappingsFromOID(ClientCertificate x509Certificate, String objectIdentifier) {
		if (x509Certificate == null || objectIdentifier == null) {
			return new ArrayList<HostIdMapping>();
		}
		// Only OIDs with a registered parser are read. Any other OID gives an empty list.
		IOIDParser oidParser = oidParsers.get(objectIdentifier);
		if (oidParser != null) {
			// getExtensionValue returns the DER-encoded OCTET STRING, or null if the certificate
			// lacks the extension. The parser receives that value unchanged.
			byte[] extensionValue = x509Certificate.getCertificate().getExtensionValue(objectIdentifier);
			return oidParser.parseOID(objectIdentifier, extensionValue);
		}
		return new ArrayList<HostIdMapping>();
	}

	/**
	 * Registers a OID Parser to use for a specific OID
	 * 
	 * @param objectIdentifier
	 *            the specified OID
	 * @param oidParser
	 *            the OID Parser
	 */
	public void addOIDParser(String objectIdentifier, IOIDParser oidParser) {
		// The first parser registered for an OID wins. The constructor already registers one for
		// the IBM OID, so later registrations for that OID are ignored.
		oidParsers.putIfAbsent(objectIdentifier, oidParser);
	}

	/**
	 * Validates a PIN with a given key store an alias
	 * 
	 * @param keyStore
	 *            the specified key store
	 * @param alias
	 *            the specified alias
	 * @throws UnrecoverableKeyException
	 * @throws InvalidKeyException
	 * @throws KeyStoreException
	 * @throws NoSuchAlgorithmException
	 * @throws SignatureException
	 */
	public boolean validatePin(KeyStore keyStore, String alias) throws UnrecoverableKeyException, InvalidKeyException,
			KeyStoreException, NoSuchAlgorithmException, SignatureException {
		return validatePin(keyStore, alias, true);
	}

	/**
	 * Validates a PIN with a given key store an alias
	 * 
	 * @param keyStore
	 *            the specified key store
	 * @param alias
	 *            the specified alias
	 * @param privateKeyRequired
	 *            private key required
	 * @return boolean true if the pin is valid and false otherwise
	 * @throws KeyStoreException
	 * @throws UnrecoverableKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 */
	public boolean validatePin(KeyStore keyStore, String alias, boolean privateKeyRequired) throws KeyStoreException,
			UnrecoverableKeyException, NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		boolean validPin = false;
		// The key is fetched with no password. If there is no private key, the outcome depends on
		// privateKeyRequired.
		PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
		if (privateKey == null) {
			if (privateKeyRequired) {
				throw new KeyStoreException(SmartcardMessageConstants.smartcard_credentials_no_privatekey);
			} else {
				validPin = true;
			}
		} else {
			Provider provider = keyStore.getProvider();
			// The signature uses the provider that holds the key. SHA1withRSA needs an RSA key, so
			// other key types fail in initSign.
			Signature sig = Signature.getInstance("SHA1withRSA", provider);
			sig.initSign(privateKey);
			byte[] data = "Dummy bytes for signing".getBytes();
			sig.update(data);
			// The signature bytes are discarded: a signature that completes is the proof. Any
			// failure comes out as an exception, so this method never returns false.
			sig.sign();
			validPin = true;
		}

		return validPin;
	}

	/**
	 * Log an error message for a Key store Type and its exception
	 * 
	 * @param message
	 *            the specified message
	 * @param keyStoreType
	 *            the specified Key store Type
	 * @param ex
	 *            the specified exception
	 */
	private void logKeyStoreTypeWithException(String message, String keyStoreType, Exception ex) {
		// Only the exception's toString() is logged, without a stack trace.
		LOGGER.error( String.format(
				"An exception occurred %s from a key store of type %s. Exception: %s", message, keyStoreType, ex));
	}
}
