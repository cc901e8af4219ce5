/*
 * Title-area dialog that asks for a local project's code page by embedding a CodepageComposite. It
 * exposes that composite's selection through getCodepage.
 */
package com.elnetec.frameworks.hostservices.copybooks.local.dialog;

import com.elnetec.frameworks.hostservices.copybooks.local.CodepageComposite;
import com.elnetec.frameworks.hostservices.copybooks.local.preferences.Messages;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Dialog asking for the code page of a local project.
 */
public class ConfigureLocalProjectCodepageDialog extends ElnetecTitleAreaDialog {
	/**
	 * Assigned only in createDialogControls, so getCodepage must not be called before the dialog
	 * has created its controls.
	 */
	private CodepageComposite cp;
    /**
     * Default constructor.
     */
    public ConfigureLocalProjectCodepageDialog() {
        // The parent shell is the active shell of the current display, so the constructor must run
        // on the UI thread.
        super(Display.getCurrent().getActiveShell(),
        		Messages.dialogShelltitle,
                ElnetecImages.HOSTEXPLORER_ICON);
        setHelpAvailable(false);
        setHelpAvailable(false);
        // Adds resizing to the inherited shell style instead of replacing that style.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    /**
     * Creates the dialog controls
     *
     * @param parent
     *            the parent composite
     * @return the main content composite
     */
    protected Composite createDialogControls( Composite parent ) {
        this.setTitle(Messages.dialogTitle);
        this.setMessage(Messages.dialogDescription);
        cp = new CodepageComposite();
        return cp.createContents(parent);
    }
    
    public String getCodepage(){
    	return cp.getCodepage();
    }
}
