package com.elnetec.frameworks.hostservices.client.extended.api.hosts;

/**
 * Extended interface (see {@link IFileSystemHost}) for a File System host
 *
 */
public interface IFileSystemHostEx extends IHostEx {

}
