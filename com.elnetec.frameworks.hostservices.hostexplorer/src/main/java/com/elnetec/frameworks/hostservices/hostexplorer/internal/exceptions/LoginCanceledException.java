/*
 * Checked exception that carries only a caller-supplied message and no cause.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.exceptions;

public class LoginCanceledException extends Exception {

    private static final long serialVersionUID = 7142095681270734292L;

    public LoginCanceledException(String errMsg) {
        super(errMsg);
    }

}
