/*
 * Opens the workbench's standard property sheet view in the active page when the properties
 * command runs; if no page is active nothing is shown, and execute returns null in every path.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

/**
 * Class for displaying the properties view
 */
public class HostExplorerShowPropertiesHandler extends AbstractHandler
{
   public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.propertiesCommand";

   @Override
   public Object execute(ExecutionEvent event) throws ExecutionException
   {
      try
      {
         final IWorkbenchPage activePage = GuiUtils.getActivePage();
         // showView raises the property sheet if it is already open, so repeated commands do not
         // create extra views.
         if (activePage != null)
            activePage.showView("org.eclipse.ui.views.PropertySheet"); //$NON-NLS-1$
      }
      catch (PartInitException e)
      {
      }
      return null;
   }
}
