package com.elnetec.frameworks.hostservices.client.extended.api.hostresources.file;

/**
 * Extended interface (see {@link IDrive}) to represent a Drive on a File System host
 *
 */
public interface IDriveEx extends IFileResourceEx {

}
