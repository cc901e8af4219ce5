package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDDInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @see HSDD
 */

public class HSDDList implements XMLParseBase
	{
		/**
		 * setDDList replaces this list, and getDDList returns the live list rather than a copy.
		 */
		private List<HostServicesDDInfo> m_DDInfoList;

		public HSDDList()
		{
			super();

			m_DDInfoList = new ArrayList<HostServicesDDInfo>();
		}

		/**
		 * @param ddInfoList
		 *            The ddInfoList to set.
		 */
		public void setDDList(List<HostServicesDDInfo> ddInfoList)
		{
			m_DDInfoList = ddInfoList;
		}

		/**
		 * @return Returns the dDInfoList.
		 */
		public List<HostServicesDDInfo> getDDList()
		{
			return m_DDInfoList;
		}

		public void accept(String tag, Object info)
		{
			// ALLOC DD WAS PARSED INTO THE FOLLOWING NODES
			if (tag.equals("dd") && info instanceof HostServicesDDInfo)
			{
				m_DDInfoList.add((HostServicesDDInfo) info);
			}
		}
	}
