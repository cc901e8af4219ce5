package com.elnetec.frameworks.hostservices.hostexplorer.editors;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;

import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Implementations decide which opened editors count as belonging to a host. The result is used to
 * decide whether that host may be closed.
 */
public interface IEditorCloser {
	/**
	 * Gets an array of {@link IEditorReference} for the opened editors associated with the given host which can be used to determine if it is OK to close the host. 
	 * This method is called when a host is going to be closed.
	 * 
	 * @param activePage
	 *            the active workbench page
	 * @param host
	 *            host being closed
	 * @return an array of references for opened editors associated with the given host which can be used to determine if it is OK to close the host.
	 */
	IEditorReference[] getOpenedEditorRefs(IWorkbenchPage activePage, IHostEx host);
}
