/*
 * Detects dataset names only in editors that ElnetecHyperlinkUtilities allows, and then defers to
 * the base detector. The base detector calls back into createHyperlink, which narrows the located
 * symbol to the part a DSNHyperlinkPatternFinder matches and wraps it in a DSNHyperlink. Whether
 * that link opens read-only follows the host explorer's default dataset open action.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks;

import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Symbol;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.ui.IEditorPart;

/**
 * An hyperlink detector that finds hosts dataset.member names in an editors text region.
 */
public class ElnetecDSNHyperlinkDetector
	extends AbstractElnetecHyperlinkDetector
{
	/** Hyperlink detector ID */
	public static final String ID = "topaz.editors.hyperlinks.datasethyperlinkdetector";

	private final DSNHyperlinkPatternFinder m_patternFinder = new DSNHyperlinkPatternFinder();

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks.AbstractElnetecHyperlinkDetector#detectHyperlinks(org.eclipse.jface.text.ITextViewer, org.eclipse.jface.text.IRegion, boolean)
	 */
	@Override
	public IHyperlink[] detectHyperlinks(ITextViewer textViewer, IRegion region, boolean canShowMultipleHyperlinks)
	{
		IHyperlink[] hyperlinks = null;
		// The editor comes from the detector's adapter. When the editor check fails, null is
		// returned without locating any symbol.
		IEditorPart editorPart = getAdapter(IEditorPart.class);

		if (ElnetecHyperlinkUtilities.shouldDetectHyperlinks(editorPart))
		{
			hyperlinks = super.detectHyperlinks(textViewer, region, canShowMultipleHyperlinks);
		}

		return hyperlinks;
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks.AbstractElnetecHyperlinkDetector#createHyperlink(com.elnetec.frameworks.hostservices.hostexplorer.utils.Symbol)
	 */
	@Override
	protected IHyperlink createHyperlink(Symbol symbol)
	{
		IHyperlink hyperlink = null;

		if (symbol != null)
		{
			HyperlinkRegion region = m_patternFinder.getHyperlinkRegion(symbol);

			if (region != null)
			{
				// should we open in browse?
				boolean readOnly = "Browse".equalsIgnoreCase(HostExplorer.getDefaultDatasetOpenAction());

				hyperlink = new DSNHyperlink(region, region.getText(), readOnly, false);
			}
		}

		return hyperlink;
	}
}
