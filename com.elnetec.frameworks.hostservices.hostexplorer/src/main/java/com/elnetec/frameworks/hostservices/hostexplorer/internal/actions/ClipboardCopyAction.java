package com.elnetec.frameworks.hostservices.hostexplorer.internal.actions;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.ui.SelectionAction;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreConstants;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerTransfer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.testers.HostExplorerCopyPropertyTester;
import com.elnetec.frameworks.workbench.ClipboardManager;

import java.util.ArrayList;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

/**
 * Places mainframe source on the clipboard for use by the MoveCopyAction
 */
public class ClipboardCopyAction extends SelectionAction {

    @Override
    protected PropertyTester[] getPropertyTesters() {
        return new PropertyTester[]{ new HostExplorerCopyPropertyTester() };
    }
    
    protected IHostExplorerMoveCopyDialog.ActionType getActionType() {
    	return IHostExplorerMoveCopyDialog.ActionType.COPY_ACTION;
    }
    
    /**
     * Set the selected text to the controls on the clipboard
     */
    @Override
    public void run() {
        // An empty selection leaves the clipboard and the recorded action type unchanged.
        if (!m_selection.isEmpty()) {
            try {
                String textData = getTextTransferData(m_selection);
                String[] fileData = getFileTransferData(m_selection);
                
                // Transfer types pair with the data array by index. The text goes with
                // TextTransfer and the key array goes with HostExplorerTransfer, so both arrays
                // must stay in the same order.
                Transfer[] types = new Transfer[] { 
                        TextTransfer.getInstance(), 
                        HostExplorerTransfer.getInstance() 
                };
                
                Object[] data = new Object[] { textData, fileData };
                
                ClipboardManager.getClipboard().setContents(data, types);
                
                // Reached only after setContents succeeds. It records copy or move for the later
                // paste.
                MoveCopyAction.setActionType(getActionType());
                
            }catch (SWTError error) {
                // clipboard unavailable or selection not copyable
            }
        }
    }
    
    /**
     * Get the contents of the selection as text data
     * Note: text transfers for host resources require the TextTransfer (and HostExplorerTransfer) type
     * @param selection to be copied
     * @return text to be associated with the selection
     * @throws SWTError
     */
    private String getTextTransferData(IStructuredSelection selection) throws SWTError  {
		StringBuilder nameBuffer = new StringBuilder();
		
        if (selection instanceof ITreeSelection) {
        	
        	// Casts the field rather than the parameter. run() passes m_selection, so both refer
        	// to the same selection.
        	ITreeSelection treeSelection = (ITreeSelection)m_selection;

        	for(TreePath treePath : treeSelection.getPaths()){
            
	            // A single non-resource node rejects the whole selection. The SWTError is
	            // swallowed in run(), so nothing is copied.
	            if (!(treePath.getLastSegment() instanceof HostServiceHostResourceNode)) {
	                throw new SWTError(SWT.ERROR_INVALID_ARGUMENT);
	            }
	            
	            appendResourceName(nameBuffer, treePath);
        	}
        	
        }else {
        	  // support for non ITreeSelection (e.g., support TableViewSelection)   		
	       	  for(Object entry:m_selection.toArray()){
		            if (!(entry instanceof HostServiceHostResourceNode)) {
		                throw new SWTError(SWT.ERROR_INVALID_ARGUMENT);
		            }
		            
		            HostServiceHostResourceNode hsNode = (HostServiceHostResourceNode)entry;		 
		            appendResourceName(nameBuffer, hsNode);	            
	       	  }      	
        }

        return nameBuffer.toString();
    }
    
    /**
     * Get the host explorer map keys of the copy selection
     * @param selection to be copied
     * @throws SWTError
     */
    private String[] getFileTransferData(IStructuredSelection selection) throws SWTError {
        // Keys that are null or empty are dropped, so the array can be shorter than the selection.
        ArrayList<String> keyList = new ArrayList<String>(selection.size());
        
        for(Object entry:m_selection.toArray()){

            if (!(entry instanceof HostServiceHostResourceNode)) {
                throw new SWTError(SWT.ERROR_INVALID_ARGUMENT);
            }
            
            HostServiceHostResourceNode hsNode = (HostServiceHostResourceNode)entry;
            
            String resourceKey = getResourceKey(hsNode);
    		if (resourceKey != null && !resourceKey.isEmpty()) {
    			keyList.add(resourceKey);
    		}
       	}
        
        return keyList.toArray(new String[0]);
    }
    
    /**
     * Given a tree path, append the name of the last segment to given buffer
     * Resource names are delimited by the host line delimiter
     * 
     * @param nameBuffer The textual buffer to append
     * @param treePath The tree path
     */
    private void appendResourceName(StringBuilder nameBuffer, TreePath treePath) {

        String resourceName = ""; //$NON-NLS-1$
    	HostServiceHostResourceNode nodeSelected = (HostServiceHostResourceNode)treePath.getLastSegment();
        
        // The type check ignores case. A PDS member is written as PARENT(MEMBER), for example
        // parent A.B and member X give A.B(X).
        if (nodeSelected.getType().equalsIgnoreCase("DDIOMEMBER")){  // member of PDS
        	
            // The parent is taken from the tree path, and its last segment must be a
            // HostServiceHostResourceNode.
            HostServiceHostResourceNode parentNode = (HostServiceHostResourceNode)(treePath.getParentPath().getLastSegment());
        	
        	// must get the parent resource and append member name
            resourceName = parentNode.getName() + '(' + nodeSelected.getName() + ')'; 
            
            // delimit resource names
            if (nameBuffer.length() > 0) {
                // A delimiter goes before every name except the first, so the text never ends with
                // a delimiter.
                nameBuffer.append(HostServicesCoreConstants.LINE_DELIMITER);
            }   
            
            nameBuffer.append(resourceName);
        }else{
        	appendResourceName(nameBuffer, nodeSelected);
        }
    }
    
    /**
     * Given the host node, append the name of the host resource
     * Resource names are delimited by the host line delimiter
     * 
     * @param nameBuffer The textual buffer to append
     * @param nodeSelected The host node
     */
    private void appendResourceName(StringBuilder nameBuffer, HostServiceHostResourceNode nodeSelected) {
        
        String resourceName = ""; //$NON-NLS-1$
        
        // member of PDS
        if (nodeSelected.getType().equalsIgnoreCase("DDIOMEMBER")){ 
        	// Here the parent comes from the node itself and must be a
        	// HostServiceHostResourceNode.
        	HostServiceHostResourceNode parentNode = (HostServiceHostResourceNode)nodeSelected.getParent();
        	
        	// must get the parent resource and append member name
            resourceName = parentNode.getName() + '(' + nodeSelected.getName() + ')'; 
        }else{
	        IHostResourceURI hostResourceURI = nodeSelected.getResourceURI();
	        
	        // Without a URI an empty name is still appended. This leaves an empty line between
	        // delimiters.
	        if (hostResourceURI != null) {
	            resourceName = hostResourceURI.getResourceName();
	        }
        }
        
        // delimit resource names
        if (nameBuffer.length() > 0) {
            nameBuffer.append(HostServicesCoreConstants.LINE_DELIMITER);
        }
        
        nameBuffer.append(resourceName);
    }
    
    /**
     * Get the host explorer map key for the host resource
     * @param hsNode host explorer node for which to obtain the map key
     * @return key for the host resource
     */
	private String getResourceKey(HostServiceHostResourceNode hsNode) {
		// Stays null when the node has no host resource. The caller then drops the entry.
		String resourceKey = null;
		
		IHostResourceEx hostResource = hsNode.getHostResource();
		
		if (hostResource != null) {
			// determine the unique id used for lookup in the node map
			resourceKey = HostExplorerManager.getManager().getNodeMapKey(hostResource);
		}
		
		return resourceKey;
	}

}
