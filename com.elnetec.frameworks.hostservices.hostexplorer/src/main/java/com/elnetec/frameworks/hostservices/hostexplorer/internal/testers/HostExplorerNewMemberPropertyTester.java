/*
 * Enables the new-member action only when exactly one resource node is selected. Its resource type
 * must be "PDS" in any letter case, and its resource must have a cached host resource and not be
 * an alias.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This class is responsible for the new member action enablement.
 * 
 *
 */
public class HostExplorerNewMemberPropertyTester extends PropertyTester {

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
			// Check to see if only one selection exists
			IStructuredSelection selectionList = (IStructuredSelection) receiver;
			// Empty or multi-element selections leave the result false.
			if (selectionList.size() == 1) {
				Object selection = selectionList.getFirstElement();
				if (selection instanceof HostServiceHostResourceNode) {
					HostServiceHostResourceNode hostResourceNode = (HostServiceHostResourceNode) selection;
					String resourceType = hostResourceNode.getHostResource().getType();
					IHostResourceEx hostResource = hostResourceNode.getHostResource();
					
					if (resourceType.equalsIgnoreCase("PDS") && hostResource != null) { //$NON-NLS-1$
						// Both conditions must hold, so a cached PDS that is an alias still
						// returns false.
						if (hostResource.hasCachedHostResource() && !hostResource.isAlias()) {
							testPassed = true;
						}
					} 
				}  
			}
		}
		return testPassed;
	}
	
}
