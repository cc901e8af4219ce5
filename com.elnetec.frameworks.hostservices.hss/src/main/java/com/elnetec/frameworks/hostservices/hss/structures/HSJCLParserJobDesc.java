/*
 * Collects a parsed job's name, steps and procedures, and flattens them into one step list. accept
 * appends steps and procedures to the inherited any list in arrival order. getSteps walks that
 * list, and for each procedure it adds that procedure's own steps, then uses the recursive
 * getProcSteps to add the steps of its nested procedures.
 */
package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.IJCLParserStep;
import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParserJobDesc;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParserProcedure;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParserStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Jclparse command response parser of job description
 */
public class HSJCLParserJobDesc extends HostServicesJCLParserJobDesc implements XMLParseBase
{
	public void accept(String name, Object obj)
	{
		if ("jobname".equals(name))
		{
			setJobName(obj.toString().trim());
		}
		else if ("step".equals(name))
		{
			if (obj instanceof HostServicesJCLParserStep)
			{
				HostServicesJCLParserStep step = (HostServicesJCLParserStep) obj;
				List<Object> objList = getAny();
				objList.add(step);
			}
		}
		else if ("procedure".equals(name))
		{
			if (obj instanceof HostServicesJCLParserProcedure)
			{
				HostServicesJCLParserProcedure procedure = (HostServicesJCLParserProcedure) obj;
				List<Object> objList = getAny();
				objList.add(procedure);
			}
		}
	}	

	public List<IJCLParserStep> getSteps()
	{
		List<IJCLParserStep> steps = new ArrayList<IJCLParserStep>();

		List<Object> objList = getAny();

		// For example, a job with step S1, then procedure P holding steps A and B and a nested
		// procedure Q holding step C, gives S1, A, B, C in that order, depth first.
		for (Object obj : objList)
		{
			// Entries that are neither an IJCLParserStep nor an HSJCLParserProcedure are skipped.
			if (obj instanceof IJCLParserStep)
			{
				steps.add((IJCLParserStep) obj);
			}
			else if (obj instanceof HSJCLParserProcedure)
			{
				HSJCLParserProcedure procedure = (HSJCLParserProcedure) obj;

				List<HostServicesJCLParserStep> procSteps = procedure.getProcSteps();
				for (HostServicesJCLParserStep procStep : procSteps)
				{
					if (procStep instanceof IJCLParserStep)
					{
						steps.add((IJCLParserStep) procStep);
					}
				}

				if (!procedure.getProcChildren().isEmpty())
				{
					for (IJCLParserStep step : getProcSteps(procedure.getProcChildren()))
					{
						steps.add(step);
					}
				}
			}
		}
		return steps;
	}

	/**
	 * The recursion ends at procedures with no children, because getProcChildren returns an empty
	 * list rather than null. Each level adds its own steps before the steps of its children.
	 */
	private List<IJCLParserStep> getProcSteps(List<HSJCLParserProcedure> procs)
	{
		List<IJCLParserStep> steps = new ArrayList<IJCLParserStep>();

		for (Object obj : procs)
		{
			if (obj instanceof HSJCLParserProcedure)
			{
				HSJCLParserProcedure procedure = (HSJCLParserProcedure) obj;

				List<HostServicesJCLParserStep> procSteps = procedure.getProcSteps();
				for (HostServicesJCLParserStep procStep : procSteps)
				{
					if (procStep instanceof IJCLParserStep)
					{
						steps.add((IJCLParserStep) procStep);
					}
				}

				steps.addAll(getProcSteps(procedure.getProcChildren()));
			}
		}
		return steps;
	}
}
