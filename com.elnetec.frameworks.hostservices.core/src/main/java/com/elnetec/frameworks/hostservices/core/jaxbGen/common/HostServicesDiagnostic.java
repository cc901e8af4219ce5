package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for HostServicesDiagnostic complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HostServicesDiagnostic">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="listingline" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="listingfile" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="jesline" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="record" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="srcdsn" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="srcmem" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="severity" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HostServicesDiagnostic", propOrder = { "listingline", "listingfile", "jesline", "record", "srcdsn", "srcmem", "severity", "message" })
public class HostServicesDiagnostic
{
    // This named type is not a root element and appears as diagnostic elements inside
    // HostServicesCompileInfo. listingline, jesline and record are strings, so no numeric parsing
    // or range check happens on unmarshal, even when they hold numbers.
    @XmlElement(required = true)
    protected String listingline;
    // listingfile is a plain string that is only stored here.
    @XmlElement(required = true)
    protected String listingfile;
    @XmlElement(required = true)
    protected String jesline;
    @XmlElement(required = true)
    protected String record;
    // srcdsn and srcmem are kept separate and are never joined here.
    @XmlElement(required = true)
    protected String srcdsn;
    @XmlElement(required = true)
    protected String srcmem;
    // severity is free text, not an enumeration, so any value the host sends is accepted.
    // Comparisons must match its exact spelling.
    @XmlElement(required = true)
    protected String severity;
    // message is last in propOrder. Reordering propOrder changes the element order on output, and
    // a field missing from it makes JAXB reject the class when the context is built. Null fields
    // are omitted on marshal.
    @XmlElement(required = true)
    protected String message;

    /**
     * Gets the value of the listingline property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getListingline()
    {
        return listingline;
    }

    /**
     * Sets the value of the listingline property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setListingline(String value)
    {
        this.listingline = value;
    }

    /**
     * Gets the value of the listingfile property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getListingfile()
    {
        return listingfile;
    }

    /**
     * Sets the value of the listingfile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setListingfile(String value)
    {
        this.listingfile = value;
    }

    /**
     * Gets the value of the jesline property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJesline()
    {
        return jesline;
    }

    /**
     * Sets the value of the jesline property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJesline(String value)
    {
        this.jesline = value;
    }

    /**
     * Gets the value of the record property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecord()
    {
        return record;
    }

    /**
     * Sets the value of the record property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecord(String value)
    {
        this.record = value;
    }

    /**
     * Gets the value of the srcdsn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSrcdsn()
    {
        return srcdsn;
    }

    /**
     * Sets the value of the srcdsn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSrcdsn(String value)
    {
        this.srcdsn = value;
    }

    /**
     * Gets the value of the srcmem property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSrcmem()
    {
        return srcmem;
    }

    /**
     * Sets the value of the srcmem property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSrcmem(String value)
    {
        this.srcmem = value;
    }

    /**
     * Gets the value of the severity property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSeverity()
    {
        return severity;
    }

    /**
     * Sets the value of the severity property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSeverity(String value)
    {
        this.severity = value;
    }

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMessage(String value)
    {
        this.message = value;
    }

}
