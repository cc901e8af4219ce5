/*
 * Shows a resizable dialog that asks the user for a link target (source or listing) and, when more
 * than one eligible DD is offered, for the DD to use. createDialogControls adds the radio group
 * only when promptForLinkage was set, and the DD table only when isRequestingDD is true. The
 * selection listeners of these controls write m_selectedLinkage and m_selectedDD, and callers read
 * both fields through the getters. validate enables the OK button only when no DD choice is needed
 * or a row has been picked. It runs first from populateControls and again on each table selection.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.compile.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.extended.jes.api.IDDInfo;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.providers.DDInfoTableLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class RequestCompileInfoDialog extends ElnetecTitleAreaDialog
{
	/**
	 * Both radio buttons are created only when the constructor was given promptForLinkage true;
	 * otherwise they stay null.
	 */
	private Button             m_linkToSourceButton;
	private Button             m_linkToListingButton;
	/**
	 * Holds "source" or "listing" once a radio button is clicked. It stays null if the linkage
	 * prompt is not shown or the user never clicks either button, since both start unselected.
	 */
	private String             m_selectedLinkage;
	/**
	 * Row picked in the DD table. It is null until a row is selected, and it stays null whenever
	 * the table is not built because fewer than two DDs were given.
	 */
	private IDDInfo            m_selectedDD;
	private boolean            m_promptForLinkage = false;
	/**
	 * Eligible DDs, handed to the table as its input; the table is built only when this list holds
	 * more than one entry.
	 */
	private List<IDDInfo>      m_dds = null;
	
	public RequestCompileInfoDialog(boolean promptForLinkage, List<IDDInfo> elegibleDds)
	{
		// Display.getCurrent() is null off the UI thread, so the dialog must be constructed on the
		// SWT UI thread.
		super(Display.getCurrent().getActiveShell(), HostExplorerMessages.request_compile_info_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
		
		setShellStyle(getShellStyle() | SWT.RESIZE);	//make dialog resizable

		setHelpAvailable(false);

		setTitle(HostExplorerMessages.request_compile_info_dialog_title);		
		
		m_promptForLinkage = promptForLinkage;
		m_dds = elegibleDds;
	}
	
    @Override
    protected Composite createDialogControls(Composite parent)
    {   	
    	GridLayout gridLayout = new GridLayout();
    	GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    	Composite mainComp = SWTFactory.createComposite(parent, gridData, gridLayout);

    	if(m_promptForLinkage)
    		createPromptForLinkageComposite(mainComp);

    	// With zero or one DD there is nothing to choose, so no table is added and validate lets
    	// OK through.
    	if(isRequestingDD())
    		createCompileListComposite(mainComp);
    	
		setTitle(HostExplorerMessages.request_compile_info_dialog_title);	
    	     
        return mainComp;
    }
    
    
    
    /**
     * Creates the table listing the eligible DDs to choose from.
     * 
     * @param parent
     */
    private void createCompileListComposite(Composite parent)
	{
		// Create main comp
		GridLayout listLayout = new GridLayout();				
		Composite ddListComp = SWTFactory.createComposite(parent, new GridData(SWT.FILL, SWT.FILL, true, true), listLayout);

		//Create a Composite to host the Table, so that we can use a TableColumnLayout 
    	Composite tableComposite = SWTFactory.createComposite(ddListComp, new GridData(SWT.FILL, SWT.FILL, true, true), null);
    	TableColumnLayout tableColumnLayout = new TableColumnLayout();
    	tableComposite.setLayout(tableColumnLayout);

		// Create the table
		Table table = new Table(tableComposite, SWT.FULL_SELECTION | SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		table.setLayoutData(gridData);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		String[] columnHeadings		 = {HostExplorerMessages.jes_label_column_stepname,
										HostExplorerMessages.jes_label_column_procstep,
										HostExplorerMessages.jes_label_column_highest_severity};
		
		// The weights 34, 33 and 33 share the width in proportion, so a 600-pixel table gives
		// about 204, 198 and 198 pixels. No column is made narrower than 100 dialog units
		// converted to pixels.
		int[]    columnWidthWeights  = {34, 33, 33};
		int[]    columnMinimumWidths = {100, 100, 100};


		//Create columns
		TableColumn tableColumn = null;
		for (int i = 0; i < columnHeadings.length; i++)
		{
			tableColumn = new TableColumn(table, SWT.LEFT);
			tableColumn.setMoveable(false);
			// Users cannot drag column borders, so the TableColumnLayout alone sizes the columns
			// when the dialog is resized.
			tableColumn.setResizable(false);
			tableColumn.setText(columnHeadings[i]);
			// Add TableColumn to the TableColumnLayout with a ColumnWeightData, with equal weights (and column widths if resized)
			tableColumnLayout.setColumnData(tableColumn, new ColumnWeightData(columnWidthWeights[i], convertHorizontalDLUsToPixels(columnMinimumWidths[i])));
		}

		// Create viewer
		TableViewer tableViewer = new TableViewer(table);
		// ArrayContentProvider takes the List directly, so each IDDInfo becomes one row and is
		// stored as that row's item data, which the selection listener reads back.
		tableViewer.setContentProvider(new ArrayContentProvider());
		DDInfoTableLabelProvider labelProvider = new DDInfoTableLabelProvider(table);
		tableViewer.setLabelProvider(labelProvider);
		tableViewer.setComparator(new ViewerComparator()
		{
			public int compare(Viewer viewer, Object first, Object second)
			{
				// sort on the reverse natural order of the highest severity level (s16 before info)
				IDDInfo ddInfo1 = ((IDDInfo)first);
				IDDInfo ddInfo2 = ((IDDInfo)second);

				// The arguments are swapped relative to a natural compareTo, so whichever severity
				// compares greatest is listed first.
				return ddInfo2.getHighestSeverity().compareTo(ddInfo1.getHighestSeverity());
			}
		});
		
		//set input after you've got everything else configured
		tableViewer.setInput(m_dds);
		tableViewer.refresh();

		// Add a listener for selection of a row in the table
		SelectionListener listener = new SelectionListener()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				Table source = (Table)event.getSource();
				// getSelectionIndex returns -1 when no row is selected. That maps to a null DD, so
				// validate disables OK again.
				TableItem tableItem = source.getSelectionIndex() >= 0 ? source.getItem(source.getSelectionIndex()) : null;

				m_selectedDD = (tableItem != null) ? (IDDInfo)tableItem.getData() : null;
				
				validate();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		};
		
		table.addSelectionListener(listener);
	}	
    
    
    private void createPromptForLinkageComposite(Composite parent)
	{
		// Create comp to contain controls
		Composite linkToComp = SWTFactory.createComposite(parent, new GridData(SWT.FILL, SWT.FILL, true, true),
						       new RowLayout(SWT.VERTICAL));

		Label label = new Label(linkToComp, SWT.NONE);
		label.setText(HostExplorerMessages.request_compile_info_dialog_label_link_to);

		SelectionListener listener = new SelectionListener()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// SWT radio buttons in the same parent deselect each other and both send a
				// selection event. The listener therefore reads the source button's state rather
				// than the event's widget; clicking Listing yields "listing" because Source is
				// then unselected.
				if(m_linkToSourceButton.getSelection())
					m_selectedLinkage = "source";
				else
					m_selectedLinkage = "listing";
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		};

        m_linkToSourceButton = new Button(linkToComp, SWT.RADIO);
        m_linkToSourceButton.setText(HostExplorerMessages.request_compile_info_dialog_label_link_to_source);
        // Neither option starts selected, so getSelectedLinkage returns null until the user clicks
        // one.
        m_linkToSourceButton.setSelection(false);
        m_linkToSourceButton.addSelectionListener(listener);

        m_linkToListingButton = new Button(linkToComp, SWT.RADIO);
        m_linkToListingButton.setText(HostExplorerMessages.request_compile_info_dialog_label_link_to_listing);
        m_linkToListingButton.setSelection(false);
        m_linkToListingButton.addSelectionListener(listener);
	}
	

    public String getSelectedLinkage()
    {
    	return m_selectedLinkage;
    }
    
    public IDDInfo getSelectedDD()
    {
    	return m_selectedDD;
    }

    /**
     * True only for more than one DD. A null list or a list of one returns false, and the DD
     * prompt is skipped.
     */
    private boolean isRequestingDD()
    {
    	if(m_dds != null && m_dds.size() > 1)
    		return true;
    	
    	return false;
    }
    
    private boolean validate()
    {
    	boolean isValid = true;
    	// Both branches use the OK button, so this must only run after the dialog's buttons have
    	// been created.
    	Button okButton = getButton(IDialogConstants.OK_ID);
    	
    	if(isRequestingDD() && getSelectedDD() == null)
    	{
    		isValid = false;    		
    		okButton.setEnabled(false);
    		this.setMessage(HostExplorerMessages.request_compile_info_dialog_message_select_proc_step, 4);
    	}
    	else
    	{
            okButton.setEnabled(true);
            this.setMessage(HostExplorerMessages.request_compile_info_dialog_message_validate_okay);
    	}
    	
    	return isValid;
    }

	@Override
	protected void populateControls()
	{
		// Sets the initial OK state and message: OK is disabled with a prompt when several DDs are
		// offered, and enabled otherwise.
		validate();
	}

}
