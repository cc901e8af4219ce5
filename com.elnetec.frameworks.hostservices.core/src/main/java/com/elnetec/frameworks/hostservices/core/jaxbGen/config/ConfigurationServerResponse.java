package com.elnetec.frameworks.hostservices.core.jaxbGen.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *             This element represents the Configuration Service response to a service request.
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
 *         &lt;element name="response" type="{http://www.elnetec.com/jaxb/service/configuration/1.0}ConfigurationResponse"/>
 *         &lt;any processContents='lax' minOccurs="0"/>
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
    "response",
    "any"
})
@XmlRootElement(name = "ConfigurationServerResponse")
public class ConfigurationServerResponse {

    // The class has no @XmlRootElement, so it appears only nested under an element such as
    // response here. A subclass value is only read back as the subclass if the JAXBContext knows
    // it.
    @XmlElement(required = true)
    protected ConfigurationResponse response;
    // A second, optional extension slot after response. It is null when absent and otherwise a
    // bound object or a DOM Element.
    @XmlAnyElement(lax = true)
    protected Object any;

    /**
     * 
     *                         The returned ConfigurationResponse containing  the service response.
     *                     
     * 
     * @return
     *     possible object is
     *     {@link ConfigurationResponse }
     *     
     */
    public ConfigurationResponse getResponse() {
        // Can be null after unmarshalling a document that lacks the response element, because
        // required is not enforced without validation.
        return response;
    }

    /**
     * Sets the value of the response property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConfigurationResponse }
     *     
     */
    public void setResponse(ConfigurationResponse value) {
        this.response = value;
    }

    /**
     * Gets the value of the any property.
     * 
     * @return
     *     possible object is
     *     {@link Element }
     *     {@link Object }
     *     
     */
    public Object getAny() {
        return any;
    }

    /**
     * Sets the value of the any property.
     * 
     * @param value
     *     allowed object is
     *     {@link Element }
     *     {@link Object }
     *     
     */
    public void setAny(Object value) {
        this.any = value;
    }

}
