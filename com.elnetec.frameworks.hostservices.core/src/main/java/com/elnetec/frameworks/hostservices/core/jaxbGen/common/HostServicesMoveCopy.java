package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "move",
    "fromparenturi",
    "toresourceuri",
    "newresourcename",
    "replace",
    "append",
    "force",
    "hostServicesResourceActionList",
    "response",
    "padding",
    "forceable",
    "fromResourceType",
    "toResourceType",
    "responseList",
    "extendedProperties"
})
@XmlRootElement(name = "HostServicesMoveCopy")
public class HostServicesMoveCopy {

    // move, replace, append, force and forceable are primitive booleans. They are always written,
    // as false when unset, and a missing element reads back as false.
    protected boolean move;
    // anyURI only shapes the generated schema. The value stays a plain String and is never parsed
    // or checked as a URI.
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String fromparenturi;
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String toresourceuri;
    // newresourcename, fromResourceType and toResourceType are required only in the schema. JAXB
    // does not check this, and a null value omits the element.
    @XmlElement(required = true)
    protected String newresourcename;
    protected boolean replace;
    protected boolean append;
    protected boolean force;
    // The element name is capitalised, unlike the lower-case names of the fields around it. The
    // binding relies on this exact spelling.
    @XmlElement(name = "HostServicesResourceActionList", required = true)
    protected HostServicesResourceActionList hostServicesResourceActionList;
    @XmlElement(required = true)
    protected HostServicesResponse response;
    // Optional: when null, no padding element is written.
    protected String padding;
    protected boolean forceable;
    @XmlElement(required = true)
    protected String fromResourceType;
    @XmlElement(required = true)
    protected String toResourceType;
    // There is no wrapper element. Each string is written as its own repeated responseList
    // element, in list order.
    protected List<String> responseList;
    // JAXB binds this field through TypeProperties rather than Properties itself, so that class
    // decides the XML shape and is the type created on unmarshal.
    @XmlElement(required = true, type = TypeProperties.class)
    protected Properties extendedProperties;

    /**
     * Gets the value of the move property.
     * 
     */
    public boolean isMove() {
        return move;
    }

    /**
     * Sets the value of the move property.
     * 
     */
    public void setMove(boolean value) {
        this.move = value;
    }

    /**
     * Gets the value of the fromparenturi property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFromparenturi() {
        return fromparenturi;
    }

    /**
     * Sets the value of the fromparenturi property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFromparenturi(String value) {
        this.fromparenturi = value;
    }

    /**
     * Gets the value of the toresourceuri property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getToresourceuri() {
        return toresourceuri;
    }

    /**
     * Sets the value of the toresourceuri property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setToresourceuri(String value) {
        this.toresourceuri = value;
    }

    /**
     * Gets the value of the newresourcename property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNewresourcename() {
        return newresourcename;
    }

    /**
     * Sets the value of the newresourcename property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNewresourcename(String value) {
        this.newresourcename = value;
    }

    /**
     * Gets the value of the replace property.
     * 
     */
    public boolean isReplace() {
        return replace;
    }

    /**
     * Sets the value of the replace property.
     * 
     */
    public void setReplace(boolean value) {
        this.replace = value;
    }

    /**
     * Gets the value of the append property.
     * 
     */
    public boolean isAppend() {
        return append;
    }

    /**
     * Sets the value of the append property.
     * 
     */
    public void setAppend(boolean value) {
        this.append = value;
    }

    /**
     * Gets the value of the force property.
     * 
     */
    public boolean isForce() {
        return force;
    }

    /**
     * Sets the value of the force property.
     * 
     */
    public void setForce(boolean value) {
        this.force = value;
    }

    /**
     * Gets the value of the hostServicesResourceActionList property.
     * 
     * @return
     *     possible object is
     *     {@link HostServicesResourceActionList }
     *     
     */
    public HostServicesResourceActionList getHostServicesResourceActionList() {
        return hostServicesResourceActionList;
    }

    /**
     * Sets the value of the hostServicesResourceActionList property.
     * 
     * @param value
     *     allowed object is
     *     {@link HostServicesResourceActionList }
     *     
     */
    public void setHostServicesResourceActionList(HostServicesResourceActionList value) {
        this.hostServicesResourceActionList = value;
    }

    /**
     * Gets the value of the response property.
     * 
     * @return
     *     possible object is
     *     {@link HostServicesResponse }
     *     
     */
    public HostServicesResponse getResponse() {
        return response;
    }

    /**
     * Sets the value of the response property.
     * 
     * @param value
     *     allowed object is
     *     {@link HostServicesResponse }
     *     
     */
    public void setResponse(HostServicesResponse value) {
        this.response = value;
    }

    /**
     * Gets the value of the padding property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPadding() {
        return padding;
    }

    /**
     * Sets the value of the padding property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPadding(String value) {
        this.padding = value;
    }

    /**
     * Gets the value of the forceable property.
     * 
     */
    public boolean isForceable() {
        return forceable;
    }

    /**
     * Sets the value of the forceable property.
     * 
     */
    public void setForceable(boolean value) {
        this.forceable = value;
    }

    /**
     * Gets the value of the fromResourceType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFromResourceType() {
        return fromResourceType;
    }

    /**
     * Sets the value of the fromResourceType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFromResourceType(String value) {
        this.fromResourceType = value;
    }

    /**
     * Gets the value of the toResourceType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getToResourceType() {
        return toResourceType;
    }

    /**
     * Sets the value of the toResourceType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setToResourceType(String value) {
        this.toResourceType = value;
    }

    /**
     * Gets the value of the responseList property.
     * 
     * &lt;p&gt;This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the responseList property.
     * 
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     * &lt;pre&gt;
     *    getResponseList().add(newItem);
     * &lt;/pre&gt;
     * 
     * 
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getResponseList() {
        // The list is created on first access so callers can add to it directly. A list that was
        // never touched produces no responseList elements.
        if (responseList == null) {
            responseList = new ArrayList<String>();
        }
        return this.responseList;
    }

    /**
     * Gets the value of the extendedProperties property.
     * 
     * @return
     *     possible object is
     *     {@link Properties }
     *     
     */
    public Properties getExtendedProperties() {
        return extendedProperties;
    }

    /**
     * Sets the value of the extendedProperties property.
     * 
     * @param value
     *     allowed object is
     *     {@link Properties }
     *     
     */
    public void setExtendedProperties(Properties value) {
        this.extendedProperties = value;
    }

}
