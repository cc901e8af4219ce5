package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Messages that a product will set/send to HST frame
 *         There are two posssible text type: summary message and detail message
 *         Product must set the doNotDisplayKey value, if it wants the ability to suppress this message
 *         if the "don't show again" checkbox is set"
 *         This key must be unique, the product shall consider using :
 *         Product Name, Location (class, package...) linenumber plus technical explanation for the message
 *         
 * 
 * <p>Java class for HostServicesVersionMessage complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HostServicesVersionMessage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MsgType" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="Product" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ProductVersion" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="SummaryMessage" type="HostServicesMessage"/>
 *         &lt;element name="DetailMessage" type="HostServicesMessage"/>
 *         &lt;element name="DoNotDisplayKey" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HostServicesVersionMessage", propOrder = {
    "msgType",
    "product",
    "productVersion",
    "summaryMessage",
    "detailMessage",
    "doNotDisplayKey"
})
public class HostServicesVersionMessage {

    // There is no @XmlRootElement, so instances are marshalled as Messages children of
    // HostServicesVersionMessageList or wrapped in a JAXBElement. MsgType is a primitive int
    // without required, but it is still always written, and a missing element reads back as 0.
    @XmlElement(name = "MsgType")
    protected int msgType;
    // Product and ProductVersion are plain strings, and no format is checked on set.
    @XmlElement(name = "Product", required = true)
    protected String product;
    @XmlElement(name = "ProductVersion", required = true)
    protected String productVersion;
    // Summary and detail are separate HostServicesMessage objects. Both are required only in the
    // schema, so either may be null after unmarshalling and is then omitted when written out.
    @XmlElement(name = "SummaryMessage", required = true)
    protected HostServicesMessage summaryMessage;
    @XmlElement(name = "DetailMessage", required = true)
    protected HostServicesMessage detailMessage;
    // Nothing in this class checks the uniqueness asked of this key. setDoNotDisplayKey accepts
    // duplicates and null alike.
    @XmlElement(name = "DoNotDisplayKey", required = true)
    protected String doNotDisplayKey;

    /**
     * Gets the value of the msgType property.
     * 
     */
    public int getMsgType() {
        return msgType;
    }

    /**
     * Sets the value of the msgType property.
     * 
     */
    public void setMsgType(int value) {
        this.msgType = value;
    }

    /**
     * Gets the value of the product property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProduct() {
        return product;
    }

    /**
     * Sets the value of the product property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProduct(String value) {
        this.product = value;
    }

    /**
     * Gets the value of the productVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProductVersion() {
        return productVersion;
    }

    /**
     * Sets the value of the productVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProductVersion(String value) {
        this.productVersion = value;
    }

    /**
     * Gets the value of the summaryMessage property.
     * 
     * @return
     *     possible object is
     *     {@link HostServicesMessage }
     *     
     */
    public HostServicesMessage getSummaryMessage() {
        return summaryMessage;
    }

    /**
     * Sets the value of the summaryMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link HostServicesMessage }
     *     
     */
    public void setSummaryMessage(HostServicesMessage value) {
        this.summaryMessage = value;
    }

    /**
     * Gets the value of the detailMessage property.
     * 
     * @return
     *     possible object is
     *     {@link HostServicesMessage }
     *     
     */
    public HostServicesMessage getDetailMessage() {
        return detailMessage;
    }

    /**
     * Sets the value of the detailMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link HostServicesMessage }
     *     
     */
    public void setDetailMessage(HostServicesMessage value) {
        this.detailMessage = value;
    }

    /**
     * Gets the value of the doNotDisplayKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDoNotDisplayKey() {
        return doNotDisplayKey;
    }

    /**
     * Sets the value of the doNotDisplayKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDoNotDisplayKey(String value) {
        this.doNotDisplayKey = value;
    }

}
