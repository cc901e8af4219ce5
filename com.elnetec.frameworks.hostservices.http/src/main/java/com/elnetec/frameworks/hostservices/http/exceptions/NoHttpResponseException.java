/*
 * IOException subtype with only a message, so IOException handlers also receive it.
 */
package com.elnetec.frameworks.hostservices.http.exceptions;

import java.io.IOException;

public class NoHttpResponseException extends IOException
{
    private static final long serialVersionUID = -8402762169955719117L;

    public NoHttpResponseException(String message)
    {
        super(message);
    }

}
