package com.elnetec.frameworks.hostservices.core;

import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

/** Creates and manages proxy objects for the web services of
 *  servers hosting Host Services.
 */
public interface IHostServicesProxy
{
  /** Returns a proxy object for the IServerURI web service at the given resource URI. */
  public Object createWebClientProxy(IServerURI serverUri, Class<?> apiClass, String resourceUri)
    throws HostServicesCoreException;

  /** Returns a proxy object for the IServerURI web service at the given resource URI
   *  for the specified user ID. */
  public Object createWebClientProxy(IServerURI serverUri, Class<?> apiClass, String resourceUri, String userId)
    throws HostServicesCoreException;

  /** Returns a proxy object for the IServerURI web service at the given resource URI
   *  for the specified user ID and password. */
  public Object createWebClientProxy(IServerURI serverUri, Class<?> apiClass, String resourceUri, String userId, String password)
    throws HostServicesCoreException;
  
  /** Returns a proxy object for the IServerURI web service at the given resource URI
   *  for the specified user ID, password and update token. */
  public Object createWebClientProxy(IServerURI serverUri, Class<?> apiClass, String resourceUri, String userId, String password, String updateToken)
    throws HostServicesCoreException;

  /** Deletes a proxy object for the IServerURI web service at the given resource URI. */
  public void deleteWebClientProxy(IServerURI serverUri, String resourceUri);

  /** Sets the timeout for the specified proxy object. */
  public void setWebProxyTimeout(Object proxyObject, long msTimeout);
}
