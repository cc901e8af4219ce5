package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is a named type with no root element annotation. It is only written as a child, such as
 * Message in HostServicesResponse or response in HostServicesResourceData. Marshalling it on its
 * own needs a JAXBElement wrapper.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HostServicesMessage", propOrder = {
    "msgType",
    "msgRetCode",
    "msgReason",
    "msgText",
    "msgJobStatus",
    "msgDdName",
    "msgArgs"
})
public class HostServicesMessage {

    // msgType and msgRetCode are primitive ints, so they are always written, as 0 when unset. A
    // missing element also reads back as 0, so absent and zero cannot be told apart.
    @XmlElement(name = "MsgType")
    protected int msgType;
    @XmlElement(name = "MsgRetCode")
    protected int msgRetCode;
    // The required String elements are checked only by the schema. JAXB leaves out any that are
    // null rather than failing.
    @XmlElement(name = "MsgReason", required = true)
    protected String msgReason;
    @XmlElement(name = "MsgText", required = true)
    protected String msgText;
    @XmlElement(name = "MsgJobStatus", required = true)
    protected String msgJobStatus;
    @XmlElement(name = "MsgDdName", required = true)
    protected String msgDdName;
    // Nested wrapper: the XML holds one MsgArgs element that contains the repeated Arg elements.
    @XmlElement(name = "MsgArgs", required = true)
    protected HostServicesMessage.MsgArgs msgArgs;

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
     * Gets the value of the msgRetCode property.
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
     * Gets the value of the msgReason property.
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
     * Gets the value of the msgText property.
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
     * Gets the value of the msgJobStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMsgJobStatus() {
        return msgJobStatus;
    }

    /**
     * Sets the value of the msgJobStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMsgJobStatus(String value) {
        this.msgJobStatus = value;
    }

    /**
     * Gets the value of the msgDdName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMsgDdName() {
        return msgDdName;
    }

    /**
     * Sets the value of the msgDdName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMsgDdName(String value) {
        this.msgDdName = value;
    }

    /**
     * Gets the value of the msgArgs property.
     * 
     * @return
     *     possible object is
     *     {@link HostServicesMessage.MsgArgs }
     *     
     */
    public HostServicesMessage.MsgArgs getMsgArgs() {
        return msgArgs;
    }

    /**
     * Sets the value of the msgArgs property.
     * 
     * @param value
     *     allowed object is
     *     {@link HostServicesMessage.MsgArgs }
     *     
     */
    public void setMsgArgs(HostServicesMessage.MsgArgs value) {
        this.msgArgs = value;
    }


    // Anonymous type used only as the content of MsgArgs. Its one field is bound directly, like
    // the outer class's fields.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "arg"
    })
    public static class MsgArgs {

        @XmlElement(name = "Arg")
        protected List<String> arg;

        /**
         * Gets the value of the arg property.
         * 
         * &lt;p&gt;This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the arg property.
         * 
         * &lt;p&gt;
         * For example, to add a new item, do as follows:
         * &lt;pre&gt;
         *    getArg().add(newItem);
         * &lt;/pre&gt;
         * 
         * 
         * &lt;p&gt;
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         * 
         * 
         */
        public List<String> getArg() {
            // The list is created on first access, so getArg never returns null. A MsgArgs object
            // with an empty list marshals as an empty MsgArgs element, while a null msgArgs omits
            // the element entirely.
            if (arg == null) {
                arg = new ArrayList<String>();
            }
            return this.arg;
        }

    }

}
