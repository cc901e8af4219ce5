/*
 * Sorts IElement rows by the value each one reports for a single column name. The runtime type of
 * the first value picks string, date or integer comparison. Strings use a shared EBCDIC collator
 * when one could be built, otherwise String.compareTo. Descending order comes from swapping the
 * two values before comparing, not from negating the result.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes;

import com.elnetec.frameworks.hostservices.common.utilities.EBCDICCollator;
import com.elnetec.frameworks.hostservices.hostexplorer.views.jes.IElement;

import java.text.ParseException;
import java.util.Date;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;

/**
 * A ViewerSorter implementation which sorts a particular column in either
 * ascending or descending order.
 */
public class ColumnSorter extends ViewerSorter {
	private final String m_columnName;
	private int m_direction = SWT.DOWN;
	/**
	 * Static, so one collator serves every ColumnSorter; the first constructor builds it lazily,
	 * and if construction throws ParseException it stays null and the next constructor tries
	 * again.
	 */
	private static EBCDICCollator m_ebcdicCollator;

	public ColumnSorter(final String columnName, final int direction) {
		m_columnName = columnName;
		m_direction = direction;

		if (m_ebcdicCollator == null) {
			try {
				m_ebcdicCollator = new EBCDICCollator();
			} catch (ParseException doNothing) {
			}
		}
	}

	public int compare(final Viewer viewer, final Object e1, final Object e2) {
		int result = 0;

		// Both elements are cast to IElement, so any other row type throws ClassCastException.
		Object value1 = ((IElement) e1).getValue(m_columnName);
		Object value2 = ((IElement) e2).getValue(m_columnName);

		// Swapping turns, for example, compare("A","B") into compare("B","A"), giving a positive
		// result and a descending order.
		if (m_direction == SWT.DOWN) {
			Object temp = value1;
			value1 = value2;
			value2 = temp;
		}

		// The type of value1 alone picks the branch, and value2 is cast to that same type; a null
		// value1 or any other type leaves the result at 0.
		if (value1 instanceof String) {
			String string1 = (String) value1;
			String string2 = (String) value2;

			if (m_ebcdicCollator != null) {
				result = m_ebcdicCollator.compare(string1, string2);
			} else {
				result = string1.compareTo(string2);
			}
		} else if (value1 instanceof Date) {
			Date date1 = (Date) value1;
			Date date2 = (Date) value2;

			result = date1.compareTo(date2);
		} else if (value1 instanceof Integer) {
			Integer int1 = (Integer) value1;
			Integer int2 = (Integer) value2;

			result = int1.compareTo(int2);
		}

		return result;
	}
}
