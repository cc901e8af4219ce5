package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Tests to determine if a resource is compress-able or not.
 */
public class HostExplorerCompressPropertyTester extends PropertyTester {
	/**
	 * Test if the specified resource is compress-able or not.
	 * <p>
	 * A resource is considered compressable when ALL of the following
	 * conditions are met:
	 * <ul>
	 * <li>The resource is a partitioned data set.</li>
	 * <li>The resource is available.</li>
	 * <li>The resource is not an alias and has a cached host resource.</li>
	 * </ul>
	 * 
	 * @param receiver
	 *        An IStructuredSelection instance
	 * @param property
	 *        the property to test
	 * @param args
	 *        additional arguments to evaluate the property; not used.
	 * @param expectedValue
	 *        the expected value of the property; not used.
	 * @return true if the resource is compress-able, false otherwise
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		boolean testPassed = false;
		if (receiver != null) {
			IStructuredSelection selection = (IStructuredSelection) receiver;
			// An empty selection fails, and every element of a non-empty selection must pass.
			if (selection.size() > 0) {
				testPassed = true;
			}
			else {
				return testPassed;
			}

			for (Object node : selection.toList()) {

				if (node instanceof HostServiceHostResourceNode) {

					HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) node;
					String resourceType = resourceNode.getHostResource().getType();
					IHostResourceEx hostResource = resourceNode.getHostResource();
					// The type must be PDS in any case. Availability and the alias and cache state
					// are checked only after this.
					if (!resourceType.equalsIgnoreCase("PDS")) {
						testPassed = false;
						break;
					} else if (!resourceNode.isAvailable()) {
						testPassed = false;
						break;
					} else if (hostResource != null && (!hostResource.hasCachedHostResource() || hostResource.isAlias())){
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
