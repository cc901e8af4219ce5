package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMimeType;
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
 *         &lt;element name="Metadata" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
 *         &lt;element name="lockkey" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="lockingSupported" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="dataObject" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "metadata", "lockkey", "lockingSupported", "dataObject" })
@XmlRootElement(name = "HostServicesByteData")
public class HostServicesByteData
{
    // This binary content is bound as base64Binary. With the octet-stream MIME type, JAXB can also
    // send it as an MTOM attachment when the runtime enables that. The handler reference is stored
    // as given, so its data is read when marshalling happens.
    @XmlElement(name = "Metadata", required = true)
    @XmlMimeType("application/octet-stream")
    protected DataHandler metadata;
    // lockkey is a required string, and a null lockkey is dropped on marshal even when
    // lockingSupported is true.
    @XmlElement(required = true)
    protected String lockkey;
    // This primitive has no @XmlElement, so the tag is the field name. An absent element reads as
    // false, and the value is always written.
    protected boolean lockingSupported;
    // dataObject has the same binding as metadata. propOrder puts it last, after the lock fields.
    @XmlElement(required = true)
    @XmlMimeType("application/octet-stream")
    protected DataHandler dataObject;

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link DataHandler }
     *     
     */
    public DataHandler getMetadata()
    {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataHandler }
     *     
     */
    public void setMetadata(DataHandler value)
    {
        this.metadata = value;
    }

    /**
     * Gets the value of the lockkey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLockkey()
    {
        return lockkey;
    }

    /**
     * Sets the value of the lockkey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLockkey(String value)
    {
        this.lockkey = value;
    }

    /**
     * Gets the value of the lockingSupported property.
     * 
     */
    public boolean isLockingSupported()
    {
        return lockingSupported;
    }

    /**
     * Sets the value of the lockingSupported property.
     * 
     */
    public void setLockingSupported(boolean value)
    {
        this.lockingSupported = value;
    }

    /**
     * Gets the value of the dataObject property.
     * 
     * @return
     *     possible object is
     *     {@link DataHandler }
     *     
     */
    public DataHandler getDataObject()
    {
        return dataObject;
    }

    /**
     * Sets the value of the dataObject property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataHandler }
     *     
     */
    public void setDataObject(DataHandler value)
    {
        this.dataObject = value;
    }

}
