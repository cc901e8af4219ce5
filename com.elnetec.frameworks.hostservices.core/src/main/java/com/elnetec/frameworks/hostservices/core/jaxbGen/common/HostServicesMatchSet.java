package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so marshalling reads memberName and hostServicesMatch as they stand
 * and never calls the getters. propOrder sets the element order and must name every bound field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "memberName",
    "hostServicesMatch"
})
@XmlRootElement(name = "HostServicesMatchSet")
public class HostServicesMatchSet {

    // Required only in the schema sense. JAXB does not enforce it, so a null memberName simply
    // leaves the element out.
    @XmlElement(required = true)
    protected String memberName;
    @XmlElement(name = "HostServicesMatch")
    protected List<HostServicesMatch> hostServicesMatch;

    /**
     * Gets the value of the memberName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMemberName() {
        return memberName;
    }

    /**
     * Sets the value of the memberName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMemberName(String value) {
        this.memberName = value;
    }

    /**
     * Gets the value of the hostServicesMatch property.
     * 
     * &lt;p&gt;This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the hostServicesMatch property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getHostServicesMatch().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesMatch }
     * 
     * 
     */
    public List<HostServicesMatch> getHostServicesMatch() {
        // The list is created on first access so callers can add to it without a null check. A
        // list that was never touched marshals to no HostServicesMatch elements.
        if (hostServicesMatch == null) {
            hostServicesMatch = new ArrayList<HostServicesMatch>();
        }
        return this.hostServicesMatch;
    }

}
