package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for HostServicesCopybookDataset complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HostServicesCopybookDataset">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="rc" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="reason" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="members" type="{}HostServicesCopybookMember" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HostServicesCopybookDataset", propOrder = { "name", "rc", "reason", "members" })
public class HostServicesCopybookDataset
{
    // This is a named complex type, not a root element, so it is marshalled inside a parent such
    // as HostServicesCopybookResponse. Field access means setters are bypassed on unmarshal.
    @XmlElement(required = true)
    protected String name;
    // rc is a string here, unlike the int rc in CSS.Ssas. Any numeric comparison needs the caller
    // to parse it, and parsing can fail on non-numeric text.
    @XmlElement(required = true)
    protected String rc;
    @XmlElement(required = true)
    protected String reason;
    // members is optional and unbounded. Each member is written as a bare members element,
    // repeated in list order.
    protected List<HostServicesCopybookMember> members;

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
     * Gets the value of the rc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRc()
    {
        return rc;
    }

    /**
     * Sets the value of the rc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRc(String value)
    {
        this.rc = value;
    }

    /**
     * Gets the value of the reason property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReason()
    {
        return reason;
    }

    /**
     * Sets the value of the reason property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReason(String value)
    {
        this.reason = value;
    }

    /**
     * Gets the value of the members property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the members property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMembers().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesCopybookMember }
     * 
     * 
     */
    public List<HostServicesCopybookMember> getMembers()
    {
        // The list is created lazily, so callers never see null. The returned list is the live
        // field, so changes show up in the next marshal.
        if (members == null)
        {
            members = new ArrayList<HostServicesCopybookMember>();
        }
        return this.members;
    }

}
