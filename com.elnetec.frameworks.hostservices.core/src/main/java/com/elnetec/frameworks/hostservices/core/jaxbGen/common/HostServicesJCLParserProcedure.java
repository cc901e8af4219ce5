/*
 * Describes one procedure as an XML root: six required strings for the proc step, name, type,
 * date, time and dataset, then a list of HostServicesJCLParserStep entries. Each step in turn
 * holds HostServicesJCLParserDDEntry groups of HostServicesJCLParserDD records, giving a nesting
 * four levels deep.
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
@XmlType(name = "", propOrder = { "procStepName", "procName", "procType", "procDate", "procTime", "procDatasetName",
			"hostServicesJCLParserStep" })
@XmlRootElement(name = "HostServicesJCLParserProcedure")
public class HostServicesJCLParserProcedure {

	@XmlElement(required = true)
	protected String procStepName;
	@XmlElement(required = true)
	protected String procName;
	@XmlElement(required = true)
	protected String procType;
	// procDate and procTime are raw strings. No date or time format is parsed or checked, so any
	// text round-trips unchanged.
	@XmlElement(required = true)
	protected String procDate;
	@XmlElement(required = true)
	protected String procTime;
	@XmlElement(required = true)
	protected String procDatasetName;
	// There is no @XmlElementWrapper, so each step is written as its own HostServicesJCLParserStep
	// element directly inside the procedure, with no wrapper element.
	@XmlElement(name = "HostServicesJCLParserStep")
	protected List<HostServicesJCLParserStep> hostServicesJCLParserStep;

	public String getProcStepName() {
		return procStepName;
	}

	public void setProcStepName(String value) {
		this.procStepName = value;
	}

	public String getProcName() {
		return procName;
	}

	public void setProcName(String value) {
		this.procName = value;
	}

	public String getProcType() {
		return procType;
	}

	public void setProcType(String value) {
		this.procType = value;
	}

	public String getProcDate() {
		return procDate;
	}

	public void setProcDate(String value) {
		this.procDate = value;
	}

	public String getProcTime() {
		return procTime;
	}

	public void setProcTime(String value) {
		this.procTime = value;
	}

	public String getProcDatasetName() {
		return procDatasetName;
	}

	public void setProcDatasetName(String value) {
		this.procDatasetName = value;
	}

	// Created on the first call. Steps are added through this returned live list, since there is
	// no setter.
	public List<HostServicesJCLParserStep> getHostServicesJCLParserStep() {
		if (hostServicesJCLParserStep == null) {
			hostServicesJCLParserStep = new ArrayList<HostServicesJCLParserStep>();
		}
		return hostServicesJCLParserStep;
	}

}
