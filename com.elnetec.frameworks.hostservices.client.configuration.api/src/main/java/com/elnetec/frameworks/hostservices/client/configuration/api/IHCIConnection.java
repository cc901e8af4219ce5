package com.elnetec.frameworks.hostservices.client.configuration.api;

/**
 * Interface exposed for configuring a single z/OS host connection.
 */
public interface IHCIConnection extends IConnection
{

	/**
	 * Returns the connection name.
	 * 
	 * @return The connection name.
	 */
	public String getConnectionName();

	/**
	 * Returns the port number this connection configuration will use.
	 * 
	 * @return The port number.
	 */
	public int getPort();
	
	/**
	 * Assigns the port number this connection configuration will use.
	 * @param port The port number.
	 */
	public void setPort(int port);


	/**
	 * Returns a <code>boolean</code> indicating if this is a secure connection. 
	 * 
	 * @return The secure setting of this connection.
	 */
	public boolean getSecureConnection();
	
	/**
	 * Assigns a <code>boolean</code> indicating if this is a secure connection.
	 * @param secureConnection The secure connection indicator.
	 */
	public void setSecureConnection(boolean secureConnection);

	/**
	 * Determines the communications protocol that will be used for this connection. 
	 * 
	 * @return The connection protocol.
	 */
	public String getProtocol();
	
	/**
	 * Assigns the communications protocol that will be used for this connection.
	 * @param protocol The connection protocol to use when communicating with this host.
	 */
	public void setProtocol(String protocol);

	/**
	 * Returns the read timeout for this connection. 
	 * 
	 * @return The read timeout value in milliseconds.
	 */
	public int getReadTimeout();
	
	/**
	 * Assigns the read timeout to use for this connection. 
	 * @param timeout The read timeout value in milliseconds.
	 */
	public void setReadTimeout(int timeout);

	/**
	 * Get the amount of I/O tracing that should be performed on read/write operations to the z/OS host.
	 * 
	 * @return The trace io setting.
	 */
	public int getTraceIO();

	/**
	 * Assign the amount of I/O tracing that should be performed on read/write operations to the z/OS host.
	 * 
	 * @param trace The trace io setting to use when communicating with this host.
	 */
	public void setTraceIO(int trace);

	/**
	 * Returns the reference ID to the credential provider associated with this host connection 
	 * configuration.
	 * 
	 * @return The credential provider ID
	 */
	public String getCredentialProviderId();
	
	/**
	 * Sets the credential provider associated with this host connection 
	 * configuration.
	 * 
	 * @param ref The reference ID to the credential provider associated with this host connection 
	 * configuration.
	 */
	public void setCredentialProviderId(String ref);

	/**
	 * Determines if this host connection is cloned.
	 * A &quot;clone&quot; is a generated connection that is implicitly used to quickly establish multiple sessions 
	 * to the same host.
	 * 
	 * @return <code>true</code> indactes the connection is cloned, otherwise <code>false</code>.
	 */
	public boolean isCloned();
	
	/**
	 * Sets the flag returned by isCloned. A clone is a generated connection used to open several
	 * sessions to the same host. Both values are accepted, and nothing here ties the flag to the
	 * host, port or IDs. Like the other setters, this changes the object the caller holds. The
	 * provider documentation says such caller changes reach the persistent store through
	 * IHCIConfigurationProvider.updateHCIConnection, or through createHCIConnection for a new
	 * object. Callers that flip the flag should save the connection through the provider.
	 * Otherwise later retrievals from the store are not described as reflecting the change.
	 */
	public void setCloned(boolean cloned);

	/**
	 * Returns the host connection group identifier  the host belongs to.
	 *  
	 * @return The group ID this host is associated with.
	 */
	public String getGroupId();

	/**
	 * Returns the host connection group name for the group this host belongs to.
	 *  
	 * @return The group name.
	 */
	public String getGroupName();


	/**
	 * Assigns the host connection Id to a host connection configuration.
	 * 
	 * @param id The host connection Id.
	 *            Each host connection must be assigned an ID which is used
	 *            primarily for targeting the host in HIS API calls.
	 */
	public void setHostId(String id);


	/**
	 * Returns the host connection ID associated with a host connection configuration. 
	 * 
	 * @return Returns the unique ID associated with the object in the connection configuration.
	 */
	public String getHostId();


	/**
	 * Assigns the host connection groupId to a host connection configuration.
	 * 
	 * @param id The host connection group Id.
	 */
	public void setGroupId(String id);


	/**
	 * Assigns the host connection group name to a host connection configuration.
	 * 
	 * @param name The group name.
	 */
	public void setGroupName(String name);
	
}
