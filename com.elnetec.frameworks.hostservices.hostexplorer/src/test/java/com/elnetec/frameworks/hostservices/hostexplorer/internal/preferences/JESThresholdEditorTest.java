/*
 * Checks that JESThresholdEditor's loadDefault changes only the editor and not the
 * PreferenceStore. Stored values that differ from the defaults are set and the editor is loaded
 * from them. Defaults are then restored in the editor, and the store must still hold the stored
 * values, as it would after a Cancel.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The JES page's job limit editor (run under xvfb-run).
 */
class JESThresholdEditorTest
{
	@Test
	void restoreDefaultsLeavesTheSavedLimitUntilOk()
	{
		Shell shell = new Shell(Display.getDefault());
		try
		{
			PreferenceStore store = new PreferenceStore();
			store.setDefault("jesThresholdEnabled", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			store.setDefault("jesThresholdValue", "500"); //$NON-NLS-1$ //$NON-NLS-2$
			store.setValue("jesThresholdEnabled", "false"); //$NON-NLS-1$ //$NON-NLS-2$
			store.setValue("jesThresholdValue", "25"); //$NON-NLS-1$ //$NON-NLS-2$
			// The page only has to exist as the editor's owner; its contents are just the parent
			// it is given.
			PreferencePage page = new PreferencePage()
			{
				@Override
				protected Control createContents(Composite parent)
				{
					return parent;
				}
			};
			JESThresholdEditor editor = new JESThresholdEditor(page, shell);
			editor.setPreferenceStore(store);
			editor.load();

			// Restore Defaults, then Cancel: the page stores nothing
			editor.loadDefault();

			// getString returns the set value rather than the default, so these values show that
			// loadDefault wrote nothing to the store.
			assertEquals("false", store.getString("jesThresholdEnabled")); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals("25", store.getString("jesThresholdValue")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		finally
		{
			// Disposing in finally releases the shell even when an assertion fails.
			shell.dispose();
		}
	}
}
