package com.elnetec.frameworks.hostservices.core.jaxbGen.config;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.elnetec.frameworks.hostservices.core.jaxbGen.config package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.elnetec.frameworks.hostservices.core.jaxbGen.config
     * 
     */
    public ObjectFactory()
    {
    }

    /**
     * Create an instance of {@link ConfigurationResponse }
     * 
     */
    public ConfigurationResponse createConfigurationResponse()
    {
        // Through @XmlRegistry, a JAXBContext built for this package learns each bound class from
        // these create methods. A new bound class needs its own create method here to be known
        // that way. Each method returns a fresh instance with every field at its default.
        return new ConfigurationResponse();
    }

    /**
     * Create an instance of {@link MainframeConnection }
     * 
     */
    public MainframeConnection createMainframeConnection()
    {
        // Comes back with port, readtimeout and traceio at 0, both booleans false, and the
        // required String attributes null until set.
        return new MainframeConnection();
    }

    /**
     * Create an instance of {@link ConfigurationMessage.MsgArgs }
     * 
     */
    public ConfigurationMessage.MsgArgs createConfigurationMessageMsgArgs()
    {
        // The nested MsgArgs type is reached through its outer class. It is the same type
        // HostServicesConfigObjectFactory fills with message arguments.
        return new ConfigurationMessage.MsgArgs();
    }

    /**
     * Create an instance of {@link MainframeConnectionList }
     * 
     */
    public MainframeConnectionList createMainframeConnectionList()
    {
        // Starts with no list allocated. getMainframeConnection() creates an empty one on first
        // use.
        return new MainframeConnectionList();
    }

    /**
     * Create an instance of {@link ConfigurationProperiesList }
     * 
     */
    public ConfigurationProperiesList createConfigurationProperiesList()
    {
        return new ConfigurationProperiesList();
    }

    /**
     * Create an instance of {@link DatabaseConnectionList }
     * 
     */
    public DatabaseConnectionList createDatabaseConnectionList()
    {
        return new DatabaseConnectionList();
    }

    /**
     * Create an instance of {@link ConfigurationInfo }
     * 
     */
    public ConfigurationInfo createConfigurationInfo()
    {
        return new ConfigurationInfo();
    }

    /**
     * Create an instance of {@link JDBCDatabaseDriverList }
     * 
     */
    public JDBCDatabaseDriverList createJDBCDatabaseDriverList()
    {
        // Starts with no list allocated. getJDBCDatabaseDriver() creates an empty one on first
        // use.
        return new JDBCDatabaseDriverList();
    }

    /**
     * Create an instance of {@link ConfigurationMessage }
     * 
     */
    public ConfigurationMessage createConfigurationMessage()
    {
        return new ConfigurationMessage();
    }

    /**
     * Create an instance of {@link ConfigurationServerResponse }
     * 
     */
    public ConfigurationServerResponse createConfigurationServerResponse()
    {
        return new ConfigurationServerResponse();
    }

    /**
     * Create an instance of {@link JDBCDatabaseDriver }
     * 
     */
    public JDBCDatabaseDriver createJDBCDatabaseDriver()
    {
        return new JDBCDatabaseDriver();
    }

    /**
     * Create an instance of {@link ConfigurationProperty }
     * 
     */
    public ConfigurationProperty createConfigurationProperty()
    {
        return new ConfigurationProperty();
    }

    /**
     * Create an instance of {@link DatabaseTypes }
     * 
     */
    public DatabaseTypes createDatabaseTypes()
    {
        return new DatabaseTypes();
    }

    /**
     * Create an instance of {@link DatabaseConnectionProperty }
     * 
     */
    public DatabaseConnectionProperty createDatabaseConnectionProperty()
    {
        return new DatabaseConnectionProperty();
    }

    /**
     * Create an instance of {@link DatabaseConnection }
     * 
     */
    public DatabaseConnection createDatabaseConnection()
    {
        return new DatabaseConnection();
    }

}
