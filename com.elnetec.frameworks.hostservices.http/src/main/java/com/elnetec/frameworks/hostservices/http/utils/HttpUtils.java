/*
 * Static helpers that read a CloseableHttpResponse body as text or as a Gson JsonObject.
 * getResponseJson builds on getResponseString. When the text is not valid JSON, getResponseJson
 * passes it to BadJsonResponseManager listeners and then rethrows. getResponseString also logs the
 * text at debug level.
 */
package com.elnetec.frameworks.hostservices.http.utils;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.http.HttpConstants;
import com.elnetec.java.utilities.AssertionUtilities;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.entity.ContentType;

public class HttpUtils
{
    private static final HostServicesLogger logger = new HostServicesLogger(HttpUtils.class);

    private HttpUtils()
    {
    }
    
    public static JsonObject getResponseJson(CloseableHttpResponse response) throws IOException
    {
        AssertionUtilities.assertParameterNotNull(response, "response");
        
        // Declared before the try so the catch block can pass the raw text to listeners.
        String responseText = null;
        JsonObject result = null;
        
        try
        {
            responseText = HttpUtils.getResponseString(response);
            Gson gson = new Gson();
            // For an empty body, Gson returns null here instead of throwing.
            result = gson.fromJson(responseText, JsonObject.class);
            
            if (result == null)
            {
                // Treats an empty body like malformed JSON, so the catch below still notifies
                // listeners.
                throw new JsonSyntaxException("Response did not contain JSON (its contents were empty).");
            }
        }
        catch (JsonSyntaxException ex)
        {
            BadJsonResponseManager.getInstance().badJsonReceived(responseText);
            
            // Rethrown unchanged; JsonSyntaxException is unchecked, so it passes through the
            // IOException-only signature.
            throw ex;
        }
        
        return result;
    }
    
    public static String getResponseString(CloseableHttpResponse response) throws IOException 
    {
        AssertionUtilities.assertParameterNotNull(response, "response");
        String responseText;

        InputStream resultContentStream = response.getEntity().getContent();
        String encoding;
        
        // Decodes the body with the charset its Content-Type names. Without one the body is
        // decoded as UTF-8.
        Charset charset = ContentType.getOrDefault(response.getEntity()).getCharset();
        if (charset != null)
        {
            encoding = charset.name();
        }
        else
        {
            encoding = HttpConstants.TOPAZ_HTTP_UTF8;
        }
        
        // Reads the whole stream into memory; IOUtils.toString does not close the stream, so
        // closing the response stays with the caller.
        responseText = IOUtils.toString(resultContentStream, encoding);

        // The guard avoids formatting the full body when debug logging is off.
        if (logger.isDebugEnabled())
        {
            logger.debug(String.format("HttpServiceImpl.getResponseString() - Response text: %s", responseText));
        }
        
        return responseText;
    }
}
