package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.connections;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.configuration.api.HostConfigurationManager;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostManagerEx;
import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.CodePageManager;
import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.ICodePageManager;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IUserIdPasswordDialogCredentialProvider;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesUtilities;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreConstants;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.preferences.ConnectionPropertiesCredentialTab;
import com.elnetec.frameworks.hostservices.hostexplorer.preferences.IConnectionTabFolder;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.PlatformUI;

/**
 * IBM Host Connection Infrastructure connection properties dialog.
 */
public class HCIConnectionPropertiesDialog extends ElnetecTitleAreaDialog
{
    private static final HostServicesLogger logger = new HostServicesLogger(HCIConnectionPropertiesDialog.class);
    
    /**
     * Smartcard security provider property name.
     */
    public static final String CONNECTION_PROPERTY_SMARTCARD_SECURITYPROVIDER = "connectionsmartcardSecurityProvider";

    /**
     * Smartcard keystore name property name.
     */
    public static final String CONNECTION_PROPERTY_SMARTCARD_KEYSTORE = "connectionSmartcardKeystore";

    /**
     * Smartcard certificate object identifier property name.
     */
    public static final String CONNECTION_PROPERTY_SMARTCARD_OBJECTIDENTIFIER = "connectionSmartcardObjectIdentifier";

    /**
     * Smartcard code page property name.
     */
    public static final String CONNECTION_PROPERTY_SMARTCARD_CODEPAGE = "connectionSmartcardCodePage";

    /**
     * Smartcard delete certificate property name.
     */
    public static final String CONNECTION_PROPERTY_SMARTCARD_DELETECERTIFICATE = "connectionSmartcardDeleteCertificate";

    /**
     * Login dialog save credential property name.
     */
    public static final String CONNECTION_PROPERTY_LOGINDIALOG_SAVECREDENTIALS = "connectionLoginDialogSaveCredentials";
    
    /**
     * The connection dialog tab folder.
     */
    private TabFolder       m_TabFolder                 = null;

    /**
     * The current tab.
     */
    private int             m_CurrentTabIndex           = 0;

    /**
     * Tab objects.
     */
    private final List<IConnectionTabFolder> m_TabList  = new ArrayList<IConnectionTabFolder>();
    
    /**
     * The selected connection.
     */
    private IHCIConnection m_selectedConnection;

    /**
     * The connection to be edited.
     */
    private final IHCIConnection m_OriginalConnection;

    /**
     * The dialog mode (edit or creating a new one).
     */
    private final boolean               m_EditMode;

    /**
     * The list of all Host IP address + port combinations defined in client configuration.
     */
    private final HashSet<String>       m_ConnectionIPNames;
    
    /**
     * The configuration server URI.
     */
    private IServerURI                  m_ServerURI;
    
    /**
     * Connection being edited is in use?
     */
    private boolean                     m_connectionInUse;
    
    /**
     * Host URI
     */
    private IHostURI m_hostURI;
    
    /**
     * has the host changed?
     */
    private boolean m_hostChanged = false;
    
    /**
     * The host properties
     */
    private Properties m_hostProperties;
    
    /**
     * A list of all currently defined host descriptions
     */
    private HashSet<String> m_hostDescriptions;
    
    /**
     * Constructor.
     * 
     * @param serverURI
     *                The server URI.
     * @param connection
     *                The connection to edit (or <b>null</b> if creating a new connection).
     * @param connectionIPNames
     *                The list of all Host IP address + port combinations defined in client configuration.
     * @param hostDescriptions
     *              The list of all host descriptions defined in client configuration.
     */
    public HCIConnectionPropertiesDialog(final IServerURI serverURI, 
                                         final IHCIConnection connection, 
                                         final HashSet<String> connectionIPNames,
                                         final HashSet<String> hostDescriptions)
    {
        // Display.getCurrent() is null off the UI thread, so this dialog must be constructed on
        // the SWT UI thread.
        super(Display.getCurrent().getActiveShell(), 
              HostExplorerMessages.host_connection_dialog_title, 
              ElnetecImages.getInstance().getImageDescriptor("IMGDESC_LOGIN_ICON")); //$NON-NLS-1$
        
        
        setShellStyle(getShellStyle() | SWT.RESIZE);
        
        setHelpAvailable(false);
        
        m_selectedConnection    = connection;
        m_OriginalConnection    = connection;
        m_ConnectionIPNames     = connectionIPNames;
        m_hostDescriptions      = hostDescriptions;
        m_ServerURI             = serverURI;
        // A null connection means a new connection is being created. Edit mode never changes
        // afterwards.
        m_EditMode              = (m_selectedConnection != null);

        if (m_EditMode)
        {
            // The in-use check is made once, at construction, and is not refreshed while the
            // dialog is open.
            m_connectionInUse = HostServicesUtilities.isConnectionInUse(m_ServerURI, m_selectedConnection);
            // Host URI
            try
            {
                // If the host and port do not form a valid URI, m_hostURI stays null.
                final IHostURI hostURI = HostURI.createInstanceForHCIHost(m_selectedConnection.getHost(),
                                                                          m_selectedConnection.getPort());
                setHostURI(hostURI);
            }
            catch (URISyntaxException e)
            {
                
            }
        }
        else
        {
            m_connectionInUse = false;
        }
    }

    /**
     * Set the Ok button enable state.
     * 
     * @param enabled
     *                <b>true</b> to enable Ok button, <b>false</b> to disable it.
     */
    public void okButtonEnableState(final boolean enabled)
    {
        // The OK button exists only after the button bar is created, so this must not be called
        // earlier.
        getButton(IDialogConstants.OK_ID).setEnabled(enabled);
    }

    @Override
    protected Composite createDialogControls(final Composite parent)
    {
        if (!m_EditMode)
        {
            setTitle(HostExplorerMessages.host_connection_dialog_title_newconnection);
            setMessage(HostExplorerMessages.host_connection_dialog_msg_newconnection);
        }
        else
        {
            setTitle(HostExplorerMessages.host_connection_dialog_title_editconnection);
            setMessage(HostExplorerMessages.host_connection_dialog_msg_editconnection);
            
            if (m_connectionInUse)
            {
                // For a connection in use, the in-use warning replaces the edit message.
                setMessage(HostExplorerMessages.host_connection_dialog_warn_editconnection);
            }
        }
        
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);

        GridLayout gridLayout = new GridLayout(1, true);

        Composite parentComp = SWTFactory.createComposite(parent, gridData, gridLayout);

        m_TabFolder = new TabFolder(parentComp, SWT.NONE);
        m_TabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        m_TabFolder.addSelectionListener(new SelectionListener()
        {
            @Override
            public void widgetDefaultSelected(final SelectionEvent event)
            {
                widgetSelected(event);
            }

            @Override
            public void widgetSelected(final SelectionEvent event)
            {
                int selectedIndex = m_TabFolder.getSelectionIndex();
                // The tab list is filled after the folder exists, so an index with no tab object
                // is ignored. Reselecting the current tab does nothing.
                if (selectedIndex < m_TabList.size() && m_CurrentTabIndex != selectedIndex)
                {
                    try
                    {
                        Cursor busyCursor = Display.getCurrent().getSystemCursor(SWT.CURSOR_WAIT);
                        PlatformUI.getWorkbench().getDisplay().getActiveShell().setCursor(busyCursor);
                        IConnectionTabFolder selectedTab = m_TabList.get(m_CurrentTabIndex);
                        // make sure we are allowed to leave the current tab.
                        boolean canLeavePage = selectedTab.canLeavePage();
                        // A tab that refuses to be left keeps the folder on it. The new tab is
                        // prepared only after the index has moved.
                        if (canLeavePage)
                        {
                            m_CurrentTabIndex = selectedIndex;
                            setErrorMessage(null);
                            // before we select the new tab, let's setup anything needed for the tab.
                            IConnectionTabFolder newSelectedTab = m_TabList.get(m_CurrentTabIndex);
                            newSelectedTab.preFocusInitialize();
                        }
                        else
                        {
                            // Set the focus on the previously selected page.
                            m_TabFolder.setSelection(m_CurrentTabIndex);
                        }
                    }
                    catch (Exception ex)
                    {
                        // A failure while switching also restores the previous tab and shows the
                        // message in the title area.
                        m_TabFolder.setSelection(m_CurrentTabIndex);
                        setErrorMessage(ex.getLocalizedMessage());
                    }
                    finally
                    {
                        // The busy cursor is always reset, even when leaving the tab fails.
                        PlatformUI.getWorkbench().getDisplay().getActiveShell().setCursor(null);
                    }
                }
            }
        });

        return parentComp;
    }
    
    /**
     * Get the configuration server URI.
     * 
     * @return The configuration server URI.
     */
    public IServerURI getServerURI()
    {
        return m_ServerURI;
    }
    
    /**
     * Is the connection being edited in use?
     * 
     * @return <b>true</b> if connection being edited is in use, <b>false</b> if connection being edited is not in use.
     */
    public boolean isConnectionInUse()
    {
        return m_connectionInUse;
    }

    @Override
    protected void populateControls()
    {
        // The tabs are created into m_TabFolder, so this must run after createDialogControls has
        // built the folder.
        initialize();
    }

    @Override
    protected void okPressed()
    {
        Properties hostProperties = null;

        String errText = null;

        boolean allowSave = true;

        IHCIConnection userConnection = null;

        Cursor busyCursor = Display.getCurrent().getSystemCursor(SWT.CURSOR_WAIT);
        PlatformUI.getWorkbench().getDisplay().getActiveShell().setCursor(busyCursor);

        Properties connectionProperties = new Properties();
        try
        {
            // Every tab must hand back its properties before anything is saved. Keys from later
            // tabs overwrite equal keys from earlier ones, because putAll runs in tab order.
            for (Iterator iterator = m_TabList.iterator(); iterator.hasNext();)
            {
                IConnectionTabFolder propertiesDialogTab = (IConnectionTabFolder)iterator.next();
                Properties tabProperties = propertiesDialogTab.okPressed();
                if (null != tabProperties)
                {
                    connectionProperties.putAll(tabProperties);
                }
                else
                {
                    // A tab that returns null keeps the dialog open. The outer finally still
                    // resets the cursor, and nothing has been created yet, so there is nothing to
                    // undo.
                    return;
                    
                }
            }

            // provide a real connection object to ping the host
            userConnection = createConnectionData(connectionProperties);

            IHCIConnection foundConnection = null;
            
            try
            {
                if (m_ServerURI == null)
                {
                    // Without a configuration server, the internal server is used for lookup,
                    // create and ping alike.
                    m_ServerURI = HostServicesCoreUtilities.getInternalServerURI();
                }
                
                //if the connection already exists then we'll have to update it instead of creating a new connection
                foundConnection = HostConfigurationManager.getHCIConfigurationProvider().retrieveHCIConnectionById(m_ServerURI, userConnection);
                
                try
                {
                    if (foundConnection == null)
                    {
                        //it is a new connection being created
                        userConnection = HostConfigurationManager.getHCIConfigurationProvider().createHCIConnection(m_ServerURI, userConnection);
                    }
                    else
                    {
                        //it is an updated connection
                        userConnection = HostConfigurationManager.getHCIConfigurationProvider().updateHCIConnection(m_ServerURI, userConnection);
                    }

                    // ping the host
                    IHostURI hostPing = null;
                    hostPing = HostURI.createInstanceForHCIHost(userConnection.getHost(), userConnection.getPort());

                    IHostManagerEx hostManager = HostManagerEx.getInstance();
                    String providerName = "HostServicesMainframeHostProvider"; //$NON-NLS-1$

                    hostManager.ping(m_ServerURI, hostPing, providerName);

                    // A host URI changed through setHostURI needs fresh properties. Otherwise the
                    // cached ones are reused, and if none are cached, the host of the entered
                    // connection is queried.
                    if (m_hostURI != null && m_hostChanged)
                    {
                        hostProperties = retrieveHostProperties(m_hostURI);
                    }
                    else
                    {
                        hostProperties = getHostProperties(); 
                    }
                    if (hostProperties == null)
                    {
                        final IHostURI hostURI = HostURI.createInstanceForHCIHost(userConnection.getHost(),
                                                                                  userConnection.getPort());
                        hostProperties = retrieveHostProperties(hostURI);
                    }

                    if (hostProperties != null)
                    {
                        String hsSmartCardProperty = null;

                        String hsAPIVersionProperty = null;

                        String hsMaxReadTimeout = null;
                        
                        // Any exception in this block is only logged. The connection is then
                        // treated as verified, because hostProperties is already non-null.
                        try
                        {
                            hsAPIVersionProperty = hostProperties.getProperty("HostCSSAPIVersion"); //$NON-NLS-1$

                            hsSmartCardProperty = hostProperties.getProperty("HostSmartcardRequired"); //$NON-NLS-1$
                            
                            hsMaxReadTimeout = hostProperties.getProperty("HostMaxReadTimeoutSeconds");  //$NON-NLS-1$
                            // The value 999 means the host sent no limit. For example, if the host
                            // says 300, a user value of 600 becomes 300 and a user value of 0 also
                            // becomes 300. If the host sends nothing, a user value of 0 stays 0
                            // and 600 stays 600.
                            int maxReadTimeout = HostServicesCoreConstants.HOST_CONNECTION_DEFAULT_MAX_READTIMEOUT_SECONDS;
                            
                            if (hsMaxReadTimeout != null && hsMaxReadTimeout.length() != 0)
                            {
                                // A non-numeric host value throws here, jumps to the catch that
                                // only logs, and skips the smartcard and credential checks below.
                                maxReadTimeout = Integer.parseInt(hsMaxReadTimeout);
                            }

                            int userReadTimeout = userConnection.getReadTimeout();
                            
                            if (userReadTimeout > maxReadTimeout)
                            {
                                userConnection.setReadTimeout(maxReadTimeout);
                                userReadTimeout = maxReadTimeout;
                            }
                            else if (userReadTimeout == 0 && maxReadTimeout != HostServicesCoreConstants.HOST_CONNECTION_DEFAULT_MAX_READTIMEOUT_SECONDS)
                            {
                                userConnection.setReadTimeout(maxReadTimeout);
                                userReadTimeout = maxReadTimeout;
                            }
                            
                            
                            if (userConnection.getCredentialProviderId().equals("HostExplorer.CredentialProvider.SmartCard")) //$NON-NLS-1$
                            {
                                if (hsAPIVersionProperty != null)
                                {
                                    try
                                    {
                                        // For example, "XZ03.02" becomes "03.02", which splits
                                        // into major 3 and minor 2 and is accepted, while
                                        // "XZ03.01" is rejected. A version with no dot has no
                                        // second part, and the resulting exception is reported
                                        // below as a parse error.
                                        String apiVersion = hsAPIVersionProperty;
                                        // the version could be in XZnn.nn format - we need to get the numeric portion of the version
                                        if (apiVersion.startsWith("XZ")) //$NON-NLS-1$
                                        {
                                            apiVersion = apiVersion.replace("XZ", ""); //$NON-NLS-1$ //$NON-NLS-2$
                                        }
                                        apiVersion = apiVersion.trim();
                                        String[] apiParts = apiVersion.split("\\."); //$NON-NLS-1$

                                        int majorVersion = Integer.parseInt(apiParts[0]);
                                        int minorVersion = Integer.parseInt(apiParts[1]);

                                        // check that the host API version supports certificates
                                        if (majorVersion > 3 || (majorVersion == 3 && minorVersion >= 2))
                                        {
                                            // supported, nothing else to do here.
                                        }
                                        else
                                        {
                                            // this version does not support certificates
                                            String[] msgArgs = {
                                                                userConnection.getHost()+":"+userConnection.getPort(), //$NON-NLS-1$
                                                                hsAPIVersionProperty.trim() };
                                            setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.host_connection_no_certificate_support,
                                                                              msgArgs));
                                            // Index 1 is the credential tab, because initialize
                                            // adds General, Credential and Advanced in that order.
                                            // Reordering the tabs there breaks this selection. The
                                            // return keeps the dialog open, and the finally blocks
                                            // still run.
                                            m_TabFolder.setSelection(1);
                                            m_TabFolder.setFocus();
                                            return;
                                            
                                        }
                                    }
                                    catch(Exception cssEx)
                                    {
                                        String[] msgArgs = { userConnection.getHost()+":"+userConnection.getPort() }; //$NON-NLS-1$
                                        setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.host_connection_parse_version_error,
                                                                          msgArgs));
                                        // This is the same credential tab as above. Here the
                                        // host's version string could not be read as numbers.
                                        m_TabFolder.setSelection(1);
                                        m_TabFolder.setFocus();
                                        return;
                                    }
                                }
                            }
                            else
                            {
                                // make sure user knows smartcard is required for this user connection.
                                if (hsSmartCardProperty != null)
                                {
                                    boolean smartcardRequired = Boolean.parseBoolean(hsSmartCardProperty);
   
                                    if (smartcardRequired)
                                    {
                                        // update connectionProperties with new credential provider
                                        connectionProperties.setProperty("connectionCredentialProviderId", //$NON-NLS-1$
                                                                         "HostExplorer.CredentialProvider.SmartCard"); //$NON-NLS-1$
                                        userConnection.setCredentialProviderId(HostServicesCoreConstants.CREDENTIAL_PROVIDER_ID_SMARTCARD);
                                        
                                        String msgText = HostExplorerMessages.user_connection_requires_smartcard;
                                        MessageDialogs.getInstance().showWarning(msgText, getShell());
                                    }
                                }
                            }                    
                        }
                        
                        catch (Exception ex)
                        {
                            // ignore, just skip the version checks
                            logger.debug(ex.getMessage());
                        }
                        
                    }
                }
                catch (HostServicesCoreException ex)
                {
                    errText = ex.getLocalizedMessage();
                }
                catch (URISyntaxException ex)
                {
                    errText = ex.getLocalizedMessage();
                    allowSave = false;
                }
                catch (HostServicesException ex)
                {
                    errText = ex.getLocalizedMessage();
                }
                finally
                {
                    // undo the temporary create/update made for the ping
                    if (foundConnection == null)
                    {
                        HostConfigurationManager.getHCIConfigurationProvider().removeHCIConnection(m_ServerURI, userConnection);
                    }
                    else
                    {
                        HostConfigurationManager.getHCIConfigurationProvider().updateHCIConnection(m_ServerURI, m_OriginalConnection);
                    }
                }
            }
            catch (HostServicesCoreException ex)
            {
                // Failures from the lookup itself land here, leaving hostProperties null so the
                // user is asked whether to save anyway.
                errText = ex.getLocalizedMessage();
            }
        }
        finally
        {
            // The cursor is reset on every exit, including the early returns inside the try.
            PlatformUI.getWorkbench().getDisplay().getActiveShell().setCursor(null);
        }

        // A null value here means the ping or the property lookup failed. The user sees the cause
        // and can save anyway unless allowSave was cleared.
        if (null == hostProperties)
        {
            boolean bContinue = false;

            // Without a specific exception text, a generic connect error naming host:port is
            // shown, for example "myhost:1234".
            if (null == errText)
            {
                errText = ElnetecNLS.bind(HostExplorerMessages.host_connection_dialog_connect_error,
                                            userConnection.getHost() + ":" + String.valueOf(userConnection.getPort())); //$NON-NLS-1$
            }

            setErrorMessage(errText);

            String connErrorText = HostExplorerMessages.host_conncetion_dialog_verify_error;
            if (allowSave)
            {
                bContinue = MessageDialogs.getInstance().showQuestion(connErrorText + "\n\n" + errText + "\n\n" //$NON-NLS-1$ //$NON-NLS-2$
                                + HostExplorerMessages.host_connection_dialog_continue, getShell());
            }
            else
            {
                bContinue = false;
                MessageDialogs.getInstance().showError(connErrorText + "\n\n" + errText, getShell()); //$NON-NLS-1$
            }

            // Declining keeps the dialog open on the General tab.
            if (!bContinue)
            {
                userConnection = null;
                m_TabFolder.setSelection(0);
                m_TabFolder.setFocus();
                return;
            }
        }


        // save the code page to persistent storage so it will be available when connecting
        String codePage = connectionProperties.getProperty(HCIConnectionPropertiesDialog.CONNECTION_PROPERTY_SMARTCARD_CODEPAGE);
        // The code page is stored under the connection's host URI so a later connect can find it.
        // A missing manager or a bad URI silently skips storing.
        if (codePage != null)
        {
            ICodePageManager codePageManager = null;
            try
            {
                codePageManager = CodePageManager.getInstance();
            }
            catch (HostServicesCoreException e)
            {
                // ignore
            }
            if (codePageManager != null)
            {
                try
                {
                    IHostURI hostURI = HostURI.createInstanceForHCIHost(userConnection.getHost(),
                                                                userConnection.getPort());
                    codePageManager.storeCodePage(hostURI, codePage);
                }
                catch (URISyntaxException e)
                {
                    // ignore
                }
            }
        }
        
        // keep the resulting connection for the caller
        m_selectedConnection = userConnection;
        
        if (logger.isDebugEnabled())
        {
            logger.debug("=== CLIENT Maps after configuration update ==="); //$NON-NLS-1$
            HostServicesCommonUtilities.getInstance().dumpHostIPAddressToHost();
            HostServicesCommonUtilities.getInstance().dumpHostToIPAddress();
            logger.debug("=============================================="); //$NON-NLS-1$
        }


        // This is reached only when verification passed or the user chose to continue. It closes
        // the dialog.
        super.okPressed();
    }

    /**
     * Create the dialog tabs.
     */
    public void initialize()
    {
        // In edit mode, remove saved credentials if the host does not allow them.
        if (m_EditMode && m_selectedConnection != null)
        {
            // With host properties present and the user/password dialog provider in use, stored
            // credentials are removed when the host disallows saving them. Any value other than
            // "true", ignoring case, counts as disallowed.
            Properties hostProperties = retrieveHostProperties(getHostURI());
            if (hostProperties != null && m_selectedConnection.getCredentialProviderId().equals("HostExplorer.CredentialProvider.UserNamePasswordDialog")) //$NON-NLS-1$
            {
                String hsAllowSavedCredentialsProperty = hostProperties.getProperty("HostAllowsSavedCredentials"); //$NON-NLS-1$

                if (hsAllowSavedCredentialsProperty != null)
                {
                    boolean allowSavedCredentialsProperty = Boolean.parseBoolean(hsAllowSavedCredentialsProperty);
                    if (!allowSavedCredentialsProperty)
                    {
                        try
                        {
                            IUserIdPasswordDialogCredentialProvider loginCredentialProvider = HostExplorerUtilities.getLoginDialogCredentialProvider();

                            if (loginCredentialProvider != null)
                                loginCredentialProvider.removeAllCredentialsForHost(getHostURI());
                        }

                        catch (HostServicesCoreException ex)
                        {
                            // ignore
                        }
                    }
                }
            }
        }

        // Create all tabs.

        // General tab.
        IConnectionTabFolder generalTab = new HCIConnectionPropertiesGeneralTab(this);
        generalTab.createTab(m_TabFolder);
        m_TabList.add(generalTab);

        // Credential tab.
        IConnectionTabFolder credentialTab = new ConnectionPropertiesCredentialTab(m_ServerURI, ConnectionPropertiesCredentialTab.CONNECTION_TYPE_MAINFRAME, m_selectedConnection, m_connectionInUse);
        credentialTab.createTab(m_TabFolder);
        m_TabList.add(credentialTab);

        // Advanced tab.
        IConnectionTabFolder advancedTab = new HCIConnectionPropertiesAdvancedTab(this);
        advancedTab.createTab(m_TabFolder);
        m_TabList.add(advancedTab);
    }

    /**
     * Return the if its to edit an existing IBM Host Connection Infrastructure connection or creating a new one.
     * 
     * @return <b>true</b> if edit mode, <b>false</b> if not in edit mode.
     */
    public boolean isEditMode()
    {
        return m_EditMode;
    }

    /**
     * Get the IBM Host Connection Infrastructure connection data.
     * 
     * @return The IBM Host Connection Infrastructure connection data.
     */
    public IHCIConnection getSelectedConnection()
    {
        return m_selectedConnection;
    }

    /**
     * Is the specified connection duplicate of an existing defined connection? - note that the host/port combos must be unique.
     * 
     * @param userConnection
     *                The connection to be verified against all defined connections.
     * @return <b>true</b> if connection is a duplicate of an existing defined connection, <b>false</b> if not a
     *         duplicate of an existing defined connection.
     */
    public boolean isDuplicate(final IHCIConnection userConnection)
    {
        // The set lookup is case-sensitive, but the comparison with the original is not. In edit
        // mode, keeping the original host:port is never a duplicate. m_OriginalConnection is
        // non-null whenever edit mode is true.
        if (m_ConnectionIPNames != null && m_ConnectionIPNames.contains(userConnection.getConnectionIPName()))
        {
            if (!isEditMode())
                return true;

            if (!userConnection.getConnectionIPName().equalsIgnoreCase(m_OriginalConnection.getConnectionIPName()))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Is the specified host description a duplicate of an existing defined host description?
     * 
     * @param connectionDescription
     *                The connection description to be verified against all defined descriptions.
     * @return <b>true</b> if connection description is a duplicate of an existing defined connection description, <b>false</b> if not a
     *         duplicate of an existing defined connection description.
     */
    public boolean isDuplicateDescription(final String connectionDescription)
    {
        boolean isDuplicate = false;
        // Only the given description is trimmed, and entries in the set are compared as stored.
        // The description set must be non-null, unlike m_ConnectionIPNames, which is checked.
        if (connectionDescription != null && m_hostDescriptions.contains(connectionDescription.trim()))
        {
            isDuplicate = true;
        }
        return isDuplicate;
    }
    
    /**
     * Create a new IBMHCIConnection based on connection property data.
     * 
     * @param connectionProperties
     *                The connection data.
     * @return A new IBMHCIConnection.
     */
    private IHCIConnection createConnectionData(Properties connectionProperties)
    {
        IHCIConnection connection = null;

        try
        {
            // If the factory throws, this returns null. Port, read timeout and trace I/O must be
            // present and numeric, because parseInt throws otherwise and this method does not
            // catch that.
            connection = HostConfigurationManager.getHCIConfigurationObjectFactory().createHCIConnection();
            String host = connectionProperties.getProperty("connectionHost"); //$NON-NLS-1$
            connection.setHost(host);
            String port = connectionProperties.getProperty("connectionPort"); //$NON-NLS-1$
            connection.setPort(Integer.parseInt(port));
            String description = connectionProperties.getProperty("connectionDescription"); //$NON-NLS-1$
            if (description != null)
            {
                connection.setDescription(description);
            }
            String readTimeout = connectionProperties.getProperty("connectionReadTimeout"); //$NON-NLS-1$
            connection.setReadTimeout(Integer.parseInt(readTimeout));
            // A missing protocol defaults to "none". Any other value, in any case, marks the
            // connection secure.
            String protocol = connectionProperties.getProperty("connectionSecureProtocol", "none");  //$NON-NLS-1$ //$NON-NLS-2$
            connection.setProtocol(protocol);
            if (protocol.equalsIgnoreCase("none")) //$NON-NLS-1$
                connection.setSecureConnection(false);
            else
                connection.setSecureConnection(true);
            String traceIO = connectionProperties.getProperty("connectionTraceIO"); //$NON-NLS-1$
            connection.setTraceIO(Integer.parseInt(traceIO));
            
            String credentialProvider = connectionProperties.getProperty("connectionCredentialProviderId"); //$NON-NLS-1$
            if (credentialProvider != null)
            {
                connection.setCredentialProviderId(credentialProvider);
            }
            else
            {
                // if no credential provider defined, then default one to userid/password dialog provider id.
                connection.setCredentialProviderId("HostExplorer.CredentialProvider.UserNamePasswordDialog"); //$NON-NLS-1$
            }
            // In edit mode the host and group identity come from the original connection, so the
            // lookup in okPressed finds the existing record.
            if (m_OriginalConnection != null)
            {
                connection.setHostId(m_OriginalConnection.getHostId());
                connection.setGroupId(m_OriginalConnection.getGroupId());
                connection.setGroupName(m_OriginalConnection.getGroupName());
            }
        }
        catch (HostServicesCoreException e)
        {
            // ignore
        }

        return connection;
    }
    
    /**
     * Set the HostURI object.
     * @param hostURI the new host URI.
     */
    public void setHostURI(IHostURI hostURI)
    {
        // The change flag reflects only this call. The first call never marks a change, because
        // there is no earlier URI to compare.
        m_hostChanged = false;
        if (m_hostURI != null && !m_hostURI.equals(hostURI))
            m_hostChanged = true;
        // The URI is replaced only when its text differs ignoring case. If m_hostURI is already
        // set, hostURI must not be null, or toString throws.
        if (m_hostURI == null || !hostURI.toString().equalsIgnoreCase(m_hostURI.toString()))
            m_hostURI = hostURI;
    }

    /**
     * Get the HostURI object.
     * @return the HostURI object.
     */
    public IHostURI getHostURI()
    {
        return m_hostURI;
    }

    public Properties retrieveHostProperties(IHostURI hostURI)
    {
        try
        {
            // Any failure clears m_hostProperties, so this returns null. The provider name must
            // match the one okPressed pings with.
            m_hostProperties = HostManagerEx.getInstance().getConnectionProperites(m_ServerURI, hostURI, "HostServicesMainframeHostProvider"); //$NON-NLS-1$
        }
        catch (Exception e)
        {
            m_hostProperties = null;
        }

        return m_hostProperties;
    }
    
    public Properties getHostProperties()
    {
        return m_hostProperties;
    }
}
