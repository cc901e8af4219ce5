/*
 * Implements the ICE block cipher on 8-byte blocks. The static initializer builds four 1024-entry
 * S-boxes once from SMOD and SXOR. set expands a key into one subkey of three 20-bit words per
 * round. encrypt and decrypt run those subkeys forwards or backwards through roundFunction. The
 * schedule from the last set call is kept in the instance, so set must come before any encrypt or
 * decrypt.
 */
package com.elnetec.frameworks.hostservices.crypto.internal;

/**
 * The ICE (Information Concealment Engine) block cipher, written from its
 * public-domain specification: 64-bit blocks, a Feistel network of 16 rounds
 * per level (8 rounds for level 0), a key of 8 bytes per level.
 */
public class IceKey {

	private static final int[][] SMOD = {
		{333, 313, 505, 369},
		{379, 375, 319, 391},
		{361, 445, 451, 397},
		{397, 425, 395, 505}};

	private static final int[][] SXOR = {
		{0x83, 0x85, 0x9b, 0xcd},
		{0xcc, 0xa7, 0xad, 0x41},
		{0x4b, 0x2e, 0xd4, 0x33},
		{0xea, 0xcb, 0x2e, 0x04}};

	private static final int[] PBOX = {
		0x00000001, 0x00000080, 0x00000400, 0x00002000,
		0x00080000, 0x00200000, 0x01000000, 0x40000000,
		0x00000008, 0x00000020, 0x00000100, 0x00004000,
		0x00010000, 0x00800000, 0x04000000, 0x20000000,
		0x00000004, 0x00000010, 0x00000200, 0x00008000,
		0x00020000, 0x00400000, 0x08000000, 0x10000000,
		0x00000002, 0x00000040, 0x00000800, 0x00001000,
		0x00040000, 0x00100000, 0x02000000, 0x80000000};

	private static final int[] KEYROT = {
		0, 1, 2, 3, 2, 1, 3, 0,
		1, 3, 2, 0, 3, 1, 0, 2};

	private static final int[][] SBOX = new int[4][1024];

	static {
		for (int i = 0; i < 1024; i++) {
			int col = (i >>> 1) & 0xff;
			// i is a 10-bit index: bits 1-8 give the column and bits 0 and 9 the row, e.g. i =
			// 0x201 gives col 0 and row 3.
			int row = (i & 0x1) | ((i & 0x200) >>> 8);
			SBOX[0][i] = perm32(gfExp7(col ^ SXOR[0][row], SMOD[0][row]) << 24);
			SBOX[1][i] = perm32(gfExp7(col ^ SXOR[1][row], SMOD[1][row]) << 16);
			SBOX[2][i] = perm32(gfExp7(col ^ SXOR[2][row], SMOD[2][row]) << 8);
			SBOX[3][i] = perm32(gfExp7(col ^ SXOR[3][row], SMOD[3][row]));
		}
	}

	private final int m_Size;
	private final int m_Rounds;
	private final int[][] m_KeySchedule;

	/**
	 * @param level 0 for 8 rounds and an 8-byte key, n for 16n rounds and an 8n-byte key
	 */
	public IceKey(int level) {
		// Any level below 1, negative ones included, gives the 8-round variant with one 8-byte key
		// chunk; level 2 gives 32 rounds and a 16-byte key.
		if (level < 1) {
			m_Size = 1;
			m_Rounds = 8;
		} else {
			m_Size = level;
			m_Rounds = level * 16;
		}
		m_KeySchedule = new int[m_Rounds][3];
	}

	/**
	 * Sets the key: the first 8 bytes per level of the given bytes.
	 */
	public void set(byte[] key) {
		int[] kb = new int[4];
		// The 8-round variant reads only key bytes 0-7 as four big-endian 16-bit words, stored in
		// reverse so kb[3] holds bytes 0 and 1.
		if (m_Rounds == 8) {
			for (int i = 0; i < 4; i++) {
				kb[3 - i] = ((key[i * 2] & 0xff) << 8) | (key[i * 2 + 1] & 0xff);
			}
			buildSchedule(kb, 0, 0);
			return;
		}
		// Chunk i fills schedule entries from i*8 with the first half of KEYROT, and the mirrored
		// entries from the end with the second half; for level 2 (32 rounds), chunk 0 fills 0-7
		// and 24-31, chunk 1 fills 8-15 and 16-23. A key shorter than 8 bytes per level throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < m_Size; i++) {
			for (int j = 0; j < 4; j++) {
				kb[3 - j] = ((key[i * 8 + j * 2] & 0xff) << 8) | (key[i * 8 + j * 2 + 1] & 0xff);
			}
			buildSchedule(kb, i * 8, 0);
			// kb is not reset between the two calls, so this schedule continues from the words as
			// the previous call left them.
			buildSchedule(kb, m_Rounds - 8 - i * 8, 8);
		}
	}

	/**
	 * Encrypts one block of 8 bytes.
	 */
	public void encrypt(byte[] plainText, byte[] cipherText) {
		// All 8 bytes are read before any is written, so the same array may be passed as input and
		// output.
		int l = toInt(plainText, 0);
		int r = toInt(plainText, 4);
		for (int i = 0; i < m_Rounds; i += 2) {
			l ^= roundFunction(r, m_KeySchedule[i]);
			r ^= roundFunction(l, m_KeySchedule[i + 1]);
		}
		fromInt(r, cipherText, 0);
		fromInt(l, cipherText, 4);
	}

	/**
	 * Decrypts one block of 8 bytes.
	 */
	public void decrypt(byte[] cipherText, byte[] plainText) {
		int l = toInt(cipherText, 0);
		int r = toInt(cipherText, 4);
		// Runs the subkeys from last to first; m_Rounds is always even, so the loop ends at i = 1
		// and i - 1 = 0.
		for (int i = m_Rounds - 1; i > 0; i -= 2) {
			l ^= roundFunction(r, m_KeySchedule[i]);
			r ^= roundFunction(l, m_KeySchedule[i - 1]);
		}
		fromInt(r, plainText, 0);
		fromInt(l, plainText, 4);
	}

	private void buildSchedule(int[] kb, int n, int keyRotOffset) {
		for (int i = 0; i < 8; i++) {
			int kr = KEYROT[keyRotOffset + i];
			int[] subKey = m_KeySchedule[n + i];
			subKey[0] = 0;
			subKey[1] = 0;
			subKey[2] = 0;
			// Fifteen steps of four bits give each of the three subkey words 20 bits; each bit
			// taken is rotated back into bit 15 of its word, inverted.
			for (int j = 0; j < 15; j++) {
				for (int k = 0; k < 4; k++) {
					int idx = (kr + k) & 3;
					int bit = kb[idx] & 1;
					subKey[j % 3] = (subKey[j % 3] << 1) | bit;
					kb[idx] = ((kb[idx] >>> 1) | ((bit ^ 1) << 15)) & 0xffff;
				}
			}
		}
	}

	private static int roundFunction(int p, int[] subKey) {
		// expand both 16-bit halves to 20 bits
		int tl = ((p >>> 16) & 0x3ff) | (((p >>> 14) | (p << 18)) & 0xffc00);
		int tr = (p & 0x3ff) | ((p << 2) & 0xffc00);
		// salt permutation
		int al = subKey[2] & (tl ^ tr);
		int ar = al ^ tr;
		al ^= tl;
		al ^= subKey[0];
		ar ^= subKey[1];
		return SBOX[0][al >>> 10] | SBOX[1][al & 0x3ff] | SBOX[2][ar >>> 10] | SBOX[3][ar & 0x3ff];
	}

	private static int gfMult(int a, int b, int m) {
		int res = 0;
		while (b != 0) {
			if ((b & 1) != 0) {
				res ^= a;
			}
			a <<= 1;
			b >>>= 1;
			if (a >= 256) {
				a ^= m;
			}
		}
		return res;
	}

	private static int gfExp7(int b, int m) {
		if (b == 0) {
			return 0;
		}
		// Builds b^7 in the field reduced by m: b*b = b^2, times b = b^3, squared = b^6, times b =
		// b^7.
		int x = gfMult(b, b, m);
		x = gfMult(b, x, m);
		x = gfMult(x, x, m);
		return gfMult(b, x, m);
	}

	private static int perm32(int x) {
		int res = 0;
		int i = 0;
		while (x != 0) {
			if ((x & 1) != 0) {
				res |= PBOX[i];
			}
			i++;
			x >>>= 1;
		}
		return res;
	}

	private static int toInt(byte[] b, int off) {
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	private static void fromInt(int v, byte[] b, int off) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}
}
