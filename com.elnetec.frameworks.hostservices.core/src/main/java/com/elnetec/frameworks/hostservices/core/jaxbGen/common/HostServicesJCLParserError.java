/*
 * Pairs an int parserReturnCode with a required parserMessage string.
 * HostServicesJCLParserMsgBlock holds at most one of these.
 */
package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "parserReturnCode", "parserMessage" })
@XmlRootElement(name = "HostServicesJCLParserError")
public class HostServicesJCLParserError {

	// This is a primitive, so an unset code is written as 0 and cannot be told apart from a real
	// 0.
	protected int parserReturnCode;
	@XmlElement(required = true)
	protected String parserMessage;

	public int getParserReturnCode() {
		return parserReturnCode;
	}

	public void setParserReturnCode(int value) {
		this.parserReturnCode = value;
	}

	public String getParserMessage() {
		return parserMessage;
	}

	public void setParserMessage(String value) {
		this.parserMessage = value;
	}

}
