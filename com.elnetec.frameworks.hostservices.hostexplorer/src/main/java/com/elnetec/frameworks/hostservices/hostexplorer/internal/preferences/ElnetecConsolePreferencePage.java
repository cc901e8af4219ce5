package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The Elnetec Console preference page. Allows for the setting
 * of the behavior of the Elnetec Console.
 *
 */
public class ElnetecConsolePreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
	public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.ElnetecConsolePreferences"; //$NON-NLS-1$
	
    public ElnetecConsolePreferencePage()
    {
    	// GRID lays the field editors out in a grid of columns.
    	super(FieldEditorPreferencePage.GRID);
        
        // Setup the preferences store
        setPreferenceStore(HostExplorerUIActivator.getDefault().getPreferenceStore());

        // Sets the page's description and title
        setDescription(HostExplorerMessages.preferences_elnetec_console_settings);
        setTitle(HostExplorerMessages.preferences_elnetec_console_title);
    }

    @Override
	public void init(IWorkbench workbench)
    {
        // Nothing to initialize
    }

    @Override
	protected void createFieldEditors()
    {
    	//Adds the editors for if the console should open on standard out and if so, on error out
    	BooleanFieldEditor showOnStandardOut = new BooleanFieldEditor("consoleOpenOnStandardOut", HostExplorerMessages.preferences_elnetec_console_show_on_standard_out, BooleanFieldEditor.DEFAULT, getFieldEditorParent()); //$NON-NLS-1$
    	BooleanFieldEditor showOnErrorOut = new BooleanFieldEditor("consoleOpenOnErrorOut", HostExplorerMessages.preferences_elnetec_console_show_on_error_out, BooleanFieldEditor.DEFAULT, getFieldEditorParent()); //$NON-NLS-1$
    	
    	addField(showOnStandardOut);
    	addField(showOnErrorOut);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
     */
    @Override
	protected void performDefaults()
    {
        // Runs before super.performDefaults, which makes each field editor load its default value.
        PreferenceInitializer.restoreDefaultElnetecConsolePreferences();

        super.performDefaults();
    }

}
