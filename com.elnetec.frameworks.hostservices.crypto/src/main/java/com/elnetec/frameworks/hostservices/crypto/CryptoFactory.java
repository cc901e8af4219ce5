package com.elnetec.frameworks.hostservices.crypto;

import com.elnetec.frameworks.hostservices.crypto.internal.CryptoICE;
import com.elnetec.frameworks.hostservices.crypto.internal.CryptoNPAES;

/**
 * Hands out the encryption implementations by type.
 */
public class CryptoFactory {

	/** AES: host and database passwords, serialized objects. */
	public static final int CRYPTO_AES = 1;

	/** ICE: customer and licence data. */
	public static final int CRYPTO_ICE = 2;

	// no level asked for: the newest key level
	private static final String KEY_LEVEL_NEWEST = ""; //$NON-NLS-1$

	private CryptoFactory() {
	}

	/**
	 * @param type {@link #CRYPTO_AES} or {@link #CRYPTO_ICE}
	 * @return the implementation of that type
	 * @throws Exception when the type is unknown or the implementation can't be set up
	 */
	public static ICrypto getInstance(int type) throws Exception {
		switch (type) {
		case CRYPTO_AES:
			return CryptoNPAES.getInstance(KEY_LEVEL_NEWEST);
		case CRYPTO_ICE:
			return CryptoICE.getInstance();
		default:
			throw new IllegalArgumentException("Unknown encryption type " + type); //$NON-NLS-1$
		}
	}
}
