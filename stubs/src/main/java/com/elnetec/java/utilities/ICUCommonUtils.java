/*
 * Stand-in for the maker's Java utilities' ICUCommonUtils: code-page conversions on the JDK's and
 * ICU4J's charsets.
 */
package com.elnetec.java.utilities;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import com.elnetec.java.utilities.exceptions.UnsupportedCharsetException;
import com.ibm.icu.charset.CharsetICU;

/**
 * Code-page conversions. A code page is an IBM code page number ("1047", "IBM-037", "cp500"),
 * found as ICU4J's <code>ibm-N</code> charset; other names ("UTF-8") are charset names.
 */
public final class ICUCommonUtils {

	private ICUCommonUtils() {
	}

	/**
	 * @return the number of an IBM code page name ("IBM-037" gives "37"), or the name trimmed when it
	 *         is no such name
	 */
	public static String codePageNumber(String codePage) {
		String cp = codePage.trim();
		String lower = cp.toLowerCase();
		for (String prefix : new String[] { "ibm-", "ibm", "cp" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (lower.startsWith(prefix) && lower.length() > prefix.length()
					&& lower.substring(prefix.length()).chars().allMatch(Character::isDigit)) {
				cp = cp.substring(prefix.length());
				break;
			}
		}
		if (!cp.isEmpty() && cp.chars().allMatch(Character::isDigit)) {
			return Integer.toString(Integer.parseInt(cp));
		}
		return cp;
	}

	/**
	 * @return the ICU4J charset of the IBM code page
	 * @throws UnsupportedCharsetException
	 *             when there is none
	 */
	public static Charset getIbmCharset(String codePage) throws UnsupportedCharsetException {
		if (codePage == null || codePage.trim().isEmpty()) {
			throw new UnsupportedCharsetException(String.valueOf(codePage));
		}
		String number = codePageNumber(codePage);
		try {
			if (number.chars().allMatch(Character::isDigit)) {
				return CharsetICU.forNameICU("ibm-" + number); //$NON-NLS-1$
			}
			return CharsetICU.forNameICU(number);
		} catch (RuntimeException e) {
			throw new UnsupportedCharsetException(codePage, e);
		}
	}

	/**
	 * As {@link #getIbmCharset(String)}, failing with java.nio's unchecked
	 * UnsupportedCharsetException.
	 */
	public static Charset getIbmCharsetUnchecked(String codePage) {
		try {
			return getIbmCharset(codePage);
		} catch (UnsupportedCharsetException e) {
			throw new java.nio.charset.UnsupportedCharsetException(String.valueOf(codePage));
		}
	}

	/**
	 * @return the charset of a name: an IBM code page or a charset name (JDK first, then ICU4J)
	 * @throws java.nio.charset.UnsupportedCharsetException
	 *             when there is none
	 */
	public static Charset getCharsetUnchecked(String name) {
		if (name == null || name.trim().isEmpty()) {
			throw new java.nio.charset.UnsupportedCharsetException(String.valueOf(name));
		}
		String number = codePageNumber(name);
		if (number.chars().allMatch(Character::isDigit)) {
			return getIbmCharsetUnchecked(number);
		}
		try {
			return Charset.forName(name.trim());
		} catch (RuntimeException e) {
			try {
				return CharsetICU.forNameICU(name.trim());
			} catch (RuntimeException e2) {
				throw new java.nio.charset.UnsupportedCharsetException(name);
			}
		}
	}

	private static Charset charsetOrNull(String codePage) {
		try {
			return getCharsetUnchecked(codePage);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * @return the text in the code page (unmappable characters replaced), or null when the code page
	 *         is unknown
	 */
	public static byte[] convertStringToCodePageByteArray(String text, String codePage) {
		Charset charset = charsetOrNull(codePage);
		if (charset == null || text == null) {
			return null;
		}
		try {
			CharsetEncoder encoder = charset.newEncoder().onMalformedInput(CodingErrorAction.REPLACE)
					.onUnmappableCharacter(CodingErrorAction.REPLACE);
			ByteBuffer bytes = encoder.encode(CharBuffer.wrap(text));
			byte[] out = new byte[bytes.remaining()];
			bytes.get(out);
			return out;
		} catch (CharacterCodingException e) {
			return null;
		}
	}

	/**
	 * @return the bytes of the code page as text, or null when the code page is unknown
	 */
	public static String convertByteArrayToCodePageString(byte[] bytes, String codePage) {
		Charset charset = charsetOrNull(codePage);
		if (charset == null || bytes == null) {
			return null;
		}
		return new String(bytes, charset);
	}

	/**
	 * @return the characters that the bytes of the text in the first code page stand for in the
	 *         second (the text itself when either code page is unknown)
	 */
	public static String convertStringToCodePageString(String text, String fromCodePage, String toCodePage) {
		byte[] bytes = convertStringToCodePageByteArray(text, fromCodePage);
		String converted = bytes == null ? null : convertByteArrayToCodePageString(bytes, toCodePage);
		return converted == null ? text : converted;
	}

	/**
	 * @return whether the code page has double-byte characters
	 */
	public static boolean isDoubleByteCodePage(String codePage) {
		Charset charset = codePage == null ? null : charsetOrNull(codePage);
		return charset != null && charset.canEncode() && charset.newEncoder().maxBytesPerChar() > 1.0f;
	}

	/**
	 * @param withShifts
	 *            whether to count the shift-out and shift-in bytes that may surround a character
	 * @return the most bytes the encoder writes for one character
	 */
	public static int getMaxBytesPerChar(CharsetEncoder encoder, boolean withShifts) {
		int max = (int) Math.ceil(encoder.maxBytesPerChar());
		return withShifts && max > 1 ? max + 2 : max;
	}
}
