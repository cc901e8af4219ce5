package com.elnetec.frameworks.hostservices.core.jaxbGen.config;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *             This root element represents the data processed
 *             by the CHS Configuration service. Each configuration
 *             service is extended from this base type. This is a
 *             required element for each configuration service
 *             extension.
 *             
 * 
 * <p>Java class for ConfigurationInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ConfigurationInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;any processContents='lax' maxOccurs="unbounded"/>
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
    "any"
})
@XmlRootElement(name = "ConfigurationInfo")
public class ConfigurationInfo {

    // With lax = true, an element whose name the JAXBContext knows is unmarshalled into its bound
    // class. Any other element is kept as a DOM Element, so callers must check the runtime type.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    // Integer rather than int, so a missing version attribute reads back as null and a null value
    // is left out on marshal.
    @XmlAttribute
    protected Integer version;

    /**
     * Gets the value of the any property.
     * 
     * @return
     *     possible object is
     *     {@link List }
     *     
     */
    public List<Object> getAny() {
        // Returns null when no element was present. Otherwise each item is either a bound object
        // or an org.w3c.dom.Element.
        return any;
    }

    /**
     * Sets the value of the any property.
     * 
     * @param value
     *     allowed object is
     *     {@link List }
     *     
     */
    public void setAny(List<Object> value) {
        this.any = value;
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
