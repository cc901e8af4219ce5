package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceServerNode;

import java.util.Iterator;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This class is responsible for the refresh resources action enablement.
 * 
 *
 */
public class HostExplorerRefreshResourcesPropertyTester extends PropertyTester {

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
			// An empty selection stays disabled. Otherwise the flag starts true, and one excluded
			// element clears it for the whole selection.
			if (selectionList.size() > 0) {
				testPassed = true;
				for (Iterator i = selectionList.toList().iterator(); i.hasNext();) {
					Object selection = i.next();
					// Any tree node other than category, server or host nodes qualifies. Objects
					// that are not tree nodes disable refresh.
					if (selection instanceof HostExplorerTreeNode) {
						if (selection instanceof HostServiceCategoryNode) {
							// selection contains a category node, do not enable this action and jump out
							testPassed = false;
							break;
						} else if (selection instanceof HostServiceServerNode ||
								selection instanceof HostServiceHostNode) {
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
