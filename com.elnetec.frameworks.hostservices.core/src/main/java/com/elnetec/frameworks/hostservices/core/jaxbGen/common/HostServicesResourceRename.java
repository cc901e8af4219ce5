package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * The current name, uri and type come before the new name and uri, then response. propOrder must
 * list every bound field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "resourcename",
    "resourceuri",
    "resourcetype",
    "resourcenewname",
    "resourcenewuri",
    "response"
})
@XmlRootElement(name = "HostServicesResourceRename")
public class HostServicesResourceRename {

    // Every String element here is required only in the schema. JAXB omits null ones rather than
    // rejecting them.
    @XmlElement(required = true)
    protected String resourcename;
    // resourceuri and resourcenewuri are anyURI in the schema only. Both stay plain Strings and
    // are not checked as URIs.
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String resourceuri;
    @XmlElement(required = true)
    protected String resourcetype;
    @XmlElement(required = true)
    protected String resourcenewname;
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String resourcenewuri;
    // A nested HostServicesResponse carrying RetCode, Message, JobStatus and DdName.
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
     * Gets the value of the resourcenewname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResourcenewname() {
        return resourcenewname;
    }

    /**
     * Sets the value of the resourcenewname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResourcenewname(String value) {
        this.resourcenewname = value;
    }

    /**
     * Gets the value of the resourcenewuri property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResourcenewuri() {
        return resourcenewuri;
    }

    /**
     * Sets the value of the resourcenewuri property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResourcenewuri(String value) {
        this.resourcenewuri = value;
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
