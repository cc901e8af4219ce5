/*
 * Builds and binds a wizard page that collects the attributes for allocating a pair of DDIO data
 * sets: an SD data set, a DB data set with a member count, and optional SMS storage, management
 * and data classes. createControls lays out three groups of widgets. bindPage then uses JFace data
 * binding to tie each widget to a property of the AllocateDDIOModel held by the inherited model
 * wrapper, and attaches validators and field decorations. Values reach the model from Properties
 * given to initializeValues, from dialog settings read by restoreWidgetValues, and from the user's
 * typing, and saveWidgetValues writes them back to the dialog settings. Two extra writable values
 * mirror the data set names so that a name-exists check can run on request, apart from the model
 * bindings, and they must be re-seeded whenever the model's names change.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ddio;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.conversion.NumberToStringConverter;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.fieldassist.RequiredControlDecorationUpdater;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.KeyValuePair;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.KeyValuePairComparer;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.ModelUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.providers.KeyValueLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.ValidationUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation.CompoundValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation.NonNullValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation.RangeValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.AllocateDatasetHostWrapper;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizardPage;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ddio.model.AllocateDDIOModel;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ddio.validation.DSNNameMultiValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.util.DatasetConstants;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation.DatasetNameExistsValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation.SMSClassNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation.ZOSDatasetNameValidator;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import java.util.Properties;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.databinding.fieldassist.ControlDecorationSupport;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.IViewerObservableValue;
import org.eclipse.jface.databinding.viewers.ViewerSupport;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The page that allows the user to enter the attributes required to allocate a DDIO data set (optionally the host
 * connection details can also be on the page).
 */
public class AllocateDDIODatasetWizardPage extends AbstractAllocateDatasetWizardPage
{
    /**
     * Serves both as the page name passed to the superclass and as the root of every dialog
     * settings key declared below.
     */
    private static final String PAGE_NAME = "allocateDDIODatasetWizardPage"; //$NON-NLS-1$

    /**
     * The dialog settings key prefix.
     */
    protected static final String DIALOG_SETTING_SECTION_NAME = PAGE_NAME + '.';
    /**
     * Each key is the section prefix plus a suffix, so this one is
     * "allocateDDIODatasetWizardPage.STORE_SDVOLUME". Changing a key means settings saved earlier
     * are no longer found on restore.
     */
    private static final String STORE_SDVOLUME = DIALOG_SETTING_SECTION_NAME + "STORE_SDVOLUME"; //$NON-NLS-1$
    private static final String STORE_SDUNITS = DIALOG_SETTING_SECTION_NAME + "STORE_SDUNITS"; //$NON-NLS-1$
    private static final String STORE_SDPRIMARY = DIALOG_SETTING_SECTION_NAME + "STORE_SDPRIMARY"; //$NON-NLS-1$
    private static final String STORE_DBVOLUME = DIALOG_SETTING_SECTION_NAME + "STORE_DBVOLUME"; //$NON-NLS-1$
    private static final String STORE_DBUNITS = DIALOG_SETTING_SECTION_NAME + "STORE_DBUNITS"; //$NON-NLS-1$
    private static final String STORE_DBPRIMARY = DIALOG_SETTING_SECTION_NAME + "STORE_DBPRIMARY"; //$NON-NLS-1$
    /**
     * saveWidgetValues and restoreWidgetValues store the DB member count under this key.
     */
    private static final String STORE_DBMEMORY = DIALOG_SETTING_SECTION_NAME + "STORE_DBMEMORY"; //$NON-NLS-1$
    private static final String STORE_MANAGEMENT_CLASS = DIALOG_SETTING_SECTION_NAME + "STORE_MANAGEMENT_CLASS"; //$NON-NLS-1$
    private static final String STORE_STORAGE_CLASS = DIALOG_SETTING_SECTION_NAME + "STORE_STORAGE_CLASS"; //$NON-NLS-1$
    private static final String STORE_DATA_CLASS = DIALOG_SETTING_SECTION_NAME + "STORE_DATA_CLASS"; //$NON-NLS-1$

    /**
     * The maximum length to use for the DDIO data set input fields.
     */
    public static final int DATASET_LENGTH_LIMIT = 44;

    /**
     * The maximum length to use for the volume fields.
     */
    public static final int VOLUME_LIMIT = 6;

    /**
     * The maximum length to use for the allocation fields.
     */
    public static final int ALLOCATION_LENGTH_LIMIT = 6;

    /**
     * The maximum length to use for the SMS class fields.
     */
    public static final int CLASS_NAME_LIMIT = 8;

    /**
     * The maximum length to use for the member count field.
     */
    public static final int MEMBER_COUNT_LIMIT = 5;

    /**
     * The button is created in createControls and gets no listener there. Callers attach one
     * through addRestoreDefaultsListener, which needs the button to exist first.
     */
    private Button m_restoreDefaultsButton;

    // SD Allocation group
    private Text m_sdDSNText;
    /**
     * Free-text volume field with no validator. bindPage binds it straight to the model's sdVolume
     * String.
     */
    private Text m_sdVolumeText;
    /**
     * Read-only viewer whose selection is bound to selectedSDSpaceUnits. dispose disposes its
     * combo and clears this field.
     */
    private ComboViewer m_sdSpaceUnitsCombo;
    /**
     * Holds the SD primary quantity as text. bindPage converts it to the model's Integer sdPrimary
     * and converts the model value back to text.
     */
    private Text m_sdPrimaryText;

    // DB Allocation group
    private Text m_dbDSNText;
    private Text m_dbVolumeText;
    /**
     * DB counterpart of the SD units viewer, bound to selectedDBSpaceUnits and disposed in the
     * same way.
     */
    private ComboViewer m_dbSpaceUnitsCombo;
    private Text m_dbPrimaryText;
    /**
     * Member count text, bound to dbMemCount with a range check but, unlike the primary fields, no
     * required check.
     */
    private Text m_dbMemCountText;

    // SMS Parameters group
    private Text m_stgClassText;
    /**
     * Each SMS class text maps to a String model property and is checked by its own
     * SMSClassNameValidator, which receives the host wrapper.
     */
    private Text m_mngClassText;
    private Text m_dataClassText;

    /**
     * Second target for the SD name widget, kept apart from the model's sdDSN so the name-exists
     * check can be bound with an on-request policy. It is null until bindPage creates it, which is
     * why initializeValidationModelValues checks for null.
     */
    private WritableValue<String> sdDSNValidationObservableValue;
    /**
     * Same role as the SD value, for the DB name widget; both bindings share one
     * DatasetNameExistsValidator.
     */
    private WritableValue<String> dbDSNValidationObservableValue;

    /**
     * Creates the page.
     * 
     * @param allowHostSelection flag indicating whether the page allows the host to be selected
     */
    public AllocateDDIODatasetWizardPage(boolean allowHostSelection)
    {
        // Passes allowHostSelection on to the superclass; getPreviousPage later reads the
        // inherited flag to decide whether a previous page exists.
        super(PAGE_NAME, allowHostSelection);
        setTitle(HostExplorerMessages.ddiocreatedialog_msg_set_title);

        setDescription(HostExplorerMessages.new_project_message);
    }

    @Override
    public Composite createControls(Composite parent)
    {
        // A single column of equal width stacks the three groups and the button vertically, and
        // the groups fill the page width.
        GridLayout gridLayout = new GridLayout(1, true);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        Composite mainComp = SWTFactory.createComposite(parent, gridData, gridLayout);

        createSDGroup(mainComp);
        createDBGroup(mainComp);
        createSMSGroup(mainComp);

        // Right and bottom alignment put the button in the lower right corner, below the SMS
        // group.
        gridData = new GridData(SWT.RIGHT, SWT.BOTTOM, false, false, 2, 1);
        m_restoreDefaultsButton =
            SWTFactory.createButton(mainComp,
                                    gridData,
                                    HostExplorerMessages.vsam_allocate_label_restore_defaults,
                                    SWT.PUSH);

        return mainComp;
    }

    private void createSDGroup(Composite parent)
    {
        GridLayout gridLayout = new GridLayout(4, false);
        // Dialog units scale with the dialog font, so this 10-unit gap between columns widens when
        // the font is larger.
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);
        // The groups grab extra width but not extra height, so each group keeps its natural
        // height.
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        Group sdGroup =
            SWTFactory.createGroup(parent,
                                   HostExplorerMessages.dialog_label_sd_allocation,
                                   gridData,
                                   gridLayout);

        SWTFactory.createLabel(sdGroup, HostExplorerMessages.dialog_label_dataset_name);
        // Four columns hold label and field pairs. The name field spans the three columns after
        // its label, volume and units share the second row, and primary sits alone on the third.
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true, 3, 1);
        m_sdDSNText = SWTFactory.createText(sdGroup, gridData, true, DATASET_LENGTH_LIMIT);

        SWTFactory.createLabel(sdGroup, HostExplorerMessages.dialog_label_volume);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_sdVolumeText = SWTFactory.createText(sdGroup, gridData, true, VOLUME_LIMIT);

        SWTFactory.createLabel(sdGroup, HostExplorerMessages.dialog_label_space_units);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        // READ_ONLY limits the user to the listed units, so no typed text can reach the selection
        // binding.
        m_sdSpaceUnitsCombo = new ComboViewer(sdGroup, SWT.READ_ONLY);
        m_sdSpaceUnitsCombo.getCombo().setLayoutData(gridData);
        m_sdSpaceUnitsCombo.setContentProvider(new ArrayContentProvider());
        // With a comparer set, the viewer matches elements through KeyValuePairComparer instead of
        // object identity. Whether a model value selects an item therefore depends on that
        // comparer.
        m_sdSpaceUnitsCombo.setComparer(new KeyValuePairComparer());
        m_sdSpaceUnitsCombo.setLabelProvider(new KeyValueLabelProvider());
        // Fills the combo from the model held now. bindPage later binds the same viewer to the
        // observed units list of whatever model the wrapper holds.
        m_sdSpaceUnitsCombo.setInput(getModel().getUnits());

        SWTFactory.createLabel(sdGroup, HostExplorerMessages.dialog_label_primary_quantity);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        // The six-character limit caps the typed quantity at 999999 before the range validator
        // ever sees it.
        m_sdPrimaryText = SWTFactory.createText(sdGroup, gridData, false, ALLOCATION_LENGTH_LIMIT);
    }

    private void createDBGroup(Composite parent)
    {
        // Same four-column layout as the SD group, with the member count pair added after primary
        // on the last row.
        GridLayout gridLayout = new GridLayout(4, false);
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        Group dbGroup =
            SWTFactory.createGroup(parent,
                                   HostExplorerMessages.dialog_label_db_allocation,
                                   gridData,
                                   gridLayout);

        SWTFactory.createLabel(dbGroup, HostExplorerMessages.dialog_label_dataset_name);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true, 3, 1);
        m_dbDSNText = SWTFactory.createText(dbGroup, gridData, true, DATASET_LENGTH_LIMIT);

        SWTFactory.createLabel(dbGroup, HostExplorerMessages.dialog_label_volume);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_dbVolumeText = SWTFactory.createText(dbGroup, gridData, true, VOLUME_LIMIT);

        SWTFactory.createLabel(dbGroup, HostExplorerMessages.dialog_label_space_units_database);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_dbSpaceUnitsCombo = new ComboViewer(dbGroup, SWT.READ_ONLY);
        m_dbSpaceUnitsCombo.getCombo().setLayoutData(gridData);
        m_dbSpaceUnitsCombo.setContentProvider(new ArrayContentProvider());
        m_dbSpaceUnitsCombo.setComparer(new KeyValuePairComparer());
        m_dbSpaceUnitsCombo.setLabelProvider(new KeyValueLabelProvider());
        // Both groups draw their unit choices from the same model units list.
        m_dbSpaceUnitsCombo.setInput(getModel().getUnits());

        SWTFactory.createLabel(dbGroup, HostExplorerMessages.dialog_label_primary_quantity);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_dbPrimaryText = SWTFactory.createText(dbGroup, gridData, false, ALLOCATION_LENGTH_LIMIT);

        SWTFactory.createLabel(dbGroup, HostExplorerMessages.dialog_label_number_members);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        // Five characters cap the typed member count at 99999.
        m_dbMemCountText = SWTFactory.createText(dbGroup, gridData, false, MEMBER_COUNT_LIMIT);
    }

    private void createSMSGroup(Composite parent)
    {
        // With three label and text pairs in four columns, storage class and management class fill
        // the first row and data class wraps to the second.
        GridLayout gridLayout = new GridLayout(4, false);
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        Group smsGroup =
            SWTFactory.createGroup(parent,
                                   HostExplorerMessages.dialog_label_opt_sms_parameters,
                                   gridData,
                                   gridLayout);

        SWTFactory.createLabel(smsGroup, HostExplorerMessages.dialog_label_storage_class);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_stgClassText = SWTFactory.createText(smsGroup, gridData, true, CLASS_NAME_LIMIT);

        SWTFactory.createLabel(smsGroup, HostExplorerMessages.dialog_label_mangement_class);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_mngClassText = SWTFactory.createText(smsGroup, gridData, true, CLASS_NAME_LIMIT);

        SWTFactory.createLabel(smsGroup, HostExplorerMessages.dialog_label_data_class);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_dataClassText = SWTFactory.createText(smsGroup, gridData, true, CLASS_NAME_LIMIT);
    }

    @Override
    protected void bindPage()
    {
        // The host wrapper goes to every validator here that takes one: the two name-format
        // validators, the name-exists validator and the three SMS class validators.
        AllocateDatasetHostWrapper hostWrapper = getWizard().getHost();

        // Each model observable below is a detail of this wrapper. If the wrapper's value is
        // replaced by another model, every binding follows the new model without being rebound.
        WritableValue<?> modelWrapper = getModelWrapper();

        // Observable for SD dataset name widget
        ISWTObservableValue sdDSNObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_sdDSNText);

        // Observable for SD dataset name
        IObservableValue sdDSNObserveValue = BeanProperties.value("sdDSN", String.class).observeDetail(modelWrapper); //$NON-NLS-1$

        // Observable for SD volume
        ISWTObservableValue sdVolumeObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_sdVolumeText);

        // Observable for SD volume name
        IObservableValue sdVolumeObserveValue = BeanProperties.value("sdVolume", String.class).observeDetail(modelWrapper); //$NON-NLS-1$

        // Observable list for SD allocation units combo list
        IObservableList sdUnitsObserveList = BeanProperties.list("units", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$

        // Observable for SD allocation units combo widget
        IViewerObservableValue sdUnitsObserveWidget = ViewersObservables.observeSingleSelection(m_sdSpaceUnitsCombo);

        // Observable for SD model space units value
        IObservableValue sdUnitsObserveValue =
            BeanProperties.value("selectedSDSpaceUnits", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$

        // Observable for the SD primary space quantity widget
        ISWTObservableValue sdPrimaryObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_sdPrimaryText);

        // Observable for the SD primary space quantity value
        IObservableValue sdPrimaryObserveValue = BeanProperties.value("sdPrimary", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$

        // Observable for DB dataset name widget
        ISWTObservableValue dbDSNObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_dbDSNText);

        // Observable for DB dataset name
        IObservableValue dbDSNObserveValue = BeanProperties.value("dbDSN", String.class).observeDetail(modelWrapper); //$NON-NLS-1$

        // Observable for DB volume
        ISWTObservableValue dbVolumeObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_dbVolumeText);

        // Observable for DB volume name
        IObservableValue dbVolumeObserveValue = BeanProperties.value("dbVolume", String.class).observeDetail(modelWrapper); //$NON-NLS-1$

        // Observable list for DB allocation units combo list
        IObservableList dbUnitsObserveList = BeanProperties.list("units", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$

        // Observable for DB allocation units combo widget
        IViewerObservableValue dbUnitsObserveWidget = ViewersObservables.observeSingleSelection(m_dbSpaceUnitsCombo);

        // Observable for DB model space units value
        IObservableValue dbUnitsObserveValue =
            BeanProperties.value("selectedDBSpaceUnits", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$

        // Observable for the DB primary space quantity widget
        ISWTObservableValue dbPrimaryObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_dbPrimaryText);

        // Observable for the DB primary space quantity value
        IObservableValue dbPrimaryObserveValue = BeanProperties.value("dbPrimary", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$

        // Observable for the DB member count quantity widget
        ISWTObservableValue dbMemberCountObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_dbMemCountText);

        // Observable for the DB member count quantity value
        IObservableValue dbMemberCountObserveValue = BeanProperties.value("dbMemCount", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$

        // Observable for the management class widget
        ISWTObservableValue mngClassObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_mngClassText);

        // Observable for the management class
        IObservableValue mngClassObserveValue = BeanProperties.value("managementClass", String.class).observeDetail(modelWrapper); //$NON-NLS-1$

        // Observable for the data class widget
        ISWTObservableValue dataClassObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_dataClassText);

        // Observable for the data class
        IObservableValue dataClassObserveValue = BeanProperties.value("dataClass", String.class).observeDetail(modelWrapper); //$NON-NLS-1$

        // Observable for the storage class name widget
        ISWTObservableValue stgClassObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_stgClassText);

        // Observable for the storage class name
        IObservableValue stgClassObserveValue = BeanProperties.value("storageClass", String.class).observeDetail(modelWrapper); //$NON-NLS-1$

        // One converter instance serves the model-to-widget direction of all three Integer fields:
        // SD primary, DB primary and member count.
        NumberToStringConverter numberToStringConverter = NumberToStringConverter.fromInteger(false);
        // As a DecimalFormat pattern, eight '#' digits with no grouping separator render 1500 as
        // "1500" rather than "1,500".
        numberToStringConverter.applyDecimalFormatPattern("########"); //$NON-NLS-1$

        // Bind the SD dataset name text field to the model
        NonNullValidator sdDSNNameRequiredValidator =
            new NonNullValidator(sdDSNObserveWidget,
                                 HostExplorerMessages.ddio_allocate_msg_sddsn_name_omitted);

        // Carries the SD-specific invalid-name message and gets the host wrapper. The DB binding
        // builds its own instance with the DB message.
        IValidator sdDSNNameValidator =
            new ZOSDatasetNameValidator(hostWrapper,
                                        false,
                                        HostExplorerMessages.ddio_allocate_msg_sddsn_name_invalid);

        // The binding accepts a single before-set validator, so the required check and the name
        // check are combined into one.
        CompoundValidator sdDSNNameCompoundValidator =
            new CompoundValidator(sdDSNNameRequiredValidator, sdDSNNameValidator);

        // Before-set validation runs after conversion and before sdDSN is set, so a failing status
        // keeps the value from reaching the model. A null model-to-widget strategy means the
        // default one, which copies the model's name into the widget when the binding is created.
        Binding sdDSNNameBinding =
            dataBindingContext.bindValue(sdDSNObserveWidget,
                                         sdDSNObserveValue,
                                         new UpdateValueStrategy().setBeforeSetValidator(sdDSNNameCompoundValidator),
                                         null);

        // The updater receives the required validator, so the way this field is decorated can
        // depend on the required check. The decoration is drawn at the field's top left.
        ControlDecorationSupport.create(sdDSNNameBinding,
                                        SWT.TOP | SWT.LEFT,
                                        null,
                                        new RequiredControlDecorationUpdater(sdDSNNameRequiredValidator));

        // A single instance is reused for both the SD and the DB name-exists bindings.
        DatasetNameExistsValidator dsNameExistsValidator = new DatasetNameExistsValidator(hostWrapper, false);

        // Seeded with the model's current name because creating the binding below copies this
        // value into the shared widget by default. A null seed would blank the name field that the
        // model binding just filled.
        sdDSNValidationObservableValue = new WritableValue(sdDSNObserveValue.getValue(), String.class);

        // POLICY_ON_REQUEST keeps keystrokes from being pushed into this value. The exists check
        // runs only when the binding context is explicitly asked to validate or update models.
        Binding binding =
            dataBindingContext.bindValue(sdDSNObserveWidget,
                                         sdDSNValidationObservableValue,
                                         new UpdateValueStrategy(UpdateValueStrategy.POLICY_ON_REQUEST).setBeforeSetValidator(dsNameExistsValidator),
                                         null);

        // decorationUpdater is inherited. It shows this binding's status separately from the
        // required and format status of the model binding on the same widget.
        ControlDecorationSupport.create(binding, SWT.TOP | SWT.LEFT, null, decorationUpdater);

        // Bind the SD volume text field to the model
        dataBindingContext.bindValue(sdVolumeObserveWidget, sdVolumeObserveValue);

        // Bind the SD units combo box to the model
        ViewerSupport.bind(m_sdSpaceUnitsCombo, sdUnitsObserveList, BeanProperties.value(KeyValuePair.class,
                                                                                         "displayName")); //$NON-NLS-1$
        // ViewerSupport makes the combo's items track the observed units list and takes each label
        // from the pair's displayName. This line then keeps the single selection and
        // selectedSDSpaceUnits in step in both directions.
        dataBindingContext.bindValue(sdUnitsObserveWidget, sdUnitsObserveValue);

        // Bind the SD primary allocation text field to the model
        NonNullValidator sdPrimaryRequiredValidator =
            new NonNullValidator(sdPrimaryObserveWidget,
                                 HostExplorerMessages.ddio_allocate_msg_sdprimary_omitted);

        // The bounds are 1 and DatasetConstants.MAX_ALLOCATION_SPACE, so a primary of 0 fails the
        // check, as does anything above the maximum.
        RangeValidator<Integer> sdPrimaryRangeValidator =
            new RangeValidator<Integer>(1,
                                        DatasetConstants.MAX_ALLOCATION_SPACE,
                                        HostExplorerMessages.ddio_allocate_msg_sdprimary_invalid);

        CompoundValidator sdPrimaryCompoundValidator =
            new CompoundValidator(sdPrimaryRequiredValidator, sdPrimaryRangeValidator);

        // Text first goes through the default String-to-Integer conversion, so letters fail with a
        // conversion error before the validators run. The model's Integer returns to the text
        // through numberToStringConverter.
        Binding sdPrimaryBinding =
            dataBindingContext.bindValue(sdPrimaryObserveWidget,
                                         sdPrimaryObserveValue,
                                         new UpdateValueStrategy().setBeforeSetValidator(sdPrimaryCompoundValidator),
                                         new UpdateValueStrategy().setConverter(numberToStringConverter));

        ControlDecorationSupport.create(sdPrimaryBinding,
                                        SWT.TOP | SWT.LEFT,
                                        null,
                                        new RequiredControlDecorationUpdater(sdPrimaryRequiredValidator));

        // Bind the DB dataset name text field to the model
        NonNullValidator dbDSNNameRequiredValidator =
            new NonNullValidator(dbDSNObserveWidget,
                                 HostExplorerMessages.ddio_allocate_msg_dbdsn_name_omitted);

        // Same kind of name check as the SD field, with the DB-specific message.
        IValidator dbDSNNameValidator =
            new ZOSDatasetNameValidator(hostWrapper,
                                        false,
                                        HostExplorerMessages.ddio_allocate_msg_dbdsn_name_invalid);

        CompoundValidator dbDSNNameCompoundValidator =
            new CompoundValidator(dbDSNNameRequiredValidator, dbDSNNameValidator);

        // Mirrors the SD name binding, so a rejected name leaves dbDSN unchanged.
        Binding dbDSNbinding =
            dataBindingContext.bindValue(dbDSNObserveWidget,
                                         dbDSNObserveValue,
                                         new UpdateValueStrategy().setBeforeSetValidator(dbDSNNameCompoundValidator),
                                         null);

        ControlDecorationSupport.create(dbDSNbinding,
                                        SWT.TOP | SWT.LEFT,
                                        null,
                                        new RequiredControlDecorationUpdater(dbDSNNameRequiredValidator));

        // Seeded from the model for the same reason as the SD value: creating the binding writes
        // it into the DB name widget.
        dbDSNValidationObservableValue = new WritableValue(dbDSNObserveValue.getValue(), String.class);

        // Reuses the binding variable and the shared dsNameExistsValidator. As with the SD field,
        // only an explicit request triggers the check.
        binding = dataBindingContext.bindValue(dbDSNObserveWidget,
                                               dbDSNValidationObservableValue,
                                               new UpdateValueStrategy(UpdateValueStrategy.POLICY_ON_REQUEST).setBeforeSetValidator(dsNameExistsValidator),
                                               null);

        ControlDecorationSupport.create(binding, SWT.TOP | SWT.LEFT, null, decorationUpdater);

        // Add multi-validator comparing the SD and DB data set names
        DSNNameMultiValidator dsnNameMultiValidator =
            new DSNNameMultiValidator(sdDSNObserveWidget, dbDSNObserveWidget);

        // Registering the multi-validator adds its status to the context's aggregated validation,
        // alongside the status of every binding.
        dataBindingContext.addValidationStatusProvider(dsnNameMultiValidator);

        // Given both name widgets, it is decorated with the inherited updater in the same way as
        // the single-field bindings.
        ControlDecorationSupport.create(dsnNameMultiValidator, SWT.TOP | SWT.LEFT, null, decorationUpdater);

        // Bind the DB volume text field to the model
        dataBindingContext.bindValue(dbVolumeObserveWidget, dbVolumeObserveValue);

        // Bind the DB units combo box to the model
        ViewerSupport.bind(m_dbSpaceUnitsCombo, dbUnitsObserveList, BeanProperties.value(KeyValuePair.class,
                                                                                         "displayName")); //$NON-NLS-1$
        // Same selection binding as the SD combo, here against selectedDBSpaceUnits.
        dataBindingContext.bindValue(dbUnitsObserveWidget, dbUnitsObserveValue);

        // Bind the DB primary allocation text field to the model
        NonNullValidator dbPrimaryRequiredValidator =
            new NonNullValidator(dbPrimaryObserveWidget,
                                 HostExplorerMessages.ddio_allocate_msg_dbprimary_omitted);

        // Uses the same 1 to DatasetConstants.MAX_ALLOCATION_SPACE bounds as the SD primary, with
        // the DB message.
        RangeValidator<Integer> dbPrimaryRangeValidator =
            new RangeValidator<Integer>(1,
                                        DatasetConstants.MAX_ALLOCATION_SPACE,
                                        HostExplorerMessages.ddio_allocate_msg_dbprimary_invalid);

        CompoundValidator dbPrimaryCompoundValidator =
            new CompoundValidator(dbPrimaryRequiredValidator, dbPrimaryRangeValidator);

        // Shares numberToStringConverter with the SD primary and member count bindings in the
        // model-to-widget direction.
        Binding dbPrimaryBinding =
            dataBindingContext.bindValue(dbPrimaryObserveWidget,
                                         dbPrimaryObserveValue,
                                         new UpdateValueStrategy().setBeforeSetValidator(dbPrimaryCompoundValidator),
                                         new UpdateValueStrategy().setConverter(numberToStringConverter));

        ControlDecorationSupport.create(dbPrimaryBinding,
                                        SWT.TOP | SWT.LEFT,
                                        null,
                                        new RequiredControlDecorationUpdater(dbPrimaryRequiredValidator));

        // Bind the DB member count text field to the model
        RangeValidator<Integer> dbMemberCountRangeValidator =
            new RangeValidator<Integer>(1,
                                        DatasetConstants.MAX_MEMBER_COUNT,
                                        HostExplorerMessages.ddio_allocate_msg_db_member_count_invalid);

        // With no required validator, the count is checked only against the bounds 1 and
        // DatasetConstants.MAX_MEMBER_COUNT, after the text has converted to an Integer.
        Binding dbMemberCountBinding =
            dataBindingContext.bindValue(dbMemberCountObserveWidget,
                                         dbMemberCountObserveValue,
                                         new UpdateValueStrategy().setBeforeSetValidator(dbMemberCountRangeValidator),
                                         new UpdateValueStrategy().setConverter(numberToStringConverter));

        // Uses the inherited updater rather than a required-field updater, matching the lack of a
        // required check.
        ControlDecorationSupport.create(dbMemberCountBinding, SWT.TOP | SWT.LEFT, null, decorationUpdater);

        // Bind the management class name text field to the model
        binding =
            dataBindingContext.bindValue(mngClassObserveWidget,
                                         mngClassObserveValue,
                                         new UpdateValueStrategy().setBeforeSetValidator(new SMSClassNameValidator(HostExplorerMessages.vsam_allocate_msg_management_class_invalid,
                                                                                                                   hostWrapper)),
                                         null);

        // Each SMS binding gets a fresh SMSClassNameValidator with its own message and the host
        // wrapper. None has a required check.
        ControlDecorationSupport.create(binding, SWT.TOP | SWT.LEFT, null, decorationUpdater);

        // Bind the data class name text field to the model
        binding =
            dataBindingContext.bindValue(dataClassObserveWidget,
                                         dataClassObserveValue,
                                         new UpdateValueStrategy().setBeforeSetValidator(new SMSClassNameValidator(HostExplorerMessages.vsam_allocate_msg_data_class_invalid,
                                                                                                                   hostWrapper)),
                                         null);

        ControlDecorationSupport.create(binding, SWT.TOP | SWT.LEFT, null, decorationUpdater);

        // Bind the storage class name text field to the model
        binding =
            dataBindingContext.bindValue(stgClassObserveWidget,
                                         stgClassObserveValue,
                                         new UpdateValueStrategy().setBeforeSetValidator(new SMSClassNameValidator(HostExplorerMessages.vsam_allocate_msg_storage_class_invalid,
                                                                                                                   hostWrapper)),
                                         null);

        ControlDecorationSupport.create(binding, SWT.TOP | SWT.LEFT, null, decorationUpdater);
    }

    /**
     * Adds the listener to the restore defaults button.
     * 
     * @param listener the listener for the restore defaults button.
     */
    public void addRestoreDefaultsListener(Listener listener)
    {
        // Selection events fire on each press of the button. The button exists only after
        // createControls has run.
        m_restoreDefaultsButton.addListener(SWT.Selection, listener);
    }

    @Override
    public void handleRestoreDefaults()
    {
        // Must come before updateTargets. That call pushes every binding's model-side value into
        // its widget, including the two name-exists values, which would otherwise write stale
        // names over the restored ones.
        initializeValidationModelValues();

        // Update the target UI with the new values from the model
        dataBindingContext.updateTargets();

        // Runs only after the widgets hold the restored values, so it checks that text rather than
        // what the user had typed.
        ValidationUtil.validateTargetToModel(dataBindingContext);

        // Returns focus to the first field of the page.
        m_sdDSNText.setFocus();
    }

    private void initializeValidationModelValues()
    {
        AllocateDDIOModel model = getModel();

        // Both values stay null until bindPage creates them, so calls made before binding skip the
        // copy instead of failing.
        if (sdDSNValidationObservableValue != null)
        {
            sdDSNValidationObservableValue.setValue(model.getSdDSN());
        }

        if (dbDSNValidationObservableValue != null)
        {
            dbDSNValidationObservableValue.setValue(model.getDbDSN());
        }
    }

    @Override
    protected void initializeValues(Properties modelProperties)
    {
        // Each key is copied only when present, so an absent key leaves the model's current value
        // untouched.
        AllocateDDIOModel model = getModel();

        // Properties keys are case-sensitive. Most keys here are lower case, but ManagementClass
        // and StorageClass are mixed case, so a supplier must spell them exactly as written.
        if (modelProperties.containsKey("sddsn")) //$NON-NLS-1$
        {
            model.setSdDSN(modelProperties.getProperty("sddsn")); //$NON-NLS-1$
        }

        if (modelProperties.containsKey("sdvolume")) //$NON-NLS-1$
        {
            model.setSdVolume(modelProperties.getProperty("sdvolume")); //$NON-NLS-1$
        }

        if (modelProperties.containsKey("sdspaceunits")) //$NON-NLS-1$
        {
            // Units arrive as a String, the same form that saveWidgetValues stores through
            // getName.
            model.setSelectedSDSpaceUnits(modelProperties.getProperty("sdspaceunits")); //$NON-NLS-1$
        }

        if (modelProperties.containsKey("sdprimary")) //$NON-NLS-1$
        {
            // Numeric keys pass through ModelUtils.toInteger before reaching the Integer setters.
            model.setSdPrimary(ModelUtils.toInteger(modelProperties.getProperty("sdprimary"))); //$NON-NLS-1$
        }

        if (modelProperties.containsKey("dbdsn")) //$NON-NLS-1$
        {
            model.setDbDSN(modelProperties.getProperty("dbdsn")); //$NON-NLS-1$
        }

        if (modelProperties.containsKey("dbvolume")) //$NON-NLS-1$
        {
            model.setDbVolume(modelProperties.getProperty("dbvolume")); //$NON-NLS-1$
        }

        if (modelProperties.containsKey("dbspaceunits")) //$NON-NLS-1$
        {
            model.setSelectedDBSpaceUnits(modelProperties.getProperty("dbspaceunits")); //$NON-NLS-1$
        }

        if (modelProperties.containsKey("dbprimary")) //$NON-NLS-1$
        {
            model.setDbPrimary(ModelUtils.toInteger(modelProperties.getProperty("dbprimary"))); //$NON-NLS-1$
        }

        if (modelProperties.containsKey("dbmemcount")) //$NON-NLS-1$
        {
            model.setDbMemCount(ModelUtils.toInteger(modelProperties.getProperty("dbmemcount"))); //$NON-NLS-1$
        }

        if (modelProperties.containsKey("ManagementClass")) //$NON-NLS-1$
        {
            model.setManagementClass(modelProperties.getProperty("ManagementClass")); //$NON-NLS-1$
        }

        if (modelProperties.containsKey("StorageClass")) //$NON-NLS-1$
        {
            model.setStorageClass(modelProperties.getProperty("StorageClass")); //$NON-NLS-1$
        }

        if (modelProperties.containsKey("dataclass")) //$NON-NLS-1$
        {
            model.setDataClass(modelProperties.getProperty("dataclass")); //$NON-NLS-1$
        }

        // The model's names may have just changed, so the two name-exists values are re-seeded to
        // match them.
        initializeValidationModelValues();

        // asyncExec runs the block later from the display's event loop, after the current work is
        // done, instead of setting focus in the middle of initialization.
        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                m_sdDSNText.setFocus();
                // Text.setSelection with a single index places the caret after the last character
                // without selecting anything; for an eight-character name the caret goes to
                // position 8.
                m_sdDSNText.setSelection(m_sdDSNText.getCharCount());
            }
        });
    }

    @Override
    public void saveWidgetValues()
    {
        AllocateDDIOModel model = getModel();
        IDialogSettings settings = getDialogSettings();

        // Units are stored by name, the form that restoreWidgetValues later hands back to
        // setSelectedSDSpaceUnits.
        settings.put(STORE_SDUNITS, model.getSelectedSDSpaceUnits().getName());

        // Writing the empty string first means a null primary replaces any earlier saved number.
        // On restore, that non-null empty value goes to ModelUtils.toInteger instead of falling
        // back to DEFAULT_PRIMARY.
        settings.put(STORE_SDPRIMARY, ""); //$NON-NLS-1$
        if (model.getSdPrimary() != null)
        {
            // IDialogSettings stores the int in string form, so 10 becomes "10", which restore
            // converts back.
            settings.put(STORE_SDPRIMARY, model.getSdPrimary().intValue());
        }

        settings.put(STORE_SDVOLUME, model.getSdVolume());

        settings.put(STORE_DBUNITS, model.getSelectedDBSpaceUnits().getName());

        settings.put(STORE_DBPRIMARY, ""); //$NON-NLS-1$
        if (model.getDbPrimary() != null)
        {
            settings.put(STORE_DBPRIMARY, model.getDbPrimary().intValue());
        }

        settings.put(STORE_DBVOLUME, model.getDbVolume());

        // The member count uses the same clear-then-overwrite step under STORE_DBMEMORY.
        settings.put(STORE_DBMEMORY, ""); //$NON-NLS-1$
        if (model.getDbMemCount() != null)
        {
            settings.put(STORE_DBMEMORY, model.getDbMemCount().intValue());
        }

        // The SMS class names are written as they are, with no empty-string step.
        settings.put(STORE_MANAGEMENT_CLASS, model.getManagementClass());
        settings.put(STORE_STORAGE_CLASS, model.getStorageClass());
        settings.put(STORE_DATA_CLASS, model.getDataClass());
    }

    @Override
    protected void restoreWidgetValues()
    {
        AllocateDDIOModel model = getModel();
        IDialogSettings settings = getDialogSettings();

        // With no settings, the model is left unchanged and the superclass restore is skipped as
        // well.
        if (settings != null)
        {
            String sdUnits = settings.get(STORE_SDUNITS);
            if (sdUnits != null)
            {
                model.setSelectedSDSpaceUnits(sdUnits);
            }
            else
            {
                // Units and primary quantities fall back to cylinders and DEFAULT_PRIMARY when
                // nothing is saved. Volume, member count and the SMS classes keep their current
                // model values instead.
                model.setSelectedSDSpaceUnits(AllocateDDIOModel.UNIT_CYLINDERS);
            }

            String sdPrimary = settings.get(STORE_SDPRIMARY);
            if (sdPrimary != null)
            {
                // A saved empty string also lands here, so a field that was cleared comes back as
                // whatever ModelUtils.toInteger returns for "".
                model.setSdPrimary(ModelUtils.toInteger(sdPrimary));
            }
            else
            {
                model.setSdPrimary(AllocateDDIOModel.DEFAULT_PRIMARY);
            }

            String sdVolume = settings.get(STORE_SDVOLUME);
            if (sdVolume != null)
            {
                model.setSdVolume(sdVolume);
            }

            String dbUnits = settings.get(STORE_DBUNITS);
            if (dbUnits != null)
            {
                model.setSelectedDBSpaceUnits(dbUnits);
            }
            else
            {
                model.setSelectedDBSpaceUnits(AllocateDDIOModel.UNIT_CYLINDERS);
            }

            String dbPrimary = settings.get(STORE_DBPRIMARY);
            if (dbPrimary != null)
            {
                model.setDbPrimary(ModelUtils.toInteger(dbPrimary));
            }
            else
            {
                model.setDbPrimary(AllocateDDIOModel.DEFAULT_PRIMARY);
            }

            String dbVolume = settings.get(STORE_DBVOLUME);
            if (dbVolume != null)
            {
                model.setDbVolume(dbVolume);
            }

            String dbMemCount = settings.get(STORE_DBMEMORY);
            if (dbMemCount != null)
            {
                model.setDbMemCount(ModelUtils.toInteger(dbMemCount));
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

            // Called last, after this page's own fields have been set on the model.
            super.restoreWidgetValues();
        }
    }

    @Override
    public AllocateDDIOModel getModel()
    {
        // The cast expects the superclass to hold an AllocateDDIOModel. Any other model type
        // throws ClassCastException here and in every method that calls this.
        return (AllocateDDIOModel) super.getModel();
    }

    @Override
    public void dispose()
    {
        // Dispose the combos of the combo viewers and release the viewers
        m_sdSpaceUnitsCombo.getCombo().dispose();
        // Each viewer's combo is disposed explicitly and the viewer reference dropped, before the
        // superclass dispose runs.
        m_sdSpaceUnitsCombo = null;

        m_dbSpaceUnitsCombo.getCombo().dispose();
        m_dbSpaceUnitsCombo = null;

        super.dispose();
    }

    @Override
    public IWizardPage getPreviousPage()
    {
        // JFace wizards enable Back only when this returns a page. Without host selection this
        // page therefore acts as the first page and Back stays disabled.
        if (allowHostSelection)
        {
            return super.getPreviousPage();
        }

        return null;
    }

}
