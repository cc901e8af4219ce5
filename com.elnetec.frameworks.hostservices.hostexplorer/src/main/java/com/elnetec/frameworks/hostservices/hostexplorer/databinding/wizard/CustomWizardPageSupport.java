package com.elnetec.frameworks.hostservices.hostexplorer.databinding.wizard;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.RequiredStatus;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.dialog.DialogPageSupport;
import org.eclipse.jface.wizard.WizardPage;

/**
 * Shows the validation status of a data binding context in a wizard page's header and keeps the
 * page complete while it holds no error. A required field that is still empty does not make the
 * page incomplete; the page checks its bindings in full when the user goes on.
 */
public class CustomWizardPageSupport extends DialogPageSupport
{
	private CustomWizardPageSupport(WizardPage wizardPage, DataBindingContext dbc)
	{
		super(wizardPage, dbc);
	}

	public static CustomWizardPageSupport create(WizardPage wizardPage, DataBindingContext dbc)
	{
		CustomWizardPageSupport wizardPageSupport = new CustomWizardPageSupport(wizardPage, dbc);
		wizardPageSupport.init();
		return wizardPageSupport;
	}

	@Override
	protected void handleStatusChanged()
	{
		super.handleStatusChanged();
		boolean pageComplete = !currentStatusStale;
		if (pageComplete && currentStatus != null && currentStatus.matches(IStatus.ERROR | IStatus.CANCEL))
		{
			pageComplete = currentStatus.getCode() == RequiredStatus.REQUIRED;
		}
		((WizardPage) getDialogPage()).setPageComplete(pageComplete);
	}
}
