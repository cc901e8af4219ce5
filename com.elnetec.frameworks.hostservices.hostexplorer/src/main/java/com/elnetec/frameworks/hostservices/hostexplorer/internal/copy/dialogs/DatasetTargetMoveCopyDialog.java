/*
 * Sets up a copy or move of mainframe datasets into a dataset target, starting either from
 * selected tree nodes or from a saved Properties bag. Both initializers fill the same state: the
 * target node toResource, the source node sourceActionResourceNode, and an m_fromMap entry for
 * that source. getPasteType classifies the first source and the target into one
 * ICopyDialogConstants paste type and caches it in pasteType. That value chooses the target naming
 * rule and whether rename is allowed, and it is handed to a CopyStrategy along with the rest of
 * the state.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.DatasetUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.CopyStrategy;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.IMoveCopyStrategy;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.model.IActionResourceNodeSource;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.apache.commons.collections.CollectionUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

/**
 * Dataset specific dialog that supports all dataset to dataset operations:
 * Sequential to Sequential Sequential to PDS Sequential to PDS Member PDS/PDS Member to
 * Sequential PDS/PDS Member to PDS/PDS Member
 * 
 */
public class DatasetTargetMoveCopyDialog extends AbstractMainframeMoveCopyDialog
{
    /**
     * Used only to report a target host URI that cannot be parsed while restoring from properties.
     */
    private static final HostServicesLogger logger = new HostServicesLogger(DatasetTargetMoveCopyDialog.class);

    /**
     * For PDS member and load module sources this holds the parent dataset node; for any other
     * source it is the first source node itself. It is passed to the copy strategy as the source.
     */
    protected ActionResourceNode sourceActionResourceNode;
    /**
     * Target of the operation; getPasteType and generateTargetPDSMemberName read it without a null
     * check, so they need an initializer to have set it first.
     */
    protected ActionResourceNode toResource;

    /**
     * The integer representation of the paste type.
     */
    protected Integer pasteType = ICopyDialogConstants.INVALID_MOVE_COPY;

    /**
     * Node-based initializer: records the destination and flattens the selection through
     * convertFromList before the superclass builds its source list. It then picks the source node
     * and stores the paste type for the options tab.
     */
    @Override
    public void initializeDialogSettings(List<IHostExplorerTreeNode> sourceNodeList, IHostExplorerTreeNode destinationNode, IHostExplorerMoveCopyDialog.ActionType actionType) throws HostServicesException
    {
        // Save off the TO Resource
        if (destinationNode != null)
        {
            // When destinationNode is null, toResource keeps its previous value, which is null on
            // a fresh dialog.
            toResource = new ActionResourceNode(destinationNode);
        }

        // The superclass receives the flattened list, so a selected PDS with members arrives as
        // its members, not as the PDS.
        super.initializeDialogSettings(convertFromList(sourceNodeList), destinationNode, actionType);

        // The first entry decides the source for the whole selection. Example: selecting a PDS
        // that holds members A and B yields [A, B]; A is a PDSMEMBER, so the PDS becomes the
        // source node below.
        ActionResourceNode resourceNode = m_fromList.get(0);

        // Member and load module sources are copied out of their parent, so the parent PDS node
        // becomes the source and is also registered in m_fromMap under its URI. The type is
        // matched ignoring case.
        if (resourceNode != null
                && ("PDSMEMBER".equalsIgnoreCase(resourceNode.getHostResource().getType()) || 
                		"LOADMOD".equalsIgnoreCase(resourceNode.getHostResource().getType())))
        {
            IActionResourceNodeSource fromMember = resourceNode.getData();
            sourceActionResourceNode = fromMember.getParentAsActionResourceNode();
            /*
             * Add parent pds to the m_fromMap HashMap
             */
            m_fromMap.put(sourceActionResourceNode.getHostResource().getHostResourceURI(), sourceActionResourceNode);
        }
        else
        {
            // Sequential datasets, VSAM clusters and other non-member entries act as their own
            // source.
            sourceActionResourceNode = resourceNode;
        }

        // Stores the field's current value, which is still INVALID_MOVE_COPY unless getPasteType
        // has already run. DatasetTargetOptionsTab reads this key to choose its controls and
        // labels.
        m_properties.put("CopyPasteType", pasteType);
    }

    /**
     * Properties-based initializer: rebuilds the same state from stored keys, so the paste type is
     * restored instead of recomputed.
     */
    @Override
    public void initializeDialogSettings(Properties props) throws URISyntaxException
    {
        m_actionType = IHostExplorerMoveCopyDialog.ActionType.COPY_ACTION;

        // Only the presence of the key matters: any non-null value selects a move, and its absence
        // leaves a copy.
        if (props.get("CopyTypeMove") != null)
        {
            m_actionType = IHostExplorerMoveCopyDialog.ActionType.MOVE_ACTION;
        }

        super.initializeDialogSettings(props);
        // If the stored value is not INVALID_MOVE_COPY, getPasteType returns it without inspecting
        // the resources.
        pasteType = (Integer) props.get("CopyPasteType");

        // Target host properties
        Properties hostProperties = (Properties) props.get("CopyTargetHostProperties");
        try
        {
            // CopyTargetHostProperties must be present, because hostProperties is dereferenced
            // here and again below, outside the try.
            String hostURI = hostProperties.getProperty("CopyTargetHostURI");
            targetHostUri = HostURI.createInstance(hostURI);
        }
        catch (URISyntaxException e)
        {
            // A malformed host URI is shown on the console, targetHostUri keeps its earlier value,
            // and initialization goes on.
            Console.getInstance().showException(logger, e);
        }

        Properties targetHostResourceProperties = (Properties) props.get("CopyTargetHostResourceProperties");
        // The target node is rebuilt from its own property set rather than from a tree node.
        toResource = new ActionResourceNode(targetHostResourceProperties);
        // This is the text that createTargetSection shows next to the host selection label.
        m_destLabelName = hostProperties.getProperty("CopyTargetHostDisplayName");

        // Same rule as the node-based initializer: the type of the first source entry decides
        // whether the parent dataset becomes the source.
        ActionResourceNode resourceNode = m_fromList.get(0);
        Properties sourceHostParentResourceProperties = (Properties) props.get("CopySourceHostParentResourceProperties");

        if (resourceNode != null && ("PDSMEMBER".equalsIgnoreCase(resourceNode.getType()) ||
        		"LOADMOD".equalsIgnoreCase(resourceNode.getType())))
        {
            // For members and load modules, the parent is rebuilt from the separately stored
            // CopySourceHostParentResourceProperties.
            sourceActionResourceNode = new ActionResourceNode(sourceHostParentResourceProperties);
        }
        else
        {
            sourceActionResourceNode = resourceNode;
        }

        // The map key is parsed from the node's URI string; a malformed string surfaces as the
        // URISyntaxException this method declares.
        IHostResourceURI sourceHostResourceURI = HostResourceURI.createInstance(sourceActionResourceNode.getResourceURI());
        m_fromMap.put(sourceHostResourceURI, sourceActionResourceNode);
    }

    /**
     * Convert filter list, as it can contain a pds(s) and/or PDS member(s). If the list contains a node with children
     * (other than a load module) then get its children and add them to the resulting convertedFromList...
     * 
     * @param fromList
     *            Input list.
     * @return A list of foldable like and PDS member nodes.
     */
    private List<IHostExplorerTreeNode> convertFromList(List<IHostExplorerTreeNode> fromList)
    {
        // Nodes with children, other than load modules, are replaced by their childless children;
        // every other node is kept as is. Example: a PDS with members A and B gives [A, B], while
        // a sequential dataset with no children is kept. Children that have children of their own
        // are dropped, not descended into, and an empty input gives an empty list.
        List<IHostExplorerTreeNode> convertedFromList = new ArrayList<>();

        for (IHostExplorerTreeNode resourceNode : fromList)
        {
            @SuppressWarnings("null") List<IHostExplorerTreeNode> children = resourceNode.getChildren();
            // Load modules are kept whole even when the tree shows children under them.
            if (children != null && CollectionUtils.isNotEmpty(children) && !"LOADMOD".equalsIgnoreCase(resourceNode.getType()))
            {
                children.forEach(child -> saveIfNotParent(child, convertedFromList));
            }
            else
            {
                convertedFromList.add(resourceNode);
            }
        }

        return convertedFromList;
    }

    /**
     * Save the node if it is not a parent node.
     * 
     * @param treeNode
     *            Child node.
     * @param saveList
     *            The list which is used to save the child node.
     */
    public void saveIfNotParent(IHostExplorerTreeNode treeNode, Collection<IHostExplorerTreeNode> saveList)
    {
        // A node counts as a leaf when it has no children list or reports zero children; parent
        // nodes are left out of saveList.
        if (treeNode.getChildren() == null || treeNode.getNumberChildren() == 0)
        {
            saveList.add(treeNode);
        }
    }

    /**
     * The member-level paste types MEMS_TO_PDS and SEQDS_TO_PDS get a name built from the target
     * dataset and the source's lowest qualifier. Every other paste type, including an unresolved
     * one, reuses the target node's resource name as is.
     */
    @Override
    protected String generateTargetName(ActionResourceNode actionNode, IHostExplorerTreeNode toResourceNode)
    {
        String targetName = null;

        switch (getPasteType())
        {
            case ICopyDialogConstants.MEMS_TO_PDS:
            case ICopyDialogConstants.SEQDS_TO_PDS:
                targetName = generateTargetPDSMemberName(actionNode, toResourceNode);
                break;
            default:
                targetName = toResourceNode.getHostResource().getHostResourceURI().getResourceName();
                break;
        }

        return targetName;
    }

    /**
     * Generate a PDS Member target names.
     * 
     * @param actionNode
     *            The fromList.
     * @param toResourceNode
     *            The target node.
     * @return The target PDS Member name.
     */
    protected String generateTargetPDSMemberName(ActionResourceNode actionNode, IHostExplorerTreeNode toResourceNode)
    {
        // Returns null when the target node has no host resource. The dataset part comes from the
        // toResource field, not from toResourceNode, which is only checked here.
        String fullyQualifiedTargetName = null;

        if (toResourceNode.getHostResource() != null)
        {
            // Source Member Data
            IHostResourceEx fromResource = actionNode.getHostResource();
            String fullyQualifiedSourceName = fromResource.getName();

            // Target Dataset Data
            String targetDataset = DatasetUtilities.getDataset(toResource.getHostResource().getName());

            // Example: a source whose lowest qualifier is prog1, pasted into target dataset
            // user.lib, gives createFullyQualifiedName("USER.LIB", "PROG1"); both parts are
            // upper-cased.
            String targetMember = DatasetUtilities.getLowestQualifier(fullyQualifiedSourceName);

            fullyQualifiedTargetName = DatasetUtilities.createFullyQualifiedName(targetDataset.toUpperCase(), targetMember.toUpperCase());
        }

        return fullyQualifiedTargetName;
    }

    /**
     * Returns the paste type based on fromResource and the toResource: 1 to sequential, 2 to PDS, 3 PDS member to
     * PDS member, 4 sequential to sequential, 5 sequential to PDS, 6 sequential to PDS member, 7 VSAM to VSAM.
     * 
     * @return paste type constant
     */
    protected int getPasteType()
    {
        // In this case, pasteType has already been computed.
        if (pasteType != ICopyDialogConstants.INVALID_MOVE_COPY)
            return pasteType;

        // Only the first source entry and the target are inspected. The result is written to
        // pasteType so later calls return it directly; if no branch matches, pasteType stays
        // INVALID_MOVE_COPY and the next call classifies again.
        IActionResourceNodeSource fromResource = m_fromList.get(0).getData();
        IActionResourceNodeSource toResourceNode = this.toResource.getData();

        String fromResourceType = fromResource.getHostResource().getType();
        String toResourceType = toResourceNode.getHostResource().getType();

        // On a zos host the source is a dataset; on any other host it is treated as a file or
        // directory coming from outside the mainframe.
        if ("zos".equalsIgnoreCase(fromResource.getHost().getType()))
        {
            // A resource pasted onto itself gets no paste type.
            if (!fromResource.equals(toResourceNode))
            {
                if (fromResourceType.equalsIgnoreCase("SEQ"))
                {
                    if (toResourceType.equalsIgnoreCase("SEQ"))
                    {
                        pasteType = ICopyDialogConstants.SEQDS_TO_SEQDS;
                    }
                    else if (toResourceType.equalsIgnoreCase("PDS"))
                    {
                        // Example: a SEQ source dropped on a PDS target yields SEQDS_TO_PDS, which
                        // generateTargetName turns into a member name inside that PDS.
                        pasteType = ICopyDialogConstants.SEQDS_TO_PDS;
                    }
                    else if (toResourceType.equalsIgnoreCase("PDSMEMBER"))
                    {
                        pasteType = ICopyDialogConstants.SEQDS_TO_MEM;
                    }
                }
                else if (fromResourceType.equalsIgnoreCase("PDS"))
                {
                    // A PDS is classified only when it has children; an empty PDS leaves the type
                    // unresolved.
                    List<Object> children = fromResource.getChildren();
                    if (children != null && CollectionUtils.isNotEmpty(children))
                    {
                        if (toResourceType.equalsIgnoreCase("PDS"))
                        {
                            pasteType = ICopyDialogConstants.MEMS_TO_PDS;
                        }
                        else if (toResourceType.equalsIgnoreCase("SEQ"))
                        {
                            pasteType = ICopyDialogConstants.MEMS_TO_SEQDS;
                        }
                    }
                }
                else if ("PDSMEMBER".equals(fromResourceType) || 
                		"LOADMOD".equals(fromResourceType))
                {
                	// If the PDSMEMBER is a LOADMODULE then its treated just like PDSMEMBER
                	if (toResourceType.equalsIgnoreCase("SEQ"))
                    {
                        // The PDSMEMBER and LOADMOD test above matches exact case, while every
                        // other type test in this method ignores case.
                        pasteType = ICopyDialogConstants.MEMS_TO_SEQDS;
                    }
                    else if (toResourceType.equalsIgnoreCase("PDS"))
                    {
                        pasteType = ICopyDialogConstants.MEMS_TO_PDS;
                    }
                    else if (toResourceType.equalsIgnoreCase("PDSMEMBER"))
                    {
                        pasteType = ICopyDialogConstants.MEM_TO_MEM;
                    }
                }
                else if ((fromResourceType.equalsIgnoreCase("VSAM-E") || fromResourceType.equalsIgnoreCase("VSAM-K") || fromResourceType.equalsIgnoreCase("VSAM-R") || fromResourceType
                        .equalsIgnoreCase("VSAM-L"))
                        && (toResourceType.equalsIgnoreCase("VSAM-E") || toResourceType.equalsIgnoreCase("VSAM-K") || toResourceType.equalsIgnoreCase("VSAM-R") || toResourceType.equalsIgnoreCase("VSAM-L")))
                {
                    // Any of the four VSAM kinds on both sides qualifies, so for example VSAM-K to
                    // VSAM-E still gives VSAM_TO_VSAM.
                    pasteType = ICopyDialogConstants.VSAM_TO_VSAM;
                }
            }
        }
        else
        {
            // Outside zos, a File maps like a sequential dataset and a Directory like a PDS, using
            // the same constants. Example: a File dropped on a PDSMEMBER gives SEQDS_TO_MEM.
            if (fromResourceType.equalsIgnoreCase("File"))
            {
                // Files copied to the mainframe go to Sequentials, PDS Datasets and PDS Members
                if (toResourceType.equalsIgnoreCase("SEQ"))
                {
                    pasteType = ICopyDialogConstants.SEQDS_TO_SEQDS;
                }
                else if (toResourceType.equalsIgnoreCase("PDS"))
                {
                    pasteType = ICopyDialogConstants.SEQDS_TO_PDS;
                }
                else if (toResourceType.equalsIgnoreCase("PDSMEMBER"))
                {
                    pasteType = ICopyDialogConstants.SEQDS_TO_MEM;
                }
            }
            else if (fromResourceType.equalsIgnoreCase("Directory"))
            {
                // As with a PDS, an empty directory leaves the type unresolved.
                List<Object> children = fromResource.getChildren();
                if (children != null && CollectionUtils.isNotEmpty(children))
                {
                    if (toResourceType.equalsIgnoreCase("PDS"))
                    {
                        pasteType = ICopyDialogConstants.MEMS_TO_PDS;
                    }
                    else if (toResourceType.equalsIgnoreCase("SEQ"))
                    {
                        pasteType = ICopyDialogConstants.MEMS_TO_SEQDS;
                    }
                }
            }
        }

        return pasteType;
    }

    @Override
    protected String getTitle()
    {
        String title = null;
        
        // The title names either a move or a copy of datasets, depending on the action context.
        if (isMoveContext())
        {
        	title = ElnetecNLS.bind(HostExplorerMessages.move_copy_dialog_move_title,
        			HostExplorerMessages.label_dataset);
        }
        else
        {
        	title = ElnetecNLS.bind(HostExplorerMessages.move_copy_dialog_copy_title,
        			HostExplorerMessages.label_dataset);
        }
        
        return title;
    }

    @Override
    protected void createTargetSection(Composite parent)
    {
        // Two columns: a fixed label on the left and m_destLabelName filling the remaining width.
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(5);

        Composite targetSection = SWTFactory.createComposite(parent, gridData, gridLayout);

        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        SWTFactory.createLabel(targetSection, HostExplorerMessages.dataset_target_move_copy_dialog_host_selection_label, gridData);

        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        SWTFactory.createLabel(targetSection, m_destLabelName, gridData);
    }

    @Override
    protected void renamePressed()
    {
        // Acts only on a single selected row; any other selection does nothing.
        TableItem[] selectedDatasets = m_fromTable.getSelection();
        if (selectedDatasets.length != 1)
        {
            return;
        }
        ActionResourceNode data = (ActionResourceNode) selectedDatasets[0].getData();

        // Member-level targets only allow the member part to be renamed
        if (ICopyDialogConstants.MEMS_TO_PDS == pasteType.intValue() || ICopyDialogConstants.SEQDS_TO_PDS == pasteType.intValue() || 
        	ICopyDialogConstants.MEM_TO_MEM == pasteType.intValue())
        {
            // For member-level paste types, only the member part of the proposed new name can
            // change and the dataset part is carried over. Example: a name split into dataset D
            // and member M, renamed to M2, becomes createFullyQualifiedName(D, M2).
            String datasetName = DatasetUtilities.getDataset(data.getNewName());
            String memberName = DatasetUtilities.getMember(data.getNewName());
            RenameMemberDialog dialog = new RenameMemberDialog(targetHostUri, datasetName, memberName);

            if (dialog.open() == IDialogConstants.OK_ID)
            {
                String newDatasetName = DatasetUtilities.createFullyQualifiedName(datasetName, dialog.getMemberName());
                data.setNewName(newDatasetName);
                // Refreshes only that row, so the table shows the new name.
                m_fromTableViewer.update(data, null);
            }

            // Runs whether the rename dialog was confirmed or cancelled.
            validate();
        }
        else
        {
            // Other paste types fall back to the superclass rename.
            super.renamePressed();
        }
    }

    @Override
    protected boolean isRenameEnabled()
    {
        // Enabled only when the table holds exactly one row and that row is selected, and only for
        // the member-level paste types that renamePressed handles itself; in every other case it
        // returns false.
        if (m_fromTable.getSelectionCount() == 1 && m_fromTable.getItemCount() == 1)
        {
            if (ICopyDialogConstants.MEMS_TO_PDS == pasteType.intValue() || ICopyDialogConstants.SEQDS_TO_PDS == pasteType.intValue() || 
            		ICopyDialogConstants.MEM_TO_MEM == pasteType.intValue())
            {
                return true;
            }
        }

        return false;
    }

    @Override
    protected IMoveCopyStrategy createDefaultStrategy()
    {
        // initializeStrategy and updateConfiguration both cast to CopyStrategy, so this default
        // strategy satisfies both casts.
        return new CopyStrategy();
    }

    @Override
    protected void initializeStrategy(IMoveCopyStrategy strategy, List<ActionResourceNode> resources)
    {
        // Hands the strategy the state the initializers built: source node, resources, target
        // host, action, target node and m_fromMap, plus the current options. The paste type passed
        // is the field value, not a fresh getPasteType call.
        Properties properties = getTabProperties();
        ((CopyStrategy) strategy).initialize(this.sourceActionResourceNode,
                resources, this.targetHostUri, m_actionType, toResource,
                m_fromMap, properties);
        ((CopyStrategy) strategy).setPasteType(pasteType);
    }

    @Override
    protected void updateConfiguration()
    {
        // Before an operation exists there is no strategy to update, so nothing happens.
        if (m_operation != null)
        {
            // Pushes the options tab's current values into the running strategy.
            Properties properties = getTabProperties();
            CopyStrategy strategy = (CopyStrategy) m_operation.getStrategy();
            strategy.update(properties);
        }
    }

    @Override
    protected String getCopyInProgressTitle()
    {
        String title = null;
        
        // Both cases use the same message; only the inserted word differs between move and copy.
        if (IHostExplorerMoveCopyDialog.ActionType.MOVE_ACTION == m_actionType)
        {
            title = ElnetecNLS.bind(HostExplorerMessages.move_copy_dialog_copy_in_progress_title,
            		HostExplorerMessages.move_camelcase);
        }
        else
        {
            title = ElnetecNLS.bind(HostExplorerMessages.move_copy_dialog_copy_in_progress_title,
            		HostExplorerMessages.copy_camelcase);
        }
        
        return title;
    }

    @Override
    protected void doCreateTabs(CTabFolder tabFolder)
    {
        // initialize must run before createTab, because the tab reads CopyPasteType from
        // m_properties to decide whether an append choice is offered and how the replace option is
        // labelled.
        m_optionsTab = new DatasetTargetOptionsTab();
        m_optionsTab.initialize(m_properties);
        m_optionsTab.createTab(m_tabFolder);
        // Registered in m_tabList alongside the dialog's other tabs.
        m_tabList.add(m_optionsTab);
    }
}
