/*
 * Parses a host command response. The cmdid tag is stored as the command id, and every other tag
 * goes to the inherited response parser, which fills the return and reason codes that the getters
 * read.
 */
package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLMultiRespService;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

public class HSCmd
			extends XMLMultiRespService
	{
		private static final HostServicesLogger logger = new HostServicesLogger(HSCmd.class);

		/**
		 * Stays -1 until a cmdid tag arrives.
		 */
		private String m_cmdId = "-1";

		public HSCmd()
		{
			super();
			m_extreason = "";
		}

		public int getReturnCode()
		{
			return m_rc;
		}

		public String getReasonCode()
		{
			return m_reason;
		}

		/**
		 * @return Returns the cmdId.
		 */
		public String getCmdId()
		{
			return m_cmdId;
		}
		
		public void accept(String tag, Object info)
		{
			if (tag.equals("cmdid"))
			{
				m_cmdId = info.toString();
			}
			else
			{
				super.accept(tag, info);
			}
		}
		
		public void append(XMLMultiRespService nextResponse) throws ClassCastException
		{
		}
	}
