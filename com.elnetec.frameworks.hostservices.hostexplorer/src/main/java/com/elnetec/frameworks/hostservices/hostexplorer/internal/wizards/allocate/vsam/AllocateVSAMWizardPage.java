package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizardPage;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.model.AllocateVSAMModel;

import java.util.Properties;

import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;

/**
 * Base page of the VSAM allocation wizard.
 */
public abstract class AllocateVSAMWizardPage extends AbstractAllocateDatasetWizardPage
{
    // Observable value used for enablement bindings. Placed in this class for reuse among applicable pages.
    protected IObservableValue<?> ksdsClusterTypeEnablement;

    /**
     * Set in bindPage. Subclasses can read it only after calling super.bindPage.
     */
    protected IObservableValue<?> clusterTypeObserveValue;

    /**
     * Constructor.
     * @param pageName The name of the page.
     * @param allowHostSelection true if the wizard page should display the host selection combo box
     */
    public AllocateVSAMWizardPage(String pageName, boolean allowHostSelection)
    {
        super(pageName, allowHostSelection);
    }

    /**
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizardPage#bindPage()
     */
    @Override
    protected void bindPage()
    {
        // Tracks clusterType on whichever model the wrapper currently holds.
        clusterTypeObserveValue = BeanProperties.value("clusterType", String.class).observeDetail(getModelWrapper());

        // True only when the cluster type equals "KSDS". It recomputes whenever
        // clusterTypeObserveValue changes, because ComputedValue tracks the observables read in
        // calculate.
        ksdsClusterTypeEnablement = new ComputedValue(boolean.class) {
            @Override
            protected Object calculate() {
                String clusterType = (String)clusterTypeObserveValue.getValue();
                return clusterType.equals("KSDS");
            }
        };
    }

    /**
     * Method used to initiate the data of the wizard when user chose to allocate like.
     * @param modelProperties - Properties for the model data should be initiated from.
     */
    public abstract void handleAllocateLike(Properties modelProperties);

    /**
     * Accessor for the wizard cast to an AllocateVSAMDatasetWizard.
     * @return The AllocateVSAMDatasetWizard.
     */
    @Override
    public AllocateVSAMDatasetWizard getWizard()
    {
        // Throws ClassCastException if the page is added to any other kind of wizard.
        return (AllocateVSAMDatasetWizard)super.getWizard();
    }

    /**
     * Accessor for the model cast to an AllocateVSAMModel.
     * @return The AllocateVSAMModel.
     */
    @Override
    public AllocateVSAMModel getModel()
    {
        // Throws ClassCastException unless the model is an AllocateVSAMModel.
        return (AllocateVSAMModel)super.getModel();
    }
}
