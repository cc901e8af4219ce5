package com.elnetec.frameworks.hostservices.client.internal.impl;

import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHost;
import com.elnetec.frameworks.hostservices.client.internal.api.IHostResponseInternal;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

/**
 * Holds the hosts and messages collected for one response. Both collections are created on first
 * add and getters return new lists.
 */
public class HostResponseInternalImpl implements IHostResponseInternal
{
	/** hosts keyed by their IP address URI */
	private TreeMap<String,ICachedHost> hostList;
	private List<HostServicesMessage> messageList;
	
	/**
	 * Adds a single host to the list of hosts that are part of this response.
	 * 
	 * @param host
	 */
	@Override
	public void addHost( ICachedHost host )
	{
		if ( hostList == null ) 
		{
			hostList = new TreeMap<String,ICachedHost>();
		}
		
		// Hosts are keyed by IP address URI string, so a later host with the same address replaces
		// the earlier one.
		hostList.put(host.getHostURI().getIPAddressURIAsString(), host);
	}
	
	/**
	 * Adds a list of hosts to the list of hosts that are a part of this response
	 * 
	 * @param hostsToAdd List<ICachedHost>
	 */
	@Override
	public void addHosts( List<ICachedHost> hostsToAdd)
	{
		if ( hostList == null ) 
		{
			hostList = new TreeMap<String,ICachedHost>();
		}

		// A null list throws NullPointerException once the map has been created.
		for (ICachedHost host : hostsToAdd) 
		{
			hostList.put(host.getHostURI().getIPAddressURIAsString(), host);
		}
	}
	
	/**
	 * Adds a message object to the list of messages that are a part of this response
	 * 
	 * @param message HostServicesMessage
	 */
	@Override
	public void addMessage( HostServicesMessage message )
	{
		if ( messageList == null ) 
		{
			// Messages keep their insertion order, and duplicates are kept.
			messageList = new ArrayList<HostServicesMessage>(1);
		}
		
		messageList.add(message);
	}
	
	/**
	 * Adds a list of messages to the list of messages that are a part of this response
	 * 
	 * @param messagesToAdd List<HostServicesMessage>
	 */
	@Override
	public void addMessages( List<HostServicesMessage> messagesToAdd)
	{
		if ( messageList == null ) 
		{
			messageList = new ArrayList<HostServicesMessage>(1);
		}

		for (HostServicesMessage messageObj : messagesToAdd) 
		{
			messageList.add(messageObj);
		}
	}

	/**
	 * Returns a list of messages objects associated with an operation performed on the server.
	 * If no messages were appended to the message framework, and empty list is returned.
	 * 
	 * @return List<HostServicesMessage>
	 */
	@Override
	public List<HostServicesMessage> getMessageList()
	{
		// A new list is returned on every call, so callers cannot change this response's list; the
		// message objects themselves are shared.
		List<HostServicesMessage> retMessgeList = new ArrayList<HostServicesMessage>(0);

		if ( messageList != null ) 
		{
			for (HostServicesMessage messageObj : messageList) 
			{
				retMessgeList.add(messageObj);
			}
	
			return retMessgeList;
		}
		
		// Return an empty message list...
		return retMessgeList;
	}

	/**
	 * Returns a list of hosts which are part of this host response.  If no hosts are
	 * associated with this response, an empty list will be returned.
	 * 
	 * @return List<ICachedHost>
	 */
	@Override
	public List<ICachedHost> getAllHosts()
	{
		List<ICachedHost> retHostList = new ArrayList<ICachedHost>(0);
		
		if ( hostList != null ) 
		{
			// Values come back in ascending order of the IP address URI string.
			Collection<ICachedHost> hosts = hostList.values();
			
			for (ICachedHost host : hosts) 
			{
				retHostList.add(host);
			}
			
			return retHostList;
		}
		
		// Return an empty host list...
		return retHostList;
	}
}
