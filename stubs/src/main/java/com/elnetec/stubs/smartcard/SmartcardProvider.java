/*
 * Stand-in for a smart card in its reader, as the operating system shows it to Java: the JDK's
 * SunMSCAPI provider and its "Windows-MY" key store, where a card's certificates appear. The card is
 * a PKCS12 file that a setting names; its PIN is the file's password.
 */
package com.elnetec.stubs.smartcard;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

/**
 * The security provider <code>SunMSCAPI</code> with the key store type <code>Windows-MY</code> (the
 * provider and key store type of the Smartcard preference page, and the CLI's
 * <code>-keystore Windows-MY</code>) and the signature <code>SHA1withRSA</code> of the PIN check.
 * <p>
 * The system property <code>hostservices.stub.smartcard</code> (or the environment variable
 * <code>HOSTSERVICES_STUB_SMARTCARD</code>) names the PKCS12 file that stands for the card in the
 * reader, <code>hostservices.stub.smartcard.pin</code> (<code>HOSTSERVICES_STUB_SMARTCARD_PIN</code>)
 * the PIN typed in: the file's password. With no file named no card is in, and the key store is
 * empty; a wrong PIN fails the load. Each load reads the card again. As a card's store does once its
 * PIN is in, the key store hands out a private key with any password or none. The stubs bundle adds
 * the provider after the JDK's, so a system that has the real SunMSCAPI keeps it.
 */
public final class SmartcardProvider extends Provider {

	private static final long serialVersionUID = 1L;

	public static final String NAME = "SunMSCAPI"; //$NON-NLS-1$
	public static final String KEYSTORE_TYPE = "Windows-MY"; //$NON-NLS-1$
	private static final String SIGNATURE = "SHA1withRSA"; //$NON-NLS-1$

	public SmartcardProvider() {
		super(NAME, "1.0", "Smart card stand-in: a PKCS12 file"); //$NON-NLS-1$ //$NON-NLS-2$
		put("KeyStore." + KEYSTORE_TYPE, CardKeyStore.class.getName()); //$NON-NLS-1$
		put("Signature." + SIGNATURE, CardSignature.class.getName()); //$NON-NLS-1$
	}

	private static String setting(String property, String env) {
		String value = System.getProperty(property);
		return value == null || value.isEmpty() ? System.getenv(env) : value;
	}

	/**
	 * The card's key store.
	 */
	public static final class CardKeyStore extends KeyStoreSpi {

		private KeyStore m_card;
		private char[] m_pin;

		private interface Read<T> {
			T read() throws KeyStoreException;
		}

		private static <T> T read(Read<T> read) {
			try {
				return read.read();
			} catch (KeyStoreException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void engineLoad(InputStream stream, char[] password)
				throws IOException, NoSuchAlgorithmException, CertificateException {
			String file = setting("hostservices.stub.smartcard", "HOSTSERVICES_STUB_SMARTCARD"); //$NON-NLS-1$ //$NON-NLS-2$
			String pin = setting("hostservices.stub.smartcard.pin", "HOSTSERVICES_STUB_SMARTCARD_PIN"); //$NON-NLS-1$ //$NON-NLS-2$
			m_pin = pin == null ? new char[0] : pin.toCharArray();
			try {
				m_card = KeyStore.getInstance("PKCS12"); //$NON-NLS-1$
			} catch (KeyStoreException e) {
				throw new NoSuchAlgorithmException(e);
			}
			if (file == null || file.isEmpty()) {
				m_card.load(null, null);
				return;
			}
			try (InputStream in = new FileInputStream(file)) {
				m_card.load(in, m_pin);
			}
		}

		@Override
		public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException {
			try {
				return m_card.getKey(alias, m_pin);
			} catch (KeyStoreException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public Certificate[] engineGetCertificateChain(String alias) {
			return read(() -> m_card.getCertificateChain(alias));
		}

		@Override
		public Certificate engineGetCertificate(String alias) {
			return read(() -> m_card.getCertificate(alias));
		}

		@Override
		public Date engineGetCreationDate(String alias) {
			return read(() -> m_card.getCreationDate(alias));
		}

		@Override
		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
			m_card.setKeyEntry(alias, key, m_pin, chain);
		}

		@Override
		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
			m_card.setKeyEntry(alias, key, chain);
		}

		@Override
		public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
			m_card.setCertificateEntry(alias, cert);
		}

		@Override
		public void engineDeleteEntry(String alias) throws KeyStoreException {
			m_card.deleteEntry(alias);
		}

		@Override
		public Enumeration<String> engineAliases() {
			return read(() -> m_card.aliases());
		}

		@Override
		public boolean engineContainsAlias(String alias) {
			return read(() -> m_card.containsAlias(alias));
		}

		@Override
		public int engineSize() {
			return read(() -> m_card.size());
		}

		@Override
		public boolean engineIsKeyEntry(String alias) {
			return read(() -> m_card.isKeyEntry(alias));
		}

		@Override
		public boolean engineIsCertificateEntry(String alias) {
			return read(() -> m_card.isCertificateEntry(alias));
		}

		@Override
		public String engineGetCertificateAlias(Certificate cert) {
			return read(() -> m_card.getCertificateAlias(cert));
		}

		@Override
		public void engineStore(OutputStream stream, char[] password)
				throws IOException, NoSuchAlgorithmException, CertificateException {
			try {
				m_card.store(stream, m_pin);
			} catch (KeyStoreException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * The card's signature, made with the JDK's.
	 */
	public static final class CardSignature extends SignatureSpi {

		private final Signature m_signature;

		public CardSignature() throws NoSuchAlgorithmException {
			m_signature = Signature.getInstance(SIGNATURE);
		}

		@Override
		protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
			m_signature.initVerify(publicKey);
		}

		@Override
		protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
			m_signature.initSign(privateKey);
		}

		@Override
		protected void engineUpdate(byte b) throws SignatureException {
			m_signature.update(b);
		}

		@Override
		protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
			m_signature.update(b, off, len);
		}

		@Override
		protected byte[] engineSign() throws SignatureException {
			return m_signature.sign();
		}

		@Override
		protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
			return m_signature.verify(sigBytes);
		}

		@Override
		@Deprecated
		protected void engineSetParameter(String param, Object value) {
			throw new InvalidParameterException(param);
		}

		@Override
		@Deprecated
		protected Object engineGetParameter(String param) {
			throw new InvalidParameterException(param);
		}
	}
}
