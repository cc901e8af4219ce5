/*
 * Opens a side-by-side compare editor for two selected host explorer nodes by finding a workspace
 * file for each node's host resource. execute reads the active page's selection, gathers the nodes
 * with getSelectedNodes, resolves the first two through getIFile and opens the compare only when
 * both resolve to a file. getIFile prefers the file behind an editor already open in any workbench
 * window, including picking the matching file out of an open compare editor, and otherwise falls
 * back to the stored copy in the host services repository project. selectionChanged enables an
 * action only for exactly two nodes that are each a partitioned dataset member or a sequential
 * dataset.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.actions;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ISequentialDatasetEx;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.compare.MainframeCompareInput;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.EditorUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.compare.CompareUI;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Eclipse action to compare files that are opened or downloaded.  Only allows comparing 
 * Partitioned Dataset Members and Sequential Datasets
 */ 
public class CompareWithAction extends AbstractHandler
{
    
    public Object execute(ExecutionEvent event) throws ExecutionException {
        ISelection sel = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getSelection();
        List<IHostExplorerTreeNode> selectedNodes = getSelectedNodes(sel);
        
        try {
            // Needs at least two host explorer nodes in the selection; get(0) and get(1) throw
            // IndexOutOfBoundsException for fewer, and that exception is not caught here.
            IHostExplorerTreeNode firstNode = selectedNodes.get(0);
            IHostResourceEx hostRes = firstNode.getHostResource();
            IFile ifile = getIFile(hostRes);
            // The second node is resolved only when the first one has a file; if either file is
            // null, nothing is opened and no message is shown.
            if (ifile != null) {
                IHostExplorerTreeNode secondNode = selectedNodes.get(1);
                IHostResourceEx hostRes2 = secondNode.getHostResource();
                IFile ifile2 = getIFile(hostRes2);
                if (ifile2 != null) {
                    MainframeCompareInput input = new MainframeCompareInput(ifile, ifile2);                    
                    CompareUI.openCompareEditor(input);  
                }
            }
        } catch (PartInitException exc) {
            // Only PartInitException raised while finding or opening editors reaches the user as
            // an error dialog.
            MessageDialogs.getInstance().showException(HostExplorerMessages.compare_action_failed, exc, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON ); 
        }
        
        // The command result is the list of selected nodes.
        return selectedNodes;
    }
    
    private IFile getIFile(IHostResourceEx hostRes) throws PartInitException {

        IFile iFile = null;
        
        HostExplorerIDE.OpenEditorMatch editorMatch = HostExplorerIDE.findOpenEditorMatchInAllWindows(hostRes);
        if(editorMatch != null) {
            IEditorInput editorInput = editorMatch.editorReference.getEditorInput();
            iFile = EditorUtilities.getFile(editorInput);
            
            // A compare editor holds two files, so the file whose host resource has the same file
            // name is chosen; if none matches, iFile keeps the file taken from the editor input
            // above.
            if (editorInput instanceof MainframeCompareInput) {
                for (IFile file : ((MainframeCompareInput)editorInput).getFiles()) {
                    IHostResourceEx hr = EditorUtilities.getHostResource(file);
                    if (hr != null && hr.getFileName().equals(hostRes.getFileName())) {
                        iFile = file;
                        break;
                    }
                }
            }else {
                iFile = EditorUtilities.getFile(editorInput);
            }           
        }else {
            // When no open editor matches, the persistent local copy of the resource is used,
            // which may be null if none exists.
            iFile = HostExplorerUtilities.getPersistentHostResourceFile(HostServicesFileRepositoryFacade.getProject(), hostRes);
        }
        
        return iFile;
    }

    
    public void selectionChanged(IAction action, ISelection selection)
    {
        boolean actionSupported = false;
        
        List<IHostExplorerTreeNode> selectedNodes = getSelectedNodes(selection);
        // A size of 2 already excludes an empty list. The flag ends up true only if both nodes
        // pass, because the first failing node sets it to false and stops the loop.
        if (!selectedNodes.isEmpty() && selectedNodes.size() == 2) {
            
            // make sure both nodes are PDS members or sequential datasets
            for (IHostExplorerTreeNode node : selectedNodes) {
                if (isValidCompareType(node)) {
                    actionSupported = true;
                }else {
                    actionSupported = false;
                    break;
                }
            }
        }

        action.setEnabled(actionSupported);
    }
    
    private boolean isValidCompareType(IHostExplorerTreeNode treeNode){
        boolean isValid = false;
        IHostResourceEx hostRes = treeNode.getHostResource();
        
        // Any other resource kind, or a null resource, makes the node ineligible for comparison.
        if (hostRes instanceof IPartitionedDatasetMemberEx || hostRes instanceof ISequentialDatasetEx){
           isValid = true;
        } 
        return isValid;
    }
    
    private List<IHostExplorerTreeNode> getSelectedNodes(ISelection selection) {
        List<IHostExplorerTreeNode> resources = new ArrayList<IHostExplorerTreeNode>();
        
        // The selection is cast to IStructuredSelection only when it is not empty, and elements
        // that are not host explorer nodes are skipped. For example, two nodes plus one other item
        // yield a list of two.
        if (!selection.isEmpty()) {
            for (Iterator<?> elements = ((IStructuredSelection) selection).iterator(); elements.hasNext();) {
                Object next = elements.next();
                if (next instanceof IHostExplorerTreeNode) {
                    resources.add((IHostExplorerTreeNode)next);
                }
            }
            
            return resources;
        }
        
        return resources;
    }

}
