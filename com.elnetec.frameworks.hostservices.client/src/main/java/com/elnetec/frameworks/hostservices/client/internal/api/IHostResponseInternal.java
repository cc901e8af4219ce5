package com.elnetec.frameworks.hostservices.client.internal.api;

import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;

import java.util.List;

/**
 * An interface to return hosts for an open call. This class is internal and cannot be accessed from outside the open method in HostConnector. 
 * 
 *
 */

public interface IHostResponseInternal {

	void addHost(ICachedHost host);
	void addHosts(List<ICachedHost> hosts);
	void addMessage(HostServicesMessage newMessage);
	void addMessages(List<HostServicesMessage> messages);
	List<HostServicesMessage> getMessageList();
	/**
	 * Hosts and messages are kept in separate lists, filled through the add methods above.
	 */
	List<ICachedHost> getAllHosts();
	
}
