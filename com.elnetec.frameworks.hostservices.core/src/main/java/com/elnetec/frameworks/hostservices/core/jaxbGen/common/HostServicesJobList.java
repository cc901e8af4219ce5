/*
 * Wraps HostServicesJob records under one HostServicesJobList root, followed by a numberOfJesJobs
 * count.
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
@XmlType(name = "", propOrder = { "hostServicesJob", "numberOfJesJobs" })
@XmlRootElement(name = "HostServicesJobList")
public class HostServicesJobList {

	@XmlElement(name = "HostServicesJob")
	protected List<HostServicesJob> hostServicesJob;
	// This count is stored separately and is not derived from the list. Adding jobs does not
	// update it, so it can differ from getHostServicesJob().size(); when unset it is written as 0.
	protected int numberOfJesJobs;

	// Created on the first call. Jobs are added through this returned list, since there is no
	// setter.
	public List<HostServicesJob> getHostServicesJob() {
		if (hostServicesJob == null) {
			hostServicesJob = new ArrayList<HostServicesJob>();
		}
		return hostServicesJob;
	}

	public int getNumberOfJesJobs() {
		return numberOfJesJobs;
	}

	public void setNumberOfJesJobs(int value) {
		this.numberOfJesJobs = value;
	}


}
