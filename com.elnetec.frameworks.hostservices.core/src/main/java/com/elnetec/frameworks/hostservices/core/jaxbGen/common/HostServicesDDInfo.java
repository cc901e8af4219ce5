package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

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
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="stepName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="procStep" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="destination" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="outputClass" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="recordCount" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="dsid" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="jsdsn" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "stepName", "procStep", "destination", "outputClass", "recordCount", "dsid", "jsdsn" })
@XmlRootElement(name = "HostServicesDDInfo")
public class HostServicesDDInfo
{
    // All eight elements are required strings whose XML tags equal the field names. Renaming a
    // field therefore changes the wire format and must also be reflected in propOrder. Without
    // schema validation, any missing element leaves its field null.
    @XmlElement(required = true)
    protected String name;
    // stepName and procStep are stored separately and as-is. An empty element gives an empty
    // string, while a missing one gives null.
    @XmlElement(required = true)
    protected String stepName;
    @XmlElement(required = true)
    protected String procStep;
    // destination is a free string, and nothing here validates it.
    @XmlElement(required = true)
    protected String destination;
    // outputClass is passed through verbatim, with no check against a set of allowed values.
    @XmlElement(required = true)
    protected String outputClass;
    // recordCount is text, not a number, so callers must parse it. A non-numeric or very large
    // value does not make unmarshalling fail.
    @XmlElement(required = true)
    protected String recordCount;
    // dsid and jsdsn are stored without trimming or case change.
    @XmlElement(required = true)
    protected String dsid;
    // jsdsn is last in propOrder, so it is the final child element written.
    @XmlElement(required = true)
    protected String jsdsn;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value)
    {
        this.name = value;
    }

    /**
     * Gets the value of the stepName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStepName()
    {
        return stepName;
    }

    /**
     * Sets the value of the stepName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStepName(String value)
    {
        this.stepName = value;
    }

    /**
     * Gets the value of the procStep property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProcStep()
    {
        return procStep;
    }

    /**
     * Sets the value of the procStep property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProcStep(String value)
    {
        this.procStep = value;
    }

    /**
     * Gets the value of the destination property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDestination()
    {
        return destination;
    }

    /**
     * Sets the value of the destination property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDestination(String value)
    {
        this.destination = value;
    }

    /**
     * Gets the value of the outputClass property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutputClass()
    {
        return outputClass;
    }

    /**
     * Sets the value of the outputClass property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutputClass(String value)
    {
        this.outputClass = value;
    }

    /**
     * Gets the value of the recordCount property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecordCount()
    {
        return recordCount;
    }

    /**
     * Sets the value of the recordCount property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecordCount(String value)
    {
        this.recordCount = value;
    }

    /**
     * Gets the value of the dsid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDsid()
    {
        return dsid;
    }

    /**
     * Sets the value of the dsid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDsid(String value)
    {
        this.dsid = value;
    }

    /**
     * Gets the value of the jsdsn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJsdsn()
    {
        return jsdsn;
    }

    /**
     * Sets the value of the jsdsn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJsdsn(String value)
    {
        this.jsdsn = value;
    }

}
