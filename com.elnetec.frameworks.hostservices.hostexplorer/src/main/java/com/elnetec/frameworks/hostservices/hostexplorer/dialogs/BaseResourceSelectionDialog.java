package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.DatasetToggleButtons;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.UpperCaseTextListener;
import com.elnetec.frameworks.hostservices.hostexplorer.views.HostServicesPreferencesAction;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Base dialog for resource selection and parent-child resource selection.
 */
@Deprecated
public abstract class BaseResourceSelectionDialog extends ElnetecTitleAreaDialog implements
		ISelectionChangedListener
{
	private static final HostServicesLogger m_logger = new HostServicesLogger(
			BaseResourceSelectionDialog.class);
	/**
	 * The toolkit is built from Display.getCurrent(), so this dialog must be created on the SWT UI
	 * thread.
	 */
	protected final FormToolkit m_formToolkit = new FormToolkit(Display.getCurrent());
	
	/**
	 * Combo item i is read back as m_hosts.get(i), so every element must be an IHostEx, in combo
	 * order, for the indexes to line up.
	 */
	protected List<?> m_hosts;
	protected Combo m_hostCombo;
	protected Button m_hostConfigureButton;
	protected boolean m_allowHostConfiguration;
	protected Text m_parentResourceFilterText;
	protected TableViewer m_parentResourceViewer;
	protected Table m_parentResourceTable;
	protected UpperCaseTextListener m_parentResourceUpperCaseListener;
	protected Text m_childResourceFilterText;
	protected TableViewer m_childResourceViewer;
	protected Table m_childResourceTable;
	protected UpperCaseTextListener m_childResourceUpperCaseListener;
	protected Object m_SelectionSource;
	protected Button m_listButton;
	protected ViewerFilter m_parentResourceViewerFilter;
	protected DatasetToggleButtons m_parentResourceToggleButtons;
	protected int m_initialStyle = SWT.NONE;
	protected String m_initialMessage;
	protected String m_noHostsMessage;
	protected Button m_okButton;
	protected Button m_viewButton;
	protected StructuredSelection m_currentResourceSelection;
	protected String m_selectedParentResourceName = ""; //$NON-NLS-1$
	protected String m_selectedChildResourceName = ""; //$NON-NLS-1$
	protected String m_initialParentResourceFilter = ""; //$NON-NLS-1$
	protected boolean m_childResourceSelectionEnabled;
	protected boolean m_multiSelectParentResourcesEnabled;
	
	/** Enforce the selection of a child resource dependent on the selected parent resource */
	protected boolean m_childResourceRequired;
	/**
	 * This is the raw list from the host. The parent table may show fewer rows once the viewer
	 * filters apply.
	 */
	protected List<IHostResourceEx> m_parentResources = new ArrayList<IHostResourceEx>();
	protected List<IHostResourceEx> m_childResources;
	protected Map<IHostResourceEx, List<IHostResourceEx>> m_parentToChildResourceMap;
	protected String m_parentResourceFilter;
	private Composite m_parentResourceComp;
	protected Section m_parentResourceSection;
	protected Section m_childResourceSection;
	
	// Template methods
	protected abstract void createParentResourceSectionToolbar(Section sect);
	protected abstract void processAdditionalWidgetSelected(SelectionEvent e);
	protected abstract String getNoResourcesMatchToggledSelectionsMsg();
	protected abstract void createTypeComposite(Composite parent);
	protected abstract boolean isDisplayViewButton();
	protected abstract boolean isViewButtonEnabled();
	protected abstract ViewerFilter getViewerFilter();
	protected abstract IResourceSelectionProvider getResourceSelectionProvider();
	protected abstract boolean canResourceTypeHaveChildren(String resType);
	
	/**
	 * Initialize the dialog with the provided hosts list.
	 * @param hosts the zOS hosts
	 */
	protected BaseResourceSelectionDialog(List<?> hosts, boolean allowHostConfig, 
			boolean childResourceRequired, String shellTitle, Image shellImage)
	{
		// Display.getCurrent() returns null off the UI thread, so the constructor must run on the
		// UI thread.
		super(Display.getCurrent().getActiveShell(), shellTitle, shellImage);
		m_allowHostConfiguration = allowHostConfig;
		m_childResourceRequired = childResourceRequired;
		m_childResources = new ArrayList<IHostResourceEx>();
		m_parentToChildResourceMap = new HashMap<IHostResourceEx, List<IHostResourceEx>>();
		m_hosts = hosts;
	}

    // This listener allows for keeping button or combo button and its associated string
    // in sync
	protected final SelectionAdapter m_selListener = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent e)
		{
			// The source is kept so okPressed can tell whether the last selection came from the
			// child viewer.
			m_SelectionSource = e.getSource();
			
    		// A host change empties both tables but does not request a new list. The user must
    		// press List or Enter again.
    		if (e.widget.equals(m_hostCombo))
    		{
    			// Reset the table and filters and when the host combo is changed
    			setErrorMessage(null);
    			setMessage(m_initialMessage);
    			m_parentResourceFilterText.setEnabled(true);
    			m_parentResourceTable.deselectAll();
    			m_parentResourceTable.clearAll();
    			if (m_childResourceSelectionEnabled)
    			{
	    			m_childResourceTable.deselectAll();
	    			m_childResourceTable.clearAll();
    			}
    			// If the filter text already holds a value, focus goes to List so that one
    			// keystroke lists resources for the new host.
    			if (hasParentResourceFilter())
    			{
    				m_listButton.setEnabled(true);
    				m_listButton.setFocus();
    			}
    			else
    			{
    				m_parentResourceFilterText.setFocus();
    			}
    		}
    		else if (e.widget.equals(m_listButton))
    		{
    			populateParentResources();
    		}
    		else if (e.widget.equals(m_hostConfigureButton))
    		{
    			configureHostConnections();
    		}
    		else if (e.widget.equals(m_viewButton))
    		{
    			displayResourceContent();
    		}
    		else
    		{
    			processAdditionalWidgetSelected(e);
    		}
		}
	};
	
	/**
	 * IDoubleClickListener for all tables.
	 */
	protected final IDoubleClickListener m_doubleClickListener = new IDoubleClickListener()
	{
		public void doubleClick(DoubleClickEvent e)
		{
			m_SelectionSource = e.getSource();
			okPressed();
		}
	};
	
    // This keyboard listener will populate the resources when the Enter/Return key is
    // pressed
	protected final KeyAdapter m_keyListener = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e)
		{
            if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
            	// List the dataset if the list button is enabled
            	if (m_listButton.isEnabled())
            	{ 
                    populateParentResources();
            	}
            }
		}
	};
	
	/**
	 * Modify listener for the text controls for filtering resources.
	 */
	protected final ModifyListener m_modListener = new ModifyListener()
	{
		@Override
		public void modifyText(ModifyEvent e)
		{
			if (e.widget.equals(m_childResourceFilterText))
			{
				// Ignore any major wildcard characters in the name filter
		        String filter = m_childResourceFilterText.getText().trim();
		        // The whole text must match, so the refresh is skipped only when the filter is
		        // nothing but two or more asterisks. Examples are "**" or "***". A single "*" or
		        // an empty filter still refreshes.
		        if (!filter.matches("\\*{2,}?")) //$NON-NLS-1$
		        {
		        	m_childResourceViewer.refresh(false);
		        }
			}
			else if (e.widget.equals(m_parentResourceFilterText))
			{
				// Enable the list button only iff the parent resource name filter text has a value
				m_listButton.setEnabled(hasParentResourceFilter());
			}
		}
	};

	/**
	 * @return true if the parent resource filter text has a value.
	 */
	protected boolean hasParentResourceFilter()
	{
		// Whitespace only counts as no filter.
		if (m_parentResourceFilterText.getText().trim().length() > 0)
			return true;

		return false;
	}

	/**
	 * Request the list of parent resources from the resource manager based on the 
	 * selected host and current name filter.
	 */
	protected void populateParentResources()
	{
		// Ignore the request if the filter is not valid
		if (!hasParentResourceFilter())
			return;

		// The old selection is dropped first so that no stale resource survives a failed or empty
		// listing.
		m_currentResourceSelection = null;
		setMessage(m_initialMessage);
        setErrorMessage(null);

		int hostIndex = m_hostCombo.getSelectionIndex();
		// With no host selected nothing is listed, but button states are still updated at the end.
		if (hostIndex > -1)
		{
			IHostEx hostToUse = (IHostEx)m_hosts.get(hostIndex);
			
			// Verify that a valid filter has been entered
			if (!getResourceSelectionProvider().isValidFilter(hostToUse.getHostURI(),
					m_parentResourceFilterText.getText()))
			{
				String message = HostServicesMessages.getInstance().getLocalizedMessage(
						"hostservices_filter_msg_invalid", null); //$NON-NLS-1$
		        setErrorMessage(message);

		        m_parentResources.clear();
		        m_parentResourceTable.deselectAll();
		        m_parentResourceTable.clearAll();
		        m_parentResourceFilterText.selectAll();
		        m_parentResourceFilterText.setFocus();
		        
		        // Clear the child resources if there is no valid parent name filter
		        if (m_childResourceSelectionEnabled)
		        {
			        m_childResources.clear();
			        m_childResourceTable.deselectAll();
			        m_childResourceTable.clearAll();
		        }
			} 
			else
			{
				// Retrieve the list of parent resources
				m_parentResources.clear();
				
				// Identify the zOS host to use... Set the hostToUse as the current
				// host if it is zOS
				if (!hostToUse.getType().equals("zos")) //$NON-NLS-1$
				{
					// A non-zOS host is swapped for the equal entry in the zOS host list, if there
					// is one. Otherwise the current host is used as is.
					Set<String> hostTypes = new HashSet<String>(1);
					hostTypes.add("zos"); //$NON-NLS-1$

					List<IHostEx> zosHostList = null;
					
					try
					{
						IHostResponseEx getHostResponse = HostManagerEx.getInstance().getHosts(hostTypes);
						zosHostList = getHostResponse.getHostList();
					}
					catch (HostServicesException ex)
					{
						// On failure the method returns here, before the table, the selection name
						// or the button states are touched.
						setMessage(ex.getLocalizedMessage(), IMessageProvider.ERROR);
						return;
					}
					
					// Use the matching zOS host if there is one; otherwise keep the current host
					for (IHostEx zosHost : zosHostList)
					{
						if (zosHost.equals(hostToUse))
						{
							hostToUse = zosHost;
							break;
						}
					}
				}

				boolean hostConnected = false;
				try 
				{
					// A connect exception is treated the same as a refused connection. The table
					// is then shown with the cleared list, which is empty.
					hostConnected = hostToUse.connect();
				}
				catch (HostServicesException e) {
					hostConnected = false;
				}
								
				if (hostConnected)
				{
					// This runs synchronously, so m_parentResources is filled before setInput
					// below.
					requestParentResources(hostToUse);
				}
				
				// The input is reset even when the host did not connect, so the table never shows
				// the previous host's rows.
				m_parentResourceViewer.setInput(m_parentResources);
				m_parentResourceViewer.refresh();
				
				// Select the first row of the parent resource table if ONLY 1 parent resource was returned
				if (getParentResourceCount() > 0 && !m_parentResources.isEmpty())
				{
					// getParentResourceCount counts visible rows after the viewer filters.
					// m_parentResources counts everything returned.
					if (getParentResourceCount() == 1)
					{
						// Select the only resource displayed and store the resource name
						m_parentResourceTable.setSelection(0);
						// Table.setSelection sends no selection event, so the selection and parent
						// name are captured here by hand.
						m_currentResourceSelection = (StructuredSelection) m_parentResourceViewer.getSelection();
						IHostResourceEx resource = (IHostResourceEx) m_currentResourceSelection.getFirstElement();
						m_selectedParentResourceName = resource.getName();
						
						if (m_childResourceSelectionEnabled)
						{
							// The cache is cleared so the lone parent's children are always
							// queried fresh from the host.
							m_parentToChildResourceMap.clear();
							populateChildResources();
						}
					}
					else 
					{
						// Deselect any selected parent resources and reset the selected child resource name
						m_parentResourceTable.deselectAll();
						if (m_childResourceViewer != null)
						{
							m_childResourceTable.deselectAll();
							m_childResourceTable.clearAll();
						}
						m_selectedChildResourceName = ""; //$NON-NLS-1$
					}
				} 
				else 
				{
					// Resources came back but the toggle filters hid all of them, so a warning is
					// shown instead of an empty table.
					if (getParentResourceCount() == 0 && !m_parentResources.isEmpty())
					{
						setMessage(getNoResourcesMatchToggledSelectionsMsg(), IMessageProvider.WARNING);
					}
				}
				
				m_parentResourceFilterText.selectAll();
			}
		}
		
		// This runs for both an invalid and a valid filter, so OK and View always reflect the
		// cleared or new selection.
		setButtonStates();
	}
	
	/**
	 * Request the hosts resources.
	 * 
	 * @param host the host to use for resource retrieval (zOS)
	 */
	private void requestParentResources(final IHostEx host)
	{
		// Display a busy cursor while the request is processed
		BusyIndicator.showWhile(null, 
				new Runnable() {
					public void run() {
						try {
							// BusyIndicator.showWhile runs this runnable synchronously on the
							// calling UI thread. With a null display it uses the current one.
							String commandProviderKey=getResourceSelectionProvider().getCommandProviderType();
							String filter = m_parentResourceFilterText.getText();
							List<IHostResourceEx> resources = 
								HostResourceManagerEx.getInstance().getHostResources(
										host.getHostURI(), commandProviderKey, filter);
							// Results are appended; the caller clears the list before each
							// request.
							for (IHostResourceEx resource : resources)
							{
								m_parentResources.add(resource);
							}
							
							// An empty result gets a warning that includes the filter text. A
							// HostServicesException is also shown only as a warning.
							if (m_parentResources.isEmpty())
							{
						        setMessage(ElnetecNLS.bind(getResourceSelectionProvider().getNoResourcesMatchFilterMessage(), 
						        		m_parentResourceFilterText.getText()), IMessageProvider.WARNING);
							}
						}
						catch (HostServicesException e)
						{
					        setMessage(e.getLocalizedMessage(), IMessageProvider.WARNING);
						}
						
					}
				});
	}

	/**
	 * Navigate to the Preferences->Host Connections page and reload the hosts
	 * combo if necessary after returning.
	 */
	protected void configureHostConnections()
	{
		// The combo items are captured before the preferences page opens, so reloadHostsCombo can
		// tell which hosts are new.
		HashSet<String> beforeSet = new HashSet<String>(Arrays.asList(m_hostCombo.getItems()));
		
		// Load the Preferences page to the Host Connections page
		HostServicesPreferencesAction preferencesAction = new HostServicesPreferencesAction(HostServicesPreferencesAction.HOSTCONNECTIONS, HostServicesPreferencesAction.HOSTCONNECTIONS);
		preferencesAction.run();
		
		// The combo is reloaded only when the preferences dialog returns OK.
		if (preferencesAction.getReturnCode() == Dialog.OK)
		{
			reloadHostsCombo(beforeSet);
		}
	}

	/**
	 * Reloads the Host combo with all the supported hosts configured.  If 
	 * the list has changed, the new item will be selected if possible and 
	 * the current selection will be lost.
	 * 
	 * @param beforeSet the host combo items before the hosts were reconfigured
	 */
	protected void reloadHostsCombo(HashSet<String> beforeSet)
	{
		// The selection is captured before the reload, because loading the combo replaces its
		// items.
		final String prevSelectedText = m_hostCombo.getText();
		
		BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
			// m_hosts is replaced together with the combo items, which keeps combo index i
			// pointing at m_hosts.get(i).
			public void run() {
				
				// Specify the host type for the filtering files by host
			    m_hosts = HostExplorer.loadHostsToACombo(m_hostCombo, null, 
			    		getResourceSelectionProvider().getHostTypeFilter());
				
			}
		});
	    
	    // With no hosts the combo is disabled and the filter text stays as it was.
	    if (m_hostCombo.getItemCount() == 0)
	    {
	    	m_hostCombo.setEnabled(false);
	    } 
	    else if (m_hostCombo.getItemCount() == 1)
		{
	    	// If there is only 1 host currently configured, there can be only one
	    	m_hostCombo.select(0);
	    	m_hostCombo.setEnabled(false);
	    	m_parentResourceFilterText.setEnabled(true);
			m_parentResourceFilterText.setFocus();
		} 
		else if (m_hostCombo.getItemCount() > 1)
		{
			m_hostCombo.setEnabled(true);
			HashSet<String> afterSet = new HashSet<String>(Arrays.asList(m_hostCombo.getItems()));
			
			if (!afterSet.isEmpty())
			{
				String itemToSelect = null;
				
				if (!beforeSet.isEmpty())
				{
					// removeAll returns true only if some earlier host is still present. What
					// remains are the added hosts: before {A, B} and after {A, B, C} leaves {C},
					// so C is selected.
					if (afterSet.removeAll(beforeSet) && !afterSet.isEmpty())
					{
						// If several hosts were added, HashSet order decides which one is picked.
						itemToSelect = afterSet.iterator().next();
					}
					// No new hosts or host removed - select old item
					else if (prevSelectedText != null && prevSelectedText.length() > 0)
					{
						// Also used when hosts were only removed. If the old item is gone, the
						// loop below finds no match and nothing is selected.
						itemToSelect = prevSelectedText;
					}
				}
				
				if (itemToSelect != null)
				{
					for (int i = 0; i < m_hostCombo.getItemCount(); i++)
					{
						// Matching is by exact item text, so "HOST1" never selects "HOST10".
						if (m_hostCombo.getItem(i).equals(itemToSelect))
						{
							m_hostCombo.select(i);
							m_parentResourceFilterText.setEnabled(true);
							m_parentResourceFilterText.setFocus();
							break;
						}
					}
				}
				else
				{
					// An empty beforeSet, as passed from initialize, always ends here when there
					// are several hosts. The user must then pick one.
					m_hostCombo.deselectAll();
				}
			}
		}
	}
	
	/**
	 * @return the number of parent resources in the table.
	 */
	protected int getParentResourceCount()
	{
		// This counts rows after viewer filtering, not the size of m_parentResources.
		return m_parentResourceTable.getItemCount();
	}
	
	/**
	 * Query the child resources for the currently selected parent resource (max of 1).
	 */
	protected void populateChildResources()
	{
		// Display a busy cursor while the request is processed
		BusyIndicator.showWhile(null, 
				new Runnable() {
					public void run() {
						try {
							// The list is cleared first, so a selection of zero or many parents,
							// or a failed request, leaves the child table empty.
							m_childResources.clear();

							// Populate ONLY the filtered children for the selected parent resource dataset
							// if there are children to retrieve
							StructuredSelection parentSelection = (StructuredSelection) m_parentResourceViewer.getSelection();
							// Children are shown only for a single selected parent.
							if (parentSelection.size() == 1)
							{
								IHostResourceEx parent = (IHostResourceEx) parentSelection.getFirstElement();
								String type = parent.getType();
								if (canResourceTypeHaveChildren(type))
								{
		   							// This relies on a host being selected in the combo. A
		   							// selection index of -1 cannot index m_hosts.
		   							IHostEx host = (IHostEx)m_hosts.get(m_hostCombo.getSelectionIndex());
		   							List<IHostResourceEx> children;

		   							// A parent already in the map reuses its stored list with no
		   							// host request. Keys match by IHostResourceEx equality.
		   							if (m_parentToChildResourceMap.containsKey(parent))
		   							{
		   								// Reuse child resources queried previously
		   								children = m_parentToChildResourceMap.get(parent);
		   							}
		   							else
		   							{
		   								// Need to retrieve parent's child resources
		   								m_childResourceTable.deselectAll();
		   								
		   					        	// Retrieve the parent resource, inserting its child resources
		   					        	IHostResourceToken hostResourceToken = 
		   					        		HostResourceManagerEx.getInstance().createHostResourceToken(host.getHostURI(), parent.getHostResourceURI());
		   					        	IHostResourceEx hostResource =
		   					        		HostResourceManagerEx.getInstance().getHostResource(hostResourceToken, false);
		   								// The resource is fetched from the host through a token
		   								// built from the host URI and the parent's resource URI.
		   								children = hostResource.getChildResources();
		   							}

		   							// Add all child resources of the parent
		   							for (IHostResourceEx resource : children)
		   							{
		   								m_childResources.add(resource);
		   							}
								}
							}
						}
						catch (HostServicesException e)
						{
					        setMessage(e.getLocalizedMessage(), IMessageProvider.WARNING);
						}
						finally
						{
							// The refresh is in finally so that the table matches m_childResources
							// even after a failure.
							m_childResourceViewer.refresh();
						}
					}
				});
	}
	
	public Map<String, String> getSelectedParentToChildMap()
	{
		// The map always has exactly one entry. Both values are "" when nothing is selected or
		// after cancel.
		Map<String, String> currentSelection = new HashMap<String, String>();
		currentSelection.put(m_selectedParentResourceName, m_selectedChildResourceName);
		return currentSelection;
	}

    /**
     * This is a filter for the resources table
     */
    protected class ChildTableFilter extends ViewerFilter
    {
    	public boolean select(Viewer viewer, Object parentElement, Object element) 
    	{
    		boolean shouldDisplay = true;

    		String resourceName = ((IHostResourceEx) element).getName();
    		String filterText = m_childResourceFilterText.getText().trim();
    		
        	// Filter the resources
        	int wcIndex = filterText.indexOf('*');
        	// Only the first '*' acts as a wildcard. Any later '*' stays in the suffix as a
        	// literal character. With "AB*Z", "ABCZ" is shown and "ABC" is not.
        	if (wcIndex != -1)  // Wildcard character exists
        	{
        		// Prefix and suffix are tested separately and may overlap, so "A*A" also shows a
        		// resource named just "A".
        		String prefix = filterText.substring(0, wcIndex);
        		String suffix = filterText.substring(wcIndex + 1);
        		if (!resourceName.startsWith(prefix) || !resourceName.endsWith(suffix))
        			shouldDisplay = false;
        	}
        	else
        	{
        		// With no wildcard the text is a case-sensitive prefix. An empty filter shows
        		// every child.
        		shouldDisplay = resourceName.startsWith(filterText);
        	}
        	
        	return shouldDisplay;
    	}
    }
    
    protected static class ResourceLabelProvider extends LabelProvider 
    {
        public Image getImage(Object element) {
        	IHostResourceEx resource = (IHostResourceEx)element;
            return HostExplorerUtilities.getImageForType(resource.getType(), false);
        }

        public String getText(Object element) {
        	IHostResourceEx resource = (IHostResourceEx)element;
            StringBuilder text = new StringBuilder(resource.getName());
            // For this type only, the DDIOMemberNumber property is appended when present. For
            // example, "ABC" with value 12 shows as "ABC (12)".
            if (resource.getType().equalsIgnoreCase("DDIOMEMBER")) { //$NON-NLS-1$
            	String memNumber = resource.getProperty("DDIOMemberNumber", null); //$NON-NLS-1$
            	if (memNumber != null) {
                    text.append(" (").append(memNumber).append(")"); //$NON-NLS-1$ //$NON-NLS-2$
            	}
            }
            return text.toString();
        }
    }
    
    protected void setInitialParentResourceFilter(String filter)
    {
    	// A null filter keeps the previous value, which starts as "".
    	if (filter != null)
    		m_initialParentResourceFilter = filter;
    }
    
    public void setNoHostsMessage(String message)
    {
    	// A null or empty message is ignored.
    	if (message != null && message.length() > 0)
    	{
    		m_noHostsMessage = message;
    	}
    }
    
	protected Point getInitialSize() 
	{
		Point size;
		// These widths must stay equal to the widthHint values set in createDialogControls.
		if (m_childResourceSelectionEnabled)
			size = new Point(720, 450);
		else
			size = new Point(560, 450);

		return size;
	}
	
	/*
	 * (non-Javadoc)
	 * Method declared on Dialog
	 */
	public void cancelPressed()
	{
		// Reset the current selected resurces upon canceling
		m_currentResourceSelection = null;
		// Cleared so that getSelectedParentResourceName and getSelectedParentToChildMap return ""
		// after a cancel.
		m_selectedParentResourceName = ""; //$NON-NLS-1$
		m_selectedChildResourceName = ""; //$NON-NLS-1$
		
		super.cancelPressed();
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	public void okPressed() 
	{
		// The trimmed filter is saved even when OK does not close the dialog.
		m_parentResourceFilter = m_parentResourceFilterText.getText().trim();
		IHostResourceEx hostResource =
				(IHostResourceEx) m_currentResourceSelection.getFirstElement();
	
		// With no selected resource the dialog stays open.
		if (hostResource != null)
		{
			if (m_childResourceViewer == null)
			{
				// Signal OK when no child resources selection is enabled
				super.okPressed();
			}
			else
			{
				// Only PDS and DDIO parents go through the child check here. Any other type closes
				// the dialog with just the parent.
				if (!hostResource.getType().equals("PDS") && //$NON-NLS-1$
						!hostResource.getType().equals("DDIO")) //$NON-NLS-1$
				{
					// Parent is not a type having child resources so signal OK
					super.okPressed();
				} 
				else
				{
					// The parent is PDS so if the selected member is required for OK only
					// if the child resources are actually being populated
					if (m_childResourceRequired)
					{
						// When a child is required, OK closes only if the last selection source
						// was the child viewer or its table: a double-click or a row click.
						if (m_childResourceViewer.equals(m_SelectionSource) ||
								m_childResourceTable.equals(m_SelectionSource))
						{
							super.okPressed();
						}
					}
					else
					{
						// Signal OK but child resources were not requested to be selected
						super.okPressed();
					}
				}
			}
		}
	}
	
	protected void initialize()
	{
		// Initialize the text fields
		m_parentResourceFilterText.setEnabled(false);
		// The filter stays disabled until a host is selected below.
		m_parentResourceFilterText.setText(m_initialParentResourceFilter);
		m_parentResourceFilterText.selectAll();
        m_listButton.setEnabled(false);
		
		// Initialize the host combo and filters
		if (m_hosts != null && !m_hosts.isEmpty()) {
    		// Elements that are not IHostEx are left out of the combo.
    		for (Object hostObj : m_hosts)
    		{
    			if (hostObj instanceof IHostEx)
    			{
    				IHostEx host = (IHostEx)hostObj;
    				m_hostCombo.add(host.getHostDisplayName());
    			}
    		}
    		
    		// Select a connected host in the combo by default
    		if (m_hostCombo.getItemCount() > 1) {
        		// The loop does not break, so when several hosts are connected the last one is
        		// selected.
        		for (int i=0; i < m_hosts.size(); i++)
        		{
        			Object hostObj = m_hosts.get(i);
        			if (hostObj instanceof IHostEx)
        			{
	    				IHostEx host = (IHostEx)hostObj;
	        			if (host.isConnected()) {
			            	m_hostCombo.select(i);
	        			}
        			}
        		}
    		}
    		else if (m_hostCombo.getItemCount() == 1) {
            	// A single host is selected and locked, since there is no other choice.
            	m_hostCombo.select(0);
            	m_hostCombo.setEnabled(false);
    		}
    		else if (m_hostCombo.getItemCount() == 0) {
    			m_hostCombo.setEnabled(false);
    		}
			
			// Enable the filter text when a host is selected
			if (m_hostCombo.getText().length() > 0) {
				// The combo text is empty when no connected host was found among several. In that
				// case focus goes to the combo instead.
				m_parentResourceFilterText.setEnabled(true);
				m_parentResourceFilterText.setFocus();
				
				// Enable listing when the filter text already has a value
				if (hasParentResourceFilter()) {
					m_parentResourceFilterText.selectAll();
		            m_listButton.setEnabled(true);
				}
			}
			else {
				m_hostCombo.setFocus();
			}
		}
		else {
			// No hosts were supplied or loaded. An empty before-set means reloadHostsCombo selects
			// a host only if there is just one.
			reloadHostsCombo(new HashSet<String>());
		}
	}

	/**
	 * Gives access to the current selected resources. The resulting list will
	 * never be <code>null</code>.
	 * @return the list, an empty list if there is no selection
	 */
	public List<IHostResourceEx> getSelectedResources() {
		
		List<IHostResourceEx> resourceList = null;
		
		// Null after cancel or before any selection, which gives an empty list.
		if (m_currentResourceSelection != null)
			resourceList = m_currentResourceSelection.toList();
		else
			resourceList = Collections.emptyList();
		
		return resourceList;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#open()
	 */
	public int open() {
		
		int rc = IDialogConstants.CANCEL_ID;
		
		// Load the hosts if none were provided
		if (m_hosts == null || m_hosts.isEmpty()) {
			// Hosts are loaded here only when none were passed in. A failure is logged at debug
			// level and otherwise ignored.
			try {
				IHostResponseEx getHostResponse = 
						HostManagerEx.getInstance().getHosts(getResourceSelectionProvider().getHostTypeFilter());
				m_hosts = getHostResponse.getHostList();
			}
			catch (HostServicesException ex) {
				m_logger.debug(ex.getMessage());
			}
		}
		
		// Without host configuration there is no way to add a host, so an error is shown and
		// CANCEL_ID is returned without opening.
		if (!m_allowHostConfiguration && (m_hosts == null || m_hosts.isEmpty())) {
			MessageDialogs.getInstance().showError(m_noHostsMessage, getShellTitle(), getShellImage());
		}
		else {
			rc = super.open();
		}
		
		return rc;
	}
	
	protected void populateControls() {
		
		// initialize must run first, because populateParentResources uses the host selection and
		// filter text it sets. With an initial filter and a selected host, resources are listed
		// right away.
		initialize();
		populateParentResources();
    }
	
	// The dialog area is where the top portion of the dialog will be created.
	protected Composite createDialogControls(Composite parent) {
		
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
	    m_formToolkit.adapt(parent, true, false);
	    m_formToolkit.paintBordersFor(parent);

	    setTitle(getShellTitle());
	    setMessage(m_initialMessage);  

	    // Create the main composite for the dialog sections and labels/fields
	    Composite mainComp = m_formToolkit.createComposite(parent);     
		
		GridLayout layout;
		GridData layoutData;

		// use 3 columns when there is both a parent and child resource table
	    layout = new GridLayout((m_childResourceSelectionEnabled ? 3 : 2), true);
	    layout.marginHeight = 8;
	    layout.marginWidth = 8;
	    // The widthHint values must stay equal to the sizes in getInitialSize.
	    layoutData = new GridData(GridData.FILL, GridData.FILL, true, true);
		layoutData.heightHint = 425;
		if (m_childResourceSelectionEnabled)
			layoutData.widthHint = 720;
		else
			layoutData.widthHint = 560;

		mainComp.setLayout(layout);
	    mainComp.setLayoutData(layoutData);
	    
		// The type composite and the host composite are created before the sections, so they take
		// the first grid cells.
		createTypeComposite(mainComp);

		// Host selection
		createHostComposite(mainComp);

		// Parent resource selection
		m_parentResourceSection = m_formToolkit.createSection(mainComp, Section.TITLE_BAR);	        
		layout = new GridLayout(1, true);
		// The parent section spans two of the equal columns. With child selection enabled, the
		// child section takes the third.
		layoutData = new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1);
		layoutData.verticalIndent = 5;
		m_parentResourceSection.setLayout(layout);
		m_parentResourceSection.setLayoutData(layoutData);
		setParentResourceSectionTitle();
		createParentResourceSectionToolbar(m_parentResourceSection);
		
		m_parentResourceComp = m_formToolkit.createComposite(m_parentResourceSection);
		m_parentResourceSection.setClient(m_parentResourceComp);
		layout = new GridLayout(3, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layoutData = new GridData(GridData.FILL, GridData.FILL, true, true);
		m_parentResourceComp.setLayout(layout);
		m_parentResourceComp.setLayoutData(layoutData);

		// Parent resource name filter, limited to 44 characters
		SWTFactory.createLabel(m_formToolkit, m_parentResourceComp, HostExplorerMessages.label_name_2);
		layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		m_parentResourceFilterText = SWTFactory.createText(m_formToolkit, m_parentResourceComp,
				layoutData, false, 44);
        m_parentResourceFilterText.addKeyListener(m_keyListener);
        m_parentResourceFilterText.addModifyListener(m_modListener);
        
        // Check if we need to convert the filter text to upper case
        m_parentResourceUpperCaseListener = new UpperCaseTextListener(m_parentResourceFilterText);
        // The upper-case listener is registered only if the provider asks for upper-case filter
        // text.
        addUpperCaseListener(m_parentResourceFilterText, m_parentResourceUpperCaseListener);
        
		layoutData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		layoutData.widthHint = 92;
        m_listButton = SWTFactory.createButton(m_formToolkit, m_parentResourceComp, 
        		layoutData, HostExplorerMessages.label_list, SWT.PUSH);
        m_listButton.addSelectionListener(m_selListener);

        Composite parentResourceTableComp = m_formToolkit.createComposite(m_parentResourceComp);
        TableColumnLayout tableColumnLayout = new TableColumnLayout();
        layoutData = new GridData(GridData.FILL, GridData.FILL, true, true, 3, 1);
        parentResourceTableComp.setLayout(tableColumnLayout);
        parentResourceTableComp.setLayoutData(layoutData);
        
        int style = SWT.BORDER;
        if (m_multiSelectParentResourcesEnabled)
        	style |= SWT.MULTI;
        // Multi-select is applied only at creation. Changing the flag afterwards has no effect on
        // this table.
        m_parentResourceTable = m_formToolkit.createTable(parentResourceTableComp, style);
		layoutData = new GridData(GridData.FILL, GridData.FILL, true, true);
		m_parentResourceTable.setLayoutData(layoutData);
		m_parentResourceTable.setLinesVisible(false);
		// The horizontal bar is disposed; the single column below is sized to the table width by
		// TableColumnLayout.
		m_parentResourceTable.getHorizontalBar().dispose();
		m_parentResourceTable.addSelectionListener(m_selListener);

		TableColumn column = new TableColumn(m_parentResourceTable, SWT.LEFT);
		column.setMoveable(false);
		column.setResizable(false);
		tableColumnLayout.setColumnData(column, new ColumnWeightData(100));
		
	    // Create and setup the table viewer
	    m_parentResourceViewer = new TableViewer(m_parentResourceTable);
	    m_parentResourceViewer.setContentProvider(new ArrayContentProvider());
	    m_parentResourceViewer.setLabelProvider(new ResourceLabelProvider());
	    // The filter is installed before setInput, so the first display is already filtered.
	    addViewerFilter();
	    // This dialog itself tracks selection changes to keep names, child rows and button states
	    // current.
	    m_parentResourceViewer.addSelectionChangedListener(this);
		m_parentResourceViewer.setInput(m_parentResources);
		m_parentResourceViewer.addDoubleClickListener(m_doubleClickListener);
	    
        if (m_childResourceSelectionEnabled)
        {
			// Child resource selection
			m_childResourceSection = m_formToolkit.createSection(mainComp, Section.TITLE_BAR);
			layout = new GridLayout(1, false);
			layoutData = new GridData(GridData.FILL, GridData.FILL, true, true);
			layoutData.verticalIndent = 5;
			m_childResourceSection.setLayout(layout);
			m_childResourceSection.setLayoutData(layoutData);
			m_childResourceSection.setText(getResourceSelectionProvider().getChildResourceSectionTitle());

			Composite m_childResourceComp = m_formToolkit.createComposite(m_childResourceSection);
			m_childResourceSection.setClient(m_childResourceComp);
			layout = new GridLayout(2, false);
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			layoutData = new GridData(GridData.FILL, GridData.FILL, true, true);
			m_childResourceComp.setLayout(layout);
			m_childResourceComp.setLayoutData(layoutData);

            SWTFactory.createLabel(m_formToolkit, m_childResourceComp, HostExplorerMessages.label_name_2);
            layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
            m_childResourceFilterText = SWTFactory.createText(m_formToolkit, 
            		m_childResourceComp, layoutData, false);
            m_childResourceFilterText.addModifyListener(m_modListener);
            
            // Check if we need to convert the member filter text to upper case
	        m_childResourceUpperCaseListener = new UpperCaseTextListener(m_childResourceFilterText);
	        addUpperCaseListener(m_childResourceFilterText, m_childResourceUpperCaseListener);
	        
			Composite childResourceTableComp = m_formToolkit.createComposite(m_childResourceComp);
			tableColumnLayout = new TableColumnLayout();
			layoutData = new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1);
			childResourceTableComp.setLayout(tableColumnLayout);
			childResourceTableComp.setLayoutData(layoutData);
	                
        	// Setup the member table
	        style = SWT.BORDER;
	        if (m_multiSelectParentResourcesEnabled)  // Multi-select is linked
	        	style |= SWT.MULTI;
	        m_childResourceTable = m_formToolkit.createTable(childResourceTableComp, style);
	        layoutData = new GridData(GridData.FILL, GridData.FILL, true, true);
	        m_childResourceTable.setLayoutData(layoutData);
	        m_childResourceTable.setLinesVisible(false);
	        m_childResourceTable.getHorizontalBar().dispose();
	        m_childResourceTable.addSelectionListener(m_selListener);
	        
	        column = new TableColumn(m_childResourceTable, SWT.LEFT);
	        column.setMoveable(false);
	        column.setResizable(false);
			tableColumnLayout.setColumnData(column, new ColumnWeightData(100));
	
	        m_childResourceViewer = new TableViewer(m_childResourceTable);
	        m_childResourceViewer.setContentProvider(new ArrayContentProvider());
	        m_childResourceViewer.setLabelProvider(new ResourceLabelProvider());
		    m_childResourceViewer.addFilter(new ChildTableFilter());
		    m_childResourceViewer.addSelectionChangedListener(this);
		    m_childResourceViewer.setInput(m_childResources);
		    m_childResourceViewer.addDoubleClickListener(m_doubleClickListener);
        }
		
		return mainComp;
	}

	protected void addViewerFilter() {
		// Remove the last set filter if it exists
		if (m_parentResourceViewerFilter != null) {
			// The previous filter is removed so that repeated calls replace it rather than stack
			// filters.
			m_parentResourceViewer.removeFilter(m_parentResourceViewerFilter);
		}

		// Now add the new viewer filter if defined
		m_parentResourceViewerFilter = getViewerFilter();
		if (m_parentResourceViewerFilter != null) {
			m_parentResourceViewer.addFilter(m_parentResourceViewerFilter);
		}
	}
	
	private void addUpperCaseListener(Text textCtrl, KeyListener listener) {

		// Whether the listener is added depends on the provider's current setting, which is
		// checked on every call.
		if (getResourceSelectionProvider().isFilterTextUpper()) {
			// Register for modifications to force upper case
			textCtrl.addKeyListener(listener);
		}
	}
	
	protected void resetUpperCaseListener(Text textCtrl, UpperCaseTextListener listener) {
		
		if (listener != null) {
			// The old listener is detached first, so a second registration does not happen when
			// the provider setting still asks for upper case.
			listener.removeListener();
		}
		
		addUpperCaseListener(textCtrl, listener);
	}
	
	private void createHostComposite(Composite mainComp) {
	    Composite hostComp = m_formToolkit.createComposite(mainComp);
		// A third column holds the configure button only when host configuration is allowed.
		GridLayout layout = new GridLayout(m_allowHostConfiguration ? 3 : 2,false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
	    GridData layoutData = new GridData(GridData.FILL, SWT.CENTER, true, false,2,1);
		hostComp.setLayout(layout);
		hostComp.setLayoutData(layoutData);

		SWTFactory.createLabel(m_formToolkit, hostComp, HostExplorerMessages.host_label);
		// The combo is read-only, so a host can only be chosen from the loaded list.
		m_hostCombo = new Combo(hostComp, SWT.FLAT | SWT.READ_ONLY | SWT.BORDER);
		layoutData = new GridData(GridData.FILL, SWT.CENTER, true, true);
		m_hostCombo.setLayoutData(layoutData);
		m_hostCombo.addSelectionListener(m_selListener);
	    
	    if (m_allowHostConfiguration)
	    {
			layoutData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
            m_hostConfigureButton = SWTFactory.createHostConfigureButton(hostComp);
            m_hostConfigureButton.setLayoutData(layoutData);
            m_hostConfigureButton.addSelectionListener(m_selListener);
	    }
    }
	
	protected void setParentResourceSectionTitle() {
		m_parentResourceSection.setText(getResourceSelectionProvider().getParentResourceSectionTitle());
	}

	protected void setChildResourceSectionTitle() {
		m_childResourceSection.setText(getResourceSelectionProvider().getChildResourceSectionTitle());
	}
	
	public String getSelectedParentResourceName() {
		return m_selectedParentResourceName;
	}
	
	public String getParentResourceFilter() {
		return m_parentResourceFilter;
	}
	
	protected void clearAllControls() {

		// This uses the child controls and the OK button without null checks. It requires child
		// selection to be enabled and the buttons to be created.
		m_parentResourceFilterText.setText(""); //$NON-NLS-1$
		m_parentResourceFilterText.setEnabled(false);
        m_listButton.setEnabled(false);
		m_childResourceFilterText.setText(""); //$NON-NLS-1$
        m_parentResourceTable.deselectAll();
        m_parentResourceTable.clearAll();
        m_parentResources.clear();
        m_childResourceTable.deselectAll();
        m_childResourceTable.clearAll();
        m_childResources.clear();

        m_okButton.setEnabled(false);
	}
	
	public void setInitialStyle(int initialStyle) {
		m_initialStyle = initialStyle;
	}

	/**
	 * Get the Ok button enabled state. It varies depending on resource types
	 * and if the child resource table is displayed. If not, the Ok button will 
	 * be enabled if any parent resources are selected. If the parent resource
	 * has child resources which must be selected, then it will be enabled only
	 * if a child resource is also selected. Multiple selections are allowed if
	 * the multi-select is configured as true.
	 * 
	 * @return true if the Ok button is enabled
	 */
	protected boolean isOkButtonEnabled()
	{
		boolean enable = false;
		StructuredSelection parentSelection = (StructuredSelection) 
				m_parentResourceViewer.getSelection();
		int parentSelectedCount = parentSelection.size();
		
		if (getParentResourceCount() > 0 && parentSelectedCount > 0)
		{
			// A single parent enables OK if a child is selected, if the parent cannot have
			// children, or if a child is not required. Several parents enable OK only with
			// multi-select on, and the child table is not consulted.
			if (parentSelectedCount == 1)
			{
				Object selObj = parentSelection.getFirstElement();
				// Enabled if child resources are selected or not required or
				// the table is not visible even though the resource can
				// have children
				
				if (m_childResourceSelectionEnabled)
				{
					if (!m_childResourceViewer.getSelection().isEmpty())
						enable = true;
					else if (selObj instanceof IHostResourceEx)
					{
						IHostResourceEx selResource = (IHostResourceEx) selObj;
						if (!selResource.canHaveChildren())
							enable = true;
						else if (!m_childResourceRequired)
							enable = true;
					}
				}
				else
					enable = true;
			}
			else
				enable = m_multiSelectParentResourcesEnabled;
		}
		
		return enable;
	}
	
	
	public void updateToggleSettings()
	{
		// Update the data sets filter
		m_parentResourceViewer.refresh(false);
		// Warnings are shown only when resources were listed but all are hidden. A toggle style of
		// 0 gets one message; any other style gets the other.
		if (!m_parentResources.isEmpty())
		{			
			if (getParentResourceCount() == 0)
			{
				if (m_parentResourceToggleButtons.getToggleStyle() == 0)
				{
	                setMessage(HostExplorerMessages.message_dataset_selection_dialog_no_datasets_toggle_settings, IMessageProvider.WARNING);
	 			}
	 			else
	 			{
	                setMessage(HostExplorerMessages.message_dataset_selection_dialog_no_datasets_match_toggle_settings, 
		                	IMessageProvider.WARNING);
				}
			} 
			else
			{
		        setErrorMessage(null);
				setMessage(m_initialMessage);
			}
		}
	}
	
    /**
     * View the contents of the selected parent or child (if selected) resource in a viewer dialog.
     */
    private void displayResourceContent() {
    	
        setMessage(m_initialMessage);
        IHostResourceEx resource = null;
        
		// Start with the selected resource
		resource = (IHostResourceEx) m_currentResourceSelection.getFirstElement();

		// If there is a member selected within the members table, then display
		// that member instead
		if (m_childResourceSelectionEnabled)
		{
			StructuredSelection memSelection = null;
			
			memSelection = (StructuredSelection) m_childResourceViewer.getSelection();
			
	    	// A single selected child takes precedence over the parent. Otherwise the parent from
	    	// the current selection is shown.
	    	if (memSelection != null && memSelection.size() == 1)
	    	{
	        	resource = (IHostResourceEx) memSelection.getFirstElement();
	    	}
		}
		
		ResourceViewerDialog dialog = new ResourceViewerDialog(resource,getShellImage());
		dialog.open();
    }

	protected void setButtonStates() {
		
		// Either button may be null if it has not been created, so each one is checked.
		if (m_okButton != null) {
			m_okButton.setEnabled(isOkButtonEnabled());
		}
	
		if (m_viewButton != null)
		{
			m_viewButton.setEnabled(isViewButtonEnabled());
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent e)
	{
		// The current selection follows whichever viewer changed last, parent or child.
		m_currentResourceSelection =
			(StructuredSelection) e.getSelection(); 
			
		// If the selection was from the parent resource viewer...
		if (m_parentResourceViewer.equals(e.getSelectionProvider()))
		{			
			// Capture the parent resource selected name for subsequent use
			if (m_currentResourceSelection.size() == 1)
			{
				String prevSelectedParentName = m_selectedParentResourceName;
				IHostResourceEx resource = 
					(IHostResourceEx) m_currentResourceSelection.getFirstElement();
				m_selectedParentResourceName = resource.getName();
				
				// The child selection is reset only when the parent actually changed and there is
				// more than one parent row. A lone auto-selected parent keeps its child.
				if (getParentResourceCount() > 1 &&
						!prevSelectedParentName.equals(m_selectedParentResourceName))
				{
					if (m_childResourceViewer != null)
						m_childResourceTable.deselectAll();
					m_selectedChildResourceName = ""; //$NON-NLS-1$
				}	
			}
			else
			{
				// Zero or several parents leave no single parent name.
				m_selectedParentResourceName = ""; //$NON-NLS-1$
			}
			
			if (m_childResourceSelectionEnabled)
			{
				// This runs on every parent selection change, so the child table always belongs to
				// the current single parent.
				populateChildResources();
			}
		}
		else if (m_childResourceViewer != null)
		{
			if (m_childResourceViewer.equals(e.getSelectionProvider()))
			{			
				// Capture the child resource selected name for subsequent use
				if (m_currentResourceSelection.size() == 1)
				{
					IHostResourceEx resource = 
						(IHostResourceEx) m_currentResourceSelection.getFirstElement();
					m_selectedChildResourceName = resource.getName();
				}
			}
		}
		// This runs for both viewers, so OK and View reflect every selection change.
		setButtonStates();
	}
	
	public void setInitialMessage(String msg)
	{
		m_initialMessage = msg;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#close()
	 */
	public boolean close()
	{
		boolean closed = super.close();
		if (closed)
		{
			m_formToolkit.dispose();
		}
		return closed;
	}

}
