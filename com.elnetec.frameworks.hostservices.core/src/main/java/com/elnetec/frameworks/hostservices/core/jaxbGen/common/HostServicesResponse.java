package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Named type with no root element annotation, so it is written only as a child such as response.
 * The arbitrary element must come last, after DdName.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HostServicesResponse", propOrder = {
    "retCode",
    "message",
    "jobStatus",
    "ddName",
    "any"
})
public class HostServicesResponse {

    // Primitive int: always written, as 0 when unset, and a missing RetCode reads back as 0.
    @XmlElement(name = "RetCode")
    protected int retCode;
    // message, jobStatus and ddName are required only in the schema. JAXB does not enforce this,
    // and null values are left out.
    @XmlElement(name = "Message", required = true)
    protected HostServicesMessage message;
    @XmlElement(name = "JobStatus", required = true)
    protected String jobStatus;
    @XmlElement(name = "DdName", required = true)
    protected String ddName;
    // Lax matching: an element whose name is a root element known to the JAXBContext is
    // unmarshalled into that class, and any other element is kept as a DOM Element. The field is a
    // single Object, not a list.
    @XmlAnyElement(lax = true)
    protected Object any;

    /**
     * Gets the value of the retCode property.
     * 
     */
    public int getRetCode() {
        return retCode;
    }

    /**
     * Sets the value of the retCode property.
     * 
     */
    public void setRetCode(int value) {
        this.retCode = value;
    }

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link HostServicesMessage }
     *     
     */
    public HostServicesMessage getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link HostServicesMessage }
     *     
     */
    public void setMessage(HostServicesMessage value) {
        this.message = value;
    }

    /**
     * Gets the value of the jobStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJobStatus() {
        return jobStatus;
    }

    /**
     * Sets the value of the jobStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJobStatus(String value) {
        this.jobStatus = value;
    }

    /**
     * Gets the value of the ddName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDdName() {
        return ddName;
    }

    /**
     * Sets the value of the ddName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDdName(String value) {
        this.ddName = value;
    }

    /**
     * Gets the value of the any property, an arbitrary element
     * unmarshalled laxly.
     * 
     * @return
     *     possible object is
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
     *     {@link Object }
     *     
     */
    public void setAny(Object value) {
        this.any = value;
    }

}
