package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import java.util.Iterator;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This class is responsible for the recall action enablement.
 * 
 *
 */
public class HostExplorerRecallPropertyTester extends PropertyTester {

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
			// An empty selection stays disabled. Otherwise recall starts enabled, and the first
			// element that fails disables it for the whole selection.
			if (selectionList.size() > 0) {
				testPassed = true;
				for (Iterator i = selectionList.toList().iterator(); i.hasNext();){
					Object selection = i.next();
					if (selection instanceof HostServiceHostResourceNode) {
						HostServiceHostResourceNode hostResourceNode = (HostServiceHostResourceNode) selection;
						String resourceType = hostResourceNode.getHostResource().getType();
						// every selection has to be an available migrated resource
						if (!resourceType.equalsIgnoreCase("MIGR")  //$NON-NLS-1$
								|| !hostResourceNode.isAvailable()) {
							testPassed = false;
							break;
						}
					} else {
						testPassed = false;
						break;
					}
				}
			}
		}
		return testPassed;
	}
}
