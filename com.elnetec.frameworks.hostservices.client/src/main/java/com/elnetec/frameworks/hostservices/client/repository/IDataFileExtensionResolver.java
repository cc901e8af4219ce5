package com.elnetec.frameworks.hostservices.client.repository;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;

/**
 * The interface class for resolving file extension based
 * on context of host resource.
 */
public interface IDataFileExtensionResolver
{
    /**
     * getFileExtensionFor returns this result unchanged, so a null here reaches its callers as
     * null.
     */
    public String resolveExtension(IHostResourceEx hostResource);
}
