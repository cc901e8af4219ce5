package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for HostServicesDataset complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HostServicesDataset">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="dsname" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="pdsmem" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HostServicesDataset", propOrder = { "dsname", "pdsmem" })
public class HostServicesDataset
{
    // This named type is used in the dataset list of HostServicesCompileInfo.
    @XmlElement(required = true)
    protected String dsname;
    // required reflects the schema's minimum of one pdsmem, but nothing enforces it. The list may
    // be null or empty, and an empty list marshals to no pdsmem elements, which the schema would
    // reject.
    @XmlElement(required = true)
    protected List<String> pdsmem;

    /**
     * Gets the value of the dsname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDsname()
    {
        return dsname;
    }

    /**
     * Sets the value of the dsname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDsname(String value)
    {
        this.dsname = value;
    }

    /**
     * Gets the value of the pdsmem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pdsmem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPdsmem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getPdsmem()
    {
        // The list is created on demand, so callers can always add members without a null check.
        if (pdsmem == null)
        {
            pdsmem = new ArrayList<String>();
        }
        return this.pdsmem;
    }

}
