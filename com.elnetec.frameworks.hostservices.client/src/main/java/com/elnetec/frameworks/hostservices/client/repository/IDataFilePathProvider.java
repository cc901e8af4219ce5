package com.elnetec.frameworks.hostservices.client.repository;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;

import org.eclipse.core.runtime.IPath;

/**
 * The interface class for generating repository workspace path with extension for
 * an IHostResourceEx.
 */
public interface IDataFilePathProvider
{
    /**
     * A null return makes RepositoryProjectUtil fall back to a path made of just the resource
     * name.
     */
    public IPath getDataFilePath(IHostResourceEx hostResource);
}
