/*
 * Shows a Yes/No warning dialog that lists tree nodes with unrecognized file extensions and
 * records which button the user pressed. The caller must pass the nodes to
 * setsourceNodeListUnsuported before the dialog area is built, because createDialogArea hands that
 * list to the table only once. The top area is a two-column grid with the warning icon on the left
 * and the wrapped message on the right. Below it, a titled group and a table container are added
 * to the parent. The table uses ArrayContentProvider and FileNameProvider, and isOkPressed reports
 * the choice after the dialog closes.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.providers.FileNameProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class UnrecognizedFileExtensionsDialog extends Dialog
{
	protected IHostURI	targetHostUri;
	/**
	 * Set true only by the Yes button and false by the No button; on a fresh dialog it starts
	 * false.
	 */
	boolean				okPressed			= false;

	protected String	title;
	/**
	 * Display.getCurrent() is evaluated at construction, so the dialog must be created on the UI
	 * thread. System images belong to the display, which is why dispose is never called on this
	 * one.
	 */
	protected Image		image				= Display.getCurrent().getSystemImage(SWT.ICON_WARNING);
	protected String	message				= HostExplorerMessages.Unrecognized_File_Extensions_Message;
	protected Label		messageLabel;

	protected String	tableTitle;
	protected Table		fromTable;
	protected TableViewer fromTableViewer;

	/**
	 * Read only inside createDialogArea, so setting a new list after the dialog opens does not
	 * change the table.
	 */
	protected List<IHostExplorerTreeNode> sourceNodeListUnsuported;

	/**
	 * Constructor.
	 * @param parentShell parent shell.
	 */
	protected UnrecognizedFileExtensionsDialog(Shell parentShell)
	{
		super(parentShell);
		// The title goes to the shell in configureShell, and tableTitle labels the group in
		// createDialogArea.
		title = HostExplorerMessages.Unrecognized_File_Extensions;
		tableTitle = HostExplorerMessages.Unrecognized_File_Extensions_TableTitle;
	}

	/**
	 * List of selected unsupported node
	 * @param sourceNodeListUnsuported
	 */
	public void setsourceNodeListUnsuported (List<IHostExplorerTreeNode> sourceNodeListUnsuported)
	{
		this.sourceNodeListUnsuported = sourceNodeListUnsuported;
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		// The cast to GridLayout depends on Dialog building its dialog area with a GridLayout. Two
		// columns place the icon first and the message second.
		Composite composite = (Composite) super.createDialogArea(parent);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(gridData);
		GridLayout gridLayout = (GridLayout) composite.getLayout();
		gridLayout.numColumns = 2;
		gridLayout.horizontalSpacing = 15;

		// Label with icon
		Label label = SWTFactory.createLabel(composite, image);

		// match the image background to the label background
		image.setBackground(label.getBackground());
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING));

		// Message
		messageLabel = new Label(composite, SWT.WRAP);
		if (message != null)
		{
			messageLabel.setText(message);
		}
		GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		// A fixed width of 300 dialog units makes the SWT.WRAP label break long messages into
		// lines instead of stretching the dialog.
		data.widthHint = convertHorizontalDLUsToPixels(300);
		messageLabel.setLayoutData(data);
		messageLabel.setFont(parent.getFont());

		// layout that group
		GridLayout layout = new GridLayout(2, false);
		GridData gridDataForEncoding = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
		// The group and the table container are both created on parent rather than on composite,
		// so they stack below the icon/message grid instead of joining its two columns.
		SWTFactory.createGroup(parent, tableTitle, gridDataForEncoding, layout);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// These hints give the table area an initial size of 600 by 150 pixels; the FILL/grab
		// settings let it grow from there.
		gridData.heightHint = 150;
		gridData.widthHint = 600;
		Composite tableContainer = SWTFactory.createComposite(parent, gridData, null);
		
		// TableColumnLayout spreads the container's width over the columns by their weights, which
		// requires the table to be the container's only child.
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		tableContainer.setLayout(tableColumnLayout);

		fromTable = new Table(tableContainer, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		fromTable.setLayoutData(gridData);
		
		fromTable.setHeaderVisible(true);
		fromTable.setLinesVisible(true);
		
		String[] columnNames = new String[] {"File Name", "Path"};
		int[] columnWeights = new int[] { 20, 20, 80 };
		int[] columnMinWidths = new int[] { 100, 100, 300 };
		
		// The loop is bounded by columnNames, so it builds two columns with weight 20 and a
		// 100-DLU minimum each; with equal weights, extra width is split evenly between them.
		for (int i = 0; i < columnNames.length; i++) 
        {
            TableColumn column = new TableColumn(fromTable, SWT.LEFT);
            column.setMoveable(false);
            // Users cannot resize or reorder columns, so widths come only from the column layout.
            column.setResizable(false);
            column.setText(columnNames[i]);
            tableColumnLayout.setColumnData(column, new ColumnWeightData(columnWeights[i], convertHorizontalDLUsToPixels(columnMinWidths[i])));
        }
		
		// Create the viewer for the table
		fromTableViewer = new TableViewer(fromTable);
		
		fromTableViewer.setContentProvider(new ArrayContentProvider());
		FileNameProvider labelProvider = new FileNameProvider();
		fromTableViewer.setLabelProvider(labelProvider);
		// ArrayContentProvider accepts a Collection, and for any other input, including null, it
		// returns no elements, so an unset list gives an empty table.
		fromTableViewer.setInput(sourceNodeListUnsuported);

		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// create YesNo buttons
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.YES_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.NO_LABEL, false);
	}

	@Override
	protected void okPressed()
	{
		// Neither override sets the return code, so the result of open() does not tell Yes from
		// No; callers read isOkPressed instead.
		okPressed = true;
		close();
	}

	public boolean isOkPressed()
	{
		return okPressed;

	}

	@Override
	protected void cancelPressed()
	{
		okPressed = false;
		close();
	}

	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(title);
		shell.setImage(image);

	}
}
