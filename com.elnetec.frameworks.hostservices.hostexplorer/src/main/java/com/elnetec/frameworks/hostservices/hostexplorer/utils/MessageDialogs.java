package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.messaging.MessageArgs;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwnerList;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreConstants;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.APIErrorDetailsDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.ResourceCodePageDetailsDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ResourceCodePage;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.DisplayEnqueueMessageBox;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.MessageDialogWithDetails;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.MessageDialogWithDetailsAndToggle;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Displays popup dialog boxes for use with the HostExplorer plug-in.
 */
public class MessageDialogs
{
    /** MessageDialog type: ok. */
    public static final int CONFIRMATION = 0;
    /** MessageDialog type: error. */
    public static final int ERROR = MessageDialog.ERROR;
    /** MessageDialog type: info. */
    public static final int INFORMATION = MessageDialog.INFORMATION;
    /** MessageDialog type: question. */
    public static final int QUESTION = MessageDialog.QUESTION;
    /** MessageDialog type: warning. */
    public static final int WARNING = MessageDialog.WARNING;
    /** MessageDialog type: retry. */
    public static final int RETRY = 5;
    /** MessageDialog type: warning question. */
    public static final int WARNING_QUESTION = 6;
    /** MessageDialog type: save decision. */
    public static final int SAVEDECISION = 7;
    /** MessageDialog type: close decision. */
    public static final int CLOSEDECISION = 8;
    /** MessageDialog type: question with don't ask again button. */
    public static final int QUESTION_DONT_ASK_AGAIN = 9;
    /** MessageDialog type: error with question. */
    public static final int ERROR_QUESTION = 10;
    /** MessageDialog type: show in folder. */
    public static final int SHOW_IN_FOLDER = 11;
    /** MessageDialog type: display decision. */
    public static final int DISPLAY_DECISION = 12;

    /**
     * Used by the external-link listener to log URL and browser failures.
     */
    private static final HostServicesLogger m_logger = new HostServicesLogger(MessageDialogs.class);

    private static MessageDialogs m_messageDialogs = null;

    /**
     * private constructor - access using getInstance()
     */
    private MessageDialogs()
    {
        // Not used.
    }

    /**
     * Provides access to the MessageDialogs instance.
     * 
     * @return instance
     */
    public static MessageDialogs getInstance()
    {
        // The instance holds no state; every dialog helper it calls is static.
        if (m_messageDialogs == null)
        {
            m_messageDialogs = new MessageDialogs();
        }

        return m_messageDialogs;
    }

    /**
     * The MessageDialog is opened on the UI thread via syncExec.
     * 
     * @param message
     *            the message displayed on the dialog
     * @param title
     *            the title displayed on the dialog
     * @param image
     *            image that will be displayed on the dialog
     * @param type
     *            the type of dialog
     * @return index of the button that was clicked to close the dialog
     */
    private static int createMessageDialogThread(final String message, final String title, final Image image, final int type)
    {
        return createMessageDialogThread(message, title, image, type, null, null);
    }

    /**
     * The MessageDialog is opened on the UI thread via syncExec.
     * 
     * @param message
     *            the message displayed on the dialog
     * @param title
     *            the title displayed on the dialog
     * @param imageDescriptor
     *            image that will be displayed on the dialog
     * @param type
     *            the type of dialog
     * @return index of the button that was clicked to close the dialog
     */
    private static int createMessageDialogThread(final String message, final String title, final ImageDescriptor imageDescriptor,
            final int type)
    {
        return createMessageDialogThread(message, title, imageDescriptor, type, null, null);
    }

    /**
     * The MessageDialog is opened on the UI thread via syncExec.
     * 
     * @param message
     *            the message displayed on the dialog
     * @param title
     *            the title displayed on the dialog
     * @param image
     *            image that will be displayed on the dialog
     * @param type
     *            the type of dialog
     * @param linkMessage
     *            text that provides the link
     * @param helpHref
     * @return index of the button that was clicked to close the dialog
     */
    private static int createMessageDialogThread(final String message, final String title, final Image image, final int type,
            final String linkMessage, final String helpHref)
    {
        return createMessageDialogThread(message, title, image, type, linkMessage, helpHref, null, 0);
    }

    /**
     * @param message
     * @param title
     * @param image
     * @param imageType
     * @param linkMessage
     * @param helpHref
     * @param includeButtons
     * @param defaultIndex
     * @return
     */
    private static int createMessageDialogThread(final String message, final String title, final Image image, final int imageType,
            final String linkMessage, final String helpHref, final List<String> includeButtons, final int defaultIndex)
    {
        // A one-element array, because the anonymous Runnable can capture only final locals but
        // must hand back the button index. -1 is a placeholder that run() overwrites before
        // syncExec returns.
        final int[] response = new int[] {
            -1
        };
        // Dialogs must be created on the UI thread. syncExec runs run() there and blocks the
        // calling thread until it finishes, so response[0] is read only after the dialog has
        // closed. When called from the UI thread, run() executes directly.
        final Display display = PlatformUI.getWorkbench().getDisplay();
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                // A null image falls back to the shared product icon. A caller's image is never
                // disposed here, because the caller owns it.
                Image img = image;
                if (img == null)
                {
                    img = ElnetecImages.getInstance().getImage("IMG_ELNETEC_ICON");
                }
                if (includeButtons == null)
                {
                    response[0] = createMessageDialog(message, title, img, imageType, linkMessage, helpHref,
                            display.getActiveShell());
                }
                else
                {
                    response[0] = createMessageDialog(message, title, img, imageType, linkMessage, helpHref,
                            display.getActiveShell(), includeButtons, defaultIndex);
                }
            }
        };
        Thread dispMsgThread = new Thread(runnable);
        dispMsgThread.setPriority(Thread.MAX_PRIORITY);
        display.syncExec(dispMsgThread);

        return response[0];
    }

    /**
     * The MessageDialog is opened on the UI thread via syncExec.
     * 
     * @param message
     *            the message displayed on the dialog
     * @param title
     *            the title displayed on the dialog
     * @param imageDescriptor
     *            image that will be displayed on the dialog
     * @param imageType
     *            the type of dialog
     * @param linkMessage
     *            text that provides the link
     * @param helpHref
     * @return index of the button that was clicked to close the dialog
     */
    private static int createMessageDialogThread(final String message, final String title, final ImageDescriptor imageDescriptor,
            final int imageType, final String linkMessage, final String helpHref)
    {
        // Same hand-back array as the Image overload; it holds the button index once syncExec
        // returns.
        final int[] response = new int[] {
            -1
        };
        final Display display = PlatformUI.getWorkbench().getDisplay();
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                Image img = null;
                if (imageDescriptor == null)
                {
                    img = ElnetecImages.getInstance().getImage("IMG_ELNETEC_ICON");
                }
                else
                {
                    // An image created from the descriptor belongs to this method and is disposed
                    // after the dialog closes. The fallback icon isn't created here, so it is left
                    // alone.
                    img = imageDescriptor.createImage();
                }

                response[0] = createMessageDialog(message, title, img, imageType, linkMessage, helpHref,
                        display.getActiveShell());

                // Dispose only what createImage produced; with a null descriptor, img is the
                // shared fallback icon.
                if (imageDescriptor != null && img != null)
                {
                    img.dispose();
                }
            }
        };
        Thread dispMsgThread = new Thread(runnable);
        dispMsgThread.setPriority(Thread.MAX_PRIORITY);
        display.syncExec(dispMsgThread);

        return response[0];
    }

    /**
     * Opens the message dialog on top of the given shell.
     * 
     * @param message
     *            the message displayed on the dialog
     * @param title
     *            the title displayed on the dialog
     * @param img
     *            image that will be displayed on the dialog
     * @param imageType
     *            the type of dialog
     * @param linkMessage
     *            text that provides the link
     * @param helpHref
     * @param shell
     *            the shell of the window to display the dialog on top of
     * @param includeButtons
     * @param defaultIndex
     * @return index of the button that was clicked to close the dialog
     */
    private static int createMessageDialog(final String message, final String title, final Image img, final int imageType,
            final String linkMessage, final String helpHref, final Shell shell, final List<String> includeButtons,
            final int defaultIndex)
    {
        Dialog dialog = null;

        // With a link the dialog is a LinkMessageDialog and always defaults to button 0;
        // defaultIndex reaches only the plain MessageDialog built below. A helpHref opens the
        // workbench help system; without one the link is treated as an external URL.
        if (linkMessage != null)
        {
            if (helpHref == null)
            {
                dialog = createExternalLinkMessageDialog(shell, title, img, message, imageType, includeButtons, linkMessage);
            }
            else
            {
                dialog = createHelpLinkMessageDialog(shell, title, img, message, imageType, includeButtons, linkMessage, helpHref);
            }
        }
        else
        {
            // includeButtons is never null on this path. Callers with no list go through the
            // 7-argument overload, which builds the list itself.
            dialog = new MessageDialog(shell, title, img, message, imageType, includeButtons.toArray(new String[includeButtons
                .size()]), defaultIndex);
        }

        // open() blocks until the dialog closes. Closing a MessageDialog's window instead of
        // pressing a button returns -1, which every rc == 0 check treats as a refusal.
        return dialog.open();
    }

    /**
     * Opens the message dialog on top of the given shell.
     * 
     * @param message
     *            the message displayed on the dialog
     * @param title
     *            the title displayed on the dialog
     * @param img
     *            image that will be displayed on the dialog
     * @param type
     *            the type of dialog
     * @param linkMessage
     *            text that provides the link
     * @param helpHref
     * @param shell
     *            the shell of the window to display the dialog on top of
     * @return index of the button that was clicked to close the dialog
     */
    private static int createMessageDialog(final String message, final String title, final Image img, final int type,
            final String linkMessage, final String helpHref, final Shell shell)
    {

        // A code not listed below keeps the ERROR image and an empty button list, so its dialog
        // opens with no buttons.
        int imageType = MessageDialog.ERROR;
        // Only SHOW_IN_FOLDER changes this; for every other code the first button is the default.
        int defaultIndex = 0;
        List<String> includeButtons = new ArrayList<String>();
        // Translates this class's dialog codes into a MessageDialog image kind and a button list.
        // The index open() returns is the position in this list. ERROR, INFORMATION, QUESTION and
        // WARNING reuse MessageDialog's own values, so every other code must differ from them and
        // from each other, or these case labels won't compile.
        switch (type)
        {
            // OK is index 0 and Cancel index 1, matching showConfirm's rc == 0 check.
            case CONFIRMATION:
                imageType = MessageDialog.QUESTION;
                includeButtons.add(IDialogConstants.OK_LABEL);
                includeButtons.add(IDialogConstants.CANCEL_LABEL);
                break;
            case ERROR:
                imageType = MessageDialog.ERROR;
                includeButtons.add(IDialogConstants.OK_LABEL);
                break;
            case INFORMATION:
                imageType = MessageDialog.INFORMATION;
                includeButtons.add(IDialogConstants.OK_LABEL);
                break;
            case QUESTION:
                imageType = MessageDialog.QUESTION;
                includeButtons.add(IDialogConstants.YES_LABEL);
                includeButtons.add(IDialogConstants.NO_LABEL);
                break;
            case WARNING:
                imageType = MessageDialog.WARNING;
                includeButtons.add(IDialogConstants.OK_LABEL);
                break;
            case RETRY:
                imageType = MessageDialog.ERROR;
                includeButtons.add(IDialogConstants.RETRY_LABEL);
                includeButtons.add(IDialogConstants.CANCEL_LABEL);
                break;
            case WARNING_QUESTION:
                imageType = MessageDialog.WARNING;
                includeButtons.add(IDialogConstants.YES_LABEL);
                includeButtons.add(IDialogConstants.NO_LABEL);
                break;
            case SAVEDECISION:
                imageType = MessageDialog.QUESTION;
                includeButtons.add(IDialogConstants.YES_LABEL);
                includeButtons.add(IDialogConstants.NO_LABEL);
                // Save is the third button, index 2, after Yes (0) and No (1).
                includeButtons.add(HostServicesMessages.getInstance().getLocalizedMessage("save_label"));
                break;
            case CLOSEDECISION:
                imageType = MessageDialog.QUESTION;
                includeButtons.add(IDialogConstants.YES_LABEL);
                includeButtons.add(IDialogConstants.NO_LABEL);
                includeButtons.add(IDialogConstants.CANCEL_LABEL);
                break;
            case QUESTION_DONT_ASK_AGAIN:
                imageType = MessageDialog.QUESTION;
                includeButtons.add(IDialogConstants.YES_LABEL);
                // showQuestionWithYesDontAskAgainButton checks index 1 to write its preference, so
                // the order Yes, "Yes, don't ask again", No must stay.
                includeButtons.add(HostExplorerMessages.yes_dont_ask_again_button);
                includeButtons.add(IDialogConstants.NO_LABEL);
                break;
            case ERROR_QUESTION:
                imageType = MessageDialog.ERROR;
                includeButtons.add(IDialogConstants.YES_LABEL);
                includeButtons.add(IDialogConstants.NO_LABEL);
                break;
            case SHOW_IN_FOLDER:
                imageType = MessageDialog.INFORMATION;
                includeButtons.add(HostServicesMessages.getInstance().getLocalizedMessage("show_in_folder"));
                includeButtons.add(IDialogConstants.OK_LABEL);
                // Makes OK (index 1) the default button, so the default choice is not "show in
                // folder", which showShowInFolder treats as its only yes answer.
                defaultIndex = 1;
                break;
            case DISPLAY_DECISION:
                imageType = MessageDialog.QUESTION;
                includeButtons.add(IDialogConstants.OK_LABEL);
                // Ok is 0, Yes To All 1 and Cancel 2, as documented on showDisplayDecision.
                includeButtons.add(IDialogConstants.YES_TO_ALL_LABEL);
                includeButtons.add(IDialogConstants.CANCEL_LABEL);
                break;
        }

        return createMessageDialog(message, title, img, imageType, linkMessage, helpHref, shell, includeButtons, defaultIndex);
    }

    /**
     * @param helpHref
     * @param imageType
     * @return
     */
    private static Dialog createHelpLinkMessageDialog(final Shell shell, final String title, final Image img,
            final String message, final int imageType, final List<String> includeButtons, final String linkMessage,
            final String helpHref)
    {
        SelectionListener linkListener = new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
                // helpHref is passed unchanged to the workbench help system.
                helpSystem.displayHelpResource(helpHref);
            }
        };

        return new LinkMessageDialog(shell, title, img, message, imageType, includeButtons.toArray(new String[includeButtons
            .size()]), 0, linkMessage, linkListener);
    }

    /**
     * @param shell
     * @param title
     * @param img
     * @param message
     * @param imageType
     * @param includeButtons
     * @param linkMessage
     * @return
     */
    private static Dialog createExternalLinkMessageDialog(final Shell shell, final String title, final Image img,
            final String message, final int imageType, final List<String> includeButtons, final String linkMessage)
    {
        SelectionListener linkListener = new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                try
                {
                    // For an SWT link, e.text is the href of the clicked anchor, so it must be a
                    // complete URL with a protocol for new URL to accept it. A malformed URL or a
                    // browser that fails to open is only logged; no dialog reports it.
                    PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(e.text));
                }
                catch (PartInitException ex)
                {
                    m_logger.error(ex);
                }
                catch (MalformedURLException ex)
                {
                    m_logger.error(ex);
                }
            }
        };

        return new LinkMessageDialog(shell, title, img, message, imageType, includeButtons.toArray(new String[includeButtons
            .size()]), 0, linkMessage, linkListener);
    }

    /**
     * Displays a message in a dialog. This method uses the parentShell to determine the value of title and image to display in
     * the dialog.
     * 
     * @param message
     *            message to display
     * @param parentShell
     */
    public void showError(final String message, final Shell parentShell)
    {
        // parentShell must be non-null; its text and image become the dialog's title and image.
        this.showError(message, parentShell.getText(), parentShell.getImage());
    }

    /**
     * Displays a message in a dialog.
     * 
     * @param message
     *            message to display
     * @param title
     *            window title
     * @param imageDescriptor
     *            image to display on label
     */
    public void showError(final String message, String title, final ImageDescriptor imageDescriptor)
    {
        // send message to console
        Console console = Console.getInstance();
        // The console always gets the message, even when the workbench isn't running and no dialog
        // can be shown.
        console.showError(message);

        if (PlatformUI.isWorkbenchRunning())
        {
            // A null title falls back to the HostExplorer error label. The key-based showError has
            // no such fallback and shows an empty title.
            if (title == null)
            {
                title = HostExplorerMessages.explorer_label_hostexplorer_error;
            }
            // display message dialog
            createMessageDialogThread(message, stringValue(title), imageDescriptor, ERROR);
        }

    }

    /**
     * Displays a message in a dialog.
     * 
     * @param message
     *            message to display
     * @param title
     *            window title
     * @param image
     *            image to display on label
     */
    public void showError(final String message, String title, final Image image)
    {
        // send message to console
        Console console = Console.getInstance();
        // The console gets the message whether or not a dialog follows.
        console.showError(message);

        if (PlatformUI.isWorkbenchRunning())
        {
            if (title == null)
            {
                title = HostExplorerMessages.explorer_label_hostexplorer_error;
            }
            // display message dialog
            createMessageDialogThread(message, stringValue(title), image, ERROR);
        }

    }

    /**
     * Displays a message in a dialog.
     * 
     * @param logger
     *            the logger instance to log the error to
     * @param key
     *            the hostservices key to lookup in the HostServicesMessages
     * @param args
     *            arguments to insert into the message
     * @param title
     *            message window title
     * @param image
     *            image to display on label
     */
    public void showError(final HostServicesLogger logger, final String key, final String[] args, final String title,
            final Image image)
    {
        // send message to console
        Console console = Console.getInstance();
        console.showError(logger, key, args);

        if (PlatformUI.isWorkbenchRunning())
        {
            // display message dialog
            String message = HostServicesMessages.getInstance().getLocalizedMessage(key, args);
            // A null title becomes an empty string here, not the default error label.
            createMessageDialogThread(message, stringValue(title), image, ERROR);
        }
    }

    /**
     * Displays a message in a dialog.
     * 
     * @param message
     *            message to display
     * @param title
     *            message window title
     * @param linkMessage
     *            text that provides the link
     * @param helpHref
     * @param image
     *            image to display on label
     */
    public void showErrorWithLink(final String message, final String title, final String linkMessage, final String helpHref,
            final Image image)
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            // Unlike showError, nothing goes to the console, and nothing is shown outside the
            // workbench.
            createMessageDialogThread(stringValue(message), stringValue(title), image, ERROR, linkMessage, helpHref);
        }
    }

    /**
     * Asks a question. Two choices are available to the user. The possible choices are yes and no.
     * 
     * @param question
     *            the question asked
     * @param title
     *            message window title
     * @param linkMessage
     *            text that provides the link
     * @param helpHref
     * @param image
     *            image to display on label
     * @return yes
     * @return no
     */
    public boolean showErrorQuestionWithLink(final String question, final String title, final String linkMessage,
            final String helpHref, final Image image)
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            int rc = createMessageDialogThread(stringValue(question), stringValue(title), image, ERROR_QUESTION, linkMessage,
                    helpHref);
            // Yes is button 0 of ERROR_QUESTION. No, closing the window, or no running workbench
            // returns false.
            if (rc == 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * This appends the return code/reason to the message and makes the reason string visible in a dialog by showing details.
     * 
     * @param logger
     * @param e
     * @deprecated use {@link #showHostServicesException(HostServicesLogger, HostServicesException, Shell)} instead
     */
    @Deprecated
    public void showHostServicesException(final HostServicesLogger logger, final HostServicesException e)
    {
        this.showHostServicesException(logger, e, HostExplorerMessages.host_explorer_dialog_title,
                ElnetecImages.HOSTEXPLORER_ICON);
    }

    /**
     * This appends the return code/reason to the message and makes the reason string visible in a dialog by showing details.
     * 
     * @param logger
     *            instance
     * @param e
     *            exception
     * @param parentShell
     *            for title and image
     */
    public void showHostServicesException(final HostServicesLogger logger, final HostServicesException e, Shell parentShell)
    {
        // parentShell must be non-null; its text and image become the title and image.
        this.showHostServicesException(logger, e, parentShell.getText(), parentShell.getImage());
    }

    /**
     * This appends the return code/reason to the message and makes the reason string visible in a dialog by showing details.
     * 
     * @param logger
     *            to use
     * @param e
     *            The general/business API exception. This contains the basic MessageArgs[] to append to the message
     * @param title
     *            to display
     * @param image
     *            to display
     */
    public void showHostServicesException(final HostServicesLogger logger, final HostServicesException e, String title,
            Image image)
    {
        // Get the error message (without the return code/reason appended)
        final String message = e.getLocalizedMessage();
        String rcReason = "";

        // Rebuild the return code/reason arguments, including the optional extended reason
        MessageArgs messageArgs = new MessageArgs(new String[0]);
        // Argument positions are fixed: 0 return code, 1 reason, 2 reasonEx, 3 zFS reason. The
        // three message keys use this order. A return code of 8 becomes the string "8".
        messageArgs.add(String.valueOf(e.getReturnCode()));
        messageArgs.add(e.getReason());
        String reasonEx = e.getReasonEx();
        String reasonMsg = ""; //$NON-NLS-1$
        if (reasonEx != null)
        {
            messageArgs.add(reasonEx);

            // The fourth argument is added only for zFS return codes. With an 8-character
            // reasonEx, substring(4) keeps its last four characters.
            if (HostServicesMessages.isZfsReturnCode(e.getReturnCode()))
            {
                // the zFS reason follows the 4-character prefix of reasonEx
                String zfsReason = reasonEx.substring(4);
                messageArgs.add(zfsReason);
                reasonMsg = HostServicesMessages.getInstance().getLocalizedMessage(
                        "hostservices_api_msg_return_code_reason_code_reasonex_code_zfs",
                        messageArgs.toArray());
            }
            else
            {
                reasonMsg = HostServicesMessages.getInstance().getLocalizedMessage(
                        "hostservices_api_msg_return_code_reason_code_reasonex_code",
                        messageArgs.toArray());
            }
        }
        else
        {
            // Without reasonEx only the return code and reason are passed, using the two-argument
            // key.
            reasonMsg = HostServicesMessages.getInstance().getLocalizedMessage(
                    "hostservices_api_msg_return_code_reason_code", messageArgs.toArray());
        }
        // rcReason carries the formatted return code/reason text to the details dialog; the -1
        // branch below doesn't use it.
        rcReason = reasonMsg;

        // if -1 then treat as error
        if (e.getReturnCode() == -1)
        {
            // A return code of -1 drops the return code/reason details. showError writes the
            // console and shows a plain error dialog, and the exception is logged after that
            // dialog closes.
            this.showError(message, title, image);
            logger.error(e);
        }
        else
        {
            // When isSurefireContext() is true there is no console output and no dialog, only the
            // log entry below. Otherwise the exception goes to the console and the details dialog
            // opens.
            if (HostServicesCommonUtilities.getInstance().isSurefireContext() == false)
            {
                Console console = Console.getInstance();
                console.showException(logger, e);

                // title and image aren't final parameters, so they are copied into finals the
                // anonymous Runnable can capture.
                final String msg = message;
                final String rcRsn = rcReason;
                final String ttl = title;
                final Image img = image;
                // post dialog message on ui thread
                Runnable runnable = new Runnable()
                {
                    public void run()
                    {
                        APIErrorDetailsDialog dialog = new APIErrorDetailsDialog(HostExplorerUIActivator.getDefault(),
                                msg, rcRsn, ttl, img);
                        dialog.open();
                    }
                };
                Thread dispMsgThread = new Thread(runnable);
                dispMsgThread.setPriority(Thread.MAX_PRIORITY);
                // Blocks until the details dialog has closed.
                PlatformUI.getWorkbench().getDisplay().syncExec(dispMsgThread);
            }
            else
            {
                // log it in the log file
                logger.error(e);
            }
        }
    }

    /**
     * This appends the return code/reason to the message and makes the reason string visible in a dialog by showing
     * details. Also displays the JAXB Enqueue Owner detail object
     * 
     * @param logger
     *            to use
     * @param e
     *            The general/business API exception. This contains the basic MessageArgs[] to append to the message
     * @param jaxbEnqOwners
     *            for the Enqueue details
     * @param title
     *            to display
     * @param image
     *            to display
     */
    public void showHostServicesExceptionWithEnqueue(final HostServicesLogger logger, final HostServicesException e,
            final HostServicesEnqOwnerList jaxbEnqOwners, final String title, final Image image)
    {
        // get the message info
        String message = e.getLocalizedMessage();
        String[] msgArgs = new String[] {
            String.valueOf(e.getReturnCode()),
            e.getReason()
        };

        // send message to console
        Console console = Console.getInstance();
        // The exception reaches the console before any dialog appears.
        console.showException(logger, e);

        // Show the message dialog
        final Display display = PlatformUI.getWorkbench().getDisplay();
        // syncExec runs the message box on the UI thread and returns only after it has finished.
        // The active shell is read there too, just before the box opens.
        display.syncExec(new Runnable()
        {
            public void run()
            {
                new DisplayEnqueueMessageBox(display.getActiveShell(), message, jaxbEnqOwners, title, image).run();
            }
        });
    }

    /**
     * Asks for confirmation. Two choices are available to the user. The possible choices are OK and Cancel.
     * 
     * @param question
     *            the question asked
     * @param title
     *            window title
     * @param image
     *            image to display on label
     * @return true if OK was chosen
     */
    public boolean showConfirm(final String question, final String title, final Image image)
    {

        if (PlatformUI.isWorkbenchRunning())
        {
            if (HostServicesCommonUtilities.getInstance().isSurefireContext() == false)
            {
                int rc = createMessageDialogThread(stringValue(question), stringValue(title), image, CONFIRMATION);
                // OK is button 0; Cancel, closing the window, or a skipped dialog all return
                // false.
                if (rc == 0)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Displays a message in a dialog and logs the message.
     * 
     * @param logger
     *            the logger instance to log the error to
     * @param message
     *            message to display
     * @param title
     *            window title
     * @param imageDescriptor
     *            image to display on label
     */
    public void showError(final HostServicesLogger logger, final String message, final String title,
            final ImageDescriptor imageDescriptor)
    {
        this.showError(message, title, imageDescriptor);
        // showError blocks until its dialog closes, so the message is logged only after that.
        logger.error(message);
    }

    /**
     * Displays a message in a dialog and logs the message.
     * 
     * @param logger
     *            the logger instance to log the error to
     * @param message
     *            message to display
     * @param title
     *            window title
     * @param image
     *            image to display on label
     */
    public void showError(final HostServicesLogger logger, final String message, final String title, final Image image)
    {
        this.showError(message, title, image);
        // Logged after the dialog has closed.
        logger.error(message);
    }

    /**
     * Handles the exception by logging the exception and displaying a dialog to the user. This method uses the parentShell to
     * determine the value of title and image to display in the dialog.
     * 
     * @param logger
     *            the logger instance to log the error to
     * @param e
     *            the exception that was thrown
     * @param parentShell
     */
    public void showException(final HostServicesLogger logger, final Throwable e, final Shell parentShell)
    {
        this.showException(logger, e, parentShell.getText(), parentShell.getImage());
    }

    /**
     * Handles the exception by logging the exception and displaying a dialog to the user.
     * 
     * @param logger
     *            the logger instance to log the error to
     * @param e
     *            the exception that was thrown
     * @param title
     *            window title
     * @param image
     *            image to display on label
     */
    public void showException(final HostServicesLogger logger, final Throwable e, final String title, final Image image)
    {
        // A null exception is neither shown nor logged. The dialog uses the localized exception
        // text, while the log gets e.getMessage() under the same key.
        if (e != null)
        {
            // display message dialog
            String[] args = new String[] {
                HostServicesCoreUtilities.getLocalizedMessage(e)
            };
            String localMessage = HostServicesMessages.getInstance().getLocalizedMessage(
                    "hostservices_unexpected_exception", args);
            this.showError(localMessage, title, image);

            // Use US locale for the message
            String[] argsUS = new String[] {
                e.getMessage()
            };
            logger.error("hostservices_unexpected_exception", argsUS, e);
        }
    }

    /**
     * Handles the exception by logging the exception and displaying a dialog to the user.
     * 
     * @param logger
     *            the logger instance to log the error to
     * @param e
     *            the exception that was thrown
     * @param title
     *            window title
     * @param imageDescriptor
     *            image to display on label
     */
    public void showException(final HostServicesLogger logger, final Throwable e, final String title,
            final ImageDescriptor imageDescriptor)
    {
        // Same split as the Image overload: the localized text goes to the dialog and
        // e.getMessage() to the log.
        if (e != null)
        {
            // display message dialog
            String[] args = new String[] {
                HostServicesCoreUtilities.getLocalizedMessage(e)
            };
            String localMessage = HostServicesMessages.getInstance().getLocalizedMessage(
                    "hostservices_unexpected_exception", args);
            this.showError(localMessage, title, imageDescriptor);

            // Use US locale for the message
            String[] argsUS = new String[] {
                e.getMessage()
            };
            logger.error("hostservices_unexpected_exception", argsUS, e);
        }
    }

    /**
     * Displays a message in a dialog and logs the exception.
     * 
     * @param logger
     *            the logger instance to log the error to
     * @param key
     *            the hostservices key to lookup in the HostServicesMessages
     * @param args
     *            arguments to insert into the message
     * @param e
     *            the exception object
     * @param parentShell
     *            for title and image
     */
    public void showException(final HostServicesLogger logger, final String key, final String[] args, final Throwable e,
            Shell parentShell)
    {
        this.showException(logger, key, args, e, parentShell.getText(), parentShell.getImage());
    }

    /**
     * Displays a message in a dialog and logs the exception.
     * 
     * @param logger
     *            the logger instance to log the error to
     * @param key
     *            the hostservices key to lookup in the HostServicesMessages
     * @param args
     *            arguments to insert into the message
     * @param e
     *            the exception object
     * @param title
     *            window title
     * @param image
     *            image to display on label
     */
    public void showException(final HostServicesLogger logger, final String key, final String[] args, final Throwable e,
            final String title, final Image image)
    {
        String sMessage = HostServicesMessages.getInstance().getLocalizedMessage(key, args);
        // A dialog appears only when e is non-null, but the key and its args are logged in any
        // case.
        this.showException(sMessage, e, title, image);

        logger.error(key, args);
        logger.error(e);
    }

    /**
     * Processes an exception.
     * 
     * @param message
     *            the message associated with the exception
     * @param e
     *            the exception object
     * @param title
     *            window title
     * @param imageDescriptor
     *            image to display on label
     */
    public void showException(String message, final Throwable e, final String title, final ImageDescriptor imageDescriptor)
    {
        // A null message or a null exception shows nothing. Any logging is done by the calling
        // overload.
        if (message != null && e != null)
        {
            String exMessage = HostServicesCoreUtilities.getLocalizedMessage(e);
            String[] args = new String[] {
                exMessage
            };

            // When the caller's text is just the exception's own message, it is wrapped once in
            // the unexpected-exception text instead of being shown twice. Otherwise a blank line
            // (two line delimiters) separates the caller's text from the exception text.
            if (message.equals(exMessage))
            {
                message = HostServicesMessages.getInstance()
                        .getLocalizedMessage("hostservices_unexpected_exception", args);
            }
            else
            {
                message = message.concat(HostServicesCoreConstants.LINE_DELIMITER);
                message = message.concat(HostServicesCoreConstants.LINE_DELIMITER);
                message = message
                        .concat(HostServicesMessages.getInstance().getLocalizedMessage(
                                "hostservices_exception_message", args));
            }

            this.showError(message, title, imageDescriptor);
        }
    }

    /**
     * Processes an exception.
     * 
     * @param message
     *            the message associated with the exception
     * @param e
     *            the exception object
     * @param title
     *            window title
     * @param image
     *            image to display on label
     */
    public void showException(String message, final Throwable e, final String title, final Image image)
    {
        // A null message or a null exception shows nothing.
        if (message != null && e != null)
        {
            String exMessage = HostServicesCoreUtilities.getLocalizedMessage(e);
            String[] args = new String[] {
                exMessage
            };

            // Same rule as the ImageDescriptor overload: equal text is wrapped once; different
            // text gets a blank line and the exception text appended.
            if (message.equals(exMessage))
            {
                message = HostServicesMessages.getInstance()
                        .getLocalizedMessage("hostservices_unexpected_exception", args);
            }
            else
            {
                message = message.concat(HostServicesCoreConstants.LINE_DELIMITER);
                message = message.concat(HostServicesCoreConstants.LINE_DELIMITER);
                message = message
                        .concat(HostServicesMessages.getInstance().getLocalizedMessage(
                                "hostservices_exception_message", args));
            }

            this.showError(message, title, image);
        }
    }

    /**
     * Processes an exception and logs the message.
     * 
     * @param logger
     *            instance
     * @param message
     *            associated with the exception
     * @param e
     *            the exception object
     * @param title
     *            window title
     * @param imageDescriptor
     *            image to display on label
     */
    public void showException(final HostServicesLogger logger, final String message, final Throwable e, final String title,
            final ImageDescriptor imageDescriptor)
    {
        this.showException(message, e, title, imageDescriptor);
        // Logged after the dialog closes, and logged even when message is null and no dialog
        // appears.
        logger.error(e);
    }

    /**
     * Processes an exception and logs the message.
     * 
     * @param logger
     *            instance
     * @param message
     *            associated with the exception
     * @param e
     *            the exception object
     * @param parentShell
     */
    public void showException(final HostServicesLogger logger, final String message, final Throwable e, Shell parentShell)
    {
        this.showException(logger, message, e, parentShell.getText(), parentShell.getImage());
    }

    /**
     * Processes an exception and logs the message.
     * 
     * @param logger
     *            instance
     * @param message
     *            associated with the exception
     * @param e
     *            the exception object
     * @param title
     *            window title
     * @param image
     *            image to display on label
     */
    public void showException(final HostServicesLogger logger, final String message, final Throwable e, final String title,
            final Image image)
    {
        this.showException(message, e, title, image);
        // Logged after the dialog closes, and logged even when message is null and no dialog
        // appears.
        logger.error(e);
    }

    /**
     * Displays the message in a modal dialog.
     * 
     * @param message
     *            message displayed in the dialog
     * @deprecated use {@link #showMessage(String, Shell)} instead
     */
    @Deprecated
    public void showMessage(final String message)
    {
        // The null image falls back to the product icon in createMessageDialogThread.
        this.showMessage(message, HostExplorerMessages.label_elnetec, (Image) null);
    }

    /**
     * This method uses the parentShell to determine the value of title and image to display in the dialog.
     * 
     * @param message
     *            message displayed in the dialog
     * @param parentShell
     */
    public void showMessage(final String message, final Shell parentShell)
    {
        this.showMessage(message, parentShell.getText(), parentShell.getImage());
    }

    /**
     * Displays the message in a modal dialog.
     * 
     * @param message
     *            message displayed in the dialog
     * @param title
     *            window title
     * @param image
     *            image to display on label
     */
    public void showMessage(final String message, final String title, final Image image)
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            if (HostServicesCommonUtilities.getInstance().isSurefireContext() == false)
            {
                // INFORMATION gives a single OK button. Nothing is shown outside the workbench or
                // when isSurefireContext() is true.
                createMessageDialogThread(stringValue(message), stringValue(title), image, INFORMATION);
            }
        }
    }

    /**
     * Displays a message in a dialog.
     * 
     * @param message
     *            message to display
     * @param title
     *            message window title
     * @param imageDescriptor
     *            image to display on label
     */
    public void showMessage(final String message, final String title, final ImageDescriptor imageDescriptor)
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            if (HostServicesCommonUtilities.getInstance().isSurefireContext() == false)
            {
                createMessageDialogThread(stringValue(message), stringValue(title), imageDescriptor, INFORMATION);
            }
        }
    }

    /**
     * Displays a message in a dialog.
     * 
     * @param message
     *            message to display
     * @param title
     *            message window title
     * @param linkMessage
     *            text that provides the link
     * @param helpHref
     * @param image
     *            image to display on label
     */
    public void showMessageWithLink(final String message, final String title, final String linkMessage, final String helpHref,
            final Image image)
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            if (HostServicesCommonUtilities.getInstance().isSurefireContext() == false)
            {
                // An INFORMATION dialog with a link. Without helpHref the link text is opened as
                // an external URL.
                createMessageDialogThread(stringValue(message), stringValue(title), image, INFORMATION, linkMessage, helpHref);
            }
        }
    }

    /**
     * Displays a message in a dialog and logs the message.
     * 
     * @param logger
     *            the logger instance to log the info to
     * @param message
     *            message to display
     * @param title
     *            message window title
     * @param image
     *            image to display on label
     */
    public void showMessage(final HostServicesLogger logger, final String message, final String title, final Image image)
    {
        this.showMessage(message, title, image);
        // Logged whether or not a dialog was shown.
        logger.info(message);
    }

    /**
     * Displays a message in a dialog and logs the message.
     * 
     * @param logger
     *            the logger instance to log the error to
     * @param key
     *            the hostservices key to lookup in the HostServicesMessages
     * @param args
     *            arguments to insert into the message
     * @param title
     *            message window title
     * @param image
     *            image to display on label
     */
    public void showMessage(final HostServicesLogger logger, final String key, final String[] args, final String title,
            final Image image)
    {
        this.showMessage(key, args, title, image);

        // The key and args are logged whether or not a dialog was shown.
        logger.info(key, args);
    }

    /**
     * @param key
     *            the hostservices key to lookup in the HostServicesMessages
     * @param args
     *            arguments to insert into the message
     * @param title
     *            message window title
     * @param image
     *            image to display on label
     */
    public void showMessage(final String key, final String[] args, final String title, final Image image)
    {
        String message = HostServicesMessages.getInstance().getLocalizedMessage(key, args);
        showMessage(message, title, image);
    }

    /**
     * Asks a question. Two choices are available to the user. The possible choices are yes and no.
     * 
     * @param question
     *            question to be asked
     * @return yes
     * @return no
     * @deprecated Use {@link #showQuestion(String, Shell)} instead.
     */
    @Deprecated
    public boolean showQuestion(final String question)
    {
        return showQuestion(question, HostExplorerMessages.label_elnetec, (Image) null);
    }

    /**
     * Asks a question. This method uses the parentShell to determine the value of title and image to display in the dialog.
     * 
     * @param question
     *            question to be asked
     * @param parentShell
     *            use shell.title and shell.image
     * @return yes
     * @return no
     */
    public boolean showQuestion(final String question, final Shell parentShell)
    {
        return this.showQuestion(question, parentShell.getText(), parentShell.getImage());
    }

    /**
     * Asks a question. Two choices are available to the user. The possible choices are yes and no.
     * 
     * @param question
     *            the question asked
     * @param title
     *            message window title
     * @param image
     *            image to display on label
     * @return yes
     * @return no
     */
    public boolean showQuestion(final String question, final String title, final Image image)
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            if (HostServicesCommonUtilities.getInstance().isSurefireContext() == false)
            {
                // QUESTION buttons are Yes (0) and No (1).
                int rc = createMessageDialogThread(stringValue(question), stringValue(title), image, QUESTION);
                if (rc == 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param question
     * @param title
     * @param image
     * @return
     */
    public int showQuestion(final String question, final String title, final Image image, final List<String> includeButtons)
    {
        // Returns 0 when no dialog opens, the same value as pressing the first caller-supplied
        // button.
        int rc = 0;
        if (PlatformUI.isWorkbenchRunning())
        {
            if (HostServicesCommonUtilities.getInstance().isSurefireContext() == false)
            {
                // The caller's labels are shown in order with the WARNING image, and button 0 is
                // the default. A null list falls back to the plain WARNING dialog with a single
                // OK.
                rc = createMessageDialogThread(stringValue(question), stringValue(title), image, WARNING, null, null,
                        includeButtons, 0);
            }
        }

        return rc;
    }

    /**
     * Asks a question. Three choices are available to the user. The possible choices are Yes, Yes, don't ask again and No.
     * 
     * @param question
     *            question to be asked
     * @param title
     * @param image
     * @param preferenceStore
     * @param askAgainPreferenceKey
     * @return Yes - either by choosing Yes or Yes, don't ask again.
     * @return no
     */
    public boolean showQuestionWithYesDontAskAgainButton(final String question, final String title, final Image image,
            final IPreferenceStore preferenceStore, final String askAgainPreferenceKey)
    {
        boolean answer = false;

        if (preferenceStore != null)
        {
            // The stored flag means "ask again". True shows the dialog; false answers Yes without
            // asking. IPreferenceStore.getBoolean returns false for a key that has no value and no
            // default, so the key needs a default of true or the question is never shown. With a
            // null store the question is always asked.
            answer = !preferenceStore.getBoolean(askAgainPreferenceKey);
        }

        // answer is already true only when the preference suppresses the question; then no dialog
        // opens and Yes is returned. If the preference asks but the workbench isn't running or
        // isSurefireContext() is true, the answer stays false.
        if (!answer && PlatformUI.isWorkbenchRunning())
        {
            if (HostServicesCommonUtilities.getInstance().isSurefireContext() == false)
            {
                int rc = createMessageDialogThread(stringValue(question), stringValue(title), image, QUESTION_DONT_ASK_AGAIN);
                // QUESTION_DONT_ASK_AGAIN buttons are 0 Yes, 1 "Yes, don't ask again" and 2 No, so
                // both Yes buttons count as Yes. No, or closing the window, leaves answer false.
                if (rc == 0 || rc == 1)
                {
                    answer = true;
                }
                // Only the "don't ask again" button writes the preference. It stores false, so the
                // next call returns Yes at once. Nothing here ever writes true back, and plain Yes
                // or No leaves the key unchanged.
                if (rc == 1 && preferenceStore != null)
                {
                    preferenceStore.setValue(askAgainPreferenceKey, false);
                }
            }
        }

        return answer;
    }

    /**
     * Asks a question. Two choices are available to the user. The possible choices are yes and no. The image created from the
     * ImageDescriptor is disposed once the dialog is closed.
     * 
     * @param question
     *            the question asked
     * @param title
     *            window title
     * @param imageDescriptor
     *            image to display on label
     * @return yes
     * @return no
     */
    public boolean showQuestion(final String question, final String title, final ImageDescriptor imageDescriptor)
    {

        if (PlatformUI.isWorkbenchRunning())
        {
            if (HostServicesCommonUtilities.getInstance().isSurefireContext() == false)
            {
                // Yes (0) returns true. The image built from the descriptor is disposed once the
                // dialog has closed.
                int rc = createMessageDialogThread(stringValue(question), stringValue(title), imageDescriptor, QUESTION);
                if (rc == 0)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Asks a question. Two choices are available to the user. The possible choices are yes and no.
     * 
     * @param question
     *            the question asked
     * @param title
     *            window title
     * @param image
     *            image to display on label
     * @return yes
     * @return no
     */
    public boolean showWarningQuestion(final String question, final String title, final Image image)
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            if (HostServicesCommonUtilities.getInstance().isSurefireContext() == false)
            {
                // Same Yes (0) and No (1) buttons as showQuestion, with the WARNING image.
                int rc = createMessageDialogThread(stringValue(question), stringValue(title), image, WARNING_QUESTION);
                if (rc == 0)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Displays a warning in a dialog.
     * 
     * @param message
     *            message to display
     * @param parentShell
     */
    public void showWarning(final String message, final Shell parentShell)
    {
        this.showWarning(message, parentShell.getText(), parentShell.getImage());
    }

    /**
     * Displays a warning in a dialog.
     * 
     * @param warning
     *            message to display
     * @param title
     *            window title
     * @param imageDescriptor
     *            image to display on label
     */
    public void showWarning(final String warning, final String title, final ImageDescriptor imageDescriptor)
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            if (HostServicesCommonUtilities.getInstance().isSurefireContext() == false)
            {
                createMessageDialogThread(stringValue(warning), stringValue(title), imageDescriptor, WARNING);
            }
        }
    }

    /**
     * Displays a warning in a dialog.
     * 
     * @param warning
     *            message to display
     * @param title
     *            window title
     * @param image
     *            image to display on label
     */
    public void showWarning(final String warning, final String title, final Image image)
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            if (HostServicesCommonUtilities.getInstance().isSurefireContext() == false)
            {
                createMessageDialogThread(stringValue(warning), stringValue(title), image, WARNING);
            }
        }
    }

    /**
     * Display an error or message depending on the status of the passed IStatus object.
     * 
     * @param title
     *            window title
     * @param status
     *            the IStatus object
     * @param image
     *            image to display on label
     */
    public void showStatus(final String title, final IStatus status, final Image image)
    {
        // The Action is run at once on the calling thread and isn't contributed anywhere.
        Action showStatus = new Action(title)
        {
            public void run()
            {
                // Only OK and ERROR severities produce a dialog; WARNING, INFO and CANCEL show
                // nothing.
                if (status.getSeverity() == IStatus.OK)
                {
                    showMessage(status.getMessage(), title, image);
                }
                else if (status.getSeverity() == IStatus.ERROR)
                {
                    showError(status.getMessage(), title, image);
                }
            }
        };

        showStatus.run();
    }

    /**
     * If string is null, return empty string.
     * 
     * @param str
     * @return
     */
    private static String stringValue(String str)
    {
        // Dialog text and titles get "" instead of null.
        return (str == null) ? "" : str; //$NON-NLS-1$
    }

    /**
     * This method does NOT log to the console or log.
     * 
     * @param response
     *            object containing message type and content to be displayed
     * @param image
     *            used on the window
     * @param title
     *            of the window
     */
    public void showHostServicesResponseMessage(final IHostServicesResponse response, final String title, final Image image)
    {
        // display message dialog
        switch (response.getType())
        {
            // Type 4 is shown as a warning, 12 and 16 as errors, and any other value as
            // information. Nothing is logged or written to the console.
            case IHostServicesResponse.TYPE_WARNING:
                // warning
                getInstance().showWarning(response.getMessage(), title, image);
                break;
            case IHostServicesResponse.TYPE_ERROR:
            case IHostServicesResponse.TYPE_EXCEPTION:
                // error
                showError(response.getMessage(), title, image);
                break;
            default:
                // information
                getInstance().showMessage(response.getMessage(), title, image);
                break;
        }
    }

    /**
     * Displays a question dialog including a check box labeled "Do not ask again" below the message.
     * <p>
     * The message dialog displays a message with given title, message and image, and lets the user respond by pressing one of
     * two buttons (OK or Cancel).
     * </p>
     * 
     * @param message
     * @param title
     * @param image
     * @param prefStore
     * @param prefKey
     * @param includeCancel
     * @return
     */
    public int showQuestionWithDoNotDisplayAgain(String message, String title, Image image, IPreferenceStore prefStore,
            String prefKey, boolean includeCancel)
    {
        return showDialogWithDoNotDisplayAgain(QUESTION, message, title, image, prefStore, prefKey, includeCancel);
    }

    /**
     * Displays a warning dialog including a check box labeled "Do not ask again" below the message.
     * <p>
     * The message dialog displays a message (warning) with given title, message and image, and lets the user respond by pressing
     * one of two buttons (OK or Cancel).
     * </p>
     * 
     * @param message
     * @param title
     * @param image
     * @param prefStore
     * @param prefKey
     * @return
     */
    public int showWarningWithDoNotDisplayAgain(String message, String title, Image image, IPreferenceStore prefStore,
            String prefKey)
    {
        return showWarningWithDoNotDisplayAgain(message, title, image, prefStore, prefKey, false);
    }

    /**
     * Displays a warning dialog including a check box labeled "Do not ask again" below the message.
     * <p>
     * The message dialog displays a message (warning) with given title, message and image, and lets the user respond by pressing
     * one of two buttons (OK or Cancel).
     * </p>
     * 
     * @param message
     * @param title
     * @param image
     * @param prefStore
     * @param prefKey
     * @param includeCancel
     * @return
     */
    public int showWarningWithDoNotDisplayAgain(String message, String title, Image image, IPreferenceStore prefStore,
            String prefKey, boolean includeCancel)
    {
        return showDialogWithDoNotDisplayAgain(WARNING, message, title, image, prefStore, prefKey, includeCancel);
    }

    /**
     * Dialog to display message and a check box labeled "Do not ask again" below the message.
     * <p>
     * The message dialog displays a message with given title, message, image type, and lets the user respond by pressing one of
     * two buttons (OK or Cancel).
     * </p>
     * 
     * @param dialogType
     * @param message
     * @param title
     * @param image
     * @param prefStore
     * @param prefKey
     * @param includeCancel
     * @return
     */
    public int showDialogWithDoNotDisplayAgain(final int dialogType, final String message, final String title,
            final Image imageParam, final IPreferenceStore prefStore, final String prefKey, final boolean includeCancel)
    {
        // Stays 0 when no dialog opens (workbench not running or isSurefireContext() true).
        // Callers can't tell that apart from OK, which is button 0.
        final int[] response = new int[1];

        Image image = imageParam;
        if (image == null)
        {
            image = ElnetecImages.getInstance().getImage("IMG_ELNETEC_ICON");
        }
        final Image finalImage = image;

        if (PlatformUI.isWorkbenchRunning())
        {
            if (HostServicesCommonUtilities.getInstance().isSurefireContext() == false)
            {
                final Display display = PlatformUI.getWorkbench().getDisplay();

                // post dialog message on ui thread
                Runnable runnable = new Runnable()
                {
                    public void run()
                    {
                        Shell shell = display.getActiveShell();
                        String[] buttons = null;
                        // OK is always button 0; Cancel, when included, is button 1.
                        if (includeCancel == true)
                        {
                            buttons = new String[] {
                                IDialogConstants.OK_LABEL,
                                IDialogConstants.CANCEL_LABEL
                            };
                        }
                        else
                        {
                            buttons = new String[] {
                                IDialogConstants.OK_LABEL
                            };
                        }
                        // The toggle starts unchecked, so closing the dialog without touching it
                        // stores true for prefKey. Button 0 is the default.
                        MessageDialogWithToggle dialog = new MessageDialogWithToggle(shell, title, finalImage, message,
                                dialogType, buttons, 0, HostExplorerMessages.message_dont_show_me_this_again, false);

                        response[0] = dialog.open();

                        if (prefStore != null && prefKey != null)
                        {
                            // The toggle means "don't show again", so the stored value is its
                            // inverse: checked stores false, unchecked stores true. It is written
                            // after every open, whichever button closed the dialog, and only when
                            // both store and key are given.
                            boolean prefValue = !dialog.getToggleState();
                            prefStore.setValue(prefKey, prefValue);
                        }
                    }
                };
                Thread dispMsgThread = new Thread(runnable);
                dispMsgThread.setPriority(Thread.MAX_PRIORITY);
                display.syncExec(dispMsgThread);
            }
        }

        return response[0];
    }

    /**
     * Dialog to display message and a check box labeled "Do not ask again" below the message.
     * <p>
     * The message dialog displays a message with given title, message type, message, details and image.
     * </p>
     * 
     * @param title
     * @param msgType
     * @param message
     * @param details
     * @param prefStore
     * @param prefKey
     * @param image
     * @return
     */
    public int showMessageDialogWithDetailsAndDoNotDisplayAgain(final String title, final int msgType, final String message,
            final String details, final IPreferenceStore prefStore, final String prefKey, final Image image)
    {
        // Stays 0 when no dialog opens.
        final int[] response = new int[1];

        if (PlatformUI.isWorkbenchRunning())
        {
            if (HostServicesCommonUtilities.getInstance().isSurefireContext() == false)
            {
                final Display display = PlatformUI.getWorkbench().getDisplay();

                // post dialog message on ui thread
                Runnable runnable = new Runnable()
                {
                    public void run()
                    {
                        Shell shell = display.getActiveShell();
                        MessageDialogWithDetailsAndToggle dialog = new MessageDialogWithDetailsAndToggle(shell, title,
                                msgType, stringValue(message), stringValue(details), false, prefStore, prefKey, image);

                        response[0] = dialog.open();
                    }
                };
                Thread dispMsgThread = new Thread(runnable);
                dispMsgThread.setPriority(Thread.MAX_PRIORITY);
                display.syncExec(dispMsgThread);
            }
        }

        return response[0];
    }

    /**
     * @param title
     * @param msgType
     * @param message
     * @param details
     * @param image
     * @return
     */
    public int showMessageDialogWithDetails(final String title, final int msgType, final String message, final String details,
            final Image image)
    {
        // Stays 0 when no dialog opens.
        final int[] response = new int[1];

        if (PlatformUI.isWorkbenchRunning())
        {
            if (HostServicesCommonUtilities.getInstance().isSurefireContext() == false)
            {
                final Display display = PlatformUI.getWorkbench().getDisplay();

                // post dialog message on ui thread
                Runnable runnable = new Runnable()
                {
                    public void run()
                    {
                        Shell shell = display.getActiveShell();
                        MessageDialogWithDetails dialog = new MessageDialogWithDetails(shell, title, msgType, message, details,
                                image);

                        response[0] = dialog.open();
                    }
                };
                Thread dispMsgThread = new Thread(runnable);
                dispMsgThread.setPriority(Thread.MAX_PRIORITY);
                display.syncExec(dispMsgThread);
            }
        }

        return response[0];
    }

    /**
     * @param title
     * @param message
     * @param resourceCodePageList
     * @param image
     * @return
     */
    public int showMessageDialogWithResourceCodePageDetails(final String title, final String message,
            final List<ResourceCodePage> resourceCodePageList, final Image image)
    {
        // 2 is returned when no dialog opens.
        final int[] response = new int[] {
            2
        };

        if (PlatformUI.isWorkbenchRunning())
        {
            if (HostServicesCommonUtilities.getInstance().isSurefireContext() == false)
            {
                final Display display = PlatformUI.getWorkbench().getDisplay();

                // post dialog message on ui thread
                Runnable runnable = new Runnable()
                {
                    public void run()
                    {
                        Shell shell = display.getActiveShell();
                        ResourceCodePageDetailsDialog dialog = new ResourceCodePageDetailsDialog(shell, title, message,
                                resourceCodePageList, image);

                        response[0] = dialog.open();
                    }
                };
                Thread dispMsgThread = new Thread(runnable);
                dispMsgThread.setPriority(Thread.MAX_PRIORITY);
                display.syncExec(dispMsgThread);
            }
        }

        return response[0];
    }

    /**
     * Logs the exception and asks whether to retry.
     * 
     * @param logger
     *            the logger instance to log the error to
     * @param message
     *            message to display
     * @param e
     *            the exception object
     * @param title
     *            message window title
     * @param image
     *            image to display on label
     * @return index of the button that was clicked, 4 if no dialog was shown
     */
    public int showRetry(final HostServicesLogger logger, String message, final HostServicesException e, final String title,
            final Image image)
    {
        // Logged first, even when message or e is null and no dialog follows.
        logger.error(e);

        // 4 is returned when no dialog is shown. RETRY buttons are Retry (0) and Cancel (1), so 4
        // matches neither.
        int rc = 4;
        if (message != null && e != null)
        {
            String exMessage = HostServicesCoreUtilities.getLocalizedMessage(e);
            String[] args = new String[] {
                exMessage
            };

            // Only one line delimiter separates the message from the exception text here, unlike
            // showException's blank line.
            message = message.concat(HostServicesCoreConstants.LINE_DELIMITER);
            message = message.concat(HostServicesMessages.getInstance().getLocalizedMessage(
                    "hostservices_exception_message", args));

            if (PlatformUI.isWorkbenchRunning())
            {
                if (HostServicesCommonUtilities.getInstance().isSurefireContext() == false)
                {
                    // RETRY uses the ERROR image with Retry at 0 and Cancel at 1.
                    rc = createMessageDialogThread(stringValue(message), title, image, RETRY);
                }
            }
        }

        return rc;
    }

    /**
     * Asks a question. Three choices are available to the user. The possible choices are Yes, No and cancel.
     * 
     * @param question
     * @return yes (return code 0)
     * @return no (return code 1)
     * @deprecated use {@link #showCloseDecision(String, Shell)} instead.
     */
    @Deprecated
    public int showCloseDecision(final String question)
    {
        return showCloseDecision(question, HostExplorerMessages.label_elnetec, null);
    }

    /**
     * Asks a question. Three choices are available to the user. The possible choices are Yes, No and Save.
     * 
     * @param question
     *            the question asked
     * @param title
     *            message window title
     * @param image
     *            image to display on label
     * @return yes (return code 0)
     * @return no (return code 1)
     */
    public int showSaveDecision(final String question, final String title, final Image image)
    {
        // Outside the workbench the answer is No. Otherwise Yes is 0, No 1, Save 2, and -1 when
        // the window is closed.
        int rc = 1; // return code of 1 = No
        if (PlatformUI.isWorkbenchRunning())
        {
            rc = createMessageDialogThread(stringValue(question), stringValue(title), image, SAVEDECISION);
        }

        return rc;
    }

    /**
     * Asks a question. Three choices are available to the user. The possible choices are Yes, No and cancel.
     * 
     * @param question
     * @param parentShell
     * @return yes (return code 0)
     * @return no (return code 1)
     */
    public int showCloseDecision(final String question, final Shell parentShell)
    {
        return this.showCloseDecision(question, parentShell.getText(), parentShell.getImage());
    }

    /**
     * Asks a question. Three choices are available to the user. The possible choices are Yes, No and cancel.
     * 
     * @param question
     *            the question asked
     * @param title
     *            message window title
     * @param image
     *            image to display on label
     * @return yes (return code 0)
     * @return no (return code 1)
     */
    public int showCloseDecision(final String question, final String title, final Image image)
    {
        // Outside the workbench the answer is No. Otherwise Yes is 0, No 1, Cancel 2, and -1 when
        // the window is closed.
        int rc = 1; // return code of 1 = No
        if (PlatformUI.isWorkbenchRunning())
        {
            rc = createMessageDialogThread(stringValue(question), stringValue(title), image, CLOSEDECISION);
        }

        return rc;
    }

    /**
     * Prompts the user to display the folder corresponding to the filename
     * 
     * @param message
     *            dialog
     * @param parentShell
     *            to use
     * @return true if we may display the folder
     */
    public boolean showShowInFolder(final String message, final Shell parentShell)
    {
        return this.showShowInFolder(message, parentShell.getText(), parentShell.getImage());
    }

    /**
     * Prompt the user to display the folder corresponding to the filename
     * 
     * @param message
     *            dialog
     * @param title
     *            of the dialog
     * @param image
     *            to use in the dialog
     * @return true if we may display the folder
     */
    public boolean showShowInFolder(final String message, final String title, final Image image)
    {
        // Only button 0, "show in folder", returns true. OK, the default button, and closing the
        // window both return false.
        if (PlatformUI.isWorkbenchRunning())
        {
            int rc = createMessageDialogThread(stringValue(message), stringValue(title), image, SHOW_IN_FOLDER);
            if (rc == 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks a question. Three choices are available to the user. The possible choices are Ok, YesToAll and cancel.
     * 
     * @param question
     *            question to be asked
     * @param parentShell
     * @return ok (return code 0)
     * @return yestoall (return code 1)
     * @return cancel (return code 2)
     */
    public int showDisplayDecision(final String question, final Shell parentShell)
    {
        return this.showDisplayDecision(question, parentShell.getText(), parentShell.getImage());
    }

    /**
     * Asks a question. Three choices are available to the user. The possible choices are Ok, YesToAll and cancel.
     * 
     * @param question
     *            the question asked
     * @param title
     *            message window title
     * @param image
     *            image to display on label
     * @return ok (return code 0)
     * @return yestoall (return code 1)
     * @return cancel (return code 2)
     */
    public int showDisplayDecision(final String question, final String title, final Image image)
    {
        // Outside the workbench this returns 1, the Yes To All index.
        int rc = 1;
        if (PlatformUI.isWorkbenchRunning())
        {
            rc = createMessageDialogThread(stringValue(question), stringValue(title), image, DISPLAY_DECISION);
        }

        return rc;
    }
}
