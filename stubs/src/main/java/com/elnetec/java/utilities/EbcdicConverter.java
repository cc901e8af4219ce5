/*
 * Stand-in for the maker's Java utilities' EbcdicConverter: text to EBCDIC on ICU4J's charsets, with
 * the shift-out/shift-in placeholders of double-byte code pages.
 */
package com.elnetec.java.utilities;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.UnmappableCharacterException;

import com.elnetec.java.utilities.exceptions.InvalidShiftPlaceholderException;
import com.elnetec.java.utilities.exceptions.UnsupportedCharsetException;

/**
 * Converts text to EBCDIC. In a double-byte code page the editor shows the shift-out byte (0x0E) as
 * &raquo; and the shift-in byte (0x0F) as &laquo;; these placeholders become those bytes again.
 */
public final class EbcdicConverter {

	public static final char SHIFT_OUT_PLACEHOLDER = '\u00bb';
	public static final char SHIFT_IN_PLACEHOLDER = '\u00ab';
	public static final byte SHIFT_OUT = 0x0E;
	public static final byte SHIFT_IN = 0x0F;

	private EbcdicConverter() {
	}

	/**
	 * @return the text in the code page
	 * @throws UnmappableCharacterException
	 *             when a character has no byte in the code page
	 */
	public static byte[] utfToEbcdic(String text, String codePage)
			throws UnsupportedCharsetException, InvalidShiftPlaceholderException, UnmappableCharacterException {
		CharsetEncoder encoder = ICUCommonUtils.getIbmCharset(codePage).newEncoder()
				.onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
		boolean dbcs = ICUCommonUtils.isDoubleByteCodePage(codePage);
		SafeCharBuffer in = SafeCharBuffer.wrap(text);
		SafeByteBuffer out = SafeByteBuffer.allocate(text.length() * ICUCommonUtils.getMaxBytesPerChar(encoder, true) + 2);
		CharBuffer chars = in.getCharBuffer();
		ByteBuffer bytes = out.getByteBuffer();
		while (true) {
			CoderResult result = encoder.encode(chars, bytes, true);
			if (result.isUnderflow()) {
				break;
			}
			// ICU's encoders report an unmappable character after consuming it; the length they give
			// with it is not always its own, so the character is the one before the position.
			int position = chars.position() - 1;
			char c = chars.get(position);
			if (dbcs && (c == SHIFT_OUT_PLACEHOLDER || c == SHIFT_IN_PLACEHOLDER)) {
				encoder.flush(bytes);
				if (c == SHIFT_OUT_PLACEHOLDER) {
					handleUnmappableShiftOutPlaceholder(in, position, out, codePage);
				} else {
					handleUnmappableShiftInPlaceholder(in, position, out, codePage, true);
				}
				encoder.reset();
				chars.position(position + 1);
			} else {
				throw new UnmappableCharacterException(Math.max(1, result.length()));
			}
		}
		encoder.flush(bytes);
		byte[] result = new byte[bytes.position()];
		bytes.flip();
		bytes.get(result);
		return result;
	}

	/**
	 * Writes the shift-out byte for the placeholder at the position.
	 *
	 * @throws InvalidShiftPlaceholderException
	 *             when the character there is no shift-out placeholder
	 */
	public static void handleUnmappableShiftOutPlaceholder(SafeCharBuffer text, int position, SafeByteBuffer out, String codePage)
			throws InvalidShiftPlaceholderException {
		if (text.get(position) != SHIFT_OUT_PLACEHOLDER) {
			throw new InvalidShiftPlaceholderException("No shift-out placeholder at " + position, position); //$NON-NLS-1$
		}
		out.put(SHIFT_OUT);
	}

	/**
	 * Writes the shift-in byte for the placeholder at the position.
	 *
	 * @param checkOpen
	 *            whether a shift-out placeholder must come before it on the line
	 * @throws InvalidShiftPlaceholderException
	 *             when the character there is no shift-in placeholder, or (checkOpen) no shift-out
	 *             is open
	 */
	public static void handleUnmappableShiftInPlaceholder(SafeCharBuffer text, int position, SafeByteBuffer out, String codePage,
			boolean checkOpen) throws InvalidShiftPlaceholderException {
		if (text.get(position) != SHIFT_IN_PLACEHOLDER) {
			throw new InvalidShiftPlaceholderException("No shift-in placeholder at " + position, position); //$NON-NLS-1$
		}
		if (checkOpen) {
			boolean open = false;
			for (int i = 0; i < position; i++) {
				char c = text.get(i);
				if (c == SHIFT_OUT_PLACEHOLDER) {
					open = true;
				} else if (c == SHIFT_IN_PLACEHOLDER) {
					open = false;
				}
			}
			if (!open) {
				throw new InvalidShiftPlaceholderException("Shift-in placeholder without shift-out at " + position, position); //$NON-NLS-1$
			}
		}
		out.put(SHIFT_IN);
	}

	/**
	 * @return whether a binary transfer can carry the character although the code page has no byte for
	 *         it: the control characters, which stand for the host's control bytes
	 */
	public static boolean utfValueCanBeUnmapped(char c) {
		return Character.isISOControl(c);
	}
}
