/*
 * Pairs a host URI with a host resource URI; both are fixed in the constructor, never checked for
 * null, and returned unchanged by the getters.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.resources;

import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

public class FileHostResourceControl
{
	public FileHostResourceControl(IHostURI hostURI, IHostResourceURI hostResourceURI)
	{
		m_HostURI = hostURI;
		m_HostResourceURI = hostResourceURI;
	}

	public IHostURI getHostURI()
	{
		return m_HostURI;
	}

	public IHostResourceURI getHostResourceURI()
	{
		return m_HostResourceURI;
	}

	/**
	 * Fields
	 */
	private final IHostURI m_HostURI;
	private final IHostResourceURI m_HostResourceURI;
}
