/*
 * Checked exception with an optional message and no cause; the no-argument constructor leaves the
 * message null.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.exceptions;

public class UnexpectedClassException extends Exception {

    private static final long serialVersionUID = 1390811851153426728L;

    public UnexpectedClassException() {
        
    }

    public UnexpectedClassException(String message) {
        super(message);
    }
}
