/*
 * Passes only when the first selected marker has a linkTo attribute equal to "listing".
 */
package com.elnetec.frameworks.hostservices.hostexplorer.compile.internal.testers;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.views.markers.MarkerItem;

/**
 * Property tester for synchronizing to source.
 */
public class SyncMarkerToSourcePropertyTester extends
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
					// The match is exact and case-sensitive; a missing attribute fails the test.
					if (linkTo != null
						&& linkTo.equals("listing")) //$NON-NLS-1$
					{
						testPassed = true;
					}
				}
			}
		}
		
		return testPassed;
	}
}
