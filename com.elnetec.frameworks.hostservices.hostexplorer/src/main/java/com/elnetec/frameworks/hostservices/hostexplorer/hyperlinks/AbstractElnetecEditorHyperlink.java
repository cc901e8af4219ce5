package com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.hyperlink.IHyperlink;

/**
 * Abstract base editor hyperlink class.
 */
public abstract class AbstractElnetecEditorHyperlink
	implements IHyperlink
{
	protected String m_text;
	/**
	 * This is null when the text-only constructor is used, and getHyperlinkRegion then returns
	 * null.
	 */
	protected IRegion m_region = null;
	protected boolean m_browse;

	/**
	 * Constructor.
	 *
	 * @param	region	the region to place the hyperlink
	 * @param	text	the hyperlink text
	 * @param	browse	<code>true</code> open in read only (browse) mode; <code>false</code> otherwise
	 */
	public AbstractElnetecEditorHyperlink(IRegion region, String text, boolean browse)
	{
		m_text = text;
		m_region = region;
		m_browse = browse;
	}

	/**
	 * Constructor.
	 *
	 * @param	text	the hyperlink text
	 * @param	browse	<code>true</code> open in read only (browse) mode; <code>false</code> otherwise
	 */
	public AbstractElnetecEditorHyperlink(String text, boolean browse)
	{
		// Delegates with a null region.
		this(null, text, browse);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.text.hyperlink.IHyperlink#getHyperlinkRegion()
	 */
	@Override
	public IRegion getHyperlinkRegion()
	{
		return m_region;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.text.hyperlink.IHyperlink#getTypeLabel()
	 */
	@Override
	public String getTypeLabel()
	{
		// Subclasses show an empty type label unless they override this.
		return "";
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.text.hyperlink.IHyperlink#getHyperlinkText()
	 */
	@Override
	public String getHyperlinkText()
	{
		return m_text;
	}
}
