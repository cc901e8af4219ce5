package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper root element holding only a repeated list of HostServicesResourceAction entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "hostServicesResourceAction"
})
@XmlRootElement(name = "HostServicesResourceActionList")
public class HostServicesResourceActionList {

    @XmlElement(name = "HostServicesResourceAction")
    protected List<HostServicesResourceAction> hostServicesResourceAction;

    /**
     * Gets the value of the hostServicesResourceAction property.
     * 
     * &lt;p&gt;This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the hostServicesResourceAction property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getHostServicesResourceAction().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesResourceAction }
     * 
     * 
     */
    public List<HostServicesResourceAction> getHostServicesResourceAction() {
        // The list is created on first access, so this getter never returns null. Additions go
        // straight into the list that JAXB marshals.
        if (hostServicesResourceAction == null) {
            hostServicesResourceAction = new ArrayList<HostServicesResourceAction>();
        }
        return this.hostServicesResourceAction;
    }

}
