/*
 * Builds the data set copy options tab in a real shell and clicks its radio buttons with posted
 * OS-level mouse events, so the tab's own listeners run as they would for a user. button finds a
 * button by its label with mnemonic ampersands removed. click posts a move, a press and a release
 * near the button's left edge and then pumps events for half a second. The test then reads the
 * tab's selections and its properties.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The options tab of a copy to a data set (run under xvfb-run), clicked as a user clicks.
 */
class DatasetTargetOptionsTabTest
{
	private static Button button(Control control, String label)
	{
		// Removing & lets the lookup use the visible label, whatever mnemonic the button text
		// carries.
		if (control instanceof Button && ((Button) control).getText().replace("&", "").equals(label)) //$NON-NLS-1$ //$NON-NLS-2$
			return (Button) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
			{
				Button button = button(child, label);
				if (button != null)
					return button;
			}
		return null;
	}

	/** A mouse click on the button, through the display's event queue. */
	private static void click(Display display, Button button)
	{
		// Takes a point 8 pixels in from the button's left edge and half way down, in display
		// coordinates, because posted mouse events use screen positions.
		Point at = button.toDisplay(8, button.getSize().y / 2);
		Event move = new Event();
		move.type = SWT.MouseMove;
		move.x = at.x;
		move.y = at.y;
		display.post(move);
		// The press and release carry no coordinates and land where the preceding move left the
		// pointer, so the move has to be posted first.
		for (int type : new int[] { SWT.MouseDown, SWT.MouseUp })
		{
			Event press = new Event();
			press.type = type;
			press.button = 1;
			display.post(press);
		}
		// Posted events arrive asynchronously, so events are pumped for a fixed 500 ms rather than
		// until the queue is empty; while nothing is queued the loop just spins.
		long end = System.currentTimeMillis() + 500;
		while (System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				Thread.onSpinWait();
	}

	@Test
	void overwriteCanBeChosenAgainAfterAppend()
	{
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		shell.setLayout(new FillLayout());
		DatasetTargetOptionsTab tab = new DatasetTargetOptionsTab();
		Properties properties = new Properties();
		properties.put("CopyPasteType", ICopyDialogConstants.SEQDS_TO_SEQDS); //$NON-NLS-1$
		tab.initialize(properties);
		tab.createTab(new CTabFolder(shell, SWT.NONE));
		tab.populateControls();
		shell.setSize(500, 300);
		shell.open();
		// Drains pending events so the shell is laid out and showing before clicks are posted at
		// its buttons' positions.
		while (display.readAndDispatch())
			;

		// the user picks Append, then changes the mind and picks Overwrite
		click(display, button(shell, "Append")); //$NON-NLS-1$
		click(display, button(shell, "Overwrite")); //$NON-NLS-1$

		assertTrue(tab.getReplaceSelection());
		assertFalse(tab.getAppendSelection());
		assertFalse((Boolean) tab.getProperties().get("CopyAppendSelected")); //$NON-NLS-1$
		shell.dispose();
	}
}
