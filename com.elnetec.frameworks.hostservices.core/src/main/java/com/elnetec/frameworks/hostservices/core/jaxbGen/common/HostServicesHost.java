/*
 * Describes one host as an XML root element: a nested HostServicesMessage response, then the uri,
 * name, type and description strings and a Properties value, in propOrder sequence. Fields are
 * bound directly. A new mapped field must also be added to propOrder, or creating the JAXBContext
 * fails.
 */
package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.Properties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "response", "hosturi", "hostname", "hosttype", "hostdescription", "hostProperties" })
@XmlRootElement(name = "HostServicesHost")
public class HostServicesHost {

	@XmlElement(required = true)
	protected HostServicesMessage response;
	// anyURI only sets the schema type. The Java value stays a plain String and its format is not
	// checked here.
	@XmlElement(required = true)
	@XmlSchemaType(name = "anyURI")
	protected String hosturi;
	@XmlElement(required = true)
	protected String hostname;
	@XmlElement(required = true)
	protected String hosttype;
	@XmlElement(required = true)
	protected String hostdescription;
	// The type attribute names TypeProperties as the class JAXB binds this element with, in place
	// of the declared java.util.Properties.
	@XmlElement(required = true, type = TypeProperties.class)
	protected Properties hostProperties;

	public HostServicesMessage getResponse() {
		return response;
	}

	public void setResponse(HostServicesMessage value) {
		this.response = value;
	}

	public String getHosturi() {
		return hosturi;
	}

	public void setHosturi(String value) {
		this.hosturi = value;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String value) {
		this.hostname = value;
	}

	public String getHosttype() {
		return hosttype;
	}

	public void setHosttype(String value) {
		this.hosttype = value;
	}

	public String getHostdescription() {
		return hostdescription;
	}

	public void setHostdescription(String value) {
		this.hostdescription = value;
	}

	public Properties getHostProperties() {
		return hostProperties;
	}

	public void setHostProperties(Properties value) {
		this.hostProperties = value;
	}

}
