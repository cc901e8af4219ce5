/*
 * Credential provider that asks for a user ID and password in a dialog and caches the result for
 * the session. The cache maps the host URI string to an insertion-ordered map of user ID to
 * credentials. Saving removes a user and puts it back, so the last saved user is last and
 * getSavedCredentials returns it. getCredentials returns those saved credentials while they still
 * hold a password and no dialog is forced. A failed logon clears the password and forces the
 * dialog, so the next getCredentials asks again. Dialogs run on the display thread through
 * syncExec.
 */
package com.elnetec.frameworks.hostservices.client.ui.credentials.userid;

import com.elnetec.frameworks.hostservices.client.ui.credentials.HostCredentialsUseridPassword;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.HostServicesCredentialProvider;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IUserIdPasswordDialogCredentialProvider;
import com.elnetec.frameworks.hostservices.client.ui.credentials.internal.resources.CredentialManagerMessageConstants;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * Credential provider "HostExplorer.CredentialProvider.UserNamePasswordDialog": asks for a user ID
 * and password in a dialog and keeps the credentials of each host for the session.
 */
public class UserIdPasswordDialogCredentials extends HostServicesCredentialProvider implements IUserIdPasswordDialogCredentialProvider
{
	/** saved credentials by host, then by user ID */
	private final Map<String, Map<String, IHostCredentials>> m_savedCredentials = new LinkedHashMap<String, Map<String, IHostCredentials>>();

	/**
	 * Set by forceDialogDisplay or handleLoginException and cleared by the next getCredentials, so
	 * it forces one dialog only.
	 */
	private boolean m_forceDialog = false;
	/**
	 * Passed into each new dialog; the flag decides whether it shows new and confirm password
	 * fields.
	 */
	private boolean m_allowPasswordChange = false;
	private boolean m_passPhraseEnabled = false;

	@Override
	public IHostCredentials getCredentials(IHostURI credentialsURI, IHostURI hostURI, Properties properties)
	{
		// Looked up by host only. A saved entry whose password was cleared does not count as
		// usable below.
		IHostCredentials saved = getSavedCredentials(credentialsURI, hostURI);
		if (!m_forceDialog && saved != null && saved.getAuthenticationString() != null)
		{
			saved.setUsedSavedCredentials(true);
			return saved;
		}
		// Cleared before the dialog opens, so a cancelled dialog still uses up the forced display.
		m_forceDialog = false;
		// The dialog is prefilled with the last saved user ID, or left empty when none is saved.
		HostCredentialsUseridPassword credentials = new HostCredentialsUseridPassword(credentialsURI, hostURI,
				saved == null ? "" : saved.getUserID()); //$NON-NLS-1$
		return openDialog(credentials);
	}

	@Override
	public IHostCredentials editCredentials(IHostCredentials hostCredentials)
	{
		// Works on a copy, so cancelling leaves the given credentials unchanged; the result is
		// then null.
		HostCredentialsUseridPassword credentials = new HostCredentialsUseridPassword(hostCredentials.getCredentialsURI(),
				hostCredentials.getHostURI(), hostCredentials.getUserID());
		credentials.setAuthenticationString(hostCredentials.getAuthenticationString());
		credentials.setCodepage(hostCredentials.getCodePage());
		credentials.setGroupId(hostCredentials.getGroupId());
		return openDialog(credentials);
	}

	/**
	 * Shows the dialog on the display thread.
	 * 
	 * @return the credentials filled from the dialog, or null when it was cancelled
	 */
	private IHostCredentials openDialog(final HostCredentialsUseridPassword credentials)
	{
		// A one-element array lets the Runnable pass its result out. syncExec blocks until the
		// dialog closes, so ok[0] is set by the time it is read.
		final boolean[] ok = { false };
		Display.getDefault().syncExec(new Runnable()
		{
			public void run()
			{
				UserIdPasswordDialog dialog = new UserIdPasswordDialog(Display.getDefault().getActiveShell(), credentials,
						m_allowPasswordChange, m_passPhraseEnabled);
				ok[0] = dialog.open() == Window.OK;
			}
		});
		return ok[0] ? credentials : null;
	}

	@Override
	public boolean canSaveCredentials(IHostURI hostURI)
	{
		// Credentials of every host may be saved.
		return true;
	}

	@Override
	public void saveCredentials(IHostCredentials hostCredentials)
	{
		// The key is hostURI.toString(); every lookup uses the same key, so URIs with equal
		// strings share one entry.
		String hostKey = hostCredentials.getHostURI().toString();
		Map<String, IHostCredentials> hostCredentialsMap = m_savedCredentials.get(hostKey);
		if (hostCredentialsMap == null)
		{
			hostCredentialsMap = new LinkedHashMap<String, IHostCredentials>();
			m_savedCredentials.put(hostKey, hostCredentialsMap);
		}
		// the last saved credentials of a host are the ones used first
		hostCredentialsMap.remove(hostCredentials.getUserID());
		// Example: saving USERA, then USERB, then USERA again leaves the order USERB, USERA, so
		// USERA is returned first.
		hostCredentialsMap.put(hostCredentials.getUserID(), hostCredentials);
	}

	@Override
	public IHostCredentials getSavedCredentials(IHostURI credentialsURI, IHostURI hostURI)
	{
		IHostCredentials last = null;
		// The loop keeps the final element, which is the most recently saved; with nothing saved
		// it returns null.
		for (IHostCredentials credentials : getAllCredentialsForHost(hostURI))
		{
			last = credentials;
		}
		return last;
	}

	@Override
	public void removeCredentials(IHostCredentials hostCredentials)
	{
		// An unknown host or user changes nothing, and the host entry stays even when its map
		// becomes empty.
		Map<String, IHostCredentials> hostCredentialsMap = m_savedCredentials.get(hostCredentials.getHostURI().toString());
		if (hostCredentialsMap != null)
		{
			hostCredentialsMap.remove(hostCredentials.getUserID());
		}
	}

	@Override
	public List<IHostCredentials> getAllCredentialsForHost(IHostURI hostURI)
	{
		Map<String, IHostCredentials> hostCredentialsMap = m_savedCredentials.get(hostURI.toString());
		// A new list each time, so changes to it do not touch the cache; the credential objects
		// inside are shared.
		return hostCredentialsMap == null ? new ArrayList<IHostCredentials>() : new ArrayList<IHostCredentials>(hostCredentialsMap.values());
	}

	@Override
	public void removeAllCredentialsForHost(IHostURI hostURI)
	{
		m_savedCredentials.remove(hostURI.toString());
	}

	@Override
	public void clearPassword(IHostCredentials hostCredentials)
	{
		for (IHostCredentials saved : getAllCredentialsForHost(hostCredentials.getHostURI()))
		{
			if (saved.getUserID().equals(hostCredentials.getUserID()))
			{
				// The password is cleared on the cached object itself, so getCredentials no longer
				// treats it as usable.
				saved.setAuthenticationString(null);
			}
		}
	}

	/**
	 * The logon failed: the message is shown, the saved password dropped and the dialog asked for
	 * again.
	 */
	@Override
	public boolean handleLoginException(final IHostCredentials hostCredentials, final HostServicesCoreException loginException)
	{
		// With null credentials nothing is cleared, but the dialog is still forced.
		if (hostCredentials != null)
		{
			clearPassword(hostCredentials);
		}
		m_forceDialog = true;
		// Blocks until the error message is dismissed.
		Display.getDefault().syncExec(new Runnable()
		{
			public void run()
			{
				MessageDialog.openError(Display.getDefault().getActiveShell(), getProviderDescription(),
						CredentialManagerMessageConstants.credentials_logon_failed + " " + loginException.getLocalizedMessage()); //$NON-NLS-1$
			}
		});
		// Always returns true after the message has been shown.
		return true;
	}

	@Override
	public void forceDialogDisplay(boolean forceDialog)
	{
		m_forceDialog = forceDialog;
	}

	@Override
	public void setAllowPasswordChange(boolean allowPasswordChange)
	{
		m_allowPasswordChange = allowPasswordChange;
	}

	@Override
	public void setPassPhraseEnabled(boolean isPassPhraseEnabled)
	{
		m_passPhraseEnabled = isPassPhraseEnabled;
	}
}
