package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * XML form of a java.util.Properties object: a list of key/value entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TypeProperties", propOrder = {
    "entry"
})
public class TypeProperties {

    protected List<TypeProperties.Entry> entry;

    /**
     * Gets the value of the entry property (live list, created when first asked for).
     * 
     * @return
     *     list of {@link TypeProperties.Entry }
     */
    public List<TypeProperties.Entry> getEntry() {
        if (entry == null) {
            entry = new ArrayList<TypeProperties.Entry>();
        }
        return this.entry;
    }

    /**
     * One key/value pair of a TypeProperties.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "key",
        "value"
    })
    public static class Entry {

        @XmlElement(required = true)
        protected String key;
        @XmlElement(required = true)
        protected String value;

        /**
         * Gets the value of the key property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         */
        public String getKey() {
            return key;
        }

        /**
         * Sets the value of the key property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         */
        public void setKey(String value) {
            this.key = value;
        }

        /**
         * Gets the value of the value property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         */
        public void setValue(String value) {
            this.value = value;
        }

    }

}
