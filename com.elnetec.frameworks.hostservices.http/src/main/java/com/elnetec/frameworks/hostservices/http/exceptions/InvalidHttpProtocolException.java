/*
 * SSLException subtype carrying only a message, so handlers for SSLException or IOException also
 * catch it.
 */
package com.elnetec.frameworks.hostservices.http.exceptions;

import javax.net.ssl.SSLException;

public class InvalidHttpProtocolException extends SSLException
{
    private static final long serialVersionUID = -2557946989133959997L;
    
    public InvalidHttpProtocolException(String message)
    {
        super(message);
    }
}
