package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;

/**
 * Decides for each resource whether an open action is enabled.
 */
public interface IOpenActionTester
{
	/**
	 * Returns true if the action is enabled for the specified
	 * host resource.
	 * 
	 * @param resource the host resource
	 * @return true if the action is enabled for the specified
	 * host resource
	 */
	boolean test(IHostResourceEx resource);
}
