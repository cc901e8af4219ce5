package com.elnetec.frameworks.hostservices.client.internal.api;

/**
 * HostServices internal class. This enumeration indicates in what context
 * a call was made. The number of active connections is kept for each context so that
 * HostServices can know when all callers have disconnected.
 * 
 *
 */
public enum CallerContext 
{
	// A call to some API in IHostResponse by the user
	User,
	// A call to some API in an extended interface by the user
	Extended,
	// A call made internally by HostServices
	Internal
}
