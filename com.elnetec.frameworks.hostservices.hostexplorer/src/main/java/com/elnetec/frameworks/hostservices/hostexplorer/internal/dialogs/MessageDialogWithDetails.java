/*
 * Shows a message with an expandable details area and takes its title and icon from the message
 * type. A null title falls back to a host-explorer label for that type, while a given title is
 * kept. The details text and the owning plugin are handed to the base dialog through its fields.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.extended.api.IMessageEx;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.AbstractDetailsDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class MessageDialogWithDetails extends AbstractDetailsDialog
{
	public MessageDialogWithDetails(Shell parentShell, int msgType, 
			String messageText, String detailsText, Image shellImage) {
		// Delegate to the constructor taking a title
		this(parentShell, null, msgType, messageText, detailsText, shellImage);
	}

	/**
	 * When the details area is shown, the dialog height is 250 vertical dialog units, converted to
	 * pixels for the current font.
	 */
	@Override
	protected int getDialogHeightWithDetailsAreaShown() 
	{
		return convertVerticalDLUsToPixels(250);
	}

	public MessageDialogWithDetails(Shell parentShell, String title,
			int msgType, String messageText, String detailsText, Image shellImage) 
	{
		// Delegate to super class constructor
		super(parentShell, title, Display.getCurrent().getSystemImage(
				SWT.ICON_WARNING), messageText, shellImage);

		m_plugin = HostExplorerUIActivator.getDefault();
		m_details = detailsText;

		// Each known type replaces the warning icon that was passed to the base constructor; any
		// other type leaves the title and image as the base constructor set them.
		if (msgType == IMessageEx.TYPE_INFO) {
			if (m_title == null)
				m_title = HostExplorerMessages.explorer_label_hostexplorer;
			
			m_image = Display.getCurrent().getSystemImage(SWT.ICON_INFORMATION);
		}
		else if (msgType == IMessageEx.TYPE_WARNING) {
			if (m_title == null)
			    m_title = HostExplorerMessages.explorer_label_hostexplorer_warning;

				m_image = Display.getCurrent().getSystemImage(SWT.ICON_WARNING);
		}
		else if (msgType == IMessageEx.TYPE_ERROR) {
			if (m_title == null)
				m_title = HostExplorerMessages.explorer_label_hostexplorer_error;
		
			m_image = Display.getCurrent().getSystemImage(SWT.ICON_ERROR);
		}
		else if (msgType == IMessageEx.TYPE_EXCEPTION) {
			if (m_title == null)
			    m_title = HostExplorerMessages.explorer_label_hostexplorer_error;

				m_image = Display.getCurrent().getSystemImage(SWT.ICON_ERROR);
		}
	}
}
