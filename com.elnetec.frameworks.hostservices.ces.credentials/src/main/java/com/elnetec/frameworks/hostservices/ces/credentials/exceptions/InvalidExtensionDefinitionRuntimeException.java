package com.elnetec.frameworks.hostservices.ces.credentials.exceptions;

/**
 * Indicates a provider definition does not correspond to Java class required to run provider's instance. Also indicates when implementation class
 * is not defined in extension point definition.
 */
public class InvalidExtensionDefinitionRuntimeException extends RuntimeException {
    /**
     * This is a fixed UID, so serialized instances stay readable as long as the fields are
     * unchanged.
     */
    private static final long serialVersionUID = -4046493332610117524L;

    /**
     * Constructs an instance with specified detail string and cause
     * 
     * @param detailString
     *            detail message
     * @param cause
     *            wrapped exception (also known as root cause)
     */
    public InvalidExtensionDefinitionRuntimeException(String detailString, Exception cause) {
        // This is used when creating the class attribute's instance fails. The CoreException is
        // kept as the cause.
        super(detailString, cause);
    }

    /**
     * Constructs an instance with specified detail string
     * 
     * @param detailString
     *            detail message
     */
    public InvalidExtensionDefinitionRuntimeException(String detailString) {
        // This is used when the created object does not implement IHttpCredentialsProvider, so
        // there is no underlying exception.
        super(detailString);
    }
}
