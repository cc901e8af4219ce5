package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLMultiRespService;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;

import java.util.Vector;

/**
 *  HSDDIOList: list of DDIO member resources
 *  accept: collect DDIO member resources based on info arg
 */

public class HSDDIOList
			extends XMLMultiRespService
	{

		/**
		 * Grows as "ddiomem" resources arrive and as later responses are appended.
		 */
		private Vector<HostServicesResource> m_HostResourceList;
		
		public HSDDIOList()
		{
			super();
			
			m_HostResourceList = new Vector<HostServicesResource>();
		}

		public Vector<HostServicesResource> getHostResources()
		{
			return m_HostResourceList;
		}

		public void accept(String tag, Object info)
		{
			
			// Only HostServicesResource values are collected. Any other object under this tag is
			// dropped without notice.
			if (tag.equals("ddiomem"))
			{
				if (info instanceof HostServicesResource)
				{
					HostServicesResource hostResource = (HostServicesResource) info;
					m_HostResourceList.add(hostResource);
				}
			}
			else 
				super.accept(tag, info);
		}

		public void append(XMLMultiRespService nextResponse)
			throws ClassCastException
		{

			// Throws ClassCastException if the follow-on response is not an HSDDIOList.
			HSDDIOList nextDDIOList = (HSDDIOList) nextResponse;
			
			m_HostResourceList.addAll(nextDDIOList.getHostResources());
			
			// Set the return code and reason code to the higher of the two values
			if (nextDDIOList.getReturnCode() > m_rc)
			{
				// Save the new values
				m_rc = nextDDIOList.getReturnCode();
				m_reason = nextDDIOList.getReasonCode();
			}

			// The last-response flag always comes from the newest response appended.
			m_isLastResponse = nextDDIOList.isLastResponse();
		}

	}
