/*
 * Checks, format by format, which record lengths and block sizes the allocate wizard's two
 * validators accept. Each helper wraps the record format and record length in writable values of a
 * realm that is always current. It then builds a fresh validator over them and reduces validate()
 * to its isOK() flag, so each assertion is one independent case.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.KeyValuePair;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.model.AllocateDatasetModel;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.junit.jupiter.api.Test;

/**
 * The record length and block size rules of the allocate data set wizard, by record format.
 */
class AllocateAttributeValidationTest
{
	/**
	 * Observables check on access that their realm is current, and answering true lets the values
	 * be built and read in a plain test thread with no display.
	 */
	private static final Realm REALM = new Realm()
	{
		@Override
		public boolean isCurrent()
		{
			return true;
		}
	};

	private static boolean blockSizeOk(KeyValuePair format, String recordLength, int blockSize)
	{
		return new BlockSizeValidator(new WritableValue<>(REALM, format, KeyValuePair.class),
				new WritableValue<>(REALM, recordLength, String.class)).validate(blockSize).isOK();
	}

	private static boolean recordLengthOk(KeyValuePair format, int recordLength)
	{
		// The second value is fixed at "0" here, so only the format and the length under test
		// vary.
		return new RecordLengthValidator(new WritableValue<>(REALM, format, KeyValuePair.class),
				new WritableValue<>(REALM, "0", String.class)).validate(recordLength).isOK();
	}

	@Test
	void blockSizeFollowsRecordFormatAndLength()
	{
		assertEquals(true, blockSizeOk(AllocateDatasetModel.RECORD_FORMAT_F, "80", 80));
		assertEquals(false, blockSizeOk(AllocateDatasetModel.RECORD_FORMAT_F, "80", 160));
		// 27920 is 349 times 80, while the 100 refused on the next line is no multiple of 80.
		assertEquals(true, blockSizeOk(AllocateDatasetModel.RECORD_FORMAT_FB, "80", 27920));
		assertEquals(false, blockSizeOk(AllocateDatasetModel.RECORD_FORMAT_FB, "80", 100));
		assertEquals(false, blockSizeOk(AllocateDatasetModel.RECORD_FORMAT_VB, "80", 83));
		// For VB with length 80, 83 is refused and 84 accepted, so 84 is the smallest block size
		// that passes.
		assertEquals(true, blockSizeOk(AllocateDatasetModel.RECORD_FORMAT_VB, "80", 84));
		// Zero is accepted for FB, but for U with an empty record length it is refused.
		assertEquals(true, blockSizeOk(AllocateDatasetModel.RECORD_FORMAT_FB, "80", 0));
		assertEquals(false, blockSizeOk(AllocateDatasetModel.RECORD_FORMAT_U, "", 0));
	}

	@Test
	void recordLengthFollowsRecordFormat()
	{
		assertEquals(false, recordLengthOk(AllocateDatasetModel.RECORD_FORMAT_F, 0));
		// VBA takes lengths from 5, while V below already accepts 4.
		assertEquals(false, recordLengthOk(AllocateDatasetModel.RECORD_FORMAT_VBA, 4));
		assertEquals(true, recordLengthOk(AllocateDatasetModel.RECORD_FORMAT_VBA, 5));
		assertEquals(true, recordLengthOk(AllocateDatasetModel.RECORD_FORMAT_V, 4));
		assertEquals(true, recordLengthOk(AllocateDatasetModel.RECORD_FORMAT_U, 0));
	}
}
