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
 *         &lt;element name="tpID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="response" type="HostServicesResponse" minOccurs="0"/>
 *         &lt;element name="HostServicesTraceEntryList" type="HostServicesTraceEntryList" minOccurs="0"/>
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
    "tpID",
    "response",
    "hostServicesTraceEntryList"
})
@XmlRootElement(name = "HostServicesTpTrace")
public class HostServicesTpTrace {

    // tpID is a primitive int required by the schema. If the tpID element is missing, the value
    // reads as 0.
    protected int tpID;
    // response is optional in the schema, so null is expected when the response element is absent.
    protected HostServicesResponse response;
    // This field holds the nested list object, not its entries. It can be null, while
    // HostServicesTraceEntryList.getHostServicesTraceEntry() never returns null.
    @XmlElement(name = "HostServicesTraceEntryList")
    protected HostServicesTraceEntryList hostServicesTraceEntryList;

    /**
     * Gets the value of the tpID property.
     * 
     */
    public int getTpID() {
        return tpID;
    }

    /**
     * Sets the value of the tpID property.
     * 
     */
    public void setTpID(int value) {
        this.tpID = value;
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

    /**
     * Gets the value of the hostServicesTraceEntryList property.
     * 
     * @return
     *     possible object is
     *     {@link HostServicesTraceEntryList }
     *     
     */
    public HostServicesTraceEntryList getHostServicesTraceEntryList() {
        return hostServicesTraceEntryList;
    }

    /**
     * Sets the value of the hostServicesTraceEntryList property.
     * 
     * @param value
     *     allowed object is
     *     {@link HostServicesTraceEntryList }
     *     
     */
    public void setHostServicesTraceEntryList(HostServicesTraceEntryList value) {
        this.hostServicesTraceEntryList = value;
    }

}
