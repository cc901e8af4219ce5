package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 				Binding orders elements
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
 *         &lt;element name="dsName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="tsolines" maxOccurs="unbounded" minOccurs="0">
 *           &lt;simpleType base="{http://www.w3.org/2001/XMLSchema}string">
 *           &lt;/simpleType>
 *         &lt;/element>
 *         &lt;element name="rc" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="reason" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="cmdid" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="extReason" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
    "dsName",
    "tsolines",
    "rc",
    "reason",
    "cmdid",
    "extReason"
})
@XmlRootElement(name = "HostServicesTSOCommandResponse")
public class HostServicesTSOCommandResponse {

    // dsName and extReason are optional in the schema, so null is a normal state for them. reason
    // and cmdid, by contrast, are required by the schema.
    protected String dsName;
    // There is no @XmlElement here, so each entry is written as a repeated tsolines element named
    // after the field. Renaming the field renames the element.
    protected List<String> tsolines;
    // rc is a primitive int. If it is missing from the input it reads back as 0, which cannot be
    // told apart from an explicit 0, and it is always written on marshalling.
    protected int rc;
    // required is not checked on unmarshal, so reason may still be null after reading incomplete
    // XML.
    @XmlElement(required = true)
    protected String reason;
    @XmlElement(required = true)
    protected String cmdid;
    protected String extReason;

    /**
     * Gets the value of the dsName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDsName() {
        return dsName;
    }

    /**
     * Sets the value of the dsName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDsName(String value) {
        this.dsName = value;
    }

    /**
     * Gets the value of the tsolines property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tsolines property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTsolines().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getTsolines() {
        // Entries keep the order of the tsolines elements in the document. An empty list writes no
        // tsolines elements at all.
        if (tsolines == null) {
            tsolines = new ArrayList<String>();
        }
        return this.tsolines;
    }

    /**
     * Gets the value of the rc property.
     * 
     */
    public int getRc() {
        return rc;
    }

    /**
     * Sets the value of the rc property.
     * 
     */
    public void setRc(int value) {
        this.rc = value;
    }

    /**
     * Gets the value of the reason property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReason() {
        return reason;
    }

    /**
     * Sets the value of the reason property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReason(String value) {
        this.reason = value;
    }

    /**
     * Gets the value of the cmdid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCmdid() {
        return cmdid;
    }

    /**
     * Sets the value of the cmdid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCmdid(String value) {
        this.cmdid = value;
    }

    /**
     * Gets the value of the extReason property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExtReason() {
        return extReason;
    }

    /**
     * Sets the value of the extReason property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtReason(String value) {
        this.extReason = value;
    }

}
