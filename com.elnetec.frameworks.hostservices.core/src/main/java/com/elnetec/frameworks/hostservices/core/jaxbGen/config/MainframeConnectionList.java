package com.elnetec.frameworks.hostservices.core.jaxbGen.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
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
 *       &lt;sequence>
 *         &lt;element ref="{}MainframeConnection" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "mainframeConnection" })
@XmlRootElement(name = "MainframeConnectionList")
public class MainframeConnectionList
{

    // Bound to the repeated MainframeConnection child elements. The field stays null until the
    // getter is first called or unmarshalling finds a child, so callers should use
    // getMainframeConnection() instead of this field.
    @XmlElement(name = "MainframeConnection")
    protected List<MainframeConnection> mainframeConnection;
    // Boxed Integer so that a missing version attribute stays null instead of becoming 0. A null
    // value writes no attribute.
    @XmlAttribute
    protected Integer version;

    /**
     * Gets the value of the mainframeConnection property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the mainframeConnection property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getMainframeConnection().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MainframeConnection }
     * 
     * 
     */
    public List<MainframeConnection> getMainframeConnection()
    {
        // Creating the list lazily means this getter never returns null. Changes made through the
        // returned list are what gets marshalled, which is why there is no setter.
        if (this.mainframeConnection == null)
        {
            this.mainframeConnection = new ArrayList<MainframeConnection>();
        }
        return this.mainframeConnection;
    }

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

}
