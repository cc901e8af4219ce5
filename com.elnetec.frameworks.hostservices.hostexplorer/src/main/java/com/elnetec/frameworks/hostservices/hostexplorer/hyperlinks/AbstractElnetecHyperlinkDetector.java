/*
 * Turns the text position under the pointer into at most one hyperlink. The viewer's document and
 * the region's start offset go to SymbolLocatorUtil, and the symbol it locates is handed to the
 * subclass's createHyperlink. When no symbol is found, or the subclass returns null, the result is
 * null rather than an empty array.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks;

import com.elnetec.frameworks.hostservices.hostexplorer.utils.Symbol;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SymbolLocatorUtil;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.hyperlink.AbstractHyperlinkDetector;
import org.eclipse.jface.text.hyperlink.IHyperlink;

/**
 * Abstract base hyperlink detector.
 */
public abstract class AbstractElnetecHyperlinkDetector
	extends AbstractHyperlinkDetector
{
	/* (non-Javadoc)
	 * @see org.eclipse.jface.text.hyperlink.AbstractHyperlinkDetector#detectHyperlinks(org.eclipse.jface.text.ITextViewer, org.eclipse.jface.text.IRegion, boolean)
	 */
	public IHyperlink[] detectHyperlinks(ITextViewer textViewer, IRegion region, boolean canShowMultipleHyperlinks)
	{
		IHyperlink[] hyperlinks = null;
		IDocument document = textViewer.getDocument();

		// Only the region's offset is used; its length plays no part in locating the symbol.
		int offset = region.getOffset();

		Symbol symbol = SymbolLocatorUtil.locateSymbol(document, offset);

		if (symbol != null)
		{
			IHyperlink hyperlink = createHyperlink(symbol);

			if (hyperlink != null)
			{
				hyperlinks = new IHyperlink[] {hyperlink};
			}
		}

		return hyperlinks;
	}

	/**
	 * Creates an <code>IHyperlink</code> instance from a {@link Symbol} instance.
	 *
	 * @param	symbol		the symbol.
	 *
	 * @return	the hyperlink.
	 */
	protected abstract IHyperlink createHyperlink(Symbol symbol);
}
