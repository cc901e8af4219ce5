/*
 * Builds the jclparse request and collects its response. Callers set the dataset and member names,
 * and optionally the response type and procedure libraries, then call genXML. The response parser
 * then feeds tags to accept, which stores the codes, the job description and the message block.
 * The getters read the job name, the steps and the parser error back out of those stored objects.
 */
package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.IJCLParser;
import com.elnetec.ecc.core.util.IJCLParserStep;
import com.elnetec.ecc.core.util.MissingRequiredData;
import com.elnetec.ecc.core.util.XMLGenBase;
import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParser;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParserError;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParserJobDesc;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParserMsgBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * jclparse command request generator and response parser
 */
public class HSJCLParser extends HostServicesJCLParser implements XMLGenBase, XMLParseBase, IJCLParser
{
	/**
	 * Created on the first add, so it stays null when no library is given, and genXML then writes
	 * no proclist.
	 */
	private List<String> m_procList;
	private String m_parserRespType;
	/**
	 * Set from the lastrec tag; false until one arrives.
	 */
	private boolean m_isLastResponse;

	public void addProclib(String procLibName)
	{
		if (m_procList == null)
		{
			// lazy load
			m_procList = new ArrayList<String>();
		}

		m_procList.add(procLibName);
	}

	public void addProcLibs(List<String> procLibs)
	{
		if (m_procList == null)
		{
			// lazy load
			m_procList = new ArrayList<String>();
		}

		m_procList.addAll(procLibs);
	}

	public void setParserReponseType(String parserRespType)
	{
		this.m_parserRespType = parserRespType;
	}
	
	public boolean isLastResponse()
	{
		return m_isLastResponse; 
	}

	/**
	 * Generate JCLParse XML request
	 * 
	 * @param   bfr  buffer the XML request block is appended to
	 */
	public void genXML(StringBuffer bfr) throws MissingRequiredData
	{
		// Both names are required, and a null or empty value throws before anything is appended,
		// so bfr is left untouched.
		if (datasetName == null || datasetName.length() == 0)
		{
			throw new MissingRequiredData("datasetName", "JCLParse");
		}
		else if (memberName == null || memberName.length() == 0)
		{
			throw new MissingRequiredData("memberName", "JCLParse");
		}

		bfr.append("<jclparse>");

		if (this.m_parserRespType != null && this.m_parserRespType.equalsIgnoreCase("short"))
		{
			bfr.append("<control>short</control>");
		}

		bfr.append("<dsn>" + datasetName + "</dsn>");

		bfr.append("<member>" + memberName + "</member>");

		// With libraries P1 and P2 this adds
		// <proccount>2</proccount><proclist><proclib>P1</proclib><proclib>P2</proclib></proclist>,
		// and the count matches the number of entries.
		if (m_procList != null && !m_procList.isEmpty())
		{
			bfr.append("<proccount>" + m_procList.size() + "</proccount>");

			bfr.append("<proclist>");

			for (String procName : m_procList)
			{
				bfr.append("<proclib>" + procName + "</proclib>");
			}
			
			bfr.append("</proclist>");
		}

		bfr.append("</jclparse>");
	}

	public void accept(String name, Object obj)
	{
		if (name.equals("rc"))
		{
			// Integer.parseInt does not trim, so padded or non-numeric text throws
			// NumberFormatException.
			setReturnCode(Integer.parseInt(obj.toString()));
		}
		else if (name.equals("reason"))
		{
			setReasonCode(obj.toString());
		}
		else if (name.equals("jobdesc"))
		{
			if (obj instanceof HostServicesJCLParserJobDesc)
			{
				setHostServicesJCLParserJobDesc((HostServicesJCLParserJobDesc) obj);
			}
		}
		else if (name.equals("parsermsgblock"))
		{
			if (obj instanceof HostServicesJCLParserMsgBlock)
			{
				setHostServicesJCLParserMsgBlock((HostServicesJCLParserMsgBlock) obj);
			}
		}
		else if (name.equals("lastrec"))
		{
				// Boolean.parseBoolean gives true only for the text true in any case; anything
				// else gives false.
				m_isLastResponse = Boolean.parseBoolean(obj.toString());
		}
	}

	public String getJobName()
	{
		String jobName = null;
		HostServicesJCLParserJobDesc jobDesc = getHostServicesJCLParserJobDesc();
		if (jobDesc != null)
		{
			jobName = jobDesc.getJobName();
		}
		return jobName;
	}

	public List<IJCLParserStep> getSteps()
	{
		List<IJCLParserStep> steps = new ArrayList<IJCLParserStep>();

		HostServicesJCLParserJobDesc jobDesc = getHostServicesJCLParserJobDesc();
		// Steps are read only when the job description is an HSJCLParserJobDesc; any other type
		// yields an empty list, never null.
		if (jobDesc != null && jobDesc instanceof HSJCLParserJobDesc)
		{
			HSJCLParserJobDesc hsJobDesc = (HSJCLParserJobDesc)jobDesc;

			steps.addAll(hsJobDesc.getSteps());
		}

		return steps;
	}

	public boolean hasError()
	{
		// Only the command return code counts here; the parser return code in the message block is
		// read separately.
		if (getReturnCode() > 0)
		{
			return true;
		}
		return false;
	}

	public int getParserReturnCode()
	{
		// Stays 0 when the message block or its parser error is absent.
		int rc = 0;
		HostServicesJCLParserMsgBlock msgBlock = getHostServicesJCLParserMsgBlock();
		if (msgBlock != null)
		{
			HostServicesJCLParserError parserError = msgBlock.getHostServicesJCLParserError();
			if (parserError != null)
			{
				rc = parserError.getParserReturnCode();
			}
		}
		return rc;
	}
	
	public String getParserMessage()
	{
		// Stays null when the message block or its parser error is absent.
		String msg = null;
		HostServicesJCLParserMsgBlock msgBlock = getHostServicesJCLParserMsgBlock();
		if (msgBlock != null)
		{
			HostServicesJCLParserError parserError = msgBlock.getHostServicesJCLParserError();
			if (parserError != null)
			{
				msg = parserError.getParserMessage();
			}
		}
		return msg;
	}
}
