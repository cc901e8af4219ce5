/*
 * Defines the page for a new GDG by filling in the name-binding hook of its base GDG page. The
 * name field is bound twice. The first binding checks the text whenever it changes: a
 * required-value check runs first, then a format check against the wizard's host, and a
 * required-field marker is shown on the control. The second binding copies the text into a
 * separate value only when an update is requested, so the more costly check that no dataset of
 * that name already exists stays apart from the model value.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.define.gdg;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.fieldassist.RequiredControlDecorationUpdater;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation.CompoundValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation.NonNullValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.AbstractGdgWizardPage;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.AllocateDatasetHostWrapper;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation.DatasetNameExistsValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.define.validation.GdgNameValidator;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.databinding.fieldassist.ControlDecorationSupport;
import org.eclipse.swt.SWT;

/**
 * This is the (only) page of the Define GDG Wizard.
 * 
 */
public class DefineGdgWizardPage
    extends AbstractGdgWizardPage
{
    /**
     * The page name.
     */
    private static final String PAGE_NAME = "defineGdgWizardPage";

    /**
     * Constructs the DefineGdgWizardPage.
     * 
     * @param allowHostSelection If true, then show the host combo
     */
    public DefineGdgWizardPage( boolean allowHostSelection )
    {
        // The page name and host-selection flag go to the base page before the title and
        // description are set on the constructed page.
        super( PAGE_NAME, allowHostSelection );
        setTitle( HostExplorerMessages.define_gdg_wizard_title );
        setDescription( HostExplorerMessages.define_gdg_wizard_description );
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
        // One host wrapper is shared by the format validator and the existence validator, so both
        // checks work against the host chosen in this wizard.
        AllocateDatasetHostWrapper hostWrapper = getWizard().getHost();

        // Validate against null and empty values
        NonNullValidator gdgNameRequiredValidator = new NonNullValidator( (IObservableValue) gdgNameObserveWidget,
                                                                          HostExplorerMessages.define_gdg_msg_gdg_name_omitted );

        // Validate the format of the gdg name
        IValidator gdgNameValidator = new GdgNameValidator( hostWrapper,
                                                            HostExplorerMessages.define_gdg_msg_gdg_name_invalid );

        // Compound validator for gdg name validation
        CompoundValidator gdgNameCompoundValidator = new CompoundValidator( gdgNameRequiredValidator,
                                                                            gdgNameValidator );

        // Set up databinding for the gdg name
        Binding gdgNameBinding = dataBindingContext.bindValue( (IObservableValue) gdgNameObserveWidget,
                                                               gdgNameObserveValue,
                                                               new UpdateValueStrategy().setBeforeSetValidator( gdgNameCompoundValidator ),
                                                               null );

        // Add decorations
        ControlDecorationSupport.create( gdgNameBinding,
                                         SWT.TOP | SWT.LEFT,
                                         null,
                                         new RequiredControlDecorationUpdater( gdgNameRequiredValidator ) );

        // Validate against existing gdg. This is invoked upon request
        DatasetNameExistsValidator gdgNameExistsValidator = new DatasetNameExistsValidator( hostWrapper, false ); // false
                                                                                                                  // for
                                                                                                                  // not
                                                                                                                  // "exists"

        // The existence check runs on request through a separate observable
        // value, so the model value is not touched by it.
        WritableValue<String> gdgNameValidationObservableValue = new WritableValue<String>( (String) gdgNameObserveValue.getValue(),
                                                                                            String.class );

        // Under POLICY_ON_REQUEST, widget changes are not pushed into
        // gdgNameValidationObservableValue automatically. The existence validator runs only when a
        // target-to-model update or validation is explicitly requested on this binding or the
        // binding context. Its separate value starts from the model's current name.
        Binding binding = dataBindingContext.bindValue( (IObservableValue) gdgNameObserveWidget,
                                                        gdgNameValidationObservableValue,
                                                        new UpdateValueStrategy( UpdateValueStrategy.POLICY_ON_REQUEST ).setBeforeSetValidator( gdgNameExistsValidator ),
                                                        null );

        // This binding uses the inherited decorationUpdater, not the required-field updater used
        // above. The name control therefore gets a second top-left decoration that reports the
        // result of the on-request existence check.
        ControlDecorationSupport.create( binding,
                                         SWT.TOP | SWT.LEFT,
                                         null,
                                         decorationUpdater );
    }
}
