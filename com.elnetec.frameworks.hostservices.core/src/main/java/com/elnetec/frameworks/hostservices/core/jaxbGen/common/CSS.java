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
 *         &lt;element name="ssas">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="rc" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *                   &lt;element name="reason" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ssas" })
@XmlRootElement(name = "CSS")
public class CSS
{
    // Field access means JAXB reads and writes this field directly, so the setter is bypassed
    // during unmarshal. required only marks the element as mandatory in a generated schema. Unless
    // a schema is set on the unmarshaller, a document without ssas leaves this null.
    @XmlElement(required = true)
    protected Ssas ssas;

    /**
     * Gets the value of the ssas property.
     * 
     * @return
     *     possible object is
     *     {@link Ssas }
     *     
     */
    public Ssas getSsas()
    {
        return ssas;
    }

    /**
     * Sets the value of the ssas property.
     * 
     * @param value
     *     allowed object is
     *     {@link Ssas }
     *     
     */
    public void setSsas(Ssas value)
    {
        this.ssas = value;
    }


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
     *         &lt;element name="rc" type="{http://www.w3.org/2001/XMLSchema}int"/>
     *         &lt;element name="reason" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "rc", "reason" })
    public static class Ssas
    {
        // rc is primitive, so an absent rc unmarshals as 0 and is always written on marshal. A
        // real 0 and a missing element cannot be told apart.
        protected int rc;
        // Unlike rc, reason can be null, and a null reason is left out when marshalling. Ssas is
        // not a root element, so it is marshalled only as the ssas child of CSS.
        @XmlElement(required = true)
        protected String reason;

        /**
         * Gets the value of the rc property.
         * 
         */
        public int getRc()
        {
            return rc;
        }

        /**
         * Sets the value of the rc property.
         * 
         */
        public void setRc(int value)
        {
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
        public String getReason()
        {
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
        public void setReason(String value)
        {
            this.reason = value;
        }

    }

}
