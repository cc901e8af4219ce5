package com.elnetec.frameworks.hostservices.smartcard.core.utilities;

import java.util.List;

/**
 * Interface class for parsing OID's containing host to userid mappings
 */
public interface IOIDParser
{
	/**
	 * Parses the object identifier, returning all host to userid mappings. The userid name
	 * from the certificate is authorized for the mapped host. For example, in the following:
	 * 
	 * [userid = JoeSmith, mapping = {[1,ZOSHOST1],[2,ZOSHOST2]}]
	 * 
	 *  The userid JoeSmith is allowed to login to hosts ZOSHOST1 and ZOSHOST2.
	 * 
	 * @param objectIdentifier the object identifier.
	 * @param oidData binary octets for the OID.
	 */
	List<HostIdMapping> parseOID(String objectIdentifier, byte[] oidData);
}
