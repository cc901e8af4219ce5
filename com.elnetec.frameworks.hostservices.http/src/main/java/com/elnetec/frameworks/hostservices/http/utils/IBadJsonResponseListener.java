/*
 * Callback receiving the raw text of a response that failed JSON parsing.
 */
package com.elnetec.frameworks.hostservices.http.utils;

public interface IBadJsonResponseListener
{
    void badJsonReceived(String content);
}
