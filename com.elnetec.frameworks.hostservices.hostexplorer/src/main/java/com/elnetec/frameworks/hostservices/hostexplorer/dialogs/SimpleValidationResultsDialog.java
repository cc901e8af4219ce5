package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
    The results dialog that displays the status of each datasets from the validate file process.
 */
public class SimpleValidationResultsDialog extends ElnetecTitleAreaDialog
{
    // The Ignore button.
    private Button                    m_ignoreButton;
    // Table to display the data set -- status values.
    private Table                     m_table;
    // Map used to load the table control.
    private final Map<String, String> m_tableInputMap;

    // Descriptive text used by the dialog.
    private String                    m_titleAreaTitle;
    private String                    m_message;
    // Used to show or not show the Ignore option.
    private boolean                   m_showIgnoreOption            = false;

    // Used to add the Proceed option to the dialog.
    private boolean                   m_addProceedToDialog          = false;

    // Map used to associate the status codes with displayable messages.
    private static Map<String, String> m_statusToDescription;

    /**
        Constructor

        @param shell - Handle to the parent shell for the dialog.
        @param shellTitle - Title of the dialog.
        @param titleAreaTitle - Title of the dialog area.
        @param msg - The text to describe the dialog as.
        @param inputMap - Map used to load the dataset and associated status values.
     */
    public SimpleValidationResultsDialog(Shell shell, String shellTitle, String titleAreaTitle, String msg,
                    Map<String, String> inputMap)
    {
        // Call the parent constructor with the shell, the title and the system warning image.
        super(shell, shellTitle, (shell != null ? shell.getDisplay() : Display.getCurrent()).getSystemImage(SWT.ICON_WARNING));
        setHelpAvailable(false);

        m_titleAreaTitle = titleAreaTitle;
        m_message = msg;
        m_tableInputMap = inputMap;
        // Populate the message map used to display the dataset status values.
        populateStatusMap();
    }

    /**
        Secondary constructor

        @param shellTitle - Title of the dialog.
        @param titleAreaTitle - Title of the dialog area.
        @param msg - The text to describe the dialog as.
        @param inputMap - Map used to load the dataset and associated status values.
     */
    public SimpleValidationResultsDialog(String shellTitle, String titleAreaTitle, String msg,
                    Map<String, String> inputMap)
    {
        this(Display.getCurrent().getActiveShell(), shellTitle, titleAreaTitle, msg, inputMap);
    }

    /**
        The control creation method.

        @see com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog#createDialogControls(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Composite createDialogControls(Composite parent)
    {
        // Set the "title label" text above the select bar.
        setTitle(m_titleAreaTitle);
        setMessage(m_message);

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        GridLayout gridLayout = new GridLayout(1, true);
        // Create the composite for the child to hold the table.
        final Composite parentComp = SWTFactory.createComposite(parent, gridData, gridLayout);

        // Create the composite for the table.
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        final Composite tableContainer = SWTFactory.createComposite(parentComp, gridData, null);

        // Set up the table with columns.
        final TableColumnLayout tableColumnLayout = new TableColumnLayout();
        tableContainer.setLayout(tableColumnLayout);

        // Create the table.
        m_table = new Table(tableContainer, SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER | SWT.RESIZE);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        m_table.setLayoutData(gridData);
        m_table.setHeaderVisible(true);
        m_table.setLinesVisible(true);

        // Define the table columns.
        final String[] columnNames = { HostExplorerMessages.label_resource, HostExplorerMessages.label_reason };
        final int columnWeight = 50;
        final int minColumnWidth = convertHorizontalDLUsToPixels(100);
        for (int i = 0; i < columnNames.length; i++)
        {
            final TableColumn column = new TableColumn(m_table, SWT.LEFT);
            column.setMoveable(false);
            column.setResizable(false);
            column.setText(columnNames[i]);
            tableColumnLayout.setColumnData(column, new ColumnWeightData(columnWeight, minColumnWidth));
        }
        setTableData();

        // Pack the table data.
        m_table.getColumn(0).pack();

        return parentComp;
    }

    /**
        Creation of the row of buttons at the bottom of the dialog.

        @see com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // Selection listener added to the 'Ignore' button.
        // Used to pass through the option value back to hostexplorer when pressed.
        SelectionAdapter selListener = new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Set the proper return code based on what button is pressed.
                int buttonType = -1;
                Button buttonPressed = (Button) e.widget;
                if (buttonPressed.equals(m_ignoreButton))
                {
                    buttonType = SWT.IGNORE;
                }

                actionPressed(buttonType);
            }
        };

        super.createButtonsForButtonBar(parent);

        // Show the OK button as Proceed when requested, otherwise hide it.
        if (m_addProceedToDialog)
        {
            getButton(IDialogConstants.OK_ID).setText(IDialogConstants.PROCEED_LABEL);
        }
        else
        {
            getButton(IDialogConstants.OK_ID).setVisible(false);
        }
        // The dialog can always be closed using the 'close' button.
        getButton(IDialogConstants.CANCEL_ID).setText(IDialogConstants.CLOSE_LABEL);

        // Add Ignore button to dialog.
        if (m_showIgnoreOption)
        {
            m_ignoreButton = createButton(parent, IDialogConstants.IGNORE_ID, IDialogConstants.IGNORE_LABEL, false);
            m_ignoreButton.addSelectionListener(selListener);
        }
    }

    /**
        Handles setting the application return code.

        @param returnCode - The integer return value
     */
    private void actionPressed(int returnCode)
    {
        setReturnCode(returnCode);
        super.close();
    } // actionPressed()

    /**
        Populate the table with the dataset list names and the associated status values.
     */
    private void setTableData()
    {
        Set<String> keySet = m_tableInputMap.keySet();
        for (String resource : keySet)
        {
            TableItem item = new TableItem(m_table, SWT.NONE);
            String status = m_tableInputMap.get(resource);

            item.setText(new String[] { resource, getDisplayableStatus(status) });
        }
    }

    /**
        Method called to get any errors into a more readable or displayable form

        @param statusCode - a string possibly containing an error code instead of readable text to
                            explain the error
     */
    private String getDisplayableStatus(final String statusCode)
    {
        String dispStatus = statusCode;
        if (m_statusToDescription.containsKey(statusCode))
        {
            dispStatus = m_statusToDescription.get(statusCode);
        }
        return dispStatus;
    }

    /**
        Method called to load the map with and displayable message that corresponds with the
        results from the MVS validation routine.
     */
    private static synchronized void populateStatusMap()
    {
        if (m_statusToDescription == null)
        {
            m_statusToDescription = new HashMap<String, String>();

            m_statusToDescription.put("migrated", HostExplorerMessages.verifyds_msg_migrated);
            m_statusToDescription.put("not_found", HostExplorerMessages.verifyds_msg_not_found);
            m_statusToDescription.put("no_access", HostExplorerMessages.verifyds_msg_no_access);

            m_statusToDescription.put("ERROR 0740/00100000", HostExplorerMessages.msg_verifyds_invalid);
        }
    }

    /**
        Set method for the showing the Ignore button.

        @param showIgnoreOption - If true, display Ignore button.
     */
    public void setShowIgnoreOption(boolean showIgnoreOption)
    {
        m_showIgnoreOption = showIgnoreOption;
    }

    /**
        Set method used to append a Proceed button to the dialog.

        @param showProceedOption - If true, display Proceed button.
     */
    public void setShowProceedOption(boolean showProceedOption)
    {
        m_addProceedToDialog = showProceedOption;
    }

}
