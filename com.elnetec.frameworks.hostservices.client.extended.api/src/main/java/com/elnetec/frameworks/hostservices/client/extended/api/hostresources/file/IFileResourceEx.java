package com.elnetec.frameworks.hostservices.client.extended.api.hostresources.file;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;

/**
 * Extended interface (see {@link IFileResource}) for a file system resource (file, directory, or drive) 
 *
 */
public interface IFileResourceEx extends IHostResourceEx {

}
