package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.cancel.HostServicesCancelableTask;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A cancelable task to retrieve the children associated with a 
 * host resource object from a host.
 */
public class GetChildrenTask extends HostServicesCancelableTask
{
	private Object m_providerParmObject;
	private String m_userAccessToken;
	private IHostResourceToken m_hostResourceToken;
	/**
	 * Filled in place by retrieveHostResources() during run(); getChildren() returns this same
	 * list, so read it after run() returns.
	 */
	private List<IHostResourceEx> m_hostResourceList = new ArrayList<IHostResourceEx>();
	/**
	 * Stays null until setDescription() is called.
	 */
	private String m_description = null;
	
	/**
	 * Constructor
	 * 
	 * @param host - The host associated with this task.
	 * @param providerParmObject Provider-specific input parameters.
	 * @param userAccessToken The user access token
	 * @param hostResourceToken The host resource token associated with the object we are getting the children of.
	 */
	public GetChildrenTask(IHostEx host, Object providerParmObject, String userAccessToken, IHostResourceToken hostResourceToken)
	{
		super(host);
		m_providerParmObject = providerParmObject;
		m_userAccessToken = userAccessToken;
		m_hostResourceToken = hostResourceToken;	
	}

	/*
	 * @see com.elnetec.frameworks.hostservices.client.cancel.HostServicesCancelableTask#run()
	 */
	@Override
	public void run() 
	{
		try
		{
			// Children are requested in the Extended caller context and typed as IHostResourceEx.
			HostResourceCacheManager.getInstance().retrieveHostResources(m_userAccessToken, m_hostResourceToken,
					null, m_providerParmObject, m_hostResourceList, CallerContext.Extended, IHostResourceEx.class);
		} 
		catch (HostServicesException e)
		{
			// An error raised while the task is canceled is dropped, so a canceled run reports no
			// exception; otherwise it is kept through setException().
			if (!this.m_status.isCanceled())
			{
				setException(e);
			}
		}
	}

	/**
	 * Returns the list of children retrieved for the host resource programmed 
	 * to this task.
	 * 
	 * @return A list of host resources objects retrieved for the host resource programmed
	 * to this task.
	 */
	public List<IHostResourceEx> getChildren()
	{
		// Returns the list itself, not a copy.
		return m_hostResourceList;
	}

	/**
	 * Returns the optional description for this task.  The 
	 * description may be an empty string.
	 * 
	 * @return The optional description for this task.
	 */
	public String getDescription()
	{
		return m_description;
	}
	
	/**
	 * Sets the optional description for this task. The 
	 * description may be an empty string.
	 * 
	 * @param description The optional description for this task.
	 */
	public void setDescription(String description)
	{
		m_description = description;
	}
}
