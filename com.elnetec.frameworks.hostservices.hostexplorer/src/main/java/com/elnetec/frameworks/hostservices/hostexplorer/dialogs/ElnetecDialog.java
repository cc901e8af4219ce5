package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * An abstract base class for building dialogs.
 */
public abstract class ElnetecDialog extends TrayDialog
{
	private Label m_messageLabel;
	private String m_title;
	private Image m_shellImage;

	/**
	 * A dialog built this way has no title or image, so the shell keeps its defaults.
	 */
	@Deprecated
	protected ElnetecDialog( Shell parentShell )
	{
		this( parentShell, null, null );
	}

	protected ElnetecDialog( Shell parentShell, String title, Image image )
	{
		super( parentShell );
		// Every subclass gets a resizable shell that is modal to the whole application.
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.APPLICATION_MODAL);
		m_title = title;
		m_shellImage = image;
	}

    /* inheritDoc */
	@Override
    protected void configureShell( Shell newShell )
	{
        super.configureShell( newShell );

    	// A null title or image leaves the shell's default unchanged.
    	if( m_title != null )
    	{
    		newShell.setText( m_title );
    	}

    	if( m_shellImage != null )
    	{
    		newShell.setImage( m_shellImage );
    	}
    }

    /* inheritDoc */
	@Override
    protected Control createDialogArea( Composite parent )
	{
        // create the top level composite for the dialog area
        Composite parentComp = (Composite) super.createDialogArea( parent );

        GridLayout gridLayout = new GridLayout( 2, false );
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        GridData gridData = new GridData( SWT.FILL, SWT.FILL, true, true );
		Composite messageArea = SWTFactory.createComposite( parentComp, gridData, gridLayout );
		m_messageLabel = SWTFactory.createLabel( messageArea, "" );      // save control so we can change text later

		// The body is created before the scrolled composite so that its preferred size is known
		// when the minimum size is set.
		Composite bodyComp = createDialogControls(parentComp);  // let subclass create remaining dialog content

		// wrap the dialog body in a scrolled composite so that scroll bars will be shown
		// when the dialog has to be sized smaller than the preferred/default size
        ScrolledComposite scrolledComp = new ScrolledComposite(parentComp, SWT.H_SCROLL | SWT.V_SCROLL);
        scrolledComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        scrolledComp.setExpandHorizontal(true);
        scrolledComp.setExpandVertical(true);
        scrolledComp.setLayout(new GridLayout(1, true));
        scrolledComp.setContent(bodyComp);
        // The minimum size equals the body's preferred size. Once the shell is smaller than that,
        // scroll bars appear instead of the controls being squeezed.
        scrolledComp.setMinSize(bodyComp.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        // The body starts as a child of parentComp and is then moved into the scrolled composite
        // that now displays it.
        bodyComp.setParent(scrolledComp);

        return( parentComp );
    }

    /**
     * Sets the dialog message text
     *
     * @param message - text to be displayed in the dialog message area
     */
    protected void setMessage( String message )
    {
        // This is only usable after createDialogArea has created the label, since m_messageLabel
        // is null before then.
        m_messageLabel.setText( message );
    }

    /**
     * Clears the dialog message text
     */
    protected void clearMessage()
    {
        m_messageLabel.setText( "" );
    }

    /**
     * Set the grid data width hint for the control to accommodate the specified number of characters of text.
     * 
     * @param gridData data object to have the size hint set
     * @param control control associated with the GridData object
     * @param chars number of characters of text that will need to be displayed in the control
     */
    protected void setWidthHint( GridData gridData, Control control, int chars )
    {
        // The control's width is computed with a width hint sized for the given number of
        // characters in the control's font. The result becomes the GridData width hint.
        Point wSize = control.computeSize( HostExplorerUtilities.calculateTextSize( control.getFont(), chars ), SWT.DEFAULT );
        gridData.widthHint = wSize.x;
    }

    /**
     * Abstract method called by the parent class to build the dialog's controls.
     * Subclasses implement to create their UI widgets.  The parent is a Composite.
     *
     * @param   parent  Parent in which to add dialog's controls
     *
     * @return  Complete dialog controls parent.
     */
    protected abstract Composite createDialogControls( Composite parent );
}
