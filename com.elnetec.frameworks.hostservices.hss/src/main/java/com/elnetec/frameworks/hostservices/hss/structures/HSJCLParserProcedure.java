/*
 * Holds one procedure of a parsed job. accept trims and stores the procedure's name, type, date,
 * time and dataset, appends its steps to the inherited step list, and keeps nested procedures in
 * m_procChildren. The procedures therefore form a tree, which HSJCLParserJobDesc walks to collect
 * steps.
 */
package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParserProcedure;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParserStep;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Jclparse command response parser of Procedure component of job
 */
public class HSJCLParserProcedure extends HostServicesJCLParserProcedure implements XMLParseBase
{
	/**
	 * Created on first use by getProcChildren or addProcChild, so callers always get a list, which
	 * is empty when no nested procedure was parsed.
	 */
	private List<HSJCLParserProcedure> m_procChildren;
	
	public void accept(String name, Object obj)
	{
		if ("procstepname".equals(name))
		{
			setProcStepName(obj.toString().trim());
		}
		else if ("procname".equals(name))
		{
			setProcName(obj.toString().trim());
		}
		else if ("proctype".equals(name))
		{
			setProcType(obj.toString().trim());
		}
		else if ("procdate".equals(name))
		{
			setProcDate(obj.toString().trim());
		}
		else if ("proctime".equals(name))
		{
			setProcTime(obj.toString().trim());
		}
		else if ("procdsn".equals(name))
		{
			setProcDatasetName(obj.toString().trim());
		}
		else if ("step".equals(name))
		{
			if (obj instanceof HostServicesJCLParserStep)
			{
				HostServicesJCLParserStep step = (HostServicesJCLParserStep) obj;
				List<HostServicesJCLParserStep> stepList = getHostServicesJCLParserStep();
				stepList.add(step);
			}
		}
		else if ("procedure".equals(name))
		{
			// Only HSJCLParserProcedure children are kept, because the child list and the walk in
			// HSJCLParserJobDesc use that type.
			if (obj instanceof HSJCLParserProcedure)
			{
				HSJCLParserProcedure proc = (HSJCLParserProcedure) obj;
				addProcChild(proc);
			}
		}
	}

	public List<HostServicesJCLParserStep> getProcSteps()
	{
		return getHostServicesJCLParserStep();
	}

	public List<HSJCLParserProcedure> getProcChildren()
	{
		if (m_procChildren == null)
		{
			m_procChildren = new ArrayList<HSJCLParserProcedure>();
		}

		// Returns the field's own list, so anything added through it shows up in later walks.
		return m_procChildren;
	}
	
	public void addProcChild(HSJCLParserProcedure child)
	{
		if (m_procChildren == null)
		{
			m_procChildren = new ArrayList<HSJCLParserProcedure>();
		}

		m_procChildren.add(child);
	}
}
