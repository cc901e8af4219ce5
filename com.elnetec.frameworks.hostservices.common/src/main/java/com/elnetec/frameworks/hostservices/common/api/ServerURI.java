/*
 * Creates IServerURI values from strings or java.net.URI, relying on the ServerURIImpl constructor
 * to parse them. assertValidUri calls that constructor only to check a string: it discards the
 * object and lets URISyntaxException reach the caller.
 */
package com.elnetec.frameworks.hostservices.common.api;

import com.elnetec.frameworks.hostservices.common.internal.uri.ServerURIImpl;

import java.net.URI;
import java.net.URISyntaxException;

public class ServerURI extends ServerURIImpl {

    protected ServerURI(String strServerURI) throws URISyntaxException {
	super(strServerURI);
    }

    protected ServerURI(URI serverURI) throws URISyntaxException {
	super(serverURI);
    }

    public static IServerURI createInstance(String strServerURI) throws URISyntaxException {
	return new ServerURI(strServerURI);
    }

    public static IServerURI createInstance(URI serverURI) throws URISyntaxException {
	return new ServerURI(serverURI);
    }

    public static void assertValidUri(String serverUri) throws URISyntaxException {
	new ServerURI(serverUri);
    }
}
