package com.elnetec.frameworks.hostservices.hostexplorer.controls;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners.HostSelectionChangedEvent;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners.IHostSelectionChangedListener;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.HCIConnectionsPreferencePage;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The HostSelectionComposite control provides a simple host selection control for use
 * when multiple host combo boxes are embedded in a dialog.
 */
public class HostSelectionComposite extends Composite
{
	private Composite mainComp;
	private Label label;
	private Combo hostCombo;
	private Button hostConfigureButton;
	
	private List<? extends IHostEx> hostList;
	/**
	 * These are passed to the host manager on every reload to limit which host types are listed.
	 */
	private Set<String>hostTypeFilters;
	
	/**
	 * This stays null until the first listener is added, and the modify listener checks for that.
	 */
	private List<IHostSelectionChangedListener> hostSelectionChangedListeners;	

	/**
	 * @param parent the parent Composite in which this control will be added.
	 * @param hostTypeFilters the host application types to show, for example zos
	 * @param showHostConfigurationButton set to <code>true</code> if the host configuration button 
	 * should be shown.
	 */
	public HostSelectionComposite(Composite parent, Set<String> hostTypeFilters,
			boolean showHostConfigurationButton)
	{
		this(parent, hostTypeFilters, null, showHostConfigurationButton);
	}

	/**
	 * @param parent the parent Composite in which this control will be added.
	 * @param hostTypeFilters the host application types to show, for example zos
	 * @param hostList List of hosts to be shown in the listing. This may be <code>null</code> in 
	 * which case the hosts are obtained from the <code>HostManagerEx</code>. 
	 * @param showHostConfigurationButton set to <code>true</code> to show the host configuration
	 * button.
	 */
	public HostSelectionComposite(Composite parent, Set<String> hostTypeFilters, 
			List<? extends IHostEx> hostList, boolean showHostConfigurationButton)
	{

		super(parent, SWT.NONE);
		
		this.hostTypeFilters = hostTypeFilters;
		this.hostList = hostList;

		// define and apply the gridlayout according to our requirements
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth  = 0;
		this.setLayout(gridLayout);

		// Define the layout for the main composite
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);

		// Define the main composite
		gridLayout = new GridLayout(showHostConfigurationButton ? 3 : 2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth  = 0;
		
		mainComp = SWTFactory.createComposite(this, gridData, gridLayout);

		// Create the label
		label = SWTFactory.createLabel(mainComp, HostExplorerMessages.host_label);

		// Create the host combo
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		hostCombo = SWTFactory.createCombo(mainComp, gridData);

		if (showHostConfigurationButton)
		{
			// Create the host configuration button
			gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
			hostConfigureButton = SWTFactory.createHostConfigureButton(mainComp);
			hostConfigureButton.setLayoutData(gridData);
		}
		
		initialize();
	}
	
	protected void initialize()
	{
			// Without a host list the hosts are loaded from the host manager.
			if (hostList == null || hostList.isEmpty())
			{
				reloadHostsCombo(new HashSet<String>());
			} else
			{
				for (IHostEx host : hostList)
				{
					hostCombo.add(host.getHostDisplayName());
					// Each host is stored under its display name. With duplicate names the later
					// host replaces the earlier one's data.
					hostCombo.setData(host.getHostDisplayName(), host);
				}
				
				if (hostCombo.getItemCount() == 1)
				{
					hostCombo.select(0);
					hostCombo.setEnabled(false);
				}
				else if (hostCombo.getItemCount() == 0)
				{
					hostCombo.setEnabled(false);
				}
			}
			
			// modifyListener is a field, but it is already set here because field initializers run
			// before the constructor body.
			hostCombo.addModifyListener(modifyListener);
		if (hostConfigureButton != null)
		{
			hostConfigureButton.addSelectionListener(selectionListener);
		}
	}

	/**
	 * @see Control#setLayoutData(Object)
	 */
	@Override
	public void setLayoutData(Object layoutData)
	{
		checkWidget();
		// The layout data goes to the inner composite, which holds the label, combo and button.
		mainComp.setLayoutData(layoutData);
	}
	
	/**
	 * @see Control#getLayoutData()
	 */
	@Override
	public Object getLayoutData()
	{
		checkWidget();
		return mainComp.getLayoutData();
	}
	
	/**
	 * This method is responsible for handling the opening of the preference
	 * dialog so the user is able to configure and/or add additional hosts
	 */
	private void handleHostConfigure()
	{
		// Record the current state of all hosts
		HashSet<String> beforeSet = new HashSet<String>(Arrays.asList(hostCombo.getItems()));

		// Open the preference dialog
		IPreferencePage hostConnectionsPage = new HCIConnectionsPreferencePage();
		// The preference manager holds only this one page.
		IPreferenceNode hostConnectionsNode = new PreferenceNode("1", hostConnectionsPage);
		PreferenceManager preferenceManager = new PreferenceManager();
		preferenceManager.addToRoot(hostConnectionsNode);
		PreferenceDialog dialog = new PreferenceDialog(getShell(), preferenceManager);
		dialog.setMinimumPageSize(700, 400);
	    
		if (dialog.open() == Dialog.OK)
		{
			// The combo is reloaded only on OK. Cancel leaves the items and selection as they
			// were.
			reloadHostsCombo(beforeSet);
		}
	}

	/**
	 * Reload the hosts from the HostManager. The host combo will only 
	 * contain hosts whose host application matches the host application 
	 * filter provided when instantiating this host combo.
	 * @param beforeSet the hosts that were there before the reload from the HostManager was executed. 
	 */
	protected void reloadHostsCombo(final HashSet<String> beforeSet)
	{
		final String prevSelectedHost = hostCombo.getText();
	    
		BusyIndicator.showWhile(getShell().getDisplay(),
				() -> hostList = HostExplorer.loadHostsToACombo(hostCombo, null, hostTypeFilters));
	    
		// If the host combo is empty the hostCombo should be disabled, because there 
		// is nothing to select.
		//
		// If the host combo contains a single entry, then hostCombo should be disabled 
		// (because there is nothing more to select).
		if (hostCombo.getItemCount() == 0)
		{
			hostCombo.setEnabled(false);
		} else if (hostCombo.getItemCount() == 1)
		{
			hostCombo.select(0);
			hostCombo.setEnabled(false);
		} else if (hostCombo.getItemCount() > 1)
		{
			hostCombo.setEnabled(true);
			setHostSelection(beforeSet, prevSelectedHost);
		}
	}

	/**
	 * This method determines what host is to be selected based on the contents of
	 * <code>beforeSet</code> and <code>prevSelectedHost</code>
	 * 
	 * @param beforeSet The host list before the host list was changed. The differences
	 * between this set and the current set of items in the host combo are used to determine
	 * what host is to be selected.
	 * @param prevSelectedHost If the set differences do not produce a result,
	 * then this host is used. If there is no such host the selection is cleared.
	 */
	private void setHostSelection(HashSet<String> beforeSet,
			final String prevSelectedHost)
	{
		// This is the set of names after the reload. For example, before {A,B} and after {A,B,C}
		// selects C.
		HashSet<String> afterSet = new HashSet<String>(Arrays.asList(hostCombo.getItems()));
		if (afterSet.isEmpty())
		{
			return;
		}
		
		String itemToSelect = null;
		
		// Get the differences
		if (afterSet.removeAll(beforeSet) && (!afterSet.isEmpty()))
		{
			// Get the host that has just been added
			itemToSelect = afterSet.iterator().next(); 
		}  
		// Use the previously selected host
		else if (prevSelectedHost != null && prevSelectedHost.length() > 0)
		{
			itemToSelect = prevSelectedHost;
		}
		
		// Select the appropriate or previous host if it exists
		if (itemToSelect != null)
		{
			// If the chosen name is no longer present, no item matches and the selection is left
			// as the reload set it.
			for (int i=0; i < hostCombo.getItemCount(); i++) 
			{
				if (hostCombo.getItem(i).equals(itemToSelect)) 
				{
					hostCombo.select(i);
					break;
				}
			}		
		}
		else
		{
			hostCombo.deselectAll();
		}	
	}

	private ModifyListener modifyListener = new ModifyListener()
	{
		/**
		 * @see ModifyListener#modifyText(ModifyEvent)
		 */
		@Override
		public void modifyText(ModifyEvent event)
		{
			// Events are ignored until a listener has been added.
			if (!event.widget.equals(hostCombo) || hostSelectionChangedListeners == null)
			{
				return;
			}
			
			// Get the host
			String hostDisplayName = hostCombo.getText();
			// This is null when the text has no stored IHostEx, for example empty text.
			IHostEx selectedHost = (IHostEx)hostCombo.getData(hostDisplayName);
			
			// Tell the listeners
			HostSelectionChangedEvent hostSelectionChangedEvent =
					new HostSelectionChangedEvent(event, HostSelectionComposite.this, selectedHost);
			hostSelectionChangedListeners.forEach(listsner -> listsner.hostSelectionChanged(hostSelectionChangedEvent));
		}
	};
	
	private SelectionAdapter selectionListener = new SelectionAdapter()
	{
		/**
		 * @see SelectionListener#widgetSelected(SelectionEvent)
		 */
		@Override
		public void widgetSelected(SelectionEvent event)
		{
			if (event.widget.equals(hostConfigureButton))
			{
				handleHostConfigure();
			}
		}
	};

	/**
	 * Returns the selected host
	 *  
	 * @return the selected host or <code>null</code> if it
	 * could not be located
	 */
	public IHostEx getSelectedHost()
	{
		checkWidget();

		IHostEx selectedHost = null;
		// The host is looked up by the combo text, so it depends on the data stored under each
		// display name.
		Object obj = hostCombo.getData(hostCombo.getText());
		
		if (obj instanceof IHostEx)
		{
			selectedHost = (IHostEx)obj;
		}
		
		return selectedHost;
	}
	
	/**
	 * Returns the host combo
	 * 
	 * @return the host combo for this composite
	 */
	public Combo getHostCombo()
	{
		checkWidget();
		return hostCombo;
	}
	
	/**
	 * Adds a host selection changed listener to this host selection composite.  A listener
	 * is notified whenever the text of the host combo changes.
	 * 
	 * @param listener
	 * 
	 * @see #removeHostSelectionChangedListener(IHostSelectionChangedListener)
	 */
	public void addHostSelectionChangedListener(IHostSelectionChangedListener listener)
	{
		checkWidget();
		if (hostSelectionChangedListeners == null)
		{
			hostSelectionChangedListeners = new ArrayList<IHostSelectionChangedListener>();
		}
		hostSelectionChangedListeners.add(listener);
	}
	
	/**
	 * Removes a host selection change listener from the host selection composite
	 * 
	 * @param listener
	 * 
	 * @see #addHostSelectionChangedListener(IHostSelectionChangedListener)
	 */
	public void removeHostSelectionChangedListener(IHostSelectionChangedListener listener)
	{
		checkWidget();

		if (hostSelectionChangedListeners != null)
		{
			hostSelectionChangedListeners.remove(listener);
		}
	}
	
	/**
	 * @see Composite#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		// The child widgets are enabled explicitly as well as the composite itself.
		super.setEnabled(enabled);
		
		// Enable the components
		label.setEnabled(enabled);
		hostCombo.setEnabled(enabled && hostCombo.getItemCount() > 1);
		// the configure button only exists when host configuration is allowed
		if (hostConfigureButton != null)
		{
			hostConfigureButton.setEnabled(enabled);
		}
	}
}
