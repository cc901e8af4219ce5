/*
 * Builds the wizard page that gathers the attributes for allocating a z/OS dataset: its name,
 * space units and quantities, directory blocks, record format and lengths, dataset type, SMS
 * classes, location, expiration date and encryption key label. createControls lays out the widgets
 * in two columns. bindPage then ties most widgets to bean properties of the model held in the
 * inherited model wrapper, attaching validators, converters, decorations and listeners that
 * enable, clear or re-validate dependent fields. bindPage observes the widget fields, so it needs
 * createControls to have run first. The model is filled from one of three sources: stored dialog
 * settings (restoreWidgetValues), an existing dataset picked through Allocate Like, or a base GDG
 * name for a new generation; saveWidgetValues writes most values back to dialog settings.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.DatasetTypeToggleToolBar;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.conversion.NumberToStringConverter;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.fieldassist.RequiredControlDecorationUpdater;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.KeyValuePair;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.KeyValuePairComparer;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.ModelUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.providers.KeyValueLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.IRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.ObservableDependencyValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.ValidationUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation.CompoundValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation.NonNullValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation.RangeValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.DatasetResourceSelectionDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.AllocateDatasetHostWrapper;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizardPage;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.conversion.ExpirationDateToStringConverter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.conversion.StringToExpirationDateConverter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.model.AllocateDatasetModel;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.util.RecordFormatUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.validation.BlockSizeRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.validation.BlockSizeValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.validation.PDSDSTypeRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.validation.RecordLengthRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.validation.RecordLengthValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.util.DatasetConstants;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation.DatasetNameExistsValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation.EncryptDatasetSelectionValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation.ExpirationDateSelectionValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation.ExpirationDateValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation.SMSClassNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation.ZOSDatasetNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.sideeffect.ISideEffectFactory;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.databinding.fieldassist.ControlDecorationSupport;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.swt.WidgetSideEffects;
import org.eclipse.jface.databinding.viewers.IViewerObservableValue;
import org.eclipse.jface.databinding.viewers.ViewerSupport;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The main UI controls for a dataset allocation.
 */
@SuppressWarnings("deprecation")
public class AllocateDatasetWizardPage extends AbstractAllocateDatasetWizardPage
{
    /**
     * Used to log a failed encryption-support query, and passed to the message dialogs that report
     * failures while reading an Allocate Like dataset.
     */
    private static final HostServicesLogger logger = new HostServicesLogger(AllocateDatasetWizardPage.class);

    // page name
    private static final String PAGE_NAME = "allocateDatasetWizardPage"; //$NON-NLS-1$

    // dialog setting section name
    private static final String DIALOG_SETTING_SECTION_NAME = PAGE_NAME + "."; //$NON-NLS-1$

    // dialog setting keys
    private static final String STORE_UNITS = DIALOG_SETTING_SECTION_NAME + "STORE_UNITS"; //$NON-NLS-1$
    /**
     * Every settings key shares the page-name prefix. saveWidgetValues writes each key and
     * restoreWidgetValues reads it back, so renaming a key drops the value that was stored under
     * the old name.
     */
    private static final String STORE_PRIMARY = DIALOG_SETTING_SECTION_NAME + "STORE_PRIMARY"; //$NON-NLS-1$
    private static final String STORE_SECONDARY = DIALOG_SETTING_SECTION_NAME + "STORE_SECONDARY"; //$NON-NLS-1$
    private static final String STORE_DIRBLOCKS = DIALOG_SETTING_SECTION_NAME + "STORE_DIRBLOCKS"; //$NON-NLS-1$
    private static final String STORE_RECORD_FORMAT = DIALOG_SETTING_SECTION_NAME + "STORE_RECORD_FORMAT"; //$NON-NLS-1$
    private static final String STORE_RECORD_LENGTH = DIALOG_SETTING_SECTION_NAME + "STORE_RECORD_LENGTH"; //$NON-NLS-1$
    private static final String STORE_BLOCK_SIZE = DIALOG_SETTING_SECTION_NAME + "STORE_BLOCK_SIZE"; //$NON-NLS-1$
    /**
     * Besides the save and restore pair, createLeftSide reads this key to choose the first record
     * format list before any binding exists.
     */
    private static final String STORE_DSTYPE = DIALOG_SETTING_SECTION_NAME + "STORE_DSTYPE"; //$NON-NLS-1$
    private static final String STORE_MANAGEMENT_CLASS = DIALOG_SETTING_SECTION_NAME + "STORE_MANAGEMENT_CLASS"; //$NON-NLS-1$
    private static final String STORE_STORAGE_CLASS = DIALOG_SETTING_SECTION_NAME + "STORE_STORAGE_CLASS"; //$NON-NLS-1$
    private static final String STORE_DATA_CLASS = DIALOG_SETTING_SECTION_NAME + "STORE_DATA_CLASS"; //$NON-NLS-1$
    private static final String STORE_VOLUME = DIALOG_SETTING_SECTION_NAME + "STORE_VOLUME"; //$NON-NLS-1$
    private static final String STORE_UNIT = DIALOG_SETTING_SECTION_NAME + "STORE_UNIT"; //$NON-NLS-1$
    /**
     * The label is restored into the model, but restoreWidgetValues clears the encrypt checkbox,
     * so a restored label only prefills the field.
     */
    private static final String STORE_ENCRYPT_KEY_LABEL = DIALOG_SETTING_SECTION_NAME + "STORE_ENCRYPT_KEY_LABEL"; //$NON-NLS-1$

    /**
     * Passed as the length argument when the dataset name text is created.
     */
    private static final int DATASET_LENGTH_LIMIT = 44;

    /**
     * Shared by the primary and secondary quantity fields.
     */
    private static final int ALLOCATION_LENGTH_LIMIT = 6;

    /**
     * Four characters can hold at most 9999, which matches MAX_DIRECTORY_BLOCKS, the upper bound
     * of the directory blocks range check.
     */
    private static final int DIRECTORY_BLOCKS_LENGTH_LIMIT = 4;
    /**
     * Upper bound of the directory blocks RangeValidator; the lower bound is 1.
     */
    private static final int MAX_DIRECTORY_BLOCKS = 9999;

    /**
     * Five characters allow values up to 99999, so the range check, not the field length, is what
     * rejects 32761 through 99999.
     */
    private static final int RECORD_LENGTH_LIMIT = 5;
    /**
     * Upper bound of the record length RangeValidator, whose lower bound is 0.
     */
    private static final int MAX_RECORD_LENGTH = 32760;

    /**
     * Same pairing as record length: a five-character field, limited further by MAX_BLOCK_SIZE.
     */
    private static final int BLOCK_SIZE_LENGTH_LIMIT = 5;
    /**
     * Upper bound of the block size RangeValidator, whose lower bound is 0.
     */
    private static final int MAX_BLOCK_SIZE = 32760;

    /**
     * Length argument shared by the management, storage and data class fields.
     */
    private static final int CLASS_NAME_LIMIT = 8;

    /**
     * Length arguments for the volume and unit fields of the location group.
     */
    private static final int VOLUME_LIMIT = 6;
    private static final int UNIT_LIMIT = 8;

    // min primary allocation
    private static final int MIN_PRIMARY = 1;

    /**
     * Length argument for the encryption key label text.
     */
    public static final int KEY_LABEL_LIMIT = 64;

    // widgets
    private Text m_dsnText;
    /**
     * Has no listener of its own here; callers attach one through addAllocateLikeListener.
     */
    private Button m_allocateLikeButton;
    private Button m_restoreDefaultsButton;
    private Text m_mngClassText;
    private Text m_stgClassText;
    private Text m_dataClassText;
    private Text m_volumeText;
    private Text m_unitText;
    /**
     * A viewer over KeyValuePair items. Its input is first the model's units and is later replaced
     * by the ViewerSupport binding in bindPage.
     */
    private ComboViewer m_spaceUnitsCombo;
    private Text m_primaryText;
    private Text m_secondaryText;
    private Text m_dirBlksText;
    /**
     * Its input is swapped between the sequential and PDS format lists by setRecordFormatList
     * whenever the dataset type changes.
     */
    private ComboViewer m_recFMCombo;
    /**
     * Kept as a field so its enabled state can follow the record format together with the record
     * length text.
     */
    private Label m_recLenLabel;
    private Text m_recLenText;
    private Text m_blkSizeText;
    /**
     * A plain Combo rather than a viewer: its selection is observed and bound as a String, and
     * code elsewhere compares that String with "PDS" and "LIBRARY".
     */
    private Combo m_dsTypeCombo;
    private Button m_expDateCheckBox;
    /**
     * A drop-down date picker. Its selection is converted to and from the model's String
     * expiration date.
     */
    private DateTime m_expDateDT;
    private Button m_encryptDatasetCheckBox;
    private Label m_encryptLabelKeyLabel;
    /**
     * Its enabled state follows the model's encryptDatasetSelected flag once bindPage has run.
     */
    private Text m_encryptKeyLabel;

    // the value used to validate the dsn
    private WritableValue<String> dsnValidationObservableValue;

    /**
     * Set to true only in initializeValues when the properties carry BaseDatasetName. Nothing on
     * this page sets it back to false, and handleAllocateLike reads it to narrow the dataset types
     * it offers.
     */
    private boolean isGdsAllocate = false;

    /**
     * Creates a new instance of <class>AllocateDatasetWizardPage/<class>.
     */
    public AllocateDatasetWizardPage(boolean allowHostSelection)
    {
        // The flag is handed to the base class; getPreviousPage later reads allowHostSelection to
        // decide whether Back can return to a previous page.
        super(PAGE_NAME, allowHostSelection);

        setTitle(HostExplorerMessages.allocate_dialog_msg_set_title);
        setDescription(HostExplorerMessages.allocate_dialog_msg_set_message);
    }

    /**
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizardPage#createControls(Composite)
     */
    @Override
    public Composite createControls(Composite parent)
    {
        // Two equal-width columns: dataset attributes on the left and SMS, location and encryption
        // on the right. The name row and the Restore Defaults button each span both columns.
        GridLayout gridLayout = new GridLayout(2, true);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        Composite mainComp = SWTFactory.createComposite(parent, gridData, gridLayout);

        // Three columns, for the name label, the name text and the Allocate Like button, with no
        // margins so the row lines up with the groups below.
        gridLayout = new GridLayout(3, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);
        gridData = new GridData(SWT.FILL, SWT.TOP, false, false, 2, 1);
        Composite dsnComp = SWTFactory.createComposite(mainComp, gridData, gridLayout);

        SWTFactory.createLabel(dsnComp, HostExplorerMessages.dialog_label_dataset_name);
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        // Takes the spare width of its row, so the Allocate Like button stays at its natural size
        // on the right.
        m_dsnText = SWTFactory.createText(dsnComp, gridData, true, DATASET_LENGTH_LIMIT);

        gridData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        m_allocateLikeButton = SWTFactory.createButton(dsnComp, gridData,
                HostExplorerMessages.vsam_allocate_label_allocate_like, SWT.PUSH);

        // GridLayout places children in the order they are created, so the left side must be built
        // before the right side to land in the first column.
        createLeftSide(mainComp);
        createRightSide(mainComp);

        // Spans both columns at the bottom right. Its listener is added afterwards through
        // addRestoreDefaultsListener, which therefore only works after this method has run.
        gridData = new GridData(SWT.RIGHT, SWT.BOTTOM, false, false, 2, 1);
        m_restoreDefaultsButton = SWTFactory.createButton(mainComp, gridData,
                HostExplorerMessages.vsam_allocate_label_restore_defaults, SWT.PUSH);

        return mainComp;
    }

    /**
     * Creates the left side widgets.
     * 
     * @param parent the parent control
     */
    private void createLeftSide(Composite parent)
    {
        // The model supplies the item lists for the type combo and the units viewer, so it must
        // exist before the controls are created.
        AllocateDatasetModel model = getModel();

        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        // A margin-free wrapper whose single-column layout holds the attributes group.
        Composite leftComp = SWTFactory.createComposite(parent, gridData, gridLayout);

        // dataset attributes widgets

        gridLayout = new GridLayout(2, false);
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        Group dsAttrsGroup = SWTFactory.createGroup(leftComp,
                HostExplorerMessages.dialog_label_dataset_attributes, gridData, gridLayout);

        SWTFactory.createLabel(dsAttrsGroup, HostExplorerMessages.dialog_label_dataset_type);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        // Filled from model.getDsTypes(); bindPage later binds the selected String to the model's
        // dsType.
        m_dsTypeCombo = SWTFactory.createCombo(dsAttrsGroup, gridData, model.getDsTypes());

        SWTFactory.createLabel(dsAttrsGroup, HostExplorerMessages.dialog_label_space_units);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        // Read-only, so the user can only pick listed units. The comparer makes the viewer use
        // KeyValuePairComparer instead of equals when it matches the bound model value against its
        // items.
        m_spaceUnitsCombo = new ComboViewer(dsAttrsGroup, SWT.READ_ONLY);
        m_spaceUnitsCombo.getCombo().setLayoutData(gridData);
        m_spaceUnitsCombo.setContentProvider(new ArrayContentProvider());
        m_spaceUnitsCombo.setComparer(new KeyValuePairComparer());
        m_spaceUnitsCombo.setLabelProvider(new KeyValueLabelProvider());
        // Initial input only; bindPage replaces it with a binding to the model's units list,
        // labelled by displayName.
        m_spaceUnitsCombo.setInput(model.getUnits());

        SWTFactory.createLabel(dsAttrsGroup, HostExplorerMessages.dialog_label_primary_quantity);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        // Text input is converted to an Integer when bound, so the quantity field only supplies
        // digits to the model.
        m_primaryText = SWTFactory.createText(dsAttrsGroup, gridData, false, ALLOCATION_LENGTH_LIMIT);

        SWTFactory.createLabel(dsAttrsGroup, HostExplorerMessages.dialog_label_secondary_quantity);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_secondaryText = SWTFactory.createText(dsAttrsGroup, gridData, false, ALLOCATION_LENGTH_LIMIT);

        SWTFactory.createLabel(dsAttrsGroup, HostExplorerMessages.dialog_label_directory_blocks);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        // Enabled only while the selected dataset type is exactly "PDS", through a ComputedValue
        // in bindPage.
        m_dirBlksText = SWTFactory.createText(dsAttrsGroup, gridData, false, DIRECTORY_BLOCKS_LENGTH_LIMIT);

        SWTFactory.createLabel(dsAttrsGroup, HostExplorerMessages.dialog_label_record_format);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_recFMCombo = new ComboViewer(dsAttrsGroup, SWT.READ_ONLY);
        m_recFMCombo.getCombo().setLayoutData(gridData);
        m_recFMCombo.setContentProvider(new ArrayContentProvider());
        m_recFMCombo.setComparer(new KeyValuePairComparer());
        m_recFMCombo.setLabelProvider(new KeyValueLabelProvider());

        // set the record format values based on the selected dataset type
        IDialogSettings settings = getDialogSettings();
        // With settings present, the list comes from the stored dataset type. settings.get returns
        // null when no type was saved yet, and that null goes straight to model.getRecordFormats.
        if (settings != null)
        {
            m_recFMCombo.setInput(model.getRecordFormats(settings.get(STORE_DSTYPE)));
        }
        else
        {
            // With no dialog settings, the sequential format list is shown until a dataset type
            // change swaps it.
            m_recFMCombo.setInput(model.getSeqRecordFormats());
        }

        // add the informational control decoration to the combo
        SWTFactory.createInformationalDecoration(m_recFMCombo.getCombo(), SWT.LEFT | SWT.TOP, null,
                HostExplorerMessages.ds_allocate_descr_rec_formats);

        // Stored so bindPage can disable the label and the text together for undefined record
        // formats.
        m_recLenLabel = SWTFactory.createLabel(dsAttrsGroup, HostExplorerMessages.dialog_label_record_length);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        // Emptied by a listener in bindPage whenever an undefined record format is chosen.
        m_recLenText = SWTFactory.createText(dsAttrsGroup, gridData, false, RECORD_LENGTH_LIMIT);

        SWTFactory.createLabel(dsAttrsGroup, HostExplorerMessages.dialog_label_block_size);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_blkSizeText = SWTFactory.createText(dsAttrsGroup, gridData, false, BLOCK_SIZE_LENGTH_LIMIT);

        gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
        // Checking the box sets the model's expirationDateSelected, and the date picker's enabled
        // state is bound to that same property.
        m_expDateCheckBox = SWTFactory.createCheckBox(dsAttrsGroup, gridData,
                HostExplorerMessages.dialog_label_expiration_date);

        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        m_expDateDT = new DateTime(dsAttrsGroup, SWT.DROP_DOWN);
        m_expDateDT.setLayoutData(gridData);
        // Starts disabled; after bindPage, its enabled state follows the model's
        // expirationDateSelected flag.
        m_expDateDT.setEnabled(false);
    }

    /**
     * Creates the right side widgets.
     * 
     * @param parent the parent control
     */
    private void createRightSide(Composite parent)
    {
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        // A margin-free wrapper stacking the SMS, location and encryption groups in one column.
        Composite rightComp = SWTFactory.createComposite(parent, gridData, gridLayout);

        // SMS parameters group

        gridLayout = new GridLayout(2, false);
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        // Each class field below is checked by an SMSClassNameValidator built with the host
        // wrapper.
        Group smsGroup = SWTFactory.createGroup(rightComp, HostExplorerMessages.dialog_label_sms_parameters,
                gridData, gridLayout);

        SWTFactory.createLabel(smsGroup, HostExplorerMessages.dialog_label_mangement_class);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        // Names are entered as free text, limited to CLASS_NAME_LIMIT characters.
        m_mngClassText = SWTFactory.createText(smsGroup, gridData, true, CLASS_NAME_LIMIT);

        SWTFactory.createLabel(smsGroup, HostExplorerMessages.dialog_label_storage_class);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_stgClassText = SWTFactory.createText(smsGroup, gridData, true, CLASS_NAME_LIMIT);

        SWTFactory.createLabel(smsGroup, HostExplorerMessages.dialog_label_data_class);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_dataClassText = SWTFactory.createText(smsGroup, gridData, true, CLASS_NAME_LIMIT);

        // dataset location group

        gridLayout = new GridLayout(2, false);
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        Group dsLocGroup = SWTFactory.createGroup(rightComp, HostExplorerMessages.dialog_label_dataset_location,
                gridData, gridLayout);

        SWTFactory.createLabel(dsLocGroup, HostExplorerMessages.dialog_label_volume);
        gridData = new GridData(SWT.FILL, SWT.TOP, false, true);
        // Does not grab extra width, unlike the unit field below.
        m_volumeText = SWTFactory.createText(dsLocGroup, gridData, true, VOLUME_LIMIT);

        SWTFactory.createLabel(dsLocGroup, HostExplorerMessages.dialog_label_unit);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_unitText = SWTFactory.createText(dsLocGroup, gridData, true, UNIT_LIMIT);
        
        
        //encryption
        boolean shouldDisplayEncryptionCtrls = isEncryptionSupported();

        // The encryption group and its widgets are always created and only hidden, so bindPage can
        // bind them whether or not the host supports encryption.
        gridLayout = new GridLayout(2, false);
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        Group encryptionGroup = SWTFactory.createGroup(rightComp, HostExplorerMessages.dialog_label_encryption,
                gridData, gridLayout);
        
        // Hidden when isEncryptionSupported returned false, including when the host query failed.
        encryptionGroup.setVisible(shouldDisplayEncryptionCtrls);
        
        gridData = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
        m_encryptDatasetCheckBox = SWTFactory.createCheckBox(encryptionGroup, gridData,
             HostExplorerMessages.dialog_label_set_encrypt_dataset);
        m_encryptDatasetCheckBox.setVisible(shouldDisplayEncryptionCtrls);
     
        m_encryptLabelKeyLabel = SWTFactory.createLabel(encryptionGroup, HostExplorerMessages.dialog_label_encrypt_key_label);
        m_encryptLabelKeyLabel.setVisible(shouldDisplayEncryptionCtrls);
        
        gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        // A fixed preferred width of 275 pixels for a field that accepts up to KEY_LABEL_LIMIT
        // characters.
        gridData.widthHint = 275;
        m_encryptKeyLabel = SWTFactory.createText(encryptionGroup, gridData, true, KEY_LABEL_LIMIT);
        m_encryptKeyLabel.setLayoutData(gridData);
        // Starts disabled; bindPage ties its enabled state to the model's encryptDatasetSelected
        // flag.
        m_encryptKeyLabel.setEnabled(false);
        m_encryptKeyLabel.setVisible(shouldDisplayEncryptionCtrls);
    }
    
    /**
     * Returns false when there is no host wrapper, no host, or the supportsEncryption query
     * throws. The exception is logged and not rethrown, so the page still builds, just without
     * visible encryption controls.
     */
    private boolean isEncryptionSupported()
    {
        boolean isEncryptionSupported = false;
        
        AllocateDatasetHostWrapper hostWrapper = getWizard().getHost();
        if (hostWrapper != null)
        {
            IZOSHostEx zosHost = hostWrapper.getHost();
            if (zosHost != null)
            {
                try
                {
                    isEncryptionSupported = zosHost.supportsEncryption();
                }
                catch (HostServicesException e) 
                {
                    logger.error("Unable to determine if encryption is supported.", e); //$NON-NLS-1$
                }
            }
        }
        
        return isEncryptionSupported;
    }

    /**
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizardPage#bindPage()
     */
    @Override
    protected void bindPage()
    {
        // The host wrapper is passed to the validators that need the host: the name syntax,
        // name-exists and SMS class validators.
        AllocateDatasetHostWrapper hostWrapper = getWizard().getHost();
        // Every model observable below uses observeDetail on this wrapper, so replacing the model
        // in it, as handleAllocateLike does, re-points all of these bindings to the new model
        // instance.
        WritableValue modelWrapper = getModelWrapper();

        // selection widgets observables

        final ISWTObservableValue dsTypeSelection = WidgetProperties.selection().observe(m_dsTypeCombo);

        // widget and model observables

        final IObservableValue dsTypeObserveValue = BeanProperties.value("dsType", String.class).observeDetail(modelWrapper); //$NON-NLS-1$
        // SWT.Modify observables fire on every keystroke, so the validators attached to text
        // bindings run as the user types.
        final ISWTObservableValue dsnObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_dsnText);
        final IObservableValue dsnObserveValue = BeanProperties.value("userDSN", String.class).observeDetail(modelWrapper); //$NON-NLS-1$
        // Observes the units list of the current model; it becomes the units viewer's input
        // further down.
        final IObservableList unitsObserveList = BeanProperties.list("units", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$
        final IViewerObservableValue unitsObserveWidget = ViewersObservables.observeSingleSelection(m_spaceUnitsCombo);
        final IObservableValue unitsObserveValue = BeanProperties.value("selectedSpaceUnits", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$
        final ISWTObservableValue primaryObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_primaryText);
        final IObservableValue primaryObserveValue = BeanProperties.value("primary", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
        final ISWTObservableValue secondaryObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_secondaryText);
        final IObservableValue secondaryObserveValue = BeanProperties.value("secondary", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
        final ISWTObservableValue dirBlocksObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_dirBlksText);
        final IObservableValue dirBlocksObserveValue = BeanProperties.value("dirBlocks", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
        final ISWTObservableValue blockSizeObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_blkSizeText);
        final IObservableValue blockSizeObserveValue = BeanProperties.value("blockSize", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
        final ISWTObservableValue recordLengthObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_recLenText);
        final IObservableValue recordLengthObserveValue = BeanProperties.value("recLen", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
        // The two format lists. setRecordFormatList makes one of them the record format combo's
        // input, depending on the dataset type.
        final IObservableList recordFormatsObserveList = BeanProperties.list("seqRecordFormats", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$
        final IObservableList pdsRecordFormatsObserveList = BeanProperties.list("pdsRecordFormats", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$
        final IViewerObservableValue recordFormatObserveWidget = ViewersObservables.observeSingleSelection(m_recFMCombo);
        final IObservableValue recordFormatObserveValue = BeanProperties.value("selectedRecordFormat", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$
        final ISWTObservableValue mngClassObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_mngClassText);
        final IObservableValue mngClassObserveValue = BeanProperties.value("managementClass", String.class).observeDetail(modelWrapper); //$NON-NLS-1$
        final ISWTObservableValue dataClassObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_dataClassText);
        final IObservableValue dataClassObserveValue = BeanProperties.value("dataClass", String.class).observeDetail(modelWrapper); //$NON-NLS-1$
        final ISWTObservableValue stgClassObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_stgClassText);
        final IObservableValue stgClassObserveValue = BeanProperties.value("storageClass", String.class).observeDetail(modelWrapper); //$NON-NLS-1$
        final ISWTObservableValue volumeObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_volumeText);
        final IObservableValue volumeClassObserveValue = BeanProperties.value("volume", String.class).observeDetail(modelWrapper); //$NON-NLS-1$
        final ISWTObservableValue unitNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_unitText);
        final IObservableValue unitNameClassObserveValue = BeanProperties.value("unit", String.class).observeDetail(modelWrapper); //$NON-NLS-1$
        // The DateTime selection is a Date, while the model keeps the expiration date as a String;
        // the converters on that binding bridge the two.
        final ISWTObservableValue expirationDateObserveWidget = WidgetProperties.selection().observe(m_expDateDT);
        final IObservableValue expirationDateObserveValue = BeanProperties.value("expirationDate", String.class) //$NON-NLS-1$
                .observeDetail(modelWrapper);
        final ISWTObservableValue expirationDateCheckObserveWidget = WidgetProperties.selection().observe(m_expDateCheckBox);
        final IObservableValue expirationDateSelectionObserveValue = BeanProperties.value("expirationDateSelected", Boolean.class) //$NON-NLS-1$
        .observeDetail(modelWrapper);
        
        // These observables are bound to the model even when the encryption group is hidden.
        final ISWTObservableValue encryptKeyLabelObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_encryptKeyLabel);
        final IObservableValue encryptKeyLabelObserveValue = BeanProperties.value("encryptKeyLabel", String.class).observeDetail(modelWrapper); //$NON-NLS-1$
        
        final ISWTObservableValue encryptDatasetCheckObserveWidget = WidgetProperties.selection().observe(m_encryptDatasetCheckBox);
        final IObservableValue encryptDatasetSelectionObserveValue = BeanProperties.value("encryptDatasetSelected", Boolean.class) //$NON-NLS-1$
        .observeDetail(modelWrapper);
        
        // convert between an integer and a string when binding a textbox to a numeric domain object property
        NumberToStringConverter numberToStringConverter = NumberToStringConverter.fromInteger(false);
        // Used only from model to widget. The pattern has no grouping separator, so 12000 is shown
        // as "12000" and not "12,000", which keeps the text within the digit limits and
        // convertible back to an Integer.
        numberToStringConverter.applyDecimalFormatPattern("########"); //$NON-NLS-1$

        // dsn name

        NonNullValidator dsnNameRequiredValidator = new NonNullValidator(dsnObserveWidget,
                HostExplorerMessages.ds_allocate_msg_dsn_name_omitted);
        // Checks the syntax of the name through the host wrapper, reporting
        // ds_allocate_msg_dsn_name_invalid.
        IValidator dsnNameValidator = new ZOSDatasetNameValidator(hostWrapper, true,
                HostExplorerMessages.ds_allocate_msg_dsn_name_invalid);
        // Joins the omitted-name check and the syntax check into one validator, so the model's
        // userDSN is only set when both accept the text.
        CompoundValidator dsnNameCompoundValidator = new CompoundValidator(dsnNameRequiredValidator, dsnNameValidator);

        // specify bean property to update
        UpdateValueStrategy strategy = new UpdateValueStrategy().setBeforeSetValidator(dsnNameCompoundValidator);

        // The null model-to-target strategy means default updates, so model changes to userDSN
        // still reach the text field.
        Binding dsnNameBinding = dataBindingContext.bindValue(dsnObserveWidget, dsnObserveValue, strategy, null);
        // Shows the binding's status next to the name field. Its updater is built from the
        // required validator, whereas optional fields use the inherited decorationUpdater.
        ControlDecorationSupport.create(dsnNameBinding, SWT.LEFT | SWT.TOP, null,
                new RequiredControlDecorationUpdater(dsnNameRequiredValidator));
        
        // Keeps the type combo in step with the name. A relative generation name such as
        // "A.B(+1)", the form built by initializeValuesForAllocateGds, empties and disables the
        // type; any other name enables it again.
        dsnObserveValue.addValueChangeListener(new IValueChangeListener() {
            public void handleValueChange(ValueChangeEvent event) {

                if (StringUtils.endsWith((String)dsnObserveValue.getValue(), "(+1)"))
                {
                  // Setting the selection to "" also updates the model's dsType, whose listener
                  // then clears the directory blocks text.
                  dsTypeSelection.setValue("");
                  m_dsTypeCombo.setEnabled(false);
                }
                else
                { 
                    m_dsTypeCombo.setEnabled(true);
                }
            }
        });

        // resource name validator
        DatasetNameExistsValidator dsNameExistsValidator = new DatasetNameExistsValidator(hostWrapper, true);
        // POLICY_ON_REQUEST means this binding neither tracks keystrokes nor validates on its own;
        // the name-exists check runs only when validation or an update is explicitly requested,
        // for example through ValidationUtil in handleRestoreDefaults.
        strategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_ON_REQUEST).setBeforeSetValidator(dsNameExistsValidator);

        // observable used by the validator to make check the dsn value
        dsnValidationObservableValue = new WritableValue(dsnObserveValue.getValue(), String.class);

        Binding binding = dataBindingContext.bindValue(dsnObserveWidget, dsnValidationObservableValue, strategy, null);
        // Gives the existence check its own decoration on the name field, separate from the syntax
        // and required decoration.
        ControlDecorationSupport.create(binding, SWT.LEFT | SWT.TOP, null, decorationUpdater);

        // units

        ViewerSupport.bind(m_spaceUnitsCombo, unitsObserveList, BeanProperties.value(
                KeyValuePair.class, "displayName")); //$NON-NLS-1$
        // The ViewerSupport call above replaces the manual input with the model's units list. This
        // binding then syncs the selected KeyValuePair both ways with default strategies.
        dataBindingContext.bindValue(unitsObserveWidget, unitsObserveValue);

        // primary

        // create a compound validators to test the relationship between the observables within the model
        NonNullValidator primaryRequiredValidator = new NonNullValidator(primaryObserveWidget,
                HostExplorerMessages.ds_allocate_msg_primary_omitted);
        // Accepts 1 through DatasetConstants.MAX_ALLOCATION_SPACE. Typing "0" converts to Integer
        // 0, falls below MIN_PRIMARY and is rejected before the model is set.
        RangeValidator<Integer> primaryRangeValidator = new RangeValidator<Integer>(Integer.valueOf(MIN_PRIMARY),
                Integer.valueOf(DatasetConstants.MAX_ALLOCATION_SPACE), HostExplorerMessages.ds_allocate_msg_primary_invalid);
        CompoundValidator primaryCompoundValidator = new CompoundValidator(primaryRequiredValidator,
                primaryRangeValidator);

        // now bind the widget to the model value, attaching the validators
        
        UpdateValueStrategy primaryTargetToModelStrategy = new UpdateValueStrategy().setBeforeSetValidator(primaryCompoundValidator);
        
        // Widget-to-model uses the default String to Integer conversion followed by the compound
        // check; model-to-widget formats through numberToStringConverter.
        Binding primaryBinding = dataBindingContext.bindValue(primaryObserveWidget, primaryObserveValue,
                primaryTargetToModelStrategy, new UpdateValueStrategy().setConverter(numberToStringConverter));

        // The required-field updater ties the primary decoration to the NonNullValidator.
        ControlDecorationSupport.create(primaryBinding, SWT.LEFT | SWT.TOP, null,
                new RequiredControlDecorationUpdater(primaryRequiredValidator));

        // secondary

        RangeValidator<Integer> secondaryRangeValidator = new RangeValidator<Integer>(Integer.valueOf(0),
                Integer.valueOf(DatasetConstants.MAX_ALLOCATION_SPACE), HostExplorerMessages.ds_allocate_msg_secondary_invalid);

        UpdateValueStrategy secondaryTargetToModelStrategy  = new UpdateValueStrategy().setBeforeSetValidator(secondaryRangeValidator);
        
        // The same converter pairing as primary, so the two quantity fields format identically.
        Binding secondaryBinding = dataBindingContext.bindValue(secondaryObserveWidget, secondaryObserveValue,
                secondaryTargetToModelStrategy, new UpdateValueStrategy().setConverter(numberToStringConverter));

        ControlDecorationSupport.create(secondaryBinding, SWT.LEFT | SWT.TOP, null, decorationUpdater);

        // directory blocks

        IRequiredValidator pdsDSTypeRequiredValidator = new PDSDSTypeRequiredValidator(dsTypeObserveValue,
                HostExplorerMessages.ds_allocate_msg_dir_blocks_omitted);
        RangeValidator<Integer> directoryBlocksRangeValidator = new RangeValidator<Integer>(Integer.valueOf(1),
                Integer.valueOf(MAX_DIRECTORY_BLOCKS), HostExplorerMessages.ds_allocate_msg_dir_blocks_invalid);
        CompoundValidator directoryBlocksCompoundValidator = new CompoundValidator(pdsDSTypeRequiredValidator,
                directoryBlocksRangeValidator);

        UpdateValueStrategy directoryBlocksTargetToModelStrategy = new UpdateValueStrategy().setBeforeSetValidator(directoryBlocksCompoundValidator);
        
        Binding directoryBlocksBinding = dataBindingContext.bindValue(dirBlocksObserveWidget, dirBlocksObserveValue,
                directoryBlocksTargetToModelStrategy, new UpdateValueStrategy().setConverter(numberToStringConverter));

        // The decoration is driven by the type-dependent required validator, not by a plain
        // non-null check.
        ControlDecorationSupport.create(directoryBlocksBinding, SWT.LEFT | SWT.TOP, null,
                new RequiredControlDecorationUpdater(pdsDSTypeRequiredValidator));

        // record format

        final Binding recordFormatBinding = dataBindingContext.bindValue(recordFormatObserveWidget, recordFormatObserveValue);
        // When the model's format becomes undefined by RecordFormatUtil's test, the record length
        // text is emptied. That edit re-runs the record length binding and its validators.
        recordFormatObserveValue.addValueChangeListener(new IValueChangeListener() {
            public void handleValueChange(ValueChangeEvent event) {

                if (RecordFormatUtil.isRecordFormatUndefined((KeyValuePair)recordFormatObserveValue.getValue()))
                  recordLengthObserveWidget.setValue("");
            }
        });
            
        // record length

        RecordLengthRequiredValidator recordLengthRequiredValidator = new RecordLengthRequiredValidator(recordFormatObserveValue);
        // Accepts 0 through 32760. RecordLengthValidator also reads the format and block size
        // widgets, so the length is checked against the other two values, not just on its own.
        RangeValidator<Integer> recordLengthRangeValidator = new RangeValidator<Integer>(Integer.valueOf(0),
                Integer.valueOf(MAX_RECORD_LENGTH), HostExplorerMessages.allocate_dialog_msg_reclen_invalid);
        // Reads the format and block size from the widget observables, not the model, so it sees
        // values even while those fields are invalid and not yet copied to the model.
        RecordLengthValidator recordLengthValidator = new RecordLengthValidator(recordFormatObserveWidget, blockSizeObserveWidget);
        CompoundValidator recordLengthCompoundValidator = new CompoundValidator(recordLengthRequiredValidator,
                recordLengthRangeValidator, recordLengthValidator);

        UpdateValueStrategy recordLengthTargetToModelStrategy = new UpdateValueStrategy().setBeforeSetValidator(recordLengthCompoundValidator);
        
        // Numeric conversion is the same as for the other number fields; the decoration below
        // follows the format-dependent required check.
        Binding recordLengthBinding = dataBindingContext.bindValue(recordLengthObserveWidget, recordLengthObserveValue,
                recordLengthTargetToModelStrategy, new UpdateValueStrategy().setConverter(numberToStringConverter));

        ControlDecorationSupport.create(recordLengthBinding, SWT.LEFT | SWT.TOP, null,
                new RequiredControlDecorationUpdater(recordLengthRequiredValidator));

        // block size

        BlockSizeRequiredValidator blockSizeRequiredValidator = new BlockSizeRequiredValidator(recordFormatObserveValue);
        // Accepts 0 through 32760. BlockSizeValidator checks the size against the current format
        // and record length widgets.
        RangeValidator<Integer> blockSizeRangeValidator = new RangeValidator<Integer>(Integer.valueOf(0),
                Integer.valueOf(MAX_BLOCK_SIZE), HostExplorerMessages.allocate_dialog_msg_blksize_invalid);
        BlockSizeValidator blockSizeValidator = new BlockSizeValidator(recordFormatObserveWidget,
                recordLengthObserveWidget);
        CompoundValidator blockSizeCompoundValidator = new CompoundValidator(blockSizeRequiredValidator,
                blockSizeRangeValidator, blockSizeValidator);

        UpdateValueStrategy blockSizeTargetToModelStrategy = new UpdateValueStrategy().setBeforeSetValidator(blockSizeCompoundValidator);
        
        // Invalid block sizes stay in the text field and never reach the model's blockSize.
        Binding blockSizeBinding = dataBindingContext.bindValue(blockSizeObserveWidget, blockSizeObserveValue,
                blockSizeTargetToModelStrategy, new UpdateValueStrategy().setConverter(numberToStringConverter));

        ControlDecorationSupport.create(blockSizeBinding, SWT.LEFT | SWT.TOP, null,
                new RequiredControlDecorationUpdater(blockSizeRequiredValidator));

        // perform validation between widgets that are not model observables

        ObservableDependencyValidator.create(recordFormatObserveWidget, new Binding[] { recordLengthBinding,
                blockSizeBinding });
        // With the call above, this makes a change to the format, length or block size re-run the
        // validation of the dependent bindings, so their decorations do not keep stale results
        // from before the other field changed.
        ObservableDependencyValidator.create(recordLengthObserveWidget, new Binding[] { blockSizeBinding });
        // The reverse dependency: editing the block size re-validates the record length.
        ObservableDependencyValidator.create(blockSizeObserveWidget, new Binding[] { recordLengthBinding });

        // dataset type

        dataBindingContext.bindValue(dsTypeSelection, dsTypeObserveValue);

        // Runs on every model dsType change, including the "" set for relative generation names.
        // It clears directory blocks, swaps the format list, then restores the selection and
        // re-checks the page.
        dsTypeObserveValue.addValueChangeListener(new IValueChangeListener()
        {
            public void handleValueChange(ValueChangeEvent event)
            {
                // handle cases where the new value doesn't enable the widget
                if (!"PDS".equals(dsTypeSelection.getValue())) //$NON-NLS-1$
                {
                    // Only the exact value "PDS" keeps directory blocks; "LIBRARY" and "" both
                    // clear the field, matching its enablement rule below.
                    dirBlocksObserveWidget.setValue(""); //$NON-NLS-1$
                }

                // updates record format with formats appropriate to the new ds type
                setRecordFormatList(dsTypeSelection, recordFormatObserveWidget, pdsRecordFormatsObserveList,
                        recordFormatsObserveList);
                // ViewerSupport.bind in setRecordFormatList replaces the combo's input. This
                // pushes the model's selected format back into the combo after the swap.
                recordFormatBinding.updateModelToTarget();
                // Re-evaluates page validity after the dependent fields above have changed; the
                // result is not used here.
                isPageValid();
            }
        });

        // management class

        SMSClassNameValidator mngClassNameValidator = new SMSClassNameValidator(
                HostExplorerMessages.vsam_allocate_msg_management_class_invalid, hostWrapper);

        // Each SMS class binding syncs both ways, but only names the validator accepts are copied
        // into the model.
        strategy = new UpdateValueStrategy().setBeforeSetValidator(mngClassNameValidator);
        binding = dataBindingContext.bindValue(mngClassObserveWidget, mngClassObserveValue, strategy, null);
        ControlDecorationSupport.create(binding, SWT.LEFT | SWT.TOP, null, decorationUpdater);

        // data class

        SMSClassNameValidator dataClassNameValidator = new SMSClassNameValidator(
                HostExplorerMessages.vsam_allocate_msg_data_class_invalid, hostWrapper);

        strategy = new UpdateValueStrategy().setBeforeSetValidator(dataClassNameValidator);
        binding = dataBindingContext.bindValue(dataClassObserveWidget, dataClassObserveValue, strategy, null);
        ControlDecorationSupport.create(binding, SWT.LEFT | SWT.TOP, null, decorationUpdater);

        // storage class

        SMSClassNameValidator stgClassNameValidator = new SMSClassNameValidator(
                HostExplorerMessages.vsam_allocate_msg_storage_class_invalid, hostWrapper);

        strategy = new UpdateValueStrategy().setBeforeSetValidator(stgClassNameValidator);
        binding = dataBindingContext.bindValue(stgClassObserveWidget, stgClassObserveValue, strategy, null);
        ControlDecorationSupport.create(binding, SWT.LEFT | SWT.TOP, null, decorationUpdater);

        // volume

        dataBindingContext.bindValue(volumeObserveWidget, volumeClassObserveValue);

        // unit

        dataBindingContext.bindValue(unitNameObserveWidget, unitNameClassObserveValue);

        // directory blocks
        IObservableValue pdsDSTypeEnablement = new ComputedValue(boolean.class)
        {
            // ComputedValue records the observables read inside calculate, so the result is
            // recomputed whenever the type selection changes.
            @Override
            protected Object calculate()
            {
                String type = (String) dsTypeSelection.getValue();
                // True only for the exact, case-sensitive string "PDS".
                return type.equals("PDS"); //$NON-NLS-1$
            }
        };
        // The enabled state of the directory blocks field follows the computed value.
        dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_dirBlksText), pdsDSTypeEnablement);

        // record length
        IObservableValue recordLengthEnablement = new ComputedValue(boolean.class)
        {
            // Recomputed whenever the model's selected record format changes.
            @Override
            protected Object calculate()
            {
                String recordFormat = ((KeyValuePair) recordFormatObserveValue.getValue()).getName();
                // Case-insensitive, so "u" or "Ua" also disable the field. For example "FB" yields
                // true and "UM" yields false.
                return !"U".equalsIgnoreCase(recordFormat) && !"UA".equalsIgnoreCase(recordFormat) && !"UM".equalsIgnoreCase(recordFormat); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        };
        dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_recLenLabel), recordLengthEnablement);
        // The label and the text share one ComputedValue, so they are always enabled or disabled
        // together.
        dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_recLenText), recordLengthEnablement);

       
        // expiration date     
        UpdateValueStrategy expirationDateTargetToModelStrategy = new UpdateValueStrategy()
            .setBeforeSetValidator(new ExpirationDateValidator(expirationDateCheckObserveWidget));
        // UpdateValueStrategy converts before the before-set validator runs, so the Date from the
        // picker becomes a String first. ExpirationDateValidator also holds the checkbox
        // observable, so it can consider whether the date is in use.
        expirationDateTargetToModelStrategy.setConverter(new ExpirationDateToStringConverter(m_expDateDT));
      
        // From model to widget, the stored String is converted back into a date for the picker.
        binding = dataBindingContext.bindValue(expirationDateObserveWidget, expirationDateObserveValue, 
                expirationDateTargetToModelStrategy, 
                new UpdateValueStrategy().setConverter(new StringToExpirationDateConverter()));
    
        ControlDecorationSupport.create(binding, SWT.LEFT | SWT.TOP, null, decorationUpdater);
        
        // The checkbox binding's validator receives the date binding, so toggling the checkbox can
        // take part in the date field's validation.
        dataBindingContext.bindValue(expirationDateCheckObserveWidget, 
                expirationDateSelectionObserveValue, 
                new UpdateValueStrategy().setBeforeSetValidator(new ExpirationDateSelectionValidator(binding)),
                null);
        
        // encryption
        // the key label is required when the dataset is encrypted
        NonNullValidator keyLabelRequiredValidator = new NonNullValidator(encryptKeyLabelObserveWidget,
                HostExplorerMessages.vsam_allocate_msg_key_label_dsn_name_omitted);
       
        // The non-null check runs on every edit of the key label, even when the encrypt box is
        // unchecked.
        Binding encryptKeyLabelBinding = dataBindingContext.bindValue(encryptKeyLabelObserveWidget, 
                encryptKeyLabelObserveValue,
                new UpdateValueStrategy().setBeforeSetValidator(keyLabelRequiredValidator),
                null);

        ControlDecorationSupport.create(encryptKeyLabelBinding, SWT.LEFT | SWT.TOP, null, decorationUpdater);
         
        // The validator holds the key label binding, tying the checkbox state to the key label's
        // validation.
        dataBindingContext.bindValue(encryptDatasetCheckObserveWidget,
                encryptDatasetSelectionObserveValue,
               new UpdateValueStrategy()
                 .setBeforeSetValidator(
                      new EncryptDatasetSelectionValidator(encryptKeyLabelBinding)),
               null);
        
        //expiration date
        dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_expDateDT),
                BeanProperties.value("expirationDateSelected", Boolean.class)  //$NON-NLS-1$
                .observeDetail(modelWrapper));
        
        // Side effects made by this factory are tied to the checkbox widget, so they stop when
        // that widget is disposed.
        ISideEffectFactory sideEffectFactory = WidgetSideEffects.createFactory(m_encryptDatasetCheckBox);
        sideEffectFactory.create(() ->
        {
            // Reading the observable inside the side effect makes it re-run on each change. When
            // encryption is switched on, the key label is validated at once, so an empty label is
            // flagged without waiting for a keystroke.
            Boolean encryptDatasetSelected = (Boolean)encryptDatasetSelectionObserveValue.getValue();
            if (encryptDatasetSelected.equals(Boolean.TRUE))
            {
                encryptKeyLabelBinding.validateTargetToModel();
            }
        });
       
        //encryption controls
        IObservableValue encryptionEnablement = new ComputedValue(boolean.class)
        {
            // Recomputed from the type selection; the encrypt checkbox is enabled only for the
            // exact value "LIBRARY".
            @Override
            protected Object calculate()
            {
                String type = (String) dsTypeSelection.getValue();
                return type.equals("LIBRARY"); //$NON-NLS-1$
            }
        };
        
        dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_encryptDatasetCheckBox), encryptionEnablement);
        // The key label and its caption are enabled only while the model says the dataset is to be
        // encrypted.
        dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_encryptLabelKeyLabel),
                BeanProperties.value("encryptDatasetSelected", Boolean.class)  //$NON-NLS-1$
                .observeDetail(modelWrapper));
        dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_encryptKeyLabel),
                BeanProperties.value("encryptDatasetSelected", Boolean.class)  //$NON-NLS-1$
                .observeDetail(modelWrapper));
    }

    /**
     * Add a listener to the "Restore Defaults" button.
     * 
     * @param listener the listener
     */
    public void addRestoreDefaultsListener(Listener listener)
    {
        // The button is created in createControls, so this must be called after the controls
        // exist.
        m_restoreDefaultsButton.addListener(SWT.Selection, listener);
    }

    /**
     * Handles restoring the default allocation dialog settings.
     */
    @Override
    public void handleRestoreDefaults()
    {
        // Does not change model fields itself. It resyncs the name-exists copy, pushes every model
        // value into the widgets with updateTargets, then validates widget to model so the
        // decorations match the restored values.
        initializeValidationModelValues();
        dataBindingContext.updateTargets();
        ValidationUtil.validateTargetToModel(dataBindingContext);
        // Returns focus to the name field so the user can type a new name right away.
        m_dsnText.setFocus();
    }

    /**
     * Handles the "Allocate Like" button.
     */
    public void handleAllocateLike()
    {
        // create the dataset resource selection dialog
        List<IZOSHostEx> hostList = new ArrayList<IZOSHostEx>();
        // The selection dialog is limited to the single host the wizard currently targets.
        hostList.add(getWizard().getHostValue());
        // Sequential datasets are always offered. For a normal allocation the PDS flag is OR-ed
        // in, giving SEQUENTIAL|PDS; for a GDS allocation only SEQUENTIAL is offered.
        int datasetTypeToggleState = DatasetTypeToggleToolBar.SEQUENTIAL;
        
        // high level qualifiers are offered only when not allocating a GDS
        if (!isGdsAllocate)
        {
          datasetTypeToggleState |= DatasetTypeToggleToolBar.PDS;
        }
        
        DatasetResourceSelectionDialog dialog = new DatasetResourceSelectionDialog(hostList, datasetTypeToggleState);

        // open the dialog
        if (dialog.open() == Window.OK)
        {
            // Each selected dataset resets the model and applies its own properties in turn, so
            // with several selections the last one processed decides the final values.
            List<IHostResourceEx> datasets = dialog.getSelectedResources();

            if (CollectionUtils.isNotEmpty(datasets))
            {
                for (IHostResourceEx dataset : datasets)
                {
                    try
                    {
                        // A dataset whose properties come back null is skipped and leaves the
                        // model unchanged.
                        Properties datasetProperties = dataset.retrieveProperties(true);
                        if (datasetProperties != null)
                        {
                            Properties modelProperties = new Properties();

                            Enumeration<?> properyNames = datasetProperties.propertyNames();
                            while (properyNames.hasMoreElements())
                            {
                                String name = (String) properyNames.nextElement();
                                String value = datasetProperties.getProperty(name);
                                // Each value is decoded from URI encoding before use. Values that
                                // are null after decoding are left out, so the model keeps its
                                // default for them.
                                value = HostServicesCoreUtilities.fromURIencodingToSpecialChar(value);
                                if (value != null)
                                {
                                    // special handling for the dataset name
                                    if (StringUtils.equals(name, "ResourceName")) //$NON-NLS-1$
                                    {
                                        // The source dataset's name is replaced by the text
                                        // currently in the name field. If the user typed "A.B" and
                                        // picked "X.Y", ResourceName becomes "A.B".
                                        modelProperties.put(name, getDSNText().getText());
                                    }
                                    else
                                    {
                                        modelProperties.put(name, value);
                                    }
                                }
                            }

                            // reset the model and set the appropriate values
                            getModelWrapper().setValue(new AllocateDatasetModel());

                            // The wrapper now holds a fresh model, so the observeDetail bindings
                            // follow it, and only the properties present override that model's
                            // defaults.
                            initializeValuesForAllocateLike(modelProperties);
                        }

                    }
                    catch (HostServicesException e)
                    {
                        // Host errors and other exceptions are both reported in a dialog and do
                        // not leave the loop, so the next selected dataset is still tried.
                        MessageDialogs.getInstance().showHostServicesException(logger, e,
                                getWizard().getWindowTitle(), ElnetecImages.HOSTEXPLORER_ICON);
                    }
                    catch (Exception e)
                    {
                        MessageDialogs.getInstance().showException(logger, e,
                                getWizard().getWindowTitle(), ElnetecImages.HOSTEXPLORER_ICON);
                    }
                }

            }
        }
    }

    /**
     * Add a listener to the "Allocate Like" button.
     * 
     * @param listener the listener
     */
    public void addAllocateLikeListener(Listener listener)
    {
        m_allocateLikeButton.addListener(SWT.Selection, listener);
    }

    /**
     * Initializes the model from the given dataset properties.
     * 
     * @param modelProperties the dataset properties
     */
    public void initializeValuesForAllocateLike(Properties modelProperties)
    {
        // Only keys present in the properties are applied; every other field keeps its current
        // model value. Key lookup is case-sensitive.
        AllocateDatasetModel model = getModel();

        // initialize the input values
        if (modelProperties.containsKey("ResourceName")) //$NON-NLS-1$
        {
            model.setUserDSN(modelProperties.getProperty("ResourceName")); //$NON-NLS-1$
        }
        if (modelProperties.containsKey("AllocationType")) //$NON-NLS-1$
        {
            // The units and record format are set by their String names, which the model matches
            // to its KeyValuePair entries.
            model.setSelectedSpaceUnits(modelProperties.getProperty("AllocationType")); //$NON-NLS-1$
        }
        if (modelProperties.containsKey("FirstExtentUnits")) //$NON-NLS-1$
        {
            // Numeric properties are converted through ModelUtils.toInteger before they reach the
            // Integer model fields.
            model.setPrimary(ModelUtils.toInteger(modelProperties.getProperty("FirstExtentUnits"))); //$NON-NLS-1$
        }
        if (modelProperties.containsKey("SecondExtentUnits")) //$NON-NLS-1$
        {
            model.setSecondary(ModelUtils.toInteger(modelProperties
                    .getProperty("SecondExtentUnits"))); //$NON-NLS-1$
        }
        if (modelProperties.containsKey("MaxDirectoryBlocks")) //$NON-NLS-1$
        {
            String dirBlocks = modelProperties.getProperty("MaxDirectoryBlocks").trim(); //$NON-NLS-1$
            // "NOLIMIT" in any case maps to the model's default directory blocks; any other text,
            // after trimming, goes through ModelUtils.toInteger.
            if (StringUtils.equalsIgnoreCase("NOLIMIT", dirBlocks)) //$NON-NLS-1$
            {
                model.setDirBlocks(AllocateDatasetModel.DEFAULT_DIRECTORY_BLOCKS);
            }
            else
            {
                model.setDirBlocks(ModelUtils.toInteger(dirBlocks));
            }
        }
        if (modelProperties.containsKey("RecordFormat")) //$NON-NLS-1$
        {
            model.setSelectedRecordFormat(modelProperties.getProperty("RecordFormat")); //$NON-NLS-1$
        }
        if (modelProperties.containsKey("LogicalRecordLength")) //$NON-NLS-1$
        {
            model.setRecLen(ModelUtils.toInteger(modelProperties
                    .getProperty("LogicalRecordLength"))); //$NON-NLS-1$
        }
        if (modelProperties.containsKey("BlockSize")) //$NON-NLS-1$
        {
            model.setBlockSize(ModelUtils.toInteger(modelProperties.getProperty("BlockSize"))); //$NON-NLS-1$
        }
        if (modelProperties.containsKey("DSType")) //$NON-NLS-1$
        {
            // Trims the type, then maps "PDSE" (any case) to "LIBRARY", the value the rest of the
            // page recognises. For example "PDSE " becomes "LIBRARY", while "PDS" passes through
            // unchanged.
            String dsType = modelProperties.getProperty("DSType").trim(); //$NON-NLS-1$
            if (dsType.equalsIgnoreCase("PDSE")) //$NON-NLS-1$
            {
                dsType = "LIBRARY"; //$NON-NLS-1$
            }
            model.setDsType(dsType);
        }
        if (modelProperties.containsKey("PDSEVersion")) //$NON-NLS-1$
        {
            model.setPDSEVersion(modelProperties.getProperty("PDSEVersion")); //$NON-NLS-1$
        }
        if (modelProperties.containsKey("ManagementClass")) //$NON-NLS-1$
        {
            model.setManagementClass(modelProperties.getProperty("ManagementClass")); //$NON-NLS-1$
        }
        if (modelProperties.containsKey("StorageClass")) //$NON-NLS-1$
        {
            model.setStorageClass(modelProperties.getProperty("StorageClass")); //$NON-NLS-1$
        }
        // This key, like "unitname" below, is all lower case, unlike the other keys; the lookup
        // must match it exactly.
        if (modelProperties.containsKey("dataclass")) //$NON-NLS-1$
        {
            model.setDataClass(modelProperties.getProperty("dataclass")); //$NON-NLS-1$
        }
        if (modelProperties.containsKey("VolumeSerial")) //$NON-NLS-1$
        {
            model.setVolume(modelProperties.getProperty("VolumeSerial")); //$NON-NLS-1$
        }
        if (modelProperties.containsKey("unitname")) //$NON-NLS-1$
        {
            model.setUnit(modelProperties.getProperty("unitname")); //$NON-NLS-1$
        }
        
        // initialize expiration date
        model.setExpirationDateSelected(false);
        // The expiration date is reset, not copied: the checkbox is cleared and the date is set to
        // now, formatted by the same converter the binding uses.
        ExpirationDateToStringConverter converter = new ExpirationDateToStringConverter(m_expDateDT);
        model.setExpirationDate((String)converter.convert(Calendar.getInstance().getTime()));
        
        //initialize encryption
        boolean isEncrypted =  StringUtils.isNotEmpty(
                modelProperties.getProperty("KeyLabel")); //$NON-NLS-1$
        
        // Encryption is switched on exactly when KeyLabel is present and non-empty, and the label
        // is then copied.
        model.setEncryptDatasetSelected(isEncrypted);
        if (isEncrypted)
        {
            model.setEncryptKeyLabel(modelProperties.getProperty("KeyLabel")); //$NON-NLS-1$
        }

        // Keeps the name-exists check's copy of the name equal to the new userDSN.
        initializeValidationModelValues();

        // focus to the dsn text
        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
        {
            // Runs later on the UI thread, after the current event has finished.
            public void run()
            {
                m_dsnText.setFocus();
                // Setting the selection at the character count places the caret at the end of the
                // name.
                m_dsnText.setSelection(m_dsnText.getCharCount());
            }
        });

        // Page completion follows the validity of the values just set.
        setPageComplete(isPageValid());
    }
    
    /**
     * Initializes the model for allocating a new generation of a GDG.
     * 
     * @param modelProperties the properties holding the base GDG name
     */
    public void initializeValuesForAllocateGds(Properties modelProperties)
    {
        // Fills only the name, type and expiration date; every other field keeps its current model
        // value.
        AllocateDatasetModel model = getModel();

        // initialize the input values
        String baseGdgName = modelProperties.getProperty("BaseDatasetName"); //$NON-NLS-1$
        // A base name such as "A.B.GDG" becomes "A.B.GDG(+1)", which the name listener in bindPage
        // recognises by its "(+1)" ending.
        model.setUserDSN(baseGdgName + "(+1)"); //$NON-NLS-1$
        // An empty type, so neither "PDS" nor "LIBRARY": directory blocks and the encrypt checkbox
        // stay disabled.
        model.setDsType("");
        
        // initialize expiration date
        model.setExpirationDateSelected(false);
        // The same reset as Allocate Like: no expiration date selected, and the date set to now.
        ExpirationDateToStringConverter converter = new ExpirationDateToStringConverter(m_expDateDT);
        model.setExpirationDate((String)converter.convert(Calendar.getInstance().getTime()));
        
        // Resyncs the name-exists check with the generated name.
        initializeValidationModelValues();

        // disable the dsn text and the dataset type
        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
        {
            // Deferred to the UI thread, so it runs after the current event. Once it runs, the
            // generated name and the empty type cannot be edited.
            public void run()
            {
                m_dsnText.setEnabled(false);
                m_dsTypeCombo.setEnabled(false);
            }
        });

        // Page completion is computed from the values just set.
        setPageComplete(isPageValid());
    }

    /**
     * Copies the model's name into the observable used by the name-exists binding. The observable
     * is null until bindPage runs, so earlier calls do nothing.
     */
    private void initializeValidationModelValues()
    {
        AllocateDatasetModel model = getModel();

        if (dsnValidationObservableValue != null)
        {
            dsnValidationObservableValue.setValue(model.getUserDSN());
        }
    }

    /**
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizardPage#initializeValues(Properties)
     */
    @Override
    protected void initializeValues(Properties modelProperties)
    {
        // Null properties leave the page as it is.
        if (modelProperties != null)
        {
            // The presence of BaseDatasetName alone selects the GDS path. isGdsAllocate is set
            // first so a later Allocate Like offers only sequential datasets.
            if (modelProperties.containsKey("BaseDatasetName")) //$NON-NLS-1$
            {
                isGdsAllocate = true;
                initializeValuesForAllocateGds(modelProperties);
            }
            else
            {
                initializeValuesForAllocateLike(modelProperties);
            }
        }
    }

    /**
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizardPage#saveWidgetValues()
     */
    @Override
    public void saveWidgetValues()
    {
        // Writes the current model values under the STORE_ keys; restoreWidgetValues reads the
        // same keys.
        AllocateDatasetModel model = getModel();

        IDialogSettings settings = getDialogSettings();

        // Units and record format are stored by KeyValuePair name, which restore passes back to
        // the model's String setters.
        settings.put(STORE_UNITS, model.getSelectedSpaceUnits().getName());
        // Writing "" first overwrites any older number when the model value is null. On restore,
        // "" is not null, so it goes through ModelUtils.toInteger instead of taking the default of
        // 1.
        settings.put(STORE_PRIMARY, ""); //$NON-NLS-1$
        if (model.getPrimary() != null)
        {
            settings.put(STORE_PRIMARY, model.getPrimary().intValue());
        }
        settings.put(STORE_SECONDARY, ""); //$NON-NLS-1$
        if (model.getSecondary() != null)
        {
            settings.put(STORE_SECONDARY, model.getSecondary().intValue());
        }
        settings.put(STORE_DIRBLOCKS, ""); //$NON-NLS-1$
        if (model.getDirBlocks() != null)
        {
            settings.put(STORE_DIRBLOCKS, model.getDirBlocks().intValue());
        }
        settings.put(STORE_RECORD_FORMAT, model.getSelectedRecordFormat().getName());
        settings.put(STORE_RECORD_LENGTH, ""); //$NON-NLS-1$
        if (model.getRecLen() != null)
        {
            settings.put(STORE_RECORD_LENGTH, model.getRecLen().intValue());
        }
        settings.put(STORE_BLOCK_SIZE, ""); //$NON-NLS-1$
        if (model.getBlockSize() != null)
        {
            settings.put(STORE_BLOCK_SIZE, model.getBlockSize().intValue());
        }
        // The stored type is also read by createLeftSide to choose the first record format list.
        settings.put(STORE_DSTYPE, model.getDsType());
        settings.put(STORE_MANAGEMENT_CLASS, model.getManagementClass());
        settings.put(STORE_STORAGE_CLASS, model.getStorageClass());
        settings.put(STORE_DATA_CLASS, model.getDataClass());
        settings.put(STORE_VOLUME, model.getVolume());
        settings.put(STORE_UNIT, model.getUnit());
        // The key label is saved, but whether encryption was selected is not.
        settings.put(STORE_ENCRYPT_KEY_LABEL, model.getEncryptKeyLabel());
    }

    /**
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizardPage#restoreWidgetValues()
     */
    @Override
    protected void restoreWidgetValues()
    {
        // Rebuilds the model from dialog settings and falls back to defaults for keys never saved.
        AllocateDatasetModel model = getModel();

        IDialogSettings settings = getDialogSettings();
        // With no settings, the model is left unchanged and the base class restore is not called.
        if (settings != null)
        {

            String units = settings.get(STORE_UNITS);
            if (units != null)
            {
                model.setSelectedSpaceUnits(units);
            }
            else
            {
                // Tracks are the default units when none were saved.
                model.setSelectedSpaceUnits(AllocateDatasetModel.UNIT_TRACKS);
            }
            String primary = settings.get(STORE_PRIMARY);
            if (primary != null)
            {
                model.setPrimary(ModelUtils.toInteger(primary));
            }
            else
            {
                // The default primary of 1 equals MIN_PRIMARY, the smallest value the primary
                // range check accepts.
                model.setPrimary(1);
            }
            // Secondary and directory blocks have no fallback; when absent, they keep whatever the
            // model already holds.
            String secondary = settings.get(STORE_SECONDARY);
            if (secondary != null)
            {
                model.setSecondary(ModelUtils.toInteger(secondary));
            }
            String dirBlocks = settings.get(STORE_DIRBLOCKS);
            if (dirBlocks != null)
            {
                model.setDirBlocks(ModelUtils.toInteger(dirBlocks));
            }
            String recFormat = settings.get(STORE_RECORD_FORMAT);
            if (recFormat != null)
            {
                model.setSelectedRecordFormat(recFormat);
            }
            else
            {
                // FB is the default format, with matching default record length and block size
                // below.
                model.setSelectedRecordFormat(AllocateDatasetModel.RECORD_FORMAT_FB);
            }
            String recLen = settings.get(STORE_RECORD_LENGTH);
            if (recLen != null)
            {
                model.setRecLen(ModelUtils.toInteger(recLen));
            }
            else
            {
                model.setRecLen(AllocateDatasetModel.DEFAULT_RECORD_LENGTH);
            }
            String blockSize = settings.get(STORE_BLOCK_SIZE);
            if (blockSize != null)
            {
                model.setBlockSize(ModelUtils.toInteger(blockSize));
            }
            else
            {
                model.setBlockSize(AllocateDatasetModel.DEFAULT_BLOCK_SIZE);
            }
            String dsType = settings.get(STORE_DSTYPE);
            if (dsType != null)
            {
                // For "PDS" or "LIBRARY", the model's seqRecordFormats property is overwritten
                // with the PDS list. Otherwise it is set back to its own value.
                model.setDsType(dsType);

                if (isPDSDataSetType(dsType))
                {
                    model.setSeqRecordFormats(model.getPdsRecordFormats());
                } 
                else
                {
                    model.setSeqRecordFormats(model.getSeqRecordFormats());
                }
            }
            else
            {
                // No stored type means the empty type, so the PDS-only and LIBRARY-only controls
                // start disabled.
                model.setDsType(""); //$NON-NLS-1$
            }
            String managementClass = settings.get(STORE_MANAGEMENT_CLASS);
            if (managementClass != null)
            {
                model.setManagementClass(managementClass);
            }
            String storageClass = settings.get(STORE_STORAGE_CLASS);
            if (storageClass != null)
            {
                model.setStorageClass(storageClass);
            }
            String dataClass = settings.get(STORE_DATA_CLASS);
            if (dataClass != null)
            {
                model.setDataClass(dataClass);
            }
            String volume = settings.get(STORE_VOLUME);
            if (volume != null)
            {
                model.setVolume(volume);
            }
            String unit = settings.get(STORE_UNIT);
            if (unit != null)
            {
                model.setUnit(unit);
            }
            
            String encryptedKeyLabel = settings.get(STORE_ENCRYPT_KEY_LABEL);
            if (encryptedKeyLabel != null)
            {
                // Reads the same key again, so the value equals encryptedKeyLabel.
                model.setEncryptKeyLabel(settings.get(STORE_ENCRYPT_KEY_LABEL));
            }
            
           
            // initialize expiration date
            model.setExpirationDateSelected(false);
            // The expiration date and encryption are never restored: the checkboxes start cleared
            // and the date starts at now.
            ExpirationDateToStringConverter converter = new ExpirationDateToStringConverter(m_expDateDT);
            model.setExpirationDate((String)converter.convert(Calendar.getInstance().getTime()));
            
            //initialize encryption
            model.setEncryptDatasetSelected(false);
            
            // Called last, after every model field has been set.
            super.restoreWidgetValues();
        }
    }

    /**
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizardPage#getModel()
     */
    @Override
    public AllocateDatasetModel getModel()
    {
        // The base class holds the model under a more general type; this narrows it for the
        // allocation-specific getters used throughout the page.
        return (AllocateDatasetModel) super.getModel();
    }

    /**
     * @see org.eclipse.jface.dialogs.DialogPage#dispose()
     */
    @Override
    public void dispose()
    {
        // Disposes the Combo widgets behind both viewers and drops the viewer references before
        // the base class disposes the page.
        m_spaceUnitsCombo.getCombo().dispose();
        m_spaceUnitsCombo = null;

        m_recFMCombo.getCombo().dispose();
        m_recFMCombo = null;

        super.dispose();
    }

    /**
     * @return the dataset name control
     */
    public Text getDSNText()
    {
        // handleAllocateLike reads this field's text so that the name the user typed is kept.
        return m_dsnText;
    }
    
    /**
     * @see org.eclipse.jface.wizard.WizardPage#getPreviousPage()
     */
    @Override
    public IWizardPage getPreviousPage()
    {
        // When host selection is not allowed there is no earlier page, so null is returned.
        if (allowHostSelection)
        {
            return super.getPreviousPage();
        }
        else
        {
            return null;
        }
    }

    /**
     * Called from the dsType listener. For "PDS" and "LIBRARY", a VBS or FBS selection is moved to
     * FB before the combo is rebound to the PDS list; any other type rebinds to the sequential
     * list. The caller then re-selects the model's format.
     */
    private void setRecordFormatList(final ISWTObservableValue dsTypeSelection, IViewerObservableValue recordFormatObserveWidget, IObservableList pdsRecordFormatsObserveList, IObservableList recordFormatsObserveList)
    {
      
      // The combo's selection is converted to a String before the type test.
      if (isPDSDataSetType(dsTypeSelection.getValue().toString()))
      {
            // adjust the current selection
            KeyValuePair recFormatWidgetVal = (KeyValuePair) recordFormatObserveWidget.getValue();
            // Both name comparisons are evaluated, and either match moves the selection to FB. For
            // example, VBS under "LIBRARY" becomes FB.
            if (recFormatWidgetVal.getName().equals("VBS") | recFormatWidgetVal.getName().equals("FBS")) //$NON-NLS-1$ //$NON-NLS-2$
            {
                recordFormatObserveWidget.setValue(AllocateDatasetModel.RECORD_FORMAT_FB);
            }
    
            // replace the format list with the pds format list
            ViewerSupport.bind(m_recFMCombo, pdsRecordFormatsObserveList, BeanProperties.value(
                    KeyValuePair.class, "displayName")); //$NON-NLS-1$
        } 
      else
        {
            // replace the format list with all formats
            ViewerSupport.bind(m_recFMCombo, recordFormatsObserveList, BeanProperties.value(
                    KeyValuePair.class, "displayName")); //$NON-NLS-1$
        }     
    }

    /**
     * Case-sensitive exact match, so "PDS" and "LIBRARY" give true while "pds", "PDSE" and null
     * give false.
     */
    private boolean isPDSDataSetType(String dsType)
    {
        if (dsType != null && (dsType.equals("PDS") || dsType.equals("LIBRARY")))
        {
            return true;
        } 
        return false;
    }
}
