/*
 * Public entry point for host system URIs: each createInstance wraps a string or java.net.URI in
 * this subclass and returns it as an IHostSystemURI, with the superclass constructor doing the
 * work and any URISyntaxException passing straight to the caller.
 */
package com.elnetec.frameworks.hostservices.common.api;

import com.elnetec.frameworks.hostservices.common.internal.uri.HostSystemURIImpl;

import java.net.URI;
import java.net.URISyntaxException;

public class HostSystemURI extends HostSystemURIImpl {

	protected HostSystemURI(String strHostSystemURI) throws URISyntaxException {
		super(strHostSystemURI);
	}

	protected HostSystemURI(URI hostSystemURI) throws URISyntaxException {
		super(hostSystemURI);
	}
	
	public static IHostSystemURI createInstance(String strHostSystemURI) throws URISyntaxException {
		return new HostSystemURI(strHostSystemURI);
	}
	
	public static IHostSystemURI createInstance(URI hostSystemURI) throws URISyntaxException {
		return new HostSystemURI(hostSystemURI);
	}	
}
