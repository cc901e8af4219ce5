package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "providerParmObject"
})
@XmlRootElement(name = "HostServicesResourceDataParms")
public class HostServicesResourceDataParms {

    // Opaque binary parameter typed as octet-stream. It may be sent as an MTOM attachment or
    // inline as base64. A null value omits the element.
    @XmlElement(required = true)
    @XmlMimeType("application/octet-stream")
    protected DataHandler providerParmObject;

    /**
     * Gets the value of the providerParmObject property.
     * 
     * @return
     *     possible object is
     *     {@link DataHandler }
     *     
     */
    public DataHandler getProviderParmObject() {
        return providerParmObject;
    }

    /**
     * Sets the value of the providerParmObject property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataHandler }
     *     
     */
    public void setProviderParmObject(DataHandler value) {
        this.providerParmObject = value;
    }

}
