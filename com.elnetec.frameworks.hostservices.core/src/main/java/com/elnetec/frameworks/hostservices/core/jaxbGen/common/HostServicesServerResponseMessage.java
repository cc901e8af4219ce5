package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 *             Top level XML Result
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
 *         &lt;element name="Response" type="HostServicesMessage"/>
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
    "response"
})
@XmlRootElement(name = "HostServicesServerResponseMessage")
public class HostServicesServerResponseMessage {

    // This is bound to "Response" with a capital R, unlike the lower-case "response" in
    // HostServicesSpoolData. The case must match the incoming XML exactly, or this field stays
    // null.
    @XmlElement(name = "Response", required = true)
    protected HostServicesMessage response;

    /**
     * Gets the value of the response property.
     * 
     * @return
     *     possible object is
     *     {@link HostServicesMessage }
     *     
     */
    public HostServicesMessage getResponse() {
        // This may return null when the Response element was absent, because required is not
        // checked on unmarshal.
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
