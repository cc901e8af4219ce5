/*
 * Drives an EventPopup on the SWT display thread and checks what it shows and that it goes away.
 * The test shortens the display time and the fade interval, then posts a copy-completion event and
 * a plain JOB_EVENT through showAsync. runUntil pumps the event loop until the popup has a shell,
 * and texts walks that shell to collect its label texts. The loop is then pumped again until the
 * popup drops its shell.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.junit.jupiter.api.Test;

/**
 * The notification a finished copy shows (run under xvfb-run): its title and messages, and that
 * it closes itself after the display time.
 */
class EventPopupTest
{
	/**
	 * Pumps the display until the condition holds or 20 seconds pass, so a popup that never opens
	 * or never closes ends the wait instead of hanging the test; when no event is queued the
	 * thread sleeps until one arrives.
	 */
	private static void runUntil(Display display, BooleanSupplier done)
	{
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
		{
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	/**
	 * Collects label texts depth-first in child order, so the list order follows the order in
	 * which the labels sit in the shell and in its nested composites.
	 */
	private static void texts(Composite parent, List<String> texts)
	{
		for (Control child : parent.getChildren())
		{
			if (child instanceof Label)
				texts.add(((Label) child).getText());
			else if (child instanceof Composite)
				texts((Composite) child, texts);
		}
	}

	@Test
	void copyCompletionShowsItsMessagesAndClosesItself()
	{
		Display display = Display.getDefault();
		EventPopup popup = EventPopup.createInstance();
		popup.setDisplayTime(1);
		popup.setFadeInterval(10);
		HostServicesEvent event = new HostServicesEvent("COPY_COMPLETION_EVENT"); //$NON-NLS-1$
		event.setProperty("EVENT_DATA", "Copy completed"); //$NON-NLS-1$ //$NON-NLS-2$
		event.setProperty("EVENT_MESSAGE", "2 members copied"); //$NON-NLS-1$ //$NON-NLS-2$
		popup.showAsync("Copy", null, List.of(event, new HostServicesEvent("JOB_EVENT")), null); //$NON-NLS-1$ //$NON-NLS-2$
		runUntil(display, () -> popup.getShell() != null);
		List<String> texts = new ArrayList<>();
		texts(popup.getShell(), texts);
		// The expected list holds one empty label text first, then the title and the copy event's
		// data and message, and nothing for the JOB_EVENT.
		assertEquals(List.of("", "Copy", "Copy completed", "2 members copied"), texts);
		runUntil(display, () -> popup.getShell() == null);
		assertNull(popup.getShell());
	}
}
