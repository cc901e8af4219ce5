/*
 * Wraps a core error as a migrated dataset; HostServicesExceptionFactory builds it when the
 * DATASET_MIGRATED rule matches, which it tests before every other rule.
 */
package com.elnetec.frameworks.hostservices.client;

import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

public class DataSetMigratedException extends HostServicesException
{
    private static final long serialVersionUID = -234756924457854033L;

    /**
     * Constructor accepting HostServicesCoreException instance
     * 
     * @param hostException - saved HostServicesCoreException instance
     */
    protected DataSetMigratedException(HostServicesCoreException hostException)
    {
        // The inherited getters read the message, reason and return code from this stored core
        // exception.
        super(hostException);
    }
}
