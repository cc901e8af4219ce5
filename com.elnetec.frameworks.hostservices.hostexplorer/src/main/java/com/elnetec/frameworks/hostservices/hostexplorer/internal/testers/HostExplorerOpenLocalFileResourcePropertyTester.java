package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import java.util.Iterator;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This class is responsible for the open action enablement.
 * 
 *
 */
public class HostExplorerOpenLocalFileResourcePropertyTester extends PropertyTester {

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
		// Any receiver that is not a structured selection, including null, returns false instead
		// of failing a cast.
		if (receiver instanceof IStructuredSelection) {
			// Check to see if at least one selection exists
			IStructuredSelection selectionList = (IStructuredSelection) receiver;
			// An empty selection stays disabled. Otherwise all selected elements must pass, so the
			// flag starts true and the first failure clears it.
			if (selectionList.size() > 0) {
				// check all the selections and if any one of them is not editable, then don't open it
				testPassed = true;
				for (Iterator i = selectionList.toList().iterator(); i.hasNext();) {
					Object selection = i.next();
					if (selection instanceof HostServiceHostResourceNode) {
						HostServiceHostResourceNode hostResourceNode = (HostServiceHostResourceNode) selection;
						// Each node must be a local file resource, editable and available. Failing
						// any one of these disables opening for the whole selection.
						if (!HostExplorerIDE.isLocalFileResource(hostResourceNode.getHostResource())
								|| !hostResourceNode.isEditable() || !hostResourceNode.isAvailable()) {
							// found at least one resource that is not an editable, available local file
							testPassed = false;
							break;
						}
					} else {
						// no matter the selection, at some point there was a selection that wasn't a host resource node
						testPassed = false;
						break;
					}
				}
			}
		}
		return testPassed;
	}
}
