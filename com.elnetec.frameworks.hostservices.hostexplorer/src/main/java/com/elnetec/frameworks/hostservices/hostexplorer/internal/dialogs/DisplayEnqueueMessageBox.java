package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwnerList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This class uses <code>EnqueueMessageBox</code> to display a message dialog on the
 * display thread.
 * 
 */
public class DisplayEnqueueMessageBox implements Runnable {
    private Shell shell;
    private String message;
    private HostServicesEnqOwnerList jaxbEnqOwners;
    private String shellTitle;
    private Image shellImage;

    /**
     * Construct new object.
     * 
     * @param shell the parent shell
     * @param message the message
     * @param jaxbEnqOwners enqueue object containing the name of the current owner and the requester of the resource
     * @param shellTitle title of the message box
     * @param shellImage image of the message box
     */
    public DisplayEnqueueMessageBox(Shell shell, String message, HostServicesEnqOwnerList jaxbEnqOwners, String shellTitle,
                            Image shellImage) {
        this.shell = shell;
        this.message = message;
        this.jaxbEnqOwners = jaxbEnqOwners;
        this.shellTitle = shellTitle;
        this.shellImage = shellImage;
    }

    @Override
    public void run() {
        // The shell must be non-null and not disposed when this runs.
        Display display = shell.getDisplay();
        // The error icon is a display-owned system image, so it is not disposed here.
        Image image = display.getSystemImage(SWT.ICON_ERROR);

        // The system error icon is passed as the message image, while shellImage is passed
        // separately.
        EnqueueMessageBox enqueueMsgBox = new EnqueueMessageBox(shell, shellTitle, image, message, jaxbEnqOwners, shellImage);
        // Must run on the display thread, which is why this is a Runnable for the display to
        // execute.
        enqueueMsgBox.open();
    }
}
