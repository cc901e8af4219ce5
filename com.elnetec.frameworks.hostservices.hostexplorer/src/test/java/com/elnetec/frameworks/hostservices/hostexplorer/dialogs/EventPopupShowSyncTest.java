package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/**
 * showSync called on the UI thread (run under xvfb-run): the popup still fades out and closes, and
 * the call returns.
 */
class EventPopupShowSyncTest
{
	@Test
	void showSyncOnTheUiThreadReturnsOnceThePopupClosesItself() throws Exception
	{
		Display.getDefault();
		EventPopup popup = EventPopup.createInstance();
		popup.setDisplayTime(1);
		popup.setFadeInterval(10);
		HostServicesEvent event = new HostServicesEvent("COPY_COMPLETION_EVENT"); //$NON-NLS-1$
		event.setProperty("EVENT_DATA", "Copy completed"); //$NON-NLS-1$ //$NON-NLS-2$
		// Ends the wait from another thread should the UI thread never get to close the popup.
		AtomicBoolean stuck = new AtomicBoolean();
		Thread watchdog = new Thread(() -> {
			try
			{
				Thread.sleep(20000);
				stuck.set(true);
				popup.close();
			}
			catch (Exception e)
			{
				// interrupted, or close() off the UI thread
			}
		});
		watchdog.setDaemon(true);
		watchdog.start();
		popup.showSync("Copy", null, List.of(event), null); //$NON-NLS-1$
		watchdog.interrupt();
		assertFalse(stuck.get());
		assertNull(popup.getShell());
	}
}
