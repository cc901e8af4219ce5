/*
 * Submits the text of the active editor as JCL. execute adapts the active editor to a text editor
 * and takes the document that the editor's provider holds for the current input. It then passes
 * that document to the shared JCL submission utility.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.compile.internal.handlers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.texteditor.AbstractTextEditor;

public class SubmitCompileJCLHandler 
	extends AbstractHandler
{
	public final static String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.submitCompileJCL";
	private static final HostServicesLogger logger = new HostServicesLogger(SubmitCompileJCLHandler.class);
	
	////////////////////////////////////////////////////////////
	// Methods
	////////////////////////////////////////////////////////////

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
		try
		{
			IEditorPart editorPart = HandlerUtil.getActiveEditor(event);
		    // Editors that cannot adapt to a text editor are ignored without any message.
		    AbstractTextEditor part = editorPart.getAdapter(AbstractTextEditor.class);
		    if (part != null)
		    {
		    	IDocument document = part.getDocumentProvider().getDocument(part.getEditorInput());
				HostExplorerUtilities.submitEditorJCL(editorPart, document, true);
		    }
		}
		catch(Exception ex)
		{
			// Any failure is only logged, by its toString text and without a stack trace; the user
			// sees no dialog.
			logger.error("An exception occurred submitting compile JCL.  Exception: " + ex.toString());
		}
  	
    	return null;
    }
}
