package com.elnetec.frameworks.hostservices.resources.api;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;

import org.eclipse.core.resources.IResource;

/**
 * The attribute provider interface for Eclipse resources.
 * 
 * Implementers should be cognizant of the following:
 * 
 * - Caching is not allowed or expected.
 */
public interface IResourceAttributeProvider {

	/**
	 * Determines if the specified resource is a JCL resource.
	 * 
	 * @param resource
	 *				An Eclipse {@link IResource}.  Must not be <code>null</code>.
	 *			
	 * @return <code>true</code> if the {@link IResource} represents JCL; 
	 * 		   <code>false</code> otherwise.
	 */
	public boolean isJclResource(IResource resource);
	
	/**
	 * Retrieves the dataset name (from disk or otherwise) for the 
	 * specified resource.
	 * 
	 * @param resource
	 *				An Eclipse {@link IResource}.  Must not be <code>null</code>.
	 *			
	 * @return The dataset name for the specified {@link IResource}.  May 
	 *		   be omitted for an Eclipse-local-only resource.  May be <code>null</code>.
	 */
	public String getDatasetName(IResource resource);
	
	/**
	 * Retrieves the member name for the specified resource.  Some platforms 
	 * may not support member names while others may not require these for MVS PDS.  Null 
	 * should be returned if a PDS does not apply.
	 * 
	 * @param resource
	 *				An Eclipse {@link IResource}.  Must not be <code>null</code>.
	 *			
	 * @return The member name.  May be <code>null</code>.
	 */
	public String getMemberName(IResource resource);
	
	/**
	 * Retrieves the remote Host for a specified resource.  This could 
	 * be any valid Host to which a resource could be used though it may 
	 * not be able to be used to open said resource.
	 * 
	 * @param resource
	 *				An Eclipse {@link IResource}.  Must not be <code>null</code>.
	 *			
	 * @return The appropriate Host to which the {@link IResource} might be used.
	 */
	public IZOSHostEx getZosHost(IResource resource);
	
	/**
	 * Retrieves the IHostResourceEx for a specified resource.
	 * 
	 * @param resource
	 *				An Eclipse {@link IResource}.  Must not be <code>null</code>.
	 *			
	 * @return The appropriate IHostResourceEx that will contains the StandardAttributes for the specified resource.
	 *           
	 */
	public IHostResourceEx getHostResourceEx(IResource resource);

	/**
	 * Retrieve a descriptive string for the specified {@link IResource}.  
	 * This might be used in tooltips or progress monitors, for example.
	 * 
	 * @param resource
	 *				An Eclipse {@link IResource}.  Must not be <code>null</code>.
	 *			
	 * @return A descriptive string for the specified {@link IResource}.
	 * 		   Can be <code>null</code>.
	 */
	public String getDescriptiveResourceString(IResource resource);
	
	/**
	 * Determines if the specified resource supports downloading in binary form.
	 * 
	 * @param resource
	 *				An Eclipse {@link IResource}.  Must not be <code>null</code>.
	 *			
	 * @return <code>true</code> if the specified {@link IResource} supports 
	 * 		   binary download; <code>false</code> otherwise.
	 */
	public boolean resourceSupportsBinaryDownload(IResource resource);
}
