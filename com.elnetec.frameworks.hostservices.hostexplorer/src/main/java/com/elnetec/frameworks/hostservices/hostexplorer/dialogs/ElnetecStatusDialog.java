package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * An abstract base class for a dialog whose status can be explicitly set.
 */
public abstract class ElnetecStatusDialog extends StatusDialog
{
    private String m_shellTitle;
    private Image m_shellImage;

    @Deprecated
    protected ElnetecStatusDialog( Shell parentShell )
    {
        // A dialog built this way has no title or image, so the shell keeps its defaults.
        this( parentShell, null, null );
    }

    protected ElnetecStatusDialog( Shell parentShell, String title, Image image )
    {
        super( parentShell );
        // Every subclass gets a resizable, application-modal shell, with the help button turned
        // off.
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.APPLICATION_MODAL);
        setHelpAvailable( false );
        m_shellTitle = title;
        m_shellImage = image;
    }

    /* inheritDoc */
    @Override
    protected void configureShell( Shell shell )
    {
        super.configureShell( shell );

        // A null title or image leaves the shell's default unchanged.
        if( m_shellTitle != null )
        {
            shell.setText( m_shellTitle );
        }

        if( m_shellImage != null )
        {
            shell.setImage( m_shellImage );
        }
    }

    /* inheritDoc */
    @Override
    protected Control createDialogArea( Composite parent )
    {
        Composite parentComp = (Composite) super.createDialogArea( parent );

        // let subclass create the dialog content
        Composite bodyComp = createDialogControls(parentComp);

        // wrap the dialog body in a scrolled composite so that scroll bars will be shown
        // when the dialog has to be sized smaller than the preferred/default size
        ScrolledComposite scrolledComp = new ScrolledComposite(parentComp, SWT.H_SCROLL | SWT.V_SCROLL);
        GridData gridData = new GridData( SWT.FILL, SWT.FILL, true, true );
        scrolledComp.setLayoutData( gridData );
        scrolledComp.setExpandHorizontal(true);
        scrolledComp.setExpandVertical(true);
        scrolledComp.setLayout(new GridLayout(1, true));
        scrolledComp.setContent(bodyComp);
        // The minimum size equals the body's preferred size. Scroll bars appear only when the
        // shell is smaller than this.
        scrolledComp.setMinSize(bodyComp.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        bodyComp.setParent(scrolledComp);

        return( parentComp );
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
