/*
 * Wraps any number of HostServicesHost entries under one HostServicesHostList root, each written
 * as its own HostServicesHost element.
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
@XmlType(name = "", propOrder = { "hostServicesHost" })
@XmlRootElement(name = "HostServicesHostList")
public class HostServicesHostList {

    @XmlElement(name = "HostServicesHost")
    protected List<HostServicesHost> hostServicesHost;

    // Creates the list on the first call and returns that same live list afterwards. With no
    // setter, hosts are added through it; an empty list writes no elements.
    public List<HostServicesHost> getHostServicesHost() {
	if (hostServicesHost == null) {
	    hostServicesHost = new ArrayList<HostServicesHost>();
	}
	return hostServicesHost;
    }

}
