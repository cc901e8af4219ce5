package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="HostServicesUncatalogResponse" type="HostServicesUncatalogResponse" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "hostServicesUncatalogResponse"
})
@XmlRootElement(name = "HostServicesUncatalogResponseList")
public class HostServicesUncatalogResponseList {

    // Each entry is written as a repeated HostServicesUncatalogResponse element. That class is
    // also a root element, but here it is bound as a child through this @XmlElement name.
    @XmlElement(name = "HostServicesUncatalogResponse")
    protected List<HostServicesUncatalogResponse> hostServicesUncatalogResponse;

    /**
     * Gets the value of the hostServicesUncatalogResponse property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the hostServicesUncatalogResponse property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getHostServicesUncatalogResponse().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesUncatalogResponse }
     * 
     * 
     */
    public List<HostServicesUncatalogResponse> getHostServicesUncatalogResponse() {
        // This is created on first call, so the getter never returns null. Zero entries marshal to
        // an empty root element, and order follows insertion.
        if (hostServicesUncatalogResponse == null) {
            hostServicesUncatalogResponse = new ArrayList<HostServicesUncatalogResponse>();
        }
        return this.hostServicesUncatalogResponse;
    }

}
