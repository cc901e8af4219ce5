/*
 * Unchecked exception holding only a message, so callers need neither declare nor catch it.
 */
package com.elnetec.frameworks.hostservices.client.extended.api.exceptions;

public class ServiceNotDefinedException extends RuntimeException {

    private static final long serialVersionUID = 6739783475700045571L;

    public ServiceNotDefinedException(String message) {
        super(message);
    }
}
