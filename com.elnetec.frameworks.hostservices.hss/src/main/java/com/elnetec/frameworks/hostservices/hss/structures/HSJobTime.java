package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLParseBase;

/**
 * The HSJobTime class is a container for information about a single time stamp
 * (date and time).
 * 
 */

public class HSJobTime implements XMLParseBase
{
	/**
	 * jobDate holds job date information
	 */
	private String m_jobDate;

	/**
	 * jobTime holds job time information
	 */
	private String m_jobTime;

	public String getJobDate()
	{
		return m_jobDate;
	}

	public String getJobTime()
	{
		return m_jobTime;
	}

	/**
	 * Each element overwrites its field, so a repeated date or time keeps the last value. Both
	 * fields stay null until seen.
	 */
	public void accept(String name, Object obj)
	{
		if (name.equals("date"))
		{
			m_jobDate = obj.toString();
		}
		else if (name.equals("time"))
		{
			m_jobTime = obj.toString();
		}
	}

}
