/*
 * Assigns the selected host resource nodes to a z/OS file extension mapping definition through a
 * dialog. The command stops early on an empty selection, or when the cached host resource pattern
 * collections cannot be brought in sync with the tree. If a mappings editor is open with unsaved
 * changes, the user must agree to save it before going on. Each selected resource node whose
 * category contributor and configurer yield a pattern becomes one assignment node. The dialog
 * receives these nodes together with the open editor's model, if there is one.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileExtensionMappingAssignmentOperationUIConfigurer;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileMappingCategoryContributor;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.ZOSFileExtensionMappingPlatform;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ZOSFileExtensionMappingUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui.AssignToFileExtensionMappingDefinitionDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui.MappingPatternAssignmentNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui.ZOSFileExtensionMappingsEditor;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The command handler implementation class used to process the action of assigning one
 * or more selected host resources to a new or existing z/OS file extension mapping definition.
 */
public class AssignToFileExtensionMappingDefinitionHandler
    extends AbstractHandler
{
    /** 
     * The ID of the command that triggers a request to assign a selection of host resources
     * to a z/OS file extension mapping definition. 
     */
    public static final String COMMAND_ID =
        "com.elnetec.frameworks.hostservices.hostexplorer.commands.assignToFileExtensionMappingDefinitionCommand"; //$NON-NLS-1$
    /**
     * Static and shared by all instances; only the failed editor save path writes to it.
     */
    private static HostServicesLogger logger = new HostServicesLogger(AssignToFileExtensionMappingDefinitionHandler.class);

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
        // With nothing selected there is nothing to assign, so the command ends before any cache
        // clean-up or dialog.
        if  ((selection == null) || (selection.isEmpty())) 
        {
            return null;
        }
        
        // Before we obtain the selected nodes in the HES tree, make sure that our cached
        // host resource pattern collections are in sync with what is in the HES tree.
        if (!HostExplorerUtilities.cleanUpCachedResources())
        {
            // We haven't refreshed all necessary nodes in the HES tree, the operation to assign a z/OS file mapping 
            // cannot proceed.
            return null;
        }
        // The page serves only to find an already opened mappings editor and is not used
        // afterwards.
        IWorkbenchPage page = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage();

        
        // Null when no mappings editor is open; then no save prompt appears and the dialog is
        // built without a mapping model.
        ZOSFileExtensionMappingsEditor zosFileExtensionMappingsEditor = 
        HostExplorerIDE.findOpenedZOSFileExtensionMappingsEditor(page);
        if (zosFileExtensionMappingsEditor != null && zosFileExtensionMappingsEditor.isDirty()) {
            boolean answer = MessageDialog.openQuestion(HandlerUtil.getActiveShell(event),
                HostExplorerMessages.save_zos_file_extension_mappings_dialog_title,
                HostExplorerMessages.save_zos_file_extension_mappings_dialog_message);
            // Declining the save ends the command with nothing assigned, so the dialog never opens
            // beside unsaved editor changes.
            if (!answer) {
                return null;
            }
            try {
                // A failed save is logged and rethrown as an ExecutionException carrying the
                // cause, which also stops the command before the dialog opens.
                HostExplorerIDE.busyCursorWhileEditorSave(zosFileExtensionMappingsEditor);
            } 
            catch (Exception e) {
                logger.error("An unexpected exception occurred while trying to save the z/OS Dataset Extension Mappings editor before proceeding to the 'AssignToFileExtensionMappingDefinition' operation.", e); //$NON-NLS-1$
                throw new ExecutionException(null, e);
            }
        }
        // Sized for the whole selection, but it may hold fewer nodes, or none, because elements
        // are skipped below; an empty list still reaches the dialog.
        List<MappingPatternAssignmentNode> assignmentNodeList = 
            new ArrayList<MappingPatternAssignmentNode>(selection.size());
        // Every selected element is examined, not only the first, so a multi-selection can yield
        // several assignment nodes.
        for (Object element : selection.toList()) {
            if (!(element instanceof HostServiceHostResourceNode)) {
                continue;
            }
            HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) element;
            // The category type picks the contributor; a missing contributor, a missing configurer
            // or a null pattern each skips the element silently instead of failing the command.
            String categoryType = ZOSFileExtensionMappingUtil.obtainCategoryType(resourceNode);
            IZOSFileMappingCategoryContributor contributor =
                ZOSFileExtensionMappingPlatform.getZOSFileMappingCategoryContributor(categoryType);
            if (contributor == null) {
                continue;
            }
            IZOSFileExtensionMappingAssignmentOperationUIConfigurer configurer =
                contributor.getZOSFileExtensionMappingAssignmentOperationUIConfigurer();
            if (configurer == null) { 
                continue;
            }
            IHostResourceEx hostResource = resourceNode.getHostResource();
            // The configurer derives the pattern text from the host resource; a null result means
            // this resource offers no pattern to assign.
            String patternInput = configurer.getAssignmentPatternInput(hostResource);
            if (patternInput != null) {
                MappingPatternAssignmentNode assignmentNode =
                    new MappingPatternAssignmentNode(resourceNode, patternInput);
                assignmentNodeList.add(assignmentNode);
            }
        }
        
        AssignToFileExtensionMappingDefinitionDialog dialog = null;
        if (zosFileExtensionMappingsEditor != null) {
            // With an open editor, the dialog works on the editor's own model, and the editor
            // listens for mapping entry changes while the dialog runs.
            dialog = new AssignToFileExtensionMappingDefinitionDialog(
                assignmentNodeList, zosFileExtensionMappingsEditor.getZOSFileExtensionMappingModel()); 
            dialog.addMappingEntriesChangeListener(zosFileExtensionMappingsEditor);
        }
        else {
            dialog = new AssignToFileExtensionMappingDefinitionDialog(assignmentNodeList, null); 
        }
        dialog.open();
        if (zosFileExtensionMappingsEditor != null) {
            // The editor is unregistered once open returns, so the dialog keeps no listener
            // reference to it after this command.
            dialog.removeMappingEntriesChangeListener(zosFileExtensionMappingsEditor);            
        }
        
        return null;
    }
}
