package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

/**
 * Dataset list whose rows carry checkboxes. Rows added through handleAdd start checked.
 */
public class DatasetCheckboxListUtility extends AbstractDatasetListUtility
{
	public DatasetCheckboxListUtility(Composite parent, int datasetFilterStyle, boolean allowHostConfig)
	{
		// The fourth argument, which DatasetListUtility passes as allowReordering, is always false
		// here.
		super(parent, datasetFilterStyle, allowHostConfig, false);
	}
	
	@Override
	protected TableViewer createTableViewer(Composite parent) 
	{
		return CheckboxTableViewer.newCheckList(parent, 2578);
	}
	
	/**
	 * Returns a list of the dataset names that are checked.
	 * 
	 * @return a list of the dataset names that are checked.
	 */
	public List<String> getCheckedDatasetList()
	{
		List<String> datasetList = new ArrayList<String>();
		
		for (TableItem i : getDatasetTable().getItems())
		{
			if (i.getChecked())
			{
				// Row data is cast to String, so a row holding any other data type throws
				// ClassCastException.
				datasetList.add((String)i.getData());
			}
		}
		
		return datasetList;
	}
	
	/**
	 * Returns a list of the dataset names that are not checked.
	 * 
	 * @return a list of the dataset names that are not checked.
	 */
	public List<String> getUncheckedDatasetList()
	{
		List<String> datasetList = new ArrayList<String>();
		
		for (TableItem i : getDatasetTable().getItems())
		{
			if (!i.getChecked())
			{
				datasetList.add((String)i.getData());
			}
		}
		
		return datasetList;
	}
	
	/**
	 * Sets the checked state of the rows that correspond to the dataset names in
	 * the set to <code>true</code>.  For the names in the set that do not have 
	 * a corresponding row, nothing will happen.
	 * 
	 * @param datasets the set of dataset names to check.
	 */
	public void checkItems(Set<String> datasets)
	{
		// Every row is reset: a row whose text is not in the set becomes unchecked. Matching uses
		// the row text, while the getters return row data. A null set throws NullPointerException
		// when copied.
		Set<String> nameSet = new HashSet<String>(datasets);
		
		for (TableItem i : getDatasetTable().getItems())
		{
			i.setChecked(nameSet.contains(i.getText()));
		}
	}
	
	/**
	 * Registers a listener to receive the events when the checked state
	 * of a row is altered.
	 * 
	 * @param listener the listener to register.
	 * 
	 * @see CheckboxTableViewer#addCheckStateListener(ICheckStateListener)
	 */
	public void addCheckStateListener(ICheckStateListener listener)
	{
		((CheckboxTableViewer)getTableViewer()).addCheckStateListener(listener);
	}
	
	/**
	 * Each newly added element is checked as soon as it is added.
	 */
	@Override
	protected void handleAdd(Object element)
	{
		((CheckboxTableViewer)getTableViewer()).setChecked(element, true);
	}
}
