/*
 * Base for modal, resizable message dialogs with an OK button and a Details button that expands or
 * collapses a details area below the message. Constructors chain to the IShellProvider
 * five-argument form, which stores the title, images and message. The dialog framework then calls
 * configureShell, createDialogArea and createButtonsForButtonBar. Subclasses fill m_plugin and
 * m_details after construction. Pressing Details calls toggleDetailsArea, which builds or disposes
 * the area through createDetailsArea and createDetailsViewer and resizes the shell by the area's
 * height. createProductInfo supplies bundle header text that is added after the details.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import java.util.Dictionary;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.jface.window.SameShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractDetailsDialog extends Dialog
{
    protected String m_title;
    protected String m_message;
    /**
     * Icon shown to the left of the message; when null the message uses a single column.
     */
    protected Image m_image;
    protected Image m_shellImage;
    protected Plugin m_plugin;
    /**
     * Only a String or null is displayed by createDetailsViewer.
     */
    protected Object m_details;
    
    protected Button m_detailsButton;
    /**
     * Non-null only while the details area is expanded; toggleDetailsArea uses this to decide
     * between showing and hiding.
     */
    protected Control m_detailsArea;

    protected Label m_messageLabel;
    
    
    /**
     * use {@link #AbstractDetailsDialog(Shell, String, Image, String, Image)} instead
     * 
     * @param parentShell
     * @param title
     * @param image
     * @param message
     */
    @Deprecated
    public AbstractDetailsDialog(Shell parentShell, String title, Image image, String message) 
    {
        this( new SameShellProvider(parentShell), title, image, message);
    }
    

    /**
     * @param parentShell
     * @param title
     * @param image
     * @param message
     * @param shellImage
     */
    public AbstractDetailsDialog(Shell parentShell, String title, Image image, String message, Image shellImage) 
    {
        this( new SameShellProvider(parentShell), title, image, message, shellImage );
    }

    /**
     * use {@link #AbstractDetailsDialog(IShellProvider, String, Image, String, Image)} instead
     * 
     * @param parentShell
     * @param title
     * @param image
     * @param message
     */
    @Deprecated
    public AbstractDetailsDialog(IShellProvider parentShell, String title, Image image, String message) 
    {
        this( parentShell, title, image, message, null );
    }

    
    /**
     * @param parentShell
     * @param title
     * @param image
     * @param message
     * @param shellImage
     */
    public AbstractDetailsDialog(IShellProvider parentShell, String title, Image image, String message, Image shellImage) 
    {
        super(parentShell);
        
        m_title = title;
        m_image = image;
        m_message = message;
        m_plugin = null;
        m_details = null;
        m_shellImage = shellImage;
        
        // Modal for the whole application and resizable, so the details area can grow the window.
        setShellStyle(SWT.BORDER | 
                      SWT.TITLE | 
                      SWT.APPLICATION_MODAL | 
                      SWT.RESIZE | 
                      SWT.CLOSE);
    }
    
    @Override
    protected void configureShell( Shell shell ) 
    {
        super.configureShell(shell);

        if( m_title != null ) {
            shell.setText( m_title );
        }
        
        if( m_shellImage != null ) {
            shell.setImage( m_shellImage );
        }
        else {
            // Without a shell image, falls back to the IMG_ELNETEC_ICON entry from the shared
            // image registry.
            shell.setImage( ElnetecImages.getInstance().getImage("IMG_ELNETEC_ICON") );
        }
    }    
    
    @Override
    protected Control createDialogArea(Composite parent) 
    {
        Composite composite = (Composite) super.createDialogArea(parent);
                
        GridData gridData = null;
        
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        composite.setLayoutData(gridData);
        
        if( m_image != null ) {
            // The default dialog area uses a GridLayout. Two columns place the image and the
            // message side by side.
            GridLayout gridLayout = (GridLayout) composite.getLayout();
            gridLayout.numColumns = 2;
            gridLayout.horizontalSpacing = 15;
            
            Label label = SWTFactory.createLabel(composite, m_image);
            // Sets the image's background to the label's color so the image blends with the
            // dialog.
            m_image.setBackground(label.getBackground());
            
            gridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
            label.setLayoutData(gridData);
        }
        
        m_messageLabel = new Label(composite, SWT.WRAP);
        if( m_message != null ) {
            m_messageLabel.setText(m_message);
        }
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        // Fixes the wrapping width at 300 horizontal dialog units so long messages wrap instead of
        // widening the dialog.
        gridData.widthHint = convertHorizontalDLUsToPixels(300);
        m_messageLabel.setLayoutData(gridData);
        m_messageLabel.setFont(parent.getFont());

        return composite;
    } 
    
    @Override
    protected void createButtonsForButtonBar(Composite parent) 
    {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);

        // The Details button is kept so toggleDetailsArea can switch its label between show and
        // hide.
        m_detailsButton = createButton(parent, IDialogConstants.DETAILS_ID, IDialogConstants.SHOW_DETAILS_LABEL, 
                                       false);
    }
    
    @Override
    protected void buttonPressed(int id) {
        // YES and NO are mapped for subclasses that add such buttons. OK falls through to the
        // default handling, which closes with Window.OK.
        if (id == IDialogConstants.YES_ID) {
            // close the dialog and return Window.OK
            super.okPressed();
        } else if (id == IDialogConstants.NO_ID) {
            // close the dialog and return Window.CANCEL
            super.cancelPressed();
        } else if (id == IDialogConstants.DETAILS_ID) {
            toggleDetailsArea();
        } else {
            super.buttonPressed(id);
        }
    }

    /**
     * Toggles the unfolding of the details area.
     */
    protected void toggleDetailsArea() 
    {
        Point newWindowSize= null;
        
        Shell shell = getShell();
        Control contents= getContents();
        
        // The first press builds the area. Later presses alternate, because hiding disposes the
        // area and clears the field.
        if( m_detailsArea == null ) {
            Point oldWindowSize = shell.getSize();
            // The shell keeps its width and grows by the height returned for the details height
            // hint plus 5 pixels. For example, a 300-pixel-tall shell with a returned height of
            // 225 becomes 530 pixels tall.
            Point detailSize = contents.computeSize(oldWindowSize.x, getDialogHeightWithDetailsAreaShown());
            newWindowSize= new Point(oldWindowSize.x, oldWindowSize.y + detailSize.y + 5);
    
            // The area is created after its size is measured; layout() below positions it once the
            // shell has its new size.
            m_detailsArea = createDetailsArea((Composite) contents);
            m_detailsButton.setText(IDialogConstants.HIDE_DETAILS_LABEL);
        }
        else {
            Point oldWindowSize= shell.getSize();
            Point detailSize= m_detailsArea.getSize();
            // Shrinks by the area's actual current height plus the same 5 pixels, so a shell the
            // user has not resized returns to its earlier height.
            newWindowSize= new Point(oldWindowSize.x, oldWindowSize.y - detailSize.y - 5);
    
            // Disposing the area means the next expand builds fresh controls through
            // createDetailsArea.
            m_detailsArea.dispose();
            m_detailsArea= null;

            m_detailsButton.setText(IDialogConstants.SHOW_DETAILS_LABEL);
        }
        
        shell.setSize(newWindowSize);
        
        // Laying out after setSize makes the children fit the new shell bounds.
        if (contents instanceof Composite) {
            // make sure all containers are layed out
            ((Composite) contents).layout();
        }
    }
    
    /**
     * Creates the details area.  This is called the first time the user 
     * clicks on the Details button in the dialog.
     * 
     * @param parent
     * @return details area control
     */
    protected Control createDetailsArea(Composite parent) 
    {
        // Fills and grabs both directions so the details panel takes the space added to the shell.
        // Zero margins keep it aligned with the message.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        Composite panel = SWTFactory.createComposite(parent, gridData, gridLayout);
        
        createDetailsViewer(panel);
        
        return panel;
    }
    
    /**
     * @return string describing information about the product
     */
    protected String createProductInfo()
    {
        // Returns null when no plug-in is set; createDetailsViewer then shows the details alone.
        if( m_plugin == null ) {
            return null;
        }
        
        Dictionary<String, String> bundleHeaders = m_plugin.getBundle().getHeaders();
        String pluginId = m_plugin.getBundle().getSymbolicName();
        String pluginVendor = bundleHeaders.get("Bundle-Vendor");
        String pluginName = bundleHeaders.get("Bundle-Name");
        String pluginVersion = bundleHeaders.get("Bundle-Version");

        // Builds four labelled lines: provider, name, ID and version. A missing header appends
        // "null" for that line.
        StringBuffer productInfo = new StringBuffer();
        
        productInfo.append("Provider: ");
        productInfo.append( pluginVendor );
        productInfo.append( "\n" );

        productInfo.append("Plug-in Name: ");
        productInfo.append( pluginName );
        productInfo.append( "\n" );
        
        productInfo.append("Plug-in ID: ");
        productInfo.append( pluginId );
        productInfo.append( "\n" );
        
        productInfo.append("Version: ");
        productInfo.append( pluginVersion );
        
        return productInfo.toString();
    }
    
    /**
     * Fills the details area with the details text and the product information.
     * 
     * @param parent
     */
    protected void createDetailsViewer(Composite parent) 
    {
        Text textBox;
        
        // A String detail is shown followed by a blank line and the product info when there is
        // any. Null details show only the product info. A detail of any other type adds no text
        // box to the panel.
        if( m_details != null && m_details instanceof String ) 
        {
            textBox = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL);
            GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
            textBox.setLayoutData(gridData);
        
            String productInfo = createProductInfo();
            
            StringBuilder textBoxValue = new StringBuilder( (String)m_details );
            if( productInfo != null && !productInfo.isEmpty() ) {
                textBoxValue.append( "\n\n" ).append( productInfo );
            }
            textBox.setText( textBoxValue.toString() );
            
            // A white background keeps the read-only text from appearing greyed out.
            textBox.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        }
        else if( m_details == null ) 
        {
            textBox = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL);
            GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
            textBox.setLayoutData(gridData);
        
            String productInfo = createProductInfo();
            if( productInfo != null && !productInfo.isEmpty() ) {
                textBox.setText( productInfo );
            }  
            textBox.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        }
        
    }
    
    /**
     * The height of the dialog when the details area is shown.
     */
    protected int getDialogHeightWithDetailsAreaShown() 
    {
        // Used as the height hint when expanding. At 150 vertical dialog units, subclasses can
        // override it to change how much the dialog grows.
        return convertVerticalDLUsToPixels(150);
    }
}
