package com.elnetec.frameworks.hostservices.client;

import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

/**
 * Exception thrown by client when dataset has been scratched and is no longer available in the catalog.
 */
public class DatasetNotFoundException extends HostServicesException
{
    private static final long serialVersionUID = 7913771485226958715L;

    /**
     * Constructor accepting HostServicesCoreException instance
     * 
     * @param coreException - saved HostServicesCoreException instance
     */
    protected DatasetNotFoundException(HostServicesCoreException coreException)
    {
        // The constructor is protected so that HostServicesExceptionFactory creates instances,
        // choosing this type from the return and reason codes.
        super(coreException);
    }
}
