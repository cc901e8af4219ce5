/*
 * Collects job objects delivered as job elements into a list that callers can read or replace;
 * values with other element names or types are dropped.
 */
package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJob;

import java.util.ArrayList;
import java.util.List;

/**
 * The HSJobList class is a container for information about jobs on the host.
 * 
 */

public class HSJobList implements XMLParseBase
{

	private List<HostServicesJob> m_HSJobList = new ArrayList<HostServicesJob>();

	public void setJobList(List<HostServicesJob> hsJobList)
	{
		// Stores the caller's list itself, so later accept calls add to that list.
		m_HSJobList = hsJobList;
	}

	public List<HostServicesJob> getJobList()
	{
		return (m_HSJobList);
	}

	@Override
	public void accept(String name, Object obj)
	{
		if (name.equals("job") && (obj instanceof HostServicesJob))
			m_HSJobList.add((HostServicesJob)obj);
	}

}
