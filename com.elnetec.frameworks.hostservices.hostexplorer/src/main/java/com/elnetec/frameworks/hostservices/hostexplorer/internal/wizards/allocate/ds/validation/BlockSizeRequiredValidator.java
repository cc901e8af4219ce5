/*
 * Requires a block size only while the record format held by the shared observable is undefined.
 * Each validate call re-reads that observable through isRequired, so the requirement follows later
 * format changes. A null value then yields a RequiredStatus carrying the fixed block-size message,
 * and every other value passes.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.KeyValuePair;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.IRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.RequiredStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.util.RecordFormatUtil;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/**
 * Validator for Block Size field, which checks if the field value satisfies
 * field requirement - value should be present when record format is
 * UNDEFINED.
 * 
 */
public class BlockSizeRequiredValidator implements IValidator, IRequiredValidator
{

	/**
	 * Observable holding the selected record format as a KeyValuePair. This class only reads it.
	 */
	private IObservableValue m_recordFormat;

	public BlockSizeRequiredValidator(IObservableValue recordFormat)
	{
		m_recordFormat = recordFormat;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.core.databinding.validation.IValidator#validate(java.lang.
	 * Object)
	 */ 
	@Override
	public IStatus validate(Object value)
	{

		IStatus result = ValidationStatus.OK_STATUS;
		// Only null counts as missing. A zero block size passes here; BlockSizeValidator rejects a
		// zero block size for undefined formats.
		if (value == null)
		{
			if (isRequired())
			{
				result = new RequiredStatus(getMessage());
			}
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.
	 * IRequiredValidator#isRequired()
	 */
	@Override
	public boolean isRequired()
	{
		// The cast expects a KeyValuePair. RecordFormatUtil dereferences it, so a format must be
		// selected before this runs.
		KeyValuePair recordFormatValue = (KeyValuePair) m_recordFormat.getValue();
		return RecordFormatUtil.isRecordFormatUndefined(recordFormatValue);
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.
	 * IRequiredValidator#getMessage()
	 */
	@Override
	public String getMessage()
	{
		return HostExplorerMessages.allocate_dialog_msg_blksize_gt_zero;
	}

}
