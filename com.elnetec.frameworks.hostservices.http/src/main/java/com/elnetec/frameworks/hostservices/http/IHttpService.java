/*
 * Contract for an HTTP client service. Callers pass a prepared request, optionally with an
 * HttpClientContext, a reset flag or both, and get back a CloseableHttpResponse. They then read
 * its body as text or as a Gson JsonObject. Every execute variant declares key-store and
 * key-management exceptions as well as IOException and HttpResponseException, so callers must
 * handle those failures too. setSslConfig supplies the key material implementations can use for
 * SSL.
 */
package com.elnetec.frameworks.hostservices.http;

import com.elnetec.frameworks.hostservices.http.exceptions.HttpResponseException;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.ssl.PrivateKeyStrategy;

public interface IHttpService
{
    /**
     * The returned response is Closeable, so the caller owns it and should close it after reading
     * the body.
     */
    CloseableHttpResponse execute(final HttpUriRequest request) 
            throws IOException, KeyManagementException, NoSuchAlgorithmException, 
                   KeyStoreException, UnrecoverableKeyException, HttpResponseException;
    
    CloseableHttpResponse execute(final HttpUriRequest request, final boolean reset) 
            throws IOException, KeyManagementException, NoSuchAlgorithmException, 
                   KeyStoreException, UnrecoverableKeyException, HttpResponseException;
    
    CloseableHttpResponse execute(final HttpUriRequest request, 
                                  final HttpClientContext context) 
            throws IOException, KeyManagementException, NoSuchAlgorithmException, 
                   KeyStoreException, UnrecoverableKeyException, HttpResponseException;
    
    CloseableHttpResponse execute(final HttpUriRequest request, 
                                  final HttpClientContext context, 
                                  final boolean reset) 
            throws IOException, KeyManagementException, NoSuchAlgorithmException, 
                   KeyStoreException, UnrecoverableKeyException, HttpResponseException;
    
    
    
    /**
     * Reads the response entity as text; HttpUtils offers the same operation as a static helper.
     */
    String getResponseString(CloseableHttpResponse response) throws IOException;

    /**
     * Parses the body as a single JSON object rather than an array or primitive.
     */
    JsonObject getResponseJson(CloseableHttpResponse response) throws IOException;

    /**
     * The strategy chooses which private-key alias in the key store is presented for client
     * authentication.
     */
    void setSslConfig(final PrivateKeyStrategy strategy, final KeyStore keyStore);
}
