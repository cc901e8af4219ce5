/*
 * A data-binding validator for dataset names, which receives its DatasetDialog through initialize.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.DatasetDialog;

import org.eclipse.core.databinding.validation.IValidator;

public interface IDatasetNameValidator extends IValidator
{
	public void initialize(DatasetDialog dialog);
}
