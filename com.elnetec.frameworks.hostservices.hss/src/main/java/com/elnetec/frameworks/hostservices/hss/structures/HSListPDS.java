package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLMultiRespService;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;

import java.util.Vector;

/**
 * This is the implementation of the HSListPDS.
 * 
 */

public class HSListPDS extends XMLMultiRespService
{
	/**
	 * m_HostResourceList contains information about PDS that are provided
	 */
	private Vector<HostServicesResource> m_HostResourceList = new Vector<HostServicesResource>();

	/**
	 * m_invalidMemCount contains the number of invalid PDS members that are
	 * filtered out by the filtering options passed
	 */
	private int m_invalidMemCount = 0;

	public Vector<HostServicesResource> getHostResources()
	{
		return m_HostResourceList;
	}

	/**
	 * Getter of number of invalid PDS member because of filtering
	 */
	public int getInvalidMemCount()
	{
		return m_invalidMemCount;
	}

	@Override
	public void accept(String name, Object obj)
	{
		if (name.equals("member"))
		{
			if ((obj instanceof HostServicesResource))
			{
				HostServicesResource hostResource = (HostServicesResource)obj;
				m_HostResourceList.add(hostResource);
			}
		}
		else if (name.equals("invmems"))
		{
			// The count from a single response replaces the field; summing across fragments
			// happens only in append. Non-numeric text throws NumberFormatException.
			m_invalidMemCount = Integer.parseInt(obj.toString());
		}
		else
			super.accept(name, obj);
	}

	@Override
	public void append(XMLMultiRespService nextResponse) throws ClassCastException
	{
		// A response of another type is ignored, so neither its members nor its invalid count are
		// added.
		if (nextResponse instanceof HSListPDS)
		{
			HSListPDS nextListPds = (HSListPDS)nextResponse;

			// add new members to our existing list
			m_HostResourceList.addAll(nextListPds.getHostResources());

			// append the invalid members
			m_invalidMemCount += nextListPds.getInvalidMemCount();

			// take over any non-zero return code of the next response
			if (nextListPds.getReturnCode() > 0)
			{
				// Any non-zero code from the next fragment replaces the stored one, even a lower
				// one. Zero keeps an earlier error.
				m_rc = nextListPds.getReturnCode();
				m_reason = nextListPds.getReasonCode();
			}

			m_isLastResponse = nextListPds.isLastResponse();
		}
	}
}
