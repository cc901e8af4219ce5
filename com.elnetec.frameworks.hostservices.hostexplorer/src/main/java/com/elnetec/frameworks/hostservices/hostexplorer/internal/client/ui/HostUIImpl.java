package com.elnetec.frameworks.hostservices.hostexplorer.internal.client.ui;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.communications.HCICommunicationsManager;
import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.LicenseManager;
import com.elnetec.frameworks.hostservices.client.extended.api.LicensedProduct;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.ui.IHostUI;
import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.CodePageManager;
import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.ICodePageManager;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentialsCertificate;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentialsUseridPassword;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostServicesCredentialProvider;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IUserIdPasswordDialogCredentialProvider;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.messaging.IHostServicesMessageConstants;
import com.elnetec.frameworks.hostservices.common.messaging.IHostServicesMessages;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.core.HostServicesProviderFactory;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesVersionMessage;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.LicenseManagerErrorDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.eventing.HostServicesEventHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.notification.NotificationPreferencePage;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.HostExplorerView;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata.LoginEventData;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.frameworks.workbench.diagnostic.trace.ISwitch;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.State;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

/**
 * UI utilities for host logoff, etc.
 */
public class HostUIImpl implements IHostUI
{
	// Member variables
	private static final HostServicesLogger	logger					= new HostServicesLogger(HostUIImpl.class);

	/**
	 * Default Constructor
	 */
	public HostUIImpl()
	{
		logger.debug("Created class: " + HostUIImpl.class.getName()); //$NON-NLS-1$
	}

	/**
	 * Opens the host with the specified URI, logging on if it is not already connected.
	 * 
	 * @param hostURI
	 *            The host URI.
	 * @param expandTreeAfterLogin
	 *            True if the host is to be expanded after logon; otherwise, false.
	 * @return True if the host was opened or is already open; otherwise, false.
	 */
	public boolean openHost(IHostURI hostURI, boolean expandTreeAfterLogin)
	{
		IHostManagerEx hostManager = null;
		IHostEx host = null;
		try
		{
			hostManager = HostManagerEx.getInstance();
			host = hostManager.getHost(hostURI);
		}
		catch (HostServicesException ex)
		{
			MessageDialogs.getInstance().showError(ex.getLocalizedMessage(), HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
			return false;
		}

		// Both flags true makes expandTreeAfterLogin return without touching the tree.
		if (host.isConnected())
		{
			expandTreeAfterLogin(hostURI, true, true);
			return true;
		}

		// Don't attempt to login on a host that is bad.
		// Clear the property if it exists since it isn't valid anymore
		host.removeProperty("HostReachableStatus"); //$NON-NLS-1$
		// Only hci and zosfs schemes are pinged. Every other scheme is marked reachable and active
		// without a check.
		if ((hostURI.isSchemeOfType("hci://")) || (hostURI.isSchemeOfType("zosfs://"))) //$NON-NLS-1$ //$NON-NLS-2$
		{
			try
			{
				HostManagerEx.getInstance().ping(hostURI);
			}
			catch (HostServicesException e)
			{
				// The status stays NotActive and no logon is attempted.
				host.setProperty("HostReachableStatus", "HostReachableNotActive"); //$NON-NLS-1$ //$NON-NLS-2$
				String message = e.getLocalizedMessage();
				MessageDialogs.getInstance().showError(message, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
				return false;
			}
		}

		host.setProperty("HostReachableStatus", "HostReachableAndActive"); //$NON-NLS-1$ //$NON-NLS-2$

		IHostCredentials credentials = null;
		String userID = null;
		String errorMsg = null;

		// Make sure there is a license for the host before attempting logon
		boolean licensed = LicenseManager.getInstance().getWorkbenchLicense(hostURI);
		// A missing license blocks only the hci scheme. Passing false, false collapses any
		// expanded filter nodes by refreshing them.
		if (!licensed && hostURI.isSchemeOfType("hci://")) //$NON-NLS-1$
		{
			IHostServicesMessages messageService = HostServicesProviderFactory.getMessagesProvider();
			MessageDialogs.getInstance().showMessage(messageService.getLocalizedMessage("hostservices_testhost_nolicense"), HostExplorerMessages.host_explorer_dialog_title, //$NON-NLS-1$
					ElnetecImages.HOSTEXPLORER_ICON);
			expandTreeAfterLogin(hostURI, false, false);
			return false;
		}

		boolean attemptToLogon = true;
		IHostServicesCredentialProvider credentialProvider = null;
		Properties credentialProviderProps = null;

		try
		{
			// Populate host properties for selected host
			host.retrieveProperties();
		}
		catch (HostServicesException e)
		{
			// ignored; logon is still attempted
		}
		if (hostManager != null)
		{
			try
			{
				credentialProvider = host.getCredentialProvider();
			}
			catch (HostServicesException e)
			{
				// ignored; a missing provider is reported below
			}
		}
		if (credentialProvider == null)
		{
			String message = HostExplorerMessages.message_no_credential_provider_defined + " " + host.getHostDisplayName(); //$NON-NLS-1$
			MessageDialogs.getInstance().showError(message, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
			attemptToLogon = false;
		}
		else
		{
			// Check to see if the required host credential provider properties
			// exist
			credentialProviderProps = HostExplorerUtilities.getCredentialProviderPropertiesForHost(credentialProvider, hostURI, null);
		}

		// HostCSSAPIVersion is read after retrieveProperties has tried to fill it. The passphrase
		// flag is pushed only to dialog-based providers.
		boolean passPhraseEnabled = HostServicesVersion.isPassphraseSupported(host.getProperty("HostCSSAPIVersion")); //$NON-NLS-1$
		if (credentialProvider instanceof IUserIdPasswordDialogCredentialProvider)
		{
			((IUserIdPasswordDialogCredentialProvider)credentialProvider).setPassPhraseEnabled(passPhraseEnabled);
		}

		// Each pass asks the provider for credentials again. The loop ends in three ways: the
		// provider returns null, a connect succeeds, or handleLoginException returns false.
		while (attemptToLogon)
		{
			// Obtain host logon credentials
			credentials = credentialProvider.getCredentials(hostURI, hostURI, credentialProviderProps);
			if (credentials == null)
			{
				// Only the PassTicket provider gets an error dialog when no credentials come back.
				// Any other provider ends the attempt without a message.
				if (credentialProvider.getProviderDescription().equalsIgnoreCase("PassTicket Credential Provider")) //$NON-NLS-1$
				{
					MessageDialogs.getInstance().showError(HostExplorerMessages.login_passticket_credential_provider, HostExplorerMessages.host_explorer_dialog_title,
							ElnetecImages.HOSTEXPLORER_ICON);
				}
				attemptToLogon = false;
			}

			// Logon to host using credentials
			if (attemptToLogon)
			{
				try
				{
					Properties properties = new Properties();
					properties.setProperty("UIUserConnecting", Boolean.TRUE.toString()); //$NON-NLS-1$

					// Set the user job notification check box based on
					// the users preferences in the NotificationPreferencePage
					boolean userNotification = false;
					String hostType = host.getType();
					// Job notification only applies to an MVS host
					if (hostType.equalsIgnoreCase("zos")) //$NON-NLS-1$
					{
						userNotification = NotificationPreferencePage.getNotifyOnJobCompletionPreference();
						// The property holds the string "true" or "false". It is set only for zos
						// hosts.
						properties.setProperty("UserJobNotification", (!userNotification) ? Boolean.FALSE.toString() : Boolean.TRUE.toString()); //$NON-NLS-1$
					}

					String newEncryptedPassword = null;
					if (credentials instanceof IHostCredentialsUseridPassword)
					{
						IHostCredentialsUseridPassword uipCredentials = (IHostCredentialsUseridPassword)credentials;
						newEncryptedPassword = uipCredentials.getNewEncryptedPassword();
					}

					// A null or empty new password means no password change, so no success message
					// is shown.
					boolean changingPassword = (newEncryptedPassword != null) && (newEncryptedPassword.length() != 0);
					boolean isLoggedOn = host.connect(credentials, properties);
					// Certificate credentials carry no TSO user id of their own. It is taken from
					// the HCI communication found by the access token of the new session.
					if (isLoggedOn && credentials instanceof IHostCredentialsCertificate)
					{
						String accessToken = host.getUserAccessToken();
						HCICommunication hciComm = HCICommunicationsManager.findHCICommunication(accessToken, ""); //$NON-NLS-1$
						if (hciComm != null)
						{
							credentials.setTsoUserId(hciComm.getTsoUserId());
						}
					}
					// The login event is sent after every connect attempt, whether or not it
					// succeeded. For certificate logons the TSO user id comes from the step above.
					LoginEventData.LoginType loginType = getLoginTypeFromHostType(hostType);
					LoginEventData loginData = new LoginEventData(loginType, credentials.getTsoUserId());
					ZAdviserEventBuilder.getDefault(loginData).setLparFromHost(host).send();

					if (isLoggedOn)
					{
						attemptToLogon = false;

						// Store the host code page
						if (host instanceof IZOSHostEx)
						{
							IZOSHostEx zosHost = (IZOSHostEx)host;
							String codePage = zosHost.getCodePage();
							if (codePage != null)
							{
								try
								{
									ICodePageManager codePageManager = CodePageManager.getInstance();
									if (codePageManager != null)
									{
										codePageManager.storeCodePage(hostURI, codePage);
									}
								}
								catch (HostServicesCoreException e)
								{
									// do nothing
								}
							}
						}

						// Save the credentials if the provider allows it
						if (credentialProvider.canSaveCredentials(hostURI))
						{
							credentialProvider.saveCredentials(credentials);
						}
						// The type is read again after refreshing, so post-processing uses what
						// the connected host now reports.
						host.refreshProperties();
						hostType = host.getType();

						// Perform post processing on a ZOS type host
						if (hostType.equalsIgnoreCase("zos")) //$NON-NLS-1$
						{
							// Display success message for password change
							if (changingPassword)
							{
								MessageDialogs.getInstance().showMessage(HostExplorerMessages.password_change_successful, HostExplorerMessages.host_explorer_dialog_title,
										ElnetecImages.HOSTEXPLORER_ICON);
							}

							checkVersionCompatibility(hostURI);

							if (userNotification)
							{
								HostServicesEventHandler hsEventHandler = HostServicesEventHandler.getInstance();
								HostServicesEventManager.getInstance().addEventListener(hsEventHandler, "HCI_NOTIFY_EVENT", hostURI, userID); //$NON-NLS-1$
							}
							HostServicesEvent hsEvent = new HostServicesEvent("HOST_LOGIN_EVENT"); //$NON-NLS-1$
							hsEvent.setProperty("EVENT_HOST_URI", hostURI.getIPAddressURI()); //$NON-NLS-1$
							hsEvent.setProperty("EVENT_USER_ID", host.getUserName()); //$NON-NLS-1$
							HostServicesEventManager.getInstance().postEvent(hsEvent);
						}

						// Possibly turn tracing back on after login
						invokeTraceOnAfterLogin(host);
					}
				}
				catch (HostServicesException e)
				{
					errorMsg = e.getMessage();
					logger.error(errorMsg);
					// The provider decides whether the failure is worth another attempt. It gets
					// the core exception, not the wrapper.
					attemptToLogon = credentialProvider.handleLoginException(credentials, e.getCoreException());
				}
			}
		}
		boolean isOpen = host.isConnected();
		if (expandTreeAfterLogin)
		{
			expandTreeAfterLogin(hostURI, isOpen, false);
		}
		// The result is the host's own connection state, not the reason the loop ended.
		return isOpen;
	} // end openHost(IHostURI, boolean)

	/**
	 * Maps a host type, ignoring case, to the login type used in the login event. Any type not
	 * listed falls back to MVS.
	 */
	private LoginEventData.LoginType getLoginTypeFromHostType(String hostType)
	{
		LoginEventData.LoginType loginType = LoginEventData.LoginType.MVS;
		if (hostType.equalsIgnoreCase("zos")) //$NON-NLS-1$
		{
			loginType = LoginEventData.LoginType.MVS;
		}
		else if (hostType.equalsIgnoreCase("databaseDB2")) //$NON-NLS-1$
		{
			loginType = LoginEventData.LoginType.DB2_ZOS;
		}
		else if (hostType.equalsIgnoreCase("databaseUDB")) //$NON-NLS-1$
		{
			loginType = LoginEventData.LoginType.DB2_LUW;
		}
		else if (hostType.equalsIgnoreCase("databaseSQLSERVER")) //$NON-NLS-1$
		{
			loginType = LoginEventData.LoginType.SQL_SERVER;
		}
		else if (hostType.equalsIgnoreCase("databaseORACLE")) //$NON-NLS-1$
		{
			loginType = LoginEventData.LoginType.ORACLE;
		}
		else if (hostType.equalsIgnoreCase("databaseSYBASE")) //$NON-NLS-1$
		{
			loginType = LoginEventData.LoginType.SYBASE;
		}
		return loginType;
	}
	
	/**
	 * Runs only while the trace toggle state is on. Each extension of the trace point gets a new
	 * ISwitch instance, with the host stored under "IHostEx" in that instance's context map. If
	 * one extension fails to load, it is logged and the rest still run.
	 */
	private void invokeTraceOnAfterLogin(IHostEx host)
	{
		// Locate the "Diagnostic | Performance Trace | On" command
		ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
		Command command = commandService.getCommand("com.elnetec.frameworks.workbench.diagnostic.trace.switchCmd"); //$NON-NLS-1$
		if (command != null)
		{
			State state = command.getState("org.eclipse.ui.commands.toggleState"); //$NON-NLS-1$
			if (state != null)
			{
				// The toggle state value must be a Boolean, because the unboxing cast requires it.
				boolean isOn = (Boolean)state.getValue();
				if (isOn)
				{
					IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint("com.elnetec.frameworks.workbench.diagnostic.trace"); //$NON-NLS-1$
					if (extPoint != null)
					{
						IConfigurationElement[] extensions = extPoint.getConfigurationElements();
						for (IConfigurationElement extension: extensions)
						{
							try
							{
								ISwitch traceSwitch = (ISwitch)extension.createExecutableExtension("class"); //$NON-NLS-1$
								Map<String, Object> contextMap = traceSwitch.getContextMap();
								if (contextMap != null)
								{
									contextMap.put("IHostEx", host); //$NON-NLS-1$
									traceSwitch.afterLogin(contextMap);
								}
							}
							catch (CoreException x)
							{
								logger.error("Unable to create ISwitch extension", x); //$NON-NLS-1$
							}
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * Mirror of invokeTraceOnAfterLogin, calling beforeLogout. It is called before the
	 * confirmation question, so it also runs when the user then declines to log out.
	 */
	private void invokeTraceOffBeforeLogout(IHostEx host)
	{
		// Locate the "Diagnostic | Performance Trace | On" command
		ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
		Command command = commandService.getCommand("com.elnetec.frameworks.workbench.diagnostic.trace.switchCmd"); //$NON-NLS-1$
		if (command != null)
		{
			State state = command.getState("org.eclipse.ui.commands.toggleState"); //$NON-NLS-1$
			if (state != null)
			{
				boolean isOn = (Boolean)state.getValue();
				if (isOn)
				{
					IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint("com.elnetec.frameworks.workbench.diagnostic.trace"); //$NON-NLS-1$
					if (extPoint != null)
					{
						IConfigurationElement[] extensions = extPoint.getConfigurationElements();
						for (IConfigurationElement extension: extensions)
						{
							try
							{
								ISwitch traceSwitch = (ISwitch)extension.createExecutableExtension("class"); //$NON-NLS-1$
								Map<String, Object> contextMap = traceSwitch.getContextMap();
								if (contextMap != null)
								{
									contextMap.put("IHostEx", host); //$NON-NLS-1$
									traceSwitch.beforeLogout(contextMap);
								}
							}
							catch (CoreException x)
							{
								logger.error("Unable to create ISwitch extension", x); //$NON-NLS-1$
							}
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * Checks the version compatibility.
	 * 
	 * @param hostURI
	 *            The host URI.
	 */
	public void checkVersionCompatibility(IHostURI hostURI)
	{
		try
		{
			// Every version message writes its summary and then its detail to both the console and
			// the log. A null summary or detail is skipped.
			List<HostServicesVersionMessage> hsVersionMessageList = HostManagerEx.getInstance().getHost(hostURI).checkVersionCompatibility();
			if (hsVersionMessageList != null && !hsVersionMessageList.isEmpty())
			{
				for (HostServicesVersionMessage verMessage : hsVersionMessageList)
				{
					HostServicesMessage summaryMessage = verMessage.getSummaryMessage();
					writeMessageToConsoleAndLog(summaryMessage, true, true);
					HostServicesMessage detailtMessage = verMessage.getDetailMessage();
					writeMessageToConsoleAndLog(detailtMessage, true, true);
				}
			}
		}
		catch (HostServicesException ex)
		{
			MessageDialogs.getInstance().showHostServicesException(logger, ex, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
		}
	}

	/**
	 * Displays responses using a message dialog.
	 * 
	 * @param responseList
	 *            The array of IHostServicesResponse objects to display using a message dialog.
	 */
	public void displayResponses(IHostServicesResponse[] responseList)
	{
		// If empty, return
		if ((responseList == null) || (responseList.length == 0))
		{
			return;
		}

		for (IHostServicesResponse response : responseList)
		{
			// Each response gets its own dialog, shown in array order.
			int responseType = response.getType();
			// 0 = information, 4 = warning, anything else is an error
			if (responseType == IHostServicesResponse.TYPE_INFO)
			{
				MessageDialogs.getInstance().showMessage(response.getMessage(), HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
			}
			else if (responseType == IHostServicesResponse.TYPE_WARNING)
			{
				MessageDialogs.getInstance().showWarning(response.getMessage(), HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
			}
			else
			{
				MessageDialogs.getInstance().showError(response.getMessage(), HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
			}
		}
	} // end displayResponses(IHostServicesResponse [])

	/**
	 * Closes the host with the specified URI.
	 * 
	 * @param hostURI
	 *            The host URI.
	 * @param closeType
	 *            The close type.
	 */
	@Override
	public void closeHost(IHostURI hostURI, int closeType)
	{
		// A URI with no node in the Host Explorer tree closes nothing.
		final HostServiceHostNode hostNode = HostExplorerManager.getManager().getHostNode(hostURI);
		if (hostNode != null)
		{
			Display display = PlatformUI.getWorkbench().getDisplay();
			Runnable runnable = new Runnable()
			{

				@Override
				public void run()
				{
					try
					{
						IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
						logoutHost(hostNode, activePage, closeType);
						HostServicesEvent hsEvent = new HostServicesEvent("HOST_LOGOFF_EVENT"); //$NON-NLS-1$
						hsEvent.setProperty("EVENT_HOST_URI", hostNode.getHost().getHostURI().getIPAddressURI()); //$NON-NLS-1$
						hsEvent.setProperty("EVENT_USER_ID", hostNode.getHost().getUserName()); //$NON-NLS-1$
						HostServicesEventManager.getInstance().postEvent(hsEvent);
					}
					catch (Exception ex)
					{
						// Any failure, including a missing active workbench window, is reported on
						// the console with the host display name instead of being thrown.
						IHostEx host = hostNode.getHost();
						String[] msgArgs = { host.getHostDisplayName(), ex.getLocalizedMessage() };
						String msgText = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_inactivity_disconnect_exception", msgArgs); //$NON-NLS-1$
						Console.getInstance().showMessage(logger, msgText);
					}
				}
			};
			// The Thread object is used only as a Runnable: the Display calls its run method on
			// the UI thread and never starts it. Close type 2 returns to the caller at once, while
			// any other type blocks until logout has finished.
			Thread dispThread = new Thread(runnable);
			dispThread.setPriority(Thread.MAX_PRIORITY);
			if (closeType == IHostUI.HOST_CLOSE_TYPE_INACTIVITY)
			{
				// Run asynchronously so the calling thread is not blocked
				// while the UI does its work
				display.asyncExec(dispThread);
			}
			else
			{
				display.syncExec(dispThread);
			}
		} // end if
	} // end closeHost(IHostURI, int)

	/**
	 * Logoff the host
	 */
	private void logoutHost(HostServiceHostNode hostNode, IWorkbenchPage activePage, int closeType) {
		try {
			IHostURI hostURI = hostNode.getHostURI();
			if (hostURI != null) {
				IHostEx host = hostNode.getHost();
				String userID = host.getUserName();
	
				// Possibly turn tracing off before logout
				invokeTraceOffBeforeLogout(host);
	
				boolean logout = true;
	
				String title = HostExplorerMessages.logout_dialog_title;
				String question = ElnetecNLS.bind(HostExplorerMessages.logout_dialog_msg_sure, hostNode.getName());
				// Check to see if there are any open editors with lock icons
				// for this host
				IEditorReference[] openedEditorRefs = HostExplorerUtilities.getOpenedEditorRefs(activePage, host);
				// When lock-icon editors are open, the plain question is wrapped in the
				// editors-open message.
				if (openedEditorRefs.length > 0) {
					String action = ElnetecNLS.bind(HostExplorerMessages.editors_open_action_logging_out, null);
					String[] msgArgs = { hostNode.getName(), action, question };
					question = ElnetecNLS.bind(HostExplorerMessages.editors_open_msg, msgArgs);
				}
	
				// Close type 1 is user-initiated: the user is asked to confirm, and editors are
				// closed with a save prompt. Other types skip the question and close editors
				// without saving.
				if (closeType == IHostUI.HOST_CLOSE_TYPE_NORMAL_UI) {
					// A new image is created for each dialog and disposed after it, so the SWT
					// resource is released.
					Image image = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_LOGIN_ICON").createImage(); //$NON-NLS-1$
					logout = MessageDialogs.getInstance().showQuestion(question, title, image);
					image.dispose();
				}
				else {
					logout = true;
				}
	
				if (logout) {
					// Check the host(s). If any category and filter nodes are
					// expanded, collapse them.
					if (hostNode.getNumberChildren() > 0) {
						for (IHostExplorerTreeNode hostChild : hostNode.getChildren())
						{
							// The casts assume host children are category nodes and their children
							// are filter nodes. Anything else throws, and the outer catch only
							// logs it.
							HostServiceCategoryNode categoryNode = (HostServiceCategoryNode)hostChild;
							if (categoryNode.getNumberChildren() > 0)
							{
								for (IHostExplorerTreeNode catChild : categoryNode.getChildren())
								{
									HostServiceFilterNode filterNode = (HostServiceFilterNode)catChild;
									HostExplorer.collapseTreeNode(filterNode);
								}
							}
						}
					}
	
					// Collapse the host
					HostExplorer.collapseTreeNode(hostNode);
					
					// Close any open editors with lock icons for this host
					boolean editorsClosed = true;
					if (openedEditorRefs.length > 0) {
						if (closeType == IHostUI.HOST_CLOSE_TYPE_NORMAL_UI) // User initiated
						{
							// closeEditors returns false when the user cancels a save. The host
							// then stays connected, and its filter nodes are expanded again below.
							editorsClosed = activePage.closeEditors(openedEditorRefs, true);
						}
						else {
							editorsClosed = activePage.closeEditors(openedEditorRefs, false);
						}
					}
					
					// Check the host(s). If any category and filter nodes are
					// expanded, collapse them and remove any child nodes. Also
					// set the filter nodes needing refresh to true.
					if (hostNode.getNumberChildren() > 0)
					{
						for (IHostExplorerTreeNode hostChild : hostNode.getChildren())
						{
							HostServiceCategoryNode categoryNode = (HostServiceCategoryNode)hostChild;
							if (categoryNode.getNumberChildren() > 0)
							{
								for (IHostExplorerTreeNode catChild : categoryNode.getChildren())
								{
									HostServiceFilterNode filterNode = (HostServiceFilterNode)catChild;
									if (editorsClosed)
									{
										// Remove the nested resource nodes
										filterNode.removeResources();
										// Cached resources are dropped and the node is flagged, so
										// the next expansion fetches from the host again.
										filterNode.setNeedsRefresh(true);
										filterNode.removeAllChildren();
									}
									else
									{
										// Editors are still open, so expand the
										// filter node again and mark it for refresh
										HostExplorer.expandTreeNode(filterNode);
										filterNode.setNeedsRefresh(true);
									}
								}
							}
						}
					}
					
					// Close the host
					if (editorsClosed)
					{
						Properties logoffProperties = new Properties();
						boolean hostClosed = false;
						try
						{
							// Success is judged by isConnected afterwards, not by the disconnect
							// call.
							host.disconnect(logoffProperties);
							if (!host.isConnected())
							{
								// The notification listener is removed and the disconnect event is
								// sent only once the host really reports disconnected.
								HostServicesEventHandler hsEventHandler = HostServicesEventHandler.getInstance();
								HostServicesEventManager.getInstance().removeEventListener(hsEventHandler, "HCI_NOTIFY_EVENT", hostURI, userID); //$NON-NLS-1$
								hostClosed = true;
								HostServicesEvent hsEvent = new HostServicesEvent("HOST_UI_USER_DISCONNECT_EVENT", hostURI, userID); //$NON-NLS-1$
								HostServicesEventManager.getInstance().sendEvent(hsEvent);
							}
						}
						catch (HostServicesException e)
						{
							logger.error(e.getMessage(), e);
							hostClosed = false;
						}
		
						// The node is updated, the selection cleared and the host removed from the
						// cache only after a confirmed disconnect.
						if (hostClosed)
						{
							// Update the host node
							hostNode.update();
		
							// Set the tree selection to null
							HostExplorer.setHostExplorerTreeSelection(null);
		
							// Remove the host from the list of cached hosts
							HostManagerEx.getInstance().removeCachedHost(hostURI);
						}
					}
				} // end if
			}
		} // end try
		catch (Exception e)
		{
			// Any failure inside logout is logged and not rethrown. closeHost therefore never sees
			// it, and posts the logoff event anyway.
			String methodName = "An exception has occurred while executing the HostExplorerLogoutHandler."; //$NON-NLS-1$
			logger.error(methodName, e);
		}
	} // end logoutHost(HostServiceHostNode, IWorkbenchPage, int)

	/**
	 * Expands the Host Explorer tree after logging in with the current host.
	 * 
	 * @param hostURI
	 *            The host URI.
	 * @param isOpen
	 *            True if the host is open; otherwise, false. This parameter refers to the state of the host after login.
	 * @param wasOpen
	 *            True if the host was open; otherwise, false. This parameter refers to the state of the host before
	 *            login.
	 */
	private void expandTreeAfterLogin(IHostURI hostURI, boolean isOpen, boolean wasOpen)
	{
		// Does nothing unless the Host Explorer view is in the current perspective and the host
		// has a node.
		HostExplorerView hostExplorerView = HostExplorerInternalUtilities.getHostExplorerViewInCurrentPerspective();
		if (hostExplorerView != null)
		{
			HostServiceHostNode hostNode = HostExplorerManager.getManager().getHostNode(hostURI);
			if (hostNode != null)
			{
				if (isOpen)
				{
					if (!(wasOpen))
					{
						// Update the host node
						hostNode.update();

						// Now that we are logged in, reset the tree selection
						// to invoke the expansion listener
						IStructuredSelection selection = getHostExplorerTreeSelection();
						setHostExplorerTreeSelection(null);
						setHostExplorerTreeSelection(selection);
					}
					else
					{
						// Means host was expanded - just return
						return;
					}
				}
				else if (hostNode.getNumberChildren() > 0)
				{
					// Since login failed, we don't want to keep the host
					// expanded, so refresh all expanded filter nodes
					for (IHostExplorerTreeNode categoryNode : hostNode.getChildren())
					{
						if (categoryNode.getNumberChildren() > 0)
						{
							for (IHostExplorerTreeNode filterNode : categoryNode.getChildren())
							{
								filterNode.refresh(false);
							}
						}
					}
					
					return;
				}
			}
		}
	}

	/**
	 * Gets the Host Explorer tree selection
	 * 
	 * @return Host Explorer tree selection
	 */
	private IStructuredSelection getHostExplorerTreeSelection()
	{
		IStructuredSelection selection = null;
		HostExplorerView view = HostExplorerInternalUtilities.getHostExplorerView();
		if (view != null)
		{
			// The cast relies on the tree viewer returning a structured selection. Without a view
			// the result is null, which clears the selection when it is set back.
			selection = (IStructuredSelection)view.getComposite().getTreeViewer().getSelection();
		}
		return selection;
	}

	/**
	 * Sets the Host Explorer tree selection
	 */
	private void setHostExplorerTreeSelection(IStructuredSelection selection)
	{
		HostExplorerView view = HostExplorerInternalUtilities.getHostExplorerView();
		if (view != null)
		{
			TreeViewer treeViewer = view.getComposite().getTreeViewer();
			if (treeViewer != null)
			{
				treeViewer.setSelection(selection);
			}
		}
	}

	/**
	 * Writes messages to the console and log file.
	 * 
	 * @param hsMessage
	 *            The message to write.
	 * @param writeToConsole
	 *            True if writing to the console; otherwise, false.
	 * @param writeToLog
	 *            True if writing to the log file; otherwise, false.
	 */
	private void writeMessageToConsoleAndLog(HostServicesMessage hsMessage, boolean writeToConsole, boolean writeToLog)
	{
		if (hsMessage != null)
		{
			// Console text is localized, while log text uses the US-locale form. On the console
			// only types 12 and 16 stand out as errors. The log also maps type 4 to a warning, and
			// everything else to info.
			int messageType = hsMessage.getMsgType();
			if (writeToConsole)
			{
				String messageText = HostServicesCoreUtilities.getLocalizedMessage(hsMessage);
				if (messageText != null)
				{
					// Types 12 and 16 are shown as errors
					if (messageType == IHostServicesMessageConstants.HOSTSERVICESMESSAGE_ERROR || messageType == IHostServicesMessageConstants.HOSTSERVICESMESSAGE_EXCEPTION)
					{
						Console.getInstance().showError(messageText);
					}
					else
					{
						Console.getInstance().showMessage(messageText);
					}
				}
			}
			if (writeToLog)
			{
				String messageText = HostServicesCoreUtilities.getLocaleUSMessage(hsMessage);
				if (messageText != null)
				{
					if (messageType == IHostServicesMessageConstants.HOSTSERVICESMESSAGE_ERROR || messageType == IHostServicesMessageConstants.HOSTSERVICESMESSAGE_EXCEPTION)
					{
						logger.error(messageText);
					}
					else if (messageType == IHostServicesMessageConstants.HOSTSERVICESMESSAGE_WARNING)
					{
						logger.warn(messageText);
					}
					else
					{
						logger.info(messageText);
					}
				}
			}
		}
	}

	/**
	 * Shows the license error dialog on the UI thread and blocks the caller until it closes.
	 * Returns true only when the dialog returns 8. A null plugin is replaced with this bundle's
	 * activator.
	 */
	public boolean showLicenseManagerErrorDialog(Plugin plugin, String mainMessage, String details, final LicensedProduct product, String featureName, boolean canRetry,
			boolean showLicenseRequiredMessage)
	{

		// A one-element array lets the anonymous Runnable hand its result back. syncExec finishes
		// the dialog before the return below reads it.
		final boolean[] retry = new boolean[1];
		if (plugin == null)
		{
			plugin = HostExplorerUIActivator.getDefault(); // null is not what
															// we want here
		}
		final Plugin displayPlugin = plugin;

		Display display = PlatformUI.getWorkbench().getDisplay();
		Runnable runnable = new Runnable()
		{

			@Override
			public void run()
			{
				LicenseManagerErrorDialog errorDialog = new LicenseManagerErrorDialog(displayPlugin, mainMessage, details, product, featureName, canRetry, showLicenseRequiredMessage);
				int rc = errorDialog.open();
				// Return code 8 means the user chose to retry
				retry[0] = (rc == 8);
			}
		};

		Thread dispMsgThread = new Thread(runnable);
		dispMsgThread.setPriority(Thread.MAX_PRIORITY);
		display.syncExec(dispMsgThread);
		return retry[0];
	}

	public void showWaitCursor()
	{
		final Display display = PlatformUI.getWorkbench().getDisplay();
		// Skipped once the display is disposed. syncExec blocks the caller until the cursor has
		// been set, and without an active shell nothing changes.
		if (!display.isDisposed())
		{
			display.syncExec(new Runnable()
			{
				@Override
				public void run()
				{
					final Shell shell = display.getActiveShell();
					if (shell != null)
					{
						final Cursor busyCursor = display.getSystemCursor(SWT.CURSOR_WAIT);
						display.getActiveShell().setCursor(busyCursor);
					}
				}
			});
		}
	}

	public void showDefaultCursor()
	{
		final Display display = PlatformUI.getWorkbench().getDisplay();
		if (!display.isDisposed())
		{
			display.syncExec(new Runnable()
			{
				@Override
				public void run()
				{				
					Shell shell = display.getActiveShell();
					if (shell != null)
					{
						// A null cursor restores the shell's default cursor.
						display.getActiveShell().setCursor(null);
					}
				}
			});
		}
	}
}
