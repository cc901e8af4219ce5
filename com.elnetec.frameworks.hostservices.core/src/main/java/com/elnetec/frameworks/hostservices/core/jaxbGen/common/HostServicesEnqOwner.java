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
 *         &lt;element name="UserID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="JobName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="SystemID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TcbAddress" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "userID", "jobName", "systemID", "tcbAddress" })
@XmlRootElement(name = "HostServicesEnqOwner")
public class HostServicesEnqOwner
{
    // Explicit names map the lowerCamel fields to capitalized tags such as UserID. propOrder lists
    // the field name userID, not the tag.
    @XmlElement(name = "UserID", required = true)
    protected String userID;
    // All four owner fields are required in the schema but not checked on unmarshal without one,
    // so any of them may be null.
    @XmlElement(name = "JobName", required = true)
    protected String jobName;
    // SystemID is stored as given, with no case folding or trimming.
    @XmlElement(name = "SystemID", required = true)
    protected String systemID;
    // TcbAddress is a string, so it is never parsed as a number and keeps its text exactly,
    // including leading zeros.
    @XmlElement(name = "TcbAddress", required = true)
    protected String tcbAddress;

    /**
     * Gets the value of the userID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserID()
    {
        return userID;
    }

    /**
     * Sets the value of the userID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserID(String value)
    {
        this.userID = value;
    }

    /**
     * Gets the value of the jobName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJobName()
    {
        return jobName;
    }

    /**
     * Sets the value of the jobName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJobName(String value)
    {
        this.jobName = value;
    }

    /**
     * Gets the value of the systemID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSystemID()
    {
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
    public void setSystemID(String value)
    {
        this.systemID = value;
    }

    /**
     * Gets the value of the tcbAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTcbAddress()
    {
        return tcbAddress;
    }

    /**
     * Sets the value of the tcbAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTcbAddress(String value)
    {
        this.tcbAddress = value;
    }

}
