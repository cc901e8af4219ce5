package com.elnetec.frameworks.hostservices.hostexplorer.internal.eventing;

import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventListener;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;

import org.eclipse.ui.PlatformUI;

/**
 * Listener for the "Endevor Login" topic: after a login to Endevor the host nodes are refreshed,
 * so that their Endevor categories list again.
 */
public class EndevorEventHandler implements IHostServicesEventListener
{
    @Override
    public void handleEvent(HostServicesEvent hsEvent)
    {
        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                HostExplorerManager.getManager().refreshServerNodes();
            }
        });
    }
}
