package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;

/**
 * Checks whether a chosen type and file extension suit a host resource before it is opened or
 * saved.
 */
public interface IValidateTypeSupport {
	/**
	 * If type can be used to open/save for the resource.  Correct record format.
	 * Subtype can be None or Unknown for the resource
	 * 
	 * @param resource This is the remote file we are getting the type for
	 * @param extension The file extension the user wants to use
	 * @param type This is the new type we want
	 * 
	 * @return true if ok, false if this fails
	 */
	public boolean validate(IHostResourceEx resource, String extension, String type);
}
