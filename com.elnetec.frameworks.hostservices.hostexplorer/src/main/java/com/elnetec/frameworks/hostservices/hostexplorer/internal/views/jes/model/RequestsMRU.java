package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Most recently used requests, ordered from least to most recently used (a get or put makes an
 * entry the newest); the oldest entry is dropped when more than the maximum are held.
 */
public class RequestsMRU<K, V> extends LinkedHashMap<K, V>
{
    private static final long serialVersionUID = 1L;

    private final int m_maxSize;

    public RequestsMRU(int maxSize)
    {
        super(16, 0.75f, true);
        m_maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
    {
        return size() > m_maxSize;
    }
}
