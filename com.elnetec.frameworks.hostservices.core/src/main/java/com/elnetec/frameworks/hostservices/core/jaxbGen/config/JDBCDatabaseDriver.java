package com.elnetec.frameworks.hostservices.core.jaxbGen.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *             Root element returned by the Configuration Service at the
 *                         end of a 201 MGET request for a JDBCDatabaseDriver record.  The
 *                         Configuration Service expects a PUT request from the client where
 *                         this element is the input type as part of the XML Payload.
 *             
 * 
 * <p>Java class for JDBCDatabaseDriver complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="JDBCDatabaseDriver">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="DBMS" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="driver" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="driverClassName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="updateable" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "JDBCDatabaseDriver")
public class JDBCDatabaseDriver {

    /**
     * Every property of this type is an attribute, and no child elements are read or written. The
     * name DBMS is given explicitly because the field is lower-case dbms.
     */
    @XmlAttribute(name = "DBMS", required = true)
    protected String dbms;
    @XmlAttribute
    protected String driver;
    /**
     * A String here, unlike the Integer version attributes on the other configuration types, so
     * any text is accepted as is.
     */
    @XmlAttribute
    protected String version;
    @XmlAttribute
    protected String driverClassName;
    /**
     * A primitive boolean, so a missing updateable attribute reads as false even though the schema
     * requires it.
     */
    @XmlAttribute(required = true)
    protected boolean updateable;

    /**
     * Gets the value of the dbms property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDBMS() {
        // Can be null if the DBMS attribute was missing, because required is not checked without
        // schema validation.
        return dbms;
    }

    /**
     * Sets the value of the dbms property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDBMS(String value) {
        this.dbms = value;
    }

    /**
     * Gets the value of the driver property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDriver() {
        return driver;
    }

    /**
     * Sets the value of the driver property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDriver(String value) {
        this.driver = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the driverClassName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDriverClassName() {
        return driverClassName;
    }

    /**
     * Sets the value of the driverClassName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDriverClassName(String value) {
        this.driverClassName = value;
    }

    /**
     * Gets the value of the updateable property.
     * 
     */
    public boolean isUpdateable() {
        return updateable;
    }

    /**
     * Sets the value of the updateable property.
     * 
     */
    public void setUpdateable(boolean value) {
        this.updateable = value;
    }

}
