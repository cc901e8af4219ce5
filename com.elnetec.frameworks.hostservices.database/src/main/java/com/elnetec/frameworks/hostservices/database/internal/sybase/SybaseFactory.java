/*
 * Builds the Sybase processors: each create call returns a new SybaseConnectionProcessor or
 * SybaseTableProcessor, and the constructor passes the database type unchanged to DBFactory, so
 * this class keeps no state of its own.
 */
package com.elnetec.frameworks.hostservices.database.internal.sybase;

import com.elnetec.frameworks.hostservices.database.internal.generic.ConnectionProcessor;
import com.elnetec.frameworks.hostservices.database.internal.generic.DBFactory;
import com.elnetec.frameworks.hostservices.database.internal.generic.TableProcessor;

public class SybaseFactory extends DBFactory {

    public SybaseFactory(String databaseType) {
        super(databaseType);
    }


    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.database.internal.generic.DBFactory#createConnectionProcessor()
     */
    @Override
    public ConnectionProcessor createConnectionProcessor() {
        return new SybaseConnectionProcessor();
    }

    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.database.internal.generic.DBFactory#createTableProcessor()
     */
    @Override
    public TableProcessor createTableProcessor() {
        return new SybaseTableProcessor();
    }

}
