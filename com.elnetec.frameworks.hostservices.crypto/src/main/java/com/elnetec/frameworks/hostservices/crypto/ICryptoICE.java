package com.elnetec.frameworks.hostservices.crypto;

import java.math.BigInteger;

/**
 * ICE encryption, keyed from a table of prime numbers or by a key exchange with a peer.
 */
public interface ICryptoICE extends ICrypto {

	public void init(int encryptionIndex) throws HostServicesCryptoException;

	public void init(String key) throws HostServicesCryptoException;

	public byte[] encryptStringToByte(String plainText) throws HostServicesCryptoException;

	public String decryptByteToString(byte[] cypherText) throws HostServicesCryptoException;

	public String generateInitKey(BigInteger randomNumber) throws HostServicesCryptoException;

	public String generateInitKey(int primeIndex, BigInteger randomNumber) throws HostServicesCryptoException;

	public String getEncryptionKey(String externalInitKey, int encryptionIndex, BigInteger randomNumber) throws HostServicesCryptoException;
}
