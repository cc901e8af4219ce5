/*
 * Opens a hyperlink from the active editor, letting the id of the command that fired choose how it
 * is opened. When no editor is active the handler does nothing, and it always returns null.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks.ElnetecHyperlinkUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Part of the ContextMenuHyperlinkMenuItem
 * Calls the appropriate open hyperlink method if we have a hyperlink to use
 */
public class AddHyperlinkMenuHandler extends AbstractHandler
{
    /* (non-Javadoc)
     * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        IEditorPart editorPart = HandlerUtil.getActiveEditor(event);
        if (editorPart != null)
        {
            Command command = event.getCommand();
            String commandId = command.getId();
            // The command id is the only input besides the editor that tells one open action from
            // another, so commands sharing this handler must keep distinct ids.
            ElnetecHyperlinkUtilities.openHyperlink(editorPart, commandId);
        }
        return null;
    }

}
