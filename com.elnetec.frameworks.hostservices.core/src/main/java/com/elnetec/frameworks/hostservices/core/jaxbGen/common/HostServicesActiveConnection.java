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
 *         &lt;element name="HostName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="HostPort" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="UserName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="MachineName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="LoginTime" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="LastActivity" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "hostName", "hostPort", "userName", "machineName", "loginTime", "lastActivity" })
@XmlRootElement(name = "HostServicesActiveConnection")
public class HostServicesActiveConnection
{
    // Explicit names map the lowerCamel fields to capitalized XML tags. propOrder lists the Java
    // names, not these tags, and it fixes the element order. required is not checked on unmarshal
    // without a schema, so a missing HostName gives null.
    @XmlElement(name = "HostName", required = true)
    protected String hostName;
    // hostPort is primitive, so a missing HostPort unmarshals as 0 and is always written. A 0 here
    // can mean either a real 0 or an absent element.
    @XmlElement(name = "HostPort")
    protected int hostPort;
    // UserName and MachineName are free strings. A null value is omitted on marshal, which
    // produces a document the schema would reject.
    @XmlElement(name = "UserName", required = true)
    protected String userName;
    @XmlElement(name = "MachineName", required = true)
    protected String machineName;
    // LoginTime and LastActivity are plain longs, with no unit or conversion applied here. An
    // absent element reads as 0, and both are always written.
    @XmlElement(name = "LoginTime")
    protected long loginTime;
    @XmlElement(name = "LastActivity")
    protected long lastActivity;

    /**
     * Gets the value of the hostName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostName()
    {
        return hostName;
    }

    /**
     * Sets the value of the hostName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHostName(String value)
    {
        this.hostName = value;
    }

    /**
     * Gets the value of the hostPort property.
     * 
     */
    public int getHostPort()
    {
        return hostPort;
    }

    /**
     * Sets the value of the hostPort property.
     * 
     */
    public void setHostPort(int value)
    {
        this.hostPort = value;
    }

    /**
     * Gets the value of the userName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserName()
    {
        return userName;
    }

    /**
     * Sets the value of the userName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserName(String value)
    {
        this.userName = value;
    }

    /**
     * Gets the value of the machineName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMachineName()
    {
        return machineName;
    }

    /**
     * Sets the value of the machineName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMachineName(String value)
    {
        this.machineName = value;
    }

    /**
     * Gets the value of the loginTime property.
     * 
     */
    public long getLoginTime()
    {
        return loginTime;
    }

    /**
     * Sets the value of the loginTime property.
     * 
     */
    public void setLoginTime(long value)
    {
        this.loginTime = value;
    }

    /**
     * Gets the value of the lastActivity property.
     * 
     */
    public long getLastActivity()
    {
        return lastActivity;
    }

    /**
     * Sets the value of the lastActivity property.
     * 
     */
    public void setLastActivity(long value)
    {
        this.lastActivity = value;
    }

}
