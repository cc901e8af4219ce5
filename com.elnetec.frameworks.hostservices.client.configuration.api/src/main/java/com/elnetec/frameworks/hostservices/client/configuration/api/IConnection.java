package com.elnetec.frameworks.hostservices.client.configuration.api;

/**
 * Interface used to provide information about a resource (e.g. host connection or database connection).
 */
public interface IConnection 
{

	/**
	 * Returns the hostname part of this configuration/connection.
	 * 
	 * @return The host name or IP address.
	 */
	public String getHost();

	/**
	 * Returns the IP address part of this configuration/connection.
	 * 
	 * @return The IPaddress maintained in this configuration/connection.
	 */	
	public String getIPAddress();
	
	/**
	 * Returns the hostname or IP address specified when this configuration/connection
	 * was created, and does NOT attempt to resolve the hostname to the IP address.
	 * 
	 * @return The host name or IP address specified when this configuration/connection
	 * was created.
	 */	
	public String getConnectionIPName();

	/**
	 * Returns the hostname configuration.
	 * 
	 * @return The resolved host name.  If only an IP address was maintained in this
	 * configuration/connection, the host name is obtained by a reverse IP DNS lookup, 
	 * so it may be null if the DNS lookup fails.
	 */	
	public String getHostResolvedName();

	/**
	 * Sets the host name configuration.
	 * 
	 * @param host The host name or IP address.
	 */
	public void setHost(String host);

	/**
	 * Returns a descriptive string associated with the host connection.
	 * 
	 * @return A description of the connection.
	 */
	public String getDescription();

	/**
	 * Assigns a descriptive string to the host connection.
	 * 
	 * @param description A description of the connection.
	 */
	public void setDescription(String description);

}
