package com.elnetec.frameworks.hostservices.hostexplorer.composites;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.HCIConnectionsPreferencePage;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.UpdateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

/**
 * This class displays a combo box of defined hosts in
 * the Host Explorer and, optionally, a button to configure the hosts.
 */
@Deprecated
public class HostConnectionComposite extends Composite {

	private List<IHostEx> m_hosts;	
	private Combo m_hostCombo;
	private Button m_hostConfigureButton;

	private boolean m_allowHostConfiguration;
	private Set<String> m_hostFilters; 	
	private List<UpdateListener> m_updateListeners = new ArrayList<UpdateListener>();

	/**
	 * Creates a new Host Connection Composite
	 * 
	 * @param parent parent of this control 
	 * @param hostFilters list of host filters
	 * @param allowHostConfig flag to allow host configuration modifications
	 */
	public HostConnectionComposite(Composite parent, Set<String> hostFilters, boolean allowHostConfig) {
		super(parent, SWT.NONE);
		m_allowHostConfiguration = allowHostConfig;
		m_hostFilters = hostFilters;
		createControls(parent);
	}

	/**
	 * Creates the controls for this Composite
	 */
	private void createControls(Composite parent) 
	{
		GridData gridData = null;
				
		// Three columns hold the label, the combo and the configure button; without the button
		// only two are needed.
		GridLayout layout = new GridLayout(m_allowHostConfiguration ? 3 : 2, false);
		layout.marginWidth = 0;
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		
		setLayout(layout);
		// The composite fills its parent's width, which assumes the parent uses a GridLayout.
		setLayoutData(gridData);
		
		m_label = SWTFactory.createLabel(this, HostExplorerMessages.host_label);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		m_hostCombo = SWTFactory.createCombo(this, gridData);
		// Field initializers run after super() and before this constructor body, so m_selListener
		// is already set here.
		m_hostCombo.addSelectionListener(m_selListener);
		
		if (m_allowHostConfiguration) {
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
			m_hostConfigureButton = SWTFactory.createHostConfigureButton(this);
			m_hostConfigureButton.addSelectionListener(m_selListener);			
			m_hostConfigureButton.setLayoutData(gridData);
		}
		// m_hosts is still null at construction, so initialize() always loads the combo through
		// reloadHostsCombo.
		initialize();		
	}

	/**
	 * Launches the Host Connections preferences page.
	 */
	private void configureHostConnections() {
    	// gather the set of items before configuration
    	HashSet<String> beforeSet = new HashSet<String>(Arrays.asList(m_hostCombo.getItems()));
    	
		// open the Host Connections preference page
        IPreferencePage hostConnectionsPage = new HCIConnectionsPreferencePage();
        IPreferenceNode hostConnectionsNode = new PreferenceNode("1",hostConnectionsPage);
        PreferenceManager mgr = new PreferenceManager();
        mgr.addToRoot(hostConnectionsNode);
        PreferenceDialog dialog = new PreferenceDialog(getShell(),mgr);
        dialog.setMinimumPageSize(700,400);
        // The combo is reloaded and listeners are told only when the dialog ends with OK; Cancel
        // leaves everything as it was.
        if (dialog.open() == Window.OK) {           
    		reloadHostsCombo(beforeSet);    		
            for (UpdateListener listener : m_updateListeners) {
				// Listeners get an empty Event, so they must read the combo themselves to learn
				// the new host.
				listener.handleEvent(new Event());
			}
        }
	}
	
	/**
	 * Reloads the host combo box and attempts to select the item that was
	 * added or changed during host configuration. If no change is detected,
	 * the previously selected item is selected again.
	 * 
	 * @param beforeSet - the list of items before configuration
	 */
	protected void reloadHostsCombo(HashSet<String> beforeSet) {
		// get the text of the selected item before reloading
		String prevSelectedText = m_hostCombo.getText();
		
		// showWhile runs the load on the UI thread and shows a busy cursor meanwhile; m_hosts is
		// replaced by its result.
		BusyIndicator.showWhile(getShell().getDisplay(), new Runnable () {
			@Override
			public void run() {
				m_hosts = HostExplorer.loadHostsToACombo(m_hostCombo, null, m_hostFilters);
			}});
		
		// With zero or one host there is no choice to make, so the combo is disabled; a single
		// host is also selected.
		if (m_hostCombo.getItemCount() == 0) {
			// disable the host combo if there are no items in it
			m_hostCombo.setEnabled(false);			
		} 
		else if (m_hostCombo.getItemCount() == 1) {
			// select it and disable the host combo if
			// there is only 1 item in it
			m_hostCombo.select(0);
			m_hostCombo.setEnabled(false);			
		}
		else if (m_hostCombo.getItemCount() > 1) {
			// enable the host combo and try to select
			// the item that has been changed/added during
			// host configuration
			m_hostCombo.setEnabled(true);
			
			HashSet<String> afterSet = new HashSet<String>(Arrays.asList(m_hostCombo.getItems()));
			
			if (!afterSet.isEmpty()) {
				String itemToSelect = null;
				// On a first load beforeSet is empty, itemToSelect stays null and nothing is
				// selected.
				if (!beforeSet.isEmpty()) {
					// attempt to find the difference between the 2 sets
					if (afterSet.removeAll(beforeSet) && afterSet.size() > 0) {						
						// get the first item from the result set after the removal
						itemToSelect = afterSet.iterator().next();
					} else if (prevSelectedText != null && prevSelectedText.length() > 0) {
						// since no modifications were detected, assume that
						// the selected item was not changed
						itemToSelect = prevSelectedText;
					} 
				}
				
				if (itemToSelect != null) {
					for (int i=0; i<m_hostCombo.getItemCount(); i++) {
						// Matching is by exact item text, so "SYS1" never selects "SYS10".
						if (m_hostCombo.getItem(i).equals(itemToSelect)) {
							m_hostCombo.select(i);
							// break out of the loop, we found it. 
							break;
						}
					}
				} else {
					// no selection was made, either because nothing was changed or
					// there was no item to select automatically based on the 
					// detected modifications
					m_hostCombo.deselectAll();
				}
			}
		}
	}
	
	/**
	 * Initializes the host combo box
	 */
	protected void initialize() {
		// Adds the display names of hosts that are already loaded; the combo is not cleared first.
		if (m_hosts != null && m_hosts.size() > 0){
			for (IHostEx host : m_hosts){
				m_hostCombo.add(host.getHostDisplayName());
	        }
			if (m_hostCombo.getItemCount() == 1) {
	            // only one host defined so it will be auto-selected
	            // and disable the host control
	            m_hostCombo.select(0);
	            m_hostCombo.setEnabled(false);	            
			} 
			else if (m_hostCombo.getItemCount() == 0) {
				m_hostCombo.setEnabled(false);
			}
		} else {
			// no hosts loaded yet, so load them into the combo
			reloadHostsCombo(new HashSet<String>());
		}
		
		
	}
	
	/**
	 * Gets an instance of the Host Combo object.
	 * 
	 * @return the Host Combo object
	 */
	public Combo getHostCombo() {
		return m_hostCombo;
	}
	
	/**
	 * Adds an update listener to this Composite.
	 * 
	 * @param listener object instance of UpdateListener class
	 */
	public void addUpdateListener(UpdateListener listener) {
		m_updateListeners.add(listener);
	}

	/**
	 * Handles selection events of the configure button and the host combo.
	 */
	protected final SelectionAdapter m_selListener = new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			// When configuration is not allowed the button field is null and this test is always
			// false.
			if (e.widget.equals(m_hostConfigureButton)) 
			{
				configureHostConnections();
			} 
			if (e.widget.equals(m_hostCombo)) {				
				for (UpdateListener listener : m_updateListeners) {
					listener.handleEvent(new Event());
				}
				return;
			}			
		}
	};
	private Label m_label;

	/**
	 *  Enables or disables the 
	 *  HostConnectionComposite control.
	 *  
	 *  @param enabled true to enable
	 *  false to disable
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Enabling turns the combo back on even where reloadHostsCombo disabled it for zero or one
		// host.
		m_label.setEnabled(enabled);
		m_hostCombo.setEnabled(enabled);
		// the configure button only exists when host configuration is allowed
		if (m_hostConfigureButton != null) {
			m_hostConfigureButton.setEnabled(enabled);
		}
	}
}
