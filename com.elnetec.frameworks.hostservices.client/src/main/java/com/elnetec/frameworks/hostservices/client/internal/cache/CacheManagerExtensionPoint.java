/*
 * Gives static access to the cache managers of one extension point, held by a single instance
 * created when the class loads, and answers whether any of those managers has persisted resources.
 */
package com.elnetec.frameworks.hostservices.client.internal.cache;

import com.elnetec.frameworks.hostservices.client.utilities.AbstractManagerExtensionPoint;

import java.util.List;

public class CacheManagerExtensionPoint extends AbstractManagerExtensionPoint<ICacheManager>
{
    private final static String ID = "com.elnetec.hostservices.client.cacheManager";
    private final static CacheManagerExtensionPoint m_instance = new CacheManagerExtensionPoint();
    
    private CacheManagerExtensionPoint()
    {
        super();
    }

    @Override
    protected String getId() {
        return ID;
    }
    
    public static List<ICacheManager> getCacheManagers() {
        return m_instance.getManagers();
    }
    
    /**
     * Stops at the first manager that reports persisted resources; with no managers, or none
     * reporting any, the result is false.
     */
    public static boolean hasPersistedResources()
    {
        boolean hasPersistedResources = false;
        
        List<ICacheManager> managers = m_instance.getManagers();
        for (ICacheManager manager : managers) {
            if (manager.hasPersistedResources()) {
                hasPersistedResources = true;
                break;
            }
        }
        return hasPersistedResources;
    }
}
