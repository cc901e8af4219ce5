package com.elnetec.frameworks.workbench.utils.ui;

import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * A message dialog whose shell carries the workbench icon.
 */
public class ElnetecWorkbenchMessageDialog extends MessageDialog
{
	/**
	 * @see MessageDialog#MessageDialog(Shell, String, Image, String, int, String[], int)
	 */
	public ElnetecWorkbenchMessageDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage,
			int dialogImageType, String[] dialogButtonLabels, int defaultIndex)
	{
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels, defaultIndex);
	}

	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setImage(ElnetecImages.getInstance().getImage(ElnetecImages.IMG_TOPAZ_WORKBENCH_ICON));
	}

	/**
	 * Opens an error dialog with an OK button.
	 */
	public static void openError(Shell parent, String title, String message)
	{
		new ElnetecWorkbenchMessageDialog(parent, title, null, message, ERROR, new String[] { IDialogConstants.OK_LABEL }, 0).open();
	}

	/**
	 * Opens an information dialog with an OK button.
	 */
	public static void openInformation(Shell parent, String title, String message)
	{
		new ElnetecWorkbenchMessageDialog(parent, title, null, message, INFORMATION, new String[] { IDialogConstants.OK_LABEL }, 0).open();
	}
}
