package com.elnetec.frameworks.hostservices.hostexplorer.preferences;

import java.util.Set;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class is a field editor that shows up as a label with a combo.
 * The combo allows the user to select one of a list of values.
 */
public class AdjustableComboFieldEditor extends FieldEditor
{	
	/**
	 * Each entry of m_entryNamesAndValues is {label, value}. Combo index i shows the label of
	 * entry i.
	 */
	private Combo m_combo;
	//Entries and values.
	private String[ ][ ] m_entryNamesAndValues;
	private String m_value;
	private boolean m_putLabelOnSeparateRow;

	/**
	 * This creates a combo box where each item has the label and the value given in entryNamesAndValues.
	 * @param name
	 * @param labelText
	 * @param entryNamesAndValues[][]
	 * @param parent
	 * @param putLabelOnSeparateRow
	 */
	public AdjustableComboFieldEditor(String name,
                                  String labelText,
                                  String entryNamesAndValues[][],
                                  Composite parent,
                                  boolean putLabelOnSeparateRow)
	{
		super();
		init(name, labelText);
		m_entryNamesAndValues = entryNamesAndValues;
		m_putLabelOnSeparateRow = putLabelOnSeparateRow;

		// createControl calls doFillIntoGrid, which creates the combo from the entries and the row
		// flag. Both fields must be assigned before this call.
		createControl(parent);
	}

	/**
	 * This creates a combo box where each item has a label <i>List Name</i> and a value <i>List Name</i>.
	 * @param name
	 * @param labelText
	 * @param entryNames
	 * @param parent
	 * @param putLabelOnSeparateRow
	 */
	public AdjustableComboFieldEditor(String name,
									  String labelText,
									  Set<String> entryNames,
									  Composite parent,
									  boolean putLabelOnSeparateRow)
	{
		super();
		init(name, labelText);
		m_entryNamesAndValues = convertEntryNamesToEntryNamesAndValues(entryNames);
		m_putLabelOnSeparateRow = putLabelOnSeparateRow;
		createControl(parent);
	}
	
	/* (non-Javadoc)
	 * Method declared on FieldEditor.
	 */
	protected void adjustForNumColumns(int numColumns)
	{
		Control control = getLabelControl();
		// On a separate row, the label and the combo each span all columns. Otherwise the label
		// takes 1 column and the combo the rest, for example 1 and 2 of 3.
		if (m_putLabelOnSeparateRow)
		{
			((GridData)control.getLayoutData()).horizontalSpan = numColumns;
			((GridData)m_combo.getLayoutData()).horizontalSpan = numColumns;
		}
		else
		{
			((GridData)control.getLayoutData()).horizontalSpan = 1;
			((GridData)m_combo.getLayoutData()).horizontalSpan = numColumns - 1;
		}
	}
	
	/* (non-Javadoc)
	 * Method declared on FieldEditor.
	 */
	protected void doFillIntoGrid(Composite parent, int numColumns)
	{
		Control control = getLabelControl(parent);
		GridData gd = new GridData();
		if (m_putLabelOnSeparateRow)
		{
			gd.horizontalSpan = numColumns;
		}
		else
		{
			gd.horizontalSpan = 1;
		}
		
		control.setLayoutData(gd);
		createComboControl(parent, numColumns);
	}

	/**
	 * Creates the combo control.
	 * @param parent the parent composite
	 * @param numColumns number of columns to span
	 */
	private void createComboControl(Composite parent, int numColumns)
	{
		m_combo = new Combo(parent, SWT.READ_ONLY);
		m_combo.setFont(parent.getFont());
		setComboItems();

		m_combo.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evt)
			{
				// Maps the shown label back to its value and marks the field as no longer default
				// before notifying listeners.
				String oldValue = m_value;
				String name = m_combo.getText();
				m_value = getValueForName(name);
				setPresentsDefaultValue(false);
				fireValueChanged(VALUE, oldValue, m_value);
			}
		});

		GridData gd = new GridData();
		if (m_putLabelOnSeparateRow)
		{
			gd.horizontalSpan = numColumns;
		}
		else
		{
			gd.horizontalSpan = numColumns - 1;
		}
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		m_combo.setLayoutData(gd);

		m_combo.setFont(parent.getFont());
	}
	

	/**
	 * This sets the combo box entries and updates the combo for the value that is present.
	 * 
	 * @param entryNamesAndValues
	 */
	public void setEntryNamesAndValues(String[][] entryNamesAndValues)
	{
		m_entryNamesAndValues = entryNamesAndValues;
		setComboItems();
		// Reapplies the current value to the new entries. If that value is gone, it falls back to
		// the first entry, or to empty text when there are no entries.
		updateComboForValue(m_value);
	}
	
	/**
	 * This sets the combo box with a collection of names which will be used for both label and value. 
	 * This is a convenience method that assumes that labels should correspond to values.
	 * @param entryNames
	 */
	public void setEntryNamesAndValues(Set<String> entryNames)
	{
		String[][] entryNamesAndValues = convertEntryNamesToEntryNamesAndValues(entryNames);
		setEntryNamesAndValues(entryNamesAndValues);
	}
	
	/**
	 * Converts a set of entries into an array for a combo.
	 * @param entryNames
	 * @return String[][] 
	 */
	private String[][] convertEntryNamesToEntryNamesAndValues(Set<String> entryNames)
	{
		// Combo order follows the set's iteration order. For example, {"A","B"} gives
		// [["A","A"],["B","B"]].
		String[][ ] entryNamesAndValues = new String[entryNames.size()][2];
		int i = 0;
		for (String entryName : entryNames)
		{
			entryNamesAndValues[i][0] = entryName;
			entryNamesAndValues[i++][1] = entryName;
		}
		return entryNamesAndValues;
	}

	/* --
	 * Set up the combo box items.
	 */
	private void setComboItems()
	{
		m_combo.removeAll();
		for (int i = 0; i < m_entryNamesAndValues.length; i++)
		{
			m_combo.add(m_entryNamesAndValues[i][0], i);
		}
	}
	
	/**
	 * Returns the value for the corresponding name in the combo.
	 * @param name the entry name label from the combo
	 * @return List name
	 */
	private String getValueForName(String name)
	{
		String value = null;
		// The loop has no break, so with duplicate labels the last match wins. An unknown label
		// gives null.
		for (int i = 0; i < m_entryNamesAndValues.length; i++)
		{
			String[] entry = m_entryNamesAndValues[i];
			if (name.equals(entry[0]))
			{
				value = entry[1];
			}
		}		
		return value;
	}

	/*
	 * (non-Javadoc)
	 * Returns the number of basic controls slots per entry.
	 * @see org.eclipse.jface.preference.FieldEditor#getNumberOfControls()
	 */
	public int getNumberOfControls()
	{
		return 2;  //Only label and combo fit here
	}

	/*
	 * (non-Javadoc)
	 * Method declared on FieldEditor.
	 */
	protected void doLoad()
	{
		//Set persisted value and update the combo
		String value = getPreferenceStore().getString(getPreferenceName());
		updateComboForValue(value);
	}

	/*
	 * (non-Javadoc)
	 * Method declared on FieldEditor.
	 */
	protected void doLoadDefault()
	{
		// Set default value and update the combo.
		String value = getPreferenceStore().getDefaultString(getPreferenceName());
		updateComboForValue(value);
	}
	
	/**
	 * Updates the combo box for the given value.
	 * @param value
	 */
	private void updateComboForValue(String value)
	{
		m_value = null;
		for (int i = 0; i < m_entryNamesAndValues.length; i++)
		{
			// A null value selects the first entry.
			if (value == null || value.equals(m_entryNamesAndValues[i][1]))
			{
				//Set the combo selection
				m_combo.setText(m_entryNamesAndValues[i][0]);
				//Set the settable value.
				m_value = m_entryNamesAndValues[i][1];
				break;
			}
		}
		
		//Point to first entry if the current entry does not appear
		if (m_value == null && m_entryNamesAndValues.length > 0)
		{
			m_value = m_entryNamesAndValues[0][1];
			m_combo.setText(m_entryNamesAndValues[0][0]);
		}
		else if (m_value == null)
		{
			// With no entries, m_value stays null, so doStore resets the preference to its
			// default.
			m_combo.setText("");
		}
	}
	
	/**
	 * Returns the value for this combo.
	 * @return String
	 */
	public String getValue()
	{
		return m_value;
	}
	
	/*
	 * (non-Javadoc)
	 * Method declared on FieldEditor.
	 */
	protected void doStore()
	{
		if (m_value == null)
		{
			getPreferenceStore().setToDefault(getPreferenceName());
			return;
		}
		getPreferenceStore().setValue(getPreferenceName(), m_value);
	}

	/**
	 * This is to update a value that has been renamed.
	 */
	public void valueRenamed(String oldName, String newName)
	{
		// Only the stored value changes. The combo's items and text are left for the caller to
		// refresh.
		if (m_value != null && m_value.equals(oldName))
		{
			m_value = newName;
		}
	}
}
