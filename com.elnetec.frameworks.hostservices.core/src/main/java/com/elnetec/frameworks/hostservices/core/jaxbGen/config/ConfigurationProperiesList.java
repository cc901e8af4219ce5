package com.elnetec.frameworks.hostservices.core.jaxbGen.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *             Top-level element for a list of Configuration Properties.  This list is
 *             commonly used in Detection and can also be used in a user repository.
 *             
 * 
 * <p>Java class for ConfigurationProperiesList complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ConfigurationProperiesList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ConfigurationProperty" type="{http://www.elnetec.com/jaxb/service/configuration/1.0}ConfigurationProperty" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "configurationProperty"
})
@XmlRootElement(name = "ConfigurationProperiesList")
public class ConfigurationProperiesList {

    // The root element name ConfigurationProperiesList keeps this exact spelling. Changing the
    // name in @XmlRootElement changes what documents are accepted and produced.
    @XmlElement(name = "ConfigurationProperty")
    protected List<ConfigurationProperty> configurationProperty;
    // Null when the version attribute is absent.
    @XmlAttribute
    protected Integer version;

    /**
     * Gets the value of the configurationProperty property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the configurationProperty property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getConfigurationProperty().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ConfigurationProperty }
     * 
     * 
     */
    public List<ConfigurationProperty> getConfigurationProperty() {
        // The list is created lazily on first access, so an empty list and a list never touched
        // both marshal with no ConfigurationProperty elements. The returned list is live, and
        // changes to it are what gets marshalled.
        if (configurationProperty == null) {
            configurationProperty = new ArrayList<ConfigurationProperty>();
        }
        return this.configurationProperty;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setVersion(Integer value) {
        this.version = value;
    }

}
