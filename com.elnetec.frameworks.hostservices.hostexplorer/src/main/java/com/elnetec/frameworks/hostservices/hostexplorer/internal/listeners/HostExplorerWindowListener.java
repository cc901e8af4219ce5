package com.elnetec.frameworks.hostservices.hostexplorer.internal.listeners;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * The {@link IWindowListener} listener that is registered when the
 * HostExplorer plugin starts. The {@link #windowOpened} method registers
 * the {@link HostExplorerPartListener} that listens for editor open
 * and close events that apply to host resources.
 */
public class HostExplorerWindowListener implements IWindowListener
{
	/**
	 * @see org.eclipse.ui.IWindowListener#windowActivated(org.eclipse.ui.IWorkbenchWindow)
	 */
	public void windowActivated(IWorkbenchWindow window)
	{
	}

	/**
	 * @see org.eclipse.ui.IWindowListener#windowDeactivated(org.eclipse.ui.IWorkbenchWindow)
	 */
	public void windowDeactivated(IWorkbenchWindow window)
	{
	}

	/**
	 * @see org.eclipse.ui.IWindowListener#windowClosed(org.eclipse.ui.IWorkbenchWindow)
	 */
	public void windowClosed(IWorkbenchWindow window)
	{
	}

	/**
	 * Registers the {@link HostExplorerPartListener} that listens for editor open
	 * and close events that apply to host resources. The save execution listener
	 * and the workbench listener are global: HostExplorerStartupImpl registers them once.
	 * 
	 * @see org.eclipse.ui.IWindowListener#windowOpened(org.eclipse.ui.IWorkbenchWindow)
	 */
	public void windowOpened(IWorkbenchWindow window)
	{
		final IWorkbench workbench = window.getWorkbench();
		final IPartService partService = window.getPartService();

		Display display = workbench.getDisplay();
		// syncExec runs the registrations on the display thread and returns only when they are
		// done. The listeners are in place once windowOpened returns.
		display.syncExec(new Runnable()
		{
			public void run()
			{
				// Add an editor part lifecycle listener that handles host resource editors
				// being opened and closed.
				HostExplorerPartListener partListener = new HostExplorerPartListener();
				partService.addPartListener(partListener);
				
				// Kick the partListener for the already active part: otherwise, the open
				// handling would not be done for the first Editor to open
				IWorkbenchPartReference wbPartRef = partService.getActivePartReference();
				if(wbPartRef != null){
					// partOpened ignores parts that are not editors, so an active view here has no
					// effect.
					partListener.partOpened(wbPartRef);
				}
			}
		});
	}
}
