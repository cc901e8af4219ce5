package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element with an anonymous type. Encrypted is written first, then Object.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "encrypted",
    "object"
})
@XmlRootElement(name = "HostServicesObject")
public class HostServicesObject {

    // Primitive flag: always written, and false when unset or missing.
    @XmlElement(name = "Encrypted")
    protected boolean encrypted;
    // Binary content typed as octet-stream. It may travel as an MTOM attachment or be
    // base64-encoded inline, depending on the runtime. A null value omits the element.
    @XmlElement(name = "Object", required = true)
    @XmlMimeType("application/octet-stream")
    protected DataHandler object;

    /**
     * Gets the value of the encrypted property.
     * 
     */
    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Sets the value of the encrypted property.
     * 
     */
    public void setEncrypted(boolean value) {
        this.encrypted = value;
    }

    /**
     * Gets the value of the object property.
     * 
     * @return
     *     possible object is
     *     {@link DataHandler }
     *     
     */
    public DataHandler getObject() {
        return object;
    }

    /**
     * Sets the value of the object property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataHandler }
     *     
     */
    public void setObject(DataHandler value) {
        this.object = value;
    }

}
