/*
 * Holds a spool response, which carries either a job list or a DD list in a single untyped slot,
 * and merges later fragments into it. append adds the incoming list to the held list of the same
 * kind, keeps the highest return code with its reason, and copies the last-response flag. The JES
 * job count is taken only from the final fragment.
 */
package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.CSSDebugUtilities;
import com.elnetec.ecc.core.util.XMLMultiRespService;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDDInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJob;

import java.util.List;

/**
 * The HSSpool class is a generic container for the spool response, which holds
 * either a job list or a DD list.
 * 
 */

public class HSSpool extends XMLMultiRespService
{
	private Object m_Response;

	public Object getResponse()
	{
		return (m_Response);
	}

	public HSJobList getJobList() throws EccException
	{
		return (HSJobList)CSSDebugUtilities.verifyInstance(m_Response, HSJobList.class);
	}

	public HSDDList getDDList() throws EccException
	{
		return (HSDDList)CSSDebugUtilities.verifyInstance(m_Response, HSDDList.class);
	}

	@Override
	public void accept(String name, Object obj)
	{
		// Both list elements fill the same slot, so whichever arrives last wins.
		if (name.equals("joblist"))
			m_Response = obj;
		else if (name.equals("ddlist"))
			m_Response = obj;
		else
			super.accept(name, obj);
	}

	/**
	 * When next fragment is received this method appends the response contents.
	 * 
	 * @param nextResponse
	 *            Spool object containing the next response
	 */
	@Override
	public void append(XMLMultiRespService nextResponse) throws ClassCastException, OutOfMemoryError
	{
		HSSpool nextSpool = (HSSpool)nextResponse;

		try
		{
			// Merging happens only when this object already holds a list of the same kind as the
			// incoming one; an existing job list is extended in place and then wrapped in a new
			// HSJobList.
			if (m_Response instanceof HSJobList && nextSpool.getJobList() != null)
			{
				HSJobList jobList = new HSJobList();
				List<HostServicesJob> incomingJobs = nextSpool.getJobList().getJobList();
				List<HostServicesJob> existingJobs = ((HSJobList)m_Response).getJobList();
				if (existingJobs != null)
				{
					existingJobs.addAll(incomingJobs);
					jobList.setJobList(existingJobs);
				}
				else
					jobList.setJobList(incomingJobs);
				m_Response = jobList;
			}
			else if (m_Response instanceof HSDDList && nextSpool.getDDList() != null)
			{
				HSDDList ddList = new HSDDList();
				List<HostServicesDDInfo> incomingDDs = nextSpool.getDDList().getDDList();
				List<HostServicesDDInfo> existingDDs = ((HSDDList)m_Response).getDDList();
				if (existingDDs != null)
				{
					existingDDs.addAll(incomingDDs);
					ddList.setDDList(existingDDs);
				}
				else
					ddList.setDDList(incomingDDs);
				m_Response = ddList;
			}
		}
		catch (EccException e)
		{
			// Failures are only logged, so the return code and last-response handling below still
			// run.
			CSSDebugUtilities.printException("An exception occurred appending HSSpool Objects", e);
		}

		// only want to return the highest return code
		if (nextSpool.getReturnCode() > m_rc)
		{
			// Example: a held code of 4 and an incoming 8 give 8 with the incoming reason, while
			// an incoming 0 keeps 4 and its reason.
			m_rc = nextSpool.getReturnCode();
			m_reason = nextSpool.getReasonCode();
		}
		m_isLastResponse = nextSpool.isLastResponse();
		if (m_isLastResponse)
			m_numberOfJesJobs = nextSpool.getNumberOfJobs();
	}

}
