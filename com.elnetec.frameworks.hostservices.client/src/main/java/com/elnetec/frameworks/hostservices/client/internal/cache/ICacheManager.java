/*
 * Declares what a cache manager reports: persisted resources and its cache project.
 */
package com.elnetec.frameworks.hostservices.client.internal.cache;

import org.eclipse.core.resources.IProject;

public interface ICacheManager
{
    boolean hasPersistedResources();
    IProject getCacheProject();
}
