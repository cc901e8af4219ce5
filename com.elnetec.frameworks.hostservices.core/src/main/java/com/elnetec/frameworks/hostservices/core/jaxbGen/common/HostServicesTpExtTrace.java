package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Top level XML Result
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
 *         &lt;element name="extCommand" type="string"/>
 *         &lt;element name="response" type="HostServicesResponse" minOccurs="0"/>
 *         &lt;element name="journals" maxOccurs="unbounded" minOccurs="0">
 *           &lt;simpleType base="{http://www.w3.org/2001/XMLSchema}string">
 *           &lt;/simpleType>
 *         &lt;/element>
 *         &lt;element name="rawXml" type="string"/>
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
    "extCommand",
    "response",
    "journals",
    "rawXml"
})
@XmlRootElement(name = "HostServicesTpExtTrace")
public class HostServicesTpExtTrace {

    // extCommand and rawXml are required in the schema, while response and journals may be absent.
    // getResponse() can therefore return null.
    @XmlElement(required = true)
    protected String extCommand;
    protected HostServicesResponse response;
    // journals are repeated elements held in document order. The lazy getter turns an absent list
    // into an empty one.
    protected List<String> journals;
    // rawXml is a plain string, so any markup in it is escaped when marshalled rather than
    // embedded as child elements.
    @XmlElement(required = true)
    protected String rawXml;

    /**
     * Gets the value of the extCommand property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExtCommand() {
        return extCommand;
    }

    /**
     * Sets the value of the extCommand property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtCommand(String value) {
        this.extCommand = value;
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
     * Gets the value of the journals property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the journals property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getJournals().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     */
    public List<String> getJournals() {
        // This returns the live list. A null field and an empty list marshal alike, so the XML
        // does not show which one was held.
        if (journals == null) {
            journals = new ArrayList<String>();
        }
        return this.journals;
    }

    /**
     * Gets the value of the rawXml property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRawXml() {
        return rawXml;
    }

    /**
     * Sets the value of the rawXml property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRawXml(String value) {
        this.rawXml = value;
    }

}
