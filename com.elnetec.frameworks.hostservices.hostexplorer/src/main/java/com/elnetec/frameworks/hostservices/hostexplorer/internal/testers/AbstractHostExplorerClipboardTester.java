/*
 * Base for clipboard testers that keeps the current view selection and answers paste by applying
 * the subclass's drop rules to the clipboard contents.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerTransfer;
import com.elnetec.frameworks.workbench.ClipboardManager;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;

public abstract class AbstractHostExplorerClipboardTester implements IHostExplorerClipboardTester
{
    protected IStructuredSelection m_selection;
    
    @Override
    public void setSelection(IStructuredSelection selection)
    {
        m_selection = selection;
    }
    
    @Override
    public boolean canPaste()
    {
        boolean testPassed = false;
        Clipboard clipboard = ClipboardManager.getClipboard();

        if (clipboard != null)
        {
            Object contents = clipboard.getContents(HostExplorerTransfer.getInstance());
            // Paste is allowed exactly when the clipboard's host-explorer contents, read as an
            // array of URIs, would be a valid drop on the selection.
            testPassed = canDrop((String[])contents);
        }
        
        return testPassed;
    }
}
