package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.Properties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order as name, uri, type, properties and then response. It must list every
 * bound field, so adding or renaming a field means updating it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "resourcename",
    "resourceuri",
    "resourcetype",
    "actionProperties",
    "response"
})
@XmlRootElement(name = "HostServicesResourceAction")
public class HostServicesResourceAction {

    // resourcename, resourcetype and response are required only in the schema. JAXB omits null
    // values without error.
    @XmlElement(required = true)
    protected String resourcename;
    // anyURI only affects the schema. The String is never parsed or validated as a URI.
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String resourceuri;
    @XmlElement(required = true)
    protected String resourcetype;
    // Bound through TypeProperties, so that class decides how the entries appear in XML and is the
    // type created when reading.
    @XmlElement(required = true, type = TypeProperties.class)
    protected Properties actionProperties;
    // A nested HostServicesResponse, which itself holds RetCode, Message, JobStatus, DdName and an
    // optional arbitrary element.
    @XmlElement(required = true)
    protected HostServicesResponse response;

    /**
     * Gets the value of the resourcename property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResourcename() {
        return resourcename;
    }

    /**
     * Sets the value of the resourcename property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResourcename(String value) {
        this.resourcename = value;
    }

    /**
     * Gets the value of the resourceuri property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResourceuri() {
        return resourceuri;
    }

    /**
     * Sets the value of the resourceuri property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResourceuri(String value) {
        this.resourceuri = value;
    }

    /**
     * Gets the value of the resourcetype property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResourcetype() {
        return resourcetype;
    }

    /**
     * Sets the value of the resourcetype property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResourcetype(String value) {
        this.resourcetype = value;
    }

    /**
     * Gets the value of the actionProperties property.
     * 
     * @return
     *     possible object is
     *     {@link Properties }
     *     
     */
    public Properties getActionProperties() {
        return actionProperties;
    }

    /**
     * Sets the value of the actionProperties property.
     * 
     * @param value
     *     allowed object is
     *     {@link Properties }
     *     
     */
    public void setActionProperties(Properties value) {
        this.actionProperties = value;
    }

    /**
     * Gets the value of the response property.
     * 
     * @return
     *     possible object is
     *     {@link HostServicesResponse }
     *     
     */
    public HostServicesResponse getResponse() {
        return response;
    }

    /**
     * Sets the value of the response property.
     * 
     * @param value
     *     allowed object is
     *     {@link HostServicesResponse }
     *     
     */
    public void setResponse(HostServicesResponse value) {
        this.response = value;
    }

}
