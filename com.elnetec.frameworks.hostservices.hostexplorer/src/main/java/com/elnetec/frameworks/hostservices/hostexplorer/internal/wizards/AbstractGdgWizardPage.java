/*
 * Builds a page with GDG name and owner fields, a limit options group and an allocation order
 * group, then ties each widget to a GdgModel property. The properties go through the page's data
 * binding context. bindPage needs the widgets that createControls and its helpers assign, and it
 * sets gdgNameObserveWidget and gdgNameObserveValue before calling the subclass's bindGdgName.
 * initializeValues copies optional properties into the model. restoreWidgetValues sets the radio
 * defaults on the model and defers focus to the name field. The max generations field is validated
 * on the way into the model and formatted on the way out. The purge checkbox is enabled only while
 * the scratch checkbox is checked.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.conversion.NumberToStringConverter;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.fieldassist.RequiredControlDecorationUpdater;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation.CompoundValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation.NonNullValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation.RangeValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizardPage;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.define.util.GdgConstants;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.model.GdgModel;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import java.util.Properties;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.SelectObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.databinding.fieldassist.ControlDecorationSupport;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Abstract wizard page for defining a GDG. This page is meant to be used in a wizard.
 * 
 * @see IWizardPage
 */
public abstract class AbstractGdgWizardPage extends AbstractAllocateDatasetWizardPage
{
    /**
     * Passed to SWTFactory.createText for the name field, in the same argument position where
     * OWNER_LIMIT is passed for the owner field.
     */
    public static final int GDG_NAME_LIMIT = 35;
    public static final int OWNER_LIMIT = 8;
    
    /**
     * Assigned by createControls and its helpers, and null until then; protected so subclasses can
     * reach them.
     */
    protected Text gdgNameText;
    protected Text ownerText;

    protected Text maxLimitOfGenerationsText;

    protected Button removeOldestGenerationButton;
    protected Button removeAllGenerationsButton;

    protected Button scratchOptionButton;
    protected Button purgeOptionButton;

    /**
     * Private, unlike the other widgets, so only bindPage in this class binds the ordering radios.
     */
    private Button lifoOrderButton;
    private Button fifoOrderButton;

    /**
     * Set in bindPage just before bindGdgName runs, so a subclass binding can use them.
     */
    protected ISWTObservableValue gdgNameObserveWidget;
    protected IObservableValue<?> gdgNameObserveValue;

    public AbstractGdgWizardPage(String pageName, boolean allowHostSelection)
    {
        super(pageName, allowHostSelection);
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected Composite createControls(Composite parent)
    {
        // create main composite
        GridLayout gridLayout = new GridLayout(2, false);
        // Ten dialog units, converted to pixels from the page font, separate the label column from
        // the field column.
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);

        // Two columns: each label sits on the left and its control on the right, one pair per row.
        Composite mainComp = SWTFactory.createComposite(parent, gridData, gridLayout);

        // create name
        SWTFactory.createLabel(mainComp, HostExplorerMessages.define_gdg_wizard_gdg_name);
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gdgNameText = SWTFactory.createText(mainComp, gridData, true, GDG_NAME_LIMIT);

        // create owner
        SWTFactory.createLabel(mainComp, HostExplorerMessages.define_gdg_wizard_owner);
        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        // A 150 pixel width hint keeps the owner field short, because its GridData does not grab
        // extra space.
        gridData.widthHint = 150;
        ownerText = SWTFactory.createText(mainComp, gridData, true, OWNER_LIMIT);

        // Both groups use a horizontal span of 2, so each takes a full row below the owner field.
        createLimitOptionsGroup(mainComp);
        createAllocationOrderGroup(mainComp);

        return mainComp;
    }

    private void createLimitOptionsGroup(Composite parent)
    {
        // create main group with two columns
        GridLayout gridLayout = new GridLayout(2, true);
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
        Group limitOptionsGroup = SWTFactory.createGroup(parent, HostExplorerMessages.define_gdg_wizard_limit_options, gridData, gridLayout);

        // create max limit of generations
        gridLayout = new GridLayout(2, false);
        // Zero margins let the nested label and text line up with the group's other content.
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);
        gridData = new GridData(SWT.FILL, SWT.TOP, false, false);
        Composite maxLimitOfGenerationsComp = SWTFactory.createComposite(limitOptionsGroup, gridData, gridLayout);
        SWTFactory.createLabel(maxLimitOfGenerationsComp, HostExplorerMessages.define_gdg_wizard_max_limit_of_generations);

        gridData = new GridData(SWT.LEFT, SWT.TOP, false, false);
        maxLimitOfGenerationsText = SWTFactory.createText(maxLimitOfGenerationsComp, gridData, false, 3);

        // create empty processing
        SWTFactory.createLabel(limitOptionsGroup, StringUtils.EMPTY);
        createEmptyProcessingGroup(limitOptionsGroup);

        // create scratch option
        SWTFactory.createLabel(limitOptionsGroup, StringUtils.EMPTY);
        gridData = new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1);
        scratchOptionButton = SWTFactory.createCheckBox(limitOptionsGroup, gridData, HostExplorerMessages.define_gdg_wizard_scratch_option);

        // override expiration date option
        gridData = new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1);
        // The indent places the purge option under the scratch option, and bindPage enables it
        // only while scratch is checked.
        gridData.horizontalIndent = convertHorizontalDLUsToPixels(10);
        purgeOptionButton = SWTFactory.createCheckBox(limitOptionsGroup, gridData, HostExplorerMessages.define_gdg_wizard_override_expiration_date_option);
    }

    private void createEmptyProcessingGroup(Composite parent)
    {
        // create main group with a single column
        GridLayout gridLayout = new GridLayout(1, true);
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, false, false);
        Group emptyProcessingGroup = SWTFactory.createGroup(parent, HostExplorerMessages.define_gdg_wizard_empty_processing, gridData, gridLayout);

        // create remove oldest generation radio button
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        // Both radios share one Group parent, so SWT keeps them mutually exclusive within it.
        removeOldestGenerationButton = SWTFactory.createRadioButton(emptyProcessingGroup, gridData, HostExplorerMessages.define_gdg_wizard_remove_oldest_generation);

        // create remove all generations radio button
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        removeAllGenerationsButton = SWTFactory.createRadioButton(emptyProcessingGroup, gridData, HostExplorerMessages.define_gdg_wizard_remove_all_generations);
    }

    private void createAllocationOrderGroup(Composite parent)
    {
        // create main group with a single column
        GridLayout gridLayout = new GridLayout(1, true);
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
        Group emptyProcessingGroup = SWTFactory.createGroup(parent, HostExplorerMessages.define_gdg_wizard_dataset_allocation_ordering, gridData, gridLayout);

        // create LIFO ordering radio button
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        lifoOrderButton = SWTFactory.createRadioButton(emptyProcessingGroup, gridData, HostExplorerMessages.define_gdg_wizard_lifo_ordering);

        // create FIFO ordering radio button
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        fifoOrderButton = SWTFactory.createRadioButton(emptyProcessingGroup, gridData, HostExplorerMessages.define_gdg_wizard_fifo_ordering);
    }

    @Override
    protected void initializeValues(Properties modelProperties)
    {
        GdgModel model = getModel();
        // Every key is optional. A missing key leaves that model property untouched, except for
        // the two radio pairs handled below.
        if (modelProperties.containsKey("ResourceName"))
        {
            model.setGdgName(modelProperties.getProperty("ResourceName"));
        }
        if (modelProperties.containsKey("GdgOwner"))
        {
            // trimToEmpty strips surrounding whitespace and maps null to an empty string, so " ABC
            // " becomes "ABC".
            model.setOwner(StringUtils.trimToEmpty(modelProperties.getProperty("GdgOwner")));
        }
        if (modelProperties.containsKey("GdgLimit"))
        {
            // toInt returns 0 for null or unparseable text, so "abc" gives 0 and "255" gives 255.
            // A 0 lies below the minimum of 1 that bindPage checks on user input.
            Integer value = NumberUtils.toInt(modelProperties.getProperty("GdgLimit"));
            model.setMaxLimitOfGenerations(value);
        }
        if (modelProperties.containsKey("GdgScratchFlag"))
        {
            // Commons Lang treats "true", "on" and "yes" as true, ignoring case; any other text,
            // such as "1", gives false.
            boolean value = BooleanUtils.toBoolean(modelProperties.getProperty("GdgScratchFlag"));
            model.setScratchOptionSelected(value);
        }
        if (modelProperties.containsKey("GdgPurgeFlag"))
        {
            boolean value = BooleanUtils.toBoolean(modelProperties.getProperty("GdgPurgeFlag"));
            model.setPurgeOptionSelected(value);
        }
        // Defaults to false, so a missing GdgEmptyFlag still selects remove-oldest, while
        // removeAllGenerationsSelected keeps its previous model value.
        boolean removeAllGenerationsSelected = false;
        if (modelProperties.containsKey("GdgEmptyFlag"))
        {
            removeAllGenerationsSelected = BooleanUtils.toBoolean(modelProperties.getProperty("GdgEmptyFlag"));
            model.setRemoveAllGenerationsSelected(removeAllGenerationsSelected);
        }
        // Always runs. For example, GdgEmptyFlag=true gives removeAll true and removeOldest false.
        model.setRemoveOldestGenerationSelected(!removeAllGenerationsSelected);
        boolean fifoOrderSelected = false;
        if (modelProperties.containsKey("GdgFifoFlag"))
        {
            fifoOrderSelected = BooleanUtils.toBoolean(modelProperties.getProperty("GdgFifoFlag"));
            model.setFifoOrderSelected(fifoOrderSelected);
        }
        // Mirrors the empty flag: GdgFifoFlag=yes gives FIFO true and LIFO false, and a missing
        // key selects LIFO.
        model.setLifoOrderSelected(!fifoOrderSelected);
    }

    @Override
    protected void restoreWidgetValues()
    {
        GdgModel model = getModel();
        // Writes the default radio choices, remove-oldest and LIFO, into the model before the
        // superclass restore runs.
        model.setRemoveOldestGenerationSelected(true);
        model.setRemoveAllGenerationsSelected(false);
        model.setLifoOrderSelected(true);
        model.setFifoOrderSelected(false);

        // asyncExec queues the focus request to run later on the display thread instead of running
        // it immediately.
        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                gdgNameText.setFocus();
            }
        });
        super.restoreWidgetValues();
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected void bindPage()
    {
        // create model observables
        WritableValue<?> modelWrapper = getModelWrapper();

        // create widget and bean intermediate observables
        gdgNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(gdgNameText);
        // observeDetail follows the gdgName property of whichever bean the wrapper currently
        // holds, so if the wrapper's model is replaced, the bindings move to the new bean.
        gdgNameObserveValue = BeanProperties.value("gdgName", String.class).observeDetail(modelWrapper);
        // SWT.Modify makes the text observable change on every edit, not only when focus leaves
        // the field.
        ISWTObservableValue ownerObserveWidget = WidgetProperties.text(SWT.Modify).observe(ownerText);
        IObservableValue<?> ownerObserveValue = BeanProperties.value("owner", String.class).observeDetail(modelWrapper);
        ISWTObservableValue maxLimitOfGeneationsObserveWidget = WidgetProperties.text(SWT.Modify).observe(maxLimitOfGenerationsText);
        IObservableValue<?> maxLimitOfGenerationsObserveValue = BeanProperties.value("maxLimitOfGenerations", Integer.class).observeDetail(modelWrapper);
        ISWTObservableValue removeOldestGenerationObserveWidget = WidgetProperties.selection().observe(removeOldestGenerationButton);
        IObservableValue<?> removeOldestGenerationObserveValue = BeanProperties.value("removeOldestGenerationSelected", Boolean.class).observeDetail(modelWrapper);
        ISWTObservableValue removeAllGenerationsObserveWidget = WidgetProperties.selection().observe(removeAllGenerationsButton);
        IObservableValue<?> removeAllGenerationsObserveValue = BeanProperties.value("removeAllGenerationsSelected", Boolean.class).observeDetail(modelWrapper);
        ISWTObservableValue scratchOptionObserveWidget = WidgetProperties.selection().observe(scratchOptionButton);
        IObservableValue<?> scratchOptionObserveValue = BeanProperties.value("scratchOptionSelected", Boolean.class).observeDetail(modelWrapper);
        ISWTObservableValue purgeOptionObserveWidget = WidgetProperties.selection().observe(purgeOptionButton);
        IObservableValue<?> purgeOptionObserveValue = BeanProperties.value("purgeOptionSelected", Boolean.class).observeDetail(modelWrapper);
        ISWTObservableValue lifoOrderObserveWidget = WidgetProperties.selection().observe(lifoOrderButton);
        IObservableValue<?> lifoOrderObserveValue = BeanProperties.value("lifoOrderSelected", Boolean.class).observeDetail(modelWrapper);
        ISWTObservableValue fifoOrderObserveWidget = WidgetProperties.selection().observe(fifoOrderButton);
        IObservableValue<?> fifoOrderObserveValue = BeanProperties.value("fifoOrderSelected", Boolean.class).observeDetail(modelWrapper);

        // bind GDG name
        bindGdgName();

        // bind owner
        dataBindingContext.bindValue(ownerObserveWidget, ownerObserveValue);

        // bind max limit of generations
        NonNullValidator maxLimitOfGenerationsRequiredValidator = new NonNullValidator((IObservableValue<?>)maxLimitOfGeneationsObserveWidget, HostExplorerMessages.define_gdg_msg_max_limit_of_generations_omitted);
        // Bounds run from 1 to GdgConstants.MAX_LIMIT_OF_GENERATIONS_EXTENDED and apply to the
        // converted Integer.
        RangeValidator<Integer> maxLimitOfGenerationsRangeValidator = new RangeValidator<Integer>(1, GdgConstants.MAX_LIMIT_OF_GENERATIONS_EXTENDED, HostExplorerMessages.define_gdg_msg_max_limit_of_generations_invalid);
        // Combines the required check on the widget text with the range check into the one
        // validator used before the model is set.
        CompoundValidator maxLimitOfGenerationsCompoundValidator = new CompoundValidator(maxLimitOfGenerationsRequiredValidator, maxLimitOfGenerationsRangeValidator);
        NumberToStringConverter numberToStringConverter = NumberToStringConverter.fromInteger(false);
        // Displays the Integer as plain digits with no decimals; 255 shows as "255".
        numberToStringConverter.applyDecimalFormatPattern("###");
        // The first strategy runs widget to model and validates before setting, so text that fails
        // validation does not reach the bean. The second runs model to widget and formats the
        // Integer with the converter.
        Binding maxLimitOfGenerationsBinding = dataBindingContext.bindValue(maxLimitOfGeneationsObserveWidget, maxLimitOfGenerationsObserveValue, new UpdateValueStrategy().setBeforeSetValidator(maxLimitOfGenerationsCompoundValidator), new UpdateValueStrategy().setConverter(numberToStringConverter));
        // Places the error decoration at the top-left of the field and gives the updater the
        // required validator.
        ControlDecorationSupport.create(maxLimitOfGenerationsBinding, SWT.TOP | SWT.LEFT, null, new RequiredControlDecorationUpdater(maxLimitOfGenerationsRequiredValidator));

        // bind empty processing
        dataBindingContext.bindValue(removeOldestGenerationObserveWidget, removeOldestGenerationObserveValue);
        dataBindingContext.bindValue(removeAllGenerationsObserveWidget, removeAllGenerationsObserveValue);

        // bind scratch option
        dataBindingContext.bindValue(scratchOptionObserveWidget, scratchOptionObserveValue);

        // bind override expiration date option
        dataBindingContext.bindValue(purgeOptionObserveWidget, purgeOptionObserveValue);
        // With scratchOptionButton as its only option, the value is that button while it is
        // checked and null otherwise.
        SelectObservableValue<Button> select = new SelectObservableValue<Button>();
        select.addOption(scratchOptionButton, WidgetProperties.selection().observe(scratchOptionButton));
        // ComputedValue tracks select.getValue(), so it recalculates whenever the scratch
        // selection changes and returns true only while scratch is checked.
        IObservableValue<?> purgeOptionEnablement = new ComputedValue<Boolean>(Boolean.TYPE)
        {
            @SuppressWarnings("synthetic-access")
            @Override
            protected Boolean calculate()
            {
                Button button = select.getValue();
                return button == scratchOptionButton;
            };
        };
        // Unchecking scratch disables the purge checkbox, but purgeOptionSelected keeps whatever
        // value it already had.
        dataBindingContext.bindValue(WidgetProperties.enabled().observe(purgeOptionButton), purgeOptionEnablement);

        // bind allocation ordering
        dataBindingContext.bindValue(lifoOrderObserveWidget, lifoOrderObserveValue);
        dataBindingContext.bindValue(fifoOrderObserveWidget, fifoOrderObserveValue);
    }

    /**
     * Called from bindPage after the two name observables are set and before the owner and the
     * other fields are bound.
     */
    protected abstract void bindGdgName();

    /**
     * {@inheritDoc}
     */
    @Override
    public GdgModel getModel()
    {
        // Requires the superclass model to be a GdgModel; any other model type throws
        // ClassCastException here.
        return (GdgModel)super.getModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IWizardPage getPreviousPage()
    {
        // When host selection is not allowed, returning null means JFace offers no Back step from
        // this page.
        if (allowHostSelection)
        {
            return super.getPreviousPage();
        }
        return null;
    }
}
