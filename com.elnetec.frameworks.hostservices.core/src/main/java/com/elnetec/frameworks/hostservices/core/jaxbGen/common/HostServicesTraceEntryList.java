package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 *             List of trace entries
 *         
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="HostServicesTraceEntry" type="HostServicesTraceEntry" maxOccurs="unbounded" minOccurs="0"/>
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
    "hostServicesTraceEntry"
})
@XmlRootElement(name = "HostServicesTraceEntryList")
public class HostServicesTraceEntryList {

    // Entries are kept in document order as repeated HostServicesTraceEntry elements directly
    // under this root, with no extra wrapper element.
    @XmlElement(name = "HostServicesTraceEntry")
    protected List<HostServicesTraceEntry> hostServicesTraceEntry;

    /**
     * Gets the value of the hostServicesTraceEntry property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the hostServicesTraceEntry property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getHostServicesTraceEntry().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesTraceEntry }
     * 
     * 
     */
    public List<HostServicesTraceEntry> getHostServicesTraceEntry() {
        // This never returns null. A list with zero entries marshals to an empty
        // HostServicesTraceEntryList element.
        if (hostServicesTraceEntry == null) {
            hostServicesTraceEntry = new ArrayList<HostServicesTraceEntry>();
        }
        return this.hostServicesTraceEntry;
    }

}
