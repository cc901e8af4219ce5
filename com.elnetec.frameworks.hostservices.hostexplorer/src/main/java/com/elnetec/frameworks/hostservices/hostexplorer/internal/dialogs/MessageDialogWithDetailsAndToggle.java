/*
 * Adds a "don't show me this again" check box to the details message dialog and writes its state
 * to a preference store when OK is pressed. The message type picks a default title and icon in the
 * same way as the plain details dialog. The check box state is held in m_toggleState, and a
 * listener keeps it in step with the widget, so getToggleState still works after the widget is
 * disposed. The store and the key can come from the constructor or be set later. If either one is
 * null, OK writes nothing.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.extended.api.IMessageEx;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.AbstractDetailsDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class MessageDialogWithDetailsAndToggle extends AbstractDetailsDialog
{
	private Button m_toggleButton;
	/**
	 * Holds the check box value apart from the widget; the constructor or setToggleState sets its
	 * starting value, and user clicks update it.
	 */
	private boolean m_toggleState;
	private IPreferenceStore m_prefStore;
	private String m_prefKey;	

	@Override
	protected Control createDialogArea(Composite parent)
	{
		// The cast requires the base dialog area to use a GridLayout.
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = (GridLayout) composite.getLayout();
		
        gridLayout.verticalSpacing = 20;
        
        // Spans two grid columns, so the check box fills a whole row when the base layout has two
        // columns.
        GridData gridData = new GridData(
    			SWT.FILL, SWT.CENTER, true, false, 2, 1);

    	m_toggleButton = SWTFactory.createCheckBox(composite, gridData, 
    			HostExplorerMessages.message_dont_show_me_this_again);
        // Applies a state that was set before the widget existed.
        m_toggleButton.setSelection(m_toggleState);
        
        m_toggleButton.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		m_toggleState = m_toggleButton.getSelection();
        	}
        });
		
		return composite;
	}	

	@Override
	protected int getDialogHeightWithDetailsAreaShown() 
	{
		return convertVerticalDLUsToPixels(250);
	}

	public MessageDialogWithDetailsAndToggle(Shell parentShell, int msgType, 
			String messageText, String detailsText, boolean toggleState, IPreferenceStore prefStore,
			String prefKey, Image shellImage) 
	{
		// Delegate to the constructor taking a title
		this(parentShell, null, msgType, messageText, detailsText, toggleState, prefStore, prefKey, shellImage);
	}

	public MessageDialogWithDetailsAndToggle(Shell parentShell, String title,
			int msgType, String messageText, String detailsText, boolean toggleState, IPreferenceStore prefStore,
			String prefKey, Image shellImage) 
	{
		// Delegate to super class constructor
		super(parentShell, title, Display.getCurrent().getSystemImage(
				SWT.ICON_WARNING), messageText, shellImage);

		m_plugin = HostExplorerUIActivator.getDefault();
		m_details = detailsText;
		m_toggleState = toggleState;
		m_prefStore = prefStore;
		m_prefKey = prefKey;
		
		// Same type-to-title-and-icon mapping as the plain details dialog; an unknown type leaves
		// the title and image as the base constructor set them.
		if (msgType == IMessageEx.TYPE_INFO) {
			if (m_title == null)
				m_title = HostExplorerMessages.explorer_label_hostexplorer;
			
			m_image = Display.getCurrent().getSystemImage(SWT.ICON_INFORMATION);
		}
		else if (msgType == IMessageEx.TYPE_WARNING) {
			if (m_title == null)
			    m_title = HostExplorerMessages.explorer_label_hostexplorer_warning;

				m_image = Display.getCurrent().getSystemImage(SWT.ICON_WARNING);
		}
		else if (msgType == IMessageEx.TYPE_ERROR) {
			if (m_title == null)
				m_title = HostExplorerMessages.explorer_label_hostexplorer_error;
		
			m_image = Display.getCurrent().getSystemImage(SWT.ICON_ERROR);
		}
		else if (msgType == IMessageEx.TYPE_EXCEPTION) {
			if (m_title == null)
			    m_title = HostExplorerMessages.explorer_label_hostexplorer_error;

				m_image = Display.getCurrent().getSystemImage(SWT.ICON_ERROR);
		}
	}
	
	public void setToggleState(boolean state)
	{
		m_toggleState = state;
		
		// Before createDialogArea has run, or after the widget is disposed, only the field
		// changes; the next createDialogArea copies it into the check box.
		if (m_toggleButton != null && !m_toggleButton.isDisposed()) {
			m_toggleButton.setSelection(state);
		}
	}
	
	public boolean getToggleState()
	{
		return m_toggleState;
	}
	
	public void setPrefStore(IPreferenceStore store)
	{
		m_prefStore = store;
	}
	
	public void setPrefKey(String key)
	{
		m_prefKey = key;
	}
	
	@Override
	public void okPressed()
	{
		// Saves the check box state under the key; for example, a checked box with key "k" stores
		// true for "k". A missing store or key skips the write, but OK still goes ahead.
		if ((m_prefStore != null) && (m_prefKey != null)) {
			m_prefStore.setValue(m_prefKey, m_toggleState);
		}
		
		super.okPressed();
	}
}
