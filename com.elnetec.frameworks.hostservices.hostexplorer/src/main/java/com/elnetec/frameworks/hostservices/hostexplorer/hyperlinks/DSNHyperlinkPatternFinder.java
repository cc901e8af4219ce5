package com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks;

import com.elnetec.java.utilities.ICUCommonUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Dsn Hyperlink detector.  This class does not do any hsub, hlq or dataset name 
 * translation/resolution.  It just accepts any dataset name (may or may not work).
 */
public class DSNHyperlinkPatternFinder extends AbstractHyperlinkPatternFinder {
	/**
	 * Code page in which SPECIAL_CHARS are written; patterns for other code pages get them
	 * converted from this one.
	 */
	private static final String DEFAULT_CODEPAGE = "1047";// IBM-1047 //$NON-NLS-1$

	/**
	 * getRegularExpressionToUse swaps this exact text for its code-page form, so it must appear
	 * verbatim wherever conversion is wanted.
	 */
	private static final String SPECIAL_CHARS = "@#$"; //$NON-NLS-1$

	// *******************************
	// Actual Shapes that constitute valid Dataset
	// Members
	// *******************************

	// HLQ or QUAL or PDS or Seq DSN Name
	// HLQ = 8Ch
	// QUAL = 8Ch
	// MEMBER = 8Ch
	// TOTAL = 44CH

	// CHAR = A-Z and @ and # and $
	private static final String SEGMENT = "(" + // Start of Group 1 //$NON-NLS-1$
	"(" + // Start of Group 2 //$NON-NLS-1$
	"[" + SPECIAL_CHARS + "A-Z]" + // Only Capital Chars can start a HLQ or
									// QUAL //$NON-NLS-1$
	// Or a Member Name. The second char can
	// have
	"[A-Z\\-0-9" + SPECIAL_CHARS + "]{0,7}?" + // 0 to 7 characters
												// which could be
												// CHAR or
												// NUM
	// (not greedy)
	")" + // End of Group 2 //$NON-NLS-1$
	// DOT SEPARATORS APPEAR IN BETWEEN
	// SEGMENTS
	"(\\.[" + SPECIAL_CHARS + "A-Z]" + // Dot followed by first char
										// as above.Can "never" start
										// with a Num
	"[A-Z\\-0-9" + SPECIAL_CHARS //$NON-NLS-1$
	+ "]{0,7})"; // upto 7 characters ...

	/**
	 * Optional parenthesised member of 1 to 8 characters that starts with a letter or special
	 * character, as in "A.B(MEM1)".
	 */
	private static final String MEMBER = "(" + //$NON-NLS-1$
	"\\(" + //$NON-NLS-1$
	// First char has to be a CHAR
	// Rest of the chars can be a CHAR or NUM
	"[" + SPECIAL_CHARS + "A-Z]" + //$NON-NLS-1$
	"[A-Z0-9" + SPECIAL_CHARS + "]{0,7}" + //$NON-NLS-1$
	"\\)" + //$NON-NLS-1$
	")?" + //$NON-NLS-1$
	// This last question mark makes the Member Name
	// portion optional...
	")"; //$NON-NLS-1$

	/**
	 * A qualifier or DSN name must start at the beginning of a line or follow
	 * one of the listed delimiter characters or whitespace.
	 */
	private static final String FRONT_DELIM = "(?<=(^|\\/|\\^|\\$|\\[|&|\\*|#|%|!|@|\\{|\\(|\\s))"; //$NON-NLS-1$

	/**
	 * Lookahead only: the name must be followed by one of these characters, whitespace or end of
	 * input, which are not part of the match.
	 */
	private static final String BACK_DELIM = "(?=(\\(|\\)|\\}|!|&|#|\\$|%|&|\\]|\\^|\\*|$|@|\\s))"; //$NON-NLS-1$

	private static final String OPEN_PAREN = "("; //$NON-NLS-1$

	private static final String CLOSE_PAREN = ")"; //$NON-NLS-1$

	/** @see AbstractHyperlinkPatternFinder#checkForSpecialSyntax(String) */
	protected boolean checkForSpecialSyntax(String expression) {

		boolean isOk = true;

		// Dataset cannot start with a '/' ...
		if (expression.startsWith("/")) { //$NON-NLS-1$
			isOk = false;
		}

		// 54 is a 44-character name plus "(" + 8-character member + ")". With both parentheses
		// only the text before "(" is held to 44; otherwise the whole expression is.
		if (expression.length() > 54) {
			// Too Long as this definitely cannot be a qualifier or a dataset
			// name ....
			isOk = false;
		} else if (expression.contains(OPEN_PAREN) && expression.contains(CLOSE_PAREN)) {
			// Has a Pair of Parentheses ... but is it correctly placed...
			int posn = expression.indexOf(OPEN_PAREN);

			if (posn != -1) {

				String dsn = expression.substring(0, posn);

				if (dsn.length() > 44) {
					isOk = false;
				}
			}
		} else if (expression.length() > 44) {
			isOk = false;
		}

		return isOk;
	}

	/**
	 * @see AbstractHyperlinkPatternFinder#getRegularExpressionToUse(String)
	 */
	protected String getRegularExpressionToUse(String codePage) {

		String encodedSpecialChars = SPECIAL_CHARS;
		// A blank code page or 1047 uses the characters as written.
		if (StringUtils.isNotBlank(codePage)
				&& !StringUtils.equals(codePage, DEFAULT_CODEPAGE)) {
			encodedSpecialChars = ICUCommonUtils.convertStringToCodePageString(SPECIAL_CHARS, DEFAULT_CODEPAGE, codePage);
		}

		// The segment group is repeated one or more times between the front and back delimiters.
		String segment = SEGMENT.replace(SPECIAL_CHARS, encodedSpecialChars);

		String member = MEMBER.replace(SPECIAL_CHARS, encodedSpecialChars);

		// Order of the front and back delimiters is irrelevant as long as
		// it has a Grouping building block to apply DELIMITERS around it

		return FRONT_DELIM + segment + "+" + member + BACK_DELIM; //$NON-NLS-1$
	}

	/** @see AbstractHyperlinkPatternFinder#getRegexPatternFlagsToUse() */
	@Override
	protected int getRegexPatternFlagsToUse() {
		// No flags, so matching is case-sensitive and only uppercase letters satisfy the A-Z
		// classes.
		return 0;
	}

	@Override
	public boolean isHyperlinkStart(char c) {
		// Accepts any alphabetic character, in either case, plus @, $ and #; the regular
		// expression decides what really matches.
		if (!Character.isAlphabetic(c) && c != '@' && c != '$' && c != '#') {
			return false;
		}
		return true;
	}
}
