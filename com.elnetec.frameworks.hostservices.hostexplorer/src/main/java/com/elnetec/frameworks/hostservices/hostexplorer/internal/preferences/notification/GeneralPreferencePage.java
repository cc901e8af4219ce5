/*
 * Builds the general notification page: a checkbox for notifying on job completion, and two
 * boolean field editors that choose whether a completed job shows a popup and whether it goes into
 * the event history. When HostServicesCoreUtilities.isWebCommandsSupported() is true, it also adds
 * an integer field for the callback port. The checkbox is read and written directly under
 * notifyOnJobCompletion, while each field editor loads and stores its own key. The checkbox drives
 * setControlStates, which enables or disables the other fields. createContents must run first,
 * because the other methods check the fields for null.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.notification;

import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreConstants;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

public class GeneralPreferencePage extends PreferencePage implements INotificationPreferencePage {

	// Communications port range
	private static final int MIN_PORT = 1024;
	/**
	 * Inclusive port range for the callback field; with MIN_PORT at 1024 an entry such as 80 is
	 * refused, and 65535 is the largest TCP port number.
	 */
	private static final int MAX_PORT = 65535;

	/**
	 * A plain checkbox, not a field editor, so performOk and performDefaults handle its preference
	 * by hand.
	 */
	private Button m_JobNotification;
	private BooleanFieldEditor m_JobCompletionPopup;
	private BooleanFieldEditor m_JobCompletionHistory;
	/**
	 * Parent of the port editor; both it and m_WebNotifyPort stay null when web commands aren't
	 * supported.
	 */
	private Composite m_GroupCallbackComp;
	private IntegerFieldEditor m_WebNotifyPort;
	private Composite m_GroupEventsComp;

	/**
	 * @see PreferencePage#PreferencePage(String)
	 */
	public GeneralPreferencePage() {
		super(HostExplorerMessages.preference_page_general_title);

		noDefaultAndApplyButton();
		setPreferenceStore(HostExplorerUIActivator.getDefault()
				.getPreferenceStore());
	}

	public Control createContents(Composite parent) {
		GridData gridData;
		GridLayout gridLayout;
		Composite mainComposite;

		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL |
				GridData.GRAB_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = SWT.TOP;

		gridLayout = new GridLayout(1, false);

		// Create main composite
		mainComposite = SWTFactory
				.createComposite(parent, gridData, gridLayout);

		// Notification group
		gridData = new GridData(GridData.FILL, SWT.TOP, false, false);
		Composite groupNotificationComp = SWTFactory.createComposite(
				mainComposite, gridData, gridLayout);

		// Notify upon job completion
		m_JobNotification = SWTFactory
				.createCheckBox(groupNotificationComp,
						null,
						HostExplorerMessages.preferences_notification_jobnotification);
		// Toggling the checkbox enables or disables the dependent fields at once, without waiting
		// for OK.
		m_JobNotification.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if (event.widget instanceof Button) {
					Button button = (Button) event.widget;
					boolean isSelected = button.getSelection();
					setControlStates(isSelected);
				}
			}
		});
		// Set initial state from preferences
		m_JobNotification.setSelection(getPreferenceStore().getBoolean(
				"notifyOnJobCompletion")); //$NON-NLS-1$
		SWTFactory
				.createLabel(
						groupNotificationComp,
						HostExplorerMessages.preferences_notification_jobnotification_text
								+ HostServicesCoreConstants.LINE_DELIMITER);

		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL |
				GridData.GRAB_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = SWT.TOP;

		// Create group
		Group groupEvents = SWTFactory.createGroup(mainComposite,
				HostExplorerMessages.preferences_notification_eventsgroup,
				gridData, gridLayout);

		// Create group composite
		m_GroupEventsComp = SWTFactory.createComposite(groupEvents, new GridData(SWT.FILL, SWT.TOP, true, true), gridLayout);

		// Job completion notification in Popup
		m_JobCompletionPopup = new BooleanFieldEditor(
				"jobCompletionInPopup",
				HostExplorerMessages.preferences_notification_jobcompletion_popup,
				m_GroupEventsComp); //$NON-NLS-1$
		m_JobCompletionPopup.setPage(this);
		m_JobCompletionPopup.setPreferenceStore(this.getPreferenceStore());
		m_JobCompletionPopup.load();
		
		// Job completion notification in History
		m_JobCompletionHistory = new BooleanFieldEditor(
				"jobCompletionInHistory",
				HostExplorerMessages.preferences_notification_jobcompletion_history,
				m_GroupEventsComp); //$NON-NLS-1$
		m_JobCompletionHistory.setPage(this);
		m_JobCompletionHistory.setPreferenceStore(this.getPreferenceStore());
		m_JobCompletionHistory.load();

		// Notification callback port, only when web commands are supported
		Group groupCallback = null;
		
		// Add extra empty label  
		SWTFactory.createLabel(mainComposite, "");
		// The callback group and port editor exist only when web commands are supported; otherwise
		// m_WebNotifyPort stays null and every later method skips it.
		if (HostServicesCoreUtilities.isWebCommandsSupported()) {
			// Callback port property
			GridData groupCallbackGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL |
					GridData.GRAB_HORIZONTAL);
			groupCallbackGridData.grabExcessHorizontalSpace = true;
			groupCallbackGridData.grabExcessVerticalSpace = true;
			groupCallbackGridData.horizontalAlignment = GridData.FILL;
			groupCallbackGridData.verticalAlignment = SWT.TOP;

			GridLayout groupCallbackLayout = new GridLayout(2, false);
			groupCallback = SWTFactory.createGroup(mainComposite, 
					HostExplorerMessages.preferences_notification_servergroup,
					groupCallbackGridData, groupCallbackLayout);
			
			// Create group composite
			m_GroupCallbackComp = SWTFactory.createComposite(groupCallback, new GridData(SWT.FILL, SWT.TOP, true, true), 
					groupCallbackLayout);
			
			// The last argument limits the text to 5 characters, enough for 65535.
			m_WebNotifyPort = new IntegerFieldEditor(
					"eventsCallPort",
					HostExplorerMessages.preferences_notification_callback_port,
					m_GroupCallbackComp, 5);
			m_WebNotifyPort.setPage(this);
			m_WebNotifyPort.setPreferenceStore(this.getPreferenceStore());
			// With this range, isValid fails for values outside 1024 to 65535 as well as for
			// non-numeric text.
			m_WebNotifyPort.setValidRange(MIN_PORT, MAX_PORT);
			m_WebNotifyPort.load();
			
		}
		
		// Runs last because setControlStates dereferences both boolean editors without null
		// checks; it applies the stored checkbox state to the fields on first display.
		setControlStates(m_JobNotification.getSelection());
		
		return parent;
	}
	
	/**
	 * Each editor gets its parent composite, which JFace field editors need to reach their label
	 * and text controls; the port editor is guarded because it may not exist.
	 */
	private void setControlStates(boolean enabled) {
		if (enabled) {
			m_JobCompletionPopup.setEnabled(true, m_GroupEventsComp);
			m_JobCompletionHistory.setEnabled(true, m_GroupEventsComp);
			if (m_WebNotifyPort != null) {
				m_WebNotifyPort.setEnabled(true, m_GroupCallbackComp);
			}
		} 
		else {
			m_JobCompletionPopup.setEnabled(false, m_GroupEventsComp);
			m_JobCompletionHistory.setEnabled(false, m_GroupEventsComp);
			if (m_WebNotifyPort != null) {
				m_WebNotifyPort.setEnabled(false, m_GroupCallbackComp);
			}
		}
	}

	/**
	 * Overridden to validate the fields and set the appropriate text message
	 * and enable when leaving the panel.
	 */
	@Override
	public boolean okToLeave() {
		boolean okToLeave = true;
		
		// A null checkbox means createContents hasn't run, so leaving is refused.
		if (m_JobNotification == null) {
			okToLeave = false;
		} 
		else if (m_JobCompletionPopup != null && !m_JobCompletionPopup.isValid()) {
			okToLeave = false;
		}
		else if (m_JobCompletionHistory != null && !m_JobCompletionHistory.isValid()) {
			okToLeave = false;
		}
		else if (m_WebNotifyPort != null) {
			if (!m_WebNotifyPort.isValid()) {
				String errMsg = HostExplorerMessages.bind(HostExplorerMessages.preferences_invalid_noitfyport, 
						Integer.valueOf(MIN_PORT), Integer.valueOf(MAX_PORT));
				this.setErrorMessage(errMsg);
				okToLeave = false;
			}
			else {
				// Same range as setValidRange; for example, 70000 or 1000 both produce the
				// invalid-port message filled with 1024 and 65535.
				if (m_WebNotifyPort.getIntValue() < MIN_PORT ||
						m_WebNotifyPort.getIntValue() > MAX_PORT) {
					String errMsg = HostExplorerMessages.bind(HostExplorerMessages.preferences_invalid_noitfyport, 
							Integer.valueOf(MIN_PORT), Integer.valueOf(MAX_PORT));
					this.setErrorMessage(errMsg);
					okToLeave = false;
				}
			}
		}

		return okToLeave;
	}

	@Override
	public boolean performOk() {
		boolean okToLave;

		// Stores nothing unless okToLeave passes, so one invalid port keeps all four values
		// unsaved.
		okToLave = okToLeave();
		if (okToLave) {
			if (m_JobNotification != null) {
				// The checkbox value goes straight into the store, since no field editor owns it.
				getPreferenceStore().setValue("notifyOnJobCompletion",  //$NON-NLS-1$
						m_JobNotification.getSelection());
			}
			if (m_JobCompletionPopup != null) {
				m_JobCompletionPopup.store();
			}
			if (m_JobCompletionHistory != null) {
				m_JobCompletionHistory.store();
			}
			if (m_WebNotifyPort != null) {
				m_WebNotifyPort.store();
			}
		}
		return okToLave;
	}

	/**
	 * Restore the fields to their default values
	 */
	@Override
	public void performDefaults() {
		if (m_JobNotification != null) {
			// Resets the checkbox to its default and re-applies the enabled states, because a
			// programmatic SWT setSelection doesn't fire the selection listener.
			m_JobNotification.setSelection(getPreferenceStore().getDefaultBoolean("notifyOnJobCompletion"));  //$NON-NLS-1$
			setControlStates(m_JobNotification.getSelection());
		}
		if (m_JobCompletionPopup != null) {
			// loadDefault updates only the fields; the store is written on the next performOk.
			m_JobCompletionPopup.loadDefault();
		}
		if (m_JobCompletionHistory != null) {
			m_JobCompletionHistory.loadDefault();
		}
		if (m_WebNotifyPort != null) {
			m_WebNotifyPort.loadDefault();
		}
	}

}
