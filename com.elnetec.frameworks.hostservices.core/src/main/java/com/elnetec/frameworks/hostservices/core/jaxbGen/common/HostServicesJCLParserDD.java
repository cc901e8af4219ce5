/*
 * Three strings, ddName, dsName and dsNameType, written in that order as a HostServicesJCLParserDD
 * root element. HostServicesJCLParserDDEntry collects lists of these records.
 */
package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ddName", "dsName", "dsNameType" })
@XmlRootElement(name = "HostServicesJCLParserDD")
public class HostServicesJCLParserDD {

	@XmlElement(required = true)
	protected String ddName;
	@XmlElement(required = true)
	protected String dsName;
	// This is free text. This class enforces no set of allowed values, so any string round-trips
	// unchanged.
	@XmlElement(required = true)
	protected String dsNameType;

	public String getDdName() {
		return ddName;
	}

	public void setDdName(String value) {
		this.ddName = value;
	}

	public String getDsName() {
		return dsName;
	}

	public void setDsName(String value) {
		this.dsName = value;
	}

	public String getDsNameType() {
		return dsNameType;
	}

	public void setDsNameType(String value) {
		this.dsNameType = value;
	}

}
