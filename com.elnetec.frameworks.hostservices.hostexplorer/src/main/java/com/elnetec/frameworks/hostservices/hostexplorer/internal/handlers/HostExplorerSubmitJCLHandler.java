/*
 * Submits the JCL text of the active editor. The editor is adapted to a text editor, its document
 * is fetched through that editor's document provider, and the document is passed with the editor
 * to the shared submit routine.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.eclipse.ui.texteditor.IDocumentProvider;

/**
 * Handler for processing a Submit Command with a text editor containing JCL.
 */
public class HostExplorerSubmitJCLHandler extends AbstractHandler
{
	public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.submitJCL"; //$NON-NLS-1$
	private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerSubmitJCLHandler.class);

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		try
		{
			/* extract the JCL document from the active editor */
			IEditorPart editorPart;
			editorPart = HandlerUtil.getActiveEditor(event);
			// Editors that cannot adapt to a text editor are skipped, so the command does nothing
			// for them.
			AbstractTextEditor part = editorPart.getAdapter(AbstractTextEditor.class);
			if (part != null)
			{
				IDocumentProvider provider = part.getDocumentProvider();
				IDocument document = provider.getDocument(part.getEditorInput());

				HostExplorerUtilities.submitEditorJCL(editorPart, document, false);
			}
		}
		catch (Exception ex)
		{
			// Every exception from these steps is logged rather than propagated, so execute always
			// returns null.
			logger.error("An exception occurred submitting JCL.  Exception: " + ex.toString()); //$NON-NLS-1$
		}

		return null;
	}

}
