package com.elnetec.frameworks.hostservices.hostexplorer.internal.actions;

import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;

/**
 *  Cuts mainframe source to the clipboard for use by the MoveCopyAction
 */
public class ClipboardCutAction extends ClipboardCopyAction {
    
    /**
     * Copies the same clipboard content as the copy action. Only the recorded action type becomes
     * a move.
     */
    @Override
    protected IHostExplorerMoveCopyDialog.ActionType getActionType() {
    	return IHostExplorerMoveCopyDialog.ActionType.MOVE_ACTION;
    }
}
