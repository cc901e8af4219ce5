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
 *             Message type containing formatted message information, argument
 *             list, and message type/return code for the associated service/action.
 *             
 * 
 * <p>Java class for ConfigurationMessage complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ConfigurationMessage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MsgType" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="MsgRetCode" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="MsgReason" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="MsgText" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="MsgArgs">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="Arg" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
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
    "msgType",
    "msgRetCode",
    "msgReason",
    "msgText",
    "msgArgs"
})
@XmlRootElement(name = "ConfigurationMessage")
public class ConfigurationMessage {

    // A primitive int, so a missing MsgType element reads as 0 and cannot be told apart from an
    // explicit 0.
    @XmlElement(name = "MsgType")
    protected int msgType;
    @XmlElement(name = "MsgRetCode")
    protected int msgRetCode;
    // required = true only shapes the generated schema. Unmarshalling without schema validation
    // does not reject a missing element, so this can still be null.
    @XmlElement(name = "MsgReason", required = true)
    protected String msgReason;
    @XmlElement(name = "MsgText", required = true)
    protected String msgText;
    // When this is null on marshal, the MsgArgs element is left out entirely, even though the
    // schema requires it. An empty MsgArgs instance instead writes an element with no Arg
    // children.
    @XmlElement(name = "MsgArgs", required = true)
    protected ConfigurationMessage.MsgArgs msgArgs;
    // Null when the attribute is absent; not written on marshal while null.
    @XmlAttribute
    protected Integer version;

    /**
     * Defines the type of the message.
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
     * Defines the return code associated with this message.
     * 
     */
    public int getMsgRetCode() {
        return msgRetCode;
    }

    /**
     * Sets the value of the msgRetCode property.
     * 
     */
    public void setMsgRetCode(int value) {
        this.msgRetCode = value;
    }

    /**
     * Defines the reason of the message.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMsgReason() {
        return msgReason;
    }

    /**
     * Sets the value of the msgReason property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMsgReason(String value) {
        this.msgReason = value;
    }

    /**
     * Defines the text of the message, and may use the
     *                   argument list with substitution.
     *                
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMsgText() {
        return msgText;
    }

    /**
     * Sets the value of the msgText property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMsgText(String value) {
        this.msgText = value;
    }

    /**
     * Values associated with substitution of message parameters.
     * 
     * @return
     *     possible object is
     *     {@link ConfigurationMessage.MsgArgs }
     *     
     */
    public ConfigurationMessage.MsgArgs getMsgArgs() {
        return msgArgs;
    }

    /**
     * Sets the value of the msgArgs property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConfigurationMessage.MsgArgs }
     *     
     */
    public void setMsgArgs(ConfigurationMessage.MsgArgs value) {
        this.msgArgs = value;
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


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="Arg" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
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
        "arg"
    })
    public static class MsgArgs {

        // Each Arg element becomes one entry in document order. Duplicates and empty strings are
        // kept as they appear.
        @XmlElement(name = "Arg")
        protected List<String> arg;

        /**
         * Gets the value of the arg property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the arg property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getArg().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         * 
         * 
         */
        public List<String> getArg() {
            // The list is created on first access, so this getter never returns null and callers
            // can add to it directly. Since there is no setter, this is the only way to populate
            // the list.
            if (arg == null) {
                arg = new ArrayList<String>();
            }
            return this.arg;
        }

    }

}
