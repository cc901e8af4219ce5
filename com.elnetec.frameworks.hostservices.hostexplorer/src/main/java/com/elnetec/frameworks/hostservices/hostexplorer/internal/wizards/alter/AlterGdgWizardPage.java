package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.alter;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.AbstractGdgWizardPage;

import org.eclipse.core.databinding.observable.value.IObservableValue;

/**
 * This is the (only) page of the Alter GDG Wizard.
 * 
 */
public class AlterGdgWizardPage
    extends AbstractGdgWizardPage
{
    /**
     * The page name.
     */
    private static final String PAGE_NAME = "modifyGdgWizardPage";

    /**
     * Constructs the AlterGdgWizardPage.
     * 
     * @param allowHostSelection If true, then show the host combo
     */
    public AlterGdgWizardPage( boolean allowHostSelection )
    {
        super( PAGE_NAME, allowHostSelection );
        setTitle( HostExplorerMessages.alter_gdg_wizard_title );
        setDescription( HostExplorerMessages.alter_gdg_wizard_description );
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.
     * AbstractWizardPage#setVisible(boolean)
     */
    @Override
    public void setVisible( boolean visible )
    {
        // The GDG name is disabled every time visibility changes, before the superclass shows the
        // page, because an alter request targets an existing GDG base and its name cannot be
        // edited.
        gdgNameText.setEnabled( false );
        super.setVisible( visible );
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.
     * AbstractGdgWizardPage#bindGdgName()
     */
    @Override
    protected void bindGdgName()
    {
        // This binding has no validators. The name is read-only here, so the format and existence
        // checks used when defining a GDG do not apply.
        dataBindingContext.bindValue( (IObservableValue) gdgNameObserveWidget, gdgNameObserveValue );
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.
     * AbstractGdgWizardPage#isAllocateLikeContext()
     */
    @Override
    protected boolean isAllocateLikeContext()
    {
        // Returning false marks this page as altering an existing resource rather than allocating
        // a new one.
        return false;
    }
}
