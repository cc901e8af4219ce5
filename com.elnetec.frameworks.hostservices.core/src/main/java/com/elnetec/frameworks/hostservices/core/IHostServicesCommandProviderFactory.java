/*
 * Hands out, removes and checks support for command-provider instances keyed by server URI and
 * service class. getCommandProviderInstance is generic and returns the type of the class passed
 * in.
 */
package com.elnetec.frameworks.hostservices.core;

import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

public interface IHostServicesCommandProviderFactory
{
  /** Version identifier. */
  public static final String VERSION = "1.0"; //$NON-NLS-1$
  
  <T> T getCommandProviderInstance(IServerURI serverUri, Class<T> serviceClass) 
    throws HostServicesCoreException;
  void deleteCommandProviderInstance(IServerURI serverUri, Class<?> serviceClass)
    throws HostServicesCoreException;
  boolean isCommandProviderSupported(Class<?> serviceClass);
  /**
   * Clears every instance for one server, whatever its class.
   */
  void deleteAllCommandProviderInstances(IServerURI serverUri);
}
