/*
 * One step of a parsed job as an XML root: stepName, programName and programType strings, then the
 * step's HostServicesJCLParserDDEntry groups in list order.
 */
package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "stepName", "programName", "programType", "hostServicesJCLParserDDEntry" })
@XmlRootElement(name = "HostServicesJCLParserStep")
public class HostServicesJCLParserStep {

	@XmlElement(required = true)
	protected String stepName;
	@XmlElement(required = true)
	protected String programName;
	// All three strings are required in the schema only. A null one is simply omitted when
	// marshalled.
	@XmlElement(required = true)
	protected String programType;
	@XmlElement(name = "HostServicesJCLParserDDEntry")
	protected List<HostServicesJCLParserDDEntry> hostServicesJCLParserDDEntry;

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String value) {
		this.stepName = value;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String value) {
		this.programName = value;
	}

	public String getProgramType() {
		return programType;
	}

	public void setProgramType(String value) {
		this.programType = value;
	}

	// This is a lazily built live list with no setter. Its order is the order in which entries are
	// written and read back.
	public List<HostServicesJCLParserDDEntry> getHostServicesJCLParserDDEntry() {
		if (hostServicesJCLParserDDEntry == null) {
			hostServicesJCLParserDDEntry = new ArrayList<HostServicesJCLParserDDEntry>();
		}
		return hostServicesJCLParserDDEntry;
	}

}
