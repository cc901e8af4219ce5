package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ISequentialDatasetEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Tests to determine if the Compare With command can be executed.
 */
public class HostExplorerCompareWithPropertyTester extends PropertyTester {
	/**
	 * In order to enable the Compare With command, the selection must contain
	 * exactly two HostServiceHostResourceNode items, each of which is a
	 * partitioned data set member or a sequential data set.
	 * 
	 * @param receiver
	 *        An IStructuredSelection, whose elements must resolve to
	 *        IPartitionedDatasetMemberEx or ISequentialDatasetEx.
	 * @param property
	 *        the property to test; not used.
	 * @param args
	 *        the arguments; not used.
	 * @param expectedValue
	 *        the expected value of the property; not used.
	 * @return true if the selection can be compared; otherwise, false
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		boolean testPassed = false;
		if (receiver != null) {

			IStructuredSelection selection = (IStructuredSelection) receiver;
			// Exactly two elements are required. The result starts true and is cleared by the
			// first element that fails.
			if (selection.size() == 2) {
				testPassed = true;
			}
			else {
				return testPassed;
			}

			for (Object node : selection.toList()) {

				if (node instanceof HostServiceHostResourceNode) {
					HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) node;
					IHostResourceEx hostRes = resourceNode.getHostResource();
					// Each side must be a PDS member or a sequential data set. The two may differ
					// in kind; for example, a member can be compared with a sequential data set.
					if (hostRes instanceof IPartitionedDatasetMemberEx || hostRes instanceof ISequentialDatasetEx) {
						// Do nothing keep going ...
					}
					else {
						testPassed = false;
						break;
					}
				}
				else
					// not an HostServiceHostResourceNode
				{
					testPassed = false;
					break;

				}
			}
		}
		return testPassed;
	}

}
