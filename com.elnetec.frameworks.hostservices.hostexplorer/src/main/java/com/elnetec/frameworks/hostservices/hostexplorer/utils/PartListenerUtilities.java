package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Utility class to handle part listening for things like editors.
 */
public class PartListenerUtilities {
    /**
     * Register the IPartListener2 listener to listen to the part service events
     * of the workbench by registering it in the active workbench window and in
     * every window opened later (it is removed again when a window closes).
     * 
     * @param listener the listener (typically registered to listen for, say,
     *        editor open/close events)
     */
    public static void register(final IPartListener2 listener) {
        final IWorkbench workbench = PlatformUI.getWorkbench();
        Display display = workbench.getDisplay();
        // syncExec runs the registration on the UI thread and blocks until it finishes, so the
        // listener is attached when register returns.
        display.syncExec(new Runnable() {

            @Override
            public void run() {
                IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
                IPartService partService = window.getPartService();
                // Only the window active at this moment gets the listener here; windows opened
                // later get it through the window listener below.
                partService.addPartListener(listener);

                // Each call adds a further window listener to the workbench.
                workbench.addWindowListener(new IWindowListener() {

                    @Override
                    public void windowActivated(IWorkbenchWindow window) {
                    }

                    @Override
                    public void windowClosed(IWorkbenchWindow window) {
                        IPartService partService = window.getPartService();
                        // Mirrors windowOpened, so each window that received the listener drops it
                        // when it closes.
                        partService.removePartListener(listener);
                    }

                    @Override
                    public void windowDeactivated(IWorkbenchWindow window) {
                    }

                    @Override
                    public void windowOpened(IWorkbenchWindow window) {
                        IPartService partService = window.getPartService();
                        partService.addPartListener(listener);
                    }
                });
            }
        });
    }

}
