/*
 * Enables rename only when at least one node is selected and every node passes. Each must be an
 * available resource node whose type is outside a fixed exclusion list. Its resource, when
 * present, must be cached and not an alias. For ZFSFile or ZFSDirectory on a "zos" host, the CSS
 * API version must support ZFS rename. The loop starts at true and breaks at the first failing
 * node, so one bad node disables the whole selection.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import java.util.Iterator;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This class is responsible for the rename resource action enablement.
 * 
 *
 */
public class HostExplorerRenameResourcePropertyTester extends PropertyTester {

	/**
	 * 
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object,
	 *      java.lang.String, java.lang.Object[], java.lang.Object)
	 * 
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		boolean testPassed = false;
		if (receiver != null) {
			// Check to see if at least one selection exists
			IStructuredSelection selectionList = (IStructuredSelection) receiver;
			// An empty selection never enters the loop and returns false.
			if (selectionList.size() > 0) {
				testPassed = true;
				for (Iterator i = selectionList.toList().iterator(); i.hasNext();){
					Object selection = i.next();
					if (selection instanceof HostServiceHostResourceNode) {
						HostServiceHostResourceNode hostResourceNode = (HostServiceHostResourceNode) selection;
						if (hostResourceNode.isAvailable()) {
							String resourceType = hostResourceNode.getHostResource().getType();
							IHostResourceEx hostResource = hostResourceNode.getHostResource();
							// These types are matched ignoring case, so "vsam-k" is excluded just
							// like "VSAM-K". An excluded type disables rename whatever the node's
							// other state.
							if (resourceType.equalsIgnoreCase("MIGR")  //$NON-NLS-1$
								|| resourceType.equalsIgnoreCase("DDIO") //$NON-NLS-1$
								|| resourceType.equalsIgnoreCase("DDIOMEMBER") //$NON-NLS-1$
								|| resourceType.equalsIgnoreCase("LMSECTION") //$NON-NLS-1$
								|| resourceType.equalsIgnoreCase("endevormember") //$NON-NLS-1$
								|| resourceType.equalsIgnoreCase("OTHER") //$NON-NLS-1$
								|| resourceType.equalsIgnoreCase("VSAM-K") //$NON-NLS-1$
								|| resourceType.equalsIgnoreCase("VSAM-E") //$NON-NLS-1$
								|| resourceType.equalsIgnoreCase("VSAM-R") //$NON-NLS-1$
								|| resourceType.equalsIgnoreCase("VSAM-L") //$NON-NLS-1$
								|| "DA".equalsIgnoreCase(resourceType) //$NON-NLS-1$
								|| "IS".equalsIgnoreCase(resourceType) //$NON-NLS-1$
								|| resourceType.equalsIgnoreCase("db2table") //$NON-NLS-1$
								|| "ssid".equalsIgnoreCase(resourceType) //$NON-NLS-1$
								|| "db2creator".equalsIgnoreCase(resourceType) //$NON-NLS-1$
								|| resourceType.equalsIgnoreCase("IMSENV") //$NON-NLS-1$
								|| resourceType.equalsIgnoreCase("IMSPSB") //$NON-NLS-1$
								|| resourceType.equalsIgnoreCase("IMSDBD") //$NON-NLS-1$
								|| resourceType.equalsIgnoreCase("HFS") //$NON-NLS-1$
								|| resourceType.equalsIgnoreCase("databaseTable") //$NON-NLS-1$
								|| resourceType.equalsIgnoreCase("databaseSchema")) { //$NON-NLS-1$
								testPassed = false;
								break;
							} else if (hostResource != null
									&& (!hostResource.hasCachedHostResource() || hostResource.isAlias())) {
								testPassed = false;
								break;
							}
							else if (resourceType.equalsIgnoreCase("ZFSFile") || //$NON-NLS-1$
									 resourceType.equalsIgnoreCase("ZFSDirectory")) { //$NON-NLS-1$
								IHostEx host = hostResource.getHost();
								// A ZFS type on a host that is not an IZOSHostEx skips the version
								// check and leaves rename enabled.
								if (host instanceof IZOSHostEx) {
									IZOSHostEx zosHost = (IZOSHostEx) host;
									String apiVersion = zosHost.getCSSAPIVersion();
									if (!HostServicesVersion.isZfsRenameResourceSupported(apiVersion)) {
										testPassed = false;
										break;
									}
								}
							}
						} else {
							// An unavailable node disables rename even when its type would
							// qualify.
							testPassed = false;  
							break;
						}
					} else {
						// Any node that is not a resource node, such as a filter node, disables
						// rename for the whole selection.
						testPassed = false;  
						break;
					}
				}
			}
		}
		return testPassed;
	}
}
