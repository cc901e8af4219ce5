/*
 * Process-wide singleton that forwards the raw text of unparseable JSON responses to registered
 * listeners; HttpUtils.getResponseJson calls badJsonReceived when parsing fails.
 */
package com.elnetec.frameworks.hostservices.http.utils;

import java.util.ArrayList;
import java.util.List;

public class BadJsonResponseManager 
{    
    private static final BadJsonResponseManager instance = new BadJsonResponseManager();
    
    /**
     * Duplicates are kept, so a listener added twice is called twice, and each remove drops one
     * occurrence.
     */
    private List<IBadJsonResponseListener> listeners;

    
    private BadJsonResponseManager()
    {
        listeners = new ArrayList<IBadJsonResponseListener>();
    }
    
    public static BadJsonResponseManager getInstance()
    {
        return instance;
    }
    
    public void addListener(IBadJsonResponseListener listener)
    {
        listeners.add(listener);
    }
    
    public void removeListener(IBadJsonResponseListener listener)
    {
        listeners.remove(listener);
    }

    public void badJsonReceived(String content)
    {
        // Null is replaced with an empty string, so listeners never receive null.
        if (content == null)
        {
            content = "";
        }
        
        for (IBadJsonResponseListener listener : listeners)
        {
            listener.badJsonReceived(content);
        }
    }
}
