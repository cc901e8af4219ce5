package com.elnetec.frameworks.hostservices.hostexplorer.databinding.util;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A status object meant to be used for a required validator
 */
public class RequiredStatus extends Status
{
    /**
     * CustomMessageProvider matches this code to downgrade an empty required field.
     */
    public static final int REQUIRED = 500;
    
    public RequiredStatus(String message)
    {
        // ERROR severity keeps the status non-OK, so the decoration updater shows it.
        super(IStatus.ERROR, "org.eclipse.core.databinding", REQUIRED, message, null);//$NON-NLS-1$
    }
    
}
