/*
 * Checked exception describing a failed HTTP exchange. It holds the server URL, status code,
 * reason phrase and raw HttpResponse, and a parsed JSON body can be attached after construction.
 */
package com.elnetec.frameworks.hostservices.http.exceptions;

import com.google.gson.JsonObject;

import org.apache.http.HttpResponse;

public class HttpResponseException extends Exception
{
    private static final long serialVersionUID = 6739093105358003815L;

    private final String serverUrl;
    private final int statusCode;
    private final String reasonPhrase;
    private final HttpResponse httpResponse;
    
    /**
     * Null until setJsonResponse is called; unlike the other fields it is mutable and is not part
     * of the message.
     */
    private JsonObject jsonResponse = null;

    
    public HttpResponseException(String serverUrl, 
                                 int statusCode, 
                                 String reasonPhrase, 
                                 HttpResponse httpResponse)
    {
        // For example, server "srv", status 404 and reason "Not Found" give "Encountered HTTP
        // exception on srv: Status: 404 Not Found".
        super(String.format("Encountered HTTP exception on %s: Status: %d %s", 
                            serverUrl, statusCode, reasonPhrase));
        
        this.serverUrl = serverUrl;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.httpResponse = httpResponse;
    }

    public String getServerUrl()
    {
        return serverUrl;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public String getReasonPhrase()
    {
        return reasonPhrase;
    }

    public HttpResponse getHttpResponse()
    {
        return httpResponse;
    }

    public JsonObject getJsonResponse() 
    {
        return jsonResponse;
    }

    public void setJsonResponse(JsonObject jsonResponse) 
    {
        this.jsonResponse = jsonResponse;
    }
}
