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
 *         &lt;element ref="{}HostServicesActiveConnection" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "hostServicesActiveConnection" })
@XmlRootElement(name = "HostServicesActiveConnectionList")
public class HostServicesActiveConnectionList
{
    // Each entry is written as one HostServicesActiveConnection element with no wrapper, in list
    // order. Zero entries is valid under the schema.
    @XmlElement(name = "HostServicesActiveConnection")
    protected List<HostServicesActiveConnection> hostServicesActiveConnection;

    /**
     * Gets the value of the hostServicesActiveConnection property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the hostServicesActiveConnection property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getHostServicesActiveConnection().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesActiveConnection }
     * 
     * 
     */
    public List<HostServicesActiveConnection> getHostServicesActiveConnection()
    {
        // The list is created on first access, so callers never get null. An instance that was
        // never read, or unmarshalled with no entries, keeps the field null. An empty list
        // marshals to no child elements either way.
        if (hostServicesActiveConnection == null)
        {
            hostServicesActiveConnection = new ArrayList<HostServicesActiveConnection>();
        }
        return this.hostServicesActiveConnection;
    }

}
