package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.exceptions.UnexpectedClassException;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;

import java.util.List;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This is the property tester for determining if a resource can be copied to a host or not.
 * 
 */
public class HostExplorerCopyToHostPropertyTester extends PropertyTester {

	/**
	 * Passes only when a clipboard tester exists, it reports canCopy, and every
	 * selected node holds a resource of a copyable type.
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object value)
	{
		if (receiver == null)
			return false;

		IStructuredSelection selection = (IStructuredSelection)receiver;
		List<HostServiceHostResourceNode> resourceNodeList = null;

		try
		{
			// If the conversion rejects any selected element, the test ends as false before the
			// clipboard tester is looked up.
			resourceNodeList = GuiUtils.convertUISelectionToList(selection, HostServiceHostResourceNode.class);
		}
		catch (UnexpectedClassException e)
		{
			return false;
		}
		boolean testPassed = false;
		IHostExplorerClipboardTester clipboardTester = HostExplorerInternalUtilities.getClipboardTester(selection);

		// if no clipboard tester then test fails
		if (clipboardTester != null)
		{
			// canCopy is evaluated first and short-circuits, so the resource types are checked only
			// when the tester allows a copy.
			testPassed = clipboardTester.canCopy() && canCopyTo(resourceNodeList);
		}
		return testPassed;
	}

	/**
	 * This method determines whether or not a source resource type is copyable or not
	 */
	private boolean canCopyTo(List<HostServiceHostResourceNode> resourceNodeList)
	{
		// A null or empty list fails. Otherwise every node must have a non-null resource whose
		// type passes isValidSourceResourceType, and the loop stops at the first that fails.
		boolean testPassed = true;

		if (resourceNodeList != null && !resourceNodeList.isEmpty())
		{
			for (HostServiceHostResourceNode resourceNode : resourceNodeList)
			{
				IHostResourceEx hostResource = resourceNode.getHostResource();
				if (!isValidSourceResourceType(hostResource.getType()))
				{
					testPassed = false;
					break;
				}
			}
		}
		else
		{
			testPassed = false;
		}

		return testPassed;
	}

	/**
	 * This method verifies that a resource type is one that can be copied.
	 */
	private boolean isValidSourceResourceType(String resourceType)
	{
		// The type is matched against the fixed list ignoring case. A null type matches no entry
		// and so fails.
		boolean isValidSourceResourceType = true;

		if (!"PDS".equalsIgnoreCase(resourceType)
				&& !"SEQ".equalsIgnoreCase(resourceType)
				&& !"VSAM-E".equalsIgnoreCase(resourceType)
				&& !"VSAM-K".equalsIgnoreCase(resourceType)
				&& !"VSAM-R".equalsIgnoreCase(resourceType)
				&& !"VSAM-L".equalsIgnoreCase(resourceType)
				&& !"IAM".equalsIgnoreCase(resourceType))
		{
			isValidSourceResourceType = false;
		}

		return isValidSourceResourceType;
	}

}
