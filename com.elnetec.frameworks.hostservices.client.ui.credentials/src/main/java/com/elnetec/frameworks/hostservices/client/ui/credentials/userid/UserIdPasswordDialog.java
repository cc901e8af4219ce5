/*
 * Collects a user ID and password in a title-area dialog, with a new and a confirm password when a
 * change is allowed. createDialogArea builds a two-column grid of labels and text fields, and
 * createText limits password fields to 8 characters, or 100 with passphrases. On OK, buttonPressed
 * checks the input and writes into the credentials object given to the constructor. The caller
 * reads the result from that object after open() returns.
 */
package com.elnetec.frameworks.hostservices.client.ui.credentials.userid;

import com.elnetec.frameworks.hostservices.client.ui.credentials.HostCredentialsUseridPassword;
import com.elnetec.frameworks.hostservices.client.ui.credentials.internal.resources.CredentialManagerMessageConstants;
import com.elnetec.frameworks.nls.ElnetecNLS;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for the user ID and password of a host, and a new password when a change is allowed.
 * On OK the credentials get the user ID and the encrypted passwords.
 */
public class UserIdPasswordDialog extends TitleAreaDialog
{
	/**
	 * Input limits for password fields; passphrase mode raises the limit from 8 to 100.
	 */
	private static final int PASSWORD_LENGTH = 8;
	private static final int PASSPHRASE_LENGTH = 100;

	/**
	 * Filled in place on OK; a cancelled dialog leaves it unchanged.
	 */
	private final HostCredentialsUseridPassword m_credentials;
	/**
	 * When false, the new and confirm fields are never created and stay null, so every use of them
	 * checks this flag first.
	 */
	private final boolean m_allowPasswordChange;
	private final boolean m_passPhraseEnabled;

	private Text m_userIdText;
	private Text m_passwordText;
	private Text m_newPasswordText;
	private Text m_confirmPasswordText;

	public UserIdPasswordDialog(Shell parentShell, HostCredentialsUseridPassword credentials, boolean allowPasswordChange,
			boolean passPhraseEnabled)
	{
		super(parentShell);
		m_credentials = credentials;
		m_allowPasswordChange = allowPasswordChange;
		m_passPhraseEnabled = passPhraseEnabled;
	}

	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(CredentialManagerMessageConstants.credentials_dialog_title);
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle(CredentialManagerMessageConstants.credentials_dialog_title);
		setMessage(ElnetecNLS.bind(CredentialManagerMessageConstants.credentials_dialog_message,
				m_credentials.getHostURI().getHostNameURIAsString()));
		Composite composite = new Composite(area, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		m_userIdText = createText(composite, CredentialManagerMessageConstants.credentials_dialog_userid, SWT.NONE);
		// A null user ID shows as an empty field.
		m_userIdText.setText(m_credentials.getUserID() == null ? "" : m_credentials.getUserID()); //$NON-NLS-1$
		m_passwordText = createText(composite, CredentialManagerMessageConstants.credentials_dialog_password, SWT.PASSWORD);
		if (m_allowPasswordChange)
		{
			m_newPasswordText = createText(composite, CredentialManagerMessageConstants.credentials_dialog_newpassword, SWT.PASSWORD);
			m_confirmPasswordText = createText(composite, CredentialManagerMessageConstants.credentials_dialog_confirmpassword,
					SWT.PASSWORD);
		}
		// With a user ID already filled in, focus goes to the password field.
		if (m_userIdText.getText().length() > 0)
		{
			m_passwordText.setFocus();
		}
		return area;
	}

	private Text createText(Composite parent, String label, int style)
	{
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER | style);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		if ((style & SWT.PASSWORD) != 0)
		{
			// Only password-style fields get a limit; the user ID field has none.
			text.setTextLimit(m_passPhraseEnabled ? PASSPHRASE_LENGTH : PASSWORD_LENGTH);
		}
		return text;
	}

	@Override
	protected void buttonPressed(int buttonId)
	{
		// Only OK is checked; Cancel and other buttons go straight to the superclass.
		if (buttonId == IDialogConstants.OK_ID)
		{
			// The user ID is trimmed, but the password is used exactly as typed.
			String userId = m_userIdText.getText().trim();
			if (userId.length() == 0 || m_passwordText.getText().length() == 0)
			{
				setErrorMessage(CredentialManagerMessageConstants.credentials_dialog_required);
				// Returning without calling the superclass keeps the dialog open with the error
				// shown.
				return;
			}
			// New and confirm must be equal; two empty fields pass.
			if (m_allowPasswordChange && !m_newPasswordText.getText().equals(m_confirmPasswordText.getText()))
			{
				setErrorMessage(CredentialManagerMessageConstants.credentials_dialog_mismatch);
				return;
			}
			m_credentials.setUserID(userId);
			// The current password is stored encrypted, while the new password is passed as typed.
			m_credentials.encryptAndSetAuthenticationString(m_passwordText.getText());
			if (m_allowPasswordChange)
			{
				m_credentials.setNewPassword(m_newPasswordText.getText());
			}
		}
		super.buttonPressed(buttonId);
	}
}
