package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 *             a projection of a trace Entry Info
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
 *         &lt;element name="TraceID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Trp1" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Trp2" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Trchar" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "traceID",
    "trp1",
    "trp2",
    "trchar"
})
@XmlRootElement(name = "HostServicesTraceEntry")
public class HostServicesTraceEntry {

    // Each field maps to an element whose name differs in case from the field. The element names,
    // not the field names, must match the XML. All four are strings, so no numeric parsing or
    // range check is applied.
    @XmlElement(name = "TraceID", required = true)
    protected String traceID;
    // required is schema-only, so any of these may be null after reading input that omits it. A
    // null one is left out on marshalling.
    @XmlElement(name = "Trp1", required = true)
    protected String trp1;
    @XmlElement(name = "Trp2", required = true)
    protected String trp2;
    @XmlElement(name = "Trchar", required = true)
    protected String trchar;

    /**
     * Gets the value of the traceID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTraceID() {
        return traceID;
    }

    /**
     * Sets the value of the traceID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTraceID(String value) {
        this.traceID = value;
    }

    /**
     * Gets the value of the trp1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrp1() {
        return trp1;
    }

    /**
     * Sets the value of the trp1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrp1(String value) {
        this.trp1 = value;
    }

    /**
     * Gets the value of the trp2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrp2() {
        return trp2;
    }

    /**
     * Sets the value of the trp2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrp2(String value) {
        this.trp2 = value;
    }

    /**
     * Gets the value of the trchar property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrchar() {
        return trchar;
    }

    /**
     * Sets the value of the trchar property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrchar(String value) {
        this.trchar = value;
    }

}
