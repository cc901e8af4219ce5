/*
 * Shows a host resource as read-only text in a resizable dialog. open() first creates a temporary
 * local file and passes it to HostExplorerIDE.busyLoadResourceData under the key LocalFileObject.
 * Only then does it open the window, and createDialogArea, which runs during that open, reads the
 * file back as UTF-8 text into a TextViewer. The file lasts only as long as the dialog: close()
 * deletes it, and a failure while loading deletes it too. A context menu on the viewer offers
 * Copy.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.utilities.UTF8StringConversion;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.actions.TextViewerAction;

/**
 * Dialog to view the host resource as smart type.
 *
 */
public class ResourceViewerDialog extends Dialog
{
    private static HostServicesLogger logger = new HostServicesLogger(ResourceViewerDialog.class);

    /**
     * Never null, because the constructor asserts this before storing it.
     */
    private final IHostResourceEx m_resource;

    /**
     * Set only by open(), and read by createDialogArea, so the dialog area must not be built
     * before open() has run.
     */
    private File m_file;
    private TextViewer m_textViewer;
    private Image m_shellImage;

    /**
     * Constructor.
     * @param resource  The host resource to view.
     * @param shellImage The image to show appended to the title to identify the parent tool
     */
    public ResourceViewerDialog(IHostResourceEx resource, Image shellImage)
    {        
        // The parent is the active shell of Display.getCurrent(), which is null off the UI thread,
        // so the dialog must be constructed there.
        super(Display.getCurrent().getActiveShell());
        
        // SWT.RESIZE is added to the default style so the user can enlarge the text viewer.
        setShellStyle(getShellStyle() | SWT.RESIZE);

        Assert.isNotNull(resource);

        m_resource = resource;

        m_shellImage = shellImage;
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {   
        Composite parentComp = (Composite)super.createDialogArea(parent);

        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        Composite mainComp = SWTFactory.createComposite(parentComp, layoutData, layout);

        layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        m_textViewer = new TextViewer(mainComp, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
        m_textViewer.setEditable(false);
        m_textViewer.getControl().setLayoutData(layoutData);
        
        // Set the text viewer using the theme font.
        FontRegistry fontRegistry = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getFontRegistry();
        
        // When the theme has a text font the viewer uses it; otherwise the control keeps its
        // default font.
        if (fontRegistry != null)
        {
            if (fontRegistry.hasValueFor(JFaceResources.TEXT_FONT))
            {
                Font font = fontRegistry.get(JFaceResources.TEXT_FONT);
                m_textViewer.getControl().setFont(font);
            }
        }
        
        try
        {
            // The whole file is read into a byte array and decoded as UTF-8 to become the viewer's
            // document.
            try (InputStream inputStream = new FileInputStream(m_file))
            {
                byte[] bytes = new byte[inputStream.available()];
                inputStream.read(bytes);
                inputStream.close();
                String data = UTF8StringConversion.createString(bytes);
                Document document = new Document(data);
                m_textViewer.setDocument(document);                  
            }

        }
        catch (Exception e)
        {
            // Any read or decoding error is only logged; the dialog still opens, with an empty
            // viewer that has no document set.
            logger.error(e);
        }

        createContextMenu();

        return parentComp;
    }

    /**
     * Add buttons to the dialog's button bar
     *
     * @param parent  The button bar composite
     */
    protected void createButtonsForButtonBar(Composite parent)
    {
        // The only button uses OK_ID with the Close label, so pressing it closes the dialog
        // through okPressed and close(), which deletes the temporary file.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
    }

    protected Point getInitialSize()
    {
        // The dialog starts at a fixed 700 by 800 pixels instead of its computed preferred size,
        // and the user can resize it afterwards.
        return new Point(700, 800);
    }
    
    /**
      * Configure the shell (set the resource name and set the shell image)
      * 
      * @param shell The current shell
      */
    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        // The title is the resource name, and the image is whatever the caller passed, which can
        // identify the calling tool.
        shell.setText(m_resource.getName());
        shell.setImage(m_shellImage);  
    }
    
    @Override
    public int open()
    {
        int rc = Window.CANCEL;

        try
        {   
            // Create a temporary file
            String prefix = m_resource.getName();
            // File.createTempFile rejects prefixes shorter than three characters, so short names
            // are padded; a resource named AB gives the prefix AB___. The null suffix makes the
            // file name end in .tmp.
            m_file = File.createTempFile(prefix.length() < 3 ? prefix + "___" : prefix, null);
    
            Properties properties = new Properties();
            properties.put("LocalFileObject", m_file);
            
            HostExplorerIDE.busyLoadResourceData(GuiUtils.getActiveWorkbenchWindow(), m_resource, true, properties);
            
            // super.open() builds the dialog area, which reads m_file, so it has to come after the
            // load.
            rc = super.open();
        }
        catch (HostServicesException | IOException e)
        {
            // On a load or file error the user sees an error dialog, the temporary file is
            // removed, and CANCEL is returned without the viewer ever being shown.
            MessageDialogs.getInstance().showError(e.getLocalizedMessage(), HostExplorerMessages.title_view_resource, ElnetecImages.HOSTEXPLORER_ICON);
            
            if (m_file != null && m_file.exists())
            {
                // Delete the temporary file
                m_file.delete();
            }            
        }

        return rc;
    }

    @Override
    public boolean close()
    {
        // This runs on every way the dialog closes, so the temporary file does not outlive the
        // viewer.
        if (m_file != null && m_file.exists())
        {
            // Delete the file when the dialog is closed
            m_file.delete();
        }

        return super.close();
    }

    /**
     * Create the context menu
     */
    private void createContextMenu()
    {
        MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
        // With remove-all-when-shown set, the menu is emptied before each display and refilled by
        // the listener below.
        menuMgr.setRemoveAllWhenShown(true);
        
        menuMgr.addMenuListener(new IMenuListener()
        {
            public void menuAboutToShow(IMenuManager mgr)
            {
                fillContextMenu(mgr);
            }
        
        });
        
        Menu menu = menuMgr.createContextMenu(m_textViewer.getControl());
        m_textViewer.getControl().setMenu(menu);
    }

    /**
     * Add the context menu contributions
     * 
     * @param menuMgr   The context menu manager
     */
    private void fillContextMenu(IMenuManager menuMgr)
    {
        // A new Copy action is created each time the menu is refilled; it acts on the text
        // viewer's current selection.
        TextViewerAction action = new TextViewerAction(m_textViewer, ITextOperationTarget.COPY);
        action.configureAction(HostExplorerMessages.copy_command, null, null);
        menuMgr.add(action);
    }
}
