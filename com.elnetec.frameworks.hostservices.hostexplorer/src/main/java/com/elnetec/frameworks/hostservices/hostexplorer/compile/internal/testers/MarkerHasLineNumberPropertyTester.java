/*
 * Reports whether the first element of a selection is a marker with a non-empty line number
 * attribute.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.compile.internal.testers;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.views.markers.MarkerItem;

/**
 * Property tester for marker having a line number.
 */
public class MarkerHasLineNumberPropertyTester extends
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
			// The receiver is assumed to be a structured selection; an empty selection fails the
			// test.
			IStructuredSelection selection = (IStructuredSelection) receiver;
			if (selection.size() > 0)
			{
				Object node = selection.getFirstElement();
				if (node instanceof MarkerItem)
				{
					MarkerItem markerItem = (MarkerItem) node;
					String lineNumber = markerItem.getAttributeValue(
						"com.elnetec.frameworks.hostservices.lineNumber", //$NON-NLS-1$
						null);
					// An empty string counts the same as a missing attribute, so the result stays
					// false.
					if (lineNumber != null
						&& lineNumber.length() > 0)
					{
						testPassed = true;
					}
				}
			}
		}

		return testPassed;
	}
}
