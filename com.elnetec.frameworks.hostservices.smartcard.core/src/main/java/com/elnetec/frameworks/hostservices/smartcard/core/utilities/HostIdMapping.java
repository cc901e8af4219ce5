package com.elnetec.frameworks.hostservices.smartcard.core.utilities;

/**
 * This class contains the host name and user id (subject id) from the IBM
 * Public Object Identifier (OID).
 */
public class HostIdMapping
{
	/**
	 * IBMPublicOIDParser only creates this with both fields non-null.
	 */
	public String hostName;
	public String userId;
}
