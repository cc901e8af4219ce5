/*
 * Base for allocation wizard pages, linking each page's controls to the shared model through JFace
 * data binding. Page creation follows a fixed order. Subclasses first build the controls, then the
 * fields are filled from the wizard's dataset properties or from restored settings. Only after
 * that does bindPage run, with its observables collected for disposal. isPageValid forces
 * validation on every binding and is what canPerformNext returns, and dispose releases the binding
 * support, the observables and the context. Pages must belong to an AbstractAllocateDatasetWizard.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.dialog.CustomMessageProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.BindUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.wizard.CustomWizardPageSupport;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.model.IAllocateDatasetModel;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecWizardPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.collections.CollectionUtils;
import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.ObservablesManager;
import org.eclipse.core.databinding.observable.ChangeEvent;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.fieldassist.ControlDecorationUpdater;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public abstract class AbstractAllocateDatasetWizardPage extends ElnetecWizardPage
{
    /**
     * One context per page: isPageValid walks its bindings and dispose releases it.
     */
    protected DataBindingContext dataBindingContext = new DataBindingContext();
    /**
     * Tracks observables created while binding so they are disposed together with the page.
     */
    protected ObservablesManager observablesManager = new ObservablesManager();
    protected CustomWizardPageSupport wizardPageSupport;
    protected ControlDecorationUpdater decorationUpdater;
    protected boolean allowHostSelection;

    public AbstractAllocateDatasetWizardPage(String pageName, boolean allowHostSelection)
    {
        super(pageName);
        this.allowHostSelection = allowHostSelection;
    }

    @Override
    protected final Composite createPageControls(Composite parent)
    {
        // Properties take priority over saved settings, and only one of the two sources is used.
        // Both fill the widgets before bindUI runs.
        Composite bodyComp = createControls(parent);

        Properties datasetProperties = getWizard().getDatasetProperties();
        if (datasetProperties != null)
        {
            initializeValues(datasetProperties);
        }
        else
        {
            restoreWidgetValues();
        }

        // runAndCollect records every observable created inside bindUI. The next call adds the
        // context's bindings and their observables, so disposing the manager covers both.
        observablesManager.runAndCollect(new Runnable()
        {
            @Override
            public void run()
            {
                bindUI();
            }
        });
        observablesManager.addObservablesFromContext(dataBindingContext, true, true);

        // Deferred with asyncExec, so it runs only after this creation call has returned. It then
        // shows an informational prompt in place of any error and marks the page incomplete. The
        // condition is checked again when the runnable runs.
        if (this.isAllocateLikeContext())
        {
            Display.getDefault().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    Properties datasetProperties = getWizard().getDatasetProperties();
                    if (getPreviousPage() == null && datasetProperties != null
                            && !datasetProperties.containsKey("BaseDatasetName"))
                    {
                        setErrorMessage(null);
                        setMessage(HostExplorerMessages.allocate_msg_change_dsn_names, INFORMATION);
                        setPageComplete(false);
                    }
                }
            });
        }

        return bodyComp;
    }

    /**
     * True only for a page with no previous page, in a wizard opened with properties that lack
     * BaseDatasetName. This is the same property test that performFinish uses to send an
     * allocate-like event.
     */
    protected boolean isAllocateLikeContext()
    {
        Properties datasetProperties = getWizard().getDatasetProperties();
        if (getPreviousPage() == null && datasetProperties != null && !datasetProperties.containsKey("BaseDatasetName"))
        {
            return true;
        }
        return false;
    }

    protected abstract Composite createControls(Composite parent);

    protected abstract void initializeValues(Properties datasetProperties);

    public void handleRestoreDefaults()
    {
    }

    /**
     * Called from bindUI after wizardPageSupport and decorationUpdater have been created, so
     * subclasses can use both.
     */
    protected abstract void bindPage();

    private void bindUI()
    {
        wizardPageSupport = CustomWizardPageSupport.create(this, dataBindingContext);
        wizardPageSupport.setValidationMessageProvider(new CustomMessageProvider());

        decorationUpdater = new ControlDecorationUpdater();
        bindPage();
    }

    /**
     * Validates target to model on every binding, not only the changed ones. For each failure it
     * adds a one-shot listener that resets that binding's status to OK on the next change of its
     * target, then removes itself. The first invalid control is focused later on the UI thread,
     * and Display.getCurrent needs the caller to be on that thread. Returns true when no binding
     * failed.
     */
    public boolean isPageValid()
    {
        List<Binding> invalidBindings = new ArrayList<Binding>();

        IObservableList<Binding> bindings = dataBindingContext.getBindings();
        for (final Binding binding : bindings)
        {
            binding.validateTargetToModel();
            // The cast requires every validation status value to be a Status.
            Status val = (Status) binding.getValidationStatus().getValue();
            if (val.isOK() == false)
            {
                IChangeListener listener = new IChangeListener()
                {
                    @Override
                    public void handleChange(ChangeEvent event)
                    {
                        binding.getValidationStatus().setValue(Status.OK_STATUS);
                        binding.getTarget().removeChangeListener(this);
                    }
                };
                binding.getTarget().addChangeListener(listener);
                invalidBindings.add(binding);
            }
        }
        if (CollectionUtils.isNotEmpty(invalidBindings))
        {
            Display.getCurrent().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    BindUtil.findControl(invalidBindings.get(0).getTarget()).setFocus();
                }
            });
        }

        return CollectionUtils.isEmpty(invalidBindings);
    }

    @Override
    public boolean canPerformNext()
    {
        // Each call runs isPageValid in full, including its listeners and the focus change.
        return isPageValid();
    }

    protected IDialogSettings getDialogSettings()
    {
        return HostExplorerUIActivator.getDefault().getDialogSettings();
    }

    /**
     * This method allows saving information from the wizard page in the dialog settings.
     */
    public void saveWidgetValues()
    {
    }

    /**
     * This method restores the wizard page values from the dialog settings; by default it only clears the message.
     */
    protected void restoreWidgetValues()
    {
        setMessage(null);
    }

    /**
     * Override the superclass in order to cast the wizard as an AbstractAllocateDatasetWizard.
     */
    @Override
    public AbstractAllocateDatasetWizard getWizard()
    {
        // Throws ClassCastException if the page was added to any other wizard type.
        return (AbstractAllocateDatasetWizard) super.getWizard();
    }

    public WritableValue<IAllocateDatasetModel> getModelWrapper()
    {
        return getWizard().getModelWrapper();
    }

    public IAllocateDatasetModel getModel()
    {
        return getWizard().getModel();
    }

    @Override
    public void dispose()
    {
        // Releases in reverse order of setup: page support, then the manager's observables, then
        // the context. wizardPageSupport is only assigned in bindUI, so this expects
        // createPageControls to have run.
        wizardPageSupport.dispose();
        observablesManager.dispose();
        dataBindingContext.dispose();
        super.dispose();
    }
}
