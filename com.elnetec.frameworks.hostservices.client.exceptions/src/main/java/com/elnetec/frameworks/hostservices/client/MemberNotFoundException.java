package com.elnetec.frameworks.hostservices.client;

import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

/**
 * Exception thrown by client when member does not exist in a PDS dataset.
 */
public class MemberNotFoundException extends HostServicesException
{
    private static final long serialVersionUID = 3061920535382127411L;

    /**
     * Constructor accepting HostServicesCoreException instance
     * 
     * @param coreException - saved HostServicesCoreException instance
     */
    protected MemberNotFoundException(HostServicesCoreException coreException)
    {
        // This type is selected only for RETURN_CODE_MEMBER_NOT_FOUND together with reason
        // hostservices_hostresource_doesnot_exist.
        super(coreException);
    }
}
