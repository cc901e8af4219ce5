/*
 * Wraps a single optional HostServicesJCLParserError for HostServicesJCLParser. With a null error
 * the block is written empty; a null block is left out entirely.
 */
package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "hostServicesJCLParserError" })
@XmlRootElement(name = "HostServicesJCLParserMsgBlock")
public class HostServicesJCLParserMsgBlock {

	// The capitalized element name matches HostServicesJCLParserError's root element name.
	@XmlElement(name = "HostServicesJCLParserError")
	protected HostServicesJCLParserError hostServicesJCLParserError;

	public HostServicesJCLParserError getHostServicesJCLParserError() {
		return hostServicesJCLParserError;
	}

	public void setHostServicesJCLParserError(HostServicesJCLParserError value) {
		this.hostServicesJCLParserError = value;
	}

}
