/*
 * Holds three values written in order as a HostServicesMatch root: an int lineNumber, a required
 * data string and an int hits.
 */
package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "lineNumber", "data", "hits" })
@XmlRootElement(name = "HostServicesMatch")
public class HostServicesMatch {

	// Both int fields are primitives, so unset ones are written as 0. Nothing here checks their
	// range.
	protected int lineNumber;
	@XmlElement(required = true)
	protected String data;
	protected int hits;

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int value) {
		this.lineNumber = value;
	}

	public String getData() {
		return data;
	}

	public void setData(String value) {
		this.data = value;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int value) {
		this.hits = value;
	}

}
