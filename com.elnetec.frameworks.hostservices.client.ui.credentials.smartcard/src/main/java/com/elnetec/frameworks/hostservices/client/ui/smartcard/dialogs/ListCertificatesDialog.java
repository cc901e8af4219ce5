package com.elnetec.frameworks.hostservices.client.ui.smartcard.dialogs;

import com.elnetec.frameworks.hostservices.smartcard.core.resources.SmartcardMessageConstants;
import com.elnetec.frameworks.hostservices.smartcard.core.utilities.ClientCertificate;
import com.elnetec.frameworks.hostservices.smartcard.core.utilities.X509CertificateUtilities;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.security.KeyStore;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * Dialog for selecting certificates
 *
 */
public class ListCertificatesDialog extends ListDialog
{
    /**
     * @see #getSelectedCertificate()
     */
    public static ClientCertificate show(final KeyStore keyStore, final List<ClientCertificate> certificateList)
    {
        // Create Array to hold the selected Client Certificate
        final ClientCertificate[] selectedCertificate = new ClientCertificate[1];

        // Run this on the workbench thread with high priority
        Display display = PlatformUI.getWorkbench().getDisplay();
        // The one-element array lets the lambda hand the selection back to this method, since a
        // captured local must be effectively final.
        Runnable runnable = () ->
        {
            // The active shell may be null; the constructor accepts a null parent.
            Shell shell = display.getActiveShell();
            ListCertificatesDialog dialog = new ListCertificatesDialog(shell, keyStore, certificateList);
            // Open the list dialog
            dialog.open();
            // Get the selected certificate value
            selectedCertificate[0] = dialog.getSelectedCertificate();
        };

        // Create a thread with the runnable
        Thread dispMsgThread = new Thread(runnable);
        dispMsgThread.setPriority(Thread.MAX_PRIORITY);

        // Run the dialog on the Workbench thread
        display.syncExec(dispMsgThread);

        // syncExec blocks until the runnable has finished, so the dialog has closed and the slot
        // has been filled by now. It is null when nothing was chosen.
        return selectedCertificate[0];
    }

    /**
     * @param parent parent shell or <code>null</code> if there is no associated shell which can contain another shell
     * @param keyStore key store holding the certificates
     * @param certificateList List of Client Certificates to display
     *
     * @see ClientCertificate
     * @see ListCertificatesDialog#getSelectedCertificate()
     */
    private ListCertificatesDialog(Shell parent, final KeyStore keyStore, List<ClientCertificate> certificateList)
    {
        // The title, buttons, label provider and input must be set before open() builds the dialog
        // contents.
        super(parent);

        // Set the title
        String title = SmartcardMessageConstants.list_certificate_dialog_title;
        setTitle(title);
        // Cancel is added so the user can close without choosing; getSelectedCertificate() then
        // returns null.
        setAddCancelButton(true);

        // Create a label provider to show the required text in the list dialog
        LabelProvider lp = new LabelProvider()
        {
            @Override
            public String getText(Object element)
            {
                // If the element is null then return empty String
                if (element == null)
                    return "";
                else if (element instanceof ClientCertificate)
                {
                    // Create an X509 Utility to get certificate details
                    X509CertificateUtilities instance = X509CertificateUtilities.getInstance();

                    ClientCertificate clientCert = (ClientCertificate)element;

                    // The label is the key store alias followed by any extended key usages. For
                    // example, two usages give "alias (usage1,usage2)". With no usages it is just
                    // the alias.
                    String alias = instance.getAlias(keyStore, clientCert.getCertificate());
                    List<String> keyUsage = instance.getExtendedKeyUsage(keyStore, clientCert.getCertificate());
                    // Add the extended key usages
                    StringBuilder result = new StringBuilder(alias);
                    if (!keyUsage.isEmpty())
                    {
                        result.append(" (");
                        // The separator is empty before the first usage and a comma afterwards, so
                        // the list has no leading or trailing comma.
                        String sep = "";
                        for (String usage : keyUsage)
                        {
                            result.append(sep);
                            result.append(SmartcardMessageConstants.getUsageString(usage));
                            sep = ",";
                        }
                        result.append(")");
                    }

                    return result.toString();
                }
                else
                    return element.toString();
            }
        };
        setLabelProvider(lp);

        // Set the dialog message
        String message = SmartcardMessageConstants.list_certificate_dialog_message;
        setMessage(message);

        // Set the provider
        setContentProvider(new ArrayContentProvider());
        // Set the list of Client Certificates
        setInput(certificateList.toArray());
    }

    /**
     * @return the Client Certificate that was selected in the dialog or <code>null</code> if nothing was selected
     */
    public ClientCertificate getSelectedCertificate()
    {
        ClientCertificate result = null;

        // Get the selected item
        Object[] resultArray = this.getResult();

        // Only a single selected ClientCertificate counts. A cancel, an empty result or more than
        // one item gives null.
        if (resultArray != null && resultArray.length == 1)
        {
            // There is only 1 selected item so if it is a Client Certificate
            // then set the result
            if (resultArray[0] instanceof ClientCertificate)
                result = (ClientCertificate)resultArray[0];
        }

        return result;
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        // The icon is set after super.configureShell so that the base shell setup is kept.
        shell.setImage(ElnetecImages.HOSTEXPLORER_ICON);
    }
}
