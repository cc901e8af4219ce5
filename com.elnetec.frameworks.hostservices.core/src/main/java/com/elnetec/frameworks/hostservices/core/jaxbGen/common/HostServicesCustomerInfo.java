package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Version" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Number" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="SiteId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="LicenseKey" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Registration" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="LicenseDate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "version", "name", "number", "siteId", "licenseKey", "registration", "licenseDate" })
@XmlRootElement(name = "HostServicesCustomerInfo")
public class HostServicesCustomerInfo
{
    // Every element is required and capitalized in XML, so each field carries an explicit name.
    // propOrder must list the Java field names, not these tags, or JAXB rejects the class when the
    // context is built.
    @XmlElement(name = "Version", required = true)
    protected String version;
    // required is only declared for schema generation. Without validation, a missing Name leaves
    // this null, and null fields are omitted on marshal.
    @XmlElement(name = "Name", required = true)
    protected String name;
    // Number is text despite its name, so no numeric parsing or overflow happens on unmarshal.
    @XmlElement(name = "Number", required = true)
    protected String number;
    // SiteId is a string, so leading zeros or letters survive unchanged.
    @XmlElement(name = "SiteId", required = true)
    protected String siteId;
    // The license key is stored and returned as given, and nothing here checks its format.
    @XmlElement(name = "LicenseKey", required = true)
    protected String licenseKey;
    @XmlElement(name = "Registration", required = true)
    protected String registration;
    // LicenseDate stays a string and is not parsed into a date, so any text the host sends is
    // accepted as it is.
    @XmlElement(name = "LicenseDate", required = true)
    protected String licenseDate;

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion()
    {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value)
    {
        this.version = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value)
    {
        this.name = value;
    }

    /**
     * Gets the value of the number property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumber()
    {
        return number;
    }

    /**
     * Sets the value of the number property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumber(String value)
    {
        this.number = value;
    }

    /**
     * Gets the value of the siteId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSiteId()
    {
        return siteId;
    }

    /**
     * Sets the value of the siteId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSiteId(String value)
    {
        this.siteId = value;
    }

    /**
     * Gets the value of the licenseKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLicenseKey()
    {
        return licenseKey;
    }

    /**
     * Sets the value of the licenseKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLicenseKey(String value)
    {
        this.licenseKey = value;
    }

    /**
     * Gets the value of the registration property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRegistration()
    {
        return registration;
    }

    /**
     * Sets the value of the registration property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRegistration(String value)
    {
        this.registration = value;
    }

    /**
     * Gets the value of the licenseDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLicenseDate()
    {
        return licenseDate;
    }

    /**
     * Sets the value of the licenseDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLicenseDate(String value)
    {
        this.licenseDate = value;
    }

}
