/*
 * Builds one JCL step from parsed XML elements. accept trims and stores the step name, program
 * name and program type, and groups each incoming DD under one entry per ddName. A lazily created
 * map finds entries by name, while the inherited entry list keeps them in first-seen order. isDB2
 * and isIMS are case-sensitive substring tests on the stored program type, and a null type makes
 * both false.
 */
package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.IJCLParserStep;
import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParserDD;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParserDDEntry;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParserStep;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class HSJCLParserStep extends HostServicesJCLParserStep implements XMLParseBase, IJCLParserStep
{

	/**
	 * Maps each ddName to its entry and is created on the first DD; a Hashtable rejects a null
	 * ddName with NullPointerException.
	 */
	private Map<String, HostServicesJCLParserDDEntry> m_stepDDdHashTable;

	public HSJCLParserStep()
	{
		super();
	}

	@Override
	public void accept(String name, Object obj)
	{
		if (name.equals("stepname"))
		{
			setStepName(obj.toString().trim());
		}
		else if (name.equals("pgmname"))
		{
			setProgramName(obj.toString().trim());
		}
		else if (name.equals("pgmtype"))
		{
			setProgramType(obj.toString().trim());
		}
		else if (name.equals("jcldd") && obj instanceof HostServicesJCLParserDD)
		{
			HostServicesJCLParserDD dd = (HostServicesJCLParserDD)obj;
			String ddName = dd.getDdName();

			if (m_stepDDdHashTable == null)
			{
				m_stepDDdHashTable = new Hashtable<String, HostServicesJCLParserDDEntry>();
			}

			HostServicesJCLParserDDEntry ddEntry = m_stepDDdHashTable.get(ddName);

			// A new name gets one entry, registered in both the map and the inherited list; a
			// repeated name reuses that entry, so DDs SYSIN, SYSOUT, SYSIN give two entries, and
			// SYSIN's entry holds two DDs.
			if (ddEntry == null)
			{
				ddEntry = new HostServicesJCLParserDDEntry();
				ddEntry.setDdName(ddName);
				m_stepDDdHashTable.put(ddName, ddEntry);

				List<HostServicesJCLParserDDEntry> ddEntryList = getHostServicesJCLParserDDEntry();
				ddEntryList.add(ddEntry);
			}

			List<HostServicesJCLParserDD> ddList = ddEntry.getHostServicesJCLParserDD();
			ddList.add(dd);
		}

	}

	public boolean isDB2()
	{
		boolean isDB2 = false;
		String pgmType = getProgramType();

		if (pgmType != null)
		{
			if (pgmType.contains("DB2"))
			{
				isDB2 = true;
			}
		}

		return isDB2;
	}

	public boolean isIMS()
	{
		boolean isIMS = false;
		String pgmType = getProgramType();

		if (pgmType != null)
		{
			if (pgmType.contains("IMS"))
			{
				isIMS = true;
			}
		}

		return isIMS;
	}
}
