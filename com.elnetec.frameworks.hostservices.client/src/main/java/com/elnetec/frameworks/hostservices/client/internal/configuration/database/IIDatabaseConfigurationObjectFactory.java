package com.elnetec.frameworks.hostservices.client.internal.configuration.database;

import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionList;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionProperty;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionProperty;

/**
 * Public interface for Internal Database Connection objects factory. 
 *
 * For internal use only!!
 * 
 * This interface is used for creating the internal IDatabaseConnection
 * and all related objects from instances of the underlying
 * jaxb object classes.
 * 
 */
public interface IIDatabaseConfigurationObjectFactory {
    /**
     * Create an internal instance of IDatabaseConnection that wraps the
     * jaxb object of class DatabaseConnection.    
     * 
     * @param dbConn the jaxb DatabaseConnection to wrap
     * 
     * @return
     *              internal instance of IDatabaseConnection created
     */
    IDatabaseConnection createDatabaseConnection(DatabaseConnection dbConn);

    /**
     * Create an internal instance of IDatabaseConnectionList that
     * wraps jaxb object of type DatabaseConnectionList.
     * 
     * @param dbConnList the jaxb list to wrap
     * 
     * @return
     *              internal instance of IDatabaseConnectionList created
     */
    IDatabaseConnectionList createDatabaseConnectionList(DatabaseConnectionList dbConnList);

    /**
     * Create an internal instance of IDatabaseConnectionProperty that wraps the
     * jaxb object of class DatabaseConnectionProperty.    
     * 
     * @param prop the jaxb property object to wrap
     * 
     * @return
     *              internal instance of IDatabaseConnectionProperty created
     */
    IDatabaseConnectionProperty createDatabaseConnectionProperty(DatabaseConnectionProperty prop);
}
