package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences;

import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.utilities.BidiHashMap;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;

/**
 *
 * ColumnChooserFieldEditor displays two lists, one showing the columns
 * that are available to be displayed, and the second displays the columns
 * that will be displayed, and in what order.  The second list can be used to
 * modify the default display order.
 *
 */
public class ColumnChooserFieldEditor extends FieldEditor
{
	//	Class constants.
	private static final int DEFAULT_MAX_ITEMS_DISPLAYED = 10;
	/**
	 * Separator between column keys in the strings doStore writes.
	 */
	private static final String COMMA = ","; //$NON-NLS-1$

	//  Map to map column name keys to displayable column names and vice versa
	private BidiHashMap<String, String> m_columnNameMap = new BidiHashMap<String, String>();

	//  The preference store field name for the available columns
	private final String     m_availablePrefField;

	//  The preference store field name for the columns to be displayed
	private final String     m_shownPrefField;

	//	The parent composite
	private Composite m_comp;

	//	The list of available columns, ones that are not selected to be displayed
	private List m_availableList;

	//	The list of columns to be displayed
	private List m_shownList;

	//	The add button, used to add selected columns to the shown list
	private Button m_addButton;

	//	The remove button, used to remove selected columns from the shown list
	private Button m_removeButton;

	//	The move up button, used to move the selected column up in the list
	private Button m_moveUpButton;

	//	The move down button, used to move the selected column down in the list
	private Button m_moveDownButton;

	//	The restore button, used to return to default shown columns
	private Button m_restoreButton;

	//	The number of items to display in the two displayed lists
	private int m_maxItemsDisplayed;

	//	The listener called when selections are made in the column lists
	private final SelectionAdapter m_listSelListener = new SelectionAdapter()
	{
		public void widgetSelected (SelectionEvent e)
		{
			//	If selection was made in the available list, deselect any items in the displayed list
			if (e.widget.equals(m_availableList))
			{
				m_shownList.deselectAll();

				//	Disable remove button
				m_removeButton.setEnabled(false);

				//	Enable add button
				m_addButton.setEnabled(true);

				//	Deselect displayed list items cannot move them up or down
				m_moveUpButton.setEnabled(false);
				m_moveDownButton.setEnabled(false);

			}
			//	If a selection was made in the displayed list
			else if (e.widget.equals(m_shownList))
			{
				//	Deselect any available list items
				m_availableList.deselectAll();

				int[] selectionIndeces = m_shownList.getSelectionIndices();

				//	If all columns are selected, disable remove button, otherwise, enable it
				m_removeButton.setEnabled(selectionIndeces.length != m_shownList.getItemCount());

				//	Cannot add items from this list, disable add button
				m_addButton.setEnabled(false);

				boolean moveEnabled = true;

				// With an empty selection nothing can be moved, so both move buttons are disabled.
				if (selectionIndeces.length > 0)
				{
					int prev = selectionIndeces[0];

					//	If only 1 selection, enable move up and down buttons
					//	If multi-selections are selected, but they're in sequence enable move up and down buttons
					//	Otherwise, do not enable move up and down buttons
					for (int i = 1; i < selectionIndeces.length; i++)
					{
						// Any gap breaks the block. For example, {2,3,4} keeps moving enabled, but
						// {2,4} disables both move buttons. This assumes the indices come back in
						// ascending order.
						if (selectionIndeces[i] != prev+1)
						{
							moveEnabled = false;
							break;
						}
						prev++;
					}

					if (moveEnabled)
					{
						//	Enable move up and down buttons as necessary
						m_moveUpButton.setEnabled(selectionIndeces[0] > 0);
						// Move Down needs a row below the block. With 5 rows and {3,4} selected, 4
						// < 4 is false.
						m_moveDownButton.setEnabled(selectionIndeces[selectionIndeces.length - 1] < m_shownList.getItemCount()-1);
					}
					else
					{
						m_moveUpButton.setEnabled(false);
						m_moveDownButton.setEnabled(false);
					}
				}
				else
				{
					m_moveUpButton.setEnabled(false);
					m_moveDownButton.setEnabled(false);
				}
			}
		}
	};

	//	The listener called when add, remove, move up or down buttons are pressed
	private final SelectionAdapter m_buttonSelListener = new SelectionAdapter()
	{
		@Override
		public void widgetSelected (SelectionEvent e)
		{
			//	If add button was pressed, move the selected columns from the available list to the displayed list
			if (e.widget.equals(m_addButton))
			{
				//	Add to shown list in same order as available list was selected
				String[] elements = m_availableList.getSelection();
				int[] indices = m_availableList.getSelectionIndices();
				for (int index : indices)
				{
					// Moved columns are appended to the end of the shown list in available-list
					// order. They are reselected by name, so the forced event below sees them as
					// selected.
					m_shownList.add(m_availableList.getItem(index));
					//	Reset the selection
					m_shownList.setSelection(elements);
				}

				//	Remove from the available list
				m_availableList.remove(indices);

				//	The lists are edited, so store writes them instead of resetting to the defaults
				setPresentsDefaultValue(false);

				//	Force a selection event
				Event event = new Event();
				event.widget = m_shownList;
				// Programmatic setSelection fires no SWT selection event. Notifying here runs
				// m_listSelListener, which recomputes which buttons are enabled for the new
				// selection.
				m_shownList.notifyListeners(SWT.Selection, event);
			}
			//	If the remove button was pressed, move columns from the shown list to the available list
			else if (e.widget.equals(m_removeButton))
			{
				//	Add to available list
				String[] elements = m_shownList.getSelection();
				int[] indices = m_shownList.getSelectionIndices();
				for (int i : indices)
				{
					m_availableList.add(m_shownList.getItem(i));
				}
				//	Remove from shown list
				m_shownList.remove(indices);
				setPresentsDefaultValue(false);

				//	Sort new list items
				String[] array = m_availableList.getItems();
				// The available list is kept alphabetical, matching doLoad, whatever order removed
				// columns arrive in.
				Arrays.sort(array);

				//	Store new list items in available list
				m_availableList.setItems(array);
				m_availableList.setSelection(elements);

				//	Force a selection event
				Event event = new Event();
				event.widget = m_availableList;
				m_availableList.notifyListeners(SWT.Selection, event);
			}
			//	If the move up button was pressed
			else if (e.widget.equals(m_moveUpButton))
			{
				String[] items = m_shownList.getItems();
				String[] selectedItems = m_shownList.getSelection();
				int startSelIndex = m_shownList.getSelectionIndices()[0];
				int endSelIndex = m_shownList.getSelectionIndices()[m_shownList.getSelectionCount()-1];

				//	Swap the selected items in the list with the one above them
				for (int i = startSelIndex-1; i < endSelIndex; i ++)
				{
					String temp = items[i];
					items[i] = items[i+1];
					items[i+1] = temp;
				}

				//	Store the items in the shown list in their new order
				m_shownList.setItems(items);
				setPresentsDefaultValue(false);
				// Selection is restored by name, so the moved block stays selected at its new
				// rows.
				m_shownList.setSelection(selectedItems);

				//	Force a selection event
				Event event = new Event();
				event.widget = m_shownList;
				m_shownList.notifyListeners(SWT.Selection, event);
			}
			//	If the move down button was pressed
			else if (e.widget.equals(m_moveDownButton))
			{
				String[] items = m_shownList.getItems();
				String[] selectedItems = m_shownList.getSelection();
				int startSelIndex = m_shownList.getSelectionIndices()[0];
				int endSelIndex = m_shownList.getSelectionIndices()[m_shownList.getSelectionCount()-1];

				//	Swap the selected items in the list with the one below them
				for (int i = endSelIndex+1; i > startSelIndex; i --)
				{
					String temp = items[i];
					items[i] = items[i-1];
					items[i-1] = temp;
				}

				//	Store the items in the shown list in their new order
				m_shownList.setItems(items);
				setPresentsDefaultValue(false);
				m_shownList.setSelection(selectedItems);

				//	Force a selection event
				Event event = new Event();
				event.widget = m_shownList;
				m_shownList.notifyListeners(SWT.Selection, event);
			}
			//	If the user has pressed the Restore Defaults button, reset the shown list to the default list
			else if (e.widget.equals(m_restoreButton))
			{
				doLoadDefault();
			}
		}
	};

	/**
	 *  Constructor
	 *
	 *	@param parent - the parent composite
	 *	@param availablePrefField - the name of the preference store field holding the available columns
	 *	@param shownPrefField - the name of the preference store field holding the columns to display
	 *	@param columnNameMap - the map to map column name keys to displayable column names
	 */
	public ColumnChooserFieldEditor(Composite parent, String availablePrefField,
			String shownPrefField, BidiHashMap<String, String> columnNameMap)
	{
		// Shows 10 rows in each list.
		this(parent, availablePrefField, shownPrefField, DEFAULT_MAX_ITEMS_DISPLAYED, columnNameMap);
	}

	/**
	 * Creates an ordered list field editor.
	 *
	 * @param parent the parent composite
	 * @param availablePrefField the name of the preference store field indicating available columns
	 * @param shownPrefField the name of the preference store field indicating which columns to show
	 * @param maxItemsDisplayed the number of items displayed
	 * @param displayColumnMap the map that maps column keys to displayable names for the columns
	 */
	public ColumnChooserFieldEditor(Composite parent, String availablePrefField,
			String shownPrefField, int maxItemsDisplayed, 
			BidiHashMap<String, String> displayColumnMap)
	{
		m_availablePrefField = availablePrefField;
		m_shownPrefField = shownPrefField;
		m_maxItemsDisplayed = maxItemsDisplayed;
		m_columnNameMap = displayColumnMap;

		// FieldEditor.createControl calls doFillIntoGrid, so the fields above must be set first.
		// The listener fields are initialized before this constructor body runs, so they already
		// exist when the controls register them.
		createControl(parent);
	}

	/* (non-Javadoc)
	 * Method declared in FieldEditor.
	 */
	@Override
	protected void doFillIntoGrid (Composite parent, int numColumns)
	{
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Four columns: available list, Add/Remove buttons, shown list, and Move/Restore buttons.
		GridLayout gridLayout = new GridLayout(4, false);

		//	Set the layout's width margin to zero so columns are right next to each other
		gridLayout.marginWidth = 0;
		
		m_comp = SWTFactory.createComposite(parent, gridData, gridLayout);

		// Each label spans 2 columns, so it covers its list plus the button column beside it.
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		SWTFactory.createLabel(m_comp, HostExplorerMessages.columneditor_label_availablecolumns, gridData);

		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		SWTFactory.createLabel(m_comp, HostExplorerMessages.columneditor_label_showorder, gridData);

		//	First column displays the available columns
		m_availableList = new List(m_comp, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Sizes the list to m_maxItemsDisplayed rows plus 3 pixels. For example, 15-pixel items
		// and 10 rows give 153.
		gridData.heightHint = m_availableList.getItemHeight() * m_maxItemsDisplayed + 3;
		m_availableList.setLayoutData(gridData);
		m_availableList.addSelectionListener(m_listSelListener);

		gridData = new GridData(SWT.CENTER, SWT.TOP, false, false);
		gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		// Second column displays the Add and Remove buttons to move columns back and forth between the lists
		Composite addRemoveComp = SWTFactory.createComposite(m_comp, gridData, gridLayout);
		m_addButton = createButton(addRemoveComp, HostExplorerMessages.label_add_with_arrow);
		m_removeButton = createButton(addRemoveComp, HostExplorerMessages.label_remove_with_arrow);

		// Third column displays the columns that will be displayed and the order
		m_shownList = new List(m_comp, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = m_shownList.getItemHeight() * m_maxItemsDisplayed + 3;
		m_shownList.setLayoutData(gridData);
		m_shownList.addSelectionListener(m_listSelListener);

		// 	Fourth column has the Move Up, Down and Restore Defaults buttons
		gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
		gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		Composite buttonComp = SWTFactory.createComposite(m_comp, gridData, gridLayout);
		m_moveUpButton = createButton(buttonComp, HostExplorerMessages.label_move_up);
		m_moveDownButton = createButton(buttonComp, HostExplorerMessages.label_move_down);

		//	Set the Restore Defaults button's layout so it's near the bottom of the column
		gridData = new GridData(SWT.FILL, SWT.BOTTOM, true, true);
		m_restoreButton = SWTFactory.createPushButton(buttonComp, gridData, HostExplorerMessages.label_restore_defaults);
		// Unlike the buttons built by createButton, Restore starts enabled.
		m_restoreButton.addSelectionListener(m_buttonSelListener);
	}

	/**
	 * Method declared in FieldEditor.
	 */
	@Override
	protected void doLoad ()
	{
		// doLoad can run before doFillIntoGrid has created the lists, so each list is loaded only
		// if it exists.
		if (m_availableList != null)
		{
			String availStr = getPreferenceStore().getString(m_availablePrefField);
			String[] columnArray = getDisplayableNames(availStr);

			//	Sort the items in alphbetical order
			Arrays.sort(columnArray);
			m_availableList.setItems(columnArray);
		}
		if (m_shownList != null)
		{
			String shownStr = getPreferenceStore().getString(m_shownPrefField);
			String[] columnArray = getDisplayableNames(shownStr);
			
			//	Do NOT sort the items in the shown list, they will be in their predefined order
			m_shownList.setItems(columnArray);
		}
	}

	/**
	 * Method declared in FieldEditor.
	 */
	protected void doLoadDefault()
	{
		if (m_availableList != null)
		{
			m_availableList.removeAll();
			String availStr = getPreferenceStore().getDefaultString(m_availablePrefField);
			String[] columnArray = getDisplayableNames(availStr);
			//	Sort the items in alphbetical order
			Arrays.sort(columnArray);
			m_availableList.setItems(columnArray);
		}

		if (m_shownList != null)
		{
			m_shownList.removeAll();
			String shownStr = getPreferenceStore().getDefaultString(m_shownPrefField);
			String[] columnArray = getDisplayableNames(shownStr);
			//	Do NOT sort the items in the shown list, they will be in their predefined order
			m_shownList.setItems(columnArray);

			//	The selection is gone, so nothing can be moved
			m_moveUpButton.setEnabled(false);
			m_moveDownButton.setEnabled(false);
		}
	}

	/**
	 *  Return the array of displayable column names for the list of column names given to us in the list as an
	 *  array of column keys
	 *
	 *  @param columnKeys the keys of the columns for display, in the order we are to display them in
	 *
	 *  @return the array of displayable column names, in the same order as the column keys
	 *
	 */
	private String[] getDisplayableNames(String columnKeys)
	{
		String[] keyArray = HostServicesCommonUtilities.createStringArray(columnKeys);

		//	Create a list equal in length to the key array
		ArrayList<String> columnList = new ArrayList<String>(keyArray.length);

		for (int i = 0; i < keyArray.length; i++)
		{
			// Keys with no non-empty display name are dropped. Every name placed in the lists
			// therefore has a map entry for doStore's getKey to reverse.
			String columnName = m_columnNameMap.get(keyArray[i]);
			if (StringUtils.isNotEmpty(columnName))
			{
				columnList.add(columnName);
			}
		}

		//	Return the column name array
		return(columnList.toArray(new String[columnList.size()]));
	}

	/**
	 * Method declared in FieldEditor.
	 */
	protected void doStore()
	{
		String availStr = HostServicesCommonUtilities.createCDString(m_availableList.getItems());
		if (availStr != null)
		{
			String[] availableCols = HostServicesCommonUtilities.createStringArray(availStr);
			String columnNameKeys = StringUtils.EMPTY;

			for (String availableCol : availableCols)
			{
				// Display names are mapped back to keys, so the store holds keys, never display
				// names.
				columnNameKeys = columnNameKeys + m_columnNameMap.getKey(availableCol) + COMMA;
			}

			//	Remove the last comma so we don't store a trailing comma
			int posn = columnNameKeys.lastIndexOf(COMMA);
			// This trims the trailing separator, so keys a and b become "a,b,", stored as "a,b".
			// An empty list leaves no comma, and the empty string is stored.
			if (posn != -1)
			{
				columnNameKeys = columnNameKeys.substring(0, posn);
			}

			getPreferenceStore().setValue(m_availablePrefField, columnNameKeys);
		}

		String shownStr = HostServicesCommonUtilities.createCDString(m_shownList.getItems());
		if (shownStr != null)
		{
			String[] shownCols = HostServicesCommonUtilities.createStringArray(shownStr);
			String columnNameKeys = StringUtils.EMPTY;

			for (String shownCol : shownCols)
			{
				columnNameKeys = columnNameKeys + m_columnNameMap.getKey(shownCol) + COMMA;
			}

			//	Remove the last comma so we don't store a trailing comma
			int posn = columnNameKeys.lastIndexOf(COMMA);
			if (posn != -1)
			{
				columnNameKeys = columnNameKeys.substring(0, posn);
			}

			getPreferenceStore().setValue(m_shownPrefField, columnNameKeys);
		}
    }

	/*
	 * 	Store the column names to the preference store fields
	 *
	 * 	@see org.eclipse.jface.preference.FieldEditor#store()
	 */
	@Override
	public void store()
	{
		if (getPreferenceStore() == null)
		{
			return;
		}
		// The Restore button calls doLoadDefault directly and leaves this flag unchanged. Defaults
		// restored that way are written out by doStore as explicit values.
		if (presentsDefaultValue())
		{
			getPreferenceStore().setToDefault(m_availablePrefField);
			getPreferenceStore().setToDefault(m_shownPrefField);
		}
		else
		{
			doStore();
		}
	}

	/**
	 * @see org.eclipse.jface.preference.FieldEditor#adjustForNumColumns(int)
	 */
	protected void adjustForNumColumns(int numColumns)
	{
		((GridData)m_comp.getLayoutData()).horizontalSpan = numColumns;
	}

	/**
	 * @see org.eclipse.jface.preference.FieldEditor#getNumberOfControls()
	 */
	public int getNumberOfControls()
	{
		// All widgets sit inside the single composite m_comp.
		return 1;
	}

	/**
	 *  Create a button for the add and remove column name functions
	 *
	 * 	@param parent - the parent composite
	 * 	@param text -the text to be displayed on the button
	 *
	 * 	@return the button created
	 *
	 */
	private Button createButton (Composite parent, String text)
	{
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		Button button = SWTFactory.createPushButton(parent, gridData, text);

		// Buttons start disabled until a list selection enables the ones that apply.
		button.setEnabled(false);
		button.addSelectionListener(m_buttonSelListener);

		return button;
	}

	/**
	 *  Return the columns to show, in the order the user has designated we are to
	 *  display them in
	 *
	 *  @return the names of the columns to show
	 *
	 */
	public String[] getColumnsToShow()
	{
		// Returns an empty array, never null, when the shown list has not been created yet.
		String[] columnNames = new String[0];
		if (m_shownList != null)
		{
			columnNames = m_shownList.getItems();
		}

		return columnNames;
	}
}
