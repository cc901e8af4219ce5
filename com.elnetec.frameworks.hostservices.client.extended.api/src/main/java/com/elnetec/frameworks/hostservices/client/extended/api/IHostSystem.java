package com.elnetec.frameworks.hostservices.client.extended.api;

import com.elnetec.ecc.core.structures.ENCODE_PROTOCOL_ENUM;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.common.api.IHostSystemURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

/**
 * Describes one host system connection: its address, encoding protocol and credentials. Two
 * password forms exist. getUserID points to plain-text credentials, while getNewEncryptedPassword
 * yields an encrypted value. Call resetPassword whenever a password is rejected, so the next
 * getNewEncryptedPassword returns the current one. clearPassword takes no argument, whereas
 * resetPassword takes the new value.
 */
public interface IHostSystem {

	/**
	 * @return Returns the name of the system.
	 */
	public String getSystemName();

	/**
	 * @return String HostSystem 
	 */
	public String getSystemType();

	/**
	 * @return an {@link IHostSystemURI} representing the system
	 */
	public IHostSystemURI getSystemURI();

	/**
	 * @return the Host Name for connectivity
	 */
	public String getSystemHost();

	/**
	 * @return An integer value representing the system port.
	 */
	public int getSystemPort();

	/**
	 * @return The System ID. Generally this is the system label and is the
	 *         additional URI information beyond the scheme, host, and port.
	 */
	public String getSystemID();

	/**
	 * Return the encoding protocol used between the client and host for the file
	 * transfer trip.
	 * @return The {@link ENCODE_PROTOCOL_ENUM} that is agreed upon
	 *  by the client and the host to use.  
	 */
	public ENCODE_PROTOCOL_ENUM getEncodedProtocol();

	/**
	 * Sets the encoding protocol used between the client and host for the file
	 * transfer trip.
	 * @param protocol the protocol to set
	 */
	public void setEncodedProtocol(ENCODE_PROTOCOL_ENUM protocol);

	/**
	 * Set the credentials associated with this connection.
	 * @param credentials the {@link IHostCredentials} used to authenticate at the host.
	 */
	public void setCredentials(IHostCredentials credentials);
	
	/**
	 * @return an {@link IHostCredentials} object as established by
	 *         the user at the time of authentication.
	 */
	public IHostCredentials getCredentials();

	/**
	 * 
	 * @return String The plain text user credentials for jobs submitted against this system.
	 * <p>If you are developing client side applications that do not rely on Credential Provider Services (CPS),
	 * use this value in JCLs where the host user ID is required. However,
	 * as per the design of CPS, it is recommended that you
	 * use the {@link #getNewEncryptedPassword } API method instead.
	 * </p>
	 * @see #getNewEncryptedPassword
	 */
	public String getUserID();
	
	/**
	 * Clear the password for this IHostSystem.
	 */
	public void clearPassword();

	/**
	 * @return AuthenticationType The authentication type.  
	 * @see AuthenticationType
	 */
	public AuthenticationType getAuthenticationType();

	/**
	 * @return String representing the authentication key
	 */
	public String getAuthenticationString();

	/**
	 * @return Returns the client codepage.
	 */
	public String getCodePage();

	/**
	 * @return the Base64 encoded X509Certificate used for this authentication
	 */
	public String getEncryptedUserCertificate();

	/**
	 * @return {@link IHostURI} used to authenticate the user to the use service.
	 */
	public IHostURI getDefiningHostURI();
	
	/**
	 * @return String The encrypted password for jobs submitted against this system.
	 * <p>You can use this value in JCLs where the host user ID is required 
	 * and you are developing client side applications that leverage Credential 
	 * Provider Services (CPS).</p> 
	 * <p>As per the design of CPS, it is a 
	 * requirement to use this value and not the clear text profile password.</p>
	 */
	public String getNewEncryptedPassword();
	
	/** 
	 * Resets the encrypted password.
	 * 
	 * This method should be called in every case when the old password is determined to be invalid to ensure the
	 * newest host password can be obtained via getNewEncryptedPassword().
	 */
	public void resetPassword(String password);
}
