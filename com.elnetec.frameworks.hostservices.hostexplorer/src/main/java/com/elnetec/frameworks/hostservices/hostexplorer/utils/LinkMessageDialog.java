package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

/**
 * Extends super implementation by placing a supplemental link message and associated listener beneath message.
 *
 */
public class LinkMessageDialog extends MessageDialog
{
    /**
     * The message declared as a link.
     */
    private String m_linkMessage = null;

    /**
     * Listener to handle link message selection.
     */
    protected SelectionListener m_linkListener;

    /**
     * Constructor without a link selection listener.
     *
     * @param parentShell the parent shell; <code>null</code> is permissible
     * @param dialogTitle the dialog's title, or <code>null</code> if none
     * @param dialogTitleImage the dialog's title image, or <code>null</code> if none
     * @param dialogMessage the message
     * @param dialogImageType one of the following values:<ul>
     *    <li><code>MessageDialog.NONE</code> for a dialog with no image</li>
     *    <li><code>MessageDialog.ERROR</code> for a dialog with an error image</li>
     *    <li><code>MessageDialog.INFORMATION</code> for a dialog with an information image</li>
     *    <li><code>MessageDialog.QUESTION </code> for a dialog with a question image</li>
     *    <li><code>MessageDialog.WARNING</code> for a dialog with a warning image</li>
     * </ul>
     * @param dialogButtonLabels an array of labels for the buttons in the button bar
     * @param defaultIndex the index in the button label array of the default button
     * @param linkMessage the link message declared separately from the message.
     */
    public LinkMessageDialog(
        Shell parentShell,
        String dialogTitle,
        Image dialogTitleImage,
        String dialogMessage,
        int dialogImageType,
        String[] dialogButtonLabels,
        int defaultIndex,
        String linkMessage )
    {
        this( parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType,
            dialogButtonLabels, defaultIndex, linkMessage, null );
        m_linkMessage = linkMessage;
    }

    /**
     * Constructor.
     *
     * @param parentShell the parent shell; <code>null</code> is permissible
     * @param dialogTitle the dialog's title, or <code>null</code> if none
     * @param dialogTitleImage the dialog's title image, or <code>null</code> if none
     * @param dialogMessage the message
     * @param dialogImageType one of the following values:<ul>
     *    <li><code>MessageDialog.NONE</code> for a dialog with no image</li>
     *    <li><code>MessageDialog.ERROR</code> for a dialog with an error image</li>
     *    <li><code>MessageDialog.INFORMATION</code> for a dialog with an information image</li>
     *    <li><code>MessageDialog.QUESTION </code> for a dialog with a question image</li>
     *    <li><code>MessageDialog.WARNING</code> for a dialog with a warning image</li>
     * </ul>
     * @param dialogButtonLabels an array of labels for the buttons in the button bar
     * @param defaultIndex the index in the button label array of the default button
     * @param linkMessage the link message declared separately from the message.
     * @param linkListener the listener called when the user clicks on the link message.
     */
    public LinkMessageDialog(
        Shell parentShell,
        String dialogTitle,
        Image dialogTitleImage,
        String dialogMessage,
        int dialogImageType,
        String[] dialogButtonLabels,
        int defaultIndex,
        String linkMessage,
        SelectionListener linkListener )
    {
        // The link text and listener are only stored here; the Link widget is built later, in
        // createMessageArea.
        super( parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels, defaultIndex );
        m_linkMessage = linkMessage;
        m_linkListener = linkListener;
    }

    /**
     * Permit explicit exchange or setting of the message link listener.
     *
     * @param linkListener the new listener.
     */
    public void setLinkListener( SelectionListener linkListener )
    {
        // Takes effect only if called before the dialog area is created; an existing Link keeps
        // the listener it was built with.
        m_linkListener = linkListener;
    }

    /**
     * {@inheritDoc}<br>
     * Extended to place a message link beneath the message.
     */
     protected Control createMessageArea( Composite composite )
    {
        // create image
        Image image = getImage();
        // This override builds the image and message itself instead of calling the inherited
        // version, so the message and the link can share one column.
        if( image != null )
        {
            // Assigning the inherited imageLabel and messageLabel fields keeps them pointing at
            // the widgets shown here.
            imageLabel = new Label( composite, SWT.NULL );
            // Giving the image the label's background makes its transparent pixels blend with the
            // label.
            image.setBackground( imageLabel.getBackground() );
            imageLabel.setImage( image );

            GridDataFactory.fillDefaults().align( SWT.CENTER, SWT.BEGINNING ).applyTo( imageLabel );
        }
        // create message
        if( message != null || m_linkMessage != null )
        {
            // Compose message block
            Composite textComposite = new Composite( composite, SWT.NONE );
            // A single column stacks the link directly beneath the message.
            GridLayoutFactory.fillDefaults().numColumns( 1 ).applyTo( textComposite );

            // default
            GridDataFactory.fillDefaults().align( SWT.FILL, SWT.BEGINNING ).applyTo( textComposite );

            // normal message label
            if( message != null )
            {
                messageLabel = new Label( textComposite, getMessageLabelStyle() );
                messageLabel.setText( message );
                // The 300 dialog-unit width hint makes long messages wrap instead of widening the
                // dialog; the link uses the same width.
                GridDataFactory.fillDefaults()
                .align( SWT.FILL, SWT.BEGINNING )
                .grab( true, false )
                .hint( convertHorizontalDLUsToPixels( 300 ), SWT.DEFAULT ) // TODO: Figure out better mechanism for setting width
                .applyTo( messageLabel );
            }

            // Link message
            if( m_linkMessage != null )
            {
                // Link renders text inside <a> tags as clickable, so linkMessage should mark the
                // clickable part that way.
                Link link = new Link( textComposite, SWT.NONE );
                link.setText( m_linkMessage );
                // Without a listener, the link is shown but clicking it runs nothing from this
                // dialog.
                if( m_linkListener != null )
                {
                    link.addSelectionListener( m_linkListener );
                }

                GridDataFactory.fillDefaults()
                .align( SWT.BEGINNING, SWT.BEGINNING )
                .grab( false, false )
                .hint( convertHorizontalDLUsToPixels( 300 ), SWT.DEFAULT ) // TODO: Figure out better mechanism for setting width
                .applyTo( link );
            }
        }
        // Returns the composite that was passed in; both the image and the text block are its
        // children.
        return composite;
    }

}
