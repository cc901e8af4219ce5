/*
 * Opens a JFace message box with the application icon on the SWT display thread, choosing the icon
 * kind and buttons from a type code. Confirmation and question boxes run through syncExec, so the
 * caller blocks and gets the index of the pressed button; other kinds run through asyncExec and
 * the method returns -1 at once, before the box is answered.
 */
package com.elnetec.frameworks.hostservices.javax.smartcard.ui;

import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class SmartcardMessageDialog {

	/**
	 * Type codes that the switch in show matches; each picks the icon kind and the button labels.
	 */
	public static final int CONFIRMATION = 0;
	public static final int ERROR = 1;
	public static final int INFORMATION = 2;
	public static final int QUESTION = 3;
	public static final int WARNING = 4;
			
	public static int showInformational(final String title, final String message) {
		return show(title, message, INFORMATION);
	}
	
	public static int showWarning(final String title, final String message) {
		return show(title, message, WARNING);
	}
	
	public static int showError(final String title, final String message) {
		return show(title, message, MessageDialog.ERROR);
	}
	
	private static int show(final String title, final String message, final int type) {
		
		final int[] response = { -1 };
		
		final Display display = PlatformUI.getWorkbench().getDisplay();
		
		Runnable runnable = new Runnable() {
						
			public void run() {
				
				MessageDialog dialog = null;
				
				Shell shell = display.getActiveShell();
				Image shellImage = ElnetecImages.HOSTEXPLORER_ICON;
				
				switch(type) {
				// OK and Cancel: open returns 0 for OK and 1 for Cancel, following the order of
				// the label array.
				case CONFIRMATION: 
					dialog = new MessageDialog(shell, title, shellImage, message, MessageDialog.QUESTION,
							new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL }, 0);
					break;
				case ERROR : 
					dialog = new MessageDialog(shell, title, shellImage, message, MessageDialog.ERROR,
							new String[] { IDialogConstants.OK_LABEL }, 0);
					break;
				case INFORMATION: 
					dialog = new MessageDialog(shell, title, shellImage, message, MessageDialog.INFORMATION,
							new String[] { IDialogConstants.OK_LABEL }, 0);
					break;
				case QUESTION:
					// Yes and No map to 0 and 1; the final 0 makes the first button the default.
					dialog = new MessageDialog(shell, title, shellImage, message, MessageDialog.QUESTION,
							new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, 0);
					break;					
				case WARNING: 
					dialog = new MessageDialog(shell, title, shellImage, message, MessageDialog.WARNING,
							new String[] { IDialogConstants.OK_LABEL }, 0);
					break;
				}
				
				// open blocks the display thread until the user closes the box and returns the
				// pressed button's index.
				response[0] = dialog.open();
			}
		};
		
		// Wrap the runnable in a thread with maximum priority; only confirmations and questions wait for the answer
		Thread dispMsgThread = new Thread(runnable);
		dispMsgThread.setPriority(Thread.MAX_PRIORITY);
		if (type == CONFIRMATION || type == QUESTION) {
			display.syncExec(dispMsgThread);
		}
		else {
			display.asyncExec(dispMsgThread);
		}
		
		return response[0];
	}
}
