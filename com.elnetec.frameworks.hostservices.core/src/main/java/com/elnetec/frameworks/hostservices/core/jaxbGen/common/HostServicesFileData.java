/*
 * Holds file data as one XML root element: binary Metadata and content, a lockkey string and a
 * lockingSupported flag. They are written in propOrder sequence. JAXB reads and writes the fields
 * directly, so the accessors serve Java callers only.
 */
package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"metadata","lockkey","lockingSupported","content"})
@XmlRootElement(name="HostServicesFileData")
public class HostServicesFileData {

    // The element is named Metadata with a capital M, unlike the field. Both DataHandler fields
    // are bound as binary data with this MIME type, so a runtime using MTOM may send them as
    // attachments instead of inline base64.
    @XmlElement(name = "Metadata", required = true)
    @XmlMimeType("application/octet-stream")
    protected DataHandler metadata;
    @XmlElement(required = true)
    protected String lockkey;
    // This is a primitive, so it has no absent state and is always written, as false when never
    // set.
    protected boolean lockingSupported;
    @XmlElement(required = true)
    @XmlMimeType("application/octet-stream")
    protected DataHandler content;

    public DataHandler getMetadata() {
        return metadata;
    }

    public void setMetadata(DataHandler value) {
        this.metadata = value;
    }

    public String getLockkey() {
        return lockkey;
    }

    public void setLockkey(String value) {
        this.lockkey = value;
    }

    public boolean isLockingSupported() {
        return lockingSupported;
    }

    public void setLockingSupported(boolean value) {
        this.lockingSupported = value;
    }

    public DataHandler getContent() {
        return content;
    }

    public void setContent(DataHandler value) {
        this.content = value;
    }

}
