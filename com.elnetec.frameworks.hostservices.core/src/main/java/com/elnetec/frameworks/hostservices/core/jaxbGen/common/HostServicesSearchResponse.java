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
 *         &lt;element name="hostURI" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="provider" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="datasetName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="HostServicesMatchSet" type="HostServicesMatchSet" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="moreResults" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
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
    "hostURI",
    "provider",
    "datasetName",
    "hostServicesMatchSet",
    "moreResults"
})
@XmlRootElement(name = "HostServicesSearchResponse")
public class HostServicesSearchResponse {

    // FIELD access binds the fields directly, so JAXB never calls these getters or setters. Every
    // field name must also appear in propOrder, or building the JAXBContext fails. required only
    // shapes the schema: unmarshalling input without hostURI leaves this null.
    @XmlElement(required = true)
    protected String hostURI;
    @XmlElement(required = true)
    protected String provider;
    @XmlElement(required = true)
    protected String datasetName;
    // The element name is capitalised while the field name is not. XML with a lower-case
    // HostServicesMatchSet element is skipped as unknown rather than bound here.
    @XmlElement(name = "HostServicesMatchSet")
    protected List<HostServicesMatchSet> hostServicesMatchSet;
    // This is a primitive, so input without moreResults reads back as false, the same as an
    // explicit false. It is always written on marshalling, even if never set.
    protected boolean moreResults;

    /**
     * Gets the value of the hostURI property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostURI() {
        return hostURI;
    }

    /**
     * Sets the value of the hostURI property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHostURI(String value) {
        this.hostURI = value;
    }

    /**
     * Gets the value of the provider property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProvider() {
        return provider;
    }

    /**
     * Sets the value of the provider property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProvider(String value) {
        this.provider = value;
    }

    /**
     * Gets the value of the datasetName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDatasetName() {
        return datasetName;
    }

    /**
     * Sets the value of the datasetName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDatasetName(String value) {
        this.datasetName = value;
    }

    /**
     * Gets the value of the hostServicesMatchSet property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the hostServicesMatchSet property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getHostServicesMatchSet().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesMatchSet }
     * 
     * 
     */
    public List<HostServicesMatchSet> getHostServicesMatchSet() {
        // The list is created on first access, so callers never see null. An untouched list and an
        // empty one both marshal to zero HostServicesMatchSet elements.
        if (hostServicesMatchSet == null) {
            hostServicesMatchSet = new ArrayList<HostServicesMatchSet>();
        }
        return this.hostServicesMatchSet;
    }

    /**
     * Gets the value of the moreResults property.
     * 
     */
    public boolean isMoreResults() {
        return moreResults;
    }

    /**
     * Sets the value of the moreResults property.
     * 
     */
    public void setMoreResults(boolean value) {
        this.moreResults = value;
    }

}
