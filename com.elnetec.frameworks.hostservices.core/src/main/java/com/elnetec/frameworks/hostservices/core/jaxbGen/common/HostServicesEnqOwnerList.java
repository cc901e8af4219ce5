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
 *         &lt;element ref="{}HostServicesEnqOwner" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "hostServicesEnqOwner" })
@XmlRootElement(name = "HostServicesEnqOwnerList")
public class HostServicesEnqOwnerList
{
    // Each owner is written as a HostServicesEnqOwner element directly under the list, in list
    // order. No entries is valid and marshals to an empty list element.
    @XmlElement(name = "HostServicesEnqOwner")
    protected List<HostServicesEnqOwner> hostServicesEnqOwner;

    /**
     * Gets the value of the hostServicesEnqOwner property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the hostServicesEnqOwner property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getHostServicesEnqOwner().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesEnqOwner }
     * 
     * 
     */
    public List<HostServicesEnqOwner> getHostServicesEnqOwner()
    {
        // Lazy creation keeps this getter from returning null. Since there is no setter, callers
        // add owners through the returned live list.
        if (hostServicesEnqOwner == null)
        {
            hostServicesEnqOwner = new ArrayList<HostServicesEnqOwner>();
        }
        return this.hostServicesEnqOwner;
    }

}
