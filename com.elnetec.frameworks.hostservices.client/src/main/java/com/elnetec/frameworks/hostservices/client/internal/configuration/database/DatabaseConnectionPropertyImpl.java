package com.elnetec.frameworks.hostservices.client.internal.configuration.database;

import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionProperty;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionProperty;

/**
 * <p>
 * Internal wrapper for Database Connection parameter name/value settings.
 * 
 * This class is not public.
 * 
 */
final class DatabaseConnectionPropertyImpl implements IDatabaseConnectionProperty {

    /**
     * May be null. Getters then return null and setters do nothing.
     */
    private DatabaseConnectionProperty property = null;

// ----------------------------------------------------------------------------
    /**
     * Internal only constructor.
     *
     * @param property the jaxb objects to wrap
     */
    public DatabaseConnectionPropertyImpl(DatabaseConnectionProperty property) {
        this.property = property;
    }

// ----------------------------------------------------------------------------
    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionProperty#getName()
     */
    public String getName() {
        // A null result can mean either that no property is wrapped or that the name is unset.
        // Callers cannot tell the two apart.
        if (property != null) {
            return property.getName();
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionProperty#setName(String name)
     */
    public void setName(String name) {
        // With no wrapped property the new name is dropped without notice, so a later getName
        // still returns null.
        if (property != null) {
            property.setName(name);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionProperty#getValue()
     */
    public String getValue() {
        if (property != null) {
            return property.getValue();
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionProperty#setValue(String value)
     */
    public void setValue(String value) {
        // Same rule as setName: with no wrapped property the value is discarded.
        if (property != null) {
            property.setValue(value);
        }
    }

}
