package com.elnetec.frameworks.hostservices.client.internal.api;

/**
 * HostServices.Java internal interface
 * This interface defines all the internal commands, data, and 
 * notification capabilities that a resource provides to consumers
 *
 */
public interface ICachedHostResource extends ICachedHostResourceCommands, ICachedHostResourceData {
	
}
