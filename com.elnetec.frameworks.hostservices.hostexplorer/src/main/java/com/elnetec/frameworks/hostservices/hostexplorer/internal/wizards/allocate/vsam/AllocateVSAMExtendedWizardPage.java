/*
 * Builds the extended page of the VSAM allocation wizard and keeps it in step with the shared
 * AllocateVSAMModel. createControls lays out three groups: data and index volumes, the management,
 * storage and data class names, and the owner choice with its text field. bindPage then ties each
 * widget to a model property through the wizard's model wrapper and checks class names with
 * SMSClassNameValidator, showing the result as a control decoration. Listeners keep the owner text
 * in line with the chosen radio button and turn the index volume on or off with the cluster type.
 * The model is filled from "allocate like" properties or from dialog settings, and
 * saveWidgetValues writes it back to the settings. createControls must run before bindPage,
 * because bindPage observes the widget fields it creates.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.AllocateDatasetHostWrapper;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation.SMSClassNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.model.AllocateVSAMModel;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.SelectObservableValue;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.databinding.fieldassist.ControlDecorationSupport;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The extended page for the AllocateVSAMWizard.
 */
public class AllocateVSAMExtendedWizardPage extends AllocateVSAMWizardPage
{
    // A constant for this page name
    public static final String PAGE_NAME = "allocateVSAMExtPage"; //$NON-NLS-1$

    /**
     * Prefix for every settings key of this page, so for example STORE_DATA_VOLUME becomes
     * "allocateVSAMExtPage.STORE_DATA_VOLUME".
     */
    protected static final String DIALOG_SETTING_SECTION_NAME = PAGE_NAME + '.';

    private static final String STORE_DATA_VOLUME = DIALOG_SETTING_SECTION_NAME + "STORE_DATA_VOLUME"; //$NON-NLS-1$
    private static final String STORE_INDEX_VOLUME = DIALOG_SETTING_SECTION_NAME + "STORE_INDEX_VOLUME"; //$NON-NLS-1$
    private static final String STORE_MANAGEMENT_CLASS = DIALOG_SETTING_SECTION_NAME + "STORE_MANAGEMENT_CLASS"; //$NON-NLS-1$
    private static final String STORE_STORAGE_CLASS = DIALOG_SETTING_SECTION_NAME + "STORE_STORAGE_CLASS"; //$NON-NLS-1$
    private static final String STORE_DATA_CLASS = DIALOG_SETTING_SECTION_NAME + "STORE_DATA_CLASS"; //$NON-NLS-1$
    private static final String STORE_OWNER_ID = DIALOG_SETTING_SECTION_NAME + "STORE_OWNER_ID"; //$NON-NLS-1$

    /**
     * Passed as the last argument of SWTFactory.createText for both volume fields, next to the
     * class and owner limits below.
     */
    public static final int VOLUME_LIMIT = 6;

    public static final int CLASS_NAME_LIMIT = 8;
    public static final int OWNER_NAME_LIMIT = 8;

    /**
     * Root composite returned by createControls; the three groups are created inside it.
     */
    private Composite                m_extComposite;

    private Text                     m_mngClassText;
    private Text                     m_stgClassText;
    private Text                     m_dataClassText;
    /**
     * The three owner radio buttons share one group, and the selected one decides what bindPage
     * writes into the owner text and the model's ownerId.
     */
    private Button                   m_currentUserRadio;
    private Button                   m_specifyUserRadio;
    private Text                     m_specifyUserText;
    private Button                   m_iamRadio;
    private Text                     m_dataVolumeText;
    private Label                    m_idxVolumeLabel;
    private Text                     m_idxVolumeText;

    /**
     * Constructor.
     * @param allowHostSelection true if the wizard page should display the host selection combo box
     */
    public AllocateVSAMExtendedWizardPage(boolean allowHostSelection)
    {
        super(PAGE_NAME, allowHostSelection);
        setTitle(HostExplorerMessages.vsam_allocate_ext_wizard_page_title);
        setDescription(HostExplorerMessages.vsam_allocate_ext_wizard_page_description);
    }

    /**
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizardPage#createControls(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public Composite createControls(Composite parent)
    {
        // Two equal-width columns: the volumes group and the system-managed storage group each
        // span one column, and the owner group spans both on the row below.
        GridLayout gridLayout = new GridLayout(2, true);
        GridData gridData = new GridData(GridData.FILL_BOTH);
        m_extComposite = SWTFactory.createComposite(parent, gridData, gridLayout);

        createVolumesGroup(m_extComposite);
        createSystemManagedStorageGroup(m_extComposite);
        createOwnerGroup(m_extComposite);

        // Registers the help context id "extended" on the parent composite passed in.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "extended"); //$NON-NLS-1$

        return m_extComposite;
    }

    private void createVolumesGroup(Composite parent)
    {
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.horizontalSpacing = 10;
        // Grabs extra horizontal space so the group fills its column.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.horizontalSpan = 1;
        Group volumesGroup = SWTFactory.createGroup(parent, HostExplorerMessages.vsam_allocate_label_volumes, gridData, gridLayout);

        SWTFactory.createLabel(volumesGroup, HostExplorerMessages.vsam_allocate_label_data);
        gridData = new GridData(SWT.FILL, SWT.TOP, false, false);
        m_dataVolumeText = SWTFactory.createText(volumesGroup, gridData, true, VOLUME_LIMIT);

        // The label is kept in a field, unlike the other labels, because bindPage binds its
        // enabled state to the KSDS cluster type.
        m_idxVolumeLabel = SWTFactory.createLabel(volumesGroup, HostExplorerMessages.vsam_allocate_label_index);
        gridData = new GridData(SWT.FILL, SWT.TOP, false, false);
        m_idxVolumeText = SWTFactory.createText(volumesGroup, gridData, true, VOLUME_LIMIT);
    }

    private void createSystemManagedStorageGroup(Composite parent)
    {
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.horizontalSpacing = 10;
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.horizontalSpan = 1;
        Group sysManagedStorageGroup = SWTFactory.createGroup(parent, HostExplorerMessages.vsam_allocate_label_system_managed_storage, gridData, gridLayout);

        SWTFactory.createLabel(sysManagedStorageGroup, HostExplorerMessages.vsam_allocate_label_management_class);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        m_mngClassText = SWTFactory.createText(sysManagedStorageGroup, gridData, true, CLASS_NAME_LIMIT);

        SWTFactory.createLabel(sysManagedStorageGroup, HostExplorerMessages.vsam_allocate_label_storage_class);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        m_stgClassText = SWTFactory.createText(sysManagedStorageGroup, gridData, true, CLASS_NAME_LIMIT);

        SWTFactory.createLabel(sysManagedStorageGroup, HostExplorerMessages.vsam_allocate_label_data_class);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        m_dataClassText = SWTFactory.createText(sysManagedStorageGroup, gridData, true, CLASS_NAME_LIMIT);
    }

    private void createOwnerGroup(Composite parent)
    {
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.horizontalSpacing = 10;

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        // Spans both columns of the parent grid, so the owner group sits under the volumes and
        // storage groups.
        gridData.horizontalSpan = 2;
        Group ownerGroup = SWTFactory.createGroup(parent, HostExplorerMessages.vsam_allocate_label_owner, gridData, gridLayout);

        gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
        gridData.horizontalSpan = 2;
        // The current user radio takes a full row, while the specify user radio below takes one
        // column so the owner text can sit beside it.
        m_currentUserRadio = SWTFactory.createRadioButton(ownerGroup, gridData, HostExplorerMessages.vsam_allocate_label_current_user);

        gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
        gridData.horizontalSpan = 1;
        m_specifyUserRadio = SWTFactory.createRadioButton(ownerGroup, gridData, HostExplorerMessages.vsam_allocate_label_specify_user);

        gridData = new GridData(SWT.FILL, SWT.TOP, false, false);
        m_specifyUserText = SWTFactory.createText(ownerGroup, gridData, true, OWNER_NAME_LIMIT);

        gridData = new GridData(SWT.LEFT, SWT.FILL, false, false);
        gridData.horizontalSpan = 2;
        m_iamRadio = SWTFactory.createRadioButton(ownerGroup, gridData, HostExplorerMessages.vsam_allocate_label_iam);
        // Adds an informational decoration at the top right of the IAM radio that shows the IAM
        // description text.
        SWTFactory.createInformationalDecoration(m_iamRadio, SWT.RIGHT | SWT.TOP, null, HostExplorerMessages.vsam_allocate_descr_iam);
    }

    /**
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizardPage#bindPage()
     */
    @Override
    protected void bindPage()
    {
        // Must run first: the superclass creates clusterTypeObserveValue and
        // ksdsClusterTypeEnablement, which the listener and the enablement bindings below use.
        super.bindPage();

        // The host wrapper is handed to each SMSClassNameValidator so that class names can be
        // checked against the chosen host.
        AllocateDatasetHostWrapper hostWrapper = getWizard().getHost();

        // Each model observable below uses observeDetail on this wrapper, so it follows whatever
        // model object the wrapper holds at the time.
        WritableValue modelWrapper = getModelWrapper();

        ISWTObservableValue dataVolumeObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_dataVolumeText);
        IObservableValue dataVolumeObserveValue = BeanProperties.value("dataVolume", String.class).observeDetail(modelWrapper); //$NON-NLS-1$

        final ISWTObservableValue idxVolumeObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_idxVolumeText);
        final IObservableValue idxVolumeObserveValue = BeanProperties.value("indexVolume", String.class).observeDetail(modelWrapper); //$NON-NLS-1$

        ISWTObservableValue mngClassObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_mngClassText);
        IObservableValue mngClassObserveValue = BeanProperties.value("managementClass", String.class).observeDetail(modelWrapper); //$NON-NLS-1$

        ISWTObservableValue dataClassObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_dataClassText);
        IObservableValue dataClassObserveValue = BeanProperties.value("dataClass", String.class).observeDetail(modelWrapper); //$NON-NLS-1$

        ISWTObservableValue stgClassObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_stgClassText);
        IObservableValue stgClassObserveValue = BeanProperties.value("storageClass", String.class).observeDetail(modelWrapper); //$NON-NLS-1$

        ISWTObservableValue ownerIdObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_specifyUserText);
        final IObservableValue ownerIdUserObserveValue = BeanProperties.value("ownerId", String.class).observeDetail(modelWrapper); //$NON-NLS-1$

        ISWTObservableValue currentUserObserveWidget = WidgetProperties.selection().observe(m_currentUserRadio);
        final IObservableValue currentUserObserveValue = BeanProperties.value("currentUserSelection", Boolean.class).observeDetail(modelWrapper); //$NON-NLS-1$

        final ISWTObservableValue specifyUserObserveWidget = WidgetProperties.selection().observe(m_specifyUserRadio);
        final IObservableValue specifyUserObserveValue = BeanProperties.value("specifyUserSelection", Boolean.class).observeDetail(modelWrapper); //$NON-NLS-1$

        final ISWTObservableValue iamObserveWidget = WidgetProperties.selection().observe(m_iamRadio);
        final IObservableValue iamObserveValue = BeanProperties.value("iamSelection", Boolean.class).observeDetail(modelWrapper); //$NON-NLS-1$

        // When the cluster type changes to anything but KSDS, the index volume text is cleared,
        // and its binding then clears the model's indexVolume. updateTargets then refreshes every
        // bound widget from the model. For example, going from KSDS to ESDS empties the index
        // volume, and going back to KSDS leaves it empty.
        clusterTypeObserveValue.addValueChangeListener(new IValueChangeListener()
            {
                public void handleValueChange(ValueChangeEvent event)
                {
                    if (!"KSDS".equals(clusterTypeObserveValue.getValue())) { //$NON-NLS-1$
                        idxVolumeObserveWidget.setValue(""); //$NON-NLS-1$
                    }
                    dataBindingContext.updateTargets();
                }
            }
        );

        // Volume fields use the default strategies with no validator, so any typed text reaches
        // the model.
        dataBindingContext.bindValue(dataVolumeObserveWidget, dataVolumeObserveValue);
        dataBindingContext.bindValue(idxVolumeObserveWidget, idxVolumeObserveValue);
        // The validator runs before the value is set on the model. An invalid name is not written
        // to the model, and ControlDecorationSupport shows the status next to the field. Passing
        // null keeps the default model-to-widget strategy.
        Binding binding = dataBindingContext.bindValue(mngClassObserveWidget, mngClassObserveValue, new UpdateValueStrategy()
            .setBeforeSetValidator(new SMSClassNameValidator(HostExplorerMessages.vsam_allocate_msg_management_class_invalid, hostWrapper)),null);
        // decorationUpdater is inherited and controls how the binding status is shown on the
        // decoration.
        ControlDecorationSupport.create(binding, SWT.RIGHT | SWT.TOP, null, decorationUpdater);
        binding = dataBindingContext.bindValue(dataClassObserveWidget, dataClassObserveValue, new UpdateValueStrategy()
            .setBeforeSetValidator(new SMSClassNameValidator(HostExplorerMessages.vsam_allocate_msg_data_class_invalid, hostWrapper)),null);
        ControlDecorationSupport.create(binding, SWT.RIGHT | SWT.TOP, null, decorationUpdater);
        binding = dataBindingContext.bindValue(stgClassObserveWidget, stgClassObserveValue, new UpdateValueStrategy()
            .setBeforeSetValidator(new SMSClassNameValidator(HostExplorerMessages.vsam_allocate_msg_storage_class_invalid, hostWrapper)),null);
        ControlDecorationSupport.create(binding, SWT.RIGHT | SWT.TOP, null, decorationUpdater);

        /**
         * This binds the text widget for ownerId directly to the model allowing for
         * the model to save any value set in the widget.
         */
        dataBindingContext.bindValue(ownerIdObserveWidget, ownerIdUserObserveValue);

        /**
         * Initiate current user owner setting.
         */
        dataBindingContext.bindValue(currentUserObserveWidget, currentUserObserveValue);
        // When the current user radio becomes selected, the current user id goes into the owner
        // text and is also set directly on the model's ownerId. Deselection events are ignored.
        currentUserObserveWidget.addValueChangeListener(new IValueChangeListener()
            {
                public void handleValueChange(ValueChangeEvent event)
                {
                    if ((Boolean)currentUserObserveWidget.getValue()) {
                        AllocateVSAMModel model = getModel();
                        ownerIdObserveWidget.setValue(model.getCurrentUserID());
                        model.setOwnerId(model.getCurrentUserID());
                    }
                }
            }
        );
        /**
         * Sets the owner to blank when specify user is selected.
         */
        dataBindingContext.bindValue(specifyUserObserveWidget, specifyUserObserveValue);
        // Selecting specify user empties the owner text, and the ownerId binding carries the empty
        // value to the model so that a name must be typed.
        specifyUserObserveWidget.addValueChangeListener(new IValueChangeListener()
            {
                public void handleValueChange(ValueChangeEvent event)
                {
                    if ((Boolean)specifyUserObserveWidget.getValue()) {
                        ownerIdObserveWidget.setValue("");
                    }
                }
            }
        );
        /**
         * Sets the owner to $IAM when IAM is selected.
         */
        dataBindingContext.bindValue(iamObserveWidget, iamObserveValue);
        // Selecting IAM puts the literal "$IAM" into the owner text, and the ownerId binding then
        // stores it in the model. The text stays disabled because only specify user enables it.
        iamObserveWidget.addValueChangeListener(new IValueChangeListener()
            {
                public void handleValueChange(ValueChangeEvent event)
                {
                    if ((Boolean)iamObserveWidget.getValue()) {
                        ownerIdObserveWidget.setValue("$IAM");
                    }
                }
            }
        );

        // The index volume label and text are enabled only while the cluster type equals "KSDS",
        // as computed by the superclass.
        dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_idxVolumeLabel), ksdsClusterTypeEnablement);
        dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_idxVolumeText), ksdsClusterTypeEnablement);

        /**
         * Enables the owner text field only when specify user is selected.
         */
        SelectObservableValue select = new SelectObservableValue();
        // The SelectObservableValue takes as its value the button whose selection observable is
        // true, so it reports which owner radio is chosen.
        Button[] radioButtons = new Button[] { m_currentUserRadio, m_specifyUserRadio, m_iamRadio };
        for (Button radioButton : radioButtons) {
            select.addOption(radioButton, WidgetProperties.selection().observe(radioButton));
        }
        // True only when the chosen option is the specify user button. With current user, IAM or
        // no selection (a null value), the result is false and the owner text is disabled.
        IObservableValue specifyUserEnablement = new ComputedValue(boolean.class) {
            @Override
            protected Object calculate() {
                Button btn = (Button) select.getValue();
                return btn == m_specifyUserRadio;
            }
        };

        dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_specifyUserText), specifyUserEnablement);
    }

    /**
     * Called from the main page to initiate data if user chooses to allocate like.
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.AllocateVSAMWizardPage#handleAllocateLike(java.util.Properties)
     */
    @Override
    public void handleAllocateLike(Properties modelProperties)
    {
        // Allocate-like data uses the same path as initial values, filling this page's model
        // fields from the properties.
        initializeValues(modelProperties);
    }

    /**
     * Method used for initiating data into wizard.
     * @param modelProperties
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.AllocateVSAMExtendedWizardPage#handleAllocateLike(Properties)
     */
    @Override
    protected void initializeValues(Properties modelProperties)
    {
        // Only keys present in the properties change the model, and a missing key leaves the
        // current value as it is.
        AllocateVSAMModel model = getModel();

        // Set all the fields here
        if (modelProperties.containsKey("datavolumes")) { //$NON-NLS-1$
            // Keys are matched exactly as written, so their case matters ("dclass" here, but
            // "ManagementClass" below).
            model.setDataVolume(modelProperties.getProperty("datavolumes")); //$NON-NLS-1$
        }
        if (modelProperties.containsKey("idxvolumes")) { //$NON-NLS-1$
            model.setIndexVolume(modelProperties.getProperty("idxvolumes")); //$NON-NLS-1$
        }
        if (modelProperties.containsKey("dclass")) { //$NON-NLS-1$
            model.setDataClass(modelProperties.getProperty("dclass")); //$NON-NLS-1$
        }
        if (modelProperties.containsKey("ManagementClass")) { //$NON-NLS-1$
            model.setManagementClass(modelProperties.getProperty("ManagementClass")); //$NON-NLS-1$
        }
        if (modelProperties.containsKey("StorageClass")) { //$NON-NLS-1$
            model.setStorageClass(modelProperties.getProperty("StorageClass")); //$NON-NLS-1$
        }
        /**
         * Sets all bolted user selection to false so getting ready to set them correctly.
         * If we have user passed in we are setting specify true setting current false.
         * If $IAM we are setting iam true specify false.
         */
        if (modelProperties.containsKey("ownerid")) { //$NON-NLS-1$
            // All three owner flags are cleared first so that at most one is set below. Without an
            // "ownerid" key, the selections and owner id are left unchanged.
            model.setCurrentUserSelection(false);
            model.setSpecifyUserSelection(false);
            model.setIamSelection(false);
            // Trimmed before the checks, so an owner id of " $iam " becomes "$iam", matches IAM
            // case-insensitively, and is stored as "$iam".
            String ownerid = modelProperties.getProperty("ownerid").trim(); //$NON-NLS-1$
            if (StringUtils.isNotEmpty(ownerid)) {
                model.setOwnerId(ownerid);
                if ("$IAM".equalsIgnoreCase(ownerid)) {
                    // In this branch the argument is always true, because the same comparison has
                    // just passed.
                    model.setIamSelection(ownerid.equalsIgnoreCase("$IAM"));
                } else {
                    // User specified a user
                    model.setSpecifyUserSelection(true);
                }
            } else {
                // A blank owner id is stored as empty and selects specify user, which leaves the
                // owner text enabled for typing.
                model.setOwnerId("");
                model.setCurrentUserSelection(false);
                model.setSpecifyUserSelection(true);
            }
        }
    }

    @Override
    public void saveWidgetValues()
    {
        // Saves the model's values, not the widget text, so whatever the bindings last wrote is
        // what gets stored.
        AllocateVSAMModel model = getModel();
        IDialogSettings settings = getDialogSettings();

        settings.put(STORE_DATA_VOLUME, model.getDataVolume());
        settings.put(STORE_INDEX_VOLUME, model.getIndexVolume());
        settings.put(STORE_MANAGEMENT_CLASS, model.getManagementClass());
        settings.put(STORE_STORAGE_CLASS, model.getStorageClass());
        settings.put(STORE_DATA_CLASS, model.getDataClass());
        // Only the owner id is stored. The radio selection is worked out again from it in
        // restoreWidgetValues.
        settings.put(STORE_OWNER_ID, model.getOwnerId());
    }

    @Override
    protected void restoreWidgetValues()
    {
        AllocateVSAMModel model = getModel();
        IDialogSettings settings = getDialogSettings();

        // With no settings, the model is left untouched and super.restoreWidgetValues is not
        // called.
        if (settings != null) {

            // A missing key gives null and becomes an empty string. The data volume is stored as
            // read, while the other fields below are trimmed.
            String dataVolume = settings.get(STORE_DATA_VOLUME);
            if (dataVolume != null) {
                model.setDataVolume(dataVolume);
            } else {
                model.setDataVolume("");
            }
            String idxVolume = settings.get(STORE_INDEX_VOLUME);
            if (idxVolume != null) {
                model.setIndexVolume(idxVolume.trim());
            } else {
                model.setIndexVolume("");
            }
            String mngClass = settings.get(STORE_MANAGEMENT_CLASS);
            if (mngClass != null) {
                model.setManagementClass(mngClass.trim());
            } else {
                model.setManagementClass("");
            }
            String stgClass = settings.get(STORE_STORAGE_CLASS);
            if (stgClass != null) {
                model.setStorageClass(stgClass.trim());
            } else {
                model.setStorageClass("");
            }
            String dataClass = settings.get(STORE_DATA_CLASS);
            if (dataClass != null) {
                model.setDataClass(dataClass.trim());
            } else {
                model.setDataClass("");
            }
            /**
             * Resets all bolted user selection to false so getting ready to set them correctly.
             * If we have user passed in we are setting specify true setting current false.
             * If $IAM we are setting iam true specify false.
             */
            model.setCurrentUserSelection(false);
            model.setSpecifyUserSelection(false);
            model.setIamSelection(false);

            // trimToEmpty turns a missing key into "". The "$IAM" check below is case-sensitive,
            // unlike the one in initializeValues, so a stored "$iam" restores as a specified user.
            String ownerId = StringUtils.trimToEmpty(settings.get(STORE_OWNER_ID));
            model.setOwnerId(ownerId);
            if (StringUtils.isNotEmpty(ownerId)) {
                if (ownerId.equals("$IAM")) {
                    model.setIamSelection(true);
                } else {
                    model.setSpecifyUserSelection(true);
                }
            } else {
                // Restore does not set current user, so specify user is selected
                // when the ownerid is empty
                model.setSpecifyUserSelection(true);
            }
            // The superclass restore runs last, after this page has set its own fields and owner
            // flags.
            super.restoreWidgetValues();
        }
    }
}
