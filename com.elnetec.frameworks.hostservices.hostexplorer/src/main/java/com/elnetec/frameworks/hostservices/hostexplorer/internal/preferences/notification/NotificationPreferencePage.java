package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.notification;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.PreferenceInitializer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that
 * is contributed to the preference page. The
 * page is used to change preferences about display/notification
 * when job events are completed.
 */
public class NotificationPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
	
	public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.NotificationPage"; //$NON-NLS-1$
	/**
	 * Returned by getNumberEventsToSavePreference when no preference store is available.
	 */
	public static final int DEFAULT_NUM_SAVED_EVENTS = 100; 
	
	/**
	 * The tab selected before the current change. The selection event only reports the new tab, so
	 * this is kept to validate the page being left.
	 */
	private TabFolder m_TabFolder = null;
	private TabItem m_SelectedTabItem = null;
	

	/**
	 * Constructor
	 */
	public NotificationPreferencePage() {  
		super();
                
		setPreferenceStore(HostExplorerUIActivator.getDefault().getPreferenceStore());
        setTitle(HostExplorerMessages.preferences_notification_title);
	}

    protected Control createContents(Composite parent) {
    	m_TabFolder = new TabFolder(parent, SWT.NONE);
		m_TabFolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData
				.FILL_VERTICAL | GridData.GRAB_HORIZONTAL));
    	// Tab order is general, popup, history, and index 0 is selected first.
    	IPreferencePage generalTab = new GeneralPreferencePage();
    	createTabPage(generalTab);
    	IPreferencePage popupTab = new PopUpPreferencePage();
    	createTabPage(popupTab);
		IPreferencePage historyTab = new EventHistoryPreferencePage();
		createTabPage(historyTab);
		m_TabFolder.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// If previous selection isn't null, check to
				// see if it's OK to leave
				if (m_SelectedTabItem != null) {
					// If the page being left is invalid, the selection is forced back and that
					// page's error is shown here.
					Object obj = m_SelectedTabItem.getData();
					if (obj instanceof IPreferencePage) {
						IPreferencePage page = (IPreferencePage) obj;
						// Passing validation writes the page's values to the store at once, not
						// when the dialog's OK is pressed.
						boolean okToLeavePage = page.okToLeave();
						if (!okToLeavePage) {
							m_TabFolder.setSelection(m_SelectedTabItem);
					        setErrorMessage(page.getErrorMessage());
							return;
						}
						else {
							// Causes page to store its values when it's navigated
							// away.
							page.performOk();
						}
					}
				}
				int selIndex = m_TabFolder.getSelectionIndex();
				if (selIndex != -1) {
					m_SelectedTabItem = m_TabFolder.getItem(selIndex);
				}
			}
		});
		
		// Set initial selection.
		m_TabFolder.setSelection(0);
		// setSelection fires no selection event, so the tracked tab is set by hand.
		m_SelectedTabItem = m_TabFolder.getItem(0);

    	return parent;
    }
    
    /**
     * Each tab hosts one sub-page. The page is kept as the TabItem data so the listener, performOk
     * and performDefaults can find it.
     */
    private void createTabPage(IPreferencePage page) {
		TabItem tabItem = new TabItem(m_TabFolder, SWT.NONE);
		tabItem.setText(page.getTitle());
		Composite parent = new Composite(m_TabFolder, SWT.NONE);
		tabItem.setControl(parent);
		GridLayout layout = new GridLayout();
		parent.setLayout(layout);
		page.createControl(parent);
		tabItem.setData(page);
    }
    
    @Override
    protected void performDefaults() {
		IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
    	if (store != null) {
			// The store is reset first so the sub-page then loads the new defaults. Only the
			// visible tab's fields are refreshed.
			PreferenceInitializer.restoreDefaultNotificationPreferences(store);
			super.performDefaults();
			int selIndex = m_TabFolder.getSelectionIndex();
			if (selIndex != -1) {
				TabItem tabItem = m_TabFolder.getItem(selIndex);
				Object obj = tabItem.getData();
				if (obj instanceof INotificationPreferencePage) {
					INotificationPreferencePage page = (INotificationPreferencePage) obj;
					page.performDefaults();
				}
			}
    	}
    }
    
	@Override
	public boolean performOk() {
		// Stays true when there is no tab folder or selection, so OK then just runs the superclass
		// save.
		boolean pageSaved = true;
			
		IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
		if (store != null && m_TabFolder != null) {
			// Get current selection and save its contents
			int selIndex = m_TabFolder.getSelectionIndex();
			if (selIndex != -1) {
				// Only the visible tab is saved here; the other tabs were stored when they were
				// left.
				TabItem tabItem = m_TabFolder.getItem(selIndex);
				Object obj = tabItem.getData();
				if (obj instanceof IPreferencePage) {
					IPreferencePage page = (IPreferencePage) obj;
					pageSaved = page.performOk();
					if (!pageSaved) {
						String errText = page.getErrorMessage();
						setErrorMessage(errText);
					}
					else {
						// Clears any message left by a failed tab switch.
						setErrorMessage(null);
					}
				}
			}
		}
		
		// Returning false keeps the dialog open, and the superclass save is skipped.
		if (pageSaved) {
			// Save all other settings
			super.performOk();
		}
		
		return pageSaved;
	}
    
    /* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		// any initializations would go here
	}
	
    
	/**
	 * Return whether we notify the user on job completion, once any job completes
	 * @return Notification on job completion
	 */
	public static boolean getNotifyOnJobCompletionPreference() {
		// Without a store, job completion notification defaults to off, while the popup and
		// history getters default to on and the event count to 100.
		boolean notifyOnJobCompletionPreference = false;
		IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
		if (store != null) {
			notifyOnJobCompletionPreference = store.getBoolean("notifyOnJobCompletion");  //$NON-NLS-1$
		} 

		return notifyOnJobCompletionPreference;
	}

	
	/**
	 * Return true if we are going to notify on job completion by
	 * putting up an event popup.
	 * 
	 * @return The NotifyOnJobCompletionInPopup flag
	 */
	public static boolean getJobCompletionInPopupPreference() {
		IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
		if (store != null) {
			return store.getBoolean("jobCompletionInPopup");  //$NON-NLS-1$
		} 
		return true;
	}	

	/**
	 * Return true if we are going to notify on job completion by
	 * going into the event history.
	 * 
	 * @return The JobCompletionInHistory flag
	 */
	public static boolean getJobCompletionInHistoryPreference() {
		IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
		if (store != null) {
			return store.getBoolean("jobCompletionInHistory");  //$NON-NLS-1$
		} 
		return true;
	}	

	public static int getNumberEventsToSavePreference() {
		IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
		if (store != null) {
			return store.getInt("eventHistoryNumToSave");  //$NON-NLS-1$
		} 
		return DEFAULT_NUM_SAVED_EVENTS;
		
	}
}
