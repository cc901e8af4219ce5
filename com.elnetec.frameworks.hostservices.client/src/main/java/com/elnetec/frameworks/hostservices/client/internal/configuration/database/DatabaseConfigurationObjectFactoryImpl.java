/*
 * Builds database configuration wrappers. The no-argument methods create fresh generated config
 * objects and wrap them, while the overloads wrap objects supplied by the caller. getAdapter lets
 * callers reach either of the two factory interfaces this class implements.
 */
package com.elnetec.frameworks.hostservices.client.internal.configuration.database;

import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConfigurationObjectFactory;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionList;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionProperty;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionProperty;

final class DatabaseConfigurationObjectFactoryImpl implements IDatabaseConfigurationObjectFactory, IIDatabaseConfigurationObjectFactory {

    /**
     * Every connection made here carries the preset credential provider id; a connection wrapped
     * through the overload that takes a DatabaseConnection keeps whatever the caller already set.
     */
    public IDatabaseConnection createDatabaseConnection() {
        // Create a new default database connection
        DatabaseConnection databaseConnection = new DatabaseConnection();
        // Set a default credential provider since this is mandatory
        databaseConnection.setCredentialProviderId("HostExplorer.CredentialProvider.UserNamePasswordDialog");
        return new DatabaseConnectionImpl(databaseConnection);
    }

    public IDatabaseConnectionProperty createDatabaseConnectionProperty() {
        DatabaseConnectionProperty databaseConnectionProperty = new DatabaseConnectionProperty();
        return new DatabaseConnectionPropertyImpl(databaseConnectionProperty);
    }

    /**
     * Builds on the no-argument overload, so the property is wrapped first and its name and value
     * are set through the wrapper; for example, ("timeout", "30") returns a new wrapper holding
     * those two strings.
     */
    public IDatabaseConnectionProperty createDatabaseConnectionProperty(String name, String value) {
        IDatabaseConnectionProperty newDBConnectionProperty = this.createDatabaseConnectionProperty();
        newDBConnectionProperty.setName(name);
        newDBConnectionProperty.setValue(value);
        return newDBConnectionProperty;
    }

    public IDatabaseConnectionList createDatabaseConnectionList() {
        DatabaseConnectionList databaseConnectionList = new DatabaseConnectionList();
        return new DatabaseConnectionListImpl(databaseConnectionList);
    }

    /**
     * Wraps the given object directly, without applying the default credential provider id.
     */
    @Override
    public IDatabaseConnection createDatabaseConnection(DatabaseConnection tmpDatabaseConnection)
    {
        return new DatabaseConnectionImpl(tmpDatabaseConnection);
    }

    @Override
    public IDatabaseConnectionList createDatabaseConnectionList(DatabaseConnectionList tmpDatabaseConnectionList)
    {
        return new DatabaseConnectionListImpl(tmpDatabaseConnectionList);
    }
    
    @Override
    public IDatabaseConnectionProperty createDatabaseConnectionProperty(
            DatabaseConnectionProperty tmpDatabaseConnectionProperty)
    {
        return new DatabaseConnectionPropertyImpl(tmpDatabaseConnectionProperty);
    }
   

    /**
     * Returns an adapter for the factory
     * 
     * @param adaptableClass
     * @return Object
     */
    @SuppressWarnings("rawtypes")
    public Object getAdapter(Class adaptableClass) {
        // The check uses equals on Class, so only these two exact interfaces return this instance;
        // any other class, including Object, returns null.
        if (IDatabaseConfigurationObjectFactory.class.equals(adaptableClass)) {
            return this;
        }
        if (IIDatabaseConfigurationObjectFactory.class.equals(adaptableClass)) {
            return this;
        }
        return null;
    }
}
