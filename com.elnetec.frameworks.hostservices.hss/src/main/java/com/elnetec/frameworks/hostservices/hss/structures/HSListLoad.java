package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLMultiRespService;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;

import java.util.Vector;

/**
 * This is the implementation of the HSListLoad.
 * 
 */

public class HSListLoad extends XMLMultiRespService
{
	/**
	 * m_HostResourceList contains information about load module sections that
	 * are provided
	 */
	private Vector<HostServicesResource> m_HostResourceList = new Vector<HostServicesResource>();

	public Vector<HostServicesResource> getHostResources()
	{
		return m_HostResourceList;
	}

	@Override
	public void accept(String name, Object obj)
	{
		// Sections that are not HostServicesResource are dropped. Other element names go to the
		// base class.
		if (name.equals("section"))
		{
			if ((obj instanceof HostServicesResource))
			{
				HostServicesResource hostResource = (HostServicesResource)obj;
				m_HostResourceList.add(hostResource);
			}
		}
		else
			super.accept(name, obj);
	}

	@Override
	public void append(XMLMultiRespService nextResponse) throws ClassCastException
	{
		// A response of another type is ignored and leaves this object unchanged.
		if (nextResponse instanceof HSListLoad)
		{
			HSListLoad nextListLoad = (HSListLoad)nextResponse;

			// add new sections to our existing list
			m_HostResourceList.addAll(nextListLoad.getHostResources());

			// take over any non-zero return code of the next response
			if (nextListLoad.getReturnCode() > 0)
			{
				// A later non-zero code replaces the stored one even when it is lower. A zero code
				// leaves an earlier error in place.
				m_rc = nextListLoad.getReturnCode();
				m_reason = nextListLoad.getReasonCode();
			}

			// The latest fragment alone decides whether the sequence is complete.
			m_isLastResponse = nextListLoad.isLastResponse();
		}
	}

}
