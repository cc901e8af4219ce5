/*
 * Stand-in for the maker's Java utilities' BidirectionalTextTranslatorBase: the settings of
 * bidirectional (Hebrew, Arabic) text handling.
 */
package com.elnetec.java.utilities;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings of bidirectional text handling: whether text of Hebrew and Arabic code pages is
 * translated, and whether left-to-right marks are inserted.
 */
public class BidirectionalTextTranslatorBase {

	public static final char LEFT_TO_RIGHT_MARK = '\u200E';
	public static final String LEFT_TO_RIGHT_MARK_STR = String.valueOf(LEFT_TO_RIGHT_MARK);

	/** EBCDIC Hebrew and Arabic code pages. */
	private static final Set<String> BIDI_CODE_PAGES = new HashSet<String>(Arrays.asList("420", "424", "803", "8616", "12712", "16804")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	private static volatile boolean s_translationEnabled;
	private static volatile boolean s_insertLeftToRightMarks;

	public static void setTranslationEnabled(boolean enabled) {
		s_translationEnabled = enabled;
	}

	public static boolean isTranslationEnabled() {
		return s_translationEnabled;
	}

	public static void setInsertLeftToRightMarks(boolean insert) {
		s_insertLeftToRightMarks = insert;
	}

	public static boolean isInsertLeftToRightMarks() {
		return s_insertLeftToRightMarks;
	}

	public static boolean isBidiCodePage(String codePage) {
		return codePage != null && BIDI_CODE_PAGES.contains(ICUCommonUtils.codePageNumber(codePage));
	}

	/**
	 * @return whether text of the code page is translated
	 */
	public static boolean shouldTranslate(String codePage) {
		return s_translationEnabled && isBidiCodePage(codePage);
	}
}
