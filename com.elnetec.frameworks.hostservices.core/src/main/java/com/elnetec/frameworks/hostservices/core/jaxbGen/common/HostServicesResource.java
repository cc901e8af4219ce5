package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * resourceProperties comes before the repeated associations in the XML. Fields are bound directly,
 * bypassing the getters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "resourceProperties",
    "hostServicesResourceAssociation"
})
@XmlRootElement(name = "HostServicesResource")
public class HostServicesResource {

    // Bound through TypeProperties rather than Properties. Required only in the schema sense, so
    // null is written as an absent element.
    @XmlElement(required = true, type = TypeProperties.class)
    protected Properties resourceProperties;
    // No wrapper element: each association is written as its own repeated
    // HostServicesResourceAssociation element.
    @XmlElement(name = "HostServicesResourceAssociation")
    protected List<HostServicesResourceAssociation> hostServicesResourceAssociation;

    /**
     * Gets the value of the resourceProperties property.
     * 
     * @return
     *     possible object is
     *     {@link Properties }
     *     
     */
    public Properties getResourceProperties() {
        return resourceProperties;
    }

    /**
     * Sets the value of the resourceProperties property.
     * 
     * @param value
     *     allowed object is
     *     {@link Properties }
     *     
     */
    public void setResourceProperties(Properties value) {
        this.resourceProperties = value;
    }

    /**
     * Gets the value of the hostServicesResourceAssociation property.
     * 
     * &lt;p&gt;This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the hostServicesResourceAssociation property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getHostServicesResourceAssociation().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesResourceAssociation }
     * 
     * 
     */
    public List<HostServicesResourceAssociation> getHostServicesResourceAssociation() {
        // The list is created on first access so callers can add to it without a null check. If it
        // is never touched, no association elements are written.
        if (hostServicesResourceAssociation == null) {
            hostServicesResourceAssociation = new ArrayList<HostServicesResourceAssociation>();
        }
        return this.hostServicesResourceAssociation;
    }

}
