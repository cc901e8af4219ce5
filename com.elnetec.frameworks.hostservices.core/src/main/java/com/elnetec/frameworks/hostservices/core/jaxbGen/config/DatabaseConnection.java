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
 *             The root element for the Configuration Service DatabaseConnection object.
 *                         
 *                         The attributes "version" and "cloned" are optional for DB2 and Oracle.
 *                         The "version" is used by non-DB2 and non-Oracle database service tasks.
 *                         The "cloned" attribute allows a cloned DatabaseConnection to store the
 *                         original DatabaseConnection object's handle. There is no need to keep
 *                         this information on the client side.
 *             
 * 
 * <p>Java class for DatabaseConnection complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DatabaseConnection">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Database" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Location" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="SID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Host" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="HostResolvedName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="HostIPAddress" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Port" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="URL" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Driver" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DatabaseConnectionProperty" type="{http://www.elnetec.com/jaxb/service/configuration/1.0}DatabaseConnectionProperty" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="description" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="credentialProviderId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="connectionType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="cloned" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="queryTimeout" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="socketTimeout" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "database",
    "location",
    "sid",
    "host",
    "hostResolvedName",
    "hostIPAddress",
    "port",
    "url",
    "driver",
    "databaseConnectionProperty"
})
@XmlRootElement(name = "DatabaseConnection")
public class DatabaseConnection {

    // The XML names here are capitalised through the name attribute while the Java fields are
    // lower case. propOrder lists the field names, so renaming a field means updating propOrder as
    // well.
    @XmlElement(name = "Database", required = true)
    protected String database;
    @XmlElement(name = "Location", required = true)
    protected String location;
    // The field is sid but the accessors are getSID and setSID. Both the accessor name and the
    // element name differ in case from the field.
    @XmlElement(name = "SID", required = true)
    protected String sid;
    @XmlElement(name = "Host", required = true)
    protected String host;
    @XmlElement(name = "HostResolvedName", required = true)
    protected String hostResolvedName;
    @XmlElement(name = "HostIPAddress", required = true)
    protected String hostIPAddress;
    // Port is carried as a String, so no numeric range check happens during unmarshalling. Callers
    // must parse it themselves.
    @XmlElement(name = "Port", required = true)
    protected String port;
    // As with sid, the field url is exposed through getURL and setURL and written as the URL
    // element.
    @XmlElement(name = "URL", required = true)
    protected String url;
    @XmlElement(name = "Driver", required = true)
    protected String driver;
    // Optional and repeatable. Entries keep document order and are reached only through the lazily
    // created list from the getter.
    @XmlElement(name = "DatabaseConnectionProperty")
    protected List<DatabaseConnectionProperty> databaseConnectionProperty;
    @XmlAttribute
    protected String description;
    // required = true does not stop a document without the type attribute from unmarshalling. In
    // that case the field is null.
    @XmlAttribute(required = true)
    protected String type;
    // Integer here, while JDBCDatabaseDriver carries its version as a String. The two cannot be
    // compared directly.
    @XmlAttribute
    protected Integer version;
    @XmlAttribute
    protected String credentialProviderId;
    @XmlAttribute
    protected String connectionType;
    // A primitive boolean, so a missing cloned attribute reads as false. Once set, it is always
    // written on marshal.
    @XmlAttribute(required = true)
    protected boolean cloned;
    // Both timeouts are Integer, so null means the attribute was absent and is distinct from an
    // explicit 0. Null values are left out on marshal.
    @XmlAttribute
    protected Integer queryTimeout;
    @XmlAttribute
    protected Integer socketTimeout;

    /**
     * Gets the value of the database property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDatabase() {
        return database;
    }

    /**
     * Sets the value of the database property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDatabase(String value) {
        this.database = value;
    }

    /**
     * Gets the value of the location property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the value of the location property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocation(String value) {
        this.location = value;
    }

    /**
     * Gets the value of the sid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSID() {
        // Note the upper-case accessor name. Bean tools that expect getSid will not find this
        // property.
        return sid;
    }

    /**
     * Sets the value of the sid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSID(String value) {
        this.sid = value;
    }

    /**
     * Gets the value of the host property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHost() {
        return host;
    }

    /**
     * Sets the value of the host property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHost(String value) {
        this.host = value;
    }

    /**
     * Gets the value of the hostResolvedName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostResolvedName() {
        return hostResolvedName;
    }

    /**
     * Sets the value of the hostResolvedName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHostResolvedName(String value) {
        this.hostResolvedName = value;
    }

    /**
     * Gets the value of the hostIPAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostIPAddress() {
        return hostIPAddress;
    }

    /**
     * Sets the value of the hostIPAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHostIPAddress(String value) {
        this.hostIPAddress = value;
    }

    /**
     * Gets the value of the port property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPort() {
        return port;
    }

    /**
     * Sets the value of the port property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPort(String value) {
        this.port = value;
    }

    /**
     * Gets the value of the url property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getURL() {
        return url;
    }

    /**
     * Sets the value of the url property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setURL(String value) {
        this.url = value;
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
     * Gets the value of the databaseConnectionProperty property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the databaseConnectionProperty property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDatabaseConnectionProperty().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DatabaseConnectionProperty }
     * 
     * 
     */
    public List<DatabaseConnectionProperty> getDatabaseConnectionProperty() {
        // Created on first access, so the getter never returns null. The returned list is live and
        // has no setter, and adding to it is how properties are attached.
        if (databaseConnectionProperty == null) {
            databaseConnectionProperty = new ArrayList<DatabaseConnectionProperty>();
        }
        return this.databaseConnectionProperty;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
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
     * Gets the value of the credentialProviderId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCredentialProviderId() {
        return credentialProviderId;
    }

    /**
     * Sets the value of the credentialProviderId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCredentialProviderId(String value) {
        this.credentialProviderId = value;
    }

    /**
     * Gets the value of the connectionType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConnectionType() {
        return connectionType;
    }

    /**
     * Sets the value of the connectionType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConnectionType(String value) {
        this.connectionType = value;
    }

    /**
     * Gets the value of the cloned property.
     * 
     */
    public boolean isCloned() {
        // false both when the attribute said false and when it was absent.
        return cloned;
    }

    /**
     * Sets the value of the cloned property.
     * 
     */
    public void setCloned(boolean value) {
        this.cloned = value;
    }

    /**
     * Gets the value of the queryTimeout property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getQueryTimeout() {
        return queryTimeout;
    }

    /**
     * Sets the value of the queryTimeout property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setQueryTimeout(Integer value) {
        this.queryTimeout = value;
    }

    /**
     * Gets the value of the socketTimeout property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSocketTimeout() {
        return socketTimeout;
    }

    /**
     * Sets the value of the socketTimeout property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSocketTimeout(Integer value) {
        this.socketTimeout = value;
    }

}
