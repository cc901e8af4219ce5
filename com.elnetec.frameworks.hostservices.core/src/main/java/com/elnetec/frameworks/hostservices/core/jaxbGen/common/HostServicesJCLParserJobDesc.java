/*
 * Describes a parsed job: a required jobName followed by any further XML elements, which are
 * collected in the any list.
 */
package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "jobName", "any" })
@XmlRootElement(name = "HostServicesJCLParserJobDesc")
public class HostServicesJCLParserJobDesc {

	@XmlElement(required = true)
	protected String jobName;
	// Because lax is set, elements whose names match a root class known to the JAXBContext become
	// objects of that class. All other elements are kept as DOM Elements.
	@XmlAnyElement(lax = true)
	protected List<Object> any;

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String value) {
		this.jobName = value;
	}

	public List<Object> getAny() {
		if (any == null) {
			any = new ArrayList<Object>();
		}
		return any;
	}

}
