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
 *         &lt;element name="langcode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="timestamp" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="diagnostic" type="{}HostServicesDiagnostic" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="dataset" type="{}HostServicesDataset" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="response" type="{}HostServicesMessage"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "langcode", "timestamp", "diagnostic", "dataset", "response" })
@XmlRootElement(name = "HostServicesCompileInfo")
public class HostServicesCompileInfo
{
    // langcode and timestamp are kept as raw strings. The timestamp is not parsed, so no format is
    // enforced here. Missing elements leave them null unless the unmarshaller validates against a
    // schema.
    @XmlElement(required = true)
    protected String langcode;
    @XmlElement(required = true)
    protected String timestamp;
    // Repeated diagnostic elements fill this list in document order, with no wrapper element. It
    // stays null until the getter or unmarshalling creates it.
    protected List<HostServicesDiagnostic> diagnostic;
    protected List<HostServicesDataset> dataset;
    // The schema requires exactly one response after the two lists, as propOrder fixes. A null
    // response is omitted on marshal without any error.
    @XmlElement(required = true)
    protected HostServicesMessage response;

    /**
     * Gets the value of the langcode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLangcode()
    {
        return langcode;
    }

    /**
     * Sets the value of the langcode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLangcode(String value)
    {
        this.langcode = value;
    }

    /**
     * Gets the value of the timestamp property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTimestamp()
    {
        return timestamp;
    }

    /**
     * Sets the value of the timestamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTimestamp(String value)
    {
        this.timestamp = value;
    }

    /**
     * Gets the value of the diagnostic property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the diagnostic property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDiagnostic().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesDiagnostic }
     * 
     * 
     */
    public List<HostServicesDiagnostic> getDiagnostic()
    {
        // Lazy creation means this getter never returns null. Because there is no setter, adding
        // to the returned live list is the only way to supply entries.
        if (diagnostic == null)
        {
            diagnostic = new ArrayList<HostServicesDiagnostic>();
        }
        return this.diagnostic;
    }

    /**
     * Gets the value of the dataset property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dataset property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDataset().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HostServicesDataset }
     * 
     * 
     */
    public List<HostServicesDataset> getDataset()
    {
        // This follows the same lazy pattern as getDiagnostic. An empty dataset list marshals to
        // no dataset elements.
        if (dataset == null)
        {
            dataset = new ArrayList<HostServicesDataset>();
        }
        return this.dataset;
    }

    /**
     * Gets the value of the response property.
     * 
     * @return
     *     possible object is
     *     {@link HostServicesMessage }
     *     
     */
    public HostServicesMessage getResponse()
    {
        return response;
    }

    /**
     * Sets the value of the response property.
     * 
     * @param value
     *     allowed object is
     *     {@link HostServicesMessage }
     *     
     */
    public void setResponse(HostServicesMessage value)
    {
        this.response = value;
    }

}
