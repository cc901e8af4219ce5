/*
 * Builds the General tab of the connection properties dialog, where the user enters a description,
 * host, port and secure protocol. createTab fills the fields from the dialog's selected
 * connection, then attaches listeners that revalidate host and port on each edit and set the
 * dialog's OK button and error message. canLeavePage adds heavier checks: it pushes a changed host
 * URI to the dialog, then looks up an existing connection with the same host and port on a file
 * services server and on the configured server, and finally checks the description for duplicates.
 * okPressed reruns validation and returns the entered values as properties.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.connections;

import com.elnetec.frameworks.hostservices.client.configuration.api.HostConfigurationManager;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.preferences.IConnectionTabFolder;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Properties;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class HCIConnectionPropertiesGeneralTab implements IConnectionTabFolder
{
	/**
	 * Displayed protocol names. initializeData matches the connection's protocol against them
	 * case-insensitively, and okPressed stores the selected name itself.
	 */
	private final static String[] PROTOCOLVALUES = new String[] { "None", "Auto", "TLSv1.2", "TLSv1.1", "TLSv1", "TLS", "SSLv3" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	// Pattern to match host names or IP addresses.
	// Host names can contain only alphabetic characters, digits and hyphen (-),
	// each component can have at most 63 characters.
	private final static Pattern HOST_IP_PATTERN = Pattern.compile("^([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])(\\.([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9]))*$"); //$NON-NLS-1$
	private final static Pattern IPV4_PATTERN = Pattern.compile("^(" + "25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$"); //$NON-NLS-1$ //$NON-NLS-2$

	private final HCIConnectionPropertiesDialog m_HCIConnectionPropertiesDialog;
	private Text m_hostText;
	private Text m_portText;
	private Text m_descriptionText;
	private Combo m_Protocol;

	/**
	 * Set once the user edits host or port. In add mode the OK button stays off until both fields
	 * have been edited.
	 */
	private boolean m_hostModified = false;
	private boolean m_portModified = false;

	public HCIConnectionPropertiesGeneralTab(HCIConnectionPropertiesDialog propertiesDialog)
	{
		m_HCIConnectionPropertiesDialog = propertiesDialog;
		// In edit mode both fields already hold a saved connection, so they count as modified and
		// editing either one is enough to enable OK.
		if (m_HCIConnectionPropertiesDialog.isEditMode())
		{
			m_hostModified = true;
			m_portModified = true;
		}

	}

	@Override
	public void createTab(TabFolder tabFolder)
	{
		TabItem mainframeTab = new TabItem(tabFolder, SWT.NONE);
		mainframeTab.setText(HostExplorerMessages.general_tab_label);

		Composite parent = new Composite(tabFolder, SWT.NONE);
		mainframeTab.setControl(parent);

		GridLayout layout = new GridLayout();
		parent.setLayout(layout);
		parent.setLayoutData(new GridData(GridData.FILL_VERTICAL));

		GridLayout gridLayout = new GridLayout(2, false);
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		Composite propertiesComp = SWTFactory.createComposite(parent, gridData, gridLayout);

		// description
		SWTFactory.createLabel(propertiesComp, HostExplorerMessages.host_connection_dialog_description);
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_descriptionText = SWTFactory.createText(propertiesComp, gridData, false);
		m_descriptionText.setFocus();

		// Host
		SWTFactory.createLabel(propertiesComp, HostExplorerMessages.host_connection_dialog_host);
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_hostText = SWTFactory.createText(propertiesComp, gridData, false);

		// port
		SWTFactory.createLabel(propertiesComp, HostExplorerMessages.host_connection_dialog_port);
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_portText = SWTFactory.createText(propertiesComp, gridData, false);

		// secure protocol
		SWTFactory.createLabel(propertiesComp, HostExplorerMessages.host_connection_dialog_secureconnection);
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_Protocol = SWTFactory.createCombo(propertiesComp, gridData, PROTOCOLVALUES);
		m_Protocol.setEnabled(true);

		// Fills the fields before the listeners are attached, so loading a connection does not set
		// the modified flags.
		initializeData();

		m_hostText.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				m_hostModified = true;
				// Host is checked before port and evaluation stops at the first failure, so a host
				// error stays on screen. If the host passes, the port check sets or clears the
				// message.
				m_HCIConnectionPropertiesDialog.okButtonEnableState(okEnabledHost() && okEnabledPort() && m_portModified);
			}
		});

		m_portText.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				m_portModified = true;
				m_HCIConnectionPropertiesDialog.okButtonEnableState(okEnabledHost() && okEnabledPort() && m_hostModified);
			}
		});

		// OK starts enabled only in edit mode; a new connection needs edits to both fields first.
		m_HCIConnectionPropertiesDialog.okButtonEnableState(m_HCIConnectionPropertiesDialog.isEditMode());
		okEnabledHost(); // do a check when opening the dialog, for whitespace
							// in hostname etc
	}

	private boolean okEnabledHost()
	{
		String host = m_hostText.getText().trim();

		// An empty or whitespace-only host gives the missing-host error.
		if (host == null || host.length() == 0)
		{
			m_HCIConnectionPropertiesDialog.setErrorMessage(HostExplorerMessages.host_connection_dialog_host_error);
			return false;
		}
		// Validate that the host is a valid URI
		try
		{
			// The URI parse rejects characters that are illegal in a URI, such as spaces. The
			// pattern check below then limits the host to a name or an IPv4 address.
			new URI(host);
		}
		catch (URISyntaxException e)
		{
			m_HCIConnectionPropertiesDialog.setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.host_connection_dialog_host_invalid, host));
			return false;
		}

		// Ensure host matches hostname or IPv4. No IPv6 or scheme / path.
		boolean validHostEntry = HOST_IP_PATTERN.matcher(host).matches() || IPV4_PATTERN.matcher(host).matches();
		if (!validHostEntry)
		{
			m_HCIConnectionPropertiesDialog.setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.host_connection_dialog_host_invalid, host));
			return false;
		}

		// host is valid.
		m_HCIConnectionPropertiesDialog.setErrorMessage(null);
		return true;
	}

	private boolean okEnabledPort()
	{
		String port = m_portText.getText().trim();

		// Until either field is edited the port is not judged, so a new dialog shows only the host
		// message.
		if (!m_portModified && !m_hostModified)
			return true;

		if (port == null || port.length() == 0)
		{
			// When both fields are empty, the missing-host message is kept rather than replaced
			// with the port message.
			if (m_HCIConnectionPropertiesDialog.getErrorMessage() != null && m_HCIConnectionPropertiesDialog.getErrorMessage().equalsIgnoreCase(HostExplorerMessages.host_connection_dialog_host_error))
			{
				return false;
			}
			m_HCIConnectionPropertiesDialog.setErrorMessage(HostExplorerMessages.host_connection_dialog_port_error);
			return false;
		}

		try
		{
			int portVal = Integer.parseInt(port);
			// parseInt accepts a leading sign, so "+80" is refused here along with negative
			// numbers.
			if ((port.charAt(0) == '-') || (port.charAt(0) == '+'))
			{
				throw new NumberFormatException();
			}
			// Ports must be 1 to 65535. Input such as "0" or "70000" gets the invalid-port
			// message, showing the text as typed.
			if (portVal <= 0 || portVal > 65535)
			{
				throw new NumberFormatException();
			}
		}
		catch (NumberFormatException e)
		{
			m_HCIConnectionPropertiesDialog.setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.host_connection_dialog_port_invalid, port));
			return false;
		}

		m_HCIConnectionPropertiesDialog.setErrorMessage(null);
		return true;

	}

	@Override
	public boolean canLeavePage()
	{
		// The field checks come first, so the lookups below only run with a non-empty host and a
		// numeric port.
		if (!okEnabledHost() || !okEnabledPort())
			return false;
		String description = m_descriptionText.getText().trim();
		String host = m_hostText.getText().trim();
		String port = m_portText.getText().trim();

		IServerURI serverURI = null;

		try
		{
			// create a hostURI from the values typed in by the user
			IHostURI newHostURI = HostURI.createInstanceForHCIHost(host, Integer.parseInt(port));

			// The dialog's host URI is replaced only when the new one differs. Any failure while
			// building it is ignored and the checks continue.
			IHostURI currentHostURI = m_HCIConnectionPropertiesDialog.getHostURI();

			if (!newHostURI.equals(currentHostURI))
			{
				m_HCIConnectionPropertiesDialog.setHostURI(newHostURI);
			}
		}
		catch (Exception ex)
		{
			// ignore
		}

		// Falls back to the internal server when the dialog has no server URI.
		serverURI = m_HCIConnectionPropertiesDialog.getServerURI();
		if (serverURI == null)
			serverURI = HostServicesCoreUtilities.getInternalServerURI();

		IHCIConnection foundConnection = null;
		IHCIConnection userConnection = null;
		boolean foundConnectionLocal = false;

		try
		{
			// A probe connection carrying only the host and port, used as the key for the lookups
			// below.
			userConnection = HostConfigurationManager.getHCIConfigurationObjectFactory().createHCIConnection();
			userConnection.setHost(host);
			userConnection.setPort(Integer.parseInt(port));
		}
		catch (HostServicesCoreException ex)
		{
			m_HCIConnectionPropertiesDialog.setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.host_connection_configuration_manager_error, ex.getLocalizedMessage()));
			return false;
		}

		try
		{
			// When the file services server exists and is a different server, it is searched
			// first, and a hit there is reported as a server duplicate. Otherwise the configured
			// server is searched, and a hit there is reported as local.
			if (HostServicesCoreUtilities.isWebConfigCommandsSupported())
			{
				// If AID services are supported then check duplicate against fileAIDServer first
				// if the fileAIDServer is a different server than the serverURI passed in
				IServerURI fileAIDServicesURI = HostServicesCoreUtilities.getFileAIDServicesURI();
				if (fileAIDServicesURI != null && !fileAIDServicesURI.equals(serverURI))
				{
					foundConnection = HostConfigurationManager.getHCIConfigurationProvider().retrieveHCIConnectionById(fileAIDServicesURI, userConnection);
					foundConnectionLocal = false;
				}
			}
			if (foundConnection == null)
			{
				foundConnection = HostConfigurationManager.getHCIConfigurationProvider().retrieveHCIConnectionById(serverURI, userConnection);
				foundConnectionLocal = true;
			}
		}
		catch (HostServicesCoreException e)
		{
			m_HCIConnectionPropertiesDialog.setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.host_connection_configuration_manager_error, e.getLocalizedMessage()));
			return false;
		}

		// In add mode any match is a duplicate. In edit mode a match is an error only when the
		// dialog's isDuplicate says so.
		if (foundConnection != null && !m_HCIConnectionPropertiesDialog.isEditMode())
		{

			String[] msgArgs = new String[]
			{ host, port };

			if (foundConnectionLocal)
				m_HCIConnectionPropertiesDialog.setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.host_connection_dialog_duplicate, msgArgs));
			else
				m_HCIConnectionPropertiesDialog.setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.host_connection_dialog_duplicate_server, msgArgs));

			return false;
		}
		else if (foundConnection != null && m_HCIConnectionPropertiesDialog.isDuplicate(foundConnection))
		{

			String[] msgArgs = new String[]
			{ host, port };

			if (foundConnectionLocal)
				m_HCIConnectionPropertiesDialog.setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.host_connection_dialog_duplicate, msgArgs));
			else
				m_HCIConnectionPropertiesDialog.setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.host_connection_dialog_duplicate_server, msgArgs));

			return false;
		}
		else if (m_HCIConnectionPropertiesDialog.isDuplicateDescription(description))
		{
			m_HCIConnectionPropertiesDialog.setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.host_connection_dialog_duplicate_description, description));
			return false;
		}

		return true;
	}

	@Override
	public Properties okPressed()
	{
		if (!canLeavePage() || !okEnabledHost() || !okEnabledPort())
			return null;

		String host = m_hostText.getText().trim();
		String port = m_portText.getText().trim();
		String description = m_descriptionText.getText().trim();

		Properties connectionProps = new Properties();
		connectionProps.setProperty("connectionHost", host); //$NON-NLS-1$
		connectionProps.setProperty("connectionPort", port); //$NON-NLS-1$
		connectionProps.setProperty("connectionDescription", description); //$NON-NLS-1$

		// Defaults to "None" when no item is selected, for example when the index is -1.
		String protocol = PROTOCOLVALUES[0];
		int selIndex = m_Protocol.getSelectionIndex();
		if (selIndex >= 0 && selIndex < PROTOCOLVALUES.length)
			protocol = PROTOCOLVALUES[selIndex];
		connectionProps.setProperty("connectionSecureProtocol", protocol); //$NON-NLS-1$

		return connectionProps;
	}

	@Override
	public void preFocusInitialize()
	{
	}

	/**
	 * Initializes the widgets data
	 */
	private void initializeData()
	{
		IHCIConnection selectedConnection = m_HCIConnectionPropertiesDialog.getSelectedConnection();
		if (selectedConnection != null)
		{
			// Preselects "None", so a connection that is not secure, or whose protocol matches no
			// entry, shows the first item.
			m_Protocol.select(0);

			m_hostText.setText(selectedConnection.getHost());
			m_portText.setText(String.valueOf(selectedConnection.getPort()));
			m_descriptionText.setText(selectedConnection.getDescription());

			if (selectedConnection.getSecureConnection())
			{
				String protocol = selectedConnection.getProtocol();
				for (int idx = 0; idx < PROTOCOLVALUES.length; idx++)
				{
					if (protocol.equalsIgnoreCase(PROTOCOLVALUES[idx]))
					{
						m_Protocol.select(idx);
						break;
					}
				}
			}

			// While the connection is in use, only the description can change; host, port and
			// protocol are locked.
			if (m_HCIConnectionPropertiesDialog.isConnectionInUse())
			{
				m_hostText.setEditable(false);
				m_hostText.setEnabled(false);
				m_portText.setEditable(false);
				m_portText.setEnabled(false);
				m_Protocol.setEnabled(false);
			}
		}
		else
		{
			// A new connection starts blank with no error shown. The host check at the end of
			// createTab then posts the missing-host message.
			m_hostText.setText(""); //$NON-NLS-1$
			m_portText.setText(""); //$NON-NLS-1$
			m_descriptionText.setText(""); //$NON-NLS-1$
			m_Protocol.select(0);
			m_HCIConnectionPropertiesDialog.setErrorMessage(null);
		}
	}
}
