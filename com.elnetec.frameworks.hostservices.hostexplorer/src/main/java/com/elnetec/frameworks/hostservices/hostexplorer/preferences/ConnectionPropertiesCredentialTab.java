package com.elnetec.frameworks.hostservices.hostexplorer.preferences;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostManagerEx;
import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.CodePageManager;
import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.ICodePageManager;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.HostServicesCredentialsManager;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentialsUseridPassword;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IUserIdPasswordDialogCredentialProvider;
import com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard.preferences.X509PreferenceValues;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * This is the Connection Properties "Credentials" tab/page.
 */
public class ConnectionPropertiesCredentialTab implements IConnectionTabFolder 
{
	private static final HostServicesLogger logger = new HostServicesLogger(ConnectionPropertiesCredentialTab.class);

	/** Connection type int value indicating database connection */
	public static final int CONNECTION_TYPE_DATABASE = 1;
	/** Connection type int value indicating mainframe connection */
	public static final int CONNECTION_TYPE_MAINFRAME = 2;

	/** Colon String ":" */
	private static final String COLON = ":";

	/** The server URI */
	protected IServerURI m_serverURI;
	/** The connection object */
	protected Object m_connectionObject;
	/** The connection type */
	protected int m_connectionType;
	/** the saved credentials list */
	private List<IHostCredentials> m_credentialsList;

	/** the tab folder */
	private TabFolder m_tabFolder;

	/** list of credential provider Ids available */
	private final List<String> m_providerIds;
	/** list of credential provider names available */
	private final List<String> m_providerNames;
	/** the combo box containing the credential provider names available */
	private Combo m_providerCombo;

	/** The parent composite */
	private Composite m_parentComp;
	/** The details composite */
	private Composite m_detailsArea;
	/** The cached window size */
	private Point m_cachedWindowSize;
	
	/** the table viewer displaying credentials */
	private TableViewer m_tableViewer;

	/** the 'Edit' button */
	private Button m_editButton;
	/** the 'Remove' button */
	private Button m_removeButton;
	/** the 'Remove All' button */
	private Button m_removeAllButton;

	/** the code page table */
	private String[][] m_codePageTable;
	/** the combo box containing the code page table */
	private Combo m_codePageCombo;

	
	/** is this connection in use */
	private boolean m_connectionInUse;
	
	/**
	 * The constructor.
	 * 
	 * @param serverURI the server URI to use (when creating the connection)
	 * @param connectionType the connection type
	 * @param connection the connection object
	 * @param connectionInUse true if the connection is in use (ie: the host is connected) or not
	 */
	public ConnectionPropertiesCredentialTab(IServerURI serverURI, int connectionType, Object connection, boolean connectionInUse) 
	{
		m_serverURI = serverURI;

		m_connectionType = connectionType;
		// Any other connection type leaves m_connectionObject null. Later instanceof checks then
		// fall through and loadCredentials does nothing.
		if (connection instanceof IHCIConnection || connection instanceof IDatabaseConnection)
		{
			m_connectionObject = connection;
		}

		m_connectionInUse = connectionInUse;
		
		m_providerIds = new ArrayList<String>();
		m_providerNames = new ArrayList<String>();

		// ----------------------------------------------
		// get a list of all our available credential providers
		// ----------------------------------------------
		IConfigurationElement[] configElements = null;
		try 
		{
			configElements = HostServicesCredentialsManager.getInstance().getCredentialProviders();
		} 
		catch (HostServicesCoreException e) 
		{
			// On failure both provider lists stay empty. The combo gets no items, and the details
			// area is built without any provider controls.
			return;
		}

		for (int configIdx=0; configIdx<configElements.length; ++configIdx)
		{
			String providerId = configElements[configIdx].getAttribute("providerid");
			// Database connections never offer the SmartCard provider; every other type gets all
			// providers. Ids and names are added in step, so combo index i is entry i in both
			// lists.
			if (m_connectionType == CONNECTION_TYPE_DATABASE)
			{
				if (!providerId.equalsIgnoreCase("HostExplorer.CredentialProvider.SmartCard"))
				{
					m_providerIds.add(providerId);
					m_providerNames.add(configElements[configIdx].getAttribute("description"));
				}
			}
			else
			{
				m_providerIds.add(providerId);
				m_providerNames.add(configElements[configIdx].getAttribute("description"));
			}
		}

	}

	/**
	 * Create the tab item for the credentials tab.
	 * 
	 * @param tabFolder the tab folder
	 */
	public void createTab(TabFolder tabFolder)
	{
		final TabItem credentialTab = new TabItem(tabFolder, SWT.NONE);
		credentialTab.setText(HostExplorerMessages.credentials_tab_label);

		m_tabFolder = tabFolder;
		
		// Create composite with grid data to fill available screen
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
		// Create grid layout
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginWidth = 10; // Extra margin
		gridLayout.marginHeight = 10;
		m_parentComp = SWTFactory.createComposite(tabFolder, gridData, gridLayout);
		credentialTab.setControl(m_parentComp);    


		// -----------------------------
	   	// Credential Provider Label
		// -----------------------------
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		SWTFactory.createLabel(m_parentComp, HostExplorerMessages.credentials_tab_label_service_provider + COLON, gridData);


		// -----------------------------
	   	// Credential Provider Combo
		// -----------------------------
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		m_providerCombo = SWTFactory.createCombo(m_parentComp, gridData);
		m_providerCombo.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent event) { processCredentialProviderChanged(event); }
			public void widgetDefaultSelected(SelectionEvent event) { processCredentialProviderChanged(event); }
		});


		// Runs after the combo exists, since it fills and selects the combo and builds the first
		// details page.
		initializeData();

	}

	/**
	 * Return true to continue on to the next pane, false otherwise.
	 * 
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.preferences.IConnectionTabFolder#canLeavePage()
	 */
	public boolean canLeavePage()
	{
		return true;
	}

	public Properties okPressed() 
	{
		// ---------------------------------------------------
		//	Just one last check to ensure all is ok to continue
		// ---------------------------------------------------
		if(canLeavePage() == false)
		{
			// canLeavePage in this class always returns true, so this is reached only if an
			// override returns false.
			return null;
		}
				
		Properties connectionProps = new Properties();
		
		int selectionIndex = m_providerCombo.getSelectionIndex();
		// Combo items come from m_providerNames in the same order as m_providerIds, so the
		// selection index maps directly to the provider id.
		String credentialPoviderId = m_providerIds.get(selectionIndex);
		
		connectionProps.setProperty("connectionCredentialProviderId", credentialPoviderId);
		if (credentialPoviderId.equalsIgnoreCase("HostExplorer.CredentialProvider.SmartCard") ||
		    credentialPoviderId.equalsIgnoreCase("HostExplorer.CredentialProvider.PassTicket"))
		{
			// m_codePageCombo exists here because buildCredentialProviderInfo creates it for
			// exactly these two providers. The code page is stored and returned only when a host
			// is found; otherwise the properties carry just the provider id.
			IHostURI hostURI = getHostForConnection();
			if (hostURI != null)
			{
				int codePageIndex = m_codePageCombo.getSelectionIndex();
				// Column 1 of a code page table row is the code page value; column 0 is the
				// description shown in the combo.
				String codePage = m_codePageTable[codePageIndex][1];
				
				ICodePageManager codePageManager = null;
				try
				{
					codePageManager = CodePageManager.getInstance();
				}
				catch (HostServicesCoreException e)
				{
					// unable to get our code page manager
				}
				if (codePageManager != null)
				{
						codePageManager.storeCodePage(hostURI, codePage);
				}
				
				connectionProps.setProperty("connectionSmartcardCodePage", codePage);
				
			}
		}

		return connectionProps;
		
	}

	
	public void preFocusInitialize() 
	{
	}

	
	/**
	 * Get the host associated with this connection, if possible
	 * 
	 * @return the hostURI for this connection (or null if none)
	 */
	private IHostURI getHostForConnection()
	{
		if (m_connectionObject instanceof IHCIConnection)
		{
			IHCIConnection mfConnection = (IHCIConnection)m_connectionObject;

			// -------------------------------------------------------------
			// If this is an internal connection, then see if there is a
			// host defined for the connection. If so, assume this host will
			// be "connected" and we will use it for credentials.
			// -------------------------------------------------------------
			if (m_serverURI.isInternalURI())
			{
				try 
				{
					IHostURI hostURI = HostURI.createInstanceForHCIHost(mfConnection.getHost(), mfConnection.getPort());
					boolean hostExists = HostManagerEx.getInstance().exists(hostURI);
					if (hostExists == false)
					{
						// no host defined (and we need a host to save Smartcard code pages)
						return null;
					}

					// host exists - return this host
					return hostURI;
				}
				catch (URISyntaxException e) 
				{
					return null;
				}
				catch (HostServicesException e)
				{
					return null;
				}
			}

		}

		return null;
	}

	/**
	 * Initialize the data for the page
	 */
	private void initializeData()
	{
		// -----------------------------
		// Credential Provider
		// -----------------------------
	    String selectedProviderId = "HostExplorer.CredentialProvider.UserNamePasswordDialog"; // default
	    // If the connection's provider id is not among the available providers, index 0 is
	    // selected.
	    int selectedProviderIdx = 0;

	    if (m_connectionObject != null)
	    {
	    	if (m_connectionObject instanceof IHCIConnection)
	    	{
	    		IHCIConnection mfConnection = (IHCIConnection)m_connectionObject;
	    		selectedProviderId = mfConnection.getCredentialProviderId();
	    	}
	    	else
	    	{
	    		IDatabaseConnection dbConnection = (IDatabaseConnection)m_connectionObject;
	    		selectedProviderId = dbConnection.getCredentialProviderId();
	    	}
	    }

		for (int idx=0; idx<m_providerIds.size(); ++idx)
		{
			if (m_providerIds.get(idx).equals(selectedProviderId))
			{
				selectedProviderIdx = idx;
				break;
			}
		}
	    
		// Items must be set before select, since Combo.select ignores an index outside the current
		// items.
		m_providerCombo.setItems(m_providerNames.toArray(new String[m_providerNames.size()]));
		m_providerCombo.select(selectedProviderIdx);

		// change the page to show the appropriate details page for this credentials provider
		buildCredentialProviderInfo(selectedProviderIdx);

	}



	/**
	 * Process a change in the credential provider selection
	 * 
	 * @param event the selection event
	 */
	private void processCredentialProviderChanged(SelectionEvent event) 
	{
		Object source = event.getSource();
		if(source.equals(m_providerCombo) && m_providerCombo != null && m_providerIds != null)
		{
			int selectionIdx = m_providerCombo.getSelectionIndex();
			// With no item selected, nothing is rebuilt.
			if(selectionIdx != -1)
			{
				String selectedProviderId = m_providerIds.get(selectionIdx);				
				String connectionProviderId = null;
				
				if (m_connectionObject instanceof IHCIConnection)
				{
					IHCIConnection mfConnection = (IHCIConnection)m_connectionObject;
					connectionProviderId = mfConnection.getCredentialProviderId();
				}
				else if (m_connectionObject instanceof IDatabaseConnection)
				{
					IDatabaseConnection dbConnection = (IDatabaseConnection)m_connectionObject;
					connectionProviderId = dbConnection.getCredentialProviderId();
				}

				// equalsIgnoreCase with a null id is false, so with no connection object any
				// selection counts as a change.
				if (!selectedProviderId.equalsIgnoreCase(connectionProviderId))
				{
					if (m_connectionInUse)
					{
						// ----------------------------------------
						// If the credential provider ID has changed
						// and the connection is in use, then
						// ask the user to confirm the change.
						// ----------------------------------------
						if (m_connectionObject instanceof IHCIConnection)
						{
							IHCIConnection mfConnection = (IHCIConnection)m_connectionObject;
							connectionProviderId = mfConnection.getCredentialProviderId();
						}
						else if (m_connectionObject instanceof IDatabaseConnection)
						{
							IDatabaseConnection dbConnection = (IDatabaseConnection)m_connectionObject;
							connectionProviderId = dbConnection.getCredentialProviderId();
						}

						String message = HostExplorerMessages.host_connection_edit_provider_message_local;
						// The question text differs for internal (local) and remote servers.
						if (!m_serverURI.isInternalURI())
						{
							message = HostExplorerMessages.host_connection_edit_provider_message_remote;
						}

						boolean continueChange = MessageDialogs.getInstance().showQuestion(message, HostExplorerMessages.credentials_tab_label, ElnetecImages.HOSTEXPLORER_ICON);
						if (!continueChange)
						{
							// reset selection to previous provider Id
							for (int idx=0; idx<m_providerIds.size(); ++idx)
							{
								if (m_providerIds.get(idx).equals(connectionProviderId))
								{
									selectionIdx = idx;
									break;
								}
							}
							
							m_providerCombo.select(selectionIdx);
						}
					}
				}
				// The details area is rebuilt on every selection event, even when the same
				// provider is picked again or the change was declined.
				buildCredentialProviderInfo(selectionIdx);
			}
		}
	}

	/**
	 * Update the details information for the selected credential
	 * provider.
	 * 
	 * @param providerIdx the provider selection index
	 */
	private void buildCredentialProviderInfo(int providerIdx)
	{
		// -1 is the combo's "no selection" value; returning here leaves the previous details area
		// in place.
		if(providerIdx == -1)
		{
			return;
		}
		
		// dispose of the previous details area
		if (m_detailsArea != null)
		{
			// The old details area is disposed before a new one is created, so the parent grid
			// holds only one details composite.
			m_detailsArea.dispose();
			m_detailsArea = null;
		}

		Shell shell = m_parentComp.getShell();
		// Create composite with grid data to fill available screen
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, true, 2, 1);
		// Create grid layout
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 0; // No margin here
		gridLayout.marginWidth = 0;

		// create the details area
		m_detailsArea = SWTFactory.createComposite(m_parentComp, gridData, gridLayout);

	    // ---- Text Label -----
		SWTFactory.createLabel(m_detailsArea, "");
		
		// save our current window size
		m_cachedWindowSize = shell.getSize();

		// now create the appropriate details information for the specified provider Id		
		if (m_providerIds != null && providerIdx < m_providerIds.size())
		{
			String selectedProviderId = m_providerIds.get(providerIdx);
			
			if (selectedProviderId.equals("HostExplorer.CredentialProvider.SmartCard"))
			{
				// SmartCard starts from the X509 preference code page and PassTicket from "1047".
				// A code page already stored for the host overrides either.
				buildCodepageOptionComposite(m_detailsArea, X509PreferenceValues.getCodePage());
			}
			else if (selectedProviderId.equals("HostExplorer.CredentialProvider.PassTicket"))
			{
				buildCodepageOptionComposite(m_detailsArea, "1047");
			}
			else if (selectedProviderId.equals("HostExplorer.CredentialProvider.UserNamePasswordDialog"))
			{
				buildSavedCredentialsComposite(m_detailsArea);
			}
		}

		// m_cachedWindowSize was read from the shell before the details were built, so this is the
		// current window size, not a fitted one. The window only grows when a minimum below
		// applies: 600x450 becomes 700x500, while 900x650 is kept.
		Point newWindowSize = m_cachedWindowSize;

		Point oldWindowSize = shell.getSize();
		m_cachedWindowSize = oldWindowSize;

		// Only taken when no size was cached. The window height then grows by the change in the
		// details area's preferred height.
		if (newWindowSize == null)
		{
		    Point oldSize = m_detailsArea.getSize();
		    Point newSize = m_detailsArea.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		    newWindowSize = new Point(oldWindowSize.x, oldWindowSize.y + (newSize.y - oldSize.y));
		}

		// Force a minimum size
		if (newWindowSize.y < 500)
		{
		    newWindowSize.y = 500;
		}
		if (newWindowSize.x < 700)
		{
		    newWindowSize.x = 700;
		}

		// Ensure the window will not go past the visible screen area
		Point windowLoc = shell.getLocation();
		Rectangle screenArea = m_detailsArea.getDisplay().getClientArea();
		// The screen clamp runs after the minimums, so it wins. With a client area 1000 high
		// starting at y 0 and the window at y 700, the height is cut to 300 even though the
		// minimum is 500.
		if (newWindowSize.y > (screenArea.height - (windowLoc.y - screenArea.y)))
		{
		    newWindowSize.y = (screenArea.height - (windowLoc.y - screenArea.y));
		}

		shell.setSize(newWindowSize);

		if (m_parentComp instanceof Composite)
		{
			m_parentComp.layout();
		}
		
		m_tabFolder.update();

	}

	/**
	 * Build the codepage option composite
	 * 
	 * @param detailsArea the details area to add the composite to
	 * @param initialCodepage the initial codepage to use
	 */
	private void buildCodepageOptionComposite(Composite detailsArea, String initialCodepage)
	{
		// ------------------------------------------------
		// Create Options Group
		// ------------------------------------------------
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginWidth = 5;
		gridLayout.marginHeight = 5;
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, true, 2, 1);
		Group smartCardGroup = SWTFactory.createGroup(detailsArea, HostExplorerMessages.credentials_tab_group_options, gridData, gridLayout);

	    // ---- Codepage Label -----
		SWTFactory.createLabel(smartCardGroup, HostServicesMessages.getInstance().getLocalizedMessage("hostservices_credentials_label_codepage")+":");
	    
	    gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);

		// ------------------------------------------------------------------------------------
		// Create Codepage combo and set the initial value
		// ------------------------------------------------------------------------------------
		m_codePageCombo = SWTFactory.createCombo(smartCardGroup, gridData);

		ICodePageManager codePageManager = null;
		try
		{
			codePageManager = CodePageManager.getInstance();
		}
		catch (HostServicesCoreException e)
		{
			// unable to get our code page manager
		}

		String codePage = null;
		if (m_connectionObject instanceof IHCIConnection)
		{
			IHCIConnection mfConnection = (IHCIConnection)m_connectionObject;

			try 
			{
				// Unlike getHostForConnection, this lookup does not require an internal server
				// URI. Any mainframe connection whose host exists gets its stored code page.
				IHostURI hostURI = HostURI.createInstanceForHCIHost(mfConnection.getHost(), mfConnection.getPort());
				boolean hostExists = HostManagerEx.getInstance().exists(hostURI);
				if (codePageManager != null && hostExists)
				{
					codePage = codePageManager.retrieveCodePage(hostURI);
				}
			}
			catch (URISyntaxException e) 
			{
				// codePage will be null 
			}
			catch (HostServicesException e)
			{
				// codePage will be null
			}
		}

		// if No code page was retrieved (or no host exist), then use the
		// initial code page passed in.
		if (codePage == null)
		{
			// Reached when there is no code page manager, no known host, or no stored code page.
			codePage = initialCodepage;
		}
		
		if (codePageManager != null)
		{
			m_codePageTable = codePageManager.obtainCodePageTable();
		}
		else
		{
			// Without a code page manager, a single-row table with the value "1047" is used, so
			// the combo still has one entry.
			m_codePageTable = new String[1][2];
			m_codePageTable[0][0] = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_default_code_page_text");
			m_codePageTable[0][1] = "1047";
		}
		
		String[] descriptionArray = new String[m_codePageTable.length];
		for (int i = 0; i < m_codePageTable.length; i++)
		{
			descriptionArray[i] = m_codePageTable[i][0];
        }
        
        m_codePageCombo.setItems(descriptionArray);

		for (int i = 0; i < m_codePageTable.length; i++) 
		{
			String cpValue = m_codePageTable[i][1];
			// Matching is case-insensitive. If no row matches, no item is selected.
			if (cpValue.equalsIgnoreCase(codePage))
			{
				m_codePageCombo.select(i);
				break;
			}
        }

	}

	/**
	 * Build a composite to add credentials associated with this connection.
	 * 
	 * @param detailsArea the details composite to add this information to
	 * @return a composite with controls to allow user to add new/edit/remove saved user credentials
	 */
	private Composite buildSavedCredentialsComposite(Composite detailsArea)
	{
		// --------------------------------------------
		// First we load up the credentials
		// --------------------------------------------
		loadCredentials();
		
		// ------------------------------------------------
		// Create Options Group
		// ------------------------------------------------
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginWidth = 5;
		gridLayout.marginHeight = 5;
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, true, 2, 1);
		Group loginDialogGroup = SWTFactory.createGroup(detailsArea, HostExplorerMessages.credentials_tab_label_savedcredentials, gridData, gridLayout);

		// create the table
		m_tableViewer = new TableViewer(loginDialogGroup, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		final Table table = m_tableViewer.getTable();
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		table.setLayoutData(gridData);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		// Add a listener to change the enablement of the buttons on the action bar
		// when the table selection changes.
		table.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent e) 
			{
				updateButtonEnablement();							
			}
		});

		// -------------------------------------------------------
		// Define a controlListener to resize the columns when the 
		// user resizes the table.
		// -------------------------------------------------------
		table.addControlListener(new ControlAdapter() {
			// The column weights are reapplied on every resize, giving the host column 55 of 100
			// and the others 15 each.
			public void controlResized(ControlEvent e) {
				TableLayout tableLayout = new TableLayout();
				tableLayout.addColumnData(new ColumnWeightData(55));
				tableLayout.addColumnData(new ColumnWeightData(15));
				tableLayout.addColumnData(new ColumnWeightData(15));
				tableLayout.addColumnData(new ColumnWeightData(15));
				table.setLayout(tableLayout);
			}
		});

		// define the column headings
		TableColumn column = new TableColumn(table, SWT.NULL);
		column.setText(HostExplorerMessages.credentials_tab_label_savedcredentials_hostcolumn);

		column = new TableColumn(table, SWT.NULL);
		column.setText(HostExplorerMessages.credentials_tab_label_savedcredentials_useridcolumn);

		// Group id and code page columns exist only for mainframe connections; the label
		// provider's cases 2 and 3 serve those columns.
		if (m_connectionType == ConnectionPropertiesCredentialTab.CONNECTION_TYPE_MAINFRAME)
		{
			column = new TableColumn(table, SWT.NULL);
			column.setText(HostExplorerMessages.credentials_tab_label_savedcredentials_groupidcolumn);

			column = new TableColumn(table, SWT.NULL);
			column.setText(HostExplorerMessages.credentials_tab_label_savedcredentials_codepagecolumn);
		}

		m_tableViewer.setLabelProvider(new TableLabelProvider());
		m_tableViewer.setContentProvider(new ArrayContentProvider());

		// -----------------------------------
		// Create a composite for the buttons
		// -----------------------------------
		gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;

		gridData = new GridData(SWT.CENTER, SWT.TOP, false, true);
		Composite buttonComp = SWTFactory.createComposite(loginDialogGroup, gridData, gridLayout);

		// --------------------------
		// Create the 'Edit' button
		// --------------------------
		gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		m_editButton = SWTFactory.createPushButton(buttonComp, gridData, HostExplorerMessages.preference_host_connections_edit);
		m_editButton.setEnabled(false);
		m_editButton.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent e) 
			{
				StructuredSelection selection = (StructuredSelection) m_tableViewer.getSelection();
				editCredentials(selection.toList());
			}
		});
	
		// -----------------------------
		// Create the 'Remove' button
		// -----------------------------
		gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		m_removeButton = SWTFactory.createPushButton(buttonComp, gridData, HostExplorerMessages.preference_host_connections_remove);
		m_removeButton.setEnabled(false);
		m_removeButton.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent e) 
			{
				// Ensure we really want to do this...
				boolean doRemove = MessageDialogs.getInstance().showQuestion(HostExplorerMessages.credentials_tab_question_savedcredentials_removeselected,
						HostExplorerMessages.credentials_tab_label,
						ElnetecImages.HOSTEXPLORER_ICON);
				
				if (doRemove)
				{
					StructuredSelection selection = (StructuredSelection) m_tableViewer.getSelection();;
					removeCredentials(selection.toList());
					updateButtonEnablement();
				}
			}
		});

		// --------------------------------
		// Create the 'Remove All' button
		// --------------------------------
		gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		m_removeAllButton = SWTFactory.createPushButton(buttonComp, gridData, HostExplorerMessages.preference_host_connections_removeall);
		// This is only the starting state; updateButtonEnablement at the end of this method sets
		// it from the item count.
		m_removeAllButton.setEnabled(true); // Always enabled - no selection needed
		m_removeAllButton.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent e) 
			{
				// Ensure we really want to do this...
				boolean doRemove = MessageDialogs.getInstance().showQuestion(HostExplorerMessages.credentials_tab_question_savedcredentials_removeall,
						HostExplorerMessages.credentials_tab_label,
						ElnetecImages.HOSTEXPLORER_ICON);
				
				if (doRemove)
				{
					// Elements are collected from the table items' data rather than from
					// m_credentialsList, so exactly the rows shown are removed.
					List<IHostCredentials> credList = new ArrayList<IHostCredentials>(m_tableViewer.getTable().getItemCount());										
					for (TableItem tableItem : m_tableViewer.getTable().getItems()) 
					{
						IHostCredentials hostCredentials = (IHostCredentials)tableItem.getData();
						credList.add(hostCredentials);					
					}
	
					removeCredentials(credList);
					updateButtonEnablement();
	
				}
			}
		});

		// Set after the buttons exist, because updateButtonEnablement reads all three.
		m_tableViewer.setInput(m_credentialsList);
		
		updateButtonEnablement();
		
		return loginDialogGroup;

	}
	
	/**
	 * Update the enablement of the buttons on the action bar
	 */
	private void updateButtonEnablement() 
	{
		// Edit and Remove need a selection; Remove All needs at least one row.
		m_editButton.setEnabled(m_tableViewer.getTable().getSelectionCount() > 0);
		m_removeButton.setEnabled(m_tableViewer.getTable().getSelectionCount() > 0);
		m_removeAllButton.setEnabled(m_tableViewer.getTable().getItemCount() > 0);
	}

	
	/**
	 * Remove credentials from table and from persisted data
	 * 
	 * @param credentialsList list of credentials to remove
	 */
	private void removeCredentials(List<IHostCredentials> credentialsList) 
	{

		try 
		{
			IUserIdPasswordDialogCredentialProvider loginCredentialProvider = HostExplorerUtilities.getLoginDialogCredentialProvider();
			// If the provider cannot be obtained, nothing is removed from persisted data, but the
			// entries are still dropped from the list and table below.
			for (Iterator iterator = credentialsList.iterator(); iterator.hasNext();)
			{
				IHostCredentials hostCredentials = (IHostCredentials) iterator.next();
				loginCredentialProvider.removeCredentials(hostCredentials);
			}
		} 
		catch (HostServicesCoreException e) 
		{
			// ignore
		}
		// Remove from list and refresh table
		m_credentialsList.removeAll(credentialsList);
		m_tableViewer.refresh();
	}
	
	/**
	 * Allow user to edit the selected credentials.
	 * 
	 * @param credentialsList the list of credentials to edit
	 */
	private void editCredentials(List<IHostCredentials> credentialsList) {

		IHostManagerEx hostManager = null;
		try 
		{
			hostManager = HostManagerEx.getInstance();
		} 
		catch (HostServicesException e) 
		{
			return; // We can't do anything so just bail out...
		}

		for (Iterator iterator = credentialsList.iterator(); iterator.hasNext();)
		{
			IHostCredentials hostCredentials = (IHostCredentials) iterator.next();
			IHostURI hostURI = hostCredentials.getHostURI();

			// Ensure host is known to the host manager
			if(hostURI != null)
			{
				// Credentials whose host the host manager does not know for this server are
				// skipped without a message.
				boolean hostExists = hostManager.exists(m_serverURI, hostURI);
				if(hostExists == false)
				{
					hostURI = null;
				}
			}
			
			if(hostURI != null)
			{
				IHostCredentials editCredentials = null;
				try 
				{
					IUserIdPasswordDialogCredentialProvider loginCredentialProvider = HostExplorerUtilities.getLoginDialogCredentialProvider();
					editCredentials = loginCredentialProvider.editCredentials(hostCredentials);
				} 
				catch (HostServicesCoreException e) 
				{
					// ignore
				}

				// if no credentials returned, then user canceled dialog
				if (editCredentials != null)
				{
					IHostCredentialsUseridPassword uipCredentials = null;
					String newEncryptedPassword = null;
					if (editCredentials instanceof IHostCredentialsUseridPassword )
					{
						uipCredentials = (IHostCredentialsUseridPassword)editCredentials;
						newEncryptedPassword = uipCredentials.getNewEncryptedPassword();
					}
					
					// A newly entered password takes precedence over the stored authentication
					// string.
					String password = (newEncryptedPassword == null) ? editCredentials.getAuthenticationString() : newEncryptedPassword;
					
					editCredentials.setAuthenticationString(password);
					if (uipCredentials != null)
					{
						// Cleared after being copied into the authentication string so it is not
						// applied again.
						uipCredentials.setNewEncryptedPassword(null);
					}
					
					try 
					{
						// A save failure is ignored; the table is still updated with the edited
						// credentials.
						HostExplorerUtilities.getLoginDialogCredentialProvider().saveCredentials(editCredentials);
					} 
					catch (HostServicesCoreException e) 
					{
						// ignore
					}
	
					// ------------------------------------------------------------------------------------
					// Save the code page.
					// ------------------------------------------------------------------------------------
					ICodePageManager codePageManager = null;
					try
					{
						codePageManager = CodePageManager.getInstance();
					}
					catch (HostServicesCoreException e)
					{
						codePageManager = null;
					}
					
					if (codePageManager != null)
					{
						codePageManager.storeCodePage(hostURI, editCredentials.getCodePage());
					}
					
					// Remove old and add new. Then refresh the view.
					m_credentialsList.remove(hostCredentials);
					m_credentialsList.add(editCredentials);							
					m_tableViewer.refresh();
					
				   	m_tableViewer.setSelection(new StructuredSelection(editCredentials));

				}
			}
		}
	}
	
	/**
	 * Load the saved credentials for this connection.
	 */
	private void loadCredentials()
	{
		// Loads only once. After a successful load the same list is reused on every rebuild of the
		// details area, so edits and removals made in this tab survive provider switches. After a
		// failure the list stays null and the next call tries again.
		if (m_credentialsList == null && m_connectionObject != null)
		{
			IHostURI hostURI = null;
			try
			{
				if (m_connectionObject instanceof IHCIConnection)
				{
					IHCIConnection connection = (IHCIConnection)m_connectionObject;
					// Mainframe credentials are looked up by an hci URI built from the
					// connection's IP name; database credentials use the connection URL as given.
					hostURI = HostURI.createInstance("hci://"+connection.getConnectionIPName());
				}
				else if (m_connectionObject instanceof IDatabaseConnection)
				{
					IDatabaseConnection connection = (IDatabaseConnection)m_connectionObject;
					hostURI = HostURI.createInstance(connection.getURL());
				}
				 
				IUserIdPasswordDialogCredentialProvider loginCredentialProvider = HostExplorerUtilities.getLoginDialogCredentialProvider();
				m_credentialsList = loginCredentialProvider.getAllCredentialsForHost(hostURI); 
			}
			catch(HostServicesCoreException e)
			{
			    String strHost = null;
			    if (hostURI != null)
			    {
			        strHost = hostURI.getIPAddressURIAsString();
			    }
			    else
			    {
			        strHost = "<Unknown>";
			    }

				logger.error("Unable to get credentials list for host: " + strHost);
			}
			catch(URISyntaxException e)
			{
				logger.error("Unable to get credentials list for host: <Unknown>");
			}
		}
	}

	/**
	 * This is used to provide content for the table columns
	 */
	private static class TableLabelProvider extends LabelProvider implements ITableLabelProvider 
	{
		public String getColumnText(Object element, int columnIndex) 
		{
			IHostCredentials hostCredentials = (IHostCredentials) element;
			
			switch (columnIndex) 
			{
				case 0: // Host
				{
					String uriDisplayStr;

					IHostURI credentialsURI = hostCredentials.getCredentialsURI();
					// hci credentials show their host URI; all others show the credentials URI
					// itself.
					if (credentialsURI.isSchemeOfType("hci://"))
					{
						// ----------------------------------------
						// this is an hci://<hostname>:<port> loggin.
						// so use the host to display our value
						// ----------------------------------------
						uriDisplayStr = hostCredentials.getHostURI().getIPAddressURIAsString();
					}
					else
					{
						uriDisplayStr = hostCredentials.getCredentialsURI().getIPAddressURIAsString();
					}

					return uriDisplayStr;
				}
				case 1: // User ID
				{
					return hostCredentials.getUserID();
				}
				case 2: // groupId
				{
					return hostCredentials.getGroupId();
				}
				case 3: // codePage
				{
					return hostCredentials.getCodePage();
				}
				}
			// Returned for any column index outside 0 to 3.
			return null;
		}
		public Image getColumnImage(Object element, int columnIndex) 
		{
			return null;
		}
	}

}
