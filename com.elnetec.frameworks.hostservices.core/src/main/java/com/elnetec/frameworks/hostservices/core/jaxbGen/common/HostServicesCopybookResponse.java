package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.ArrayList;
import java.util.List;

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
 *         &lt;element name="rc" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="reason" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="datasets" type="{}HostServicesCopybookDataset" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="missingMembers" type="{}HostServicesCopybookMember" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "rc", "reason", "datasets", "missingMembers" })
@XmlRootElement(name = "HostServicesCopybookResponse")
public class HostServicesCopybookResponse
{
    // The top-level status is rc and reason as strings. They come first in the output because
    // propOrder lists them first. Missing values read as null unless a schema is applied.
    @XmlElement(required = true)
    protected String rc;
    @XmlElement(required = true)
    protected String reason;
    // Both lists are optional and unbounded, written as repeated datasets and missingMembers
    // elements with no wrapper. Nothing here ties a missing member to any dataset.
    protected List<HostServicesCopybookDataset> datasets;
    protected List<HostServicesCopybookMember> missingMembers;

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
     * Gets the value of the datasets property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the datasets property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDatasets().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesCopybookDataset }
     * 
     * 
     */
    public List<HostServicesCopybookDataset> getDatasets()
    {
        // The list is created on first call, so callers never get null. Since there is no setter,
        // entries are added through this live list.
        if (datasets == null)
        {
            datasets = new ArrayList<HostServicesCopybookDataset>();
        }
        return this.datasets;
    }

    /**
     * Gets the value of the missingMembers property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the missingMembers property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMissingMembers().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesCopybookMember }
     * 
     * 
     */
    public List<HostServicesCopybookMember> getMissingMembers()
    {
        // This follows the same lazy pattern. An untouched response has a null field, but the
        // getter hides that by returning a new empty list.
        if (missingMembers == null)
        {
            missingMembers = new ArrayList<HostServicesCopybookMember>();
        }
        return this.missingMembers;
    }

}
