package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.utilities.UTF8StringConversion;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
    Represents a simple file viewer dialog that is non-edittable for viewing files
*/
public class SimpleFileViewerDialog extends Dialog
{
    //logger
    private static final HostServicesLogger logger = new HostServicesLogger(SimpleFileViewerDialog.class);

    // The handle for the file to view.
    private final File file;

    // The image resources for the shell
    private Image   shellImage;

    /**
        Constructor

        @param sourceFile - The file to view.
        @param shellImage - The icon for the window.
    */
    public SimpleFileViewerDialog(File sourceFile, Image shellImage)
    {
        super(PlatformUI.getWorkbench().getDisplay().getActiveShell());
        setShellStyle(getShellStyle() | SWT.RESIZE);
        Assert.isNotNull(sourceFile);
        file = sourceFile;
        this.shellImage = shellImage;
    }

    /**
        Create the dialog main content area

        @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent)
    {
        // Create the composite for the dialog child.
        Composite parentComp = (Composite) super.createDialogArea(parent);

        // Define a horizontal and vertical filling grid data object that can be reused.
        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);

        // Now create a viewer for the file contents.
        TextViewer textViewer = new TextViewer(parentComp, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        textViewer.setEditable(false);
        textViewer.getControl().setLayoutData(layoutData);

        // To apply the Eclipse global preferences for fonts to the contents
        // of the editor, grab a reference to the theme manager from the workbench.
        FontRegistry fontRegistry = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getFontRegistry();
        if (fontRegistry != null && fontRegistry.hasValueFor(JFaceResources.TEXT_FONT))
        {
            // If a specific font preference exists, apply it to the editor component.
            Font font = fontRegistry.get(JFaceResources.TEXT_FONT);
            textViewer.getControl().setFont(font);
        }

        // Next, fill in the content of the file into the viewer component.
        // The file contents are read into a byte array and converted to a string
        // with a UTF-8 aware utility.
        try
        {
            byte[] bytes = FileUtils.readFileToByteArray(file);
            String data = UTF8StringConversion.createString(bytes);
            Document document = new Document(data);
            textViewer.setDocument(document);
        }
        catch (Exception e)
        {
           logger.error(e);
           MessageDialog.openError(getParentShell(), file.getName(), e.getLocalizedMessage());
        }

        return parentComp;
    }

    /**
        Overridden method handler for when the dialog buttons in the bottom panel of the window
        need to be added to the dialog.

        @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // Create the push button controls to use for accepting the dialog.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
    }

    /**
        Overridden method handler for the initial dialog size.

        @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
     */
    @Override
    protected Point getInitialSize()
    {
        return getShell().computeSize(SWT.DEFAULT, 800, true);
    }

    /**
        Overridden method handler for configuring the dialog shell.

        @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
     */
    @Override
    protected void configureShell(final Shell shell)
    {
        super.configureShell(shell);

        // Indicate the title of the dialog.
        shell.setText(file.getName());

        // Set the dialog's shell image.
        shell.setImage(shellImage);
    }

    /**
        Open the dialog with the specified file resource, using the input shell image resource for the
        dialog frame.

        @param resource - The handle to the file to view.
        @param shellImage - The icon for the window.
     */
    public static void open(File resource, Image shellImage)
    {
        SimpleFileViewerDialog dlg = new SimpleFileViewerDialog(resource, shellImage);
        dlg.open();
    }
}
