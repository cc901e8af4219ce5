/*
 * Drives ColumnChooserFieldEditor inside a bare shell backed by a real PreferenceStore. Before
 * each test, open sets the defaults c,d as available and a,b as shown, maps each key to its
 * upper-case label and loads the editor. The helpers pick rows in the two SWT lists and fire
 * Selection events by hand, so the editor's listeners run without a real click. The tests then
 * read the move buttons' states or the strings written back to the store.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnetec.frameworks.hostservices.core.utilities.BidiHashMap;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The column chooser's two lists and their buttons (run under xvfb-run).
 */
class ColumnChooserFieldEditorTest
{
	/**
	 * Created anew for each test in open and disposed in close, so no widget survives into the
	 * next test.
	 */
	private Shell shell;
	private PreferenceStore store;
	private ColumnChooserFieldEditor editor;

	@BeforeEach
	void open()
	{
		shell = new Shell(Display.getDefault());
		store = new PreferenceStore();
		// Only defaults are set, so load reads the same values that loadDefault would.
		store.setDefault("available", "c,d"); //$NON-NLS-1$ //$NON-NLS-2$
		store.setDefault("shown", "a,b"); //$NON-NLS-1$ //$NON-NLS-2$
		BidiHashMap<String, String> names = new BidiHashMap<String, String>();
		for (String key : new String[] { "a", "b", "c", "d" }) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		{
			names.put(key, key.toUpperCase());
		}
		editor = new ColumnChooserFieldEditor(shell, "available", "shown", names); //$NON-NLS-1$ //$NON-NLS-2$
		editor.setPreferenceStore(store);
		editor.load();
	}

	@AfterEach
	void close()
	{
		shell.dispose();
	}

	@Test
	void moveButtonsAreOffWithoutASelection()
	{
		Button up = button(shell, HostExplorerMessages.label_move_up);
		Button down = button(shell, HostExplorerMessages.label_move_down);

		// Select the second shown column, then deselect it again
		select(list(1), 1);
		assertTrue(up.isEnabled());
		// Calling select with no rows leaves nothing selected, the case in which both move buttons
		// must be off.
		select(list(1));
		assertFalse(up.isEnabled());
		assertFalse(down.isEnabled());

		// Select the first shown column, then Restore Defaults
		select(list(1), 0);
		assertTrue(down.isEnabled());
		// The test fires no list event after Restore Defaults, so the buttons must be updated by
		// the restore itself.
		press(button(shell, HostExplorerMessages.label_restore_defaults));
		assertFalse(up.isEnabled());
		assertFalse(down.isEnabled());
	}

	@Test
	void editsAfterRestoreDefaultsAreStored()
	{
		// The page's Restore Defaults, then Add the first available column and OK
		editor.loadDefault();
		// After the defaults are reloaded, row 0 of the available list is c.
		select(list(0), 0);
		press(button(shell, HostExplorerMessages.label_add_with_arrow));
		editor.store();

		// c is appended after the shown defaults and leaves the available list; store writes both
		// strings, which shows that an edit made after loadDefault is kept.
		assertEquals("a,b,c", store.getString("shown")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("d", store.getString("available")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private List list(int n)
	{
		int found = 0;
		// Lists are looked for only among the direct children of the shell's first child, counted
		// in child order, so 0 is the available list and 1 the shown one as the tests use them.
		for (Control child : ((Composite) shell.getChildren()[0]).getChildren())
		{
			// found++ == n compares before it increments, so the n-th list counted from 0 is
			// returned.
			if (child instanceof List && found++ == n)
			{
				return (List) child;
			}
		}
		return null;
	}

	private static void select(List list, int... rows)
	{
		list.deselectAll();
		list.select(rows);
		// Setting the selection in code fires no Selection event, so one is sent by hand; a null
		// event makes notifyListeners send an Event with default fields.
		list.notifyListeners(SWT.Selection, null);
	}

	private static void press(Button button)
	{
		button.notifyListeners(SWT.Selection, null);
	}

	private static Button button(Control control, String text)
	{
		if (control instanceof Button && ((Button) control).getText().equals(text))
		{
			return (Button) control;
		}
		if (control instanceof Composite)
		{
			for (Control child : ((Composite) control).getChildren())
			{
				Button button = button(child, text);
				if (button != null)
				{
					return button;
				}
			}
		}
		return null;
	}
}
