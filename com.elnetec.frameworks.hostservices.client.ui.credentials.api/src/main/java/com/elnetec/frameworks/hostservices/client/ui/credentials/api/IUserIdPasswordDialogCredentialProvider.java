package com.elnetec.frameworks.hostservices.client.ui.credentials.api;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import java.util.List;

/**
 * This provider also provides the capability of obtaining userid + password credentials by using a dialog.
 */
public interface IUserIdPasswordDialogCredentialProvider extends
		IHostServicesCredentialProvider {

	/**
	 * Allows you to force a display of the dialog whether it is needed or not
	 * @param forceDialog If true, then force the dialog
	 */
	public void forceDialogDisplay(boolean forceDialog);
	
	/**
	 * If this is enabled, then the UserIdPassword dialog will allow password changes.
	 */
	public void setAllowPasswordChange(boolean allowPasswordChange);
	
	/**
	 * Used when the external application desires to edit existing credentials
	 * @param hostCredentials
	 * @return
	 */
	public IHostCredentials editCredentials(
			IHostCredentials hostCredentials);

	/**
	 * Clears the password from the saved credentials if set
	 * @param hostCredentials
	 */
	public void clearPassword(IHostCredentials hostCredentials);
	
	/**
	 * Gets all of the credentials for a single host.
	 * @param hostURI
	 * @return
	 */
	public List<IHostCredentials> getAllCredentialsForHost(IHostURI hostURI);
	
	/**
	 * Removes all credentials for a single host.
	 * @param hostURI
	 */
	public void removeAllCredentialsForHost(IHostURI hostURI);
	
	/**
	 * If enabled, the dialog will allow pass phrases to be typed in instead of passwords.
	 * @param isPassPhraseEnabled
	 */
	public void setPassPhraseEnabled(boolean isPassPhraseEnabled);
}
