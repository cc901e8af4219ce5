package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLParseBase;

/**
 * The HSJobTimestamps class is a container for information about time stamp
 * fields.
 * 
 */

public class HSJobTimestamps implements XMLParseBase
{
	/**
	 * m_jobSubmitDate holds job submit date information
	 */
	private String m_jobSubmitDate;

	/**
	 * m_jobSubmitTime holds job submit time information
	 */
	private String m_jobSubmitTime;

	/**
	 * m_jobStartDate holds job start date information
	 */
	private String m_jobStartDate;

	/**
	 * m_jobStartTime holds job start time information
	 */
	private String m_jobStartTime;

	/**
	 * m_jobEndDate holds job end date information
	 */
	private String m_jobEndDate;

	/**
	 * m_jobEndTime holds job end time information
	 */
	private String m_jobEndTime;

	public String getSubmitDate()
	{
		return m_jobSubmitDate;
	}

	public String getSubmitTime()
	{
		return m_jobSubmitTime;
	}

	public String getStartDate()
	{
		return m_jobStartDate;
	}

	public String getStartTime()
	{
		return m_jobStartTime;
	}

	public String getEndDate()
	{
		return m_jobEndDate;
	}

	public String getEndTime()
	{
		return m_jobEndTime;
	}

	/**
	 * "input" fills the submit pair, while "start" and "end" fill their own pairs. Other names
	 * change nothing, and a pair stays null if its element never arrives.
	 */
	public void accept(String name, Object obj)
	{
		if (obj instanceof XMLParseBase)
		{
			if (name.equals("input"))
			{
				m_jobSubmitDate = ((HSJobTime)obj).getJobDate();
				m_jobSubmitTime = ((HSJobTime)obj).getJobTime();
			}
			if (name.equals("start"))
			{
				m_jobStartDate = ((HSJobTime)obj).getJobDate();
				m_jobStartTime = ((HSJobTime)obj).getJobTime();
			}
			if (name.equals("end"))
			{
				m_jobEndDate = ((HSJobTime)obj).getJobDate();
				m_jobEndTime = ((HSJobTime)obj).getJobTime();
			}
		}
	}

}
