/*
 * Passes only when the first selected marker has a linkTo attribute equal to "source" and a
 * compileManager attribute equal to "HostServicesCompileManager".
 */
package com.elnetec.frameworks.hostservices.hostexplorer.compile.internal.testers;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.views.markers.MarkerItem;

/**
 * Property tester for marker with linkTo=source and the compileManager=HostServicesCompileManager.
 */
public class SyncMarkerToListingPropertyTester extends
		PropertyTester
{

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object,
	 * java.lang.String, java.lang.Object[], java.lang.Object)
	 */
	@Override
	public boolean test(
		Object receiver,
		String property,
		Object[] args,
		Object expectedValue)
	{
		boolean testPassed = false;
		if (receiver != null)
		{
			IStructuredSelection selection = (IStructuredSelection) receiver;
			if (selection.size() > 0)
			{
				Object node = selection.getFirstElement();
				if (node instanceof MarkerItem)
				{
					MarkerItem markerItem = (MarkerItem) node;
					String linkTo = markerItem.getAttributeValue(
						"com.elnetec.frameworks.hostservices.linkTo", //$NON-NLS-1$
						null);
					String compilerType = markerItem.getAttributeValue(
						"com.elnetec.frameworks.hostservices.compileManager", //$NON-NLS-1$
						null);
					// Both attributes must match exactly, and case counts; a missing attribute
					// counts as no match.
					if (linkTo != null
						&& linkTo.equals("source") && compilerType != null && compilerType.equals("HostServicesCompileManager")) //$NON-NLS-1$ //$NON-NLS-2$
					{
						testPassed = true;
					}
				}
			}
		}

		return testPassed;
	}
}
