/*
 * Checks an entered record length against the record format currently selected in the shared
 * observable. A null length, a missing format or an undefined format all pass without checks.
 * Fixed formats reject a zero length. Only the VA, VBA, VM and VBM format constants enforce a
 * minimum length of 5.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.KeyValuePair;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.model.AllocateDatasetModel;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.util.RecordFormatUtil;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/**
 * RecordLengthValidator class implements IValidator interface so it can be used
 * in an update strategy.
 * 
 */
public class RecordLengthValidator implements IValidator
{
	protected IObservableValue m_recordFormatObservable;
	protected IObservableValue m_blockSizeObservable;

	/**
	 * Validator class for Record Length field, validated against the selected
	 * record format.
	 * 
	 * @param recordFormatObservable
	 * @param blockSizeObservable
	 */

	public RecordLengthValidator(IObservableValue recordFormatObservable,
									IObservableValue blockSizeObservable)
	{
		this.m_recordFormatObservable = recordFormatObservable;
		this.m_blockSizeObservable = blockSizeObservable;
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
		// The value must already be converted to an Integer; any other type fails this cast with a
		// ClassCastException.
		Integer recordLength = (Integer) value;
		KeyValuePair recordFormatValue = (KeyValuePair) m_recordFormatObservable
				.getValue();
		// Undefined formats skip every check, consistent with RecordLengthRequiredValidator, which
		// makes the length optional for them.
		if (recordLength != null && recordFormatValue != null
					&& !RecordFormatUtil.isRecordFormatUndefined(recordFormatValue))
		{
			// Every format whose name starts with 'F' takes this branch, so each of them rejects
			// exactly 0 and accepts any other length.
			if (RecordFormatUtil.isRecordFormatFixed(recordFormatValue) && (recordLength == 0))
			{
				result = ValidationStatus.error(HostExplorerMessages
						.bind(HostExplorerMessages.allocate_dialog_msg_reclen_invalid,
								recordLength));
			}
			else if (RecordFormatUtil.isRecordFormatVariable(recordFormatValue)
					&& !AllocateDatasetModel.RECORD_FORMAT_VBS
					.equals(recordFormatValue)
					&& (AllocateDatasetModel.RECORD_FORMAT_VA
							.equals(recordFormatValue)
							|| AllocateDatasetModel.RECORD_FORMAT_VBA
									.equals(recordFormatValue)
							|| AllocateDatasetModel.RECORD_FORMAT_VM
									.equals(recordFormatValue) || AllocateDatasetModel.RECORD_FORMAT_VBM
							.equals(recordFormatValue)))
			{

				// Other formats starting with 'V' never reach this bound and accept any length.
				// For example, under VBA a length of 4 fails here and 5 passes.
				if (recordLength < 5)
				{
					result = ValidationStatus.error(HostExplorerMessages
							.bind(HostExplorerMessages.allocate_dialog_msg_mininum_reclen,
									recordLength));
				}
			}
		}
		return result;
	}
}
