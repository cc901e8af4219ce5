package com.elnetec.frameworks.hostservices.client.ui.credentials.api;

/**
 * This is returned when using user id + password credentials.<br><br>
 * To obtain instances of this the {@link IUserIdPasswordDialogCredentialProvider#getCredentials} method should be used.
 */
public interface IHostCredentialsUseridPassword extends IHostCredentials {
	
	/**
	 * Returns a new password that was typed by the user if they 
	 * were prompted to change passwords.<br> 
	 * If not null, this has already been encrypted and SHOULD NOT BE ENCRYPTED AGAIN.
	 * @return
	 */
	public String getNewEncryptedPassword();
	
	/**
	 * Used when passwords have expired and a change was requested by the host. The new password should be encrypted already
	 * @param newEncryptedPassword
	 */
	public void setNewEncryptedPassword(String newEncryptedPassword);
	
	/**
	 * Used when passwords have expired and a change was requested by the host.
	 * @param newPassword
	 */
	public void setNewPassword(String newPassword);
	
}
