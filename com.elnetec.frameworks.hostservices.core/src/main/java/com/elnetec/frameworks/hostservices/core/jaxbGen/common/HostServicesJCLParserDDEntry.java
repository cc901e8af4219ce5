/*
 * Groups HostServicesJCLParserDD records under one ddName. HostServicesJCLParserStep keeps a list
 * of these groups, so results nest step, entry and record.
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
@XmlType(name = "", propOrder = { "ddName", "hostServicesJCLParserDD" })
@XmlRootElement(name = "HostServicesJCLParserDDEntry")
public class HostServicesJCLParserDDEntry {

	@XmlElement(required = true)
	protected String ddName;
	@XmlElement(name = "HostServicesJCLParserDD")
	protected List<HostServicesJCLParserDD> hostServicesJCLParserDD;

	public String getDdName() {
		return ddName;
	}

	public void setDdName(String value) {
		this.ddName = value;
	}

	// This is a live list built on first use, with no setter. Each record carries its own ddName,
	// which is never compared with the group's.
	public List<HostServicesJCLParserDD> getHostServicesJCLParserDD() {
		if (hostServicesJCLParserDD == null) {
			hostServicesJCLParserDD = new ArrayList<HostServicesJCLParserDD>();
		}
		return hostServicesJCLParserDD;
	}

}
