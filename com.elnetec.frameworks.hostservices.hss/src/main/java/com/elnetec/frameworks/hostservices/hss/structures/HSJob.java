/*
 * Fills an inherited job record from parsed XML elements. Each element name selects one setter,
 * and text values are either stored as they are or parsed into numbers. A nested timestamps object
 * is unpacked into six date and time fields. Unrecognised names are ignored, and a later element
 * with the same name overwrites the earlier value.
 */
package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJob;

/**
 * The HSJob class is a container for information about jobs on the host.
 * 
 */

public class HSJob extends HostServicesJob implements XMLParseBase
{
	@Override
	public void accept(String name, Object obj)
	{
		if (name.equals("jobname"))
		{
			setJobName(obj.toString());
		}
		else if (name.equals("jobid"))
		{
			setJobid(obj.toString());
		}
		else if (name.equals("jobowner"))
		{
			setOwner(obj.toString());
		}
		else if (name.equals("jobcmpcd"))
		{
			String cmpcode = obj.toString();
			// Empty text leaves the completion code unset instead of failing in parseInt; phase
			// and queue position are guarded the same way.
			if (cmpcode.length() != 0)
				setCompletionCode(Integer.parseInt(cmpcode));
		}
		else if (name.equals("jobrc"))
		{
			setReturncCode(obj.toString());
		}
		else if (name.equals("jobclass"))
		{
			setJobClass(obj.toString());
		}
		else if (name.equals("phase"))
		{
			String tPhase = obj.toString();
			if (tPhase.length() != 0)
				setPhase(Integer.parseInt(tPhase));
		}
		else if (name.equals("queue"))
			setQueueType(obj.toString());
		else if (name.equals("activesystem") || name.equals("execsys"))
			setActiveSystem(obj.toString());
		else if (name.equals("queueposition"))
		{
			String posn = obj.toString();
			if (posn.length() != 0)
				setPosition(Integer.parseInt(posn));
		}
		else if (name.equals("status"))
		{
			setStatus(obj.toString());
		}
		else if (name.equals("executionsystem"))
		{
			setExecutionSystem(obj.toString());
		}
		else if (name.equals("pgmrname"))
		{
			setPgmrname(obj.toString());
		}
		else if (name.equals("scpu"))
		{
			// Unlike the guarded fields, scpu, excpcnt, cput and cpup are parsed without an empty
			// check, so empty or non-numeric text throws NumberFormatException out of accept.
			setScpu(Integer.parseInt(obj.toString(), 10));
		}
		else if (name.equals("excpcnt"))
		{
			setExcpcnt(Long.parseLong(obj.toString(), 10));
		}
		else if (name.equals("cput"))
		{
			setCput(Double.parseDouble(obj.toString()));
		}
		else if (name.equals("cpup"))
		{
			setCpup(Double.parseDouble(obj.toString()));
		}
		else if (name.equals("timestamps"))
		{
			// The value must be an HSJobTimestamps built from the input, start and end times; any
			// other type throws ClassCastException.
			HSJobTimestamps timeStamp = (HSJobTimestamps)obj;
			setSubmitDate(timeStamp.getSubmitDate());
			setSubmitTime(timeStamp.getSubmitTime());
			setStartDate(timeStamp.getStartDate());
			setStartTime(timeStamp.getStartTime());
			setEndDate(timeStamp.getEndDate());
			setEndTime(timeStamp.getEndTime());
		}
		else if (name.contentEquals("asidx"))
		{
			setAsidx(obj.toString());
		}
	}

}
