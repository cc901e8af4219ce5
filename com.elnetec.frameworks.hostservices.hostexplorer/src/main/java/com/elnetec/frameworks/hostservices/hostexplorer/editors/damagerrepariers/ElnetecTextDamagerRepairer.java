package com.elnetec.frameworks.hostservices.hostexplorer.editors.damagerrepariers;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.ITokenScanner;

/**
 * Limits styling work on very long lines by adding at most one range per stretch of more than 4000
 * offsets.
 */
public class ElnetecTextDamagerRepairer extends DefaultDamagerRepairer {

	private int m_lastOffsetUsed = 0;
	private static final int MAX_OFFSET_WE_CAN_SKIP = 4000;

	public ElnetecTextDamagerRepairer(ITokenScanner scanner) {
		super(scanner);
	}

	/**
	 * Add a presentation range using font in case of a styled presentation.
	 * 
	 * @param presentation
	 *            the text presentation
	 * @param offset
	 *            the range offset
	 * @param length
	 *            the range length
	 * @param attr
	 *            the text attribute
	 */
	@Override
	protected void addRange(TextPresentation presentation, int offset, int length, TextAttribute attr) {
		// -1 marks an unknown line length. It never passes the short-line test, so only the
		// skip-distance rule can add the range.
		int lineLength = -1;
		try {
			lineLength = fDocument.getLineLength(fDocument.getLineOfOffset(offset));
		} catch (BadLocationException e) {

		}
		// If they scrolled back up, we have to loop back through because our last offset used may be out of the document now
		if (offset < m_lastOffsetUsed) {
			m_lastOffsetUsed = 0;
		}
		// Only add the range if the line is at most 4000 characters or if we have skipped more than 4000 offsets
		if ((lineLength != -1 && lineLength <= MAX_OFFSET_WE_CAN_SKIP) || (offset + length) - m_lastOffsetUsed > MAX_OFFSET_WE_CAN_SKIP) {
			m_lastOffsetUsed = offset + length;
			super.addRange(presentation, offset, length, attr);
		}
	}
}
