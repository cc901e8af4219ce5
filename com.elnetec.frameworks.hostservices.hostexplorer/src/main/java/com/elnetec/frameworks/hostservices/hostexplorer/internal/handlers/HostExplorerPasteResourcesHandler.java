/*
 * Pastes into the current selection by handing it to a new PasteAction and running that action.
 * Any exception raised while pasting is logged and swallowed, so the command never reports failure
 * to its caller and always returns null.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.PasteAction;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handles the "Paste dataset resources" command
 *
 */
@SuppressWarnings("restriction")
public class HostExplorerPasteResourcesHandler extends AbstractHandler
{
	public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.pasteResourceCommand"; //$NON-NLS-1$

	/** Logger instance */
	private static HostServicesLogger logger = new HostServicesLogger(HostExplorerPasteResourcesHandler.class);

    /**
     * The constructor.
     */
    public HostExplorerPasteResourcesHandler()
    {
    }

    /**
     * Executes the command
     * @param event the event
     * @return always returns null
     * @throws ExecutionException 
     */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		logger.debug("HostExplorerPasteResourceHandler execute"); //$NON-NLS-1$ 
        try
        {
			// The selection is passed on as it is, even when null, so PasteAction decides what to
			// do with an empty or missing selection.
			IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
			// A new action is built on every run, so no paste state carries over between commands.
			PasteAction pasteAction = new PasteAction();
			pasteAction.setSelection(selection);
			pasteAction.run();
       }
       catch( Exception ex )
       {
    	   // Because this catches Exception, the declared ExecutionException never actually leaves
    	   // this method.
    	   logger.error("An exception occurred pasting resource. ", ex); //$NON-NLS-1$
       }
        return null;
	}
}
