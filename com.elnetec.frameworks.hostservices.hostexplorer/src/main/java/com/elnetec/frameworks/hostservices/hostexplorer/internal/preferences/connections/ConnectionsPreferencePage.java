/*
 * A workbench preference page that shows host connection settings as tabs in one tab folder: an
 * HCI tab is created first, then one tab for each IConnectionTab contributed through the
 * connections tab extension point. createContents builds the folder and calls initialize to fill
 * it. A selection listener keeps the user on the current tab unless that tab agrees to leave and
 * saves successfully. OK and Cancel go only to the selected tab, and that tab's error message is
 * shown on the page. A successful OK also refreshes the properties view and the host explorer.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.connections;

import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.preferences.IConnectionTab;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ConnectionsPreferencePage extends PreferencePage implements IWorkbenchPreferencePage{

	private static final HostServicesLogger logger = new HostServicesLogger(ConnectionsPreferencePage.class);
	private static final String TAB_EXTENSION_NAME = "com.elnetec.frameworks.hostservices.hostexplorer.local.connectionstab"; //$NON-NLS-1$
	//the tab folder containing all of the subtabs in this tab
	private TabFolder m_TabFolder = null;
	//keep as reference the last tab item clicked
	private TabItem m_SelectedTabItem = null;
	//the server URI passed to each tab
	private IServerURI m_ServerURI = null;
	//flag to indicate whether initialize() has been called
	private boolean m_bInitialized = false;
	/**
	 * The HCI tab, kept so setVisible can update it each time the page is shown; null until
	 * initialize has run.
	 */
	private HCIConnectionsPreferenceTab m_connectionsPreferenceTab;

	public ConnectionsPreferencePage(){
		setPreferenceStore(HostExplorerUIActivator.getDefault().getPreferenceStore());
		setDescription(HostExplorerMessages.host_connection_dialog_title_description);
		setTitle(HostExplorerMessages.host_connection_dialog_title);
		// Removes the Restore Defaults and Apply buttons, so changes are committed only through OK
		// or by switching tabs.
		noDefaultAndApplyButton();
		// Fetched once and handed unchanged to every tab's createTab.
		m_ServerURI = HostServicesCoreUtilities.getInternalServerURI();
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createContents(Composite parent) {
		m_TabFolder = new TabFolder(parent, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_TabFolder.setLayoutData(gridData);
		m_TabFolder.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent event) {
				// m_SelectedTabItem still refers to the tab being left, because the folder's
				// selection has already moved. performOk runs only when okToLeave returns true. If
				// either check fails, the folder is switched back, the tab's error is shown, and
				// the tracked item is left unchanged.
				if (m_SelectedTabItem != null){
					Object obj = m_SelectedTabItem.getData();
					if (obj instanceof IConnectionTab){
						IConnectionTab connectionTab = (IConnectionTab)obj;
						boolean okToLeavePage = connectionTab.okToLeave();
						if (!okToLeavePage || !connectionTab.performOk()){
						    m_TabFolder.setSelection(m_SelectedTabItem);
	                        setErrorMessage(connectionTab.getErrorMessage());
	                        return;
						}
					}
				}
				// The move is accepted, so the new tab becomes the one checked on the next switch.
				int selIndex = m_TabFolder.getSelectionIndex();
				if (selIndex != -1){
					m_SelectedTabItem = m_TabFolder.getItem(selIndex);
				}
			}
		});
		initialize();
		// A selection set from code raises no selection event in SWT, so the tracked item is
		// assigned by hand on the next line.
		m_TabFolder.setSelection(0);
		m_SelectedTabItem = m_TabFolder.getItem(0);
        
        setSize(new Point(725, 350));
		
		return parent;
	}
	
	/**
	 * Guarded by m_bInitialized so repeated calls do not add duplicate tabs. The flag is set only
	 * when the extension lookup finishes without an outer exception, so a failure there leaves the
	 * page to be populated again on a later call.
	 */
	public void initialize(){
		//method may be called multiple times
		if (!m_bInitialized){
			//populate default tab (HCI)
			m_connectionsPreferenceTab = new HCIConnectionsPreferenceTab(getContainer());
			m_connectionsPreferenceTab.createTab(m_TabFolder, m_ServerURI);
			
			//populate sub-tabs using extension points
			try{
				IExtension[] tabExtensions = HostServicesCoreUtilities.getExtensions(TAB_EXTENSION_NAME);		
				if (tabExtensions != null){
					for (IExtension extension : tabExtensions){
						IConfigurationElement[] configElements = extension.getConfigurationElements();
						if (configElements != null){
							for (IConfigurationElement configElement : configElements){
								try{
									// Instantiates the element's class attribute. Objects that are
									// not IConnectionTab are ignored, and a failing element is
									// logged and skipped so the remaining contributions still
									// load.
									Object classInstance = configElement.createExecutableExtension("class");
									if (classInstance instanceof IConnectionTab){
										IConnectionTab connectionsTab = (IConnectionTab)classInstance;
										connectionsTab.createTab(m_TabFolder, m_ServerURI);
									}
								}catch (Exception ex){
									logger.error("An exception occurred getting host connections tab extensions.  Exception: " + ex.toString()); //$NON-NLS-1$
								}
							}
						}
					}						
				}				
				
				m_bInitialized = true;
			}catch (Exception ex){
				logger.error("An exception occurred getting host connections tab extensions.  Exception: " + ex.toString()); //$NON-NLS-1$
			}
		}
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#performCancel()
	 */
	@Override
	public boolean performCancel() {
		// Starts true, so the page can close when there is no folder, no selection, or the
		// selected item holds no IConnectionTab. Only the selected tab is asked to cancel.
		boolean tabCancelled = true;
		IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
		if (store != null){
			if (m_TabFolder != null) {
				//find the currently selected tab
				int selIndex = m_TabFolder.getSelectionIndex();
				if (selIndex != -1){
					TabItem tabItem = m_TabFolder.getItem(selIndex);
					Object obj = tabItem.getData();
					if (obj instanceof IConnectionTab){
						IConnectionTab connectionTab = (IConnectionTab)obj;
						//perform this tab's cancel processing
						tabCancelled = connectionTab.performCancel();
						if (!tabCancelled){
							String errText = connectionTab.getErrorMessage();
							setErrorMessage(errText);
						}else{
							setErrorMessage(null);
						}
					}
				}
			}
		}		
		return tabCancelled;
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		// Starts true for the same empty cases as performCancel, and only the selected tab is
		// saved.
		boolean tabSaved = true;
		IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
		if (store != null){
			if (m_TabFolder != null) {
				//find the currently selected tab
				int selIndex = m_TabFolder.getSelectionIndex();
				if (selIndex != -1){
					TabItem tabItem = m_TabFolder.getItem(selIndex);
					Object obj = tabItem.getData();
					if (obj instanceof IConnectionTab){
						IConnectionTab connectionTab = (IConnectionTab)obj;
						//perform this tab's save
						tabSaved = connectionTab.performOk();
						if (!tabSaved){
							String errText = connectionTab.getErrorMessage();
							setErrorMessage(errText);
						}else{
							setErrorMessage(null);
						}
					}
				}
			}
		}
		
		// The superclass OK and the view refreshes run only after the selected tab has saved, or
		// when there was no tab to save.
		if (tabSaved){
			super.performOk();
			
			HostExplorer.refreshPropertiesView();
			HostExplorer.refreshHostExplorer();
		}
		return tabSaved;
	}

	/**
	 * Nothing to set up here, because the constructor already assigns the preference store.
	 */
	@Override
	public void init(IWorkbench workbench) {
	}
	
	@Override
	public void setVisible(boolean visible) {
	    // The HCI tab is refreshed whenever the page is shown, and visibility is then applied
	    // directly to the page control.
	    if (visible && m_connectionsPreferenceTab != null)
	    {
	        m_connectionsPreferenceTab.update();
	    }
	    getControl().setVisible(visible);
	}
}
