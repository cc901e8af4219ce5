/*
 * An unchecked exception for code that needs the platform to be running, so callers need not
 * declare or catch it. Each constructor passes its arguments straight to the matching
 * RuntimeException constructor.
 */
package com.elnetec.frameworks.workbench.utils.ui.exceptions;

/**
 * Runtime exception signalling that the platform is not running.
 */
public class PlatformNotRunningException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public PlatformNotRunningException()
    {
        super();
    }

    /**
     * Constructor
     */
    public PlatformNotRunningException(String message)
    {
        super(message);
    }

    /**
     * Constructor
     */
    public PlatformNotRunningException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Constructor
     */
    public PlatformNotRunningException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Constructor
     */
    protected PlatformNotRunningException(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace)
    {
        // The two flags decide whether suppressed exceptions are recorded and whether a stack
        // trace is filled in.
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
