package com.elnetec.frameworks.hostservices.hostexplorer.internal.listeners;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.EditorUtilities;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Watches a non-Elnetec text editor on a host resource. On the first change to its content it
 * stops listening, closes the editor and opens the resource again with the same editor, restoring
 * the caret.
 */
public class TextChangeWarningListener implements ITextListener
{
	private static final HostServicesLogger m_logger = new HostServicesLogger(TextChangeWarningListener.class);

	protected IEditorPart m_editorPart;
	protected FileEditorInput m_editorInput;
	protected String m_content;
	protected boolean m_shown = false;
	protected IHostResourceEx m_hostResource = null;

	/**
	 * Initialize the TextChangeWarningListener. Takes the editor part and
	 * grabs the initial document text to compare changes against.
	 * @param editorPart the part of the editor to watch
	 */
	public TextChangeWarningListener(IEditorPart editorPart, FileEditorInput editorInput, IHostResourceEx hostResource)
	{
		m_content = null;

		m_editorPart = editorPart;
		m_editorInput = editorInput;
		m_hostResource = hostResource;
		IDocument doc = null;

		// Get the initial content
		if (m_editorPart instanceof ITextEditor)
		{
			ITextEditor textEditor = (ITextEditor)m_editorPart;

			doc = textEditor.getDocumentProvider().getDocument(
				textEditor.getEditorInput());
		}
		else
		{
			// If possible use the document adapter as a fallback
			doc = m_editorPart.getAdapter(IDocument.class);
		}

		if (doc != null)
		{
			m_content = doc.get();
		}
		else
		{
			m_logger.error("Unable to obtain the current editor's content while reopening non-elnetec editor in 'Edit' mode.");
			// Callers get an exception rather than a listener with no baseline text to compare
			// against.
			throw new IllegalArgumentException("Unable to get document from editor part");
		}
	}

	/**
	 * Called as text has been changed in an editor. After the first real
	 * change in a non-elnetec text editor, the editor is reopened in edit mode.
	 * @see org.eclipse.jface.text.ITextListener#textChanged(org.eclipse.jface.text.TextEvent)
	 */
	@Override
	public void textChanged(TextEvent event)
	{
		// No sense in doing this multiple times per session
		if (m_shown == false)
		{
			boolean isElnetecEditor = EditorUtilities.isEditorAElnetecSuppliedEditor(m_editorPart);
			
			// Elnetec and non-text editors are ignored, but the listener stays attached and
			// checks again on every change.
			if (m_editorPart instanceof ITextEditor && isElnetecEditor == false)
			{
				ITextEditor textEditor = (ITextEditor)m_editorPart;
				IDocument doc = textEditor.getDocumentProvider().getDocument(textEditor.getEditorInput());

				if (doc != null)
				{
					String content = doc.get();
					if(content != null)
					{
						// Do nothing until the document actually differs
						// from the original contents
						if(content.equals(m_content) == false)
						{
							m_content = content;
							// Set before the deferred reopen so events arriving in the meantime do
							// nothing.
							m_shown = true;
							// Update the caret position so we can set it later on
	
							int offset = event.getOffset();
	
							String replacementText = event.getReplacedText();
	
							if(replacementText != null)
							{
								// The caret goes after the replaced span, e.g. offset 10 with
								// replaced text "abc" gives 13.
								offset += replacementText.length();
							}
							final int caretPosition = offset;
	
							// Stop listening to further text changes
							ITextOperationTarget target = m_editorPart.getAdapter(ITextOperationTarget.class);
	
							// If the target is not a text viewer the listener stays registered;
							// m_shown still blocks further work.
							if(target instanceof ITextViewer)
							{
								ITextViewer textViewer = (ITextViewer)target;
								textViewer.removeTextListener(this);
							}
	
							/**
							 * The approach to reopening the editor is
							 * not optimal. However, this does not lose the file
							 * name information which is critical to the
							 * elnetec editor.
							 */
	
							PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
							{
								@Override
								public void run() {
									if (m_editorPart instanceof ITextEditor) {
	
										ITextEditor textEditor = (ITextEditor)m_editorPart;
										IEditorSite editorSite = textEditor.getEditorSite();
	
										// Close the editor without saving it
										editorSite.getPage().closeEditor(textEditor, false);
	
										// The id comes from the closed editor's site, so the same
										// editor type is reopened.
										String editorId = editorSite.getId();
										IEditorDescriptor desc =    PlatformUI.getWorkbench().
																	getEditorRegistry().
																	findEditor(editorId);
	
										if(desc != null)
										{
											IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
											HostServiceHostResourceNode hostResourceNode = HostExplorerManager.getManager().getHostResourceNode(m_hostResource);
	
											// m_editorPart now refers to the reopened editor; the
											// cast below assumes it is an ITextEditor.
											m_editorPart = HostExplorerIDE.openHostResource(m_hostResource, false, activePage, hostResourceNode, desc);
	
											// Set the caret's location
											textEditor = (ITextEditor)m_editorPart;
	
											// A zero-length selection only places the caret.
											textEditor.selectAndReveal(caretPosition, 0);
										}
										else 
										{
											m_logger.error("Unable to obtain a descriptor while reopening non-elnetec editor in 'Edit' mode.");											
										}									
									}
								}
	
							});
						}
					}
				}
			}
		}
	}
}
