package com.elnetec.frameworks.hostservices.client.ui.smartcard.dialogs;

import com.elnetec.frameworks.hostservices.smartcard.core.resources.SmartcardMessageConstants;
import com.elnetec.frameworks.hostservices.smartcard.core.utilities.X509CertificateUtilities;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.List;
import java.util.Map;

import org.apache.http.ssl.PrivateKeyDetails;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * Dialog for selecting key aliases
 *
 */
public class ListKeyAliases extends ListDialog
{
    /**
     * @see #getSelectedAlias()
     */
    public static String show(final Map<String, PrivateKeyDetails> aliases)
    {
        // Create Array to hold the selected alias
        final String[] selectedAlias = new String[1];

        // Run this on the workbench thread with high priority
        Display display = PlatformUI.getWorkbench().getDisplay();
        // The one-element array carries the chosen alias out of the lambda, because captured
        // locals must be effectively final.
        Runnable runnable = () ->
        {
            Shell shell = display.getActiveShell();
            ListKeyAliases dialog = new ListKeyAliases(shell, aliases);
            // Open the list dialog
            dialog.open();
            // Get the selected alias value
            selectedAlias[0] = dialog.getSelectedAlias();
        };

        // Create a thread with the runnable
        Thread dispMsgThread = new Thread(runnable);
        dispMsgThread.setPriority(Thread.MAX_PRIORITY);

        // Run the dialog on the Workbench thread
        display.syncExec(dispMsgThread);

        // syncExec waits for the dialog to close, so the slot holds the choice, or null on cancel.
        return selectedAlias[0];
    }

    /**
     * @param parent parent shell or <code>null</code> if there is no associated shell which can contain another shell
     * @param aliases List of alias and private key details to display
     *
     * @see ListKeyAliases#getSelectedAlias()
     */
    private ListKeyAliases(Shell parent, final Map<String, PrivateKeyDetails> aliases)
    {
        super(parent);

        // Set the title
        String title = SmartcardMessageConstants.list_certificate_dialog_title;
        setTitle(title);
        // With Cancel added, closing without a choice leaves getSelectedAlias() returning null.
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
                else if (element instanceof String)
                {
                    // Create an X509 Utility to get certificate details
                    X509CertificateUtilities certUtil = X509CertificateUtilities.getInstance();

                    String alias = (String)element;

                    // Every alias shown must have an entry in the map with a non-empty certificate
                    // chain, because the first certificate of the chain is read. The key store
                    // argument is null because the certificate comes from the map.
                    List<String> keyUsage = certUtil.getExtendedKeyUsage(null,
                                                                         aliases.get(alias).getCertChain()[0]);
                    // Add the extended key usages
                    StringBuilder result = new StringBuilder(alias);
                    if (!keyUsage.isEmpty())
                    {
                        result.append(" (");
                        // The separator starts empty and becomes a comma after the first usage,
                        // giving "alias (usage1,usage2)".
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
        // Set the list of aliases
        setInput(aliases.keySet());
    }

    /**
     * @return the alias that was selected in the dialog or <code>null</code> if nothing was selected
     */
    public String getSelectedAlias()
    {
        String result = null;

        // Get the selected item
        Object[] resultArray = this.getResult();

        // The result is set only when exactly one String is selected; any other result gives null.
        if (resultArray != null && resultArray.length == 1)
        {
            // There is only 1 selected item so if it is a String
            // then set the result
            if (resultArray[0] instanceof String)
                result = (String)resultArray[0];
        }

        return result;
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        // The icon is applied after the base configuration of the shell.
        shell.setImage(ElnetecImages.HOSTEXPLORER_ICON);
    }
}
