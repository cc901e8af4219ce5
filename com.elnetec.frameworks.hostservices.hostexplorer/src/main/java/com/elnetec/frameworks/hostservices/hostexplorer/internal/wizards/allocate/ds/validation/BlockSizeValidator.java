package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.KeyValuePair;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.ValidationUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.model.AllocateDatasetModel;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.util.RecordFormatUtil;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/**
 * BlockSizeValidator class implements IValidator interface so it can be used in
 * an update strategy. It checks the block size against the selected record
 * format and the current record length.
 * 
 */
public class BlockSizeValidator implements IValidator
{
	protected IObservableValue m_recordFormatObservable;
	protected IObservableValue m_recordLengthObservable;

	/**
	 * Validator class for Block Size field; record length dependent checks are
	 * done only if the record length value is greater than zero.
	 * 
	 * @param recordFormatObservable
	 * @param recordLengthObservable
	 */
	public BlockSizeValidator(IObservableValue recordFormatObservable,
								IObservableValue recordLengthObservable)
	{
		this.m_recordFormatObservable = recordFormatObservable;
		this.m_recordLengthObservable = recordLengthObservable;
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
		Integer blockSize = (Integer) value;
		KeyValuePair recordFormatValue = (KeyValuePair) m_recordFormatObservable
				.getValue();
		// When parseInteger returns null, the length-dependent checks are skipped, but the
		// undefined-format check below still runs.
		Integer recordLength = ValidationUtil.parseInteger((String)m_recordLengthObservable
						.getValue());
		// With no format or no block size, nothing is checked and OK is returned.
		if (recordFormatValue != null && blockSize != null)
		{
			if (recordLength != null)
			{
				// Fixed formats other than the six listed below, and a length of zero or less,
				// fall through without a length check.
				if (RecordFormatUtil.isRecordFormatFixed(recordFormatValue) && (recordLength > 0))
				{
					// For example, reclen 80 accepts only 80 or 0. Zero is always allowed.
					if (AllocateDatasetModel.RECORD_FORMAT_F
							.equals(recordFormatValue)
							|| AllocateDatasetModel.RECORD_FORMAT_FA
									.equals(recordFormatValue)
							|| AllocateDatasetModel.RECORD_FORMAT_FM
									.equals(recordFormatValue))
					{
						// Block size validation is reclen = blksize
						if ((recordLength.compareTo(blockSize) != 0) && (blockSize != 0))
						{
							result = ValidationStatus
									.error(HostExplorerMessages
											.bind(HostExplorerMessages.allocate_dialog_msg_blksize_notequal_to_reclen,
													blockSize));
						}
					}
					else if (AllocateDatasetModel.RECORD_FORMAT_FB
							.equals(recordFormatValue)
							|| AllocateDatasetModel.RECORD_FORMAT_FBA
									.equals(recordFormatValue)
							|| AllocateDatasetModel.RECORD_FORMAT_FBM
									.equals(recordFormatValue))
					{
						// Block size validation is blksize must be a multiple
						// of reclen
						if (blockSize % recordLength != 0)
						{
							// For example, reclen 80 rejects 100 because 100 % 80 = 20, and
							// accepts 0, 800 and 27920.
							result = ValidationStatus
									.error(HostExplorerMessages
											.bind(HostExplorerMessages.allocate_dialog_msg_blksize_invalid,
													blockSize));
						}

					}
				}
				else if (RecordFormatUtil
						.isRecordFormatVariable(recordFormatValue)
						&& !AllocateDatasetModel.RECORD_FORMAT_VBS
								.equals(recordFormatValue)
						&& recordLength > 0)
				{
					// Block size must be at least reclen + 4 bytes
					if ((blockSize.intValue() < (recordLength.intValue() + 4))
							&& (blockSize.intValue() != 0))
					{
						// For example, reclen 80 needs at least 84, so 83 fails and 0 passes. VBS
						// never reaches this check.
						result = ValidationStatus.error(HostExplorerMessages
								.bind(HostExplorerMessages.allocate_dialog_msg_blksize_invalid,
										blockSize));
					}
				}
			}
			// This runs only if no earlier error was set. The identity test holds because result
			// is replaced only on error. An undefined format rejects a zero block size even when
			// the record length is missing.
			if ((result == ValidationStatus.OK_STATUS)
					&& RecordFormatUtil.isRecordFormatUndefined(recordFormatValue)
					&& (blockSize.intValue() == 0))
			{
				result = ValidationStatus.error(HostExplorerMessages.bind(
						HostExplorerMessages.allocate_dialog_msg_blksize_invalid, blockSize));
			}

		}
		return result;
	}
}
