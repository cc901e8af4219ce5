package com.elnetec.frameworks.hostservices.client.extended.api.hostresources.file;

/**
 * Extended interface (see {@link IDirectory}) to represent a Directory on a File System host
 *
 */
public interface IDirectoryEx extends IFileResourceEx {

}
