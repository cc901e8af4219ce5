/*
 * Runs a dialog that deletes the host resources listed in its table and then shows each resource's
 * result in that same table. The constructor hands the rows to the base dialog, and
 * createDialogControls builds a three-column table over them. handleEvent reacts to row selection
 * by loading enqueue owners, which decide whether the detail button is enabled. actionPressed
 * sends one batch delete and matches each response back to its row by resource URI string. It
 * removes the resources that were deleted from the explorer model and the resource cache, then
 * leaves the dialog open in a finished state.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceCacheManager;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwner;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.providers.DeleteResultsTableLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.model.IActionResourceNodeSource;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * Uses fields it inherits from ActionResourceDialog, such as m_table, m_tableViewer, m_name and
 * m_withDetailButton; createDialogControls must assign m_table and m_tableViewer before
 * handleEvent or actionPressed reads them.
 */
public class DeleteResourceDialog extends ActionResourceDialog {
    /**
     * Global logger 
     */
    private static final HostServicesLogger logger =
        new HostServicesLogger(DeleteResourceDialog.class);

    /**
     * URI to the host that contains the resources 
     */
    private final IHostURI m_hostURI;

    /**
     * Create a dialog to delete the specified resources from the given host.
     * 
     * @param hostURI the URI of the host that contains the specified resources 
     * @param tableInput the resources to be deleted
     */
    public DeleteResourceDialog(IHostURI hostURI, List<ActionResourceNode> tableInput) {
        super(tableInput, HostExplorerMessages.title_delete, null, true,
                HostExplorerMessages.title_delete,
                ElnetecImages.getInstance().getImageDescriptor("IMGDESC_DELETE")); //$NON-NLS-1$
        // Kept because the whole batch is deleted against this one host in a single call.
        m_hostURI = hostURI;
    }

    @Override
    public void handleEvent(Event e) {
        ActionResourceNode resourceNode = null;
        // With no selection, or selected data that is not an ActionResourceNode, m_name stays ".";
        // selecting a node named "X" makes it ": X".
        m_name = "."; //$NON-NLS-1$
        
        // get selected table item data object and make sure it is an ActionResourceNode
        TableItem[] selection = m_table.getSelection();
        // Only the first selected row is read, even if several rows are selected.
        if (selection.length > 0) {
            Object selectionData = selection[0].getData();
            if (selectionData instanceof ActionResourceNode){
                resourceNode = (ActionResourceNode)selectionData;
            }  

            // get name of the resource in row
            if (resourceNode != null) {
                m_name = ": " + resourceNode.getName(); //$NON-NLS-1$
            }
        }
        
        if (m_withDetailButton) {
            // The button is disabled first, so it stays off unless the new selection yields a
            // suitable owner list.
            m_detailButton.setEnabled(false);
            // attempt to get the enqueue information for the selected resource
            m_jaxbEnqOwners = getEnqueue();
            if (m_jaxbEnqOwners != null && !m_jaxbEnqOwners.getHostServicesEnqOwner().isEmpty()) {
                List<HostServicesEnqOwner> hsEnqOwnerList = m_jaxbEnqOwners.getHostServicesEnqOwner();
                // The button is enabled for any owner count other than one: two owners enable it,
                // while a single owner leaves it disabled.
                if (hsEnqOwnerList.size() != 1) {
                    m_detailButton.setEnabled(true);
                }
            } else {
                // A null or empty owner list is stored as null, so later code only has to check
                // for null to mean "no owners".
                m_jaxbEnqOwners = null;
            }
        } 
    }

    @Override
    protected void actionPressed() {
        boolean errorOccurred = false;
        
        // Every row in the table is sent for deletion, not just the selected rows.
        TableItem[] resources = m_table.getItems();

        // loop thru tableItems and build list of IHostResourceTokens for deleteResources call
        List<IHostResourceToken> deleteList = new ArrayList<IHostResourceToken>(0);
        // Maps each resource URI string to its row so each response can be matched back. If two
        // rows share a URI, the later row replaces the earlier one.
        HashMap<String, TableItem> tableList = new HashMap<String, TableItem>();

        // The provider name comes from the first row that has a host resource, and all tokens are
        // sent under that one provider.
        String providerName = null;
        for (TableItem tableItem : resources) {
            ActionResourceNode actionNode = (ActionResourceNode)tableItem.getData();
            Object actionData = actionNode.getData();
            // Rows whose data is not an IActionResourceNodeSource, or that have no host resource,
            // are skipped and get no status.
            if (actionData instanceof IActionResourceNodeSource) {
                IActionResourceNodeSource resourceNode = (IActionResourceNodeSource)actionData;
                IHostResourceEx hostResource = resourceNode.getHostResource();
                if ( null != hostResource){
                    deleteList.add(hostResource.getHostResourceToken());
                    tableList.put(hostResource.getHostResourceURI().toString(), tableItem);
                    if (null == providerName){
                        providerName = hostResource.getProviderName();
                    }
                }
            }
        }
        
        // If no row qualified, nothing is sent and errorOccurred stays false, so the success
        // message is shown.
        if (!deleteList.isEmpty()) {
            List<IHostServicesResponse> responses = null;
            try {
                responses = HostResourceManagerEx.getInstance().deleteResources(m_hostURI, providerName, deleteList);
            } catch (HostServicesException e) {
                // On failure the exception is shown in a dialog and responses stays null, so no
                // row status is updated.
                MessageDialogs.getInstance().showHostServicesException(logger, e, getShell());
                errorOccurred = true;
                
            }

            if (responses != null && !responses.isEmpty()) {
                List<HostServiceHostResourceNode> resourcesToDelete = new ArrayList<HostServiceHostResourceNode>(responses.size());
                List<IHostServicesResponse> resourcesToDeleteFromCache = new ArrayList<IHostServicesResponse>(responses.size());
                for (IHostServicesResponse response : responses) {
                    TableItem tableItem = tableList.get(response.getHostResourceURI().toString());
                    // Responses whose URI matches no row are ignored.
                    if (tableItem != null) {
                        ActionResourceNode actionNode = (ActionResourceNode)tableItem.getData();
                        actionNode.setResponseData(response.getData());
                        
                        // An INFO response is treated as a successful delete. The source is cast
                        // to HostServiceHostResourceNode so it can be removed from the model after
                        // the loop.
                        if (response.getType() == IHostServicesResponse.TYPE_INFO) {
                            HostServiceHostResourceNode childNode = (HostServiceHostResourceNode)actionNode.getData().resolveSource();
                            resourcesToDelete.add(childNode);
                            resourcesToDeleteFromCache.add(response);
                            actionNode.setStatusText(response.getMessage());
                        } else  if (response.getType() == IHostServicesResponse.TYPE_ERROR) {
                            actionNode.setStatusText(response.getMessage());
                            errorOccurred = true;
                        } else  if (response.getType() == IHostServicesResponse.TYPE_EXCEPTION) {
                            // An EXCEPTION response first updates the tree node if it was
                            // migrated. The status then becomes the message, two spaces and the
                            // bound text; for example, return code 8 and reason code "R1" are
                            // passed as "8" and "R1".
                            HostExplorerUtilities.determineIfMigratedAndUpdateAsNecessary(
                                            response, (IHostExplorerTreeNode)actionNode.getData().resolveSource());
                            String detail = HostExplorerMessages.bind(
                                            HostExplorerMessages.actionresource_msg_return_code_reason_code, 
                                            new String[] { String.valueOf(response.getReturnCode()), response.getReasonCode() });
                            actionNode.setStatusText(response.getMessage() + "  " + detail); //$NON-NLS-1$
                            errorOccurred = true;
                        } else {
                            // Any other response type only sets the message as status and does not
                            // count as an error.
                            actionNode.setStatusText(response.getMessage());
                        }
                    }
                }
                
                // Model nodes and cache entries are removed only after all responses are
                // processed, and only for INFO responses.
                for (HostServiceHostResourceNode resourceNode : resourcesToDelete) {
                    HostExplorerManager.getManager().deleteHostResourceNode(resourceNode);
                }
                
                for (IHostServicesResponse response : resourcesToDeleteFromCache) {
                    HostResourceCacheManager.getInstance().removeHostResourceFromCache(response.getHostURI(), response.getHostResourceURI());
                }
                // set the selection to the parent of the first deleted node
                if (!resourcesToDelete.isEmpty()) {
                    // The explorer selection moves to the parent of the first INFO result, in
                    // response order.
                    HostServiceHostResourceNode firstItem = resourcesToDelete.get(0);
                    IWorkbenchPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart();
                    part.getSite().getSelectionProvider().setSelection(new StructuredSelection(firstItem.getParent()));
                }
            }
        }

        // A single failed row is enough to show the error message, even when other rows were
        // deleted.
        if (errorOccurred) {
            setErrorMessage();
        } else {
            setSuccessMessage();
        }
        String labelDone = HostExplorerMessages.label_done;
        // The dialog stays open to show results: Cancel becomes Done, and the action button is
        // disabled so the same batch cannot be sent twice.
        getButton(IDialogConstants.CANCEL_ID).setText(labelDone);  // set button label to done
        m_actionButton.setEnabled(false);  // disable action button
        setReturnCode(ACTION);
        // Refreshing makes the label provider redraw the rows with the status text and response
        // data set above.
        m_tableViewer.refresh();
    }

    @Override
    protected Composite createDialogControls(Composite parent) {
        // set message and title
        setMessage(HostExplorerMessages.deleteresources_dialog_msg_review, IMessageProvider.WARNING);
        // For example, with action type "Delete" and target "Resources", the title becomes "Delete
        // Resources".
        this.setTitle(m_actionTypeName + " " + m_actionTargetName); //$NON-NLS-1$ 
        
        // create overall container and set layout
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        GridLayout gridLayout = new GridLayout(1, true);
        // Holds a single column, so the table container fills the whole dialog area.
        Composite parentComp = SWTFactory.createComposite(parent, gridData, gridLayout);
        
        // create container for table and set layout
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        Composite tableContainer = SWTFactory.createComposite(parentComp, gridData, null);
        
        // create table layout manager to allow column widthes to be set by pixels instead of characters
        TableColumnLayout tableColumnLayout = new TableColumnLayout();
        // The columns are sized by TableColumnLayout weights instead of fixed widths.
        tableContainer.setLayout(tableColumnLayout);

        // create table
        m_table = new Table(tableContainer, SWT.FULL_SELECTION | SWT.BORDER | SWT.NO_SCROLL);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        m_table.setLayoutData(gridData);
        m_table.setHeaderVisible(true);
        m_table.setLinesVisible(true);
 
        // create columns in table and set properties and layout manager weight
        String[] columnNames = 
            new String[] { sourceColumnHeader, HostExplorerMessages.actionresource_label_type, HostExplorerMessages.actionresource_label_results };
        // Of a total weight of 120, the results column gets 80, while source and type get 20 each.
        int[] columnWeights = new int[]{20, 20, 80};
        // Minimum widths are in dialog units and are converted to pixels below; for example, 300
        // units sets the results column's floor.
        int[] columnMinWidths = new int[]{100, 50, 300};

        for(int i = 0; i < columnNames.length; i++) {
            TableColumn column = new TableColumn(m_table, SWT.LEFT);
            column.setMoveable(false);
            column.setResizable(false);
            column.setText(columnNames[i]);
            // Each column gets its weight together with its minimum width converted from
            // horizontal DLUs to pixels.
            tableColumnLayout.setColumnData(column, new ColumnWeightData(columnWeights[i], convertHorizontalDLUsToPixels(
                            columnMinWidths[i])));
        }

        m_tableViewer = new TableViewer(m_table);
        m_tableViewer.setContentProvider(new ArrayContentProvider());
        // use the Label provider to do the output
        m_tableViewer.setLabelProvider(new DeleteResultsTableLabelProvider());
        // ArrayContentProvider shows each element of m_tableInput as one row, so the
        // ActionResourceNode becomes the row data that handleEvent and actionPressed cast back.
        m_tableViewer.setInput(m_tableInput);
                
        // register to handle double clicks on table
        m_tableViewer.addDoubleClickListener(new IDoubleClickListener() {
            // A double-click opens details only when this dialog was built with a detail button.
            public void doubleClick(DoubleClickEvent event) {
                if (m_withDetailButton) {
                    detailPressed();
                }
            }
        });
        
        // pack columns with data to initialize starting size of table
        m_table.getColumn(0).pack();
        m_table.getColumn(1).pack();
        
        return parentComp;
    }
}
