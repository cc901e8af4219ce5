/*
 * Message with a type, numeric return code, string reason code and arguments, in local and
 * US-English text; the TYPE_* constants give type values, with -1 meaning unknown.
 */
package com.elnetec.frameworks.hostservices.client.extended.api;

public interface IMessageEx
{
    public static final int TYPE_UNKNOWN				= -1;
    public static final int TYPE_INFO					= 0x00000000;
    public static final int TYPE_WARNING				= 0x00000004;
    public static final int TYPE_ERROR					= 0x0000000C;
    public static final int TYPE_EXCEPTION				= 0x00000010;

    public int		getType();
    public int		getReturnCode();
    public String	getReasonCode();
    public String[]	getMessageArgs();
    public String	getMessage();
    public String	getLocaleUSMessage();
}
