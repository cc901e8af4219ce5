/*
 * Exercises the two encryptions handed out by CryptoFactory (type 1 AES, type 2 ICE) through their
 * text, byte, stream and key methods. It also checks the ICE block cipher itself against fixed
 * outputs for three key levels, decrypting each block back as well.
 */
package com.elnetec.frameworks.hostservices.crypto;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

import org.junit.jupiter.api.Test;

import com.elnetec.frameworks.hostservices.crypto.internal.IceKey;

class CryptoFactoryTest {

	@Test
	void bothTypesRoundTripAsHexText() throws Exception {
		for (int type : new int[] {1, 2}) {
			ICrypto crypto = CryptoFactory.getInstance(type);
			String cipher = crypto.encrypt("Pa55word");
			assertTrue(cipher.matches("[0-9A-F]+"), cipher);
			assertNotEquals("Pa55word", cipher);
			// A second instance decrypts what the first encrypted, so the test expects the key not
			// to depend on the instance.
			assertEquals("Pa55word", CryptoFactory.getInstance(type).decrypt(cipher));
		}
		// characters of more than one byte, across the 8-byte blocks of ICE
		assertEquals("Gr\u00fc\u00dfe \u20ac", CryptoFactory.getInstance(2).decrypt(CryptoFactory.getInstance(2).encrypt("Gr\u00fc\u00dfe \u20ac")));
		assertTrue(CryptoFactory.getInstance(1) instanceof ICryptoAES);
		// 3 matches no case of the factory's switch.
		assertThrows(IllegalArgumentException.class, () -> CryptoFactory.getInstance(3));
	}

	@Test
	void aesSerializedObjectReadsBackThroughStream() throws Exception {
		ICryptoAES aes = (ICryptoAES) CryptoFactory.getInstance(1);
		java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
		try (java.io.ObjectOutputStream oos = new java.io.ObjectOutputStream(bos)) {
			oos.writeObject("serialized value");
		}
		// The whole array is encrypted at once but read back through a stream, so both paths must
		// agree on key and block layout.
		byte[] cipher = aes.encrypt(bos.toByteArray());
		try (ObjectInputStream in = new ObjectInputStream(aes.createCipherInputStream(new ByteArrayInputStream(cipher)))) {
			assertEquals("serialized value", in.readObject());
		}
	}

	@Test
	void iceDecryptOfBytesWithoutPrefixIsRefused() throws Exception {
		ICryptoICE ice = (ICryptoICE) CryptoFactory.getInstance(2);
		assertEquals("msg", ice.decryptByteToString(ice.encryptStringToByte("msg")));
		HostServicesCryptoException ex = assertThrows(HostServicesCryptoException.class,
				() -> ice.decryptByteToString(new byte[16]));
		assertEquals(40007, ex.getMsgNumber());
		assertThrows(HostServicesCryptoException.class, () -> ice.init("short"));
	}

	@Test
	void iceKnownAnswers() {
		// Expected values are fixed outputs for the plaintext fedcba9876543210; levels 0 and 1
		// take 8-byte keys, level 2 a 16-byte key.
		assertEquals("de240d83a00a9cc0", encrypt(0, "deadbeef01234567"));
		assertEquals("7d6ef1ef30d47a96", encrypt(1, "deadbeef01234567"));
		assertEquals("f94840d86972f21c", encrypt(2, "00112233445566778899aabbccddeeff"));
	}

	private static String encrypt(int level, String key) {
		IceKey ice = new IceKey(level);
		ice.set(hex(key));
		byte[] out = new byte[8];
		ice.encrypt(hex("fedcba9876543210"), out);
		byte[] back = new byte[8];
		ice.decrypt(out, back);
		assertArrayEquals(hex("fedcba9876543210"), back);
		StringBuilder sb = new StringBuilder();
		// Formatter adds 256 to a negative Byte under %x, so each byte prints as exactly two
		// lowercase digits.
		for (byte b : out) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static byte[] hex(String s) {
		// Two characters per byte; a trailing odd character is ignored.
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
