package com.elnetec.frameworks.hostservices.client;

import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

/**
 * Exception for when HostServices cannot connect to the host through HCI.
 */
public class HciConnectionException extends HostServicesException
{
    /**
     * @param hciConnectionException - saved HostServicesCoreException instance
     */
    protected HciConnectionException(HostServicesCoreException hciConnectionException)
    {
        // The factory also chooses this type for return code -1 with a list-PDS or
        // unresolved-address reason, not only for connect errors.
        super(hciConnectionException);

    }

    private static final long serialVersionUID = -7907985504923337571L;

}
