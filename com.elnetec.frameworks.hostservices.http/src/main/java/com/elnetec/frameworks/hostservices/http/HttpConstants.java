/*
 * Shared header names and values, the UTF-8 charset name, the Basic-auth prefix and the HTTPS
 * scheme string used when building requests and decoding responses; the private constructor blocks
 * instantiation.
 */
package com.elnetec.frameworks.hostservices.http;

public class HttpConstants
{
    public static final String HTTP_HEADER_ACCEPT               = "Accept";
    public static final String HTTP_HEADER_ACCEPT_JSON          = "application/json";
    public static final String HTTP_HEADER_ACCEPT_XML           = "application/xml";
    public static final String HTTP_HEADER_USER_AGENT           = "User-Agent";
    /**
     * Takes one %s argument through String.format, for example a version string.
     */
    public static final String HTTP_HEADER_USER_AGENT_FORMAT    = "Topaz Workbench/%s";
    public static final String TOPAZ_HTTP_UTF8 = "UTF-8";
    /**
     * Keeps its trailing space so encoded credentials can be appended directly after it.
     */
    public static final String HTTP_BASIC_AUTHENTICATION = "Basic ";
    public static final String HTTP_BASIC_CREDENTIALS = "Authorization";
    
    public static final String SCHEME_HTTPS = "https";

    
    private HttpConstants()
    {
    }
}
