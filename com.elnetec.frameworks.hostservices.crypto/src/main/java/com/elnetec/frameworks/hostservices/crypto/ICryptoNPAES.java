package com.elnetec.frameworks.hostservices.crypto;

/**
 * AES without padding by the cipher (the text is padded with zero bytes to the block size).
 */
public interface ICryptoNPAES extends ICryptoAES {

	/**
	 * @return the level of the key in use
	 */
	public String getKLevel();
}
