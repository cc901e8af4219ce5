package com.elnetec.frameworks.hostservices.client.internal.configuration.database;

import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConfigurationObjectFactory;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionList;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionProperty;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionProperty;

/**
 * Wraps generated JAXB configuration objects in the API implementations. The no-argument methods
 * wrap new JAXB objects, while the overrides wrap an object supplied by the caller.
 */
final class DatabaseConfigurationObjectFactoryImpl implements IDatabaseConfigurationObjectFactory, IIDatabaseConfigurationObjectFactory {

    /**
     * Every new connection starts with the dialog-based credential provider id; callers that need
     * another provider must overwrite it afterwards.
     */
    public IDatabaseConnection createDatabaseConnection() {
        // Create a new default database connection
        DatabaseConnection databaseConnection = new DatabaseConnection();
        // Set a default credential provider since this is mandatory
        databaseConnection.setCredentialProviderId("HostExplorer.CredentialProvider.UserNamePasswordDialog");
        IDatabaseConnection newDBConnection = new DatabaseConnectionImpl(databaseConnection);
        return newDBConnection;
    }

    public IDatabaseConnectionProperty createDatabaseConnectionProperty() {
        DatabaseConnectionProperty databaseConnectionProperty = new DatabaseConnectionProperty();
        IDatabaseConnectionProperty newDBConnectionProperty = new DatabaseConnectionPropertyImpl(databaseConnectionProperty);
        return newDBConnectionProperty;
    }

    public IDatabaseConnectionProperty createDatabaseConnectionProperty(String name, String value) {
        // Built on the no-argument variant, so name and value are set on a freshly wrapped
        // property.
        IDatabaseConnectionProperty newDBConnectionProperty = this.createDatabaseConnectionProperty();
        newDBConnectionProperty.setName(name);
        newDBConnectionProperty.setValue(value);
        return newDBConnectionProperty;
    }

    public IDatabaseConnectionList createDatabaseConnectionList() {
        DatabaseConnectionList databaseConnectionList = new DatabaseConnectionList();
        IDatabaseConnectionList newDBConnectionList = new DatabaseConnectionListImpl(databaseConnectionList);
        return newDBConnectionList;
    }

    /**
     * The supplied JAXB object is wrapped as given, with no null check.
     */
    @Override
    public IDatabaseConnection createDatabaseConnection(DatabaseConnection tmpDatabaseConnection)
    {
        IDatabaseConnection dbConnection = new DatabaseConnectionImpl(tmpDatabaseConnection);
        return dbConnection;
    }

    @Override
    public IDatabaseConnectionList createDatabaseConnectionList(DatabaseConnectionList tmpDatabaseConnectionList)
    {
        IDatabaseConnectionList dbConnectionList = new DatabaseConnectionListImpl(tmpDatabaseConnectionList);
        return dbConnectionList;
    }
    
    @Override
    public IDatabaseConnectionProperty createDatabaseConnectionProperty(
            DatabaseConnectionProperty tmpDatabaseConnectionProperty)
    {
        IDatabaseConnectionProperty dbConnectionProperty = new DatabaseConnectionPropertyImpl(tmpDatabaseConnectionProperty);
        return dbConnectionProperty;
    }
   

    /**
     * Returns an adapter for the factory
     * 
     * @param adaptableClass
     * @return Object
     */
    @SuppressWarnings("rawtypes")
    public Object getAdapter(Class adaptableClass) {
        // Returns this factory for either factory interface, and null for any other class.
        if (IDatabaseConfigurationObjectFactory.class.equals(adaptableClass)) {
            return this;
        }
        if (IIDatabaseConfigurationObjectFactory.class.equals(adaptableClass)) {
            return this;
        }
        return null;
    }
}
