/*
 * Extends the validation results dialog with one clickable link placed after the inherited table,
 * recall button and separator; the caller's selection listener decides what a click does.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

/**
 * 
 * Subclass of ValidationResultsDialog which displays a link.
 *
 */
public class ValidationResultsWithLinkDialog extends ValidationResultsDialog
{
	/**
	 * SWT Link renders only text inside anchor tags as clickable, so the whole label becomes the
	 * link.
	 */
	public static final String M_LINK_TEXT_FORMAT = "<a>%s</a>"; //$NON-NLS-1$
	
	private String m_linkText;
	private SelectionListener  m_linkSelectionListener;

	public ValidationResultsWithLinkDialog(String shellTitle, String title, String msg,
										   Map<String, String> inputMap, String linkText,
										   SelectionListener  linkSelectionListener)
	{
		// The four-argument parent constructor leaves the recall host unset, so the Recall All
		// button stays disabled.
		super (inputMap, shellTitle, title, msg);
		
		m_linkSelectionListener = linkSelectionListener;
		m_linkText = linkText;
	}
	
	public ValidationResultsWithLinkDialog(String shellTitle, String title, String msg,
			   Map<String, String> inputMap, String linkText,
			   SelectionListener  linkSelectionListener, IHostURI hostURI)
	{
		// Passing the host lets the recall button enable when a row shows the migrated status.
		super (inputMap, shellTitle, title, msg, hostURI);
		
		m_linkSelectionListener = linkSelectionListener;
		m_linkText = linkText;
	}

	@Override
	protected Composite createDialogControls(Composite parent)
	{
		// The returned composite uses a one-column grid, so the link lands on its own row at the
		// bottom.
		Composite mainComp = super.createDialogControls(parent);

		Link link = new Link(mainComp, SWT.NONE);
		link.setText(String.format(M_LINK_TEXT_FORMAT, m_linkText));
		link.addSelectionListener(m_linkSelectionListener);
        
		return mainComp;
	}
}
