/*
 * Checks how HttpUtils.getResponseJson reads a response body. It decodes with the charset of the
 * content type, and a body that is not JSON goes to the registered bad-response listeners before
 * the parse error is rethrown. Responses are in-memory entities wrapped in a proxy.
 */
package com.elnetec.frameworks.hostservices.http.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicHttpResponse;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonSyntaxException;

class HttpUtilsTest
{
    private static CloseableHttpResponse response(byte[] body, ContentType type, String contentEncoding)
    {
        BasicHttpResponse basic = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        ByteArrayEntity entity = new ByteArrayEntity(body, type);
        entity.setContentEncoding(contentEncoding);
        basic.setEntity(entity);
        // BasicHttpResponse has no close method, so the proxy answers close itself and forwards
        // every other call to the in-memory response.
        return (CloseableHttpResponse) Proxy.newProxyInstance(HttpUtilsTest.class.getClassLoader(),
                new Class<?>[] { CloseableHttpResponse.class },
                (proxy, method, args) -> method.getName().equals("close") ? null : method.invoke(basic, args));
    }

    @Test
    void jsonBodyIsParsedWithTheContentTypeCharset() throws Exception
    {
        // In ISO-8859-1 the ü is a single byte that does not decode as ü in UTF-8, so the
        // assertion shows the content type's charset was used.
        byte[] body = "{\"name\":\"M\u00fcller\"}".getBytes("ISO-8859-1");
        CloseableHttpResponse r = response(body, ContentType.create("application/json", "ISO-8859-1"), "identity");
        assertEquals("M\u00fcller", HttpUtils.getResponseJson(r).get("name").getAsString());
    }

    @Test
    void badOrEmptyBodyGoesToTheListenersAndIsRethrown()
    {
        List<String> received = new ArrayList<>();
        IBadJsonResponseListener listener = received::add;
        // The manager is one shared instance, and the finally block removes the listener so later
        // tests don't receive these bodies.
        BadJsonResponseManager.getInstance().addListener(listener);
        try
        {
            assertThrows(JsonSyntaxException.class, () -> HttpUtils.getResponseJson(
                    response("<html>".getBytes(), ContentType.TEXT_HTML, null)));
            assertThrows(JsonSyntaxException.class, () -> HttpUtils.getResponseJson(
                    response(new byte[0], ContentType.APPLICATION_JSON, null)));
            // The listener gets the raw text of each failed body in order, the empty body as an
            // empty string.
            assertEquals(List.of("<html>", ""), received);
        }
        finally
        {
            BadJsonResponseManager.getInstance().removeListener(listener);
        }
    }
}
