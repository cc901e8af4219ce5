package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
    Shows an HTML text in a browser control, for example an HTML page that came back where JSON
    was expected.
*/
public class BrowserDialog extends Dialog
{
    private final String title;
    private final String html;

    /**
        Constructor

        @param title - The window title.
        @param html - The HTML text to show.
    */
    public BrowserDialog(String title, String html)
    {
        super(PlatformUI.getWorkbench().getDisplay().getActiveShell());
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.title = title;
        this.html = html;
    }

    @Override
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText(title);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite parentComp = (Composite) super.createDialogArea(parent);
        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        layoutData.widthHint = 640;
        layoutData.heightHint = 480;
        try
        {
            Browser browser = new Browser(parentComp, SWT.BORDER);
            browser.setLayoutData(layoutData);
            browser.setText(html);
        }
        catch (SWTError e)
        {
            // No browser on this system: the HTML is shown as text.
            Text text = new Text(parentComp, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
            text.setLayoutData(layoutData);
            text.setText(html);
        }
        return parentComp;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }
}
