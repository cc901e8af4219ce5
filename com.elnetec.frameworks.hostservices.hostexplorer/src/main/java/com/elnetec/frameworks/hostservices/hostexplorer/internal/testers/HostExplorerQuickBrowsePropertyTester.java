package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This class is responsible for checking if one the selection is the zOS File
 * Categories.
 * 
 *
 */
public class HostExplorerQuickBrowsePropertyTester extends PropertyTester {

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
			// Check to see if it is a zOS category node
			IStructuredSelection selectionList = (IStructuredSelection) receiver;

			// Only a single selection can pass. Several selected nodes disable quick browse.
			if (selectionList.size() == 1) {
				Object selection = selectionList.getFirstElement();
				if (selection instanceof HostServiceCategoryNode) {
					HostServiceCategoryNode categoryNode = (HostServiceCategoryNode) selection;
					String hostType = categoryNode.getHost().getType();
					String categoryType = categoryNode.getType();
					// Both checks are case-insensitive. Both a z/OS host and the z/OS files
					// category are required, so any other category on a z/OS host fails.
					if (hostType.equalsIgnoreCase("zos")) { //$NON-NLS-1$
						if (categoryType.equalsIgnoreCase("categoryZOSFiles")) { //$NON-NLS-1$
							testPassed = true;
						}
					}
				}
			}
		}
		return testPassed;
	}
	
}
