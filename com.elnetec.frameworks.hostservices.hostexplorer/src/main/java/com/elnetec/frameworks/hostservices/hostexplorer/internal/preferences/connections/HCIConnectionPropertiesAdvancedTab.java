/*
 * Builds the Advanced tab of the connection properties dialog, which holds a read timeout text
 * field and a trace level combo. createTab lays out the widgets and fills them from the dialog's
 * selected connection or from defaults, and a modify listener reruns canLeavePage to drive the
 * dialog's OK button. preFocusInitialize reads a host-supplied maximum timeout from the dialog and
 * clamps the field to it, which also moves canLeavePage from the default range to the host range.
 * okPressed validates again and returns the values as properties, or null when the timeout is
 * invalid.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.connections;

import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreConstants;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.preferences.IConnectionTabFolder;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.util.Properties;

import org.eclipse.jface.dialogs.IMessageProvider;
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

public class HCIConnectionPropertiesAdvancedTab implements IConnectionTabFolder
{
	/**
	 * Combo entries. The selected index, not the text, is what okPressed stores and what
	 * initializeData selects from the connection's trace value.
	 */
	private final static String[] TRACEVALUES = { "None", "Requests and Responses", "Full" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final static String COLON = ":"; //$NON-NLS-1$

	private HCIConnectionPropertiesDialog m_HCIConnectionPropertiesDialog;

	private Text m_ReadTimeout;
	private Combo m_TraceIO;

	/**
	 * Upper bound for the timeout in seconds. It starts at the default maximum and is replaced by
	 * the host limit in preFocusInitialize; canLeavePage picks its range by comparing this field
	 * with that default.
	 */
	private int maxReadTimeoutSeconds;
	/**
	 * Last text seen by the modify listener. It stays null until the first change, which comes
	 * from initializeData filling the field.
	 */
	private String m_ReadTimeoutValue;

	public HCIConnectionPropertiesAdvancedTab(HCIConnectionPropertiesDialog propertiesDialog)
	{
		m_HCIConnectionPropertiesDialog = propertiesDialog;
		maxReadTimeoutSeconds = HostServicesCoreConstants.HOST_CONNECTION_DEFAULT_MAX_READTIMEOUT_SECONDS;
	}

	@Override
	public void createTab(TabFolder tabFolder)
	{
		TabItem mainframeTab = new TabItem(tabFolder, SWT.NONE);
		mainframeTab.setText(HostExplorerMessages.advanced_tab_label);

		Composite parent = new Composite(tabFolder, SWT.NONE);
		mainframeTab.setControl(parent);

		GridLayout layout = new GridLayout();
		parent.setLayout(layout);
		parent.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		GridLayout gridLayout = new GridLayout(2, false);
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		Composite advancedComp = SWTFactory.createComposite(parent, gridData, gridLayout);

		SWTFactory.createLabel(advancedComp, HostExplorerMessages.host_connection_dialog_readtimeout + COLON);
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_ReadTimeout = SWTFactory.createText(advancedComp, gridData, false);
		// At most three characters, so any number that gets through parsing lies between 0 and 999
		// before the range checks.
		m_ReadTimeout.setTextLimit(3);
		m_ReadTimeout.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				Text textbox = (Text) e.widget;
				// The first event is the fill from initializeData, so it only records the text and
				// leaves the OK button state alone. Every later edit re-validates.
				if (m_ReadTimeoutValue != null)
				{
					m_HCIConnectionPropertiesDialog.okButtonEnableState(canLeavePage());
				}
				m_ReadTimeoutValue = textbox.getText();
			}
		});

		SWTFactory.createLabel(advancedComp, HostExplorerMessages.host_connection_dialog_traceio + COLON);
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_TraceIO = SWTFactory.createCombo(advancedComp, gridData, TRACEVALUES);

		initializeData();
	}

	@Override
	public boolean canLeavePage()
	{
		String timeout = m_ReadTimeout.getText();
		try
		{
			// An empty field makes parseInt throw before charAt is reached, so it lands in the
			// not-numeric branch.
			int readTimeout = Integer.parseInt(timeout);

			// parseInt accepts a leading sign, so text such as "+5" or "-1" is reported as not
			// numeric instead of being range-checked.
			if ((timeout.charAt(0) == '-') || (timeout.charAt(0) == '+'))
			{
				throw new NumberFormatException();
			}

			// Without a host limit the range is 0 to the default maximum. Once a host limit is
			// set, 0 is refused and the range is 1 to that limit: with a limit of 300, "0" and
			// "301" fail and "300" passes.
			if (maxReadTimeoutSeconds == HostServicesCoreConstants.HOST_CONNECTION_DEFAULT_MAX_READTIMEOUT_SECONDS)
			{
				if ((readTimeout < 0) || (readTimeout > maxReadTimeoutSeconds))
				{
					m_HCIConnectionPropertiesDialog.setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.host_connection_dialog_readtimeout_invalid, Integer.toString(maxReadTimeoutSeconds)));
					return false;
				}
			}
			else if ((readTimeout < 1) || (readTimeout > maxReadTimeoutSeconds))
			{
				m_HCIConnectionPropertiesDialog.setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.host_connection_dialog_readtimeout_invalid_host_limit, Integer.toString(maxReadTimeoutSeconds)));
				return false;
			}
		}
		catch (NumberFormatException ex)
		{
			m_HCIConnectionPropertiesDialog.setErrorMessage(HostExplorerMessages.host_connection_dialog_readtimeout_not_numeric);
			return false;
		}

		// A previous timeout error is cleared only when the value passes.
		m_HCIConnectionPropertiesDialog.setErrorMessage(null);
		return true;
	}

	@Override
	public Properties okPressed()
	{
		// Returns null rather than partial properties when the timeout fails, and leaves the error
		// message on screen.
		if (!canLeavePage())
		{
			return null;
		}

		Properties connectionProps = new Properties();
		connectionProps.setProperty("connectionReadTimeout", m_ReadTimeout.getText()); //$NON-NLS-1$
		// Stores the combo index as text; getSelectionIndex gives -1 when nothing is selected.
		connectionProps.setProperty("connectionTraceIO", Integer.toString(m_TraceIO.getSelectionIndex())); //$NON-NLS-1$

		return connectionProps;
	}

	@Override
	public void preFocusInitialize()
	{
		Properties hostProps = m_HCIConnectionPropertiesDialog.getHostProperties();
		if (hostProps != null)
		{
			String maxReadTimeout = hostProps.getProperty("HostMaxReadTimeoutSeconds"); //$NON-NLS-1$

			if (maxReadTimeout != null)
			{
				// A present property replaces the limit, which switches canLeavePage to the
				// host-limit range and its message.
				maxReadTimeoutSeconds = Integer.parseInt(maxReadTimeout);
			}

			int currentReadTimeout = Integer.parseInt(m_ReadTimeout.getText());

			// For example, a stored timeout of 500 with a host limit of 300 is reset to 300 with a
			// warning. setText fires the modify listener, which re-validates and updates the OK
			// button.
			if (currentReadTimeout > maxReadTimeoutSeconds)
			{
				m_HCIConnectionPropertiesDialog.setMessage(ElnetecNLS.bind(HostExplorerMessages.host_connection_dialog_readtimeout_setto_host_limit, Integer.valueOf(maxReadTimeoutSeconds)), IMessageProvider.WARNING);
				currentReadTimeout = maxReadTimeoutSeconds;
				m_ReadTimeout.setText(Integer.toString(maxReadTimeoutSeconds));
			}
		}
	}

	/**
	 * Initializes the widgets data
	 */
	private void initializeData()
	{
		// Without a selected connection the field gets the default timeout and tracing starts at
		// the first entry.
		IHCIConnection selectedMainframeConnection = m_HCIConnectionPropertiesDialog.getSelectedConnection();
		if (selectedMainframeConnection != null)
		{
			m_ReadTimeout.setText(Integer.toString(selectedMainframeConnection.getReadTimeout()));
			m_TraceIO.select(selectedMainframeConnection.getTraceIO());
		}
		else
		{
			m_ReadTimeout.setText(Integer.toString(HostServicesCoreConstants.HOST_CONNECTION_DEFAULT_READTIMEOUT_SECONDS));
			m_TraceIO.select(0);
		}
	}
}
