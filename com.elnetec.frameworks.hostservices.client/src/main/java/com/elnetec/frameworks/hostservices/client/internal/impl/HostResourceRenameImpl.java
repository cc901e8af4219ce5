package com.elnetec.frameworks.hostservices.client.internal.impl;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceRenameEx;

/**
 * 
 * Implementation of IHostResourceRenameEx.
 *
 */
public class HostResourceRenameImpl implements IHostResourceRenameEx
{
	private IHostResourceEx m_HostResource = null;
	private String m_NewName = null;
	
	/**
	 * 
	 * @param hostResource The {@link IHostResourceEx} that will be renamed
	 * @param newName The new name for the resource
	 */
	public HostResourceRenameImpl(IHostResourceEx hostResource, String newName)
	{
		this.m_HostResource = hostResource;
		// Neither value is checked; the new name may be null.
		this.m_NewName = newName;
	}
	
	/**
	 * Gets the current name of the resource being renamed.
	 * 
	 * @return the resource name, or null if there is no resource
	 */
	public String getName()
	{
		// The name is read from the resource on each call, so it follows the resource's current
		// name; without a resource it is null.
		if(m_HostResource != null)
		{
			return m_HostResource.getName();
		}
		return null;
	}
	
	/**
	 * 
	 * @see IHostResourceRenameEx#getNewName()
	 */
	@Override
	public String getNewName()
	{
		return m_NewName;
	}
	
	/**
	 * 
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceRenameEx#getHostResource()
	 */
	@Override
	public IHostResourceEx getHostResource()
	{
		return m_HostResource;
	}

}
