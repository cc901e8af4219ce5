package com.elnetec.frameworks.hostservices.client.compile.api;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

/**
 * The interface that supports compiling a mainframe source member.
 */
public interface IHostServicesCompile
{
    /**
     * Compile a mainframe source member using custom compilation options
     *
     * @param hostURI A standard Host URI that will be used to verify connection to a host
     * @param dataset The source dataset to be compiled
     * @param member The member of the source dataset to be compiled
     * @param compilerOptions The compiler options to use for compilation
     *
     * @return
     * <code>IHostServicesCompileInfo</code>
     *
     * @throws HostServicesException
     */
    IHostServicesCompileInfo getCompileInfo(IHostURI hostURI, String dataset, String member, String compilerOptions) throws HostServicesException;
}
