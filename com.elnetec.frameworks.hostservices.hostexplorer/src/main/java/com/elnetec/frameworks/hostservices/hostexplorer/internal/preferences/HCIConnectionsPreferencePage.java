package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences;

import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.connections.ConnectionsTableEditor;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 *
 * The HCIConnectionsPreferencePage is the main preference page for setting up host connections
 *
 */
public class HCIConnectionsPreferencePage extends FieldEditorPreferencePage implements
        IWorkbenchPreferencePage
{
	// The page's ID
	public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.LocalConnectionsPage"; //$NON-NLS-1$

    /**
     * The connection table editor is a preference field editor to manage the table of connections
     */
    private ConnectionsTableEditor m_ConnectionsTableEditor;

    /**
     * The HCIConnectionsPreferencePage constructor
     */
    public HCIConnectionsPreferencePage()
    {
        super(FieldEditorPreferencePage.GRID);

        // Setup the preference store
        setPreferenceStore(HostExplorerUIActivator.getDefault().getPreferenceStore());

        // Sets the page's description and title
        setDescription(HostExplorerMessages.host_connection_dialog_title_description);
        setTitle(HostExplorerMessages.host_connection_dialog_title);

        // Override default behavior
        noDefaultAndApplyButton();
    }

	/**
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
    @Override
	protected void createFieldEditors()
    {
        // The editor is bound to the "hciConnectionsList" preference and has an empty label.
        m_ConnectionsTableEditor = new ConnectionsTableEditor(
        		"hciConnectionsList", "", getFieldEditorParent()); //$NON-NLS-1$ //$NON-NLS-2$
        addField(m_ConnectionsTableEditor);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.preference.PreferencePage#performOk()
     */
    @Override
	public boolean performOk()
    {
        // super.performOk stores the field editors. Its result is ignored, and this method always
        // returns true, so the dialog is allowed to close.
        super.performOk();

        // Refreshes the properties view after the store, so it reflects the connections just
        // saved.
        HostExplorer.refreshPropertiesView();

        return true;
    }
    
    /**
     * @see IPreferencePage#performCancel()
     */
    @Override
    public boolean performCancel()
    {
    	// The editor is null if createFieldEditors never ran, for example when the page was never
    	// shown.
    	if (m_ConnectionsTableEditor != null)
    	{
    		m_ConnectionsTableEditor.doCancel();
    	}
    	return true;
    }

    @Override
	public void init(IWorkbench workbench)
    {
        // Nothing to initialize
    }

}
