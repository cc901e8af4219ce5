/*
 * Covers the connection side of a host provider: testing, opening and closing a connection and
 * listing a host's systems, each keyed by a host URI.
 */
package com.elnetec.frameworks.hostservices.core;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSystems;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTestConnectionResponse;

public interface IHostServicesHostProviderBase
{
  HostServicesTestConnectionResponse testHostConnection(IHostURI hostUri, String commandData, int timeout) 
    throws HostServicesCoreException;
  /**
   * open returns a String, and the options for open and close are untyped Objects.
   */
  String open(IHostURI hostUri, String connectionInfo, Object openOptions) 
    throws HostServicesCoreException;
  void close(IHostURI hostUri, Object closeParms) 
    throws HostServicesCoreException;
  HostServicesSystems getSystems(IHostURI hostUri) 
    throws HostServicesCoreException;
}
