package com.elnetec.frameworks.hostservices.server.core;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesHost;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSystems;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTestConnectionResponse;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import java.util.Vector;

/**
 * Abstract class to provide default implementations of the hosts' interfaces (IHostServicesHostProvider),  
 * so the actual providers doesn't have to implement all the calls.
 * Default implementation of host providers should subclass this class, otherwise there is a need to 
 * implement all the calls of IHostServicesHostProvider.<br>
 *  
 *
 */
public abstract class HostProvider implements IHostServicesHostProvider {

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.server.core.IHostServicesHostProvider#testHostConnection(com.elnetec.frameworks
	 * .hostservices.common.api.IHostURI, java.lang.String, int)
	 */
    public HostServicesTestConnectionResponse testHostConnection(IHostURI hostURI, String CommandProviderKey, int testMode) throws HostServicesCoreException {
    	// Every default here fails with the same "hostservices_command_notsupported" error. The
    	// operation name is the first message argument and the host name the second. hostURI is
    	// read to build the message, so a null hostURI raises a NullPointerException instead of
    	// this error.
    	String[] msgArgs = { "testHostConnection", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported", msgArgs);
    }

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.server.core.IHostServicesHostProvider#listHosts()
	 */
    public Vector<HostServicesHost> listHosts() throws HostServicesCoreException {
    	// listHosts has no host, so only the operation name goes into the message.
    	String[] msgArgs = { "listHosts" };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported", msgArgs);
    }

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.server.core.IHostServicesHostProvider#open(com.elnetec.frameworks.hostservices.common.api.IHostURI,
	 * java.lang.String, java.lang.Object)
	 */
    public String open(IHostURI hostURI,String machineName, Object providerOpenParmObject) throws HostServicesCoreException {
    	String[] msgArgs = { "open", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported", msgArgs);
    }
    
	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.server.core.IHostServicesHostProvider#close(com.elnetec.frameworks.hostservices.common.api.IHostURI,
	 * java.lang.Object)
	 */
    public void close(IHostURI hostURI, Object closeProperties) throws HostServicesCoreException {
    	String[] msgArgs = { "close", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported", msgArgs);
    }

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.server.core.IHostServicesHostProvider#getSystems(com.elnetec.frameworks.hostservices.common.api.IHostURI)
	 */
    public HostServicesSystems getSystems(IHostURI hostURI) throws HostServicesCoreException {
    	// Only an operation name is passed, so hostURI is never read and may be null. The message
    	// names "listSystems" rather than the method name.
    	String[] msgArgs = { "listSystems" };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported", msgArgs);
    }
}
