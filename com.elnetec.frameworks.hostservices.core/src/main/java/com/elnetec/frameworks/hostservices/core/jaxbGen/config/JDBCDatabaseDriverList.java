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
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}JDBCDatabaseDriver" maxOccurs="unbounded" minOccurs="0"/>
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
@XmlType(name = "", propOrder = { "jdbcDatabaseDriver" })
@XmlRootElement(name = "JDBCDatabaseDriverList")
public class JDBCDatabaseDriverList
{

    // Bound to the repeated JDBCDatabaseDriver child elements. The field stays null until the
    // getter is first called or unmarshalling finds a child, so callers should go through
    // getJDBCDatabaseDriver() rather than this field.
    @XmlElement(name = "JDBCDatabaseDriver")
    protected List<JDBCDatabaseDriver> jdbcDatabaseDriver;
    // Boxed Integer so that a missing version attribute reads as null rather than 0. A null value
    // writes no attribute.
    @XmlAttribute
    protected Integer version;

    /**
     * Gets the value of the jdbcDatabaseDriver property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the jdbcDatabaseDriver property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getJDBCDatabaseDriver().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JDBCDatabaseDriver }
     * 
     * 
     */
    public List<JDBCDatabaseDriver> getJDBCDatabaseDriver()
    {
        // Creating the list on first access means this getter never returns null. Items added
        // through the returned reference are the ones marshalled.
        if (this.jdbcDatabaseDriver == null)
        {
            this.jdbcDatabaseDriver = new ArrayList<JDBCDatabaseDriver>();
        }
        return this.jdbcDatabaseDriver;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getVersion()
    {
        return this.version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setVersion(Integer value)
    {
        this.version = value;
    }

}
