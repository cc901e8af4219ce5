package com.elnetec.frameworks.hostservices.core.jaxbGen.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="host" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="hostResolvedName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="hostIPAddress" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="port" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="description" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="secureconnection" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="protocol" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="readtimeout" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="traceio" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="credentialProviderId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="cloned" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="groupId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="groupName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="hostId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "MainframeConnection")
public class MainframeConnection
{

    /**
     * Field-bound attributes of one MainframeConnection element. Object-typed fields are null when
     * their attribute is absent. Primitive fields fall back to 0 or false, so for those an absent
     * attribute cannot be told apart from an explicit default.
     */
    @XmlAttribute
    protected Integer version;
    /**
     * required = true mirrors use="required" in the schema. The String field itself can still be
     * null until it is set.
     */
    @XmlAttribute(required = true)
    protected String host;
    @XmlAttribute(required = true)
    protected String hostResolvedName;
    @XmlAttribute(required = true)
    protected String hostIPAddress;
    /**
     * A primitive int, so a port never set reads as 0, not null.
     */
    @XmlAttribute(required = true)
    protected int port;
    @XmlAttribute(required = true)
    protected String description;
    /**
     * Reads as false when never set, which is the same as an explicit "false".
     */
    @XmlAttribute(required = true)
    protected boolean secureconnection;
    @XmlAttribute(required = true)
    protected String protocol;
    /**
     * A primitive int, so it reads as 0 when never set.
     */
    @XmlAttribute(required = true)
    protected int readtimeout;
    /**
     * A primitive int, so it reads as 0 when never set.
     */
    @XmlAttribute(required = true)
    protected int traceio;
    /**
     * Optional in the schema. Null means the attribute was not present.
     */
    @XmlAttribute
    protected String credentialProviderId;
    /**
     * Required in the schema but a primitive field, so an unset value is false.
     */
    @XmlAttribute(required = true)
    protected boolean cloned;
    /**
     * The optional groupId, groupName and hostId attributes are plain strings and stay null when
     * absent.
     */
    @XmlAttribute
    protected String groupId;
    @XmlAttribute
    protected String groupName;
    @XmlAttribute
    protected String hostId;

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getVersion()
    {
        // May return null, since version is the only optional numeric attribute here.
        return this.version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setVersion(Integer value)
    {
        this.version = value;
    }

    /**
     * Gets the value of the host property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHost()
    {
        return this.host;
    }

    /**
     * Sets the value of the host property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHost(String value)
    {
        this.host = value;
    }

    /**
     * Gets the value of the hostResolvedName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostResolvedName()
    {
        return this.hostResolvedName;
    }

    /**
     * Sets the value of the hostResolvedName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHostResolvedName(String value)
    {
        this.hostResolvedName = value;
    }

    /**
     * Gets the value of the hostIPAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostIPAddress()
    {
        return this.hostIPAddress;
    }

    /**
     * Sets the value of the hostIPAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHostIPAddress(String value)
    {
        this.hostIPAddress = value;
    }

    /**
     * Gets the value of the port property.
     * 
     */
    public int getPort()
    {
        // Returns 0 when the port was never set or the attribute was missing.
        return this.port;
    }

    /**
     * Sets the value of the port property.
     * 
     */
    public void setPort(int value)
    {
        this.port = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription()
    {
        return this.description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value)
    {
        this.description = value;
    }

    /**
     * Gets the value of the secureconnection property.
     * 
     */
    public boolean isSecureconnection()
    {
        // False both when the attribute says so and when it was absent.
        return this.secureconnection;
    }

    /**
     * Sets the value of the secureconnection property.
     * 
     */
    public void setSecureconnection(boolean value)
    {
        this.secureconnection = value;
    }

    /**
     * Gets the value of the protocol property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProtocol()
    {
        return this.protocol;
    }

    /**
     * Sets the value of the protocol property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProtocol(String value)
    {
        this.protocol = value;
    }

    /**
     * Gets the value of the readtimeout property.
     * 
     */
    public int getReadtimeout()
    {
        // Returns 0 when never set.
        return this.readtimeout;
    }

    /**
     * Sets the value of the readtimeout property.
     * 
     */
    public void setReadtimeout(int value)
    {
        this.readtimeout = value;
    }

    /**
     * Gets the value of the traceio property.
     * 
     */
    public int getTraceio()
    {
        // Returns 0 when never set.
        return this.traceio;
    }

    /**
     * Sets the value of the traceio property.
     * 
     */
    public void setTraceio(int value)
    {
        this.traceio = value;
    }

    /**
     * Gets the value of the credentialProviderId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCredentialProviderId()
    {
        // Null when no credential provider was given.
        return this.credentialProviderId;
    }

    /**
     * Sets the value of the credentialProviderId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCredentialProviderId(String value)
    {
        this.credentialProviderId = value;
    }

    /**
     * Gets the value of the cloned property.
     * 
     */
    public boolean isCloned()
    {
        // False when never set.
        return this.cloned;
    }

    /**
     * Sets the value of the cloned property.
     * 
     */
    public void setCloned(boolean value)
    {
        this.cloned = value;
    }

    /**
     * Gets the value of the groupId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGroupId()
    {
        return this.groupId;
    }

    /**
     * Sets the value of the groupId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGroupId(String value)
    {
        this.groupId = value;
    }

    /**
     * Gets the value of the groupName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGroupName()
    {
        return this.groupName;
    }

    /**
     * Sets the value of the groupName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGroupName(String value)
    {
        this.groupName = value;
    }

    /**
     * Gets the value of the hostId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostId()
    {
        return this.hostId;
    }

    /**
     * Sets the value of the hostId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHostId(String value)
    {
        this.hostId = value;
    }

}
