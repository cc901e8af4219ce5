package com.elnetec.frameworks.hostservices.crypto;

/**
 * Encrypts and decrypts text. The cipher text is plain ASCII (hex), so that it
 * can be kept in XML and properties files.
 */
public interface ICrypto {

	/**
	 * @param plainText the text to encrypt
	 * @return the encrypted text
	 */
	public String encrypt(String plainText) throws Exception;

	/**
	 * @param cipherText a text returned by {@link #encrypt(String)}
	 * @return the plain text
	 */
	public String decrypt(String cipherText) throws Exception;
}
