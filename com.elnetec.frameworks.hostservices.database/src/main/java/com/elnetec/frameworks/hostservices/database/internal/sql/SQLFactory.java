/*
 * Builds the SQL Server-type processors: each create call returns a new SQLConnectionProcessor or
 * SQLTableProcessor, and the constructor passes the database type unchanged to DBFactory, so this
 * class holds no state of its own.
 */
package com.elnetec.frameworks.hostservices.database.internal.sql;

import com.elnetec.frameworks.hostservices.database.internal.generic.ConnectionProcessor;
import com.elnetec.frameworks.hostservices.database.internal.generic.DBFactory;
import com.elnetec.frameworks.hostservices.database.internal.generic.TableProcessor;

public class SQLFactory extends DBFactory {

    public SQLFactory(String databaseType) {
        super(databaseType);
    }

    
    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.database.internal.generic.DBFactory#createConnectionProcessor()
     */
    @Override
    public ConnectionProcessor createConnectionProcessor() {
        return new SQLConnectionProcessor();
    }

    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.database.internal.generic.DBFactory#createTableProcessor()
     */
    @Override
    public TableProcessor createTableProcessor() {
        return new SQLTableProcessor();
    }

}
