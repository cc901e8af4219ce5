/*
 * Supplies the in-use test for the abstract in-use decorator. A node counts as in use only when it
 * is a host resource node whose resource is non-null and reports isLocked() as true.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.decorators;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

public class HostExplorerInUseDecorator extends AbstractInUseDecorator
{
	// ID of this decorator, must match id attribute found in the plugin.xml file
	public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.decorators.HostExplorer_InUseDecorator"; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.decorators.AbstractInUseDecorator#isInUse(java.lang.Object)
	 */
	@Override
	protected boolean isInUse(Object element)
	{
		// Starts false, so other element types and resource nodes without a resource are never
		// reported as in use.
		boolean isInUse = false;

		if (element instanceof HostServiceHostResourceNode)
		{
			HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) element;
			IHostResourceEx resource = resourceNode.getHostResource();

			if (resource != null)
			{
				isInUse = resource.isLocked();
			}
		}

		return isInUse;
	}
}
