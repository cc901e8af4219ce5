/*
 * A paste variant of MoveCopyAction. At run time, it reads the source URIs from the workbench
 * clipboard and takes the target from the first selected element. It then delegates to
 * MoveCopyAction.run, which performs a move or a copy according to the shared static action type.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.actions;

import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerTransfer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.testers.HostExplorerPastePropertyTester;
import com.elnetec.frameworks.workbench.ClipboardManager;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.swt.dnd.Clipboard;

public class PasteAction extends MoveCopyAction
{
	public PasteAction()
	{
		// Sources and target stay unset until run fills them from the clipboard and the selection.
		super(null, null);
	}	// PasteAction
	
	protected PropertyTester[] getPropertyTesters()
	{
		// Only the paste tester is supplied to the SelectionAction base.
		return new PropertyTester [] { new HostExplorerPastePropertyTester() };
	}

	
	public void run()
	{
		// With no selection, run does nothing.
		if (null != m_selection)
		{
			Clipboard clipboard = ClipboardManager.getClipboard();
			// Reads the clipboard in the HostExplorerTransfer format and casts the result to an
			// array of URI strings.
			m_fromUriList = (String[])clipboard.getContents(HostExplorerTransfer.getInstance());
			// Only the first selected element becomes the paste target, and it must be an
			// IHostExplorerTreeNode for the cast to succeed.
			m_toResource = (IHostExplorerTreeNode)m_selection.getFirstElement();
			
			// The target is non-null here, so the dialog opens only if isValidPaste accepts it.
			super.run();
		}
	}	// run
	
} // PasteAction
