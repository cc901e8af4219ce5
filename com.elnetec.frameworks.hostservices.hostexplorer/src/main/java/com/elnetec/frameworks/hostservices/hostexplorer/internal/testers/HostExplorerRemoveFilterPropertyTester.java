package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;

import java.util.Iterator;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This class is responsible for determining whether the remove filter action
 * will be enabled or not
 * 
 *
 */
public class HostExplorerRemoveFilterPropertyTester extends PropertyTester {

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
			IStructuredSelection selectionList = (IStructuredSelection) receiver;
			// Enabled only for a non-empty selection made up entirely of filter nodes. A single
			// other element disables removal.
			if (selectionList.size() > 0) {
				testPassed = true;
				for (Iterator i = selectionList.toList().iterator(); i.hasNext();) {
					Object selection = i.next();
					// Filter nodes need no further check. The loop moves on to the next element.
					if (selection instanceof HostServiceFilterNode) {
						// all selections have to be filter nodes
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
