package com.elnetec.frameworks.hostservices.client.internal.api;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceDataEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;

import java.io.File;
import java.util.List;
import java.util.Properties;

/**
 * HostServices.Java internal interface
 * This interface defines all the commands that can be issued by a provider on a resource
 *
 */
public interface ICachedHostResourceCommands {

	/**
	 * Allocates this resource on the zOS host to a fully qualified name.
	 * <p>
	 * If the fully qualified name is an empty string, then the name of the resource
	 * is used, followed by any resource association parameters that are
	 * included. Since the resource has been allocated on the host,  it should be removed
	 * from the provider's tree list if it was added there as an allocation process is required
	 * to prevent other resources from being allocated to the same name
	 * 
	 * @param fullyQualifiedName the name to use during allocation
	 * @param type
	 * @param allocationParms correspond to Resource Properties specified on a uiCallback in a Provider extension.
	 * @return {@link com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse}
	 * @throws HostServicesException
	 */
	IHostServicesResponse catalog(String fullyQualifiedName, String type, String allocationParms) throws HostServicesException;
	
	/**
	 * Compress the data set on the host. For classic Data sets, this will issue ISPF TERSE and for Extended-format data sets
	 * this will issue IEBCOPY
	 * @param newName
	 * @param parms {@link com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ZosPermissions}
	 * @return {@link com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse}
	 * @throws HostServicesException
	 */
	IHostServicesResponse compress(String newName, String parms) throws HostServicesException;
	
	/**
	 * offset and length are int values, so one request cannot address a position past
	 * Integer.MAX_VALUE. results is typed Object, so the compiler checks nothing about what is
	 * passed.
	 */
	IHostResourceDataEx loadResourceData(String newName, String type, boolean format, int offset, int length, Object results) throws HostServicesException;
	
	/**
	 * Logic to determine the implementation:
	 * If either overwrite or save as and data is file, use file implementation
	 * If either overwrite or save as and data is String, use String implementation
	 * If not overwrite or save as and resource is in memory, use in memory component
	 * If not overwite or save as and resource resides on host, use file implementation with binary
	 * data content 
	 * 
	 * @param newName
	 * @param type
	 * @param data
	 * @param saveAs
	 * @param results
	 * @return
	 * @throws HostServicesException
	 */
	IHostServicesResponse saveResourceData(String newName, String type, Object data, boolean saveAs, Object results) throws HostServicesException;

	/**
	 * Same as the overload above, plus a force flag. The final modifier on data does not bind
	 * implementations, because final on a parameter is not part of a method signature.
	 */
	IHostServicesResponse saveResourceData(String newName, String type, final Object data, boolean saveAs, Object results,  boolean force) throws HostServicesException;	
		
	/**
	 * Takes the content from a java.io.File. It names both the current name and type and the new
	 * name and type. It returns the resulting resource rather than a response object like
	 * saveResourceData does.
	 */
	IHostResourceEx saveResourceDataAs(String fullyQualifiedName, String type, final File file, String newName, String newType, Object results) throws HostServicesException;
	
	/**
	 * Release (free the allocation of) this resource on the host to a fully qualified name.
	 * <p>
	 * If the fully qualified name is an empty string, then the name of the resource
	 * is used, followed by any resource association parameters that are
	 * included.
	 * 
	 * @param fullyQualifiedName
	 * @param type
	 * @return {@link com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse}	 
	 * @throws HostServicesException
	 */
	IHostServicesResponse releaseResourceData(String fullyQualifiedName, String type) throws HostServicesException;
	
	/**
	 * Uncatalogs this resource on the host with a fully qualified name.
	 * <p>
	 * If the fully qualified name is an empty string, then the name of the resource
	 * is used, followed by any resource association parameters that are
	 * included.
	 * 
	 * @param fullyQualifiedName
	 * @param type
	 * @return {@link com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse}	 
	 * @throws HostServicesException
	 */
	IHostServicesResponse uncatalog(String fullyQualifiedName, String type) throws HostServicesException;

	
	
	/**
	 * Locks the resource, requiring an unlock with the returned lockedKey. The returned
	 * lockedKey stored in this object upon successful lock.
	 * 
	 * @param lockType
	 * @return {@link com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse} containing the lock state
	 * @throws HostServicesException
	 */
	IHostServicesResponse lockResoureData(String lockType) throws HostServicesException;
	
	/**
	 * Resource-level variant that is addressed by newName and type. The refresh flag has the same
	 * name as the one on ICachedHostCommands.retrieveProperties.
	 */
	Properties retrieveProperties(String newName, String type, boolean refresh) throws HostServicesException;
	
	/**
	 * Parses the host resource specified by the fullyQualifiedName parameter 
	 * 
	 * @param fullyQualifiedName the name of the host resource
	 * @param lines the first 72 characters of the lines
	 * @param parms {@link com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ZosPermissions}
	 * @return {@link com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse}
	 * @throws HostServicesException
	 */
	IHostServicesResponse parseJCL(String fullyQualifiedName, List<String> lines, String parms) throws HostServicesException;
	
	/**
	 * Returns nothing, so a failure can only be reported by throwing HostServicesException.
	 */
	void changePermissions(String newName, String type, Properties permissions) throws HostServicesException;
	
}
