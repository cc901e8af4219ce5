package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Content type comes first, then the optional file and byte payloads, then response. propOrder
 * must match the bound fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "contenttype",
    "hostServicesFileData",
    "hostServicesByteData",
    "response"
})
@XmlRootElement(name = "HostServicesResourceData")
public class HostServicesResourceData {

    @XmlElement(required = true)
    protected String contenttype;
    // hostServicesFileData and hostServicesByteData are both optional. Either, both or neither may
    // be present, and a null one is simply not written.
    @XmlElement(name = "HostServicesFileData")
    protected HostServicesFileData hostServicesFileData;
    @XmlElement(name = "HostServicesByteData")
    protected HostServicesByteData hostServicesByteData;
    // Unlike the other request types here, response is a HostServicesMessage, not a
    // HostServicesResponse. It marshals with Msg-prefixed child elements.
    @XmlElement(required = true)
    protected HostServicesMessage response;

    /**
     * Gets the value of the contenttype property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContenttype() {
        return contenttype;
    }

    /**
     * Sets the value of the contenttype property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContenttype(String value) {
        this.contenttype = value;
    }

    /**
     * Gets the value of the hostServicesFileData property.
     * 
     * @return
     *     possible object is
     *     {@link HostServicesFileData }
     *     
     */
    public HostServicesFileData getHostServicesFileData() {
        return hostServicesFileData;
    }

    /**
     * Sets the value of the hostServicesFileData property.
     * 
     * @param value
     *     allowed object is
     *     {@link HostServicesFileData }
     *     
     */
    public void setHostServicesFileData(HostServicesFileData value) {
        this.hostServicesFileData = value;
    }

    /**
     * Gets the value of the hostServicesByteData property.
     * 
     * @return
     *     possible object is
     *     {@link HostServicesByteData }
     *     
     */
    public HostServicesByteData getHostServicesByteData() {
        return hostServicesByteData;
    }

    /**
     * Sets the value of the hostServicesByteData property.
     * 
     * @param value
     *     allowed object is
     *     {@link HostServicesByteData }
     *     
     */
    public void setHostServicesByteData(HostServicesByteData value) {
        this.hostServicesByteData = value;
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
