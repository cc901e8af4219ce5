package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwnerList;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.AbstractDetailsDialog;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Message Box that supports a Details section
 *
 */
public class EnqueueMessageBox extends AbstractDetailsDialog
{
	private HostServicesEnqOwnerList jaxbEnqOwners = null;
	
	
	/**
	 * The constructor
	 * 
	 * @param parentShell
	 *            The parent shell
	 * @param title
	 *            The title of the message dialog shell
	 * @param image
	 *            The image shown with the message
	 * @param message
	 *            The message to display
	 * @param jaxbEnqOwners            
	 *            The enqueue details
	 * @param shellImage
	 *            The image for the dialog shell
	 */
	public EnqueueMessageBox(Shell parentShell, String title, Image image, String message, HostServicesEnqOwnerList jaxbEnqOwners,
			Image shellImage)
	{
		
		super(parentShell,title,image,message,shellImage);
		
		// May be null, and the details table is then left empty.
		this.jaxbEnqOwners = jaxbEnqOwners;
	}
	
	/**
	 * Fills the details section with the enqueue owner table.
	 */
	@Override
	protected void createDetailsViewer(Composite parent)
	{
		EnqueueDetailComposite enqueueComposite = new EnqueueDetailComposite(parent);
		enqueueComposite.getDetailTable();
		enqueueComposite.populateEnqueue(jaxbEnqOwners);
	}
	
}
