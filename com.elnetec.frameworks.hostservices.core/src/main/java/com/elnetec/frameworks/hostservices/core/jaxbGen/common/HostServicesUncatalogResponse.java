package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Response for a single uncatalog operation
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="resourcename" type="string"/>
 *         &lt;element name="resourceuri" type="anyURI"/>
 *         &lt;element name="response" type="HostServicesMessage"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "resourcename",
    "resourceuri",
    "response"
})
@XmlRootElement(name = "HostServicesUncatalogResponse")
public class HostServicesUncatalogResponse {

    // There is one object per uncatalogued resource. All three elements are required in the
    // schema, but unmarshalling does not enforce this, so any of them may be null.
    @XmlElement(required = true)
    protected String resourcename;
    // The schema types this as anyURI, but it is held as a String. No URI syntax check is made on
    // set or on unmarshal.
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String resourceuri;
    // The element name is lower-case response, matching HostServicesSpoolData but not
    // HostServicesServerResponseMessage.
    @XmlElement(required = true)
    protected HostServicesMessage response;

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
     * Gets the value of the response property.
     * 
     * @return
     *     possible object is
     *     {@link HostServicesMessage }
     *     
     */
    public HostServicesMessage getResponse() {
        return response;
    }

    /**
     * Sets the value of the response property.
     * 
     * @param value
     *     allowed object is
     *     {@link HostServicesMessage }
     *     
     */
    public void setResponse(HostServicesMessage value) {
        this.response = value;
    }

}
