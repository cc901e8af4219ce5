package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 *             Host Services System
 *         
 * 
 * <p>Java class for HostServicesSystem complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HostServicesSystem">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SystemURI" type="{http://www.w3.org/2001/XMLSchema}anyURI"/>
 *         &lt;element name="SystemName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="SystemType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="SystemID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="EncodedProtocol" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HostServicesSystem", propOrder = {
    "systemURI",
    "systemName",
    "systemType",
    "systemID",
    "encodedProtocol"
})
public class HostServicesSystem {

    // There is no @XmlRootElement on this type. It is only marshalled as a child of another
    // element or wrapped in a JAXBElement, and marshalling an instance alone fails. Each field is
    // bound by its capitalised element name, so a field can be renamed without changing the XML as
    // long as propOrder is updated too.
    @XmlElement(name = "SystemURI", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String systemURI;
    // All five elements are required in the schema, but the setters accept null and a null field
    // is omitted on marshalling. The output matches the schema only when all five are set.
    @XmlElement(name = "SystemName", required = true)
    protected String systemName;
    @XmlElement(name = "SystemType", required = true)
    protected String systemType;
    @XmlElement(name = "SystemID", required = true)
    protected String systemID;
    @XmlElement(name = "EncodedProtocol", required = true)
    protected String encodedProtocol;

    /**
     * Gets the value of the systemURI property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSystemURI() {
        return systemURI;
    }

    /**
     * Sets the value of the systemURI property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSystemURI(String value) {
        // anyURI is not checked here: any string, including one that is not a URI, is stored and
        // marshalled as given.
        this.systemURI = value;
    }

    /**
     * Gets the value of the systemName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSystemName() {
        return systemName;
    }

    /**
     * Sets the value of the systemName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSystemName(String value) {
        this.systemName = value;
    }

    /**
     * Gets the value of the systemType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSystemType() {
        return systemType;
    }

    /**
     * Sets the value of the systemType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSystemType(String value) {
        this.systemType = value;
    }

    /**
     * Gets the value of the systemID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSystemID() {
        return systemID;
    }

    /**
     * Sets the value of the systemID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSystemID(String value) {
        this.systemID = value;
    }

    /**
     * Gets the value of the encodedProtocol property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEncodedProtocol() {
        return encodedProtocol;
    }

    /**
     * Sets the value of the encodedProtocol property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEncodedProtocol(String value) {
        this.encodedProtocol = value;
    }

}
