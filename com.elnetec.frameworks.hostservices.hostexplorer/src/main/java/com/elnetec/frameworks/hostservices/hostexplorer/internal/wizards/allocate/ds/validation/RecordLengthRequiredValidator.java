/*
 * Requires a record length unless the selected record format is undefined, which is the inverse of
 * the block-size rule. Each validate call re-reads the format through isRequired. A null value
 * therefore gives a RequiredStatus with the omitted-length message when the format name starts
 * with any letter other than 'U', and passes when it starts with 'U'.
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
 * Validator for Record Length field, which checks if the field value satisfies
 * field requirement - value should be present unless record format is
 * UNDEFINED.
 * 
 */
public class RecordLengthRequiredValidator implements IValidator,
		IRequiredValidator
{

	/**
	 * Shared record-format observable, expected to hold a non-null KeyValuePair, because
	 * isRequired passes it straight to RecordFormatUtil.
	 */
	private IObservableValue m_recordFormat;

	public RecordLengthRequiredValidator(IObservableValue recordFormat)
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
		// Only a null value is treated as missing. A zero length passes here and is rejected for
		// fixed formats by RecordLengthValidator.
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
		KeyValuePair recordFormatValue = (KeyValuePair) m_recordFormat
				.getValue();
		// The test is negated: a format name starting with 'U' makes the field optional. Every
		// other first character, including unrecognised ones, makes it required.
		return !RecordFormatUtil.isRecordFormatUndefined(recordFormatValue);
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.
	 * IRequiredValidator#getMessage()
	 */
	@Override
	public String getMessage()
	{
		return HostExplorerMessages.allocate_dialog_msg_reclen_omitted;
	}

}
