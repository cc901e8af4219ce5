/*
 * Converts IDDInfo rows into cell text by reading each column's header text from the given table
 * and matching it against message strings. Cell content therefore follows the header label rather
 * than the column's position. Only the step name, proc step and highest-severity columns are
 * filled, and no images are given.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.providers;

import com.elnetec.frameworks.hostservices.client.compile.api.DiagnosticSeverity;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IDDInfo;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.HostServicesProgramCompileManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;

/**
 * <h1>DD Info Table Label Provider</h1>
 * 
 * This is a JFace table label provider that is used to convert objects of type 
 * <code>IDDInfo</code> to values that can be shown in a 
 * <code>TableViewer</code>.
 */
public class DDInfoTableLabelProvider extends LabelProvider implements ITableLabelProvider
{
	private final Table m_table;
	
	public DDInfoTableLabelProvider(Table table)
	{
		m_table = table;
	}
	
	@Override
	public Image getColumnImage(Object element, int columnIndex)
	{
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex)
	{
		IDDInfo dd = (IDDInfo)element;
		// The index must be within the table's column count, or getColumn throws. Headers that
		// match none of the messages get an empty string rather than null.
		String colName = m_table.getColumn(columnIndex).getText();
		String text;
		if (colName.equals(HostExplorerMessages.jes_label_column_stepname))
		{
			text = dd.getStepName();
		}
		else if (colName.equals(HostExplorerMessages.jes_label_column_procstep))
		{
			text = dd.getProcStepName();
		}
		else if (colName.equals(HostExplorerMessages.jes_label_column_highest_severity))
		{
			DiagnosticSeverity severity = dd.getHighestSeverity();
			// The severity enum is turned into display text by the compile manager.
			text = HostServicesProgramCompileManager.getSeverityText(severity);
		}
		else
		{
			text = "";
		}
		return text;
	}
}
