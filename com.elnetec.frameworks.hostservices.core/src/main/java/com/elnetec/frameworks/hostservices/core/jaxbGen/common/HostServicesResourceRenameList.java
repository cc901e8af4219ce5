package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper root element holding only a repeated list of HostServicesResourceRename entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "hostServicesResourceRename"
})
@XmlRootElement(name = "HostServicesResourceRenameList")
public class HostServicesResourceRenameList {

    @XmlElement(name = "HostServicesResourceRename")
    protected List<HostServicesResourceRename> hostServicesResourceRename;

    /**
     * Gets the value of the hostServicesResourceRename property.
     * 
     * &lt;p&gt;This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the hostServicesResourceRename property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getHostServicesResourceRename().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesResourceRename }
     * 
     * 
     */
    public List<HostServicesResourceRename> getHostServicesResourceRename() {
        // The list is created on first access, so this getter never returns null. Additions go
        // straight into the list that JAXB marshals.
        if (hostServicesResourceRename == null) {
            hostServicesResourceRename = new ArrayList<HostServicesResourceRename>();
        }
        return this.hostServicesResourceRename;
    }

}
