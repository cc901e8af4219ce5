package com.elnetec.frameworks.hostservices.client.utilities;

import org.eclipse.core.resources.IProject;

/**
* <code>IProjectCleanupListener</code> can be registered to be notified when
* the Host Explorer Repository Resource Project is cleaned up.
* 
*/
public interface IProjectCleanupListener {

	/**
	 * Used to notify registered listeners that the contents of the Host
	 * Explorer WorkResourceProject are about to be deleted.
	 * 
	 * @param hostProject
	 *            the project that the cleanup is occurring on.
	 */
	void preProjectCleanup(IProject hostProject);
}
