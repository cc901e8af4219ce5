package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This interface is responsible for determining if cut/copy (allows paste) operations are available.
 * 
 */
public interface IHostExplorerClipboardTester
{
    /**
     * This method is used to allow an implementation to access what is currently selected.
     * 
     * @param selection
     */
    public void setSelection(IStructuredSelection selection);

    /**
     * Can cut operation be done on the selection
     * 
     * @return true if the operation can be performed; otherwise false
     */
    public boolean canCut();

    /**
     * Can copy operation be done on the selection
     * 
     * @return true if the operation can be performed; otherwise false
     */
    public boolean canCopy();

    /**
     * Can paste operation be done on the selection obtained from the clipboard
     * 
     * @return true if the operation can be performed; otherwise false
     */
    public boolean canPaste();

    /**
     * Can drag operation be done on the selection
     * 
     * @return true if the operation can be performed; otherwise false
     */
    public boolean canDrag();

    /**
     * Can drop operation be done on the selection
     * 
     * @param source
     *            - dragged objects (e.g. Strings[] of resURIs)
     * @return true if the operation can be performed; otherwise false
     */
    public boolean canDrop(Object source);
}
