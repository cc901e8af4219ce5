/*
 * Provides the preference tab that lists HCI connections, backed by a ConnectionsTableEditor bound
 * to the "hciConnectionsList" key in the plug-in preference store. createTabContols builds the
 * table and a link to another preference page, and registers the tab as a listener on that store.
 * performOk stores the editor and performCancel cancels it, and both then unregister the listener.
 * When the list key changes, the tab sets the system property "elnetec.hostservices.refresh.hosts"
 * to true.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.connections;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.preferences.AbstractConnectionTab;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import org.eclipse.jface.preference.IPreferencePageContainer;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.PreferenceLinkArea;
import org.eclipse.ui.preferences.IWorkbenchPreferenceContainer;

public class HCIConnectionsPreferenceTab extends AbstractConnectionTab implements IPropertyChangeListener
{

	private IPreferencePageContainer m_container;
	private ConnectionsTableEditor m_connectionsTableEditor;

	public HCIConnectionsPreferenceTab(IPreferencePageContainer container)
	{
		m_container = container;

	}

	@Override
	public Composite createTabContols(Composite parent)
	{
		setTabText(HostExplorerMessages.configuration_view_mainframe_section_title);

		// Registered here and removed again in performOk or performCancel, so the tab listens only
		// while the page is open.
		HostExplorerUIActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		GridLayout gridLayout = new GridLayout(1, true);
		Composite mainComp = SWTFactory.createComposite(parent, gridData, gridLayout);

		// The editor reads and writes the list under the same key that propertyChange watches, and
		// load fills it from the store.
		m_connectionsTableEditor = new ConnectionsTableEditor(getServerURI(),
				"hciConnectionsList", "", mainComp); //$NON-NLS-1$ //$NON-NLS-2$
		m_connectionsTableEditor.setPreferenceStore(HostExplorerUIActivator.getDefault().getPreferenceStore());
		m_connectionsTableEditor.load();

		// The cast requires the container passed to the constructor to be a workbench preference
		// container, or it throws ClassCastException.
		PreferenceLinkArea enterpriseServicesArea = new PreferenceLinkArea(mainComp, SWT.NONE,
				"com.elnetec.frameworks.hostservices.hostexplorer.preferences.CESServerPreferencePage", //$NON-NLS-1$
				HostExplorerMessages.host_connection_dialog_enterprise_services_link,
				(IWorkbenchPreferenceContainer) m_container, null);

		gridData = new GridData(GridData.FILL, SWT.CENTER, true, false);
		enterpriseServicesArea.getControl().setLayoutData(gridData);

		return parent;
	}

	@Override
	public boolean performCancel()
	{

		if (m_connectionsTableEditor != null)
		{
			m_connectionsTableEditor.doCancel();
		}
		removePropertyChangeListener();
		return true;
	}

	@Override
	public boolean performOk()
	{

		if (m_connectionsTableEditor != null)
		{
			m_connectionsTableEditor.store();
		}
		removePropertyChangeListener();
		return true;
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		// Only the connection list key triggers the refresh flag; other preference changes are
		// ignored.
		if (event.getProperty().equals("hciConnectionsList")) //$NON-NLS-1$
		{
			System.setProperty("elnetec.hostservices.refresh.hosts", Boolean.TRUE.toString()); //$NON-NLS-1$
		}
	}

	@Override
	public void update()
	{
		super.update();
		// The editor is assigned only in createTabContols, so update must run after the controls
		// have been created.
		m_connectionsTableEditor.update();
	}

	private void removePropertyChangeListener()
	{
		HostExplorerUIActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
	}

}
