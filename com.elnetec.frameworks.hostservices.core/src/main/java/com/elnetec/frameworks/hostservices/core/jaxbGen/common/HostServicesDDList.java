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
 *         &lt;element ref="{}HostServicesDDInfo" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "hostServicesDDInfo" })
@XmlRootElement(name = "HostServicesDDList")
public class HostServicesDDList
{
    // Entries are the HostServicesDDInfo root elements used directly, repeated with no wrapper, in
    // list order. Zero entries is allowed.
    @XmlElement(name = "HostServicesDDInfo")
    protected List<HostServicesDDInfo> hostServicesDDInfo;

    /**
     * Gets the value of the hostServicesDDInfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the hostServicesDDInfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getHostServicesDDInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesDDInfo }
     * 
     * 
     */
    public List<HostServicesDDInfo> getHostServicesDDInfo()
    {
        // Lazily creating the list keeps this getter from ever returning null. With no setter,
        // callers fill it by adding to the returned live list.
        if (hostServicesDDInfo == null)
        {
            hostServicesDDInfo = new ArrayList<HostServicesDDInfo>();
        }
        return this.hostServicesDDInfo;
    }

}
