package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 *             Top level XML Result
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
 *         &lt;element name="HCISystems" type="HostServicesSystem" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="CICSSystems" type="HostServicesSystem" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="TSOSystems" type="HostServicesSystem" maxOccurs="unbounded" minOccurs="0"/>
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
    "hciSystems",
    "cicsSystems",
    "tsoSystems"
})
@XmlRootElement(name = "HostServicesSystems")
public class HostServicesSystems {

    // These are three separate lists, each bound to its own repeated element. An entry in
    // hciSystems is written as an HCISystems element and read back only into this list. propOrder
    // fixes the output order: all HCISystems, then all CICSSystems, then all TSOSystems.
    @XmlElement(name = "HCISystems")
    protected List<HostServicesSystem> hciSystems;
    @XmlElement(name = "CICSSystems")
    protected List<HostServicesSystem> cicsSystems;
    @XmlElement(name = "TSOSystems")
    protected List<HostServicesSystem> tsoSystems;

    /**
     * Gets the value of the hciSystems property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the hciSystems property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getHCISystems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesSystem }
     * 
     * 
     */
    public List<HostServicesSystem> getHCISystems() {
        // The accessor name uses upper-case HCI while the field is hciSystems. With FIELD access
        // only the field and its @XmlElement name matter to JAXB.
        if (hciSystems == null) {
            hciSystems = new ArrayList<HostServicesSystem>();
        }
        return this.hciSystems;
    }

    /**
     * Gets the value of the cicsSystems property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the cicsSystems property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCICSSystems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesSystem }
     * 
     * 
     */
    public List<HostServicesSystem> getCICSSystems() {
        // This uses the same lazy creation as getHCISystems. A null field and an empty list both
        // marshal to no CICSSystems elements.
        if (cicsSystems == null) {
            cicsSystems = new ArrayList<HostServicesSystem>();
        }
        return this.cicsSystems;
    }

    /**
     * Gets the value of the tsoSystems property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tsoSystems property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTSOSystems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesSystem }
     * 
     * 
     */
    public List<HostServicesSystem> getTSOSystems() {
        // This is created on first call, so it is never null. Entries keep insertion order, which
        // is the order of the TSOSystems elements written out.
        if (tsoSystems == null) {
            tsoSystems = new ArrayList<HostServicesSystem>();
        }
        return this.tsoSystems;
    }

}
