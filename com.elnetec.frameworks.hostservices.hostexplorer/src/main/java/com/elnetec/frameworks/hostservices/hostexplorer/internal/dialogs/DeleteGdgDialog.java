/*
 * Dialog that asks for the options used to delete a GDG: force, which can be combined with purge,
 * or recovery. It also shows the GDG name and its generation count. populateControls restores the
 * last choices from the plug-in's dialog settings, defaulting to force on, purge on and recovery
 * off. okPressed copies the widget state into plain fields, saves the settings, and then closes
 * the dialog. The getters read those fields, so they return false for every option unless OK was
 * pressed.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import org.apache.commons.lang.BooleanUtils;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog used to specify the options to use when deleting a GDG.
 */
public class DeleteGdgDialog extends ElnetecTitleAreaDialog
{
    /**
     * Prefix for every setting key; createSettingKey joins it with a setting name, e.g.
     * "DeleteGdgDialog.lastForceOption".
     */
    private static final String DIALOG_SETTINGS_CONTEXT = "DeleteGdgDialog"; //$NON-NLS-1$
    private static final String LAST_FORCE_OPTION_SETTING = "lastForceOption"; //$NON-NLS-1$
    private static final String LAST_PURGE_OPTION_SETTING = "lastPurgeOption"; //$NON-NLS-1$
    private static final String LAST_RECOVERY_OPTION_SETTING = "lastRecoveryOption"; //$NON-NLS-1$

    private ActionResourceNode deleteGdgNode;
    private int generationCount;

    private Label gdgNameLabel;
    private Label generationCountLabel;
    private Button forceRadio;
    private Button purgeCheckbox;
    private Button recoveryRadio;

    /**
     * Snapshots taken in okPressed so they can be read after the widgets are disposed; they keep
     * their default false if the dialog is cancelled.
     */
    private boolean forceOption;
    private boolean purgeOption;
    private boolean recoveryOption;

    /**
     * Constructs a <code>DeleteGdgDialog</code>
     * 
     * @param deleteGdgNode the action resource node for the delete action
     * @param generationCount the number of generations in the GDG
     */
    public DeleteGdgDialog(ActionResourceNode deleteGdgNode, int generationCount)
    {
        // The parent is whichever shell is active when the dialog is constructed.
        super(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
              HostExplorerMessages.title_delete_gdg,
              ElnetecImages.getInstance().getImageDescriptor("IMGDESC_DELETE")); //$NON-NLS-1$

        setHelpAvailable(false);
        this.deleteGdgNode = deleteGdgNode;
        this.generationCount = generationCount;
    }

    @Override
    protected Composite createDialogControls(Composite parent)
    {
        setTitle(HostExplorerMessages.title_delete_gdg);
        setMessage(HostExplorerMessages.message_specify_gdg_delete_options);

        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginHeight = 10;
        gridLayout.marginWidth = 10;
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);

        Composite mainComp = SWTFactory.createComposite(parent, gridData, gridLayout);

        SWTFactory.createLabel(mainComp, HostExplorerMessages.delete_gdg_dialog_gdg_name);
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        // Left empty here; populateControls fills it from deleteGdgNode.
        gdgNameLabel = SWTFactory.createLabel(mainComp, "", gridData); //$NON-NLS-1$

        SWTFactory.createLabel(mainComp, HostExplorerMessages.delete_gdg_dialog_num_generations);
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        generationCountLabel = SWTFactory.createLabel(mainComp, "", gridData); //$NON-NLS-1$

        createOptionsGroup(mainComp);

        return mainComp;
    }

    private void createOptionsGroup(Composite parent)
    {
        GridLayout gridLayout = new GridLayout(1, true);
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
        Group optionsGroup = SWTFactory.createGroup(parent, HostExplorerMessages.delete_gdg_dialog_options, gridData, gridLayout);

        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        forceRadio = SWTFactory.createRadioButton(optionsGroup, gridData, HostExplorerMessages.delete_gdg_dialog_force_option);
        forceRadio.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Keeps purge enabled only while force is selected.
                purgeCheckbox.setEnabled(forceRadio.getSelection());
            }
        });

        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        // Indents purge by 10 dialog units to show it belongs under force.
        gridData.horizontalIndent = convertHorizontalDLUsToPixels(10);
        purgeCheckbox = SWTFactory.createCheckBox(optionsGroup, gridData, HostExplorerMessages.delete_gdg_dialog_purge_option);

        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        recoveryRadio = SWTFactory.createRadioButton(optionsGroup, gridData, HostExplorerMessages.delete_gdg_dialog_recovery_option);
    }

    @Override
    protected void populateControls()
    {
        gdgNameLabel.setText(deleteGdgNode.getName());
        generationCountLabel.setText(Integer.toString(generationCount));

        IDialogSettings dialogSettings = HostExplorerUIActivator.getDefault().getDialogSettings();

        // Saved values are "true" or "false" strings; BooleanUtils.toBoolean reads any other
        // non-null text, such as "yes" or "on", leniently and treats unrecognized text as false.
        String lastForceOptionStr = dialogSettings.get(createSettingKey(LAST_FORCE_OPTION_SETTING));

        if (lastForceOptionStr != null)
        {
            forceRadio.setSelection(BooleanUtils.toBoolean(lastForceOptionStr));
        }
        else
        {
            // With no saved value, force is the default choice.
            forceRadio.setSelection(true);
        }

        String lastPurgeOptionStr = dialogSettings.get(createSettingKey(LAST_PURGE_OPTION_SETTING));

        if (lastPurgeOptionStr != null)
        {
            purgeCheckbox.setSelection(BooleanUtils.toBoolean(lastPurgeOptionStr));
        }
        else
        {
            // With no saved value, purge starts checked, but it only counts when force is
            // selected.
            purgeCheckbox.setSelection(true);
        }

        String lastRecoveryOptionStr = dialogSettings.get(createSettingKey(LAST_RECOVERY_OPTION_SETTING));

        if (lastRecoveryOptionStr != null)
        {
            recoveryRadio.setSelection(BooleanUtils.toBoolean(lastRecoveryOptionStr));
        }
        else
        {
            // With no saved value, recovery starts unselected.
            recoveryRadio.setSelection(false);
        }

        // Purge only applies to the force option; setSelection does not fire the listener
        purgeCheckbox.setEnabled(forceRadio.getSelection());
    }

    @Override
    public void okPressed()
    {
        this.forceOption = forceRadio.getSelection();
        // A disabled purge box is reported as false even if it is still checked, e.g. recovery
        // selected and purge checked gives purgeOption false.
        this.purgeOption = purgeCheckbox.isEnabled() && purgeCheckbox.getSelection();
        this.recoveryOption = recoveryRadio.getSelection();

        // Settings are saved before super.okPressed closes the dialog and disposes the widgets.
        saveSettings();
        super.okPressed();
    }

    private String createSettingKey(String setting)
    {
        // For example, LAST_PURGE_OPTION_SETTING becomes "DeleteGdgDialog.lastPurgeOption".
        return String.format("%s.%s", DIALOG_SETTINGS_CONTEXT, setting); //$NON-NLS-1$
    }

    private void saveSettings()
    {
        IDialogSettings dialogSettings = HostExplorerUIActivator.getDefault().getDialogSettings();
        dialogSettings.put(createSettingKey(LAST_FORCE_OPTION_SETTING), BooleanUtils.toStringTrueFalse(forceRadio.getSelection()));
        // This saves the raw checkbox state, not the masked purgeOption, so a checked but disabled
        // purge box is remembered as checked.
        dialogSettings.put(createSettingKey(LAST_PURGE_OPTION_SETTING), BooleanUtils.toStringTrueFalse(purgeCheckbox.getSelection()));
        dialogSettings.put(createSettingKey(LAST_RECOVERY_OPTION_SETTING), BooleanUtils.toStringTrueFalse(recoveryRadio.getSelection()));
    }

    /**
     * @return the force option
     */
    public boolean getForceOption()
    {
        return forceOption;
    }

    /**
     * @return the purge option
     */
    public boolean getPurgeOption()
    {
        // This is false when purge was disabled at OK time, whatever the checkbox showed.
        return purgeOption;
    }

    /**
     * @return the recovery option
     */
    public boolean getRecoveryOption()
    {
        return recoveryOption;
    }

}
