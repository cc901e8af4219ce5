/*
 * Adapts a JAXB-generated database connection list to the client-side IDatabaseConnectionList
 * interface. It holds the JAXB list given at construction and builds an interface view of it on
 * demand. Both queries treat a null list as empty, so callers get a zero-length array and
 * isEmpty() true rather than an exception.
 */
package com.elnetec.frameworks.hostservices.client.internal.configuration.database;

import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionList;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * Internal wrapper for the jaxb XML objects for the database configuration list.
 * 
 * This class is not public.
 * 
 */
final class DatabaseConnectionListImpl implements IDatabaseConnectionList
{
    /**
     * The wrapped JAXB list is held by reference and never copied, so both methods read its
     * contents at call time; null stands for no configuration.
     */
    private DatabaseConnectionList dbConnectionList = null; 
        
// ----------------------------------------------------------------------------
    /**
     * Internal only constructor.
     * @param dbConnectionList the jaxb connection list to wrap
     */
    public DatabaseConnectionListImpl (DatabaseConnectionList dbConnectionList) 
    {
        this.dbConnectionList = dbConnectionList;
    }

// ----------------------------------------------------------------------------
    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionList#getDatabaseConnectionList()
     */
    public IDatabaseConnection[] getDatabaseConnectionList() {
        
        // Each call builds new wrapper objects and a new array, so two calls return distinct
        // arrays of distinct wrappers over the same JAXB elements. For example, a list of three
        // entries gives three wrappers in list order.
        List<IDatabaseConnection> connections = new ArrayList<IDatabaseConnection>();
        if (dbConnectionList != null)
        {
            List<DatabaseConnection> connectionList = dbConnectionList.getDatabaseConnection();
            for (DatabaseConnection connection : connectionList)
            {
                connections.add(new DatabaseConnectionImpl(connection));
            }
        }
        return connections.toArray(new IDatabaseConnection[connections.size()]);
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionList#isEmpty()
     */
    public boolean isEmpty() {
        if (dbConnectionList != null) {                
            List<DatabaseConnection> connectionList = dbConnectionList.getDatabaseConnection();
            return connectionList.isEmpty();
        } else {
            return true;
        }
    }
    
}
