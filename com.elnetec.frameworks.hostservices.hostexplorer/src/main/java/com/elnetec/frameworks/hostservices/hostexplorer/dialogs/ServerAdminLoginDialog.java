package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.ConfigurationProperiesList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.ConfigurationProperty;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;
import com.elnetec.frameworks.hostservices.crypto.ICrypto;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 used to login to web admin
 */
public class ServerAdminLoginDialog extends TitleAreaDialog
{
    //logger
    private static final HostServicesLogger logger = new HostServicesLogger(ServerAdminLoginDialog.class);

    //set minimum pixel width for dialog, defaults to 435
    private static final int MINIMUM_DIALOG_WIDTH = 435;
    private static boolean bHaveLoggedOn = false;

    //creates form elements
    private final FormToolkit m_toolkit = new FormToolkit(Display.getCurrent());

    //text boxes for login
    private Text m_passwordTextBox;
    private Text m_userIDTextBox;
    private Text m_newPasswordTextBox;
    private Text m_confirmPasswordTextBox;

    //image for shell
    private Image m_shellImage;
    // Image handle for the dialog title
    private Image m_titleImage;

    //user data
    private String m_UserId;
    private String m_UserPassword;
    private String m_UserPasswordNew;

    // Server for which provider commands will be run
    private final IServerURI m_serverURI;
    //IHostServicesConfigurationProvider used to access/update the config parameters
    private final IHostServicesConfigurationProvider m_ConfigCommands;
    //ICrypto interface to encode password
    private final ICrypto m_Crypto;

    /**
     * constructor
     *
     * @param serverURI - {@link IServerURI}
     * @throws Exception if an error occurs
     */
    public ServerAdminLoginDialog(final IServerURI serverURI) throws Exception
    {
        super(Display.getCurrent().getActiveShell());
        setHelpAvailable(false);
        m_UserId = null;
        m_UserPassword = null;
        m_serverURI = serverURI;
        m_ConfigCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(m_serverURI);
        m_Crypto = CryptoFactory.getInstance(CryptoFactory.CRYPTO_ICE);
        loadWebAdminCredentials();
    }

    /**
     * sets the configuration and title of the shell
     * @param newShell - The shell being configured.
     */
    @Override
    protected void configureShell(final Shell newShell)
    {
        super.configureShell(newShell);

        // Indicate the title of the dialog.
        newShell.setText(HostExplorerMessages.workbench_server_administration);

        // Create and set the dialog's shell image.
        m_shellImage = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_LOGIN_ICON").createImage();
        newShell.setImage(m_shellImage);
    }

    /**
     * Overridden to create the dialog's title based on form controls.
     * @param parent - The parent composite
     * @return composite containing the content for the dialog area
     */
    @Override
    protected Control createDialogArea(final Composite parent)
    {
        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        m_toolkit.adapt(parent, true, false);
        m_toolkit.paintBordersFor(parent);

        // Set the top part of the dialog with an information type message.
        setTitle(HostExplorerMessages.workbench_server_admin_authentication);
        // Provide the title banner image for the dialog.
        m_titleImage = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_LOGIN_BANNER")
                .createImage();
        setTitleImage(m_titleImage);
        setMessage(HostExplorerMessages.workbench_server_admin_enter_userid_password);

        // Provide the child with a composite that can be used as a parent to this dialog.
        final Composite parentComp = (Composite) super.createDialogArea(parent);
        m_toolkit.adapt(parentComp);

        // Create other controls. Start by defining the layout data for all controls.
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginHeight = 10;
        gridLayout.marginWidth = 10;
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.minimumWidth = MINIMUM_DIALOG_WIDTH;
        // Create the composite for the child to hold the other controls.
        final Composite container = SWTFactory.createComposite(parentComp, gridData, gridLayout);
        m_toolkit.adapt(container);

        // Create the user id label.
        SWTFactory.createLabel(m_toolkit, container, HostExplorerMessages.login_dialog_label_userid);
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        m_userIDTextBox = SWTFactory.createText(m_toolkit, container, gridData, false);

        // Create the password label.
        SWTFactory.createLabel(m_toolkit, container, HostExplorerMessages.login_dialog_label_password);
        m_passwordTextBox = SWTFactory.createText(m_toolkit, container, gridData,
                SWT.PASSWORD | SWT.BORDER | SWT.SINGLE, false);

        // Create the new password label.
        SWTFactory.createLabel(m_toolkit, container, HostExplorerMessages.login_dialog_label_new_password);
        m_newPasswordTextBox = SWTFactory.createText(m_toolkit, container, gridData,
                SWT.PASSWORD | SWT.BORDER | SWT.SINGLE, false);

        SWTFactory.createLabel(m_toolkit, container, HostExplorerMessages.login_dialog_label_confirm_new_password);
        m_confirmPasswordTextBox = SWTFactory.createText(m_toolkit, container, gridData,
                SWT.PASSWORD | SWT.BORDER | SWT.SINGLE, false);

        return parentComp;
    }

    /**
     * @see TitleAreaDialog#okPressed()
     *
     * On ok pressed validate password and send change password message otherwise give error via eclipse
     *
     *      Overridden method handler for when the user presses the OK button on the
     *      dialog.
     */
    @Override
    protected void okPressed()
    {
        final String userId = m_userIDTextBox.getText().trim();
        final String userPassword = m_passwordTextBox.getText().trim();
        final String newPassword = m_newPasswordTextBox.getText().trim();
        final String confirmPassword = m_confirmPasswordTextBox.getText().trim();

        try
        {
            // Set the dialog error message if an invalid user id value was specified.
            String adminUserId = m_Crypto.decrypt(m_UserId);
            if ((userId == null) || (userId.length() == 0) || !userId.equalsIgnoreCase(adminUserId))
            {
                setErrorMessage(HostExplorerMessages.workbench_server_admin_invalid_userid);
                return;
            }
        }
        catch (Exception e)
        {
            setErrorMessage(HostExplorerMessages.bind(HostExplorerMessages.workbench_server_admin_userid_encrypt_error, userId));
            return;
        }
        try
        {
            String encryptedPassword = m_Crypto.encrypt(userPassword);
            // Set the dialog error message if an invalid password value was specified.
            if ((userPassword == null) || (userPassword.length() == 0) || (!m_UserPassword.equals(encryptedPassword)))
            {
                setErrorMessage(HostExplorerMessages.workbench_server_admin_invalid_password);
                return;
            }
        }
        catch (Exception e)
        {
            setErrorMessage(HostExplorerMessages.workbench_server_admin_password_encrypt_error);
            return;
        }

        // Set the dialog error message if an invalid new password was specified w/out an original password.
        if ((newPassword != null) && ((userPassword == null) || (userPassword.length() == 0)))
        {
            setErrorMessage(HostExplorerMessages.workbench_server_admin_newpassword_error);
            return;
        }
        // Set the dialog error message if a new password was specified but the 'Confirm New Password'
        // was not the same.
        if ((newPassword != null) && (newPassword.length() > 0) && (!newPassword.equals(confirmPassword)))
        {
            setErrorMessage(HostExplorerMessages.login_dialog_msg_new_passwords_mismatch);
            return;
        }
        // Encrypt and save the new password if one was specified.
        if ((newPassword != null) && (newPassword.length() > 0))
        {
            try
            {
                m_UserPasswordNew = m_Crypto.encrypt(newPassword);
                saveWebAdminCredentials();
            }
            catch (Exception e)
            {
                setErrorMessage(HostExplorerMessages.workbench_server_admin_newpassword_encrypt_error);
                return;
            }
        }

        bHaveLoggedOn = true;
        // call the base class
        super.okPressed();
    }

    /**
     
     @return Returns boolean whether a user has been logged on.
     */
    public static boolean hasLoggedOn()
    {
        return bHaveLoggedOn;
    }

    /**
     * method to obtain web admin password
     */
    private void loadWebAdminCredentials()
    {
        try
        {
            final Object configObject = m_ConfigCommands.getConfigurationEntries("HostServicesWebServerConfigurationProvider");
            if (configObject instanceof ConfigurationProperiesList)
            {
                final ConfigurationProperiesList configProperiesObject = (ConfigurationProperiesList) configObject;
                if (configProperiesObject != null)
                {
                    final List<ConfigurationProperty> configProperiesList = configProperiesObject.getConfigurationProperty();
                    if (configProperiesList != null && !configProperiesList.isEmpty())
                    {
                        for (final ConfigurationProperty configProperty : configProperiesList)
                        {
                            if (configProperty.getName().equalsIgnoreCase("WebAdminUserPassword"))
                            {
                                final String propPassword = configProperty.getValue();
                                // Set the password value.
                                this.m_UserPassword = propPassword;
                            }
                            else if (configProperty.getName().equalsIgnoreCase("WebAdminUserName"))
                            {
                                final String propUserId = configProperty.getValue();
                                this.m_UserId = propUserId;
                            }
                        }
                    }
                }
            }
        }
        catch (final HostServicesCoreException ex)
        {
            MessageDialogs.getInstance().showException(logger, ex, HostExplorerMessages.workbench_server_administration,
                    m_shellImage);
        }
    }

    /**
     * method to save a new password
     */
    private void saveWebAdminCredentials()
    {
        try
        {
            m_ConfigCommands.updateConfigurationEntryProperty("HostServicesWebServerConfigurationProvider", m_UserPassword,
                    "WebAdminUserPassword", m_UserPasswordNew);
        }
        catch (final HostServicesCoreException ex)
        {
            MessageDialogs.getInstance().showException(logger, ex, getShell());
        }
    }

    /**
     * dispose of image before closing
     *
     * @return boolean indicating if the dialog closed
     */
    @Override
    public boolean close()
    {
        // Dispose of the shell's registered image.
        m_shellImage.dispose();
        m_shellImage = null;

        // Dispose of the title area image resources.
        m_titleImage.dispose();
        m_titleImage = null;

        final boolean closed = super.close();
        if (closed)
        {
            m_toolkit.dispose();
        }
        return closed;
    }
}
