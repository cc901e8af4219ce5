package com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks;

/**
 * z/OS UNIX file hyperlink pattern finder.  It accepts any absolute path made
 * of word characters, dashes and periods (may or may not work).
 */
public class ZosUNIXHyperlinkPatternFinder extends AbstractHyperlinkPatternFinder {
	/**
	 * "/u/a/b.txt" matches as three "/segment" groups; every slash needs at least one following
	 * character, and only a slash can begin a match.
	 */
	private static final String ZOSUNIX_HYPERLINK_EXPRESSION =
		"(^|(?<=\\s))" +		//Start of a line, or after whitespace; each segment has to start with a '/'
		"(/{1}" +
		"[-\\w\\.]+" +
		")+";

	/** @see AbstractHyperlinkPatternFinder#checkForSpecialSyntax(String) */
	protected boolean checkForSpecialSyntax(String expression) {
		//No special syntax to satisfy just pattern matching
		return true;
	}

	/**
	 * @see AbstractHyperlinkPatternFinder#getRegularExpressionToUse(String)
	 */
	protected String getRegularExpressionToUse(String codePage) {
		
		
		return ZOSUNIX_HYPERLINK_EXPRESSION;
	}

	/** @see AbstractHyperlinkPatternFinder#getRegexPatternFlagsToUse() */
	@Override
	protected int getRegexPatternFlagsToUse() {
		return 0;
	}

	@Override
	public boolean isHyperlinkStart(char c) {
		if (c == '/') {
			return true;
		}
		
		return false;
	}
}
