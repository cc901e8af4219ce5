/*
 * Builds a labelled two-column table of enqueue owners and fills it from a host enqueue owner
 * list. The constructor lays out the widgets, and populateEnqueue appends one row per owner
 * without clearing earlier rows, so callers use removeAll before repopulating.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwner;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwnerList;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import java.util.List;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class EnqueueDetailComposite extends Composite {
	
	private Table m_detailTable = null;
	public Table getDetailTable()
	{
		return m_detailTable;
	}

	/**
	 * The constructor
	 * 
	 * @param parent The parent composite
	 */
	public EnqueueDetailComposite(Composite parent)
	{
		super(parent,SWT.NONE);
		
		// The parent must use a GridLayout or this cast throws; the composite spans all of the
		// parent's columns.
		GridLayout parentLayout = (GridLayout)parent.getLayout();
		GridLayout layout = new GridLayout();
		GridData gridData = new GridData(SWT.FILL,SWT.FILL,true,true,parentLayout.numColumns,1);
		setLayout(layout);
		setLayoutData(gridData);
			
		Label enqueueTableLabel = new Label(this,SWT.NONE);
		enqueueTableLabel.setText(HostExplorerMessages.enqueue_table_label);
		// The table sits in its own composite because a TableColumnLayout sizes the columns of the
		// single table in the composite it lays out.
		Composite tableComposite = new Composite(this,SWT.NONE);
		tableComposite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true,1,1));
		TableColumnLayout  tableColumnLayout = new TableColumnLayout ();
		tableComposite.setLayout(tableColumnLayout);
		m_detailTable = new Table(tableComposite,SWT.BORDER | SWT.FULL_SELECTION);
		m_detailTable.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		m_detailTable.setHeaderVisible(true);
		m_detailTable.setLinesVisible(true);

		String[] columnNames = new String[]{HostExplorerMessages.enqueue_name, HostExplorerMessages.enqueue_host_name};
		// The weights split the width 30:70 between the name and system columns, e.g. about 150
		// and 350 pixels of a 500-pixel table. Minimum widths are 30 and 70 pixels.
		int columnWeights[] = new int[]{30,70};
		int columnMinWidths[] = new int[]{30,70};
		
		for(int i = 0; i < columnNames.length; i++)
        {
    		TableColumn column = new TableColumn(m_detailTable,SWT.LEFT);
			column.setMoveable(false);
			column.setResizable(true);
    		column.setText(columnNames[i]);
    		
    		tableColumnLayout.setColumnData(column, new ColumnWeightData(columnWeights[i],columnMinWidths[i]));
    		
        }
    		
	}

	public void removeAll()
	{
		m_detailTable.removeAll();
	}
	public void populateEnqueue(HostServicesEnqOwnerList jaxbEnqOwners)
	{
		
		// A null list adds no rows.
		if(jaxbEnqOwners != null)
		{
			List<HostServicesEnqOwner> jaxbEnqOwner = jaxbEnqOwners.getHostServicesEnqOwner();
			for(HostServicesEnqOwner jaxbOwner : jaxbEnqOwner)
			{
			
				String jobName = jaxbOwner.getJobName();
				String userId = jaxbOwner.getUserID();
				String systemId = jaxbOwner.getSystemID();
				
				// The owner shown is the user id if it is not blank, otherwise the job name,
				// otherwise empty text. For example, a user id of "  " with job name JOB1 shows
				// JOB1. The system id is shown unchanged.
				String enqueue = "";
				if(userId != null && !"".equals(userId.trim()))
				{
					enqueue = userId;
				}
				else if(jobName != null && !"".equals(jobName.trim()))
				{
					enqueue = jobName;
				}
				TableItem tableItem = new TableItem(m_detailTable,SWT.NONE);
	        	tableItem.setText(new String[] {enqueue,systemId});
			}
		}
	}

}
