/*
 * Exposes localized error texts for the CES services code as public static strings, filled from a
 * resource bundle once the class first loads.
 */
package com.elnetec.frameworks.hostservices.ces.internal.resources;

import org.eclipse.osgi.util.NLS;

public class CEServicesMessages extends NLS
{
	private static final String BUNDLE_NAME2 = "com.elnetec.frameworks.hostservices.ces.internal.resources.CEServicesMessages"; //$NON-NLS-1$

	private CEServicesMessages()
	{
	}

	static
	{
		// NLS fills each public static String field below from the bundle key with the same name,
		// so renaming a field needs a matching key change; this block runs once, before any field
		// is read.
		NLS.initializeMessages(BUNDLE_NAME2, CEServicesMessages.class);
	}

	public static String implementation_no_url;
	public static String implementation_url_syntax;
	public static String implementation_invalid_license_request;
	public static String implementation_invalid_license_request_cloud;
	public static String implementation_invalid_object;
	public static String implementation_socket_timeout;
	public static String implementation_unkown_host;

	public static String implementation_ces_error_no_license_found;
	public static String implementation_ces_error_not_licensed;
	public static String implementation_ces_error_no_license_available;
	public static String implementation_ces_error_internal;
	public static String implementation_ces_http_404;
	
	public static String implementation_ces_http_error;
}
