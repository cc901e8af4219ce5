/*
 * Checked exception for a canceled login; the no-argument constructor supplies a fixed message.
 */
package com.elnetec.frameworks.hostservices.http.exceptions;

public class LoginCanceledException extends Exception
{
    private static final long serialVersionUID = 4559870096169889742L;

    public LoginCanceledException()
    {
        super("Login was canceled by user.");
    }
    
    public LoginCanceledException(String msg)
    {
        super(msg);
    }
}
