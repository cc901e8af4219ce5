/*
 * Opens the editor that maps z/OS file extensions in the active page of the window that raised the
 * command; the handler holds no state and always returns null.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/** Opens the Host Explorer - z/OS File Extension Mapping Editor. */
public class OpenZOSFileExtensionMappingEditorHandler extends AbstractHandler
{
   public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.openZOSFileExtensionMappingEditorCommand"; //$NON-NLS-1$

   @Override
   public Object execute(ExecutionEvent event) throws ExecutionException
   {
      // The window comes from the event's context rather than a global lookup, so the editor opens
      // in the window where the command was invoked.
      IWorkbenchWindow activeWindow = HandlerUtil.getActiveWorkbenchWindow(event);
      IWorkbenchPage activePage = activeWindow.getActivePage();
      HostExplorerIDE.openZOSFileExtensionMappingEditor(activePage);
      return null;
   }
}
