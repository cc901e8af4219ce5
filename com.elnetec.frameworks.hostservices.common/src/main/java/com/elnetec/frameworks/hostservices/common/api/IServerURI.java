package com.elnetec.frameworks.hostservices.common.api;

import java.net.URI;

/**
 * A URI used to provide communication information about an actual server such as an HTTP server. This is not
 * related to IHostURI which is used for application specific uri's
 */
public interface IServerURI extends Comparable<IServerURI> {

    /**
     * Base URIs with no port or path. Per isInternalURI's contract, localhost and clone addresses
     * count as internal.
     */
    public static final String LOCAL_SERVER_URI_STR = "http://localhost";
    public static final String CLONE_SERVER_URI_STR = "http://clonehost";
    /**
     * Both schemes include "://". Per isSecureURI, a secure URI is one using the https scheme.
     */
    public static final String SCHEME_HTTP = "http://";
    public static final String SCHEME_HTTPS = "https://";
    /**
     * These are names of Java system properties, not URIs themselves. The plain and secure server
     * URIs are looked up under separate keys.
     */
    public static final String SYSTEMPROPERTY_WEBSERVER_URI = "workbench.server.uri";
    public static final String SYSTEMPROPERTY_WEBSERVER_SECURE_URI = "workbench.secure.server.uri";

    /**
     * Returns the actual scheme part of URI.
     */
    public String getScheme();

    /**
     * Returns the server name for this uri.
     */
    public String getServerName();

    /**
     * Returns the ip address for the server
     */
    public String getIPAddress();

    /**
     * Returns the port number if one exists for this server
     */
    public int getPort();

    /**
     * Returns the ip address authority. This will contain the ip address and port
     */
    public String getIPAddressAuthority();

    /**
     * Returns the host name authority. This will contain the host name and port
     * 
     * @return <serverName>:port if a port exists, otherwise <serverName>
     */
    public String getServerNameAuthority();

    /**
     * Returns the entire URI including scheme:serverName:port - the uri is created using the server name instead of the
     * IP address
     */
    public String getServerNameURIAsString();

    /**
     * Returns the entire URI including scheme:IP address:port - the uri is created using the IP address instead of the
     * server name
     */
    public String getIPAddressURIAsString();

    /**
     * Returns the entire URI including scheme:serverName:port in java.net.URI format
     */
    public URI getServerNameURI();

    /**
     * Returns the entire URI including scheme:IP address:port in java.net.URI format
     */
    public URI getIPAddressURI();

    /**
     * Secure URIs use HTTPS instead of HTTP as the scheme
     */
    public boolean isSecureURI();

    /**
     * Internal URIs are within a protected environment - localhost, or a clone
     */
    public boolean isInternalURI();

    /**
     * A clone URI associated with the application is deployed within a container and is not visible outside of that
     * container
     */
    public boolean isCloneURI();

    /**
     * Used for determining URI type
     * 
     * @param uriScheme the scheme portion of a uri - allowed values are records that start with IServerURI.*
     * @return true if the scheme of the uri parameter is the same as the uriScheme parameter
     */
    public boolean isSchemeOfType(String uriScheme);

}
