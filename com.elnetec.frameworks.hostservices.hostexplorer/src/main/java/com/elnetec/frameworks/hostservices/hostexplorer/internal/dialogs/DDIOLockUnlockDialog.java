/*
 * Confirmation dialog that locks or unlocks DDIO datasets. When the action button is pressed, it
 * collects the host resource behind each table row and sends all of them in a single lock or
 * unlock request through HostResourceManagerEx. Each response is matched back to its row by the
 * resource URI string, which is the key of a map built during collection, and the response message
 * becomes that row's status text. Whether the dialog locks or unlocks is fixed in the constructor
 * from the action type name. That choice sets the title, image, review message, request flag and
 * the lock-state property written on success.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

/**
 * A dialog used for confirming the lock/unlock of DDIO datasets.
 * 
 */
public class DDIOLockUnlockDialog extends ActionResourceDialog
{
    private static final HostServicesLogger logger = new HostServicesLogger(DDIOLockUnlockDialog.class);

    private final IHostURI hostUri;
    /**
     * Overwritten in the constructor; true only when the action type name equals title_lock.
     */
    private boolean isLockDialog = true;
    /**
     * Filled lazily by getResources from the first collected resource that reports a non-null
     * provider name, and kept for later presses because it is only assigned while null.
     */
    private String providerName;
 
    /**
     * Constructs a <code>DDIOLockUnlockDialog</code>
     * 
     * @param hostURI Host URI
     * @param input Action resource list
     * @param actionTypeName Action type name (title_lock for a lock dialog, anything else for unlock)
     */
    public DDIOLockUnlockDialog(IHostURI hostURI, List<ActionResourceNode> input, String actionTypeName)
    {
        super(input, actionTypeName, getShellTitle(actionTypeName), getShellImageDescriptor(actionTypeName));
        this.hostUri = hostURI;
        // Unlike the static helpers, this calls equals on actionTypeName itself, so the name must
        // not be null.
        this.isLockDialog = actionTypeName.equals(HostExplorerMessages.title_lock);
    }

    /**
     * Called inside the super(...) arguments, before any field is set, so it must be static and
     * must test the name itself; any name other than title_lock, including null, gives the unlock
     * title.
     */
    private static String getShellTitle(String actionTypeName)
    {
        String shellText;
        if(HostExplorerMessages.title_lock.equals(actionTypeName))
        {
            shellText = HostExplorerMessages.title_lock;
        }
        else
        {
            shellText = HostExplorerMessages.title_unlock;
        }
        return shellText;
    }

    /**
     * Static for the same reason as getShellTitle; only title_lock selects the lock image, and
     * every other name selects the unlock image.
     */
    private static ImageDescriptor getShellImageDescriptor(String actionTypeName)
    {
        ImageDescriptor shellImageDescriptor;
        if(HostExplorerMessages.title_lock.equals(actionTypeName))
        {
            shellImageDescriptor = HostExplorerImages.getInstance().getImageDescriptor("IMGDESC_LOCK_DDIO_DATASET"); //$NON-NLS-1$
        }
        else
        {
            shellImageDescriptor = HostExplorerImages.getInstance().getImageDescriptor("IMGDESC_UNLOCK_DDIO_DATASET"); //$NON-NLS-1$
        }
        return shellImageDescriptor;
    }

    /**
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.ActionResourceDialog#actionPressed()
     */
    @Override
    protected void actionPressed()
    {
        // Set on a thrown HostServicesException or on any ERROR or EXCEPTION response; if no row
        // maps to a resource, no request is sent and success is reported.
        boolean errorOccurred = false;

        TableItem[] resources = m_table.getItems();
        ArrayList<IHostResourceEx> lockUnlockList = new ArrayList<IHostResourceEx>();
        Map<String,TableItem> tableList = new HashMap<String,TableItem>();

        for (TableItem tableItem : resources)
        {
            // The returned provider name is ignored here; the call's effect is filling
            // lockUnlockList and tableList.
            getResources(lockUnlockList, tableList, tableItem);
        }

        if(!lockUnlockList.isEmpty())
        {
            List<IHostServicesResponse> responses = null;

            try
            {
                // responses stays null when this throws, so the isNotEmpty check below skips
                // result handling.
                responses = HostResourceManagerEx.getInstance().lockUnlockDDIOResources(hostUri, providerName, lockUnlockList, isLockDialog);
            }
            catch (HostServicesException e)
            {
                MessageDialogs.getInstance().showHostServicesException(logger, e, getShell());
                errorOccurred = true;
            }

            if(CollectionUtils.isNotEmpty(responses))
            {
                errorOccurred = handleResponses(errorOccurred, tableList, responses);
            }
        }

        if(errorOccurred)
        {
            setErrorMessage();
        }
        else
        {
            setSuccessMessage();
        }

        // After one run, Cancel becomes Done and the action button is disabled, so the same
        // request cannot be sent twice from this dialog.
        getButton(IDialogConstants.CANCEL_ID).setText(HostExplorerMessages.label_done);
        m_actionButton.setEnabled(false);
        setReturnCode(ACTION);

        // Redraws the rows so the status texts set in updateTableResults appear.
        m_tableViewer.refresh();
    }

    /**
     * Only rows whose resolved source is a HostServiceHostResourceNode with a non-null resource
     * are collected. If two rows share a URI, both resources are sent but the map keeps only the
     * later row.
     */
    private String getResources(ArrayList<IHostResourceEx> lockUnlockList, Map<String,TableItem> tableList, TableItem tableItem)
    {
        ActionResourceNode actionNode = (ActionResourceNode) tableItem.getData();
        Object actionData = actionNode.getData().resolveSource();

        if (actionData instanceof HostServiceHostResourceNode)
        {
            HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) actionData;
            IHostResourceEx hostResource = resourceNode.getHostResource();

            if(hostResource != null)
            {
                lockUnlockList.add(hostResource);
                // The key must be built the same way as the lookup in updateTableResults, or
                // responses will not find their rows.
                tableList.put(hostResource.getHostResourceURI().toString(), tableItem);

                if(providerName == null)
                {
                    providerName = hostResource.getProviderName();
                }
            }
        }

        return providerName;
    }

    /**
     * Once any response sets the flag it stays true, because updateTableResults only ever sets it
     * to true.
     */
    private boolean handleResponses(boolean errorOccurred, Map<String,TableItem> tableList, List<IHostServicesResponse> responses)
    {
        for (IHostServicesResponse response : responses)
        {
            errorOccurred = updateTableResults(errorOccurred, tableList, response);
        }

        return errorOccurred;
    }

    private boolean updateTableResults(boolean errorOccurred, Map<String,TableItem> tableList, IHostServicesResponse response)
    {
        // A response whose URI matches no collected row is ignored.
        TableItem tableItem = tableList.get(response.getHostResourceURI().toString());

        if(tableItem != null)
        {
            ActionResourceNode actionNode = (ActionResourceNode) tableItem.getData();
            if (response.getType() == IHostServicesResponse.TYPE_INFO)
            {
                // This cast holds because only rows with a HostServiceHostResourceNode source were
                // put in tableList.
                HostServiceHostResourceNode childNode = (HostServiceHostResourceNode) actionNode.getData().resolveSource();

                IHostResourceEx resource = childNode.getHostResource();
                // A successful unlock writes an empty lock state; a successful lock writes
                // "Manual".
                String lockState = new String();
                if(isLockDialog == true)
                {
                    lockState = "Manual"; //$NON-NLS-1$
                }
                resource.setProperty("DDIOMemberLockState", lockState); //$NON-NLS-1$
                childNode.refresh(false);

                actionNode.setStatusText(response.getMessage());
            }
            else if (response.getType() == IHostServicesResponse.TYPE_ERROR)
            {
                actionNode.setStatusText(response.getMessage());
                errorOccurred = true;
            }
            else if (response.getType() == IHostServicesResponse.TYPE_EXCEPTION)
            {
                // Exception responses append the bound return-code and reason-code text after two
                // spaces.
                String[] msgArgs = new String[2];
                msgArgs[0] = String.valueOf(response.getReturnCode());
                msgArgs[1] = response.getReasonCode();

                String detail = HostExplorerMessages.bind(HostExplorerMessages.actionresource_msg_return_code_reason_code, msgArgs);
                actionNode.setStatusText(response.getMessage() + "  " + detail); //$NON-NLS-1$

                errorOccurred = true;
            }
            else
            {
                // Any other response type only shows its message and does not count as an error.
                actionNode.setStatusText(response.getMessage());
            }
        }

        return errorOccurred;
    }

    @Override
    protected Composite createDialogControls(Composite parent)
    {
        // The message is set before super builds the controls.
        if(isLockDialog == true)
        {
            setMessage(HostExplorerMessages.ddiolock_dialog_msg_review);
        }
        else
        {
            setMessage(HostExplorerMessages.ddiounlock_dialog_msg_review);
        }

        return super.createDialogControls(parent);
    }
}
