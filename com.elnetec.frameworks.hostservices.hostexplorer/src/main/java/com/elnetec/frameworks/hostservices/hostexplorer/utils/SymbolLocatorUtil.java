package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks.DSNHyperlinkPatternFinder;
import com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks.HyperlinkRegion;
import com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks.ZosUNIXHyperlinkPatternFinder;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

/**
 * Symbol locator utility that is used to recognize the symbol (word) under the caret. A symbol is bounded by
 * whitespace or one of the {@link #SYMBOL_DELIMITERS} characters. The located symbol can be resolved to
 * z/OS UNIX or z/OS dataset hyperlink text through the shared pattern finders.
 */
public class SymbolLocatorUtil {
	/**
	 * Private logger used by this class
	 */
	private static final HostServicesLogger logger = new HostServicesLogger(SymbolLocatorUtil.class);
		
	/**
	 * These characters indicate delimiters between symbols.
	 */
	public final static String SYMBOL_DELIMITERS = "^~;,=:|'\""; //$NON-NLS-1$
	
	/**
	 * Single instance of this class - Singleton Pattern
	 */
	private static SymbolLocatorUtil instance=null;
	
	/**
	 * Shared instance of DSNHyperlinkPatternFinder class
	 */
	private static DSNHyperlinkPatternFinder m_dsnPatternFinderInstance = null;

	/**
	 * Shared instance of ZosUNIXHyperlinkPatternFinder class
	 */
	private static ZosUNIXHyperlinkPatternFinder m_zosUNIXPatternFinderInstance = null;

	/****************************************************************************************************************************************************************************/
	/**
	 * Private default constructor. Creates the shared pattern finder instances.
	 */
	private SymbolLocatorUtil() {
		// These static fields are filled only by this constructor. The getters return them once
		// getInstance has run at least once.
		m_dsnPatternFinderInstance = new DSNHyperlinkPatternFinder();		
		m_zosUNIXPatternFinderInstance = new ZosUNIXHyperlinkPatternFinder();		
	}
	
	/****************************************************************************************************************************************************************************/
	/**
	 * getDSNHyperlinkPatternFinderInstance returns the shared DSNHyperlinkPatternFinder class instance
	 * @return DSNHyperLinkPatternFinder instance
	 */
	public DSNHyperlinkPatternFinder getDSNHyperlinkPatternFinderInstance() {
		return m_dsnPatternFinderInstance;
	}

	/****************************************************************************************************************************************************************************/
	/**
	 * getZosUNIXHyperlinkPatternFinderInstance returns the shared ZosUNIXHyperlinkPatternFinder class instance
	 * @return ZosUNIXHyperlinkPatternFinder instance
	 */
	public ZosUNIXHyperlinkPatternFinder getZosUNIXHyperlinkPatternFinderInstance() {
		return m_zosUNIXPatternFinderInstance;
	}

	/****************************************************************************************************************************************************************************/
	/**
	 * Return single instance of the symbol locator utility.
	 * @return instance of itself
	 */
	public static SymbolLocatorUtil getInstance() {
		// Created on the first call. Every later call returns the same object.
		if (instance == null) {
			instance = new SymbolLocatorUtil();
		}
		return instance;
	}

	/**************************************************************************************************************************************************************************/
	/**
	 * Calculate the start of the delimited word from the specified offset.
	 * 
	 * @param doc - document object
	 * @param offset - the current offset
	 * @return the start offset for the character range
	 */
	private static int getBeginOffset(IDocument doc, int offset) {
		// Walks left until the character before startOffset is a delimiter or the document start
		// is reached. In "DSN=MY.LIB(X) " with offset 6, the begin offset is 4, the end offset is
		// 13, and the symbol is "MY.LIB(X)" with length 9.
		int startOffset = offset;
		try {
			while (startOffset > 0
					&& (!isDelimiter(doc.getChar(startOffset - 1)))) {
				startOffset--;
			}
		} catch (BadLocationException e) {
		}
		// If getChar throws, the offset reached so far is returned unchanged.
		return startOffset;
	}

	/**************************************************************************************************************************************************************************/
	/**
	 * Calculate the end of the delimited word from the specified offset.
	 * 
	 * @param doc - document object
	 * @param offset - the current offset
	 * @return the end offset for the character range
	 */
	private static int getEndOffset(IDocument doc, int offset) {
		int endOffset = offset;
		try {
			// The loop has no end-of-document check. It stops when getChar throws
			// BadLocationException past the last character, so a symbol running to the end of the
			// document gets endOffset equal to the document length.
			while (!isDelimiter(doc.getChar(endOffset))) {
				endOffset++;
			}
		} catch (BadLocationException e) {
		}
		return endOffset;
	}

	/**************************************************************************************************************************************************************************/
	/**
	 * Return the symbol under the specified offset.
	 * 
	 * @param doc - document object
	 * @param offset - the current offset
	 * @return the String denoting the symbol if found or empty String otherwise
	 */
	public static String getHyperlinkText(IDocument doc, int offset) {
		String hyperlinkText = ""; //$NON-NLS-1$
		Symbol symbol = null;
		HyperlinkRegion region = null;
		symbol = locateSymbol(doc, offset);
		if (symbol!=null) {
			// The z/OS UNIX finder is tried first. A symbol that both finders accept therefore
			// resolves to the UNIX text.
			region = SymbolLocatorUtil.getInstance().getZosUNIXHyperlinkPatternFinderInstance().getHyperlinkRegion(symbol);
			if (region!=null) {
				hyperlinkText = region.getText();
			}
			// The DSN finder is also consulted when the UNIX region exists but its text is empty.
			if (hyperlinkText.isEmpty()) {
				region = SymbolLocatorUtil.getInstance().getDSNHyperlinkPatternFinderInstance().getHyperlinkRegion(symbol);
				if (region!=null) {
					hyperlinkText = region.getText();
				}
			}
		}
		return hyperlinkText;
	}
	
	/**************************************************************************************************************************************************************************/
	/**
	 * Return the zos dataset name under the specified offset.
	 * 
	 * @param doc - document object
	 * @param offset - the current offset
	 * @return the String denoting the symbol if found or empty String otherwise
	 */
	public static String getZOSDatasetHyperlinkText(IDocument doc, int offset) {
		String hyperlinkText = ""; //$NON-NLS-1$
		Symbol symbol = null;
		HyperlinkRegion region = null;
		symbol = locateSymbol(doc, offset);
		if (symbol!=null) {
			region = SymbolLocatorUtil.getInstance().getDSNHyperlinkPatternFinderInstance().getHyperlinkRegion(symbol);
			if (region!=null) {
				hyperlinkText = region.getText();
			}
		}
		return hyperlinkText;
	}

	/**************************************************************************************************************************************************************************/
	/**
	 * getZOSUnixHyperlinkText
	 * 
	 * Return the zos unix name under the specified offset.
	 * 
	 * @param doc - document object
	 * @param offset - the current offset
	 * @return the String denoting the symbol if found or empty String otherwise
	 */
	public static String getZOSUnixHyperlinkText(IDocument doc, int offset) {
		String hyperlinkText = ""; //$NON-NLS-1$
		Symbol symbol = null;
		HyperlinkRegion region = null;
		symbol = locateSymbol(doc, offset);
		if (symbol!=null) {
			region = SymbolLocatorUtil.getInstance().getZosUNIXHyperlinkPatternFinderInstance().getHyperlinkRegion(symbol);
			if (region!=null) {
				hyperlinkText = region.getText();
			}
		}
		return hyperlinkText;
	}

	/**************************************************************************************************************************************************************************/
	/**
	 * Return the symbol under the specified offset.
	 * 
	 * @param doc - document object
	 * @param offset - offset of the character of any 'delimiters' token/symbol
	 * @return the returned symbol contains symbol name, starting offset and length 
	 */
	public static Symbol locateSymbol(IDocument doc, int offset) {
		Symbol symbol = null;
		try {
			// An offset that sits on a delimiter, or lies outside the document, yields null.
			// Callers then return "".
			if (!isDelimiter(doc.getChar(offset))) {
				int startOffset = getBeginOffset(doc, offset);
				int endOffset = getEndOffset(doc, offset);
				// endOffset is exclusive, so the difference is the symbol length.
				String data = doc.get(startOffset, endOffset - startOffset);
								
				symbol = new Symbol(startOffset, endOffset-startOffset, data);
				
				if (symbol!=null && logger.isDebugEnabled()) {
					logger.debug("Recognized symbol: '" + data + "'"); //$NON-NLS-1$ //$NON-NLS-2$
				}				
			}
		} catch (BadLocationException e) {
		}
		
		return symbol;
	}
		
	/**************************************************************************************************************************************************************************/
	/**
	 * The characters just identified below are NOT part of the file name - only these characters
	 * are considered delimiters
	 * 
	 * @param ch - character whether it is delimiter or not
	 * @return <code>true</code> if the specified character is a delimiter, <code>false</code> otherwise
	 * @throws BadLocationException
	 */
	protected static boolean isDelimiter(char ch) throws BadLocationException {
		boolean delimiter = false;
		String buffer = Character.toString(ch);
		// Only whitespace and the SYMBOL_DELIMITERS characters end a symbol. '.', '/', '(' and ')'
		// are not delimiters, so dataset names with members and UNIX paths stay whole.
		if (Character.isWhitespace(ch) || SYMBOL_DELIMITERS.contains(buffer)) {
			delimiter = true;
		}
		return delimiter;
	}
}
