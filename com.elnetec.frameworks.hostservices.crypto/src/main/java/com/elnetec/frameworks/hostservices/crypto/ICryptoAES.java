/*
 * Extends the text interface with byte-array encryption and cipher stream wrappers, so binary data
 * such as serialized objects can be encrypted without going through hex text.
 */
package com.elnetec.frameworks.hostservices.crypto;

import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

/**
 * AES encryption of text, bytes and streams.
 */
public interface ICryptoAES extends ICrypto {

	public byte[] encrypt(byte[] clearArray);

	public byte[] decrypt(byte[] cipherArray);

	public CipherInputStream createCipherInputStream(InputStream in);

	public CipherOutputStream createCipherOutputStream(OutputStream out);
}
