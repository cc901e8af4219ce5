package com.elnetec.frameworks.hostservices.hostexplorer.controls;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.IHostSelectionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**  
 * 
 * The HostCombo control provides a simple host selection control for use 
 * when multiple host combo boxes are embedded in a dialog
 * 
 *
 */
public class HostCombo extends Composite {

	/**
	 * Used only where a host lookup fails while turning a display name into a URI.
	 */
	private static final HostServicesLogger m_logger = new HostServicesLogger(HostCombo.class);
	private Combo		m_hostsCombo;
	/**
	 * Set by loadHostsToACombo. Its index order is assumed to match the combo items, which
	 * selectHostByDisplayName relies on.
	 */
	private List<IHostEx> m_hosts = null; 
	/**
	 * A null value means no host is selected, and getSelectedHost then returns null.
	 */
	private IHostURI 	m_selectedHostURI;		

	private final List<IHostSelectionListener> m_listeners = new ArrayList<IHostSelectionListener>();

	/**
	 * @param parent the parent Composite in which this control will be added.
	 */
	public HostCombo(Composite parent) {
		this(parent, null);
	}

	/**
	 * @param parent the parent Composite in which this control will be added.
	 * @param selectedHost the host to be selected initially. This may 
	 * be <code>null</code>.
	 */
	public HostCombo(Composite parent, IHostURI selectedHost) {

		super(parent, SWT.NONE);

		this.m_selectedHostURI = selectedHost;

		// define and apply the gridlayout according to our requirements
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		this.setLayout(gridLayout);

		// define and apply the layout data for this composite
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// The combo is read-only, so its text can only come from a loaded item and the selection
		// handler can always look it up by name.
		this.m_hostsCombo = new Combo(this, SWT.READ_ONLY);
		this.m_hostsCombo.setVisibleItemCount(10);
		this.m_hostsCombo.setTextLimit(100);
		this.m_hostsCombo.setLayoutData(data);
		this.m_hostsCombo.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (e.widget.equals(HostCombo.this.m_hostsCombo)) {					
					String hciConnectionName = HostCombo.this.m_hostsCombo.getText();
					// Hosts are matched by display name and the first match wins, so listeners are
					// told only when the name is found in m_hosts.
					for (IHostEx host : m_hosts) {
						String hostDisplayName = host.getHostDisplayName();
						if (hciConnectionName.equals(hostDisplayName)) {
							HostCombo.this.m_selectedHostURI = host.getHostURI();
							updateSelectionListeners();
							break;
						}
					}
				}                
			}
		});

		this.initialize();
	}

	/**
	 * Call IHostSelectionChanged listeners if any.
	 */
	public void updateSelectionListeners() {

		IHostEx host = this.getSelectedHost();
		for (IHostSelectionListener listener : this.m_listeners) {
			listener.hostChanged(host);
		}

	}

	/**
	 * Get the selected host from the combo box if there is one, or null.
	 * @return returns the currently selected host or <code>null</code> if it does not exist 
	 */
	public IHostEx getSelectedHost() {		
		IHostEx host = null;

		try {

			IHostManagerEx hostManager = HostManagerEx.getInstance();			
			// The URI is checked first so that a host removed from the manager gives null instead
			// of a stale host.
			if (hostManager.exists(m_selectedHostURI)) {
				host = hostManager.getHost((m_selectedHostURI));
			}

		} catch (HostServicesException hse) {
			// If for various reasons the host is removed but not reflected in
			// the host combo, we need to set the host to null so that whoever 
			// is calling this method will know that the host does not exist anymore.
			// However, we don't want to propagate HSE further up because some
			// callers do check the hostCombo.getText() fields instead of the vaue 
			// return by this method. 
		}	

		return host;
	}		

	/** 
	 * Set the selected host on the combo box.
	 * @param host The host to be selected or <code>null</code> if none
	 * is to be selected
	 */
	public void setSelectedHost(IHostEx host) {
		String[] comboHosts = this.m_hostsCombo.getItems();

		// A null host leaves the current selection and URI unchanged. A name that is not in the
		// combo does the same.
		for (int i = 0, l = comboHosts.length; i < l; i++) {
			if (host != null) {
				if (comboHosts[i].equals(host.getHostDisplayName())) {
					this.m_hostsCombo.select(i);
					// The URI comes from a fresh zos-filtered query, not from the host passed in.
					// It is null when no name matches or the query fails.
					this.m_selectedHostURI = convertToHostUri(comboHosts[i]);
					break;
				}
			}	
		}
	}

	private IHostURI convertToHostUri(String hostDisplayName){
	
		IHostURI hostUri = null;
		try{		
			HashSet<String> filters = new HashSet<String>();
			filters.add(new String("zos"));
			// Only zos hosts are searched, so hosts of any other type never resolve here.
			IHostResponseEx getHostResponse = HostManagerEx.getInstance().getHosts(filters);
			List<IHostEx> hostObjList = getHostResponse.getHostList();
			
			for (Iterator iterator = hostObjList.iterator(); iterator.hasNext();) {
				IHostEx hostEx = (IHostEx) iterator.next();
				if(hostDisplayName.equals(hostEx.getHostDisplayName())){
					hostUri = hostEx.getHostURI();
					break;
				}
			}			
		}catch(Exception ex){
			m_logger.error(ex.getMessage(), ex);
		}
		return hostUri;
	}
	
	private void initialize() {		
		this.loadHostsToACombo();
		// Called from the constructor, so no listener is registered yet. Listeners added later get
		// no initial hostChanged call and should read getSelectedHost themselves.
		this.updateSelectionListeners();
	}

	
	private void loadHostsToACombo() {
		this.m_hosts = HostExplorer.loadHostsToACombo(this.m_hostsCombo, this.m_selectedHostURI);
		// A URI that was passed in but did not match any item is cleared, so the URI never points
		// at a host that is not shown.
		if (this.m_hostsCombo.getSelectionIndex() == -1) {
			this.m_selectedHostURI = null;
		}
	}

	/** 
	 * Assign the HOST selection listener for this control. Note that whenever
	 * the selection within the combo control changes, this listeners 
	 * <code>hostChanged</code>method is called.
	 * @param listener The <tt>IHostSelectionListner</tt> to invoke 
	 */
	public void addSelectionListener(IHostSelectionListener listener) {
		this.m_listeners.add(listener);
	}

	/** 
	 * Remove the HOST selection listener for this control.
	 * @param listener the <tt>IHostSelectionListner</tt> to remove
	 * @see #addSelectionListener(IHostSelectionListener)
	 */
	public void removeSelectionListener(IHostSelectionListener listener) {
		this.m_listeners.remove(listener);
	}

	/**
	 * Set the host combo enabled.
	 * @param enabled enable the host combo if true
	 */
	public void setSelectionEnabled(boolean enabled) {
		this.m_hostsCombo.setEnabled(enabled);
	}
	
	/**
	 * Add a modify listener to the host combo
	 * @param listener - listener to add
	 */
	public void addModifyListener(ModifyListener listener)
	{
		m_hostsCombo.addModifyListener(listener);
	}
	
	/**
	 * Remove a modify listener from the host combo
	 * @param listener - listener to remove
	 */
	public void removeModifyListener(ModifyListener listener)
	{
		m_hostsCombo.removeModifyListener(listener);
	}

	/**
	 * Reload the hosts from the HostManager. 
	 * @param beforeSet the hosts that were there before the
	 * reload is executed. 
	 */
	protected void reloadHostsCombo(final HashSet<String> beforeSet) {
		// The text is captured before the reload because loadHostsToACombo repopulates the combo.
		// It is used to restore the previous choice.
		final String prevSelectedText = this.m_hostsCombo.getText();
	    
		BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
			public void run() {
				// only zos hosts are loaded into the combo box.
				HashSet<String> filters = new HashSet<String>();
				filters.add(new String("zos"));
				m_hosts  = HostExplorer.loadHostsToACombo(m_hostsCombo, null, filters);				
			}
		}); 
	    
		// If the host combo is empty it is disabled.
		// If the host combo contains a single entry it is selected and the combo is disabled 
		// (because there is nothing more to select).
		if(this.m_hostsCombo.getItemCount() == 0){
			this.m_hostsCombo.setEnabled(false);
		} else if(this.m_hostsCombo.getItemCount() == 1){
			// The single item is selected, but m_selectedHostURI is not updated here. Callers must
			// call updateSelectedHostUri afterwards.
			this.m_hostsCombo.select(0);
			this.m_hostsCombo.setEnabled(false);
		} else if (this.m_hostsCombo.getItemCount() > 1){
			updateSelectedHost(beforeSet, prevSelectedText);
		}

	}

	private void updateSelectedHost(HashSet<String> beforeSet,
			final String prevSelectedText) {
		this.m_hostsCombo.setEnabled(true);
		// This is the set of names after the reload, for example {A,B,C}. When beforeSet is {A,B},
		// the set difference leaves {C}, which is then selected.
		HashSet<String> afterSet = new HashSet<String>(Arrays.asList(this.m_hostsCombo.getItems()));
		if (!afterSet.isEmpty()) {
			String itemToSelect = null;
			if (!beforeSet.isEmpty())
			{
				// which item in this host combo to select - the next host that was added.
				if(afterSet.removeAll(beforeSet) && (!afterSet.isEmpty()))
				{
					// This should get the host that has just been added in the HostManagerEx
					itemToSelect = afterSet.iterator().next(); 
				}  // or see whether we simply selected the previous selected item.	
				else if (prevSelectedText != null && prevSelectedText.length() > 0){
					itemToSelect = prevSelectedText;
				}
			}
			else  // make the first item in the host combo the default.
			{
				// The element comes from HashSet iteration order, not combo order. When several
				// hosts are added, which one is picked is not fixed.
				itemToSelect = afterSet.iterator().next();
			}
			// now that we know what to select select it.                    
			if (itemToSelect != null)
			{
				selectHostByDisplayName(itemToSelect);
			}					
			else
			{
				this.m_hostsCombo.deselectAll();
			}
		}
	}

	private void selectHostByDisplayName(String hostDisplayName) {
		for (int i=0; i < m_hostsCombo.getItemCount(); i++) {
			if (m_hostsCombo.getItem(i).equals(hostDisplayName)) {
				m_hostsCombo.select(i);
				// This relies on m_hosts holding the hosts in the same order as the combo items.
				m_selectedHostURI = this.m_hosts.get(i).getHostURI();
				break;
			}
		}		
	}

	/**
	 * Get the combo box to have direct access to it.
	 * @return the Combo contained within this HostCombo 
	 */
	public Combo getCombo(){
		return this.m_hostsCombo;
	}
	
	/**
	 * Sets {@link #m_selectedHostURI} based on the data associated with the selected
	 * host combo item.
	 */
	public void updateSelectedHostUri()
	{
		// The URI is cleared first, so it is null when nothing is selected or when the item
		// carries no IHostEx data.
		this.m_selectedHostURI = null;
		int selIdx = m_hostsCombo.getSelectionIndex();
		if (selIdx == -1)
			return;
		
		// Item data is looked up under the item's display text.
		Object data = m_hostsCombo.getData(m_hostsCombo.getItem(selIdx));
		if (data instanceof IHostEx)
			this.m_selectedHostURI = ((IHostEx)data).getHostURI();
	}
	
	/**
	 * @see org.eclipse.swt.widgets.Control#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.m_hostsCombo.setEnabled(enabled);
	}	
	
	/**
	 * @see org.eclipse.swt.widgets.Control#getEnabled()
	 */
	public boolean getEnabled() {
		return this.m_hostsCombo.getEnabled();
	}	
	
}
