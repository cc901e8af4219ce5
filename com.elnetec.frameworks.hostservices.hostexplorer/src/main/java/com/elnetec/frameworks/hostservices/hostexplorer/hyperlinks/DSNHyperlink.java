package com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.ResourceOpenerUtilities;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.text.IRegion;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.texteditor.AbstractTextEditor;

import java.util.Locale;

/**
 * A hyperlink to open a data set. If the hyperlink has not been validated yet,
 * the link is checked against the associated host resource before it is
 * followed. Problems while opening are reported to the user in a message dialog.
 */
public class DSNHyperlink extends AbstractElnetecEditorHyperlink {

	//Boolean flag that keeps track of if this hyperlink has been pre-validated by a client
	private boolean m_validated = true; //Made true, such that if an pre-validation status is not specified, validation should proceed

	/**
	 * Creates a hyperlink that is marked as validated.
	 *
	 * @param region
	 * a hyperlink region represent the text information for this hyperlink
	 * @param text
	 * hyperlink text, this should be the data set name
	 * @param browse
	 * whether to open the hyperlink in edit mode (false) or browse mode (true)
	 */
	public DSNHyperlink(IRegion region, String text, boolean browse) {
		super(region, text, browse);
		m_validated = true;
	}

	/**
	 * This will create a hyperlink that will be marked as validated or not.
	 * 
	 * @param region
	 * a hyperlink region represent the text information for this hyperlink
	 * @param text
	 * hyperlink text that is desired
	 * @param browse
	 * is this a browse operation
	 * @param validated
	 * is this hyperlink already validated 
	 */
	public DSNHyperlink(IRegion region, String text, boolean browse, boolean validated) {
		super(region, text, browse);
		m_validated = validated;
	}

	/**
	 * Creates a hyperlink without a region.
	 *
	 * @param text
	 * hyperlink text, this should be the data set name
	 * @param browse
	 * whether to open the hyperlink in edit mode (false) or browse mode (true)
	 */
	public DSNHyperlink(String text, boolean browse) {
		// This constructor keeps the field default of true, so links built without a region are
		// opened without a host lookup.
		super(text, browse);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.text.hyperlink.AbstractHyperlink#open()
	 */
	@Override
	public void open() {
		String link = getHyperlinkText();
		IWorkbenchWindow window = GuiUtils.getActiveWorkbenchWindow();
		// Without an active window nothing happens, not even validation.
		if (null != window) {
			IEditorPart editorPart = window.getActivePage().getActiveEditor();
			// The link text is selected and revealed only when there is a region and the active
			// editor is a text editor.
			if (null != m_region && editorPart instanceof AbstractTextEditor) {
				((AbstractTextEditor) editorPart).selectAndReveal(m_region.getOffset(), m_region.getLength());
				editorPart.setFocus();
			}
			
			// Upper-casing comes before the lookup and the open, so both use the same name.
			link = link.toUpperCase(Locale.ROOT); // Supports lowercase hyperlinks.

			// Only unvalidated links are checked against the host. A found resource sets the flag,
			// so later opens of this link skip the lookup; a null result or an ExecutionException
			// leaves it false and nothing is opened.
			if (!m_validated) {
				try {
					if (ElnetecHyperlinkUtilities.getAssociatedHostResourceForLink(editorPart, link) != null){
						m_validated = true;
					}
				} catch (ExecutionException e) {
					m_validated = false;
				}
			}
			
			if (m_validated) {
				// Only the listed failure results are reported; any other result shows nothing.
				// Missing authority is an error dialog, the rest are plain messages.
				ResourceOpenerUtilities.OPEN_RESULT result = ResourceOpenerUtilities.open(link, m_browse);
				
				if (result == ResourceOpenerUtilities.OPEN_RESULT.EMPTY_DATASET) {
					String emptyString = ElnetecNLS.bind(HostExplorerMessages.hostservices_hyperlink_empty_dataset,link);
					MessageDialogs.getInstance().showMessage(emptyString, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);  
				} else if (result == ResourceOpenerUtilities.OPEN_RESULT.NO_AUTHORITY) {
					String message = ElnetecNLS.bind(HostExplorerMessages.quickbrowse_no_authority, link);
					MessageDialogs.getInstance().showError(message, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
				} else if (result == ResourceOpenerUtilities.OPEN_RESULT.UNSUPPORTED_DATA_TYPE) {  
					String message = ElnetecNLS.bind(HostExplorerMessages.quickbrowse_unsupported_dataset, link);
					MessageDialogs.getInstance().showMessage(message, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
				} else if (result == ResourceOpenerUtilities.OPEN_RESULT.VSAM_NO_EDITOR_AVAILABLE) {
					MessageDialogs.getInstance().showMessage(HostExplorerMessages.no_editors_available_vsam, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
				}
			}
		}
	}
}
