/*
 * Stand-in support, not the maker's code: finds the folder that stands for a z/OS system.
 */
package com.elnetec.stubs;

import java.io.File;

/**
 * The folder that stands for the z/OS system at a host and port.
 * <p>
 * The system property <code>hostservices.stub.root</code> (or the environment
 * variable <code>HOSTSERVICES_STUB_ROOT</code>) names a folder holding one
 * sub-folder per system, named <code>host_port</code>. A host and port with no
 * folder refuse the connection. A system's folder holds:
 * <ul>
 * <li><code>users.properties</code>: the users allowed to log on, <code>USERID=password</code> (the
 * user id in any case, the password exact);</li>
 * <li><code>certificates.properties</code>: the certificates that log on as a user,
 * <code>FINGERPRINT=USERID</code> (the certificate's SHA-256 fingerprint in hex, no colons);</li>
 * <li><code>system.properties</code>: the host facts the code reads (API version, LPAR name, ...; the
 * keys are listed in com.elnetec.ecc.core.connections.HCIConnection), and <code>codepage</code> (of a
 * logon that names none, default 1047), <code>cmdauth</code> (Y/N: z/OS commands allowed),
 * <code>binarytransfer</code> (Y/N), <code>linklist</code> (load libraries, comma list);</li>
 * <li><code>datasets/</code>: the catalog: a sequential data set is a file named by its data set name,
 * a PDS a folder of members (one file a member), its attributes (DSORG, RECFM, LRECL, ...; the keys
 * are listed in com.elnetec.stubs.zos.Catalog) in <code>NAME.attributes</code> beside it; text is kept
 * in UTF-8, one record a line;</li>
 * <li><code>uncatalogued/</code>: data sets taken out of the catalog (same layout);</li>
 * <li><code>ispf/USERID.properties</code>: the user's ISPF variables;</li>
 * <li><code>trace/</code>: the journals of the extended trace;</li>
 * <li><code>jes/</code>: the JES queue, one folder a job with its spool;</li>
 * <li><code>zfs/</code>: the zFS tree;</li>
 * <li><code>ispw/</code> and <code>endevor/</code>: the inventories of those stand-ins.</li>
 * </ul>
 */
public final class HostFolder {

	public static final String ROOT_PROPERTY = "hostservices.stub.root";
	public static final String ROOT_ENV = "HOSTSERVICES_STUB_ROOT";

	private HostFolder() {
	}

	/**
	 * @return the folder holding the systems, or null when no setting names one
	 */
	public static File root() {
		String root = System.getProperty(ROOT_PROPERTY);
		if (root == null || root.isEmpty()) {
			root = System.getenv(ROOT_ENV);
		}
		return root == null || root.isEmpty() ? null : new File(root);
	}

	/**
	 * @return the folder of the system at the host and port, or null when there is none
	 *         (the connection is refused)
	 */
	public static File forHost(String host, int port) {
		File root = root();
		if (root == null || host == null) {
			return null;
		}
		File folder = new File(root, host.trim().toLowerCase() + "_" + port);
		return folder.isDirectory() ? folder : null;
	}
}
