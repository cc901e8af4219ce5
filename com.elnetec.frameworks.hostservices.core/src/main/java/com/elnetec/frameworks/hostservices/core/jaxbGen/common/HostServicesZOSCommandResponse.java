package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 				Binding orders elements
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
 *         &lt;element name="rc" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="reason" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="cmdid" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "rc",
    "reason",
    "cmdid"
})
@XmlRootElement(name = "HostServicesZOSCommandResponse")
public class HostServicesZOSCommandResponse {

    // rc is a primitive int, so a missing rc element reads as 0, and it is always written on
    // marshalling even if never set. These are the same three trailing fields as in
    // HostServicesTSOCommandResponse, without dsName, tsolines or extReason.
    protected int rc;
    // reason and cmdid are required only in the schema. Unmarshalled values may be null, and a
    // null one is left out of the output.
    @XmlElement(required = true)
    protected String reason;
    @XmlElement(required = true)
    protected String cmdid;

    /**
     * Gets the value of the rc property.
     * 
     */
    public int getRc() {
        return rc;
    }

    /**
     * Sets the value of the rc property.
     * 
     */
    public void setRc(int value) {
        this.rc = value;
    }

    /**
     * Gets the value of the reason property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReason() {
        return reason;
    }

    /**
     * Sets the value of the reason property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReason(String value) {
        this.reason = value;
    }

    /**
     * Gets the value of the cmdid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCmdid() {
        return cmdid;
    }

    /**
     * Sets the value of the cmdid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCmdid(String value) {
        this.cmdid = value;
    }

}
