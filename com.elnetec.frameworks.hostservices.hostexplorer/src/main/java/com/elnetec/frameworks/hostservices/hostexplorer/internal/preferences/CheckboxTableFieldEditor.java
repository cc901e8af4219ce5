/*
 * Preference field editor that shows a fixed set of filter choices as a check box table and keeps
 * the checked values in one string preference. The JFace FieldEditor constructor builds the
 * controls through doFillIntoGrid, after which this constructor adds one row per name/value pair.
 * Loading splits the stored string, checks each row whose value appears in it and remembers that
 * string. Storing joins the checked values and writes them only when they differ from the
 * remembered string, then posts HOSTFILTERLIST_MODIFIED_EVENT.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences;

import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * This FieldEditor displays a Table with check boxes to display a list
 * of known filters to choose from.
 */
public class CheckboxTableFieldEditor extends FieldEditor
{
    private Composite                   m_comp;
    private Table                       m_table;
    /**
     * Last string loaded or stored, compared in doStore to skip unchanged writes; stays null until
     * doLoad or doLoadDefault runs.
     */
    private Object                      m_originalFilters;
    
    public CheckboxTableFieldEditor(String name, String labelText, String[][] entryNamesAndValues, Composite parent)
    {
        // The superclass constructor creates the controls via doFillIntoGrid, so m_table exists
        // before the loop below uses it.
        super(name, labelText, parent);
        for(int i = 0; i < entryNamesAndValues.length; i++)
        {
            TableItem tableItem = new TableItem(m_table, SWT.NONE);
            // Element 0 is the visible label and element 1 the value kept as item data; loading
            // and storing compare only the value.
            tableItem.setText(entryNamesAndValues[i][0]);
            tableItem.setData(entryNamesAndValues[i][1]);
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#doFillIntoGrid(org.eclipse.swt.widgets.Composite, int)
     */
    protected void doFillIntoGrid(Composite parent, int numColumns)
    {
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        // This composite is the single control reported by getNumberOfControls, and
        // adjustForNumColumns widens it across the grid.
        m_comp = SWTFactory.createComposite(parent, gridData, gridLayout);
        // SWT.CHECK gives each row a check box, read back by getSelectedFilterNames.
        m_table = new Table(m_comp, SWT.BORDER | SWT.CHECK);        
        m_table.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));        
        m_table.setLinesVisible(false);
        m_table.setHeaderVisible(false);
    }

    /* (non-Javadoc)
     * @see
     * org.eclipse.jface.preference.FieldEditor#doLoad()
     */
    protected void doLoad()
    {
        String selectedFilters = getPreferenceStore().getString(getPreferenceName());
        checkTableItems(selectedFilters);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#doLoadDefault()
     */
    protected void doLoadDefault()
    {
        String selectedFilters = getPreferenceStore().getDefaultString(getPreferenceName());
        checkTableItems(selectedFilters);
    }

    /**
     * Checks the appropriate items in the table
     *
     * @param treeItems  Items read from the preference store
     */
    private void checkTableItems(String treeItems)
    {
        // Recorded for defaults too, so doStore compares against whatever the table was last
        // loaded from.
        m_originalFilters = treeItems;
        String[] strArray = HostServicesCommonUtilities.createStringArray(treeItems);
        List<String> strList = Arrays.asList(strArray);
        for(TableItem item : m_table.getItems())
        {
            // Rows whose value is absent from the string are unchecked, so each load fully resets
            // the table state.
            boolean setChecked = strList.contains(item.getData());
            item.setChecked(setChecked);
        }
    }

    /* (non-Javadoc)
     * @see
     * org.eclipse.jface.preference.FieldEditor#doStore()
     */
    protected void doStore()
    {
        String[] filterNames = getSelectedFilterNames();

        // store the comma-delimited string value of array list of checked items (ex: hlq0,hlq4,hlq5)
        String currentFilters = HostServicesCommonUtilities.createCDString(filterNames);
        // Example: after loading "hlq0,hlq4" the user unchecks hlq4, the joined value differs, so
        // it is written and the event posted; rechecking hlq4 before storing leaves the preference
        // and listeners untouched. A null remembered value means nothing was loaded, and nothing
        // is written.
        if(m_originalFilters != null && !m_originalFilters.equals(currentFilters))
        {
            getPreferenceStore().setValue(getPreferenceName(), currentFilters);
            // Updated so a second store with the same selection does not post the event again.
            m_originalFilters = currentFilters;
            HostServicesEventManager.getInstance().postEvent("HOSTFILTERLIST_MODIFIED_EVENT");
        }
    }

    /**
     * Returns a string array of the names of selected filters 
     * in the table.
     *
     * @return  String array of selected filter names.
     */
    public String[] getSelectedFilterNames()
    {
        List<String> selectedFilterList = new ArrayList<String>();

        // Values are collected in table row order, which is the order they are stored in.
        for(TableItem item : m_table.getItems())
        {
            if(item.getChecked())
            {
                // The cast holds because the constructor stores the second element of each entry,
                // a String, as item data.
                selectedFilterList.add((String)item.getData());
            }
        }

        String[] selectedFilterArray = new String[selectedFilterList.size()];
        selectedFilterList.toArray(selectedFilterArray);
        
        return selectedFilterArray;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#adjustForNumColumns(int)
     */
    protected void adjustForNumColumns(int numColumns)
    {
        ((GridData)m_comp.getLayoutData()).horizontalSpan = numColumns;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#getNumberOfControls()
     */
    public int getNumberOfControls()
    {
        // All widgets live inside m_comp, which takes one grid cell.
        return 1;
    }

}
