/*
 * Supplies text for a table of DDElement rows and shows no images. The field shown in a cell is
 * chosen by the header text of the column at that index, not by the index itself, so the mapping
 * still holds if the columns are reordered.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.views.jes.DDElement;

import java.text.NumberFormat;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;

/**
 * Provides the column headers and column data for table object.
 */
public class DDListLabelProvider extends LabelProvider implements
		ITableLabelProvider {
	/**
	 * Static integer formatter shared by every instance, using the default locale's grouping; for
	 * example, 12345 records shows as "12,345" in an English locale.
	 */
	private static NumberFormat m_integerFormat = NumberFormat
			.getIntegerInstance();

	private final Table m_table;

	public DDListLabelProvider(final Table table) {
		m_table = table;
	}

	public Image getColumnImage(final Object element, final int columnIndex) {
		// Null means the cell shows no image.
		return null;
	}

	public String getColumnText(final Object element, final int columnIndex) {
		DDElement dd = (DDElement) element;

		// The header text is matched exactly against the message labels; any header that matches
		// none of them yields an empty string rather than null.
		String colName = m_table.getColumn(columnIndex).getText();

		String text = null;

		if (colName.equals(HostExplorerMessages.jes_label_column_ddname)) {
			text = dd.getDDName();
		} else if (colName.equals(HostExplorerMessages.jes_label_column_records)) {
			text = m_integerFormat.format(dd.getRecordCount());
		} else if (colName.equals(HostExplorerMessages.jes_label_column_stepname)) {
			text = dd.getStepName();
		} else if (colName
				.equals(HostExplorerMessages.jes_label_column_destination)) {
			text = dd.getDestination();
		} else if (colName.equals(HostExplorerMessages.jes_label_column_dsid)) {
			text = dd.getDSID();
		} else if (colName
				.equals(HostExplorerMessages.jes_label_column_outputclass)) {
			text = dd.getOutputClass();
		} else {
			text = "";
		}

		return text;
	}
}
