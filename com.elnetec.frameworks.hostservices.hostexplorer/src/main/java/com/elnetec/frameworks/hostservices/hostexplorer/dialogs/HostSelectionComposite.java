package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.views.HostServicesPreferencesAction;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A composite with a list of hosts in it
 */
@Deprecated
public class HostSelectionComposite extends Composite
  {

    /*
     * The label which appears immediately above the host combo.
     */
    private Label m_hostsLabel;

    /*
     * The host combo, with the list of hosts to use.
     */
    private final Combo m_hostsCombo;
    
    /*
     * The hosts loaded into the combo.
     */
    private List<IHostEx> m_hosts = null;
    
    /*
     * The URI of the currently selected host.
     */
    private IHostURI m_selectedHostURI;

    /*
     * The list of listeners for host change events.
     */
    private final List<IHostSelectionListener> listeners = new ArrayList<IHostSelectionListener>();

    /**
     * The image for the configure button.
     */
    private Image m_configureImage;

    /**
     * The configure button.
     */
    private final Button              m_btnConfigureHosts;

    /*
     * Configure the composite with a default host selection
     */
    boolean                           m_shouldSelectDefault  = true;

    /*
     * When the list is loaded re-select the first host connected.
     */
    boolean                           m_shouldSelectFirstOpen  = true;

    
    /**
     * Construct a HostSelectionComposite with a default HCI host.
     * 
     * @param parent
     *            the parent composite
     */
    public HostSelectionComposite(Composite parent)
      {
        // No preset host: select the first host, then override that with the first connected one.
        this(parent, null, true, true);
      }

    /**
     * Construct a HostSelectionComposite with a specific host.
     * 
     * @param parent
     *            the parent composite
     * @param hostURI
     *            the host to use
     * @param selectDefault
     *            true to use the default host
     * @param selectFirstOpen
     *            true to select the first connected host
     */
    public HostSelectionComposite(Composite parent, IHostURI hostURI, boolean selectDefault,
        boolean selectFirstOpen)
      {
        super(parent, SWT.NONE);

        m_selectedHostURI = hostURI;
        m_shouldSelectDefault = selectDefault;
        m_shouldSelectFirstOpen = selectFirstOpen;

        // Three columns: label, combo and configure button.
        GridLayout gridLayout = new GridLayout(3, false);
        this.setLayout(gridLayout);

        m_hostsLabel = new Label(this, SWT.NONE);
        m_hostsLabel.setText(HostExplorerMessages.host_label);

        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        // Read-only, so the combo text is always one of the items. That lets the selection
        // listener match it against the host display names.
        m_hostsCombo = new Combo(this, SWT.READ_ONLY);
        m_hostsCombo.setVisibleItemCount(10);
        m_hostsCombo.setTextLimit(100);
        m_hostsCombo.setLayoutData(data);

        m_hostsCombo.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent e)
            {
              if (e.widget.equals(m_hostsCombo))
                {
                  // Hosts are matched by display name, and the first host with that name wins.
                  // With no match, the selection and listeners stay unchanged.
                  String hciConnectionName = m_hostsCombo.getText();
                  Iterator<IHostEx> iterator = m_hosts.iterator();
                  while (iterator.hasNext())
                    {
                      IHostEx host = iterator.next();
                      String hostData = host.getHostDisplayName();
                      if (hciConnectionName.equals(hostData))
                        {
                          m_selectedHostURI = host.getHostURI();
                          updateSelectionListeners();
                          break;
                        }
                    }
                }
            }
        });

        m_btnConfigureHosts = new Button(this, SWT.PUSH);
        m_configureImage = ElnetecImages.getInstance().getImage(
            "IMG_CONFIGURE");
        m_btnConfigureHosts.setImage(m_configureImage);
        m_btnConfigureHosts.setText(HostExplorerMessages.configure_host_connections_button_label);
        m_btnConfigureHosts.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent e)
            {
              handleConfigureHosts();
            }
        });

        // Runs after all widgets exist, since it fills and may disable the combo.
        initialize();
      }

    /**
     * Initializes the composite
     */
    private void initialize()
      {
        // The order matters: load, then the default selection, then the first connected host,
        // which overrides the default. Listeners are notified once at the end, with null if
        // nothing is selected.
        loadHostsToACombo();

        if (m_shouldSelectDefault) 
          {
            selectDefault();
          }

        if (m_shouldSelectFirstOpen)
          {
            selectFirstOpen();
          }

        // Zero or one item leaves nothing to choose, so the combo is disabled.
        if (m_hostsCombo.getItemCount() <= 1)
          {
            m_hostsCombo.setEnabled(false);
          }

        updateSelectionListeners();
      }

    /**
     * Display the configurations dialog so that host connections can be added
     * edited and deleted.
     */
    protected void handleConfigureHosts()
      {
        // Snapshot of the item names before the dialog, so the reload can tell which hosts were
        // added.
        HashSet<String> beforeSet = new HashSet<String>(Arrays.asList(m_hostsCombo.getItems()));

        HostServicesPreferencesAction preferencesAction = new HostServicesPreferencesAction(HostServicesPreferencesAction.HOSTCONNECTIONS, HostServicesPreferencesAction.HOSTCONNECTIONS);
        preferencesAction.run();

        // A cancelled dialog leaves the combo and selection untouched.
        if (preferencesAction.getReturnCode() == Window.OK)
          {
            reloadHostsCombo(beforeSet);
            
            // The reload does not set the selected URI, so it is derived from the combo. If no
            // IHostEx is stored under the selected item's name, it stays null.
            m_selectedHostURI = null;
            int selIdx = m_hostsCombo.getSelectionIndex();
            if (selIdx != -1)
              {
                Object data = m_hostsCombo.getData(m_hostsCombo.getItem(selIdx));
                if (data instanceof IHostEx)
                  {
                    m_selectedHostURI = ((IHostEx)data).getHostURI();
                  }
              }
            
            updateSelectionListeners();
          }
      }

    /**
     * Load the host connections into the combo.
     */
    private void loadHostsToACombo()
      {
        m_hosts = HostExplorer.loadHostsToACombo(m_hostsCombo, m_selectedHostURI);
        // A preset URI that is not in the loaded list is dropped.
        if (m_hostsCombo.getSelectionIndex() == -1)
          {
            m_selectedHostURI = null;
          }
      }

    /**
     * Returns the number of hosts.
     * 
     * @return the number of hosts in the host selection composite
     */
    public int getHostCount()
      {
        return m_hosts.size();
      }

    /**
     * Select the default host only if one can be found.
     */
    private void selectDefault()
      {
        if (m_hostsCombo.getItemCount() > 0)
          {
            // Takes index 0 of m_hosts as index 0 of the combo, so both must be in the same order.
            String itemToSelect = m_hosts.get(0).getHostDisplayName();
            IHostEx host = (IHostEx)m_hostsCombo.getData(itemToSelect);
            m_hostsCombo.select(0);
            m_selectedHostURI = host.getHostURI();
          }
      }

    /**
     * Select a host which is currently open.
     */
    private void selectFirstOpen()
      {
        // The same index is used for m_hosts and the combo items. The host is also stored as combo
        // data under its display name.
        for(int i = 0; i < m_hosts.size(); i++)
          {
            IHostEx host = m_hosts.get(i);
            if (host.isConnected())
              {
                m_hostsCombo.select(i);
                m_hostsCombo.setData(host.getHostDisplayName(), host);
                m_selectedHostURI = host.getHostURI();
                break;
              }
          }
      }

    /**
     * Add a host changed listener
     * 
     * @param listener
     *            the listener to add
     */
    public void addSelectionListener(IHostSelectionListener listener)
      {
        listeners.add(listener);
      }

    /**
     * Remove a host changed listener
     * 
     * @param listener
     *            the listener to remove
     */
    public void removeSelectionListener(IHostSelectionListener listener)
      {
        listeners.remove(listener);
      }

    /**
     * Update the listeners about a host change.
     */
    private void updateSelectionListeners()
      {
        // Listeners receive null when no host is selected or the lookup fails.
        IHostEx host = getSelectedHost();
        for (IHostSelectionListener listener : listeners)
          {
            listener.hostChanged(host);
          }
      }

    /**
     * Selects a host connection.
     * 
     * @param host
     *            the host connection to select.
     */
    public void setSelectedHost(IHostEx host)
      {
        // A null host is ignored. Hosts are matched by URI through the data stored under each item
        // name.
        if(host != null)
          {
            for (int i = 0; i < m_hosts.size(); i++)
              {
                Object data = m_hostsCombo.getData(m_hostsCombo.getItem(i));
                if(data instanceof IHostEx)
                  {
                    IHostEx hci = (IHostEx)data;
                    if(hci.getHostURI().equals(host.getHostURI()))
                      {
                        m_hostsCombo.select(i);
                        m_selectedHostURI = host.getHostURI();
                        break;
                      }
                  }
              }
          }
      }

    /**
     * Sets a host connection to be a selected host. Used to set a host name that is currently not
     * in the hosts combo.
     * 
     * @param hostDisplayName
     *            the hciConnectionName to select.
     */
    public void setSelectedHost(String hostDisplayName)
      {
        // Inserted at index 0 with no data, and the selected URI is unchanged, so getSelectedHost
        // still returns the previous host.
        m_hostsCombo.add(hostDisplayName, 0);
        m_hostsCombo.select(0);
      }

    /**
     * Removes a host name from drop down and host name Combo. Useful when a previously used host
     * connection was deleted by user and name should not be restored in the drop down
     * 
     * @param hostDisplayName
     *            the host name to remove
     */
    public void removeHost(String hostDisplayName)
      {
        try
          {
            // Combo.remove(String) throws IllegalArgumentException for an unknown item; that is
            // swallowed, so removing a missing name does nothing.
            m_hostsCombo.remove(hostDisplayName);
          }
        catch (Exception ignored)
          {
            // do nothing
          }
      }

    /**
     * Get the currently selected host connection.
     * 
     * @return the selected host connection
     */
    public IHostEx getSelectedHost()
      {
        IHostEx host = null;
        try
          {
            // Any HostServicesException yields null.
            IHostManagerEx hostManager = HostManagerEx.getInstance();
            if (hostManager.exists(m_selectedHostURI))
              {
                host = hostManager.getHost(m_selectedHostURI);
              }
            else
              {
                host = hostManager.getHost(m_selectedHostURI);
              }
          }
        catch(HostServicesException e)
          {
          }
        
        return host;
      }

    /**
     * Sets the text for the host lables
     * 
     * @param text
     *            the text for the hosts label
     */
    public void setHostsLabel(String text)
      {
        if (m_hostsLabel != null)
          {
            m_hostsLabel.setText(text);
          }
      }

    /**
     * Enable or disable host selection
     * 
     * @param enabled
     *            true if changing the selection is to be enabled
     */
    public void setSelectionEnabled(boolean enabled)
      {
        m_hostsCombo.setEnabled(enabled);
      }

    /**
     * Adds a modify listener.
     * 
     * @param listener
     *            the listener to add
     */
    public void addModifyListener(ModifyListener listener)
      {
        m_hostsCombo.addModifyListener(listener);
      }

    /**
     * Removes a modify listener.
     * 
     * @param listener
     *            the listener to remove
     */
    public void removeModifyListener(ModifyListener listener)
    {
      m_hostsCombo.removeModifyListener(listener);
    }

    /**
     * Reloads the Combos to pick up the newly added host connections. Attempt to select the new
     * entry.
     * 
     * @param beforeSet
     *            the combo items before the reload
     */
    protected void reloadHostsCombo(final HashSet<String> beforeSet)
      {
        // Captured before the reload replaces the items and the text.
        final String prevSelectedText = m_hostsCombo.getText();

        // Shows a busy cursor while the load runs on this thread.
        BusyIndicator.showWhile(this.getShell().getDisplay(), new Runnable() {
          public void run()
            {
              HashSet<String> filters = new HashSet<String>();
              filters.add(new String("zos")); //$NON-NLS-1$
              // No preset host; the list is restricted by the filter set.
              m_hosts = HostExplorer.loadHostsToACombo(m_hostsCombo, null, filters);
            }
        });

        // a single host is selected and the combo disabled
        if (m_hostsCombo.getItemCount() == 0)
          {
            m_hostsCombo.setEnabled(false);
          }
        else if (m_hostsCombo.getItemCount() == 1)
          {
            m_hostsCombo.select(0);
            m_hostsCombo.setEnabled(false);
          }
        else if (m_hostsCombo.getItemCount() > 1)
          {
            m_hostsCombo.setEnabled(true);

            HashSet<String> afterSet = new HashSet<String>(Arrays.asList(m_hostsCombo.getItems()));

            if (!afterSet.isEmpty())
              {
                String itemToSelect = null;

                if (!beforeSet.isEmpty())
                  {
                    // prefer a newly added host, otherwise keep the previous selection
                    if (afterSet.removeAll(beforeSet) && afterSet.size() > 0)
                      {
                        itemToSelect = afterSet.iterator().next();
                      }
                    else if (prevSelectedText != null && prevSelectedText.length() > 0)
                      {
                        itemToSelect = prevSelectedText;
                      }
                  }
                else
                  {
                    // we had no hosts before; choose first one
                    itemToSelect = afterSet.iterator().next();
                  }

                // If the previous text is no longer an item, the loop matches nothing and the
                // selection is left as the load set it.
                if (itemToSelect != null)
                  {
                    for (int i = 0; i < m_hostsCombo.getItemCount(); i++)
                      {
                        if (m_hostsCombo.getItem(i).equals(itemToSelect))
                          {
                            m_hostsCombo.select(i);
                            break;
                          }
                      }
                  }
                else
                  {
                    m_hostsCombo.deselectAll();
                  }
              }
          }
      }
  }
