package com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks;

import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.ResourceOpenerUtilities;

import org.eclipse.jface.text.IRegion;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * A UNIX file hyperlink to allow users to directly open a UNIX file from an
 * Editor.
 *
 */
public class UNIXHyperlink extends AbstractElnetecEditorHyperlink {

	/**
	 * Creates a hyperlink for the given region.
	 * 
	 * @param region
	 * a hyperlink region represent the text information for this
	 * hyperlink
	 * @param text
	 * hyperlink text, this should be the name of the UNIX file
	 * @param browse
	 * whether to open the hyperlink in edit mode (false) or browse
	 * mode (true)
	 */
	public UNIXHyperlink(IRegion region, String text, boolean browse) {
		super(region, text, browse);
	}

	/**
	 * Creates a hyperlink without a region.
	 * 
	 * @param text
	 * hyperlink text, this should be the name of the UNIX file
	 * @param browse
	 * whether to open the hyperlink in edit mode (false) or browse
	 * mode (true)
	 */
	public UNIXHyperlink(String text, boolean browse) {
		super(text, browse);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.text.hyperlink.AbstractHyperlink#open()
	 */
	@Override
	public void open() {
		String link = getHyperlinkText();
		IWorkbenchWindow window = GuiUtils.getActiveWorkbenchWindow();
		if (null != window) {
			IEditorPart editorPart = window.getActivePage().getActiveEditor();
			// The link text is selected and revealed only when there is a region and the active
			// editor is a text editor.
			if (null != m_region && editorPart instanceof AbstractTextEditor) {
				((AbstractTextEditor) editorPart).selectAndReveal(m_region
						.getOffset(), m_region.getLength());
				editorPart.setFocus();
			}
			// Unlike a data set link, the path is neither validated nor upper-cased, and the open
			// result is ignored, so failures show no dialog.
			ResourceOpenerUtilities.open(link, m_browse);
		}
	}
}
