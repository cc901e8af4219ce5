/*
 * Builds and drives the wizard page that collects the basic attributes of a VSAM cluster
 * allocation: names, data and index space, record and key sizes, CI and CA settings, share and
 * load options, expiration and encryption. createControls lays out the SWT widgets, and bindPage
 * then observes those widget fields, so the controls must exist before binding. bindPage ties each
 * widget to an AllocateVSAMModel property through the superclass's dataBindingContext, adding
 * validators, enablement rules and listeners that clear or regenerate fields when the cluster type
 * or name-consistency choice changes. Model values arrive from dialog settings in
 * restoreWidgetValues or from an "allocate like" property set in initializeValues, and
 * saveWidgetValues writes them back to the same settings keys.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.conversion.NumberToStringConverter;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.fieldassist.RequiredControlDecorationUpdater;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.KeyValuePair;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.KeyValuePairComparer;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.ModelUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.NullElement;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.providers.KeyValueLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.IRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.ObservableDependencyValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.ValidationUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation.CompoundValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation.NonNullValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation.RangeValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.AllocateDatasetHostWrapper;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.conversion.ExpirationDateToStringConverter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.conversion.StringToExpirationDateConverter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.util.DatasetConstants;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation.DatasetNameExistsValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation.EncryptDatasetSelectionValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation.ExpirationDateSelectionValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation.ExpirationDateValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation.UniqueNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation.ZOSDatasetNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.conversion.BooleanToStringConverter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.conversion.StringToBooleanConverter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.model.AllocateVSAMModel;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.validation.AverageRecordSizeValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.validation.IndexPrimaryRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.validation.KeyLengthValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.validation.KeyOffsetValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.validation.KeyedDSTypeRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.validation.NonLinearDSTypeRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.validation.RecordSizeValidator;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import java.util.Calendar;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.conversion.IConverter;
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

public class AllocateVSAMBasicWizardPage
	extends AllocateVSAMWizardPage
{
	/**
	 * Shared by all instances; in this class it only records a failed encryption-support query in
	 * isEncryptionSupported.
	 */
	private static final HostServicesLogger logger = new HostServicesLogger(AllocateVSAMBasicWizardPage.class);

	/**
	 * Passed to the superclass as the page name and reused as the prefix of every dialog-settings
	 * key below.
	 */
	public static final String PAGE_NAME = "allocateVSAMBasicPage";

	/**
	 * Each STORE_ key is this prefix plus a fixed suffix, for example
	 * "allocateVSAMBasicPage.STORE_UNITS". Changing any key string makes restoreWidgetValues read
	 * null for values saved under the old key and fall back to its defaults or the model's current
	 * value.
	 */
	protected static final String DIALOG_SETTING_SECTION_NAME = PAGE_NAME+"."; //$NON-NLS-1$
	private static final String STORE_DATASET_TYPE = DIALOG_SETTING_SECTION_NAME+"STORE_DATASET_TYPE"; //$NON-NLS-1$
	private static final String STORE_NAME_CONSISTENCY = DIALOG_SETTING_SECTION_NAME+"STORE_NAME_CONSISTENCY"; //$NON-NLS-1$
	private static final String STORE_UNITS = DIALOG_SETTING_SECTION_NAME + "STORE_UNITS"; //$NON-NLS-1$
	private static final String STORE_PRIMARY = DIALOG_SETTING_SECTION_NAME + "STORE_PRIMARY"; //$NON-NLS-1$
	private static final String STORE_SECONDARY = DIALOG_SETTING_SECTION_NAME + "STORE_SECONDARY"; //$NON-NLS-1$
	private static final String STORE_INDEX_UNITS = DIALOG_SETTING_SECTION_NAME + "STORE_INDEX_UNITS"; //$NON-NLS-1$
	private static final String STORE_INDEX_PRIMARY = DIALOG_SETTING_SECTION_NAME + "STORE_INDEX_PRIMARY"; //$NON-NLS-1$
	private static final String STORE_INDEX_SECONDARY = DIALOG_SETTING_SECTION_NAME + "STORE_INDEX_SECONDARY"; //$NON-NLS-1$
	private static final String STORE_DATA_CI_SIZE = DIALOG_SETTING_SECTION_NAME + "STORE_DATA_CI_SIZE"; //$NON-NLS-1$
	/**
	 * The stored suffix is STORE_IDX_CI_SIZE although the constant is named STORE_INDEX_CI_SIZE;
	 * only the string matters for reading back earlier saved values.
	 */
	private static final String STORE_INDEX_CI_SIZE = DIALOG_SETTING_SECTION_NAME + "STORE_IDX_CI_SIZE"; //$NON-NLS-1$
	private static final String STORE_CI_FREE_SPACE = DIALOG_SETTING_SECTION_NAME + "STORE_CI_FREE_SPACE"; //$NON-NLS-1$
	private static final String STORE_CA_FREE_SPACE = DIALOG_SETTING_SECTION_NAME + "STORE_CA_FREE_SPACE"; //$NON-NLS-1$
	private static final String STORE_AVG_REC_SZ = DIALOG_SETTING_SECTION_NAME + "STORE_AVG_REC_SZ"; //$NON-NLS-1$
	private static final String STORE_MAX_REC_SZ = DIALOG_SETTING_SECTION_NAME + "STORE_MAX_REC_SZ"; //$NON-NLS-1$

	private static final String STORE_REGION_SHARE_OPT = DIALOG_SETTING_SECTION_NAME + "STORE_REGION_SHARE_OPT"; //$NON-NLS-1$
	private static final String STORE_SYS_SHARE_OPT = DIALOG_SETTING_SECTION_NAME + "STORE_SYS_SHARE_OPT"; //$NON-NLS-1$
	private static final String STORE_KEY_LENGTH = DIALOG_SETTING_SECTION_NAME + "STORE_KEY_LENGTH"; //$NON-NLS-1$
	private static final String STORE_KEY_LOCATION = DIALOG_SETTING_SECTION_NAME + "STORE_KEY_LOCATION"; //$NON-NLS-1$
	private static final String STORE_BUFFER_SPACE = DIALOG_SETTING_SECTION_NAME + "STORE_BUFFER_SPACE"; //$NON-NLS-1$
	private static final String STORE_LOAD_OPTION = DIALOG_SETTING_SECTION_NAME + "STORE_LOAD_OPTION"; //$NON-NLS-1$
	private static final String STORE_SPANNED_RECS = DIALOG_SETTING_SECTION_NAME + "STORE_SPANNED_RECS"; //$NON-NLS-1$
	private static final String STORE_ERASE_ON_DEL = DIALOG_SETTING_SECTION_NAME + "STORE_ERASE_ON_DEL"; //$NON-NLS-1$
	private static final String STORE_WRITE_CHECK = DIALOG_SETTING_SECTION_NAME + "STORE_WRITE_CHECK"; //$NON-NLS-1$
	private static final String STORE_REUSABLE = DIALOG_SETTING_SECTION_NAME + "STORE_REUSABLE"; //$NON-NLS-1$	
	/**
	 * saveWidgetValues stores the key label and restoreWidgetValues reads it back, but restore
	 * leaves the encrypt checkbox unselected, so a restored label only becomes active once the
	 * user ticks encryption.
	 */
	private static final String STORE_ENCRYPT_KEY_LABEL = DIALOG_SETTING_SECTION_NAME+"STORE_ENCRYPT_KEY_LABEL"; //$NON-NLS-1$
	
	/**
	 * Sizes passed as the last argument of SWTFactory.createText for the numeric fields; the name
	 * texts use 44 in the same slot, which matches the 44-character bound in createConsistentName.
	 * ALLOCATION_LENGTH_LIMIT serves the data and index primary and secondary fields alike.
	 */
	public static final int ALLOCATION_LENGTH_LIMIT = 8;
	public static final int RECORD_LENGTH_LIMIT = 6;
	public static final int KEY_LENGTH_LIMIT = 3;
	public static final int KEY_OFFSET_LIMIT = 6;
	public static final int CI_SIZE_LIMIT = 5;
	public static final int FREE_SPACE_LIMIT = 3;
	public static final int BUFFER_SPACE_LIMIT = 8;
	public static final int KEY_LABEL_LIMIT = 64;
	
	/**
	 * Appended by createConsistentName when name consistency is on; each counts toward the
	 * 44-character total, ".DATA" taking 5 characters and ".INDEX" taking 6.
	 */
	private static final String DATA_COMPONENT_NAME_SUFFIX = ".DATA"; //$NON-NLS-1$
	private static final String INDEX_COMPONENT_NAME_SUFFIX = ".INDEX"; //$NON-NLS-1$

	/**
	 * Widget fields are assigned in createControls and its helpers and are null before that;
	 * bindPage, the listeners and the public add*Listener methods dereference them.
	 */
	private Composite m_basicComposite;
	private Combo m_dsTypeCombo;
	private Button m_allocateLikeButton;
	private Button m_restoreDefaultsButton;
	
	private Text m_clusterNameText;
	
	private Label m_dataNameLabel;
	private Text m_dataNameText;
	private Label m_idxNameLabel;
	private Text m_idxNameText;
	private Label m_keyLengthLabel;
	private Text m_keyLengthText;
	private Label m_keyOffsetLabel;
	private Text m_keyOffsetText;
	
	private Label m_avgRecSzLabel;
	private Text m_avgRecSzText;
	private Label m_maxRecSzLabel;
	private Text m_maxRecSzText;
	private Button m_expDateCheckBox;
	private DateTime m_expDateDT;
	private Label m_ciFreeSpaceLabel;
	private Text m_ciFreeSpaceText;
	private Label m_caFreeSpaceLabel;
	private Text m_caFreeSpaceText;
	private ComboViewer m_regionShareOptionCombo;
	private ComboViewer m_systemShareOptionCombo;
	
	private Button m_reusableButton;
	private Text m_bufSpaceText;
	private Button m_writeCheckButton;
	private Button m_eraseOnDeleteButton;
	private ComboViewer m_speedOptionCombo;
	private Button m_spannedRecsButton;

	private Button m_nameConsistency;
	private ComboViewer m_unitsCombo;
	private Text m_primaryText;
	private Text m_secondaryText;
	private Text m_dataCISzText;
	private Group m_idxSpaceGroup;
	private Label m_idxUnitsLabel;
	private ComboViewer m_idxUnitsCombo;
	private Label m_idxPrimaryLabel;
	private Text m_idxPrimaryText;
	private Label m_idxSecondaryLabel;
	private Text m_idxSecondaryText;
	private Label m_idxCISzLabel;
	private Text m_idxCISzText;
	
	private Button m_encryptDatasetCheckBox;
	private Label m_encryptLabelKeyLabel;
	private Text m_encryptKeyLabel;
	
	// validation observables
	private WritableValue<String> clusterNameValidationObservableValue;
	/**
	 * Like the cluster-name one above, this holds a copy of the widget text that the on-request
	 * validation binding writes into; it stays null until bindPage runs, which is why
	 * initializeValidationModelValues checks it.
	 */
	private WritableValue<String> dataNameValidationObservableValue;
	private WritableValue<String> indexNameValidationObservableValue;
	
	/**
	 * allowHostSelection goes to the superclass and is later read by getPreviousPage to decide
	 * whether a host-selection page precedes this one.
	 */
	public AllocateVSAMBasicWizardPage(boolean allowHostSelection)
    {
	    super(PAGE_NAME, allowHostSelection);
	    setTitle(HostExplorerMessages.vsam_allocate_basic_wizard_page_title);
	    setDescription(HostExplorerMessages.vsam_allocate_basic_wizard_page_description);
    }

	@Override
    public Composite createControls(Composite parent)
    {
		GridLayout gridLayout = new GridLayout(2, true);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_basicComposite = SWTFactory.createComposite(parent, gridData,
				gridLayout);

		createTopLevelDefControls(m_basicComposite);
		createSpaceGroup(m_basicComposite);
		createIndexSpaceGroup(m_basicComposite);
		createAllocationOptionsGroup(m_basicComposite);

		gridData = new GridData(SWT.END, SWT.BOTTOM, false, false, 2, 1);
		m_restoreDefaultsButton = SWTFactory.createButton(m_basicComposite, gridData,
				HostExplorerMessages.vsam_allocate_label_restore_defaults, SWT.PUSH);
		
		// Attaches the help context id "basic" to the parent composite so the workbench help
		// system can show page-specific help.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "basic"); //$NON-NLS-1$
		return m_basicComposite;
	}

	/**
	 * Three columns: the first row holds label, type combo and the allocate-like button; each name
	 * row has a label and a text spanning the other two columns. The empty spacer label fills the
	 * first column so the consistency checkbox lines up under the name texts.
	 */
	private void createTopLevelDefControls(Composite parent)
	{
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);
		
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, false, false, 2, 1);
		Composite topDefinition = SWTFactory.createComposite(parent, gridData, gridLayout);
		
		SWTFactory.createLabel(topDefinition, HostExplorerMessages.vsam_allocate_label_dataset_type);
		gridData = new GridData(GridData.BEGINNING, SWT.CENTER, false, false);
		// A plain Combo filled with the model's cluster type strings; bindPage observes its
		// selection text and compares it against "KSDS", "ESDS", "RRDS" and "LINEAR" to drive
		// clearing and enablement.
		m_dsTypeCombo = SWTFactory.createCombo(topDefinition, gridData, getModel().getClusterTypes());
		
		gridData = new GridData(SWT.END, SWT.TOP, false, false);
		m_allocateLikeButton = SWTFactory.createButton(topDefinition, gridData, HostExplorerMessages.vsam_allocate_label_allocate_like, SWT.PUSH);

		SWTFactory.createLabel(topDefinition, HostExplorerMessages.vsam_allocate_label_cluster_name);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		m_clusterNameText = SWTFactory.createText(topDefinition, gridData, true, 44);
		// Initial focus only; initializeValues and handleRestoreDefaults set focus to this text
		// again after they change model values.
		m_clusterNameText.setFocus();
		
		m_dataNameLabel = SWTFactory.createLabel(topDefinition, HostExplorerMessages.vsam_allocate_label_data_name);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		m_dataNameText = SWTFactory.createText(topDefinition, gridData, true, 44);

		m_idxNameLabel = SWTFactory.createLabel(topDefinition, HostExplorerMessages.vsam_allocate_label_index_name);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		m_idxNameText = SWTFactory.createText(topDefinition, gridData, true, 44);

		// spacer
		SWTFactory.createLabel(topDefinition, ""); //$NON-NLS-1$

		gridData = new GridData(SWT.FILL, SWT.TOP, false, false, 2, 1);
		m_nameConsistency = SWTFactory.createButton(topDefinition, gridData, HostExplorerMessages.vsam_allocate_label_name_consistency, SWT.CHECK);

	}
	
	/**
	 * The units viewer gets a comparer so KeyValuePair selections match by that comparer rather
	 * than identity. bindPage later calls ViewerSupport.bind on the same viewer, which installs
	 * its own content and label providers over the model's list observable, so the providers and
	 * input set here serve until binding.
	 */
	private void createSpaceGroup(Composite parent)
	{
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);

		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		Group spaceGroup = SWTFactory.createGroup(parent, HostExplorerMessages.vsam_allocate_label_cluster_data_space, gridData, gridLayout);
		
		SWTFactory.createLabel(spaceGroup, HostExplorerMessages.vsam_allocate_label_units);
		m_unitsCombo = new ComboViewer(spaceGroup, SWT.READ_ONLY);
		m_unitsCombo.setContentProvider(new ArrayContentProvider());
		m_unitsCombo.setComparer(new KeyValuePairComparer());
		m_unitsCombo.setLabelProvider(new KeyValueLabelProvider());
		m_unitsCombo.setInput(getModel().getUnits());
		
		SWTFactory.createLabel(spaceGroup, HostExplorerMessages.vsam_allocate_label_primary);
		gridData = new GridData(GridData.FILL, SWT.TOP, true, true);
		m_primaryText = SWTFactory.createText(spaceGroup, gridData, false, ALLOCATION_LENGTH_LIMIT);
		
		SWTFactory.createLabel(spaceGroup, HostExplorerMessages.vsam_allocate_label_secondary);
		gridData = new GridData(GridData.FILL, SWT.TOP, true, true);
		m_secondaryText = SWTFactory.createText(spaceGroup, gridData, false, ALLOCATION_LENGTH_LIMIT);
		
	}
	
	/**
	 * Same combo-plus-two-texts pattern as the data space group, but each label is kept in a field
	 * because bindPage binds the labels' enablement to the cluster type and the chosen index
	 * units.
	 */
	private void createIndexSpaceGroup(Composite parent)
	{
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);

		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_idxSpaceGroup = SWTFactory.createGroup(parent, HostExplorerMessages.vsam_allocate_label_index_space, gridData, gridLayout);
		
		m_idxUnitsLabel = SWTFactory.createLabel(m_idxSpaceGroup, HostExplorerMessages.vsam_allocate_label_units);
		m_idxUnitsCombo = new ComboViewer(m_idxSpaceGroup, SWT.READ_ONLY);
		m_idxUnitsCombo.setContentProvider(new ArrayContentProvider());
		m_idxUnitsCombo.setComparer(new KeyValuePairComparer());
		m_idxUnitsCombo.setLabelProvider(new KeyValueLabelProvider());
		m_idxUnitsCombo.setInput(getModel().getIdxUnits());
		
		m_idxPrimaryLabel = SWTFactory.createLabel(m_idxSpaceGroup, HostExplorerMessages.vsam_allocate_label_primary);
		gridData = new GridData(GridData.FILL, SWT.TOP, true, true);
		m_idxPrimaryText = SWTFactory.createText(m_idxSpaceGroup, gridData, false, ALLOCATION_LENGTH_LIMIT);
		
		m_idxSecondaryLabel = SWTFactory.createLabel(m_idxSpaceGroup, HostExplorerMessages.vsam_allocate_label_secondary);
		gridData = new GridData(GridData.FILL, SWT.TOP, true, true);
		m_idxSecondaryText = SWTFactory.createText(m_idxSpaceGroup, gridData, false, ALLOCATION_LENGTH_LIMIT);
	}
	
	/**
	 * A two-column group holding a left composite of numeric texts (record sizes, key, CI sizes,
	 * free space, buffer space) and a right composite of option combos, checkboxes, expiration
	 * date and encryption controls. Labels of fields whose enablement depends on the cluster type
	 * are kept in fields so bindPage can grey them out along with their texts.
	 */
	private void createAllocationOptionsGroup(Composite parent)
	{
		AllocateVSAMModel model = getModel();
		
		GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);

		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
		Group allocOptsGroup = SWTFactory.createGroup(parent, HostExplorerMessages.vsam_allocate_label_allocation_options,
				gridData, gridLayout);
		
		// Left composite
		gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);
		
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		Composite leftComposite = SWTFactory.createComposite(allocOptsGroup, gridData, gridLayout);
		
		m_avgRecSzLabel = SWTFactory.createLabel(leftComposite, HostExplorerMessages.vsam_allocate_label_average_record_size);
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_avgRecSzText = SWTFactory.createText(leftComposite, gridData, false, RECORD_LENGTH_LIMIT);
		
		m_maxRecSzLabel = SWTFactory.createLabel(leftComposite, HostExplorerMessages.vsam_allocate_label_maximum_record_size);	
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_maxRecSzText = SWTFactory.createText(leftComposite, gridData, false, RECORD_LENGTH_LIMIT);
		
		m_keyLengthLabel = SWTFactory.createLabel(leftComposite, HostExplorerMessages.vsam_allocate_label_key_length);
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_keyLengthText = SWTFactory.createText(leftComposite, gridData, false, KEY_LENGTH_LIMIT);
		
		m_keyOffsetLabel = SWTFactory.createLabel(leftComposite, HostExplorerMessages.vsam_allocate_label_key_offset);
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_keyOffsetText = SWTFactory.createText(leftComposite, gridData, false, KEY_OFFSET_LIMIT);
		
		SWTFactory.createLabel(leftComposite, HostExplorerMessages.vsam_allocate_label_data_ci_size);
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_dataCISzText = SWTFactory.createText(leftComposite, gridData, false, CI_SIZE_LIMIT);
		
		m_idxCISzLabel = SWTFactory.createLabel(leftComposite, HostExplorerMessages.vsam_allocate_label_idx_ci_size);	
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_idxCISzText = SWTFactory.createText(leftComposite, gridData, false, CI_SIZE_LIMIT);

		m_ciFreeSpaceLabel = SWTFactory.createLabel(leftComposite, HostExplorerMessages.vsam_allocate_label_ci_free_space);	
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_ciFreeSpaceText = SWTFactory.createText(leftComposite, gridData, false, FREE_SPACE_LIMIT);
		
		m_caFreeSpaceLabel = SWTFactory.createLabel(leftComposite, HostExplorerMessages.vsam_allocate_label_ca_free_space);	
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_caFreeSpaceText = SWTFactory.createText(leftComposite, gridData, false, FREE_SPACE_LIMIT);
		
		SWTFactory.createLabel(leftComposite, HostExplorerMessages.vsam_allocate_label_buffer_space);
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_bufSpaceText = SWTFactory.createText(leftComposite, gridData, false, BUFFER_SPACE_LIMIT);
		
		// Right composite
		gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);
		
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		Composite rightComposite = SWTFactory.createComposite(allocOptsGroup, gridData, gridLayout);
		
		SWTFactory.createLabel(rightComposite, HostExplorerMessages.vsam_allocate_label_region_share_option);
		gridData = new GridData(GridData.FILL, SWT.TOP, true, false);
		m_regionShareOptionCombo = new ComboViewer(rightComposite, SWT.READ_ONLY);
		m_regionShareOptionCombo.getCombo().setLayoutData(gridData);
		m_regionShareOptionCombo.setContentProvider(new ArrayContentProvider());
		m_regionShareOptionCombo.setComparer(new KeyValuePairComparer());
		m_regionShareOptionCombo.setLabelProvider(new KeyValueLabelProvider());
		m_regionShareOptionCombo.setInput(model.getRegionShareOptions());
		
		// Adds an informational decoration beside the region share combo whose hover text
		// describes the option; the system share combo below gets the same treatment.
		SWTFactory.createInformationalDecoration(m_regionShareOptionCombo.getCombo(),
				SWT.LEFT | SWT.TOP, null, HostExplorerMessages.vsam_allocate_descr_region_share_option);
		
		SWTFactory.createLabel(rightComposite, HostExplorerMessages.vsam_allocate_label_system_share_option);
		gridData = new GridData(GridData.FILL, SWT.TOP, true, false);
		m_systemShareOptionCombo = new ComboViewer(rightComposite, SWT.READ_ONLY);
		m_systemShareOptionCombo.getCombo().setLayoutData(gridData);
		m_systemShareOptionCombo.setContentProvider(new ArrayContentProvider());
		m_systemShareOptionCombo.setComparer(new KeyValuePairComparer());
		m_systemShareOptionCombo.setLabelProvider(new KeyValueLabelProvider());
		m_systemShareOptionCombo.setInput(model.getSystemShareOptions());

		SWTFactory.createInformationalDecoration(m_systemShareOptionCombo.getCombo(),
				SWT.LEFT | SWT.TOP, null, HostExplorerMessages.vsam_allocate_descr_system_share_option);
		
		SWTFactory.createLabel(rightComposite, HostExplorerMessages.vsam_allocate_label_load_option);
		gridData = new GridData(GridData.FILL, SWT.TOP, true, false);
		m_speedOptionCombo = new ComboViewer(rightComposite, SWT.READ_ONLY);
		m_speedOptionCombo.getCombo().setLayoutData(gridData);
		m_speedOptionCombo.setContentProvider(new ArrayContentProvider());
		m_speedOptionCombo.setComparer(new KeyValuePairComparer());
		m_speedOptionCombo.setLabelProvider(new KeyValueLabelProvider());
		m_speedOptionCombo.setInput(model.getSpeedOptions());
		
		gridData = new GridData(SWT.FILL, SWT.TOP, false, false, 2, 1);
		m_reusableButton = SWTFactory.createButton(rightComposite, gridData, HostExplorerMessages.vsam_allocate_label_reusable, SWT.CHECK);
		
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
		m_eraseOnDeleteButton = SWTFactory.createButton(rightComposite, gridData, HostExplorerMessages.vsam_allocate_label_erase_on_delete, SWT.CHECK);
		
		gridData = new GridData(SWT.FILL, SWT.TOP, false, false, 2, 1);
		m_writeCheckButton = SWTFactory.createButton(rightComposite, gridData, HostExplorerMessages.vsam_allocate_label_write_check, SWT.CHECK);

		gridData = new GridData(SWT.FILL, SWT.TOP, false, false, 2, 1);
		m_spannedRecsButton = SWTFactory.createButton(rightComposite, gridData, HostExplorerMessages.vsam_allocate_label_spanned_records, SWT.CHECK);
		
		gridData = new GridData(SWT.FILL, SWT.TOP, false, false);
		m_expDateCheckBox = SWTFactory.createCheckBox(rightComposite, gridData, HostExplorerMessages.vsam_allocate_label_set_expiration);

		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		// The date picker starts disabled; bindPage later binds its enablement to the model's
		// expirationDateSelected property.
		m_expDateDT = new DateTime(rightComposite, SWT.DROP_DOWN);
		m_expDateDT.setLayoutData(gridData);
		m_expDateDT.setEnabled(false);
		
		// Encryption support is queried from the host once while building the page; the checkbox,
		// key label and its text are shown or hidden by this single result and this class never
		// revisits it.
		boolean shouldDisplayEncryptionCtrls = isEncryptionSupported();
		
	    gridData = new GridData(SWT.FILL, SWT.TOP, false, false, 2, 1);
		m_encryptDatasetCheckBox = SWTFactory.createCheckBox(rightComposite, gridData, HostExplorerMessages.vsam_allocate_label_set_encrypt_dataset);
		m_encryptDatasetCheckBox.setVisible(shouldDisplayEncryptionCtrls);
		
		// Composite to contain the encrypt key label controls
		gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);
		// The left margin indents the key-label row under the encrypt checkbox so it reads as a
		// sub-option.
		gridLayout.marginLeft = 20;
		gridLayout.marginWidth = 0;
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
		Composite encryptDatasetComposite = SWTFactory.createComposite(rightComposite, gridData, gridLayout);
		
		m_encryptLabelKeyLabel = SWTFactory.createLabel(encryptDatasetComposite, HostExplorerMessages.vsam_allocate_label_encrypt_key_label);
		m_encryptLabelKeyLabel.setVisible(shouldDisplayEncryptionCtrls);
		
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		gridData.widthHint = 275;
		m_encryptKeyLabel = SWTFactory.createText(encryptDatasetComposite, gridData, true, KEY_LABEL_LIMIT);
		m_encryptKeyLabel.setLayoutData(gridData);
		// Disabled until bindPage's binding on encryptDatasetSelected enables it.
		m_encryptKeyLabel.setEnabled(false);
		m_encryptKeyLabel.setVisible(shouldDisplayEncryptionCtrls);
	}

	
	/**
	 * @return boolean True if encryption is supported.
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
	
	@Override
	protected void bindPage() 
	{
		super.bindPage();
		
		AllocateDatasetHostWrapper hostWrapper = getWizard().getHost();
		
		WritableValue modelWrapper = getModelWrapper();
		
		// userId stays null when there is no host wrapper or host, and that null is passed to the
		// model unchanged.
		String userId = null;
		if (hostWrapper != null)
		{
	        IZOSHostEx zosHost = hostWrapper.getHost();
	        if (zosHost != null)
	        {
	        	userId = zosHost.getUserName();	            
	        }
		}
		
        AllocateVSAMModel dsModel = getModel();
        dsModel.setCurrentUserID(userId);
      				
		//
		// Initialize widgets to values in model.
		//
		ISWTObservableValue clusterTypeObserveWidget = WidgetProperties.selection().observe(m_dsTypeCombo);
		ISWTObservableValue nameConsistencyObserveWidget = WidgetProperties.selection().observe(m_nameConsistency);
		// Model-side observables use observeDetail on the model wrapper, so they follow whichever
		// model object the wrapper currently holds rather than one fixed instance.
		IObservableValue nameConsistencyObserveValue = BeanProperties.value("nameConsistencySelected", Boolean.class).observeDetail(modelWrapper); //$NON-NLS-1$
		ISWTObservableValue clusterNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_clusterNameText);
		IObservableValue clusterNameObserveValue = BeanProperties.value("clusterName", String.class).observeDetail(modelWrapper); //$NON-NLS-1$
		ISWTObservableValue dataNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_dataNameText);
		IObservableValue dataNameObserveValue = BeanProperties.value("dataName", String.class).observeDetail(modelWrapper); //$NON-NLS-1$
		ISWTObservableValue indexNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_idxNameText);
		IObservableValue indexNameObserveValue = BeanProperties.value("indexName", String.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		IObservableList unitsObserveList = BeanProperties.list("units", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$
		IViewerObservableValue unitsObserveWidget = ViewersObservables.observeSingleSelection(m_unitsCombo);
		IObservableValue unitsSelectionObserveValue = BeanProperties.value("selectedUnits", String.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		ISWTObservableValue primaryObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_primaryText);
		IObservableValue primaryObserveValue = BeanProperties.value("primary", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		ISWTObservableValue secondaryObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_secondaryText);
		IObservableValue secondaryObserveValue = BeanProperties.value("secondary", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		IObservableList indexUnitsObserveList = BeanProperties.list("idxUnits", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$
		IViewerObservableValue indexUnitsObserveWidget = ViewersObservables.observeSingleSelection(m_idxUnitsCombo);
		IObservableValue indexUnitsSelectionObserveValue = BeanProperties.value("selectedIndexUnits", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$		
		
		ISWTObservableValue indexPrimaryObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_idxPrimaryText);
		IObservableValue indexPrimaryObserveValue = BeanProperties.value("indexPrimary", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		ISWTObservableValue indexSecondaryObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_idxSecondaryText);
		IObservableValue indexSecondaryObserveValue = BeanProperties.value("indexSecondary", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		ISWTObservableValue spannedOptObserveWidget = WidgetProperties.selection().observe(m_spannedRecsButton);
		IObservableValue spannedObserveValue = BeanProperties.value("spannedOption", String.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		ISWTObservableValue avgRecSzObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_avgRecSzText);
		IObservableValue avgRecSzObserveValue = BeanProperties.value("averageRecordSize", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		ISWTObservableValue maxRecSzObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_maxRecSzText);
		IObservableValue maxRecSzObserveValue = BeanProperties.value("maximumRecordSize", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		ISWTObservableValue keyLengthObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_keyLengthText);
		IObservableValue keyLengthObserveValue = BeanProperties.value("keyLength", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		ISWTObservableValue keyOffsetObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_keyOffsetText);
		IObservableValue keyOffsetObserveValue = BeanProperties.value("keyOffset", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		ISWTObservableValue dataCISzObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_dataCISzText);
		IObservableValue dataCISzObserveValue = BeanProperties.value("dataCISize", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		ISWTObservableValue indexCISzObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_idxCISzText);
		IObservableValue indexCISzObserveValue = BeanProperties.value("indexCISize", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		ISWTObservableValue ciFreeSpaceObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_ciFreeSpaceText);
		IObservableValue ciFreeSpaceObserveValue = BeanProperties.value("freeCISpace", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		ISWTObservableValue caFreeSpaceObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_caFreeSpaceText);
		IObservableValue caFreeSpaceObserveValue = BeanProperties.value("freeCASpace", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		IObservableList speedOptionsObserveList = BeanProperties.list("speedOptions", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$
		IViewerObservableValue speedOptionsObserveWidget = ViewersObservables.observeSingleSelection(m_speedOptionCombo);
		IObservableValue speedSelectionObserveValue = BeanProperties.value("selectedSpeedOption", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		IObservableList regionShareOptionObserveList = BeanProperties.list("regionShareOptions", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$
		IViewerObservableValue regionShareOptionObserveWidget = ViewersObservables.observeSingleSelection(m_regionShareOptionCombo);
		IObservableValue regionShareOptionSelectionObserveValue = BeanProperties.value("selectedRegionShareOption", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		IObservableList systemShareOptionObserveList = BeanProperties.list("systemShareOptions", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$
		IViewerObservableValue systemShareOptionObserveWidget = ViewersObservables.observeSingleSelection(m_systemShareOptionCombo);
		IObservableValue systemShareOptionSelectionObserveValue = BeanProperties.value("selectedSystemShareOption", KeyValuePair.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		ISWTObservableValue bufferSpaceObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_bufSpaceText);
		IObservableValue bufferSpaceObserveValue = BeanProperties.value("bufferSpace", Integer.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		ISWTObservableValue reusableObserveWidget = WidgetProperties.selection().observe(m_reusableButton);
		IObservableValue reusableObserveValue = BeanProperties.value("reuseOption", String.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		ISWTObservableValue eraseOnDeleteObserveWidget = WidgetProperties.selection().observe(m_eraseOnDeleteButton);
		IObservableValue eraseOnDeleteObserveValue = BeanProperties.value("eraseOption", String.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		ISWTObservableValue writeCheckObserveWidget = WidgetProperties.selection().observe(m_writeCheckButton);
		IObservableValue writeCheckObserveValue = BeanProperties.value("writeCheckOption", String.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		ISWTObservableValue expirationDateObserveWidget = WidgetProperties.selection().observe(m_expDateDT);
		IObservableValue expirationDateObserveValue = BeanProperties.value("expirationDate", String.class).observeDetail(modelWrapper); //$NON-NLS-1$

		// For setting the expiration date selection on the model
		ISWTObservableValue expirationDateCheckObserveWidget = WidgetProperties.selection().observe(m_expDateCheckBox);
		IObservableValue expirationDateSelectionObserveValue = BeanProperties.value("expirationDateSelected", Boolean.class).observeDetail(modelWrapper); //$NON-NLS-1$
		
		IObservableValue encryptKeyLabelObserveWidget = WidgetProperties.text(SWT.Modify).observe(m_encryptKeyLabel);
		IObservableValue encryptKeyLabelObserveValue = BeanProperties.value("encryptKeyLabel", String.class).observeDetail(modelWrapper); //$NON-NLS-1$

		//	 For setting the encrypt dataset selection on the model
		IObservableValue encryptDatasetCheckObserveWidget = WidgetProperties.selection().observe(m_encryptDatasetCheckBox);
		IObservableValue encryptDatasetSelectionObserveValue = BeanProperties.value("encryptDatasetSelected", Boolean.class).observeDetail(modelWrapper); //$NON-NLS-1$

		IConverter booleanToStringConverter = new BooleanToStringConverter();
		IConverter stringToPrimitiveBooleanConverter = new StringToBooleanConverter();
		NumberToStringConverter numberToStringConverter = NumberToStringConverter.fromInteger(false);
		// The pattern holds only plain digit placeholders with no grouping separator; this
		// converter is used in the model-to-target direction of the integer bindings to turn model
		// Integers back into text.
		numberToStringConverter.applyDecimalFormatPattern("########"); //$NON-NLS-1$
		
		// Updates the index name on a change in the cluster type or change in the name consistency
		dataBindingContext.bindValue(clusterTypeObserveWidget, clusterTypeObserveValue);
		// The listener is on the model-side cluster type value, which follows the combo through
		// the binding just created, so it fires after each type selection is copied into the
		// model.
		clusterTypeObserveValue.addValueChangeListener(new IValueChangeListener()
		{
			public void handleValueChange(ValueChangeEvent event)
			{
				// Clearing goes through the widget observables, so each bound field's binding also
				// pushes the blank into the model. Trace: choosing ESDS blanks every KSDS-only
				// field but keeps spanned and record sizes; RRDS also unticks spanned; LINEAR
				// unticks spanned and blanks both record sizes too.
				if (!"KSDS".equals(clusterTypeObserveValue.getValue())) { //$NON-NLS-1$
					indexNameObserveWidget.setValue(""); //$NON-NLS-1$
					ciFreeSpaceObserveWidget.setValue(""); //$NON-NLS-1$
					caFreeSpaceObserveWidget.setValue(""); //$NON-NLS-1$
					indexCISzObserveWidget.setValue(""); //$NON-NLS-1$
					// NullElement stands for "no index units chosen"; the
					// idxUnitDependenciesEnablement value below tests for it to disable index
					// primary and secondary.
					indexUnitsObserveWidget.setValue(NullElement.getInstance());
					indexPrimaryObserveWidget.setValue(""); //$NON-NLS-1$
					indexSecondaryObserveWidget.setValue(""); //$NON-NLS-1$
					keyLengthObserveWidget.setValue(""); //$NON-NLS-1$
					keyOffsetObserveWidget.setValue(""); //$NON-NLS-1$
					
					if (!"ESDS".equals(clusterTypeObserveWidget.getValue())) { //$NON-NLS-1$
						spannedOptObserveWidget.setValue(false);
					}
					
					if (!"RRDS".equals(clusterTypeObserveWidget.getValue()) && //$NON-NLS-1$
						!"ESDS".equals(clusterTypeObserveWidget.getValue())) { //$NON-NLS-1$
						avgRecSzObserveWidget.setValue(""); //$NON-NLS-1$
						maxRecSzObserveWidget.setValue(""); //$NON-NLS-1$
					}
				}
				
				// Regenerating names after the clears means switching to KSDS fills the index name
				// from the cluster name, while other types leave it blank because
				// makeClusterNamesConsistent only writes the index name for KSDS.
				if ((Boolean) nameConsistencyObserveWidget.getValue())
				{
					makeClusterNamesConsistent();
				}
				isPageValid();
			}
		});
		
		// The cast is needed because bindValue expects IObservableValue and the widget observable
		// is typed as ISWTObservableValue here.
		dataBindingContext.bindValue((IObservableValue) nameConsistencyObserveWidget, nameConsistencyObserveValue);
		nameConsistencyObserveWidget.addValueChangeListener(new IValueChangeListener()
		{
			public void handleValueChange(ValueChangeEvent event)
			{
				// Only ticking the box regenerates the names; unticking leaves the current data
				// and index names in place so the user can edit them.
				Boolean booleanValue = (Boolean) event.diff.getNewValue();
				if (booleanValue.booleanValue())
				{
					makeClusterNamesConsistent();
				}
			}
		});
		
		// Enablement
		IObservableValue nameConsistencySelected = new ComputedValue(Boolean.TYPE)
		{
			@Override
			protected Object calculate()
			{
				return !(Boolean) nameConsistencyObserveWidget.getValue();
			}
		};
		
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_dataNameText), nameConsistencySelected);
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_dataNameLabel), nameConsistencySelected);
		
		// Index name is editable only for KSDS with consistency off; for example, KSDS with
		// consistency ticked gives false, and ESDS gives false either way.
		IObservableValue indexNameEnablement = new ComputedValue(Boolean.TYPE)
		{
			@Override
			protected Object calculate() {
				String clusterType = (String) clusterTypeObserveWidget.getValue();
				Boolean isNameConsistency = (Boolean) nameConsistencyObserveWidget.getValue();
				if (Boolean.valueOf(clusterType.equals("KSDS")) //$NON-NLS-1$
						&& Boolean.valueOf(!isNameConsistency))
					return true;
				else
					return false;
			} 
		};
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_idxNameLabel), indexNameEnablement);
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_idxNameText), indexNameEnablement);
		
		//
		// Validation
		//

		//
		// CLUSTER NAME
		//

		NonNullValidator clusterNameRequiredValidator = new NonNullValidator(
				clusterNameObserveWidget,
				HostExplorerMessages.vsam_allocate_msg_cluster_name_omitted);
		
		// The false argument and message are passed through unchanged; the same pattern is used
		// for data and index names with their own messages.
		IValidator clusterNameValidator = new ZOSDatasetNameValidator(hostWrapper, false, HostExplorerMessages.vsam_allocate_msg_cluster_name_invalid);
		
		// The first observable is the name being checked and the other two are those it is
		// compared against; the data and index versions below rotate the argument order
		// accordingly.
		IValidator uniqueDSNValidator = new UniqueNameValidator(clusterNameObserveWidget, dataNameObserveWidget, indexNameObserveWidget);

		// Checks run as omitted, then name syntax, then uniqueness among the three names.
		CompoundValidator clusterNameCompoundValidator = new CompoundValidator(clusterNameRequiredValidator, clusterNameValidator, uniqueDSNValidator);
		
		// A before-set validator that fails stops the value reaching the model, so an invalid
		// cluster name never overwrites the model's clusterName; the model-to-target direction
		// uses the default strategy.
		Binding clusterNameBinding = dataBindingContext.bindValue(clusterNameObserveWidget, clusterNameObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(clusterNameCompoundValidator), null);
		
		// With consistency on, each modify event on the cluster name rewrites the data and index
		// names, so every keystroke keeps the derived names in step.
		clusterNameObserveWidget.addValueChangeListener(new IValueChangeListener()
		{
			public void handleValueChange(ValueChangeEvent event)
			{
				if ((Boolean) nameConsistencyObserveWidget.getValue())
				{
					makeClusterNamesConsistent();
				}
			}
		});
		
		// Using the required validator's updater lets the decoration distinguish a missing value
		// from other errors; fields without a required validator use the inherited
		// decorationUpdater instead.
		ControlDecorationSupport.create(clusterNameBinding, SWT.LEFT | SWT.TOP, null, new RequiredControlDecorationUpdater(clusterNameRequiredValidator));
		
		//
		// DATA NAME
		//
		
		IRequiredValidator dataNameRequiredValidator = new NonNullValidator(
				dataNameObserveWidget,
				HostExplorerMessages.vsam_allocate_msg_data_name_omitted);
		
		IValidator dataNameValidator = new ZOSDatasetNameValidator(hostWrapper, false,
                HostExplorerMessages.vsam_allocate_msg_data_name_invalid);
		
		uniqueDSNValidator = new UniqueNameValidator(dataNameObserveWidget, clusterNameObserveWidget, indexNameObserveWidget);
		
		CompoundValidator dataNameCompoundValidator = new CompoundValidator(dataNameRequiredValidator, dataNameValidator, uniqueDSNValidator);
		
		Binding dataNameBinding = dataBindingContext.bindValue(dataNameObserveWidget, dataNameObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(dataNameCompoundValidator) , null);
		ControlDecorationSupport.create(dataNameBinding, SWT.LEFT | SWT.TOP, null, new RequiredControlDecorationUpdater(dataNameRequiredValidator));
		// Ties the data name binding to the consistency checkbox so its validation is revisited
		// when that checkbox changes.
		ObservableDependencyValidator.create(nameConsistencyObserveWidget, dataNameBinding);
		
		//
		// INDEX NAME
		//

		IRequiredValidator indexNameRequiredValidator = new NonNullValidator(
				indexNameObserveWidget,
				HostExplorerMessages.vsam_allocate_msg_index_name_omitted);
		
		IValidator indexNameValidator = new ZOSDatasetNameValidator(hostWrapper, false,
                HostExplorerMessages.vsam_allocate_msg_index_name_invalid);
		
		uniqueDSNValidator = new UniqueNameValidator(indexNameObserveWidget, clusterNameObserveWidget, dataNameObserveWidget);
		
		CompoundValidator indexNameCompoundValidator = new CompoundValidator(indexNameRequiredValidator, indexNameValidator, uniqueDSNValidator);
		
		Binding indexNameBinding = dataBindingContext.bindValue(indexNameObserveWidget, indexNameObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(indexNameCompoundValidator), null);
		ControlDecorationSupport.create(indexNameBinding, SWT.LEFT | SWT.TOP, null, new RequiredControlDecorationUpdater(indexNameRequiredValidator));
		ObservableDependencyValidator.create(nameConsistencyObserveWidget, indexNameBinding);
		
		// Each name's uniqueness validator compares against the other two, so editing any one name
		// is registered to re-check the other two bindings.
		ObservableDependencyValidator.create(clusterNameObserveWidget, dataNameBinding, indexNameBinding);
		ObservableDependencyValidator.create(dataNameObserveWidget, clusterNameBinding, indexNameBinding);
		ObservableDependencyValidator.create(indexNameObserveWidget, clusterNameBinding, dataNameBinding);
		
		// Validate name on request (uses programmer's trick of repeatedly setting a validation observable value
		// to force validation)
		DatasetNameExistsValidator dsNameExistsValidator = new DatasetNameExistsValidator(hostWrapper, false);
		
		// Seeded from the model's current name. POLICY_ON_REQUEST means the widget-to-value
		// direction is not tracked and runs only when an update or validation is explicitly
		// requested, so the existence check does not run on every keystroke.
		clusterNameValidationObservableValue = new WritableValue(clusterNameObserveValue.getValue(), String.class); 
		Binding clusterNameValidationBinding = dataBindingContext.bindValue(clusterNameObserveWidget, clusterNameValidationObservableValue, 
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_ON_REQUEST).setBeforeSetValidator(dsNameExistsValidator), null);
		ControlDecorationSupport.create(clusterNameValidationBinding, SWT.LEFT | SWT.TOP, null, decorationUpdater);
	
		dataNameValidationObservableValue = new WritableValue(dataNameObserveValue.getValue(), String.class); 
		Binding dataNameValidationBinding = dataBindingContext.bindValue(dataNameObserveWidget, dataNameValidationObservableValue, 
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_ON_REQUEST).setBeforeSetValidator(dsNameExistsValidator), null);
		ControlDecorationSupport.create(dataNameValidationBinding, SWT.LEFT | SWT.TOP, null, decorationUpdater);
	
		indexNameValidationObservableValue = new WritableValue(indexNameObserveValue.getValue(), String.class); 
		Binding indexNameValidationBinding = dataBindingContext.bindValue(indexNameObserveWidget, indexNameValidationObservableValue, 
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_ON_REQUEST).setBeforeSetValidator(dsNameExistsValidator), null);
		ControlDecorationSupport.create(indexNameValidationBinding, SWT.LEFT | SWT.TOP, null, decorationUpdater);

		//
		// SPACE
		//
		
		//
		// UNITS
		//
		
		ViewerSupport.bind(m_unitsCombo, unitsObserveList, BeanProperties.value(KeyValuePair.class, "displayName")); //$NON-NLS-1$
		// Selection in the units viewer is bound directly to the model's selectedUnits; the
		// viewer's items come from the units list through ViewerSupport.bind just above.
		dataBindingContext.bindValue(unitsObserveWidget, unitsSelectionObserveValue);
		
		//
		// PRIMARY
		//
		
		NonNullValidator primaryRequiredValidator = new NonNullValidator(
				primaryObserveWidget,
				HostExplorerMessages.vsam_allocate_msg_primary_omitted);
		
		// Primary must lie between 1 and MAX_ALLOCATION_SPACE, so an entered 0 fails with the
		// primary-invalid message while secondary below accepts 0.
		RangeValidator<Integer> primaryRangeValidator = new RangeValidator<Integer>(1, DatasetConstants.MAX_ALLOCATION_SPACE,
				HostExplorerMessages.vsam_allocate_msg_primary_invalid);

		CompoundValidator primaryCompoundValidator = new CompoundValidator(
				primaryRequiredValidator, primaryRangeValidator);
		
		Binding primaryBinding = dataBindingContext.bindValue(primaryObserveWidget, primaryObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(primaryCompoundValidator), new UpdateValueStrategy().setConverter(numberToStringConverter)); 
		ControlDecorationSupport.create(primaryBinding, SWT.LEFT | SWT.TOP, null, new RequiredControlDecorationUpdater(primaryRequiredValidator));
	
		//
		// SECONDARY
		//
		
		RangeValidator<Integer> secondaryRangeValidator = new RangeValidator<Integer>(0, DatasetConstants.MAX_ALLOCATION_SPACE,
				HostExplorerMessages.vsam_allocate_msg_secondary_invalid);

		Binding secondaryBinding = dataBindingContext.bindValue(secondaryObserveWidget, secondaryObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(secondaryRangeValidator), new UpdateValueStrategy().setConverter(numberToStringConverter)); 
		ControlDecorationSupport.create(secondaryBinding, SWT.LEFT | SWT.TOP, null, decorationUpdater);
		
		//
		// INDEX UNITS
		//

		ViewerSupport.bind(m_idxUnitsCombo, indexUnitsObserveList, BeanProperties.value(KeyValuePair.class, "displayName")); //$NON-NLS-1$
		dataBindingContext.bindValue(indexUnitsObserveWidget, indexUnitsSelectionObserveValue);

		// 
		// INDEX PRIMARY 
		//
		
		IRequiredValidator indexPrimaryRequiredValidator = new IndexPrimaryRequiredValidator(indexUnitsObserveWidget, clusterTypeObserveWidget);
		
		RangeValidator<Integer> indexPrimaryRangeValidator = new RangeValidator<Integer>(1, DatasetConstants.MAX_ALLOCATION_SPACE,
				HostExplorerMessages.vsam_allocate_msg_idx_primary_invalid);

		CompoundValidator indexPrimaryCompoundValidator = new CompoundValidator(
				indexPrimaryRequiredValidator, indexPrimaryRangeValidator);
		
		Binding idxPrimaryBinding = dataBindingContext.bindValue(indexPrimaryObserveWidget, indexPrimaryObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(indexPrimaryCompoundValidator), new UpdateValueStrategy().setConverter(numberToStringConverter)); 
		ControlDecorationSupport.create(idxPrimaryBinding, SWT.LEFT | SWT.TOP, null, new RequiredControlDecorationUpdater(indexPrimaryRequiredValidator));
		ObservableDependencyValidator.create(indexUnitsObserveWidget, idxPrimaryBinding);

		//
		// INDEX SECONDARY
		//
		
		RangeValidator<Integer> indexSecondaryRangeValidator = new RangeValidator<Integer>(0, DatasetConstants.MAX_ALLOCATION_SPACE,
				HostExplorerMessages.vsam_allocate_msg_idx_secondary_invalid);

		Binding idxSecondaryBinding = dataBindingContext.bindValue(indexSecondaryObserveWidget, indexSecondaryObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(indexSecondaryRangeValidator), new UpdateValueStrategy().setConverter(numberToStringConverter)); 
		ControlDecorationSupport.create(idxSecondaryBinding, SWT.LEFT | SWT.TOP, null, decorationUpdater);
		

		//
		// SPANNED RECORDS
		//
		
		dataBindingContext.bindValue(spannedOptObserveWidget, spannedObserveValue, 
				new UpdateValueStrategy().setConverter(booleanToStringConverter), 
				new UpdateValueStrategy().setConverter(stringToPrimitiveBooleanConverter));
		
		//
		// AVERAGE RECORD SIZE
		//
		
		IRequiredValidator nonLinearDSTypeRequiredValidator = new NonLinearDSTypeRequiredValidator(clusterTypeObserveWidget,
				HostExplorerMessages.vsam_allocate_msg_avg_rec_sz_omitted);
		
		RecordSizeValidator averageRecordSizeRangeValidator = new RecordSizeValidator(clusterTypeObserveWidget, spannedOptObserveWidget,
				HostExplorerMessages.vsam_allocate_msg_avg_rec_sz_invalid);

		AverageRecordSizeValidator averageRecordSizeValidator = new AverageRecordSizeValidator(clusterTypeObserveWidget, maxRecSzObserveWidget);

        CompoundValidator averageRecordSizeCompoundValidator = new CompoundValidator(
				nonLinearDSTypeRequiredValidator, averageRecordSizeRangeValidator, averageRecordSizeValidator);
		
		Binding avgRecSzBinding = dataBindingContext.bindValue(avgRecSzObserveWidget, avgRecSzObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(averageRecordSizeCompoundValidator), new UpdateValueStrategy().setConverter(numberToStringConverter)); 
		ControlDecorationSupport.create(avgRecSzBinding, SWT.LEFT | SWT.TOP, null, new RequiredControlDecorationUpdater(nonLinearDSTypeRequiredValidator));

		//
		// MAXIMUM RECORD SIZE
		//
		
		nonLinearDSTypeRequiredValidator = new NonLinearDSTypeRequiredValidator(clusterTypeObserveWidget,
				HostExplorerMessages.vsam_allocate_msg_max_rec_sz_omitted);
		
		RecordSizeValidator maximumRecordSizeRangeValidator = new RecordSizeValidator(clusterTypeObserveWidget, spannedOptObserveWidget,
				HostExplorerMessages.vsam_allocate_msg_max_rec_sz_invalid);

		CompoundValidator maximumRecordSizeCompoundValidator = new CompoundValidator(
				nonLinearDSTypeRequiredValidator, maximumRecordSizeRangeValidator);
		
		Binding maxRecSzBinding = dataBindingContext.bindValue(maxRecSzObserveWidget, maxRecSzObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(maximumRecordSizeCompoundValidator), new UpdateValueStrategy().setConverter(numberToStringConverter)); 
		ControlDecorationSupport.create(maxRecSzBinding, SWT.LEFT | SWT.TOP, null, new RequiredControlDecorationUpdater(nonLinearDSTypeRequiredValidator));
		
		//
		// KEY LENGTH
		//

		IRequiredValidator keyedDSTypeRequiredValidator = new KeyedDSTypeRequiredValidator(clusterTypeObserveWidget,
				HostExplorerMessages.vsam_allocate_msg_key_length_omitted);
		
		// Key length must lie between 1 and MAX_KEY_LENGTH and is further checked against the
		// maximum record size for the current cluster type.
		RangeValidator<Integer> rangeValidator = new RangeValidator<Integer>(1, DatasetConstants.MAX_KEY_LENGTH,
				HostExplorerMessages.vsam_allocate_msg_key_length_invalid);
		
		IValidator keyLengthValidator = new KeyLengthValidator(clusterTypeObserveWidget, maxRecSzObserveWidget);
		
		CompoundValidator keyLengthCompoundValidator = new CompoundValidator(
				keyedDSTypeRequiredValidator, rangeValidator, keyLengthValidator);
		
		Binding keyLengthBinding = dataBindingContext.bindValue(keyLengthObserveWidget, keyLengthObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(keyLengthCompoundValidator), new UpdateValueStrategy().setConverter(numberToStringConverter)); 
		ControlDecorationSupport.create(keyLengthBinding, SWT.LEFT | SWT.TOP, null, new RequiredControlDecorationUpdater(keyedDSTypeRequiredValidator));

		//
		// KEY OFFSET
		//

		keyedDSTypeRequiredValidator = new KeyedDSTypeRequiredValidator(clusterTypeObserveWidget,
				HostExplorerMessages.vsam_allocate_msg_key_offset_omitted);
		
		// Key offset has no range validator of its own; KeyOffsetValidator receives cluster type,
		// key length and maximum record size.
		IValidator keyOffsetValidator = new KeyOffsetValidator(clusterTypeObserveWidget, keyLengthObserveWidget, maxRecSzObserveWidget);
		
		CompoundValidator keyOffsetCompoundValidator = new CompoundValidator(
				keyedDSTypeRequiredValidator, keyOffsetValidator);
		
		Binding keyOffsetBinding = dataBindingContext.bindValue(keyOffsetObserveWidget, keyOffsetObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(keyOffsetCompoundValidator), new UpdateValueStrategy().setConverter(numberToStringConverter)); 
		ControlDecorationSupport.create(keyOffsetBinding, SWT.LEFT | SWT.TOP, null, new RequiredControlDecorationUpdater(keyedDSTypeRequiredValidator));
		
		// Record sizes, key length and key offset validate against one another, so a change in any
		// of them is registered to re-check the other three bindings, and spanned records to
		// re-check both record sizes.
		ObservableDependencyValidator.create(avgRecSzObserveWidget, maxRecSzBinding, keyLengthBinding, keyOffsetBinding);
		ObservableDependencyValidator.create(maxRecSzObserveWidget, avgRecSzBinding, keyLengthBinding, keyOffsetBinding);
		ObservableDependencyValidator.create(keyLengthObserveWidget, avgRecSzBinding, maxRecSzBinding, keyOffsetBinding);
		ObservableDependencyValidator.create(keyOffsetObserveWidget, avgRecSzBinding, maxRecSzBinding, keyLengthBinding);
		ObservableDependencyValidator.create(spannedOptObserveWidget, avgRecSzBinding, maxRecSzBinding);

		//
		// DATA CI SIZE
		//
		
		RangeValidator<Integer> dataCISizeRangeValidator = new RangeValidator<Integer>(0, DatasetConstants.MAX_CI_SIZE,
				HostExplorerMessages.vsam_allocate_msg_data_ci_size_invalid);

		Binding dataCISizeBinding = dataBindingContext.bindValue(dataCISzObserveWidget, dataCISzObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(dataCISizeRangeValidator), new UpdateValueStrategy().setConverter(numberToStringConverter)); 
		ControlDecorationSupport.create(dataCISizeBinding, SWT.LEFT | SWT.TOP, null, decorationUpdater);
		
		//
		// INDEX CI SIZE
		//
		
		RangeValidator<Integer> indexCISizeRangeValidator = new RangeValidator<Integer>(0, DatasetConstants.MAX_CI_SIZE,
				HostExplorerMessages.vsam_allocate_msg_idx_ci_size_invalid);

		Binding indexCISizeBinding = dataBindingContext.bindValue(indexCISzObserveWidget, indexCISzObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(indexCISizeRangeValidator), new UpdateValueStrategy().setConverter(numberToStringConverter)); 
		ControlDecorationSupport.create(indexCISizeBinding, SWT.LEFT | SWT.TOP, null, decorationUpdater);

		//
		// CI FREE SPACE
		//
		
		RangeValidator<Integer> ciFreeSpaceRangeValidator = new RangeValidator<Integer>(0, DatasetConstants.MAX_FREE_SPACE,
				HostExplorerMessages.vsam_allocate_msg_free_ci_invalid);

		// CI and CA free space pass null for model-to-target, so they use the default conversion
		// instead of the digit-pattern converter used by the other integer fields.
		Binding ciFreeSpaceBinding = dataBindingContext.bindValue(ciFreeSpaceObserveWidget, ciFreeSpaceObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(ciFreeSpaceRangeValidator), null); 
		ControlDecorationSupport.create(ciFreeSpaceBinding, SWT.LEFT | SWT.TOP, null, decorationUpdater);

		//
		// CA FREE SPACE
		//
		
		RangeValidator<Integer> caFreeSpaceRangeValidator = new RangeValidator<Integer>(0, DatasetConstants.MAX_FREE_SPACE,
				HostExplorerMessages.vsam_allocate_msg_free_ca_invalid);

		Binding caFreeSpaceBinding = dataBindingContext.bindValue(caFreeSpaceObserveWidget, caFreeSpaceObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(caFreeSpaceRangeValidator), null); 
		ControlDecorationSupport.create(caFreeSpaceBinding, SWT.LEFT | SWT.TOP, null, decorationUpdater);

		//
		// ALLOCATION OPTIONS
		//

		// BUFFER SPACE
		
		RangeValidator<Integer> bufferSpaceRangeValidator = new RangeValidator<Integer>(0, DatasetConstants.MAX_BUFFER_SPACE,
				HostExplorerMessages.vsam_allocate_msg_buf_space_invalid);

		Binding bufferSpaceBinding = dataBindingContext.bindValue(bufferSpaceObserveWidget, bufferSpaceObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(bufferSpaceRangeValidator), new UpdateValueStrategy().setConverter(numberToStringConverter)); 
		ControlDecorationSupport.create(bufferSpaceBinding, SWT.LEFT | SWT.TOP, null, decorationUpdater);

		// REUSABLE CLUSTER
		
		dataBindingContext.bindValue(reusableObserveWidget, reusableObserveValue, 
				new UpdateValueStrategy().setConverter(booleanToStringConverter), 
				new UpdateValueStrategy().setConverter(stringToPrimitiveBooleanConverter));

		// SPEED OPTION
		
		ViewerSupport.bind(m_speedOptionCombo, speedOptionsObserveList, BeanProperties.value(KeyValuePair.class, "displayName")); //$NON-NLS-1$
		dataBindingContext.bindValue(speedOptionsObserveWidget, speedSelectionObserveValue);

		// REGION SHARE OPTIONS
		
        ViewerSupport.bind(m_regionShareOptionCombo, regionShareOptionObserveList, BeanProperties.value(KeyValuePair.class, "displayName")); //$NON-NLS-1$
        dataBindingContext.bindValue(regionShareOptionObserveWidget, regionShareOptionSelectionObserveValue);

        // SYSTEM SHARE OPTIONS
		
        ViewerSupport.bind(m_systemShareOptionCombo, systemShareOptionObserveList, BeanProperties.value(KeyValuePair.class, "displayName")); //$NON-NLS-1$
		dataBindingContext.bindValue(systemShareOptionObserveWidget, systemShareOptionSelectionObserveValue);

        // ERASE ON DELETE

        dataBindingContext.bindValue(eraseOnDeleteObserveWidget, eraseOnDeleteObserveValue, 
				new UpdateValueStrategy().setConverter(booleanToStringConverter), 
				new UpdateValueStrategy().setConverter(stringToPrimitiveBooleanConverter));
		
		// WRITE CHECK
		
		dataBindingContext.bindValue(writeCheckObserveWidget, writeCheckObserveValue, 
				new UpdateValueStrategy().setConverter(booleanToStringConverter), 
				new UpdateValueStrategy().setConverter(stringToPrimitiveBooleanConverter));
		
        // EXPIRATION DATE
		Binding binding = dataBindingContext.bindValue(expirationDateObserveWidget, expirationDateObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(new ExpirationDateValidator(expirationDateCheckObserveWidget)).setConverter(new ExpirationDateToStringConverter(m_expDateDT)), 
				new UpdateValueStrategy().setConverter(new StringToExpirationDateConverter()));
		
		ControlDecorationSupport.create(binding, SWT.LEFT | SWT.TOP, null, decorationUpdater);
		
		// This binding's validator needs the expiration date binding, so that binding must be
		// created first.
		dataBindingContext.bindValue(expirationDateCheckObserveWidget, expirationDateSelectionObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(new ExpirationDateSelectionValidator(binding)), null);
		
		// The key-label binding uses a required-value validator and the inherited
		// decorationUpdater.
		NonNullValidator keyLabelRequiredValidator = new NonNullValidator(encryptKeyLabelObserveWidget, HostExplorerMessages.vsam_allocate_msg_key_label_dsn_name_omitted);

		Binding encryptKeyLabelBinding = dataBindingContext.bindValue(encryptKeyLabelObserveWidget, encryptKeyLabelObserveValue, 
				new UpdateValueStrategy().setBeforeSetValidator(keyLabelRequiredValidator), null);
		ControlDecorationSupport.create(encryptKeyLabelBinding, SWT.LEFT | SWT.TOP, null, decorationUpdater);
	
		// As with expiration, the key-label binding must exist before this checkbox binding
		// because the checkbox's validator is given it.
		dataBindingContext.bindValue(encryptDatasetCheckObserveWidget, encryptDatasetSelectionObserveValue, 
			new UpdateValueStrategy().setBeforeSetValidator(new EncryptDatasetSelectionValidator(encryptKeyLabelBinding)), null);	
		
		//
		// Various things are not enabled if not KSDS but not tied to index tab
		//
		
		// CI FREE SPACE
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_ciFreeSpaceLabel), ksdsClusterTypeEnablement);
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_ciFreeSpaceText), ksdsClusterTypeEnablement);
		
		// CA FREE SPACE
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_caFreeSpaceLabel), ksdsClusterTypeEnablement);
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_caFreeSpaceText), ksdsClusterTypeEnablement);
		
		// INDEX CI SIZE
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_idxCISzLabel), ksdsClusterTypeEnablement);
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_idxCISzText), ksdsClusterTypeEnablement);
		
		// INDEX UNITS
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_idxUnitsLabel), ksdsClusterTypeEnablement);
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_idxUnitsCombo.getCombo()), ksdsClusterTypeEnablement);
		
		// KEY LENGTH AND KEY OFFSET
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_keyLengthLabel), ksdsClusterTypeEnablement);
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_keyLengthText), ksdsClusterTypeEnablement);

		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_keyOffsetLabel), ksdsClusterTypeEnablement);
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_keyOffsetText), ksdsClusterTypeEnablement);
		
		//
		// Even more dependencies (like KSDS needs units to specify allocation amounts)
		//
		
		IObservableValue idxUnitDependenciesEnablement = new ComputedValue(Boolean.TYPE)
		{
			@Override
			protected Object calculate()
			{
				// Index primary and secondary are enabled only when both hold: a real index unit
				// is chosen and the KSDS enablement is true; for example KSDS with NullElement
				// selected gives false.
				KeyValuePair units = (KeyValuePair) indexUnitsSelectionObserveValue.getValue();
				if (!units.equals(NullElement.getInstance()) && 
					(Boolean) ksdsClusterTypeEnablement.getValue())
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		};
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_idxPrimaryLabel), idxUnitDependenciesEnablement);
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_idxPrimaryText), idxUnitDependenciesEnablement);
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_idxSecondaryLabel), idxUnitDependenciesEnablement);
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_idxSecondaryText), idxUnitDependenciesEnablement);
				
		//
		// Enablement of certain controls based on record format
		//
		
		IObservableValue nonLinearClusterTypeEnablement = new ComputedValue(Boolean.TYPE)
		{
			@Override
			protected Object calculate()
			{
				String clusterType = (String) clusterTypeObserveWidget.getValue();
				// Record sizes are disabled only for LINEAR; KSDS, ESDS and RRDS all enable them.
				return !clusterType.equals("LINEAR"); //$NON-NLS-1$
			}
		};
		
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_avgRecSzLabel), nonLinearClusterTypeEnablement);
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_avgRecSzText), nonLinearClusterTypeEnablement);
		
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_maxRecSzLabel), nonLinearClusterTypeEnablement);
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_maxRecSzText), nonLinearClusterTypeEnablement);

		IObservableValue ksdsOrESDSClusterTypeEnablement = new ComputedValue(Boolean.TYPE)
		{
			@Override
			protected Object calculate()
			{
				String clusterType = (String) clusterTypeObserveWidget.getValue();
				// Spanned records is enabled only for KSDS or ESDS, matching the type listener
				// that unticks it for the other types.
				return clusterType.equals("KSDS") ||  //$NON-NLS-1$
						clusterType.equals("ESDS"); //$NON-NLS-1$
			}
		};
		
		dataBindingContext.bindValue(WidgetProperties.enabled().observe(m_spannedRecsButton), ksdsOrESDSClusterTypeEnablement);

		// Enable expiration date

		dataBindingContext.bindValue(
				WidgetProperties.enabled().observe(m_expDateDT), 
				BeanProperties.value("expirationDateSelected", Boolean.class).observeDetail(modelWrapper)); //$NON-NLS-1$
		
		// Validate the key label whenever dataset encryption is selected
		ISideEffectFactory sideEffectFactory = WidgetSideEffects.createFactory(m_encryptDatasetCheckBox);
		sideEffectFactory.create(() -> {
			Boolean encryptDatasetSelected = (Boolean)encryptDatasetSelectionObserveValue.getValue();
			if (encryptDatasetSelected.equals(Boolean.TRUE))
			{
				encryptKeyLabelBinding.validateTargetToModel();
			}
		});
		
		// The key-label prompt and text are enabled from the model's encryptDatasetSelected value,
		// like the expiration date picker.
		dataBindingContext.bindValue(
				WidgetProperties.enabled().observe(m_encryptLabelKeyLabel), 
				BeanProperties.value("encryptDatasetSelected", Boolean.class).observeDetail(modelWrapper)); //$NON-NLS-1$
		
		dataBindingContext.bindValue(
				WidgetProperties.enabled().observe(m_encryptKeyLabel), 
				BeanProperties.value("encryptDatasetSelected", Boolean.class).observeDetail(modelWrapper)); //$NON-NLS-1$
	}
	
	/**
	 * Adds a selection listener to the restore defaults button.
	 * 
	 * @param listener the listener to add
	 */
	public void addRestoreDefaultsListener(Listener listener)
	{
		m_restoreDefaultsButton.addListener(SWT.Selection, listener);
	}

	@Override
	public void handleRestoreDefaults()
	{
		initializeValidationModelValues();
		
		dataBindingContext.updateTargets();
		ValidationUtil.validateTargetToModel(dataBindingContext);
		
		m_clusterNameText.setFocus();
	}
	
	/**
	 * Adds a selection listener to the allocate like button.
	 * 
	 * @param listener the listener to add
	 */
	public void addAllocateLikeListener(Listener listener)
	{
		m_allocateLikeButton.addListener(SWT.Selection, listener);
	}
	
	@Override
	public void handleAllocateLike(Properties modelProperties)
	{
		initializeValues(modelProperties);

		// Update wizard complete status
		setPageComplete(isPageValid());
	}
	
	/**
	 * Resets the three on-request validation values to the model's current names so the next
	 * explicit validation starts from the model state; before bindPage the fields are null and
	 * nothing happens.
	 */
	private void initializeValidationModelValues()
	{
		AllocateVSAMModel model = getModel();
		
		if (clusterNameValidationObservableValue != null)
		{
			clusterNameValidationObservableValue.setValue(model.getClusterName());
		}	
		
		if (dataNameValidationObservableValue != null)
		{
			dataNameValidationObservableValue.setValue(model.getDataName());
		}
		
		if (indexNameValidationObservableValue != null)
		{
			indexNameValidationObservableValue.setValue(model.getIndexName());
		}
	}

	@Override
	protected void initializeValues(Properties modelProperties)
	{
		AllocateVSAMModel model = getModel();
		
		if (modelProperties.containsKey("clusttype")) //$NON-NLS-1$
		{
			model.setClusterType(modelProperties.getProperty("clusttype")); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("clustname")) //$NON-NLS-1$
		{
			model.setClusterName(modelProperties.getProperty("clustname")); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("dataname")) //$NON-NLS-1$
		{
			model.setDataName(modelProperties.getProperty("dataname")); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("idxname")) //$NON-NLS-1$
		{
			model.setIndexName(modelProperties.getProperty("idxname")); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("dataalunits")) //$NON-NLS-1$
		{
			model.setSelectedUnits(modelProperties.getProperty("dataalunits")); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("datapri")) //$NON-NLS-1$
		{
			model.setPrimary(ModelUtils.toInteger(modelProperties.getProperty("datapri"))); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("datasec")) //$NON-NLS-1$
		{
			model.setSecondary(ModelUtils.toInteger(modelProperties.getProperty("datasec"))); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("idxalunits")) //$NON-NLS-1$
		{
			model.setSelectedIndexUnits(modelProperties.getProperty("idxalunits")); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("idxpri")) //$NON-NLS-1$
		{
			model.setIndexPrimary(ModelUtils.toInteger(modelProperties.getProperty("idxpri"))); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("idxsec")) //$NON-NLS-1$
		{
			model.setIndexSecondary(ModelUtils.toInteger(modelProperties.getProperty("idxsec"))); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("datarecsizeavg")) //$NON-NLS-1$
		{
			model.setAverageRecordSize(ModelUtils.toInteger(modelProperties.getProperty("datarecsizeavg"))); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("datarecsizemax")) //$NON-NLS-1$
		{
			model.setMaximumRecordSize(ModelUtils.toInteger(modelProperties.getProperty("datarecsizemax"))); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("datakeylength")) //$NON-NLS-1$
		{
			model.setKeyLength(ModelUtils.toInteger(modelProperties.getProperty("datakeylength"))); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("datakeypos")) //$NON-NLS-1$
		{
			model.setKeyOffset(ModelUtils.toInteger(modelProperties.getProperty("datakeypos"))); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("datacisz")) //$NON-NLS-1$
		{
			model.setDataCISize(ModelUtils.toInteger(modelProperties.getProperty("datacisz"))); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("idxcisz")) //$NON-NLS-1$
		{
			model.setIndexCISize(ModelUtils.toInteger(modelProperties.getProperty("idxcisz"))); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("datafreeCI")) //$NON-NLS-1$
		{
			model.setFreeCISpace(ModelUtils.toInteger(modelProperties.getProperty("datafreeCI"))); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("datafreeCA")) //$NON-NLS-1$
		{
			model.setFreeCASpace(ModelUtils.toInteger(modelProperties.getProperty("datafreeCA"))); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("datashareopt1")) //$NON-NLS-1$
		{
			model.setSelectedRegionShareOption(modelProperties.getProperty("datashareopt1")); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("datashareopt2")) //$NON-NLS-1$
		{
			model.setSelectedSystemShareOption(modelProperties.getProperty("datashareopt2")); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("dataoptspeed")) //$NON-NLS-1$
		{
			model.setSelectedSpeedOption(modelProperties.getProperty("dataoptspeed")); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("databufsp")) //$NON-NLS-1$
		{
			model.setBufferSpace(ModelUtils.toInteger(modelProperties.getProperty("databufsp"))); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("dataoptreuse")) //$NON-NLS-1$
		{
			model.setReuseOption(modelProperties.getProperty("dataoptreuse")); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("dataopterase")) //$NON-NLS-1$
		{
			model.setEraseOption(modelProperties.getProperty("dataopterase")); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("dataoptwrtchk")) //$NON-NLS-1$
		{
			model.setWriteCheckOption(modelProperties.getProperty("dataoptwrtchk")); //$NON-NLS-1$
		}
		if (modelProperties.containsKey("dataoptspanned")) //$NON-NLS-1$
		{
			model.setSpannedOption(modelProperties.getProperty("dataoptspanned")); //$NON-NLS-1$
		}
		
        // Expiration is unselected for each allocate-like copy, so a copied set never carries an
        // active expiration date.
        model.setExpirationDateSelected(false);
        // Set the expiration date to today's date, but it won't be used, unless explicitly set through the wizard
        ExpirationDateToStringConverter converter = new ExpirationDateToStringConverter(m_expDateDT);
        model.setExpirationDate((String)converter.convert(Calendar.getInstance().getTime()));

        // Encryption is selected only when the KeyLabel property is non-empty; an empty or absent
        // label leaves encryption off and the model's key label untouched.
        boolean isEncrypted = StringUtils.isNotEmpty(modelProperties.getProperty("KeyLabel")); //$NON-NLS-1$
        model.setEncryptDatasetSelected(isEncrypted);
        if (isEncrypted) {
        	model.setEncryptKeyLabel(modelProperties.getProperty("KeyLabel")); //$NON-NLS-1$
        }
        
		// These checks run after all copying, so they override any copied index name or key values
		// that do not apply to the copied cluster type; for example a copied ESDS keeps its index
		// name but loses key length and offset.
		if ("RRDS".equals(model.getClusterType())) //$NON-NLS-1$
		{
			// Index name is not used for RRDS
			model.setIndexName(""); //$NON-NLS-1$
		}		
		
		if (!"KSDS".equals(model.getClusterType())) //$NON-NLS-1$
		{
			// Key length and offset only used for KSDS
			model.setKeyLength(null);
			model.setKeyOffset(null);
		}
		
		// Name consistency comes from the saved settings rather than the copied properties,
		// defaulting to true when never saved; with no settings object at all the model's current
		// value is kept.
		IDialogSettings settings = getDialogSettings();
		if (settings != null)
		{	    
		    // Name consistency
		    String nameConsistency = settings.get(STORE_NAME_CONSISTENCY);
		    if (nameConsistency != null)
		    {
		        model.setNameConsistencySelected(Boolean.parseBoolean(nameConsistency));
		    }
		    else
		    {
                model.setNameConsistencySelected(true);
		    }
		}
		// Runs after the model names are final so the on-request validation values match them.
		initializeValidationModelValues();
		
		// Give focus to cluster name field and position cursor at end 
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				m_clusterNameText.setFocus();
				m_clusterNameText.setSelection(m_clusterNameText.getCharCount());
			}
		});
	}
	
	@Override
	public void saveWidgetValues()
	{
		AllocateVSAMModel model = getModel();
		
		IDialogSettings settings = getDialogSettings();
		
		settings.put(STORE_DATASET_TYPE, model.getClusterType());
		settings.put(STORE_NAME_CONSISTENCY, model.isNameConsistencySelected());

		settings.put(STORE_UNITS, model.getSelectedUnits().getName());
		// Each numeric key is first overwritten with an empty string, so a value that is now null
		// replaces a previously saved number instead of leaving the old one in place.
		settings.put(STORE_PRIMARY, ""); //$NON-NLS-1$
		if (model.getPrimary() != null) {
			settings.put(STORE_PRIMARY, model.getPrimary().intValue());
		}
		settings.put(STORE_SECONDARY, ""); //$NON-NLS-1$
		if (model.getSecondary() != null) {
			settings.put(STORE_SECONDARY, model.getSecondary().intValue());
		}

		String clusterType = model.getClusterType();

		settings.put(STORE_INDEX_UNITS, model.getSelectedIndexUnits().getName());
		settings.put(STORE_INDEX_PRIMARY, ""); //$NON-NLS-1$
		settings.put(STORE_INDEX_SECONDARY, ""); //$NON-NLS-1$
		// Index space values are only stored for KSDS with index units selected
		if (model.getSelectedIndexUnits() != NullElement.getInstance() && clusterType.equals("KSDS")) //$NON-NLS-1$
		{
			if (model.getIndexPrimary() != null) {
				settings.put(STORE_INDEX_PRIMARY, model.getIndexPrimary().intValue());
			}
			if (model.getIndexSecondary() != null) {
				settings.put(STORE_INDEX_SECONDARY, model.getIndexSecondary().intValue());
			}
		}

		// Record sizes are not stored for LINEAR cluster type
		settings.put(STORE_AVG_REC_SZ, ""); //$NON-NLS-1$
		settings.put(STORE_MAX_REC_SZ, ""); //$NON-NLS-1$
		// For LINEAR both record-size keys stay empty; every other type saves whichever sizes are
		// non-null.
		if (!clusterType.equals("LINEAR")) //$NON-NLS-1$
		{
			if (model.getAverageRecordSize() != null) {
				settings.put(STORE_AVG_REC_SZ, model.getAverageRecordSize().intValue());
			}
			if (model.getMaximumRecordSize() != null) {
				settings.put(STORE_MAX_REC_SZ, model.getMaximumRecordSize().intValue());
			}
		}

		settings.put(STORE_KEY_LENGTH, ""); //$NON-NLS-1$
		settings.put(STORE_KEY_LOCATION, ""); //$NON-NLS-1$

		// Key values are only stored for KSDS and RRDS
		if (clusterType.equals("KSDS") || clusterType.equals("RRDS")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			if (model.getKeyLength() != null) {
				settings.put(STORE_KEY_LENGTH, model.getKeyLength().intValue());
			}
			if (model.getKeyOffset() != null) {
				settings.put(STORE_KEY_LOCATION, model.getKeyOffset().intValue());
			}
		}

		settings.put(STORE_DATA_CI_SIZE, ""); //$NON-NLS-1$
		if (model.getDataCISize() != null) {
			settings.put(STORE_DATA_CI_SIZE, model.getDataCISize().intValue());
		}

		settings.put(STORE_INDEX_CI_SIZE, ""); //$NON-NLS-1$
		if (model.getIndexCISize() != null) {
			settings.put(STORE_INDEX_CI_SIZE, model.getIndexCISize().intValue());
		}

		settings.put(STORE_CI_FREE_SPACE, ""); //$NON-NLS-1$
		settings.put(STORE_CA_FREE_SPACE, ""); //$NON-NLS-1$
		// Free-space values are saved only for KSDS, matching the enablement of those fields.
		if (clusterType.equals("KSDS")) //$NON-NLS-1$
		{
			if (model.getFreeCISpace() != null) {
				settings.put(STORE_CI_FREE_SPACE, model.getFreeCISpace().intValue());
			}
			if (model.getFreeCASpace() != null) {
				settings.put(STORE_CA_FREE_SPACE, model.getFreeCASpace().intValue());
			}
		}

		// The selected option objects are stored by getName, and restoreWidgetValues passes those
		// names back to the model's set-selected methods.
		settings.put(STORE_REGION_SHARE_OPT, model.getSelectedRegionShareOption().getName());
		settings.put(STORE_SYS_SHARE_OPT, model.getSelectedSystemShareOption().getName());
		settings.put(STORE_LOAD_OPTION, model.getSelectedSpeedOption().getName());
		settings.put(STORE_BUFFER_SPACE, ""); //$NON-NLS-1$
		if (model.getBufferSpace() != null) {
			settings.put(STORE_BUFFER_SPACE, model.getBufferSpace().intValue());
		}
		
		// These option values are already strings in the model and are stored as they are.
		settings.put(STORE_REUSABLE, model.getReuseOption());
		settings.put(STORE_ERASE_ON_DEL, model.getEraseOption());
		settings.put(STORE_WRITE_CHECK, model.getWriteCheckOption());
		settings.put(STORE_SPANNED_RECS, model.getSpannedOption());
		
		settings.put(STORE_ENCRYPT_KEY_LABEL, model.getEncryptKeyLabel());
	}
	
	@Override
	protected void restoreWidgetValues()
	{
		AllocateVSAMModel model = getModel();
		
		IDialogSettings settings = getDialogSettings();
		if (settings != null)
		{
			String dsType = settings.get(STORE_DATASET_TYPE);
			if (dsType != null)
			{
				model.setClusterType(dsType);
			}
			else
			{
				model.setClusterType("KSDS"); //$NON-NLS-1$
			}

			String units = settings.get(STORE_UNITS);
			if (units != null) {
				model.setSelectedUnits(units);
			}
			else {
				model.setSelectedUnits(AllocateVSAMModel.UNIT_TRACKS);
			}
			
			String primary = settings.get(STORE_PRIMARY);
			if (primary != null)
			{
				model.setPrimary(ModelUtils.toInteger(primary));
			}
			else {
				model.setPrimary(AllocateVSAMModel.DEFAULT_PRIMARY);
			}
			String secondary = settings.get(STORE_SECONDARY);
			if (secondary != null)
			{
				model.setSecondary(ModelUtils.toInteger(secondary));
			}
			
			String idxUnits = settings.get(STORE_INDEX_UNITS);
			if (idxUnits != null)
			{
				model.setSelectedIndexUnits(idxUnits);
			}
			
			String idxPrimary = settings.get(STORE_INDEX_PRIMARY);
			if (idxPrimary != null)
			{
				model.setIndexPrimary(ModelUtils.toInteger(idxPrimary));
			}
			String idxSecondary = settings.get(STORE_INDEX_SECONDARY);
			if (idxSecondary != null)
			{
				model.setIndexSecondary(ModelUtils.toInteger(idxSecondary));
			}
			
			String avgRecSz = settings.get(STORE_AVG_REC_SZ);
			if (avgRecSz != null)
			{
				model.setAverageRecordSize(ModelUtils.toInteger(avgRecSz));
			}
			String maxRecSz = settings.get(STORE_MAX_REC_SZ);
			if (maxRecSz != null)
			{
				model.setMaximumRecordSize(ModelUtils.toInteger(maxRecSz));
			}
			
			String keyLength = settings.get(STORE_KEY_LENGTH);
			if (keyLength != null)
			{
				model.setKeyLength(ModelUtils.toInteger(keyLength));
			}
			String keyLocation = settings.get(STORE_KEY_LOCATION);
			if (keyLocation != null)
			{
				model.setKeyOffset(ModelUtils.toInteger(keyLocation));
			}

			String dataCISz = settings.get(STORE_DATA_CI_SIZE);
			if (dataCISz != null)
			{
				model.setDataCISize(ModelUtils.toInteger(dataCISz));
			}
			
			String idxCISz = settings.get(STORE_INDEX_CI_SIZE);
			if (idxCISz != null)
			{
				model.setIndexCISize(ModelUtils.toInteger(idxCISz));
			}
			
			String ciFreeSpace = settings.get(STORE_CI_FREE_SPACE);
			if (ciFreeSpace != null)
			{
				model.setFreeCISpace(ModelUtils.toInteger(ciFreeSpace));
			}
			String caFreeSpace = settings.get(STORE_CA_FREE_SPACE);
			if (caFreeSpace != null)
			{
				model.setFreeCASpace(ModelUtils.toInteger(caFreeSpace));
			}
						
			String regionShareOpt = settings.get(STORE_REGION_SHARE_OPT);
			if (regionShareOpt != null)
			{
				model.setSelectedRegionShareOption(regionShareOpt);
			}
			String sysShareOpt = settings.get(STORE_SYS_SHARE_OPT);
			if (sysShareOpt != null)
			{
				model.setSelectedSystemShareOption(sysShareOpt);
			}
			
			String loadOpt = settings.get(STORE_LOAD_OPTION);
			if (loadOpt != null)
			{
				model.setSelectedSpeedOption(loadOpt);
			}
			
			String bufferSpace = settings.get(STORE_BUFFER_SPACE);
			if (bufferSpace != null)
			{
				model.setBufferSpace(ModelUtils.toInteger(bufferSpace));
			}
			
			String reusable = settings.get(STORE_REUSABLE);
			if (reusable != null)
			{
				// Reads the same key a second time; the value matches the reusable variable
				// already tested for null, and the following option keys follow the same pattern.
				model.setReuseOption(settings.get(STORE_REUSABLE));
			}
			String eraseOnDel = settings.get(STORE_ERASE_ON_DEL);
			if (eraseOnDel != null)
			{
				model.setEraseOption(settings.get(STORE_ERASE_ON_DEL));
			}
			
			String writeCheck = settings.get(STORE_WRITE_CHECK);
			if (writeCheck != null)
			{
				model.setWriteCheckOption(settings.get(STORE_WRITE_CHECK));
			}
			
			String spannedRecs = settings.get(STORE_SPANNED_RECS);
			if (spannedRecs != null)
			{
				model.setSpannedOption(settings.get(STORE_SPANNED_RECS));
			}
			
			String encryptedKeyLabel = settings.get(STORE_ENCRYPT_KEY_LABEL);
			if (encryptedKeyLabel != null)
			{
				model.setEncryptKeyLabel(settings.get(STORE_ENCRYPT_KEY_LABEL));
			}
			
		    // Expiration and encryption are reset on each restore regardless of saved values, with
		    // expiration dated today, so neither carries over between sessions.
		    model.setExpirationDateSelected(false);
            // Set the expiration date to today's date, but it won't be used, unless explicitly set through the wizard
		    ExpirationDateToStringConverter converter = new ExpirationDateToStringConverter(m_expDateDT);
            model.setExpirationDate((String)converter.convert(Calendar.getInstance().getTime()));
            model.setEncryptDatasetSelected(false);
			// Name consistency
			String nameConsistency = settings.get(STORE_NAME_CONSISTENCY);
			if (nameConsistency != null)
			{
				model.setNameConsistencySelected(Boolean.parseBoolean(nameConsistency));
			}
			else
			{                    
				model.setNameConsistencySelected(true);
			}

			// The superclass restore runs last, after this page has filled its own model values.
			super.restoreWidgetValues();
		}
	}
	
	/**
	 * Builds a component name from the cluster text and a suffix within 44 characters. An empty
	 * cluster name yields an empty name. With ".DATA" (5 characters), names under 39 characters
	 * get the suffix appended, so "MY.CLUSTER" becomes "MY.CLUSTER.DATA"; longer names are cut to
	 * 38 characters before appending, giving 43 characters.
	 */
	public String createConsistentName(String suffix)
	{
		String name = null;

		String clusterName = m_clusterNameText.getText();
		if (clusterName.length() == 0)
		{
			name = clusterName;
		}
		else if (clusterName.length() < 44
				- suffix.length())
		{
			name = clusterName + suffix ;
		}
		else
		{
			name = clusterName.substring(0, 44
					- suffix.length() - 1)
					+ suffix ;
		}
		return name;
	}
	
	/**
	 * Reads the widget texts rather than the model, and setText fires modify events, so the data
	 * and index bindings push the derived names through their validators into the model.
	 */
	public void makeClusterNamesConsistent()
	{
		m_dataNameText.setText(createConsistentName(DATA_COMPONENT_NAME_SUFFIX));
		
		// For RRDS, index name is ignored completely
		if (m_dsTypeCombo.getText().equals("KSDS")) //$NON-NLS-1$
		{
			m_idxNameText.setText(createConsistentName(INDEX_COMPONENT_NAME_SUFFIX));
		}
	}

	@Override
	public void dispose()
	{
		if (m_speedOptionCombo != null)
		{
			m_speedOptionCombo.getCombo().dispose();
			m_speedOptionCombo = null;
		}
		if (m_unitsCombo != null)
		{
			m_unitsCombo.getCombo().dispose();
			m_unitsCombo = null;
		}
		if (m_idxUnitsCombo != null)
		{
			m_idxUnitsCombo.getCombo().dispose();
			m_idxUnitsCombo = null;
		}
		
		if (m_regionShareOptionCombo != null)
	    {
            m_regionShareOptionCombo.getCombo().dispose();
            m_regionShareOptionCombo = null;
        }
		
		if (m_systemShareOptionCombo != null)
	    {
            m_systemShareOptionCombo.getCombo().dispose();
            m_systemShareOptionCombo = null;
        }
		
		super.dispose();
	}

	/**
	 * @return the cluster name text
	 */
	public Text getClusterNameText()
	{
		return m_clusterNameText;
	}
	
	@Override
	public IWizardPage getPreviousPage()
	{
		if (allowHostSelection)
		{
			return super.getPreviousPage();
		}
		else
		{
			return null;
		}
	}
}
