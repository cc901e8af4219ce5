/*
 * Extends a link message dialog so that selecting its link opens the workbench preference dialog
 * on a chosen page, limited to the given page ids. The constructor passes the usual dialog parts
 * to the superclass, then builds a selection listener that finds a parent shell at click time,
 * creates the preference dialog, expands its page tree and opens it, and hands that listener to
 * the superclass.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * A link message dialog whose link opens the preference dialog on the given
 * preference page, showing the given pages.
 * 
 */
public class PreferenceLinkMessageDialog extends LinkMessageDialog {

    /**
     * Create the dialog; the link opens the preference dialog on preferenceId,
     * restricted to pageIds.
     */
    public PreferenceLinkMessageDialog(Shell parentShell,
                                       String dialogTitle,
                                       Image dialogTitleImage,
                                       String dialogMessage,
                                       final int dialogImageType,
                                       String[] dialogButtonLabels,
                                       int defaultIndex,
                                       String linkMessage,
                                       String preferenceId,
                                       final String[] pageIds) {
        super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels,
                defaultIndex, linkMessage);

        // A final local copy lets the anonymous listener below capture the preference id.
        final String preferenceId2 = preferenceId;

        SelectionListener linkListener = new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                // Display.getCurrent returns null off the UI thread, so activeShell stays null and
                // the preference dialog is then created without a parent shell.
                Shell activeShell = null;
                Display currentDisplay = Display.getCurrent();
                if (currentDisplay != null) {
                    activeShell = currentDisplay.getActiveShell();
                }
                // pageIds limits which pages the dialog lists; no data object is passed to the
                // opened page.
                PreferenceDialog dialog =
                        PreferencesUtil.createPreferenceDialogOn(activeShell, preferenceId2, pageIds, null);

                // Expand the dialog to make everything visible.
                dialog.getTreeViewer().expandAll();
                dialog.open();
            }
        };

        setLinkListener(linkListener);
    }
}
