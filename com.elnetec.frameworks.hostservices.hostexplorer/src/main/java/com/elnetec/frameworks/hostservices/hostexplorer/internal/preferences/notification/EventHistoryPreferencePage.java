/*
 * Builds a preference page with one integer field for how many events the event history keeps,
 * bound to the key eventHistoryNumToSave in the activator's preference store. createContents must
 * run first, because it creates the field editor and loads its current value. Until then the other
 * methods find the field null and do nothing, and okToLeave returns true. okToLeave rejects any
 * entry that isn't a whole number of at least 1. performOk runs that check, writes the value and
 * then asks HostServicesEventHistory to update its size, and performDefaults shows the default in
 * the field and sends the same update.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.notification;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.eventing.HostServicesEventHistory;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

public class EventHistoryPreferencePage extends PreferencePage implements INotificationPreferencePage {
	
	/**
	 * Lower bound for the saved-event count. setValidRange pairs it with Integer.MAX_VALUE as the
	 * upper bound, so 0 or a negative entry is refused.
	 */
	private static final int MIN_NUM_EVENTS = 1;
	private IntegerFieldEditor m_NumberOfEventsToSave;
	
	/**
	 * @see PreferencePage#PreferencePage(String)
	 */
	public EventHistoryPreferencePage() {
		super(HostExplorerMessages.preference_page_history_title);
		// Removes the page's own Restore Defaults and Apply buttons, so defaults reach this page
		// only through performDefaults, which INotificationPreferencePage declares.
		noDefaultAndApplyButton();
		setPreferenceStore(HostExplorerUIActivator.getDefault().getPreferenceStore());
	}
	
	public Control createContents(Composite parent) {
		GridData  		gridData;
		GridLayout 		gridLayout;
		Composite       mainComposite;
		
		gridData  = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = SWT.TOP;
		
		gridLayout = new GridLayout(1, false);
		
  	    //	Create main composite
        mainComposite = SWTFactory.createComposite(parent,gridData,gridLayout);
        
        gridData  = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
        gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = SWT.TOP;
		
		gridLayout = new GridLayout(2,false);

		//	Create group
        Group groupHistory = SWTFactory.createGroup(mainComposite, HostExplorerMessages.preferences_eventhistory_group_history, gridData, gridLayout);
             
        // Create group composite
        Composite groupHistoryComp = SWTFactory.createComposite(groupHistory, new GridData(SWT.FILL, SWT.TOP, true, true), gridLayout);
		

        m_NumberOfEventsToSave = new IntegerFieldEditor("eventHistoryNumToSave",    //$NON-NLS-1$
        		HostExplorerMessages.preferences_eventhistory_num_events_to_save,
        		groupHistoryComp);
        m_NumberOfEventsToSave.setPage(this);
        m_NumberOfEventsToSave.setPreferenceStore(this.getPreferenceStore());
        m_NumberOfEventsToSave.setValidRange(MIN_NUM_EVENTS, Integer.MAX_VALUE);
        // Fills the text field from the store, so the field shows the saved count when the page
        // opens.
        m_NumberOfEventsToSave.load();
                
        return parent;
	}
	
	/**
	 * Overridden to validate the field and set the 
	 * appropriate text message and enable when leaving the panel.
	 */
	@Override
	public boolean okToLeave() {
        boolean okToLeave = true;
        
        // The field is null until createContents has run; then there is nothing to check and
        // leaving is allowed.
        if (m_NumberOfEventsToSave != null) {
	        // isValid fails for text that isn't an integer or that lies outside 1 to
	        // Integer.MAX_VALUE; for example, 0 gives the invalid-count message and keeps the user
	        // on the page.
	        if (!m_NumberOfEventsToSave.isValid()) {
	        	String errMsg = HostExplorerMessages.preferences_eventhistory_invalid_num_events_to_save;
	        	this.setErrorMessage(errMsg);
	            okToLeave = false;
	        }
	        else {
	            if (m_NumberOfEventsToSave.getIntValue() < MIN_NUM_EVENTS) {
	            	String errMsg = HostExplorerMessages.preferences_eventhistory_invalid_num_events_to_save;
                	this.setErrorMessage(errMsg);
		            okToLeave = false;
	            }
	        }
        }
        
        return okToLeave;
    }
	
	
	@Override
	public boolean performOk() {
		boolean okToLeave;
		
		// Nothing is stored unless the same check as okToLeave passes, so an entry such as "abc"
		// makes performOk return false with the store unchanged.
		okToLeave = okToLeave();
		if (okToLeave) {
			if (m_NumberOfEventsToSave != null) {
				// The value is written first, so the size update is only sent after a valid count
				// is in the store.
				m_NumberOfEventsToSave.store();
                // notify anyone who may care
                HostServicesEventHistory.getInstance().updateEventHistorySize();				
			}
		}
		return okToLeave;
	}
	
	/**
	 * Restore our field to the default and inform anyone who may care
	 */
	@Override
	public void performDefaults() {
		if (m_NumberOfEventsToSave != null) {
	    	// loadDefault only shows the store's default in the field; the store itself is written
	    	// on the next performOk.
	    	m_NumberOfEventsToSave.loadDefault();
            // notify anyone who may care
            HostServicesEventHistory.getInstance().updateEventHistorySize();				
		}
	}
}
