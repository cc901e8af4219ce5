package com.elnetec.frameworks.hostservices.hostexplorer.compile.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.testers.HostExplorerSubmitPropertyTester;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Narrows the Host Explorer submit test to z/OS hosts whose CSS API version supports compile
 * diagnostics.
 */
public class SubmitCompilePropertyTester extends
		HostExplorerSubmitPropertyTester
{

	public SubmitCompilePropertyTester()
	{
	}

	/**
	 * Test the specified property to see if it passes.
	 * 
	 * @param receiver
	 *            the receiver of the property test.
	 * @param property
	 *            the property to test.
	 * @param args
	 *            the arguments associated with the property.
	 * @param expectedValue
	 *            the value that the tester expects.
	 */
	@Override
	public boolean test(
		Object receiver,
		String property,
		Object[] args,
		Object expectedValue)
	{
		boolean testPassed = false;
		// The version check runs only when the superclass test passes, so both conditions must
		// hold.
		if (super.test(
			receiver,
			property,
			args,
			expectedValue))
		{
			testPassed = this.isApiSupported(receiver);
		}

		return testPassed;
	}

	protected IZOSHostEx getZosHost(
		Object selectedElement)
	{
		IZOSHostEx zosHost = null;
		IHostResourceEx hostResource = super.getHostResource(selectedElement);
		if (hostResource != null
			&& hostResource.getHost() instanceof IZOSHostEx)
		{
			// A resource on a host that is not an IZOSHostEx yields null, and isApiSupported then
			// returns false.
			zosHost = (IZOSHostEx) hostResource.getHost();
		}
		return zosHost;
	}

	public boolean isApiSupported(
		Object selection)
	{
		boolean isApiSupported = false;
		if (selection instanceof IStructuredSelection)
		{
			// Only the first selected element is used to find the host.
			Object node = ((IStructuredSelection) selection).getFirstElement();
			IZOSHostEx zosHost = getZosHost(node);
			if (zosHost != null)
			{
				String apiVersion = zosHost.getCSSAPIVersion();
				isApiSupported = HostServicesVersion.isCompileDiagnosticsAPISupported(apiVersion);
			}
		}
		return isApiSupported;
	}
}
