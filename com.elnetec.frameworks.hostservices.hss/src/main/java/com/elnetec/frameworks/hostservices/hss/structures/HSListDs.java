package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLMultiRespService;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;

import java.util.Vector;

/**
 * This is the implementation of the HSListDs.
 * 
 */

public class HSListDs extends XMLMultiRespService
{
	/**
	 * m_HostResourceList contains information about DS that are provided
	 */
	private Vector<HostServicesResource> m_HostResourceList = new Vector<HostServicesResource>();

	public Vector<HostServicesResource> getHostResources()
	{
		return m_HostResourceList;
	}

	/**
	 * Only "dsn" objects of type HostServicesResource are collected. Any other element name is
	 * passed to the base class.
	 */
	@Override
	public void accept(String name, Object obj)
	{
		if (name.equals("dsn"))
		{
			if ((obj instanceof HostServicesResource))
				m_HostResourceList.add((HostServicesResource)obj);
		}
		else
			super.accept(name, obj);
	}

	@Override
	public void append(XMLMultiRespService nextResponse) throws ClassCastException
	{
		// A response of another type is ignored and leaves this object unchanged. On a tie in
		// return code the earlier reason code is kept.
		if (nextResponse instanceof HSListDs)
		{
			HSListDs nextListDs = (HSListDs)nextResponse;

			// add new files to our existing list
			m_HostResourceList.addAll(nextListDs.getHostResources());

			// only want to return the highest return code
			if (nextListDs.getReturnCode() > m_rc)
			{
				m_rc = nextListDs.getReturnCode();
				m_reason = nextListDs.getReasonCode();
			}

			// The latest fragment alone decides whether the sequence is complete.
			m_isLastResponse = nextListDs.isLastResponse();
		}
	}

}
