package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * For RetrieveTraceData (both Input and Output are wrapped with HostServicesSpoolData
 * For RetrieveSpoolData, Response is wrapped with HostServicesSpoolData
 *         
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
 *         &lt;element name="filename" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "filename",
    "response"
})
@XmlRootElement(name = "HostServicesSpoolData")
public class HostServicesSpoolData {

    // The schema requires both elements, but only the schema says so. A missing filename leaves
    // null after unmarshalling, and a null filename is simply omitted when marshalling.
    @XmlElement(required = true)
    protected String filename;
    // The element name is lower-case "response", whereas HostServicesServerResponseMessage uses
    // "Response". The two names are not interchangeable, so moving content between these wrappers
    // needs the element renamed.
    @XmlElement(required = true)
    protected HostServicesMessage response;

    /**
     * Gets the value of the filename property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFilename() {
        return filename;
    }

    /**
     * Sets the value of the filename property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFilename(String value) {
        this.filename = value;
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
