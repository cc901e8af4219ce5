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
 *             The root element for the Configuration Service DatabaseConnectionList object.
 *             
 * 
 * <p>Java class for DatabaseConnectionList complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DatabaseConnectionList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="DatabaseConnection" type="{http://www.elnetec.com/jaxb/service/configuration/1.0}DatabaseConnection" maxOccurs="unbounded" minOccurs="0"/>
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
    "databaseConnection"
})
@XmlRootElement(name = "DatabaseConnectionList")
public class DatabaseConnectionList {

    // Each DatabaseConnection child becomes one entry in document order. An empty list marshals as
    // a bare element holding only the version attribute, if version is set.
    @XmlElement(name = "DatabaseConnection")
    protected List<DatabaseConnection> databaseConnection;
    // Null when the version attribute is absent.
    @XmlAttribute
    protected Integer version;

    /**
     * Gets the value of the databaseConnection property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the databaseConnection property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDatabaseConnection().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DatabaseConnection }
     * 
     * 
     */
    public List<DatabaseConnection> getDatabaseConnection() {
        // Created lazily, so callers always get a usable list. Modifying it changes what this
        // object marshals.
        if (databaseConnection == null) {
            databaseConnection = new ArrayList<DatabaseConnection>();
        }
        return this.databaseConnection;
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

}
