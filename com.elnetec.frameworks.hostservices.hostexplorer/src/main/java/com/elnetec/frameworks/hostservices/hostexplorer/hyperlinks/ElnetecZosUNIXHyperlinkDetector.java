/*
 * Builds UNIX file hyperlinks: the pattern finder picks out a path region from a symbol, and the
 * link opens in browse mode when the default data set open action is "Browse", otherwise in edit
 * mode.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks;

import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Symbol;

import org.eclipse.jface.text.hyperlink.IHyperlink;

/**
 * Elnetec UNIX hyperlink detector that displays ZOSUNIX file name hyperlinks.
 * This class adds the functionality to show hyperlinks generically.
 */
public class ElnetecZosUNIXHyperlinkDetector extends AbstractElnetecHyperlinkDetector {
	public static final String ID = "topaz.editors.hyperlinks.zfshyperlinkdetector"; //$NON-NLS-1$
	private final ZosUNIXHyperlinkPatternFinder m_patternFinder;
	
	public ElnetecZosUNIXHyperlinkDetector() {
		m_patternFinder = new ZosUNIXHyperlinkPatternFinder();
	}

	@Override
	protected IHyperlink createHyperlink(Symbol symbol) {
		// Stays null when the symbol is null or holds no matching path.
		IHyperlink hyperlink = null;
		if (symbol != null) {	
			HyperlinkRegion region = m_patternFinder.getHyperlinkRegion(symbol);
			if (region != null) {
				// The case-insensitive match treats "browse" as browse mode too; a null action
				// means edit mode.
				boolean readOnly = "Browse".equalsIgnoreCase(HostExplorer.getDefaultDatasetOpenAction()); //$NON-NLS-1$
				hyperlink = new UNIXHyperlink(region, region.getText(), readOnly);
			}
		}
		return hyperlink;
	}
}
